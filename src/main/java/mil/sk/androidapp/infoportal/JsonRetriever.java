/*
 * Downloads the whole body at a URL as text for the app's parsers, and turns every failure into
 * null.
 */
package mil.sk.androidapp.infoportal;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class JsonRetriever {

	/**
	 * @return the body of the answer as UTF-8 text, or null when the request fails (an error
	 *  status too). Never throws: workers call it, and an uncaught exception ends the app.
	 */
	public String getJsonFromURL(String url) {
		try {
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			// Decoding all the collected bytes at once keeps a multi-byte character intact when it
			// is split between two 4096-byte reads.
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.w("ErrorHandling", "JsonRetriever -> getJsonFromURL: " + url + ": " + e);
			return null;
		}
	}
}
