/*
 * Holds one news item, filled either from a server JSON object or from a database cursor row.
 * Setting the date also derives the display form kept in formatedDate. Filling from JSON queues an
 * image download on MainActivity.imageTask. When a bitmap is handed back through
 * setPicture(Bitmap), it is stored, and an item that has a list position asks
 * MainActivity.Adapter, on the UI thread, to redraw.
 */
package mil.sk.androidapp.infoportal;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsClass {

	private String id;
	private String pictureURL;
	
	private String title;
	private String description;
	private String category;
	private String date;
	private String formatedDate;
	private Bitmap picture;
	
	/**
	 * -1 means no list position has been set; setPicture(Bitmap) then stores the bitmap without
	 * refreshing the adapter.
	 */
	private int position=-1;
	
	// SETTERS
	public void setID(String id)
	{
		this.id=id;
	}
	
	public void setTitle(String title)
	{
		this.title= title;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public void setPictureURL(String pictureURL)
	{
		this.pictureURL = pictureURL;
	}
	
	public void setDate(String date)
	{
		this.date=date;
		// Deriving the display form here keeps getFormatedDate in step with the last date set,
		// since date changes only through this setter.
		formatDate();
	}
	
	public void setCategory(String category)
	{
		this.category = category;
	}
	
	public void setPosition(int i)
	{
		this.position=i;
	}
	
	public void setPicture()
	{
		// The image address is the image base joined with pictureURL, so pictureURL must already
		// be set; fill(JSONObject) calls this last for that reason.
		Runnable worker = new ImageDownloader(this,NewsSourceURL.ImageURL(pictureURL));
		MainActivity.imageTask.add(worker);
	}
	
	public void setPicture(Bitmap bmp)
	{
		// Only positions below the list size are accepted; with three items, position 3 returns
		// here and the bitmap is dropped. The default -1 always passes this check.
		if(MainActivity.newsArrayList.size()<=position){
			Log.w("ErrorHandling", "NewsClass.setPicture: position > newsArraylist.size");
			return;}
		
		this.picture=bmp;
		if(position!=-1)
		{
			MainActivity.runOnUI(new Runnable() {
			     @Override
			     public void run() {
			    	 // The list is left as it is: this item already stands in it, and a list rebuilt
			    	 // since the download began keeps its own entry at this position.
			    	 MainActivity.Adapter.notifyDataSetChanged();
			     }
			});
			
		}
	}
	//END SETTERS
	
	// GETTERS
	public String getID()
	{
		return id;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getDescription()
	{
		// The description is stored with its HTML markup and stripped to plain text on every call.
		return Html.fromHtml(description).toString();
	}
	
	public String getPictureURL()
	{
		return pictureURL;
	}
	
	public String getCategory()
	{
		return category;
	}
	
	public Bitmap getPicture()
	{
		return picture;
	}
	
	public String getFormatedDate()
	{
		return formatedDate;
	}
	
	public String getDate()
	{
		return date;
	}
	
	//END GETTERS
	
	// METHODS
	
	public String getCategoryName()
	{
		String categoryName = null;
		// category must hold a numeric string, or parseInt throws NumberFormatException; a code
		// with no case below returns null, since there is no default.
		switch(Integer.parseInt(category))
		{
		case 9356:
			categoryName = "5PŠU";
			break;
		case 1309:
			categoryName = "SVaP";
			break;
		case 46:
			categoryName = "PS";
			break;
		case 1310:
			categoryName = "VzS";
			break;
		case 12163:
			categoryName="VP";
			break;
		case 9599:
			categoryName="ÚHL";
			break;
		case 2:
			categoryName="OS SR";
			break;
		case 7810:
			categoryName="PÚ";
		}
		return categoryName;
	}

	// Converts the "yyyy-MM-dd" date into "dd.MM.yyyy"
	private void formatDate()
	{
		Date formatedDate=null;
		try {
			 formatedDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
			
		} catch (ParseException e) {
			Log.w("ErrorHaldnling","NewsClass -> getDate(): problem s parsovaním dátumu");
			e.printStackTrace();
		}
		this.formatedDate=new SimpleDateFormat("dd.MM.yyyy").format(formatedDate);
	}
	
	public void fill(JSONObject JO) throws JSONException
	{
		setID(JO.getString("id_onServer"));
		setTitle(JO.getString("title"));
		setDescription(JO.getString("description"));
		setPictureURL(JO.getString("pictureURL"));
		setDate(JO.getString("date"));
		setCategory(JO.getString("category"));
		setPicture();
	}
	
	/**
	 * Cursor rows carry no pictureURL and queue no download, so picture stays null for items
	 * filled this way.
	 */
	public void fill(Cursor cursor) throws JSONException
	{
		setID(cursor.getString(cursor.getColumnIndex("id_onServer")));
		setTitle(cursor.getString(cursor.getColumnIndex("title")));
		setDescription(cursor.getString(cursor.getColumnIndex("description")));
		setDate(cursor.getString(cursor.getColumnIndex("date")));
		setCategory(cursor.getString(cursor.getColumnIndex("category")));
	}
	
	//END METHODS
	
}
