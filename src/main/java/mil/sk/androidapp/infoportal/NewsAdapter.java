/*
 * Turns the shared list of NewsClass objects into list rows. It keeps a reference to the same list
 * it passes to ArrayAdapter, so items that MainActivity.newsToArray adds appear after
 * notifyDataSetChanged. Each row is filled from one item's title, picture, formatted date and
 * category name.
 */
package mil.sk.androidapp.infoportal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<NewsClass>{
	private final List<NewsClass> news;
	private final Context context;

	public NewsAdapter(Context context, List<NewsClass> news){
		super(context, R.layout.news, news);
		this.context = context;
		this.news = news;
	}
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {

		    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // Each call inflates a new row from the news layout.
		    View rowView =  mInflater.inflate(R.layout.news, parent, false);
		    
		    // A null entry gives a row straight from the layout, with no text or picture set.
		    if (news.get(position) != null) {
		    	// The item's stored position is updated every time its row is drawn.
		    	news.get(position).setPosition(position);
	    		String title = news.get(position).getTitle();
	    		
	    		Bitmap picture = news.get(position).getPicture();
	    		String date = news.get(position).getFormatedDate();
	    		String category = news.get(position).getCategoryName();
	    		
	    		TextView textView_title;
	    		TextView textView_date;
	    		TextView textView_category;
	    		ImageView imageView_Picture;
	    		textView_title = (TextView) rowView.findViewById(R.id.tw_vyberko_nadpis);
	    		textView_date = (TextView) rowView.findViewById(R.id.textView_datum);
	    		textView_category = (TextView) rowView.findViewById(R.id.tw_vyberko_datum);
	    		imageView_Picture = (ImageView) rowView.findViewById(R.id.ImageView02);
	    		
	    		textView_title.setText(title);
	    		imageView_Picture.setImageBitmap(picture);
	    		textView_date.setText(date);
	    		textView_category.setText(category);
		    }
		    
		    return rowView;
		  }
}
