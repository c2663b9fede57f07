/*
 * AsyncTask that, when MainActivity.IC.isAlive() returns true, POSTs to the detail URL for one
 * item. It reads the reply as a JSON object and downloads every value as an image into an array.
 * On the UI thread it appends a fixed-size ImageView for each non-null bitmap to otherImages. The
 * urls passed to execute are ignored; the address is fixed in the constructor.
 */
package mil.sk.androidapp.infoportal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailImageSetter extends AsyncTask<String, Void, Bitmap[]> {
    
		String urlToConnect;
		int newsID_onServer;
		LinearLayout otherImages;
		Context context;
	
		public NewsDetailImageSetter(int newsID_onServer, LinearLayout otherImages, Context context)
		{
			this.otherImages = otherImages;
			this.newsID_onServer = newsID_onServer;
			// The URL is built once here from the ID, so each instance serves only one item.
			this.urlToConnect = NewsSourceURL.NewsDetailURL(this.newsID_onServer);
			this.context = context;
		}

        @Override
        protected Bitmap[] doInBackground(String... urls) { 
        	
        	// When the check fails, null is returned and onPostExecute adds nothing.
        	if(MainActivity.IC.isAlive()){
        	DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(urlToConnect);
			httppost.setHeader("Accept", "*/*");
			httppost.setHeader("Accept-Encoding", "gzip");
			httppost.setHeader("User-Agent", "runscope/0.1");
			JSONObject json_Images = null;
			Bitmap[] bitmap_images = null;
			StringBuilder sb = null;  
			 
			try {
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();
				 
				// Lines are appended with "\n" so line breaks in the reply survive for the JSON
				// parser; the reader buffer is 8 chars.
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);  
				String line = null;  
				sb = new StringBuilder();  
				while ((line = reader.readLine()) != null) {  
					sb.append(line + "\n");  
				}  
				reader.close();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        } catch (IOException e) {  
				e.printStackTrace();
			}
			// Shutdown runs on both the success path and every caught-exception path, since the
			// catches fall through to here.
			httpclient.getConnectionManager().shutdown();
				 
			// sb stays null when the request fails before reading starts; a read that fails midway
			// leaves partial text, which still goes to the JSON parser.
			if(sb != null)
			{	 
				String result = sb.toString();
				try {
					json_Images = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			 
				// One slot per key, filled in key-iteration order.
				bitmap_images = new Bitmap[json_Images.length()];
				String key;
				String url;
				int i = 0;
				Iterator<String> keys = json_Images.keys();
			 
				// Each value in the JSON is an image path on the server
				while( keys.hasNext() ){
				    key = keys.next();
				    try {
				    	if( json_Images.get(key) != null )
				    	{
				    		url = NewsSourceURL.ImageURL((String)json_Images.get(key));
				    		InputStream in = new URL(url).openStream();
				    		// decodeStream returns null for data it cannot decode, leaving a null
				    		// slot that onPostExecute skips with a warning.
				    		bitmap_images[i] = BitmapFactory.decodeStream(in);
				    		in.close();
				    	}
				    	else
				    	{
				    		Log.w("ErrorHaldnling","NewsDetailImageSetter -> doInBackground: prazdny string v JSON-e");
				    	}
				    	i++;
				}catch (JSONException e) {
					e.printStackTrace();
					}catch (MalformedURLException e) {
			            e.printStackTrace();
			        }catch (IOException e) {
			            e.printStackTrace();
			        }
				}
			}   
			return bitmap_images;
        	}
        	else
        	return null;
        }
 
        @Override
        protected void onPostExecute(Bitmap[] result) {
        	
        	if(result != null)
        	{ 
        		// Images are added in array order, that is, the order the keys were read.
        		for(int x=0; x<result.length;x++)
        		{
        			if(result[x]!=null)
        			{
    	    			ImageView image = new ImageView(context);
    	    			// The size is 220 by 220 pixels, with 5-pixel margins left, top and right
    	    			// and none at the bottom.
    	    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(220,220);
    	    			params.setMargins(5,5,5,0);
    	    			image.setLayoutParams(params);
    	    			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	    			image.setImageBitmap(result[x]);
    	    			// Views are appended to any already present, so running the task twice for
    	    			// the same layout shows each image twice.
    	    			otherImages.addView(image);
        			}
        			else
        			{
        				Log.w("ErrorHaldnling","NewsDetailImageSetter -> onPostExecute: result["+x+"] = null");
        			}
        		}
        	}
        }   
}
