/*
 * Drives the staged loading of an IxriTraPageDialog host, with the behaviour of each instance
 * fixed by the mode given at construction. Mode 0 waits for the host's page container to be laid
 * out, then starts loading. Mode 1 steps through loading: hide the waiting views, fill the grid,
 * or show the waiting views again. Any other mode shows a progress count and signals the host's
 * loadHandler once the last item arrives.
 */
package fenralix.app.ixritra;

import fenralix.app.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

public  final class IxriTraLoadingHandler implements Handler.Callback {
    
	public final int mode;
    public final IxriTraPageDialog host;

	public IxriTraLoadingHandler(IxriTraPageDialog activity, int mode) {
    	this.mode = mode;
		this.host = activity;
	}

	@Override
	public final boolean handleMessage(Message message) {
        switch (this.mode) {
            case 0: {
                // A width of zero or less means the container has not been measured yet, so
                // message 0 is posted again to the host's initHandler after 50 ms instead of
                // loading into an empty area.
                if (host.pageContainer.getWidth() <= 0) {
                	host.initHandler.sendEmptyMessageDelayed(0, 50L);
                } else {
                	host.loadHandler.sendEmptyMessage(0);
                }
                
                return true;
            }

            case 1: {
            	int what = message.what;
            	
    			// Step 0 hides the waiting indicators and immediately queues step 1, which fills
    			// the grid.
    			if(what == 0) {
    				host.findViewById(R.id.ll_page_waiting).setVisibility(View.GONE);
    				host.findViewById(R.id.pb_progress).setVisibility(View.GONE);
    				host.loadHandler.sendEmptyMessage(1);
    			}
    			else if(what == 1) {
    				IxriTraPageDialog.populateGrid(host);
    			}
    			else if(what == 2) {
    				host.findViewById(R.id.ll_page_waiting).setVisibility(View.VISIBLE);
    				host.findViewById(R.id.pb_progress).setVisibility(View.VISIBLE);
    				host.findViewById(R.id.pb).setVisibility(View.GONE);
    				// Pending click message 0 is dropped while the waiting views are shown again.
    				host.clickHandler.removeMessages(0);
    			}
    	
                return true;
            }

            default: { 
    			int what = 0;
    			
    			// When pageType is not 0 the total is the number of page items; when it is 0 the
    			// total is 11 for every layoutType.
    			if(host.pageParams.pageType != 0) {
    				((TextView)host.findViewById(R.id.tv_info)).setText("포토북 디자인을 불러오는 중입니다 ("+message.what+"/"+host.pageItems.size()+")");
    			} else {
    				if(	 (host.pageParams.layoutType == 3) ||
    					 (host.pageParams.layoutType == 2) ||
    					 (host.pageParams.layoutType == 5) ||
    					 (host.pageParams.layoutType == 8) ||
    					 (host.pageParams.layoutType == 6)) {
    					((TextView)host.findViewById(R.id.tv_info)).setText("포토북 디자인을 불러오는 중입니다 ("+message.what+"/11)");
    					what = 11;
    				} else {
    					((TextView)host.findViewById(R.id.tv_info)).setText("포토북 디자인을 불러오는 중입니다 ("+message.what+"/11)");
    					what = 11;
    				}
    			}
    			
	    		int msg = message.what;
	    		
	    		//모두 불러오면 로딩 종료 처리
	        	if((msg == what) && (host.pageParams.pageType == 0)) {
	        		host.loadHandler.sendEmptyMessage(2);
	        	} else if((msg == host.pageItems.size()) && host.pageParams.pageType != 0) {
	        		host.loadHandler.sendEmptyMessage(2);
	        	}
    	        // Returning false lets the Handler's own handleMessage run after this callback.
    	        return false;
            }
        }
    }
}
