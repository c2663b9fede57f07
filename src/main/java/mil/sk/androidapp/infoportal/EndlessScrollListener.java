/*
 * Starts loading the next page when the list is scrolled near its end. loading starts true and is
 * cleared only when the item count grows past previousTotal, so a new request waits until the last
 * one has added items. reset sets previousTotal back to zero for a list that starts over.
 */
package mil.sk.androidapp.infoportal;

import android.content.Context;
import android.widget.AbsListView;

public class EndlessScrollListener implements AbsListView.OnScrollListener {

    private int visibleThreshold;
    private int previousTotal;
    private boolean loading;
    Context context;
	public EndlessScrollListener(Context context) {
        this.visibleThreshold = 2;
        this.previousTotal = 0;
        this.loading = true;
        this.context = context;
	}
	
	public void reset(){
		previousTotal = 0;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: 10 items, 5 visible and first visible item 4 give 10 - 5 = 5 <= 4 + 2 = 6, so
        // loadMore runs and loading is set again.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // blizko konca zoznamu - nacitaju sa dalsie novinky
        	loading = true;
            
            MainActivity.loadMore(context);
            
        }
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
