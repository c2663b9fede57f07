/*
 * Main screen that lists news, loads more pages as the list scrolls, and filters them by category.
 * Much of its state is static and shared with other classes: the list and adapter, the database,
 * the three task queues, the paging counters and the current category, so EndlessScrollListener
 * and ImageDownloader can reach them without a reference. onCreate must run first, since it
 * creates the queues, the connection checker, the database and the list that loadMore and
 * newsToArray use. Each page is read from the database first and then, when online, requested from
 * the server through a NewsDownloader queued on newsTask.
 */
package mil.sk.androidapp.infoportal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

public class MainActivity extends CustomWindow{
		
	static View[] vyberkoView;
	static View insertPoint;
	public static ArrayList<NewsClass> newsArrayList;
	public static NewsAdapter Adapter;
	public static ListView lv;
	public static VyberoveKonanie[] vyberkoveKonania;
	
	public static DatabaseDAO database;
	
	public static int selectedVyberko;
	public static int applicationVersion = 5;
	public static TaskQueue newsTask;
	public static TaskQueue imageTask;
	public static TaskQueue newsDetail;
	/**
	 * loadMore sets skipItemCount from the list size, so it equals the number of items already
	 * shown; newsCount is the page size for both the database and the server request.
	 */
	public static int skipItemCount = 0;
	public static int newsCount = 10;
	
	/**
	 * An empty string means all categories; other values go to DatabaseDAO.getNews as the category
	 * filter.
	 */
	public static String viewCategory = "";
	ImageButton[] imgButtons;
	public static int selectedNewsPosition = 0;
	public static String windowTitle="OS SR";
	
	public static InternetConnection IC;
	
	EndlessScrollListener scrollListener;
	
	public static boolean canReachServer = true;
	/**
	 * Guards showAlert so the connection alert appears only once, until refreshAll clears it.
	 */
	static boolean alertShowed = false;
	
	/**
	 * Bound to the main looper, so anything posted through runOnUI runs on the UI thread, even
	 * when it comes from a background task.
	 */
	public static Handler UIHandler = new Handler(Looper.getMainLooper());
	
	public static void runOnUI(Runnable runnable) {
		UIHandler.post(runnable);
	}
	
	boolean refreshed = false;
	
    @Override
	public void onCreate(Bundle savedInstanceState){
		 super.onCreate(savedInstanceState);
		 

        // Installed before anything else, so a crash anywhere later in the app opens
        // CrashActivity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		
		setContentView(R.layout.activity_main);

		title.setText(windowTitle);
		
		insertPoint = findViewById(R.id.LinLayVyberko);
		
		//Create and start tasks
		newsTask = new TaskQueue(10);
		imageTask = new TaskQueue(10);
		newsDetail = new TaskQueue(10);
		
		IC = new InternetConnection(getApplicationContext());
		
		Runnable worker  = new VyberkoDownloader( NewsSourceURL.vyberoveKonaniaURL(), getSystemService(LAYOUT_INFLATER_SERVICE), this);
		newsTask.add(worker);
		Runnable workerUpdate  = new ApplicationUpdater(this);
		newsTask.add(workerUpdate);
		
		// The database of a screen created before this one is closed first.
		if (database != null) {
			database.close();
		}
		database = new DatabaseDAO(this);
		database.open();
		
		scrollListener = new EndlessScrollListener(this);
		
        View linLay = findViewById(R.id.LinLayButtons);
        linLay.bringToFront();
        linLay.getBackground().setAlpha(230);
        
        
        SetButtonListeners();
        // Must come after the scroll listener is created, because setListView attaches that
        // listener to the list.
        setListView();
  	}

	/**
	 * Reads the next page from the database first, so stored items appear even offline, then asks
	 * the server for the same slice. Example: with 10 items listed, skipItemCount becomes 10 and
	 * the 11th to 20th rows are placed at positions 10 to 19. When there is no connection the
	 * alert is shown and no download is queued.
	 */
	public static void loadMore(Context context){
			skipItemCount = newsArrayList.size();
			
	        NewsClass[] news = database.getNews(newsCount, skipItemCount, viewCategory);
	        newsToArray(news, skipItemCount);
	        if (!IC.isAlive()){
	        	showAlert(context);
	        }
	        else{
	    		Runnable worker  = new NewsDownloader( NewsSourceURL.createURL(newsCount, skipItemCount), skipItemCount);
	    		newsTask.add(worker);
	        }
	}
	
	
	static void showAlert(Context context){
		
		if (!alertShowed){
			//Nastretne AlertDialog (vzdy len raz)
			String message;
			// refreshAll sets canReachServer from a server check; when it is false the
			// server-unreachable message is used, otherwise the no-internet one.
			if (canReachServer) message	= "Nie ste pripojen\ufffd na internet,";
			else message = "Server www.infoportal.example je nedostupn\ufffd";
			
			message+=" obsah nebude aktualizovan\ufffd.";
			new AlertDialog.Builder(context)
			.setCancelable(false)
			.setTitle("Spojenie zlyhalo")
			.setMessage(message)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
			    }
			 })
			 .show();
			alertShowed = true;
		}
	}
	/**
	 * Puts the items at positions starting from skipItemCount. set throws for an index at or past
	 * the end, and the catch then appends. With 10 items and skipItemCount 10, every item is
	 * appended; a server page for a range already filled from the database replaces those entries
	 * in place.
	 */
	public static void newsToArray(NewsClass[] news, int skipItemCount){
        
        if (news==null){
        	Log.w("ErrorHaldnling", "MainActivity -> newsToArray: news = null");
        }
        else{
	        //skopirovanie objektov z pola do List-u, ktory je napojeny na Adapter
	        
	        for (int i = 0; i<news.length; i++ ){
	        	try{
	        		newsArrayList.set(skipItemCount+i, news[i]);
	        		
	        	}
	        	catch(Exception e){
	        		newsArrayList.add(news[i]);
	        	}
	        }
	        // Callers run this on the UI thread, which owns the list; the notice is posted there too.
	        runOnUI(new Runnable() {   
			     public void run() {
			    	 Adapter.notifyDataSetChanged();
			     }
			});
        }
	}
    
	void SetButtonListeners(){
		// The index order matters: index 3 is the UHL button and index 4 the VzS button, and
		// setButtonsImage uses the same pairing.
		imgButtons = new ImageButton[5];
		imgButtons[0] = (ImageButton)findViewById(R.id.imgB_All);
		imgButtons[1] = (ImageButton)findViewById(R.id.imgB_PS);
		imgButtons[2] = (ImageButton)findViewById(R.id.imgB_SVaP);
		imgButtons[3] = (ImageButton)findViewById(R.id.imgB_UHL);
		imgButtons[4] = (ImageButton)findViewById(R.id.imgB_VzS);
		
		for (int i = 0; i < imgButtons.length; i++) {
			imgButtons[i].setOnClickListener(onClickListener);
		}
		
    	ImageButton refreshButton = (ImageButton)findViewById(R.id.imgbRrefresh);
    	refreshButton.setOnClickListener(onRefreshClickListener);
	}
	
    private View.OnClickListener onClickListener = new View.OnClickListener() 
    {
    public void onClick(View v) 
    { 
    	// Each button sets the category value passed to getNews and the title; an unknown id keeps
    	// the previous ones, and the list is rebuilt with refreshNews either way.
    	switch (v.getId()){
        case R.id.imgB_All:
        	viewCategory = "";
        	windowTitle = "OS SR";
        	break;
        case R.id.imgB_PS:
        	viewCategory = "46";
        	windowTitle = "Pozemné sily";
        	break;
        case R.id.imgB_SVaP:
        	viewCategory = "7810";
        	windowTitle = "Personálny úrad";
        	break;
        case R.id.imgB_VzS:
        	viewCategory = "1310";
        	windowTitle = "Vzdušné sily";
        	break;
        case R.id.imgB_UHL:
        	viewCategory = "9356";
        	windowTitle = "5. pluk špeciálneho určenia";
        	break;
        default:
        	break;
        }
    	title.setText(windowTitle);
    	setButtonsImage(v);
    	refreshNews();
    }
};

	void setListView(){
		
		newsArrayList = new ArrayList<NewsClass>();
						
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView =  mInflater.inflate(R.layout.news_list_footer, null, false);
		lv = (ListView)findViewById(R.id.TestListView1);
		// The footer is added before setAdapter, which older ListView versions require.
		lv.addFooterView(footerView);
		
        Adapter = new NewsAdapter(this, newsArrayList);
        lv.setAdapter(Adapter);
        lv.setOnScrollListener(scrollListener);
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				// Positions at or past the list size belong to the footer row, so taps on it are
				// ignored; the detail screen gets the chosen item from the static
				// selectedNewsPosition rather than an intent extra.
				if (position<newsArrayList.size()){
					newsTask.reset();
					Intent intent = new Intent(MainActivity.this, NewsDetail.class);
					MainActivity.selectedNewsPosition = position;
					
					startActivity(intent);
				}
			}
        });
	}
	

	  
	   /**
	    * All five buttons are first set to their _cb image, then only the pressed one gets its
	    * _far image, so just one is highlighted.
	    */
	   void setButtonsImage(View v){

			imgButtons[0].setImageResource(R.drawable.ossr_cb);
			imgButtons[1].setImageResource(R.drawable.pozemne_cb);
			imgButtons[2].setImageResource(R.drawable.pu_cb);
			imgButtons[3].setImageResource(R.drawable.pluk_cb);
			imgButtons[4].setImageResource(R.drawable.vzdusne_cb);
			
			switch (v.getId()){
	        case R.id.imgB_All:
                imgButtons[0].setImageResource(R.drawable.ossr_far);
                break;
	        case R.id.imgB_PS:
                imgButtons[1].setImageResource(R.drawable.pozemne_far);
                break;
	        case R.id.imgB_SVaP:
                imgButtons[2].setImageResource(R.drawable.pu_far);
                break;
	        case R.id.imgB_VzS:
                imgButtons[4].setImageResource(R.drawable.vzdusne_far);
                break;
	        case R.id.imgB_UHL:
                imgButtons[3].setImageResource(R.drawable.pluk_far);
                break;
            default:
            	break;
			}
    }
	   /**
	    * Clears pending news and image tasks, then gives the list a new empty ArrayList, a new
	    * adapter and a new scroll listener. No page is loaded here directly; loading is left to
	    * the new listener calling loadMore.
	    */
	   public void refreshNews(){
		  
		  newsTask.reset();
		  imageTask.reset();
		  newsArrayList.clear();
		  lv.setOnScrollListener(null);
	      lv.setAdapter(null);
	      newsArrayList = new ArrayList<NewsClass>();
	      Adapter = new NewsAdapter(this, newsArrayList);
	      scrollListener = new EndlessScrollListener(this);
	      lv.setAdapter(Adapter);
	      lv.setOnScrollListener(scrollListener);
	   }
    
    private View.OnClickListener onRefreshClickListener = new View.OnClickListener() 
    {
    public void onClick(View v) 
    { 
    	// Closes the database, resets the shared alert, category and title in refreshAll, and then
    	// restarts this activity with its own intent; the new onCreate opens a new database and
    	// rebuilds the list.
    	database.close();
    	refreshAll();
		MainActivity.this.finish();
		startActivity(getIntent());
    }
};
/**
 * Checks server reachability only when online. It also clears the alert flag, the category and its
 * title, so the restarted screen shows all news under "OS SR" and may show the alert again.
 */
public void refreshAll(){
	if (IC.isAlive()){
		canReachServer = IC.isConnectedToServer("www.infoportal.example", 10);
	}
		alertShowed = false;
		viewCategory = "";
		windowTitle = "OS SR";
	}
}
