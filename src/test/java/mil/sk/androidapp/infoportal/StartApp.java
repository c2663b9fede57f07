/*
 * Starts the main screen against PortalServer and waits with settle for its workers. It then
 * prints the title, the strip entries, each list row with its date, category and whether it has a
 * picture, and every dialog shown. JobsTest reuses settle and text.
 */
package mil.sk.androidapp.infoportal;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import portal.PortalServer;

/**
 * Starts the app the way Android's launcher would, with Robolectric as the host, against the portal
 * stand-in of stubs/, and prints what the main screen shows: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		PortalServer.start();
		// a phone's screen is in touch mode: the list keeps no selection
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		System.out.println("Title: " + activity.title.getText());
		ViewGroup strip = (ViewGroup) activity.findViewById(R.id.LinLayVyberko);
		for (int i = 0; i < strip.getChildCount(); i++) {
			System.out.println("Výberové konanie: " + ((TextView) strip.getChildAt(i)).getText());
		}
		for (int i = 0; i < MainActivity.newsArrayList.size(); i++) {
			View row = MainActivity.Adapter.getView(i, null, MainActivity.lv);
			System.out.println((i + 1) + ". " + text(row, R.id.tw_vyberko_nadpis) + " | " + text(row, R.id.textView_datum)
					+ " | " + text(row, R.id.tw_vyberko_datum) + " | picture: "
					+ (((ImageView) row.findViewById(R.id.ImageView02)).getDrawable() != null ? "yes" : "no"));
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("Alert: " + shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
		}
	}

	/**
	 * id must name a TextView in the row; any other view type throws ClassCastException.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Runs what the app's workers post to the UI thread until they have been idle for a while, for
	 * at most 20 seconds.
	 */
	static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		// Each round idles the main looper and then checks the queues. Three quiet rounds in a
		// row, about 20 ms apart, end the wait, so work a worker posts just as it finishes is
		// still run. Reaching the 20-second end stops the wait without an error.
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = busy() ? 0 : quiet + 1;
		}
	}

	/**
	 * Busy while any of the three TaskQueues has a running or waiting task; the cast takes their
	 * executors to be ThreadPoolExecutors.
	 */
	private static boolean busy() {
		for (TaskQueue queue : new TaskQueue[] {MainActivity.newsTask, MainActivity.imageTask, MainActivity.newsDetail}) {
			ThreadPoolExecutor executor = (ThreadPoolExecutor) queue.executor;
			if (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()) {
				return true;
			}
		}
		return false;
	}
}
