/*
 * Downloads one image on a worker thread and gives it to one of three targets chosen by the
 * constructor: an ImageView, an ImageButton or a NewsClass. returnType records which constructor
 * ran, and run switches on it. View targets are updated through MainActivity.runOnUI, because
 * views may be changed only on the main thread, while a NewsClass just receives the bitmap. After
 * a successful download it calls MainActivity.imageTask.tryToExecute so that queue can go on.
 */
package mil.sk.androidapp.infoportal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageDownloader implements Runnable{
	ImageView imgView;
	ImageButton imgButton;
	NewsClass news;
	String imagePath;
	int returnType;
	
	public ImageDownloader(ImageView imgView, String imagePath){
		this.imgView = imgView;
		this.imagePath = imagePath;
		returnType = 1;
	}
	public ImageDownloader(ImageButton imgButton, String imagePath){
		this.imgButton = imgButton;
		this.imagePath = imagePath;
		returnType = 2;
	}
	public ImageDownloader(NewsClass news, String imagePath){
		this.imagePath = imagePath;
		this.news = news;
		returnType = 3;
	}

    @Override
    public void run() {
    	
    	// Nothing is fetched when MainActivity reports no connection, and in that case
    	// tryToExecute is not called either.
    	if (MainActivity.IC.isAlive()){
	        Bitmap bitmap = null;
	        try {
	          // A failure while opening or decoding leaves bitmap null, so no target is changed
	          // and the queue is not advanced.
	          InputStream in = new URL(imagePath).openStream();
	          bitmap = BitmapFactory.decodeStream(in);
	          in.close();
	        } catch (Exception e) {
	        	Log.e("Error", e.getMessage());
	            e.printStackTrace();
	            Log.w("ErrorHandling", "DownloadImage");
	        }
	        if (bitmap!=null){
		        switch(returnType){
		        case 1:
		        	// Copied into a final local so the anonymous Runnable can capture it.
		        	final Bitmap picture = bitmap;
		        	MainActivity.runOnUI(new Runnable() {   
		        	     public void run() {
		        			imgView.setImageBitmap(picture);
		        			imgView.invalidate();
		        	     }
		        	});
		        	break;
		        case 2:
		        	final Bitmap buttonPicture = bitmap;
		        	MainActivity.runOnUI(new Runnable() {
		        	     public void run() {
					imgButton.setImageBitmap(buttonPicture);
					imgButton.invalidate();
		        	     }
		        	});
		        	break;
		        case 3:
		        	news.setPicture(bitmap);
		    		break;
		        }
	        MainActivity.imageTask.tryToExecute();
	        }
    	}
    }
    
}
