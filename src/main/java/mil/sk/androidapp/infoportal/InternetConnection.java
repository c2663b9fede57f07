/*
 * Answers two questions: whether the phone has an active, connected network, and whether a given
 * host answers HTTP within a time limit.
 */
package mil.sk.androidapp.infoportal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class InternetConnection {
	Context context;

	public InternetConnection(Context context) {
		this.context = context;
	}

	/**
	 * @return true ak ma telefon pripojenu siet
	 */
	public boolean isAlive() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the call gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * @return true when the host answers an HTTP request within timeout seconds; false on any
	 *  failure. The request runs in its own thread, because Android allows no network access on
	 *  the UI thread, from which refreshAll calls this.
	 */
	public boolean isConnectedToServer(final String host, final int timeout) {
		FutureTask<Boolean> check = new FutureTask<Boolean>(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + "/").openConnection();
				// timeout is in seconds: 5 gives 5000 ms for connecting and another 5000 ms for
				// reading.
				connection.setConnectTimeout(timeout * 1000);
				connection.setReadTimeout(timeout * 1000);
				int code = connection.getResponseCode();
				connection.disconnect();
				// Any HTTP status, even 404 or 500, means the host answered; getResponseCode gives
				// -1 for a reply that is not valid HTTP.
				return code > 0;
			}
		});
		new Thread(check).start();
		try {
			// get waits at most timeout seconds; a timeout, an interruption or an exception thrown
			// in call all end in the catch.
			return check.get(timeout, TimeUnit.SECONDS);
		} catch (Exception e) {
			Log.w("ErrorHandling", "InternetConnection -> isConnectedToServer: " + host + " nedostupny");
			check.cancel(true);
			return false;
		}
	}
}
