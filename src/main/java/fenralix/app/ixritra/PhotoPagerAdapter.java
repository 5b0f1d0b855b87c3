/*
 * Supplies the editor's ViewPager with a new IxriTraPageFragment for each position, wiring it to
 * the editor activity, the pager and a PhotoBook built from the shared book. getItemPosition
 * always answers POSITION_NONE, so every notifyDataSetChanged, including the one in refresh,
 * discards all fragments and rebuilds them.
 */
package fenralix.app.ixritra;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.model.IxriTra;
import model.PhotoBook;

/**
 * 포토북 편집기의 면 넘김 어댑터: 면마다 IxriTraPageFragment 를 만든다. refresh 는 모든 면을
 * 다시 그리게 한다.
 */
public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    public final IxriTraCurlActivity activity;
    public final ViewPager pager;
    public final boolean preview;
    public IxriTra book;
    public int pageCount;
    /** 편집기(IxriTraCurlActivity) 안에서 쓰일 때 true */
    public boolean curl;

    public PhotoPagerAdapter(FragmentManager fragmentManager, int pageCount, IxriTra book,
                             IxriTraCurlActivity activity, ViewPager pager, boolean preview) {
        // Only the visible fragment is moved to resumed; neighbouring fragments stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pageCount = pageCount;
        this.book = book;
        this.activity = activity;
        this.pager = pager;
        this.preview = preview;
    }

    public final void refresh() {
        if (IxriTraCurlActivity.pages != null) {
            // The count comes from the shared page list when it exists, so pages added or removed
            // there appear after refresh; otherwise the constructor's count stays.
            pageCount = IxriTraCurlActivity.pages.size();
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        IxriTraPageFragment fragment = new IxriTraPageFragment();
        fragment.pageIndex = position;
        fragment.activity = activity;
        fragment.viewPager = pager;
        fragment.pageTemplate = new PhotoBook(book);
        // The preview flag is passed to the fragment as isRestoring.
        fragment.isRestoring = preview;
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
