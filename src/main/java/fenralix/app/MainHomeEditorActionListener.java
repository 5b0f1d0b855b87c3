/*
 * Runs the home screen's search and hides its history list when the keyboard's search action
 * fires.
 */
package fenralix.app;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 키보드 검색 버튼 처리
 */
public final class MainHomeEditorActionListener implements TextView.OnEditorActionListener {

    public final MainHomeActivity activity;

    public MainHomeEditorActionListener(MainHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.performSearch();
            activity.hideSearchHistory();
        }
        // Returns false for every action ID, leaving the action unconsumed so the system's default
        // handling still runs.
        return false;
    }
}
