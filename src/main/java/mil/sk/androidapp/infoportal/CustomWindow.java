/*
 * Gives every screen the custom title bar in onCreate, after which title points at its TextView
 * for the subclass to fill.
 */
package mil.sk.androidapp.infoportal;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * Base of every screen: puts the custom title bar (R.layout.window_title) on the window and keeps
 * its TextView in title. The subclasses set their own content after super.onCreate.
 */
public class CustomWindow extends Activity {
	protected TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.blank);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		// findViewById searches the whole window, so the TextView of the title layout is found
		// even though the content is blank.
		title = (TextView) findViewById(R.id.title);
	}
}
