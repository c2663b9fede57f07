/*
 * Shows a crash report passed in the "error" extra of the starting intent and lets the user mail
 * it. onCreate fills the text view and keeps the report in errorLog, and the send button's
 * listener later reads that field as the mail body, so the field is always set before any click
 * can happen.
 */
package mil.sk.androidapp.infoportal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class CrashActivity extends Activity {
	String errorLog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_crash);
		
		Intent intent = getIntent();
		
		TextView tvError = (TextView)findViewById(R.id.TextView_ErrorMessage);
		errorLog = intent.getStringExtra("error");
		tvError.setText(errorLog);
		
        Button sendMailButton = (Button)findViewById(R.id.button_SendErrorReport);
        sendMailButton.setOnClickListener(onClickListener);
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
	        // A mailto URI with ACTION_SENDTO offers only apps that handle mail; the stored report
	        // becomes the body under a fixed subject, and the chooser lets the user pick the app
	        // each time.
	        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,Uri.fromParts("mailto","crash-reports@infoportal.example", null));
	        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Error log");
	        emailIntent.putExtra(Intent.EXTRA_TEXT, errorLog);
	        startActivity(Intent.createChooser(emailIntent, "Send email..."));
		}
	};
}
