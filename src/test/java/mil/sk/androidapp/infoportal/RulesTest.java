/*
 * Tests, without PortalServer, the pieces the screens rely on: DatabaseDAO's storing and paging,
 * NewsClass's date and category formatting, MainActivity.newsToArray, a picture that arrives late,
 * and when EndlessScrollListener starts a load. The helpers news and titles build news with a
 * fixed description and picture name, and read titles back in order.
 */
package mil.sk.androidapp.infoportal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules that the jobs rest on: storage, dates, category names, list filling and scrolling.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	static NewsClass news(String id, String title, String date, String category) {
		NewsClass news = new NewsClass();
		news.setID(id);
		news.setTitle(title);
		news.setDescription("<p>text</p>");
		news.setPictureURL(id + ".png");
		news.setDate(date);
		news.setCategory(category);
		return news;
	}

	static List<String> titles(NewsClass[] news) {
		List<String> titles = new ArrayList<String>();
		for (NewsClass item : news) {
			titles.add(item.getTitle());
		}
		return titles;
	}

	@Test
	public void databaseKeepsOneRowPerServerIdAndPagesNewestFirst() {
		DatabaseDAO dao = new DatabaseDAO(RuntimeEnvironment.getApplication());
		dao.open();
		// An empty database gives an empty array for any page.
		assertEquals(0, dao.getNews(10, 0, "").length);
		dao.createNews(news("1", "old", "2026-01-05", "46"));
		dao.createNews(news("2", "newest", "2026-03-01", "2"));
		dao.createNews(news("3", "middle", "2026-02-10", "46"));
		// Server id 1 a second time replaces the first row: three rows stay, and that row now
		// reads oldest.
		dao.createNews(news("1", "oldest", "2026-01-05", "46"));
		// Rows come back by date, newest first, whatever the order they were inserted in.
		assertEquals(Arrays.asList("newest", "middle", "oldest"), titles(dao.getNews(10, 0, "")));
		assertEquals(Arrays.asList("middle", "oldest"), titles(dao.getNews(10, 0, "46")));
		// getNews takes count, skip and category: one news after skipping one is the second
		// newest.
		assertEquals(Arrays.asList("middle"), titles(dao.getNews(1, 1, "")));
		NewsClass stored = dao.getNews(1, 0, "")[0];
		assertEquals("2", stored.getID());
		// A date stored as yyyy-MM-dd is shown as dd.MM.yyyy.
		assertEquals("01.03.2026", stored.getFormatedDate());
		assertEquals("2", stored.getCategory());
		// The stored HTML comes back as plain text; trim ignores any whitespace the conversion
		// leaves.
		assertEquals("text", stored.getDescription().trim());
		dao.close();
	}

	@Test
	public void newsShowDateAndCategoryShortName() {
		assertEquals("09.11.2026", news("1", "t", "2026-11-09", "2").getFormatedDate());
		String[] categories = {"2", "46", "7810", "9356", "1310"};
		String[] names = {"OS SR", "PS", "PÚ", "5PŠU", "VzS"};
		for (int i = 0; i < categories.length; i++) {
			assertEquals(names[i], news("1", "t", "2026-01-01", categories[i]).getCategoryName());
		}
	}

	@Test
	public void newsToArrayOverwritesThenAppends() {
		NewsClass a = news("1", "a", "2026-01-01", "2"), b = news("2", "b", "2026-01-01", "2");
		NewsClass c = news("3", "c", "2026-01-01", "2"), d = news("4", "d", "2026-01-01", "2");
		MainActivity.newsArrayList = new ArrayList<NewsClass>(Arrays.asList(a, b));
		MainActivity.Adapter = new NewsAdapter(RuntimeEnvironment.getApplication(), MainActivity.newsArrayList);
		// With skip 1, c overwrites b at index 1 and d, past the end, is appended, giving a,c,d.
		MainActivity.newsToArray(new NewsClass[] {c, d}, 1);
		assertEquals(Arrays.asList(a, c, d), MainActivity.newsArrayList);
		// A null array changes nothing.
		MainActivity.newsToArray(null, 0);
		assertEquals(3, MainActivity.newsArrayList.size());
	}

	@Test
	public void latePictureLeavesARebuiltListAlone() {
		NewsClass old = news("1", "old", "2026-01-01", "2"), fresh = news("2", "fresh", "2026-01-01", "2");
		MainActivity.newsArrayList = new ArrayList<NewsClass>(Arrays.asList(fresh));
		MainActivity.Adapter = new NewsAdapter(RuntimeEnvironment.getApplication(), MainActivity.newsArrayList);
		// old claims position 0, which the rebuilt list gives to fresh; its picture arriving late
		// must not put old back into the list.
		old.setPosition(0);
		old.setPicture(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// Runs whatever setPicture posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(fresh), MainActivity.newsArrayList);
	}

	@Test
	public void scrollLoadsOnceForEachGrowthOfTheList() {
		// offline, so that a load reads only the database
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		EndlessScrollListener listener = new EndlessScrollListener(activity);
		MainActivity.newsArrayList.add(news("1", "a", "2026-01-01", "2"));
		// -1 marks that no load has run since it was set.
		MainActivity.skipItemCount = -1;
		// 8 as the first visible row plus 3 visible rows reaches the total of 11, so a load runs
		// and sets skipItemCount to 1, the one news in the list.
		listener.onScroll(MainActivity.lv, 8, 3, 11);
		assertEquals(1, MainActivity.skipItemCount);
		MainActivity.skipItemCount = -1;
		// The same total of 11 again gives no second load.
		listener.onScroll(MainActivity.lv, 8, 3, 11);
		assertEquals(-1, MainActivity.skipItemCount);
		// Rows 0 to 2 of 12 do not reach the end.
		listener.onScroll(MainActivity.lv, 0, 3, 12);
		assertEquals(-1, MainActivity.skipItemCount);
		// Reaching the end of a total that has grown to 12 loads again.
		listener.onScroll(MainActivity.lv, 9, 3, 12);
		assertEquals(1, MainActivity.skipItemCount);
	}
}
