/*
 * Shows the detail screen for the list item at MainActivity.selectedNewsPosition. Title and
 * display date come straight from the in-memory list. A NewsDetailDownloader queued on
 * MainActivity.newsDetail then fills the body web view, the source label and the top image off the
 * UI thread. The refresh button is hidden on this screen.
 */
package mil.sk.androidapp.infoportal;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class NewsDetail extends CustomWindow {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The default handler is process-wide, so failures on any thread from here on go to
	    // ExceptionHandler.
	    Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
	    setContentView(R.layout.activity_news_detail);
	    // A process recreated on this screen has no list yet: it closes, and the list loads again.
	    if (MainActivity.newsArrayList == null) {
	    	finish();
	    	return;
	    }
	    // Here title is the inherited header view; the local String title declared below only
	    // shadows it after its declaration.
	    title.setText(MainActivity.windowTitle);
	  	
	  	ImageButton imgbRefresh = (ImageButton) findViewById(R.id.imgbRrefresh);
	  	imgbRefresh.setVisibility(View.GONE);
	    
	    int position = MainActivity.selectedNewsPosition;
	    // The ID is kept as a string and must parse as an int for the detail URL; position must be
	    // a valid index into the list.
	    int id_onServer = Integer.parseInt(MainActivity.newsArrayList.get(position).getID());		
	    String title = MainActivity.newsArrayList.get(position).getTitle();
	    String date = MainActivity.newsArrayList.get(position).getFormatedDate();
	   	    	    
	    WebView webView_desc = (WebView) findViewById(R.id.webView_desc);
	    webView_desc.setBackgroundColor(Color.BLACK);
	    WebSettings webSettings = webView_desc.getSettings();
	    // UTF-8 matches the encoding the downloader passes to loadDataWithBaseURL.
	    webSettings.setDefaultTextEncodingName("utf-8");
	    
	    TextView textView_title = (TextView) findViewById(R.id.textView_Nadpis_Detail);
	    TextView textView_date = (TextView) findViewById(R.id.textView_Date_Detail);
	    TextView textView_category = (TextView) findViewById(R.id.textView_Zdroj_detail);
	    ImageView imgvObrtop = (ImageView) findViewById(R.id.imgvObrTop);
	    	    
	    textView_title.setText(title);
	    textView_date.setText(date);
	    
	    // The views are handed to the worker, which posts its changes back through
	    // MainActivity.runOnUI.
	    Runnable worker = new NewsDetailDownloader(id_onServer,webView_desc,textView_category,imgvObrtop);
	    MainActivity.newsDetail.add(worker);
	}
}
