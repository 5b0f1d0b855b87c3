/*
 * Narrows ViewPager's three-method listener to one method. The scroll callbacks get empty
 * defaults, which leaves onPageSelected as the only abstract method, so a lambda can implement the
 * interface.
 */
package pager;

import androidx.viewpager.widget.ViewPager;

/**
 * PageSelectListener - 쪽 넘김 화면이 쪽이 바뀐 것만 받는 ViewPager 리스너
 */
public interface PageSelectListener extends ViewPager.OnPageChangeListener {

    @Override
    void onPageSelected(int position);

    /** 넘기는 중의 위치는 쓰지 않는다 */
    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /** 넘김 상태 변화는 쓰지 않는다 */
    @Override
    default void onPageScrollStateChanged(int state) {
    }
}
