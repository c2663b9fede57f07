/*
 * Downloads a JSON array from the given URL and turns each element into a VyberoveKonanie. It
 * stores the result in MainActivity's shared static list and rebuilds the rows under
 * MainActivity.insertPoint through runOnUI. Then it asks MainActivity.newsTask to start its next
 * queued task. Each row's click handler records the row index in MainActivity.selectedVyberko,
 * resets newsTask and opens VyberkodetailActivity.
 */
package mil.sk.androidapp.infoportal;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VyberkoDownloader implements Runnable{
	//------- atributy -------
			String urlToConnect;
			Object systemService;
			Activity context;
			//------- konstruktor -------
		public VyberkoDownloader(String urlToConnect, Object systemService, Activity context) {
			this.urlToConnect = urlToConnect;
			this.systemService = systemService;
			this.context = context;
		}
			

		//------- metody -------
	@Override
	public void run() {
		String message = new JsonRetriever().getJsonFromURL(urlToConnect);
		// When no message comes back, nothing below runs, so the list, the rows and newsTask are
		// all left as they were.
		if(message != null)
		{
			VyberoveKonanie[] all_vyberko = null;
			try {
				JSONArray jArray_AllVyberko = new JSONArray(message);
				all_vyberko = CreateVyberoveKonania(jArray_AllVyberko);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// When parsing failed, the list shown so far stays, so its views still open their entry.
			// showVyberko returns early when there is none, but the news task still starts.
			if (all_vyberko != null) {
				MainActivity.vyberkoveKonania = all_vyberko;
			}
			showVyberko();
			// When the news queue is empty, peek returns null and execute throws. tryToExecute
			// catches that and returns without polling.
			MainActivity.newsTask.tryToExecute();
		}
	}
	
	//------- helpery -------
	public VyberoveKonanie[] CreateVyberoveKonania(JSONArray jArray_AllVyberko) throws JSONException {
		// A single element without title, id_onServer or description makes fill throw. The whole
		// array is then lost, not only that element.
		int Count = jArray_AllVyberko.length();
		VyberoveKonanie[] VK = new VyberoveKonanie[Count];
		JSONObject jObject_VK;
		for (int i = 0; i < Count; i++) 
		{
			jObject_VK = jArray_AllVyberko.getJSONObject(i);
			VK[i] = new VyberoveKonanie();
			VK[i].fill(jObject_VK);
		}
		return VK;
	}
	
	public void showVyberko()
	{
		if (MainActivity.vyberkoveKonania == null || MainActivity.vyberkoveKonania.length == 0) {
			return;
		}
		
		// The old rows are cleared before the new ones are added, so a refresh never shows the
		// same entry twice.
		MainActivity.runOnUI(new Runnable() {
			
			@Override
			public void run() {
				((ViewGroup)MainActivity.insertPoint).removeAllViews();		
			}
		});
		
		MainActivity.vyberkoView = new View[MainActivity.vyberkoveKonania.length];
		TextView[] marqueeText = new TextView[MainActivity.vyberkoveKonania.length];
		for(int i = 0; i < MainActivity.vyberkoveKonania.length ; i++)
		{
			// Rows are inflated on the calling thread. Only their removal and insertion are handed
			// to runOnUI.
			MainActivity.vyberkoView[i] = ((LayoutInflater) systemService).inflate(R.layout.vyberko, null, false);
			marqueeText[i] = (TextView) MainActivity.vyberkoView[i].findViewById(R.id.tw_vyberko_nadpis);
			marqueeText[i].setText(MainActivity.vyberkoveKonania[i].title);
			marqueeText[i].setSelected(true);
			// The final copy lets both anonymous classes use this row's index after the loop has
			// moved on.
			final int x = i;
			MainActivity.vyberkoView[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MainActivity.selectedVyberko = x;
					// Clears any pending news tasks and replaces the executor before leaving, so
					// their downloads do not keep running behind the detail screen.
					MainActivity.newsTask.reset();
					Intent intent = new Intent(context,VyberkodetailActivity.class);
					context.startActivity(intent);				
				}
			});
			
			// Each row goes in at index 0. When these posts run in order, entries 0, 1, 2 end up
			// shown as 2, 1, 0, with the last entry on top.
			MainActivity.runOnUI(new Runnable() {
				@Override
				public void run() {
					((ViewGroup)MainActivity.insertPoint).addView(MainActivity.vyberkoView[x], 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));		
				}
			});
		}
	}
}
