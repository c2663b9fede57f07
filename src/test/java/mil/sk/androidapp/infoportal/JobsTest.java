/*
 * Drives MainActivity and its detail, crash and update screens through Robolectric against the
 * local PortalServer. setUp starts the server and resets MainActivity's static state. startMain
 * builds the activity and waits with StartApp.settle until the workers are done, and ids and
 * alerts read the resulting list and dialogs. Several tests also hand a worker an answer of the
 * wrong shape and check that the screen keeps what it showed.
 */
package mil.sk.androidapp.infoportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import portal.PortalServer;

/**
 * One test for each job of shared/JOBS.md, run against the portal stand-in of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	// the news of stubs/data/news.json, newest first
	static final String[] NEWEST = {"1014", "1013", "1012", "1011", "1010", "1009", "1008", "1007", "1006", "1005", "1004", "1003", "1002", "1001"};

	@Before
	public void setUp() throws Exception {
		// A second call returns at once, so every test may call it.
		PortalServer.start();
		// a phone's screen is in touch mode: the list keeps no selection
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// MainActivity keeps its state in static fields, which outlive a test.
		MainActivity.viewCategory = "";
		MainActivity.windowTitle = "OS SR";
		MainActivity.alertShowed = false;
		MainActivity.canReachServer = true;
		// This is lower than the server's version, so each start offers the update.
		MainActivity.applicationVersion = 5;
	}

	/**
	 * setup runs create, start and resume; settle then lets the downloads and their UI posts
	 * finish, so the list is complete on return.
	 */
	static MainActivity startMain() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartApp.settle();
		return activity;
	}

	static List<String> ids() {
		List<String> ids = new ArrayList<String>();
		for (NewsClass news : MainActivity.newsArrayList) {
			ids.add(news.getID());
		}
		return ids;
	}

	/**
	 * Counts every dialog with this title shown so far in the test, including ones already closed.
	 */
	static int alerts(String title) {
		int shown = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (title.equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
				shown++;
			}
		}
		return shown;
	}

	@Test
	public void openApp() throws Exception {
		MainActivity activity = startMain();
		// The main screen starts with the general title, five category buttons, three strip
		// entries and the ten newest news.
		assertEquals("OS SR", activity.title.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imgbRrefresh).getVisibility());
		assertEquals(5, ((ViewGroup) activity.findViewById(R.id.LinLayButtons)).getChildCount());
		ViewGroup strip = (ViewGroup) activity.findViewById(R.id.LinLayVyberko);
		assertEquals(3, strip.getChildCount());
		assertEquals("Výberové konanie na funkciu lekára", ((TextView) strip.getChildAt(0)).getText().toString());
		assertEquals(Arrays.asList(NEWEST).subList(0, 10), ids());
		// getView builds a row as the list would, so its texts and picture can be read.
		View row = MainActivity.Adapter.getView(0, null, MainActivity.lv);
		assertEquals("Slávnostná prísaha nových vojakov", StartApp.text(row, R.id.tw_vyberko_nadpis));
		assertEquals("20.11.2026", StartApp.text(row, R.id.textView_datum));
		assertEquals("PS", StartApp.text(row, R.id.tw_vyberko_datum));
		// The picture is already set, because settle also waits for imageTask.
		assertNotNull(((ImageView) row.findViewById(R.id.ImageView02)).getDrawable());
	}

	@Test
	public void endlessScrollAsksForTheNextPage() throws Exception {
		startMain();
		// Selecting row 9 brings the end of the ten rows into view, which the scroll listener
		// turns into a load of the next page; the other four of the fourteen news then follow.
		MainActivity.lv.setSelection(9);
		StartApp.settle();
		assertEquals(Arrays.asList(NEWEST), ids());
		// an answer that is no news array changes nothing
		new NewsDownloader(NewsSourceURL.appVersionURL(), 0).run();
		StartApp.settle();
		assertEquals(Arrays.asList(NEWEST), ids());
	}

	@Test
	public void categoryButtonFiltersTheList() throws Exception {
		MainActivity activity = startMain();
		ImageButton ps = (ImageButton) activity.findViewById(R.id.imgB_PS);
		// A category button sets the category's full name as title, swaps its own picture and the
		// picture of the all button, and reloads the list with that category only.
		ps.performClick();
		StartApp.settle();
		assertEquals("Pozemné sily", activity.title.getText().toString());
		assertEquals(R.drawable.pozemne_far, shadowOf(ps.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ossr_cb, shadowOf(((ImageView) activity.findViewById(R.id.imgB_All)).getDrawable()).getCreatedFromResId());
		assertEquals(Arrays.asList("1014", "1010", "1006", "1001"), ids());
	}

	@Test
	public void rowOpensNewsDetail() throws Exception {
		MainActivity activity = startMain();
		// the footer opens nothing
		MainActivity.lv.performItemClick(null, MainActivity.newsArrayList.size(), 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		MainActivity.lv.performItemClick(null, 0, 0);
		// Robolectric records a started activity without running it, so the test builds NewsDetail
		// from the intent itself.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		NewsDetail detail = Robolectric.buildActivity(NewsDetail.class, intent).setup().get();
		StartApp.settle();
		assertEquals("Slávnostná prísaha nových vojakov", ((TextView) detail.findViewById(R.id.textView_Nadpis_Detail)).getText().toString());
		assertEquals("20.11.2026", ((TextView) detail.findViewById(R.id.textView_Date_Detail)).getText().toString());
		WebView description = (WebView) detail.findViewById(R.id.webView_desc);
		// The description goes into the WebView as HTML, so its markup stays.
		assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("<b>vojenskú prísahu</b>"));
		TextView source = (TextView) detail.findViewById(R.id.textView_Zdroj_detail);
		assertEquals("Zdroj: Pozemné sily OS SR", source.getText().toString());
		assertNotNull(((ImageView) detail.findViewById(R.id.imgvObrTop)).getDrawable());
		assertEquals(View.GONE, detail.findViewById(R.id.imgbRrefresh).getVisibility());
		// a news id that the server does not know changes nothing
		new NewsDetailDownloader(9999, description, source, null).run();
		StartApp.settle();
		assertEquals("Zdroj: Pozemné sily OS SR", source.getText().toString());
		// after the process was recreated the list is empty: the screen closes
		MainActivity.newsArrayList = null;
		// Built without an intent and with no list, NewsDetail finishes at once instead of showing
		// a news.
		assertTrue(Robolectric.buildActivity(NewsDetail.class).setup().get().isFinishing());
	}

	@Test
	public void storedNewsShowOffline() throws Exception {
		startMain();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Dropping the active network makes InternetConnection.isAlive false, so the second start
		// reads the news that the first start saved in the database.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity activity = startMain();
		assertEquals(Arrays.asList(NEWEST).subList(0, 10), ids());
		// Loading more while offline shows one alert titled Spojenie zlyhalo.
		MainActivity.loadMore(activity);
		assertEquals(1, alerts("Spojenie zlyhalo"));
	}

	@Test
	public void refreshButtonRestartsTheScreen() throws Exception {
		MainActivity activity = startMain();
		// These values differ from the defaults, so the reset done by the refresh button can be
		// seen.
		MainActivity.viewCategory = "46";
		MainActivity.alertShowed = true;
		MainActivity.canReachServer = false;
		activity.findViewById(R.id.imgbRrefresh).performClick();
		// By now the database is closed, so a query throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> MainActivity.database.ExistsNews("1014"));
		assertTrue(MainActivity.canReachServer);
		assertFalse(MainActivity.alertShowed);
		assertEquals("", MainActivity.viewCategory);
		assertTrue(activity.isFinishing());
		// The screen finishes and starts itself again; building that restart shows the first page
		// loaded anew.
		Intent restart = shadowOf(activity).getNextStartedActivity();
		Robolectric.buildActivity(MainActivity.class, restart).setup();
		StartApp.settle();
		assertEquals(Arrays.asList(NEWEST).subList(0, 10), ids());
	}

	@Test
	public void stripItemOpensVyberoveKonanie() throws Exception {
		MainActivity activity = startMain();
		// an answer that is no list keeps the entries shown
		new VyberkoDownloader(NewsSourceURL.appVersionURL(), activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE), activity).run();
		StartApp.settle();
		((ViewGroup) activity.findViewById(R.id.LinLayVyberko)).getChildAt(0).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		VyberkodetailActivity detail = Robolectric.buildActivity(VyberkodetailActivity.class, intent).setup().get();
		assertEquals("Výberové konanie na funkciu lekára", ((TextView) detail.findViewById(R.id.tw_vyberkodetail_nadpis)).getText().toString());
		WebView description = (WebView) detail.findViewById(R.id.webView_Vyberko_desc);
		assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("<i>lekára</i>"));
		MainActivity.vyberkoveKonania = null;
		// With no list of entries, the detail screen finishes at once.
		assertTrue(Robolectric.buildActivity(VyberkodetailActivity.class).setup().get().isFinishing());
	}

	@Test
	public void newerServerVersionOffersTheUpdate() throws Exception {
		MainActivity activity = startMain();
		assertEquals(1, alerts("Aktualizácia"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's button hands its click to the main looper, so the listener only runs once
		// the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		Intent update = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals(NewsSourceURL.appUpdateURL(), update.getDataString());
		// stubs/data/version.txt holds 6: the same version offers nothing
		MainActivity.applicationVersion = 6;
		startMain();
		// The count stays at the one dialog from the first start.
		assertEquals(1, alerts("Aktualizácia"));
	}

	@Test
	public void crashReportIsShownAndSentByEmail() {
		// CrashActivity shows the error extra, and its button opens a chooser around a mailto
		// intent that carries the same text under the subject Error log.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrashActivity.class).putExtra("error", "**** CAUSE OF ERROR *****");
		CrashActivity activity = Robolectric.buildActivity(CrashActivity.class, intent).setup().get();
		assertEquals("**** CAUSE OF ERROR *****", ((TextView) activity.findViewById(R.id.TextView_ErrorMessage)).getText().toString());
		activity.findViewById(R.id.button_SendErrorReport).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto", email.getData().getScheme());
		assertEquals("Error log", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("**** CAUSE OF ERROR *****", email.getStringExtra(Intent.EXTRA_TEXT));
	}
}
