/*
 * Touch listener whose behaviour is chosen by a mode number and whose target object is cast to a
 * different type per mode. Mode 0 refreshes MainHomeActivity's search history list on touch; mode
 * 1 shows or hides the home bottom bar from the vertical direction of a drag; any other mode works
 * on a com.google.android.material.textfield.i target and its timing fields. onTouch always
 * returns false, so the touched view still receives and handles the event.
 */
package fenralix.app;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.download.ItemAdapter;

/**
 * The target's runtime type must fit the mode, or the cast in onTouch throws ClassCastException.
 */
public final class ViewTouchHandler implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public ViewTouchHandler(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                MainHomeActivity mainHomeActivity = (MainHomeActivity) this.target;
                // History is reloaded from the local database on every touch event, not cached.
                ArrayList r0 = mainHomeActivity.localDb.loadSearchHistory();
                // With an empty history the layout's visibility is left unchanged rather than
                // hidden.
                if (!r0.isEmpty()) {
                    mainHomeActivity.searchHistoryLayout.setVisibility(View.VISIBLE);
                    ItemAdapter itemAdapter = mainHomeActivity.searchAdapter;
                    // The adapter's items are cast to ArrayList and replaced in place, so the
                    // adapter keeps the same list object; notifyDataSetChanged then redraws it.
                    ArrayList arrayList = (ArrayList) itemAdapter.items;
                    arrayList.clear();
                    arrayList.addAll(r0);
                    itemAdapter.notifyDataSetChanged();
                    break;
                }
                break;
            case 1:
                MainHomeActivity mainHomeActivity2 = (MainHomeActivity) this.target;
                int selectedItemId = mainHomeActivity2.bottomNav.getSelectedItemId();
                // On these tabs the bottom bar stays visible; elsewhere it hides while scrolling up
                if (R.id.bn_main_go_to_cart == selectedItemId || ((R.id.delivery_menu == selectedItemId && mainHomeActivity2.cartMenuId == R.id.bn_main_go_to_cart) || R.id.bn_main_go_to_mypage == selectedItemId)) {
                    mainHomeActivity2.setBottomBarVisible(Boolean.TRUE);
                } else {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // The finger's Y at touch-down is the reference for every following MOVE;
                        // it is not updated during the move, so the direction is measured from the
                        // start of the touch.
                        mainHomeActivity2.scrollOffset = motionEvent.getY();
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        // Screen Y grows downward, so a positive difference means the finger moved
                        // up: down at 500 then move to 480 gives 20 > 0 and hides the bar; moving
                        // to 520 gives -20 and shows it, unless homeVisible is false, which hides
                        // it either way.
                        if ((mainHomeActivity2.scrollOffset - motionEvent.getY() > 0.0f) || !mainHomeActivity2.homeVisible) {
                            mainHomeActivity2.setBottomBarVisible(Boolean.FALSE);
                        } else {
                            mainHomeActivity2.setBottomBarVisible(Boolean.TRUE);
                        }
                    }
                }
                break;
            default:
                com.google.android.material.textfield.i iVar = (com.google.android.material.textfield.i) this.target;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Milliseconds since the time stored in o by the previous ACTION_UP.
                    long currentTimeMillis = System.currentTimeMillis() - iVar.o;
                    // A gap outside 0–300 ms, e.g. 500 ms, sets m to false before u() runs; a gap
                    // of 150 ms leaves m unchanged. A negative gap from a clock change also counts
                    // as outside.
                    if (!(currentTimeMillis >= 0 && currentTimeMillis <= 300)) {
                        iVar.m = false;
                    }
                    // After u() runs, m is set back to true and o is restamped, so the next
                    // release is timed from this one.
                    iVar.u();
                    iVar.m = true;
                    iVar.o = System.currentTimeMillis();
                    break;
                }
                break;
        }
        // Returning false never consumes the event.
        return false;
    }
}
