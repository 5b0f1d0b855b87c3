/*
 * Shows a share list in a scroll view that sends its messages to messageHandler. The back and OK
 * buttons are handled by ShareListCloseListener with modes 0 and 1. onCreate calls refreshList
 * once to set hasMore and the waiting view.
 */
package fenralix.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;

import handler.HandlerCallback;
import fenralix.app.utils.gsScrollView;

public class ShareListActivity extends BaseActivity {
	
	public Integer pageNo = 1;
	public boolean hasMore = false;
	public final ArrayList items = new ArrayList();
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_share_list);
		
		LinearLayout listLayout = (LinearLayout) findViewById(R.id.faq_repairOrderList);
		gsScrollView scrollView = (gsScrollView) findViewById(R.id.faq_sc);
		// messageHandler is declared at the end of the class, but as a field initializer it is
		// already set when onCreate runs.
		scrollView.setHandler(messageHandler); //핸들러를 설정한다.
		
		@SuppressWarnings("unused")
		Hashtable dragHashtable = new Hashtable();
		
		findViewById(R.id.btn_back).setOnClickListener(new ShareListCloseListener(this, 0));
		findViewById(R.id.btn_ok).setOnClickListener(new ShareListCloseListener(this, 1));

		// items is still empty here, so this call hides the layWait view and leaves hasMore false.
		this.refreshList();
	}

	@Override
	public final void onBackPressed() {
		// A back press only finishes this activity.
		finish();
	}
	
	public final void refreshList(){
		this.hasMore = false;
    	// An empty list hides the waiting indicator and returns with hasMore false.
    	if(this.items.size() == 0){
    		findViewById(R.id.layWait).setVisibility(View.GONE);
    		return;
    	}
    	
    	if(this.items.size() > 0){
    		if(this.items.get(0) == null){
    			TextView messageView = (TextView) LayoutInflater.from(this).inflate(R.layout.photo_share_list_item_text, null).findViewById(R.id.tv_message);
    			throw null;
    		} else {
    			throw new ClassCastException();
    		}
    	}
    	
    	if(this.items.size() < 15){
    		this.hasMore = false;
    		return;
    	}
    	
    	this.hasMore = true;
    	return;
    		
	}
	
	public final Handler messageHandler = new Handler(new HandlerCallback(this, 7));
}
