/*
 * Shows the entry picked in the list: its title and its description, rendered as HTML, both read
 * from MainActivity's static list at selectedVyberko. The refresh button is hidden on this screen.
 */
package mil.sk.androidapp.infoportal;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

public class VyberkodetailActivity extends CustomWindow{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From here on, the ExceptionHandler built with this activity becomes the default handler
		// for every thread.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.activity_vyberkodetail);
		// A process recreated on this screen has no list yet: it closes, and the list loads again.
		if (MainActivity.vyberkoveKonania == null) {
			finish();
			return;
		}
		
		title.setText("Výberové konanie");
		((ImageButton) findViewById(R.id.imgbRrefresh)).setVisibility(View.GONE);
		
		WebView webView_desc = (WebView) findViewById(R.id.webView_Vyberko_desc);
		webView_desc.setBackgroundColor(Color.BLACK);
		webView_desc.getSettings().setDefaultTextEncodingName("utf-8");
		// selectedVyberko was set by the clicked row's index, so it must still fit the current
		// array.
		String desc =  MainActivity.vyberkoveKonania[MainActivity.selectedVyberko].description;
		// A null base URL means relative links in the wrapped HTML have nothing to resolve
		// against.
		webView_desc.loadDataWithBaseURL(null, HTMLWrapper.wrap(desc), "text/html", "utf-8", null); 
		
		TextView textView_title = (TextView) findViewById(R.id.tw_vyberkodetail_nadpis);
		textView_title.setText(MainActivity.vyberkoveKonania[MainActivity.selectedVyberko].title);
	}
	
}
