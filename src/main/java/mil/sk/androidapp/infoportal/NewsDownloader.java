/*
 * Runs on a worker: it parses the JSON page, saves each news to MainActivity.database, then posts
 * the array to the UI thread for MainActivity.newsToArray.
 */
package mil.sk.androidapp.infoportal;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Downloads one page of news, stores it in the database and puts it into the list from
 * skipItemCount on.
 */
public class NewsDownloader implements Runnable {
	String url;
	/**
	 * The list index where the first news of this page goes.
	 */
	int skipItemCount;

	public NewsDownloader(String url, int skipItemCount) {
		this.url = url;
		this.skipItemCount = skipItemCount;
	}

	@Override
	public void run() {
		String message = new JsonRetriever().getJsonFromURL(url);
		if (message != null) {
			final NewsClass[] news;
			// Everything is parsed first, so a malformed answer changes nothing.
			try {
				JSONArray jArray_News = new JSONArray(message);
				news = new NewsClass[jArray_News.length()];
				for (int i = 0; i < news.length; i++) {
					news[i] = new NewsClass();
					news[i].fill(jArray_News.getJSONObject(i));
				}
			} catch (JSONException e) {
				Log.w("ErrorHaldnling", "NewsDownloader -> run: chybny JSON z " + url);
				return;
			}
			for (int i = 0; i < news.length; i++) {
				// createNews keeps one row per server id, as RulesTest shows, so loading the same
				// page again replaces rows instead of adding them.
				MainActivity.database.createNews(news[i]);
			}
			// The list belongs to the adapter, so it is changed on the UI thread only.
			MainActivity.runOnUI(new Runnable() {
				public void run() {
					// Overwrites from skipItemCount on and appends the rest: a list a,b given news
					// c,d at 1 becomes a,c,d.
					MainActivity.newsToArray(news, skipItemCount);
				}
			});
		}
	}
}
