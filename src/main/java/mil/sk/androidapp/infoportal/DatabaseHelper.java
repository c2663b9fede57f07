/*
 * Defines the schema and column names of the single news table that DatabaseDAO queries.
 * SQLiteOpenHelper calls onCreate when the database file is first made, and onUpgrade when
 * DATABASE_VERSION is higher than the version stored on the device. The upgrade drops the table
 * and rebuilds it, so all stored news is lost.
 */
package mil.sk.androidapp.infoportal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

  public static final String TABLE_NEWS = "news";
  
  /**
   * Local row id generated by SQLite; DatabaseDAO matches items on the separate server id column
   * instead.
   */
  public static final String COLUMN_ID_ON_PHONE = "id_onPhone";
  public static final String COLUMN_ID_ON_SERVER = "id_onServer";
  public static final String COLUMN_TITLE = "title";
  public static final String COLUMN_DESCRIPTION = "description";
  public static final String COLUMN_PICTURE_URL = "pictureURL";
  public static final String COLUMN_DATE = "date";
  public static final String COLUMN_CATEGORY = "category";
  
  public static final String COLUMN_CONTENT = "content";
  
  private static final String DATABASE_NAME= "ossr.db";
  /**
   * Raising this number makes onUpgrade run on installed copies, which deletes every stored news
   * row.
   */
  private static final int DATABASE_VERSION = 27;

  /**
   * Every column except the local id is NOT NULL, so an insert with a null title, date or other
   * field fails.
   */
  private static final String DATABASE_CREATE_NEWS = "create table "
      + TABLE_NEWS + "("+COLUMN_ID_ON_PHONE+" integer primary key autoincrement, "
      + COLUMN_ID_ON_SERVER+" text not null, "
      + COLUMN_TITLE+" text not null, "
      + COLUMN_DESCRIPTION+" text not null, "
      + COLUMN_PICTURE_URL+" text not null, "
      + COLUMN_DATE+" text not null, "
      + COLUMN_CATEGORY+" text not null"
      + " );";

  public DatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    database.execSQL(DATABASE_CREATE_NEWS);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w(DatabaseHelper.class.getName(),
        "Upgrading database from version " + oldVersion + " to "
            + newVersion + ", which will destroy all old data");
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
    onCreate(db);
  }

}
