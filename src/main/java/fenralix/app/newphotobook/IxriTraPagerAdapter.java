/*
 * Supplies ViewPager2 with one IxriTraEditorActivity fragment per page, each given its pageIndex
 * and the edit activity. Item ids combine dataVersion and position, so raising dataVersion
 * invalidates every existing fragment id.
 */
package fenralix.app.newphotobook;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 새 포토북 편집기의 면 넘김 어댑터: 면마다 IxriTraEditorActivity 조각을 만든다. 책이나 면 수가
 * 바뀌면 dataVersion 을 올려 조각을 새로 만들게 한다.
 */
public final class IxriTraPagerAdapter extends FragmentStateAdapter {

    public final FragmentActivity activity;
    public final IxriTraEditActivity editActivity;
    public final ViewPager2 pager;
    public IxriTra book;
    public int pageCount;
    public long dataVersion;

    public IxriTraPagerAdapter(FragmentActivity activity, int pageCount, IxriTraEditActivity editActivity,
                               IxriTra book, ViewPager2 pager) {
        super(activity);
        this.activity = activity;
        this.pageCount = pageCount;
        this.editActivity = editActivity;
        this.book = book;
        this.pager = pager;
    }

    @Override
    public Fragment createFragment(int position) {
        IxriTraEditorActivity fragment = new IxriTraEditorActivity();
        fragment.pageIndex = position;
        fragment.currentPreviewPage = editActivity;
        return fragment;
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }

    @Override
    public long getItemId(int position) {
        // Example: dataVersion 2 and position 5 give 20005. Positions must stay below 10000 for
        // containsItem to decode them.
        return dataVersion * 10000L + position;
    }

    @Override
    public boolean containsItem(long itemId) {
        // Reverses getItemId: 20005 matches only while dataVersion is 2 and pageCount exceeds 5,
        // so ids from an older version are dropped.
        return itemId / 10000L == dataVersion && itemId % 10000L < pageCount;
    }

    /** 지금 보이는 면의 조각, 아직 없으면 null */
    public final IxriTraEditorActivity getCurrentFragment() {
        // FragmentStateAdapter tags its fragments with "f" plus the item id, so the lookup uses
        // the id of the current item.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + getItemId(pager.getCurrentItem()));
        return fragment instanceof IxriTraEditorActivity ? (IxriTraEditorActivity) fragment : null;
    }
}
