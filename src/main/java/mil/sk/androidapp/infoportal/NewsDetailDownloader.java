/*
 * Runnable that fetches the detail JSON for one item. On success it posts the body HTML and the
 * source label to the UI thread, then queues an ImageDownloader for the top image on the same
 * newsDetail queue. A null response, bad JSON or a missing key leaves the views untouched.
 */
package mil.sk.androidapp.infoportal;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailDownloader implements Runnable {
   
	int idOnServer;
	ImageView imgv;
	WebView wV_description;
	TextView tV_source;
	
	public NewsDetailDownloader(int idOnServer, WebView wV_description, TextView tV_source, ImageView imgv)
	{
		this.idOnServer = idOnServer;
		this.imgv = imgv;
		this.wV_description = wV_description;
		this.tV_source = tV_source;
	}
	
    @Override
    public void run() {
   	    String message = new JsonRetriever().getJsonFromURL(NewsSourceURL.NewsDetailURL(idOnServer));
   	    String desc = null, path = null, source = null;
   	    JSONObject jo = null;
   	    
   	    if(message!=null)
   	    {
	   	    try {
				jo = new JSONObject(message);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
	   	    // All three keys are required; a missing one aborts before any view is changed, so the
	   	    // screen never shows half the detail.
	   	    try{	    	
	   	    	desc= jo.getString("descripton");
	   	    	source=jo.getString("zdroj");
	   	    	path = jo.getString("obr");
	   	    	
	   	    } catch (JSONException e)
	   	    {
	   	    	e.printStackTrace();
	   	    	return;
	   	    }

	   	    // Anonymous classes here may only capture final locals, hence these copies.
	   	    final String desc_final = desc, source_final = source;
	   	    MainActivity.runOnUI(new Runnable () {	     
	   	    	 @Override
	   	    	 public void run() {
	   	    		 wV_description.loadDataWithBaseURL(null,HTMLWrapper.wrap(desc_final), "text/html", "utf-8", null);
	   	    		 tV_source.setText("Zdroj: "+source_final);
	   	    	 }
	   	    });
	   	    
	   	    // The image is queued only after the text update is posted, using the server path
	   	    // under key "obr".
	   	    Runnable worker = new ImageDownloader(imgv,NewsSourceURL.ImageURL(path));
	   	    MainActivity.newsDetail.add(worker);
   	    }
    }
}
