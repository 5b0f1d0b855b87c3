/*
 * Keeps the photobook page order list in step with drag moves on the page manager's grid; kinds
 * other than 10 ignore the callback.
 */
package callbacks;

import android.app.Activity;

/**
 * ActivityCallback - 화면에 묶인 콜백; kind 가 어떤 콜백인지 정한다 (10: 포토북 페이지 순서 바꾸기,
 * 21: 폰케이스 선택 화면, 23: 공통 베이스 화면).
 */
public final class ActivityCallback implements com.morako.ui.dragablegrid.DraggableGridView.OnRearrangeListener {

    public final Activity activity;

    public final int kind;

    public ActivityCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** kind 10: 포토북 페이지 관리 격자에서 oldIndex 의 면을 newIndex 로 옮겼다 - 면 순서 목록을 맞춘다 */
    @Override
    public void onRearrange(int oldIndex, int newIndex) {
        if (kind == 10) {
            java.util.ArrayList items = ((fenralix.app.ixritra.IxriTraPageManageActivity) activity).items;
            if (oldIndex >= 0 && oldIndex < items.size() && newIndex >= 0 && newIndex < items.size()) {
                // Removing first shifts later items down, so moving [A,B,C,D] from 0 to 2 gives
                // [B,C,A,D]; both indexes are checked against the old size, and an out-of-range
                // move changes nothing.
                items.add(newIndex, items.remove(oldIndex));
            }
        }
    }
}
