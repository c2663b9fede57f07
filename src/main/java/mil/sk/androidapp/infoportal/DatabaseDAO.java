/*
 * Stores and reads news items in the local SQLite table defined by DatabaseHelper. open must be
 * called before any other method, because it sets the database handle they all use, and close
 * releases it through the helper. createNews writes one item as an insert or an update keyed by
 * the server id, using ExistsNews for that check. getNews reads a newest-first page back and turns
 * each row into a NewsClass through cursorToNews.
 */
package mil.sk.androidapp.infoportal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONException;

public class DatabaseDAO {

	// Database fields
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;

	
	public DatabaseDAO(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}
	
	public void close() {
		dbHelper.close();
	}

	/**
	 * Keyed on the server id: if a row with that id exists, only its content columns are
	 * overwritten; otherwise a new row is inserted, so storing the same item twice updates one row
	 * instead of adding a second.
	 */
	public void createNews(NewsClass news) {
		
		String newsID = news.getID();
		
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.COLUMN_TITLE, news.getTitle());
		values.put(DatabaseHelper.COLUMN_DESCRIPTION, news.getDescription());
		values.put(DatabaseHelper.COLUMN_PICTURE_URL, news.getPictureURL());
		values.put(DatabaseHelper.COLUMN_DATE, news.getDate());
		values.put(DatabaseHelper.COLUMN_CATEGORY, news.getCategory());
		
		// ak existuje news s rovnakym (unikatnym) id_onServer, urobi sa UPDATE
		if (ExistsNews(newsID)){
			String newsWhere = DatabaseHelper.COLUMN_ID_ON_SERVER + " = ?";
			
			database.update(DatabaseHelper.TABLE_NEWS, values, newsWhere, new String[]{String.valueOf(newsID)});
		}
		else{
			values.put(DatabaseHelper.COLUMN_ID_ON_SERVER, news.getID());// zapise sa iba pri Insert-e, lebo id_onServer sa pri Update-e nemeni
			
			database.insert(DatabaseHelper.TABLE_NEWS, null, values);
		}
	}

	/*
	@return true if news with given server ID are stored in the database
	*/
	public boolean ExistsNews(String id){
		String selectQuery = "SELECT * FROM " + DatabaseHelper.TABLE_NEWS+" WHERE "+DatabaseHelper.COLUMN_ID_ON_SERVER+" = ?";
		
		Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(id)});
		
		// Pocet nacitanych riadkov
		boolean exists = cursor.getCount()>0;
		cursor.close();
		return exists;
	}

	/**
	 * @return news: pole NewsClass objektov nacitanych z databazy (najnovsie prve),
	 *  najviac showCount poloziek od pozicie skipCount; null ak dotaz zlyhal.
	 */ 
	public NewsClass[] getNews(int showCount, int skipCount, String category) {
	    NewsClass[] news = null;
		
	    String strCategory= "";
		// An empty category means no filter, so every category is read; any other value adds a
		// WHERE condition on the category column.
		if (category!="") strCategory = "WHERE "+DatabaseHelper.COLUMN_CATEGORY + " = "+category+" "; 
		
		// Example: showCount 10 and skipCount 20 give the 21st to 30th rows, sorted by the SQLite
		// date value of the stored date text, newest first.
		String selectQuery =
			    "SELECT * "
			    + "FROM " + DatabaseHelper.TABLE_NEWS + " "
			    + strCategory 
			    + "ORDER BY "+"date("+DatabaseHelper.COLUMN_DATE+") DESC "
			    + "LIMIT " + showCount
			    + " OFFSET " + skipCount;
	    
	    Cursor cursor;
	    try{
	    	cursor = database.rawQuery(selectQuery, null);
	    }
	    catch(Exception e){
	    	Log.w("ErrorHaldnling", "DatabaseDAO -> getNews: query vratil prazdny kurzor (prazdna DB)");
	    	return news;
	    }
	    // The array is sized from the row count, so an empty result gives a zero-length array and
	    // the loop body never runs.
	    news = new NewsClass[cursor.getCount()];
	    cursor.moveToFirst();
	    int i=0;
	    while (!cursor.isAfterLast()) {
	      news[i] = cursorToNews(cursor);
	      
	      cursor.moveToNext();
	      i++;
	    }
	    cursor.close();
	    return news;
	}
	
	
	/**
	 * If fill throws JSONException the trace is printed and the NewsClass is still returned, so
	 * this path never leaves a null slot in the array.
	 */
	private NewsClass cursorToNews(Cursor cursor) {
		NewsClass news = new NewsClass();
		try {
			news.fill(cursor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    return news;
	  }
}
