/*
 * Fetches the server's version number on a worker thread and, when it is newer, posts a dialog to
 * the UI thread whose positive button opens the update address with ACTION_VIEW.
 */
package mil.sk.androidapp.infoportal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Offers the update when the server's version number is greater than
 * MainActivity.applicationVersion.
 */
public class ApplicationUpdater implements Runnable {
	Activity context;

	public ApplicationUpdater(Activity context) {
		this.context = context;
	}

	@Override
	public void run() {
		String message = new JsonRetriever().getJsonFromURL(NewsSourceURL.appVersionURL());
		if (message == null) {
			return;
		}
		int serverVersion;
		try {
			// trim lets a body that ends in a newline still parse.
			serverVersion = Integer.parseInt(message.trim());
		} catch (NumberFormatException e) {
			Log.w("ErrorHaldnling", "ApplicationUpdater -> run: chybna verzia: " + message);
			return;
		}
		// With the server at 6, an app at 5 is offered the update and one at 6 is not.
		if (serverVersion > MainActivity.applicationVersion) {
			// Dialogs must be built on the UI thread, and run is called on a worker.
			MainActivity.runOnUI(new Runnable() {
				public void run() {
					new AlertDialog.Builder(context)
					.setTitle("Aktualizácia")
					.setMessage("Je dostupná nová verzia aplikácie. Chcete ju stiahnuť?")
					.setPositiveButton("Áno", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NewsSourceURL.appUpdateURL())));
						}
					})
					.setNegativeButton("Nie", null)
					.show();
				}
			});
		}
	}
}
