/*
 * Forwards each newly selected ViewPager2 position straight to the editor activity's
 * setCurrentPage, so the editor's current page follows swipes.
 */
package pager;

import fenralix.app.newphotobook.IxriTraEditActivity;

import androidx.viewpager2.widget.ViewPager2;

/**
 * 새 포토북 편집기의 면 넘김 알림(mode 2): 넘긴 면을 지금 면으로 한다.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final IxriTraEditActivity activity;
    public final int mode;

    public PageChangeListener(IxriTraEditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onPageSelected(int position) {
        activity.setCurrentPage(position);
    }
}
