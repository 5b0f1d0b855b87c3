/*
 * Supplies CardPageFragment pages to a ViewPager. getItem builds a new fragment with the owner and
 * its page index. instantiateItem, which also runs when the FragmentManager restores a fragment,
 * sets the context again and records the fragment in pages; destroyItem removes it. refreshPages
 * redraws only the recorded fragments whose view exists. Only the current page is resumed, because
 * of BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package fenralix.app.longsticker;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import fenralix.app.transparentphotocard.CardPageFragment;

/**
 * PageFragmentAdapter - 편집 화면의 쪽들을 ViewPager 에 조각으로 낸다. mode 2 는 투명 포토카드
 * 편집(CardEditActivity)의 카드 쪽(CardPageFragment)이다.
 */
public final class PageFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * The page count is fixed at construction, so a different number of pages needs a new adapter.
     */
    public final int count;
    public final Context owner;
    public final ViewPager pager;
    public final int mode;
    /** 만들어져 붙어 있는 쪽들, 다시 그리기에 쓴다 */
    public final SparseArray<CardPageFragment> pages = new SparseArray<>();

    public PageFragmentAdapter(FragmentManager fm, int count, Context owner, ViewPager pager, int mode) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
        this.owner = owner;
        this.pager = pager;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return count;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        CardPageFragment fragment = new CardPageFragment();
        fragment.context = owner;
        fragment.pageIndex = position;
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CardPageFragment fragment = (CardPageFragment) super.instantiateItem(container, position);
        // A fragment restored from saved state does not go through getItem, so its context is
        // pointed at the current owner here.
        fragment.context = owner;
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the entry first keeps refreshPages from touching a fragment whose view is being
        // torn down.
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    /** 화면이 있는 쪽들을 다시 그린다 */
    public void refreshPages() {
        for (int i = 0; i < pages.size(); i++) {
            CardPageFragment fragment = pages.valueAt(i);
            // A fragment whose view has not been built yet has a null rootLayout and is skipped.
            if (fragment.rootLayout != null) {
                fragment.showCard();
            }
        }
    }
}
