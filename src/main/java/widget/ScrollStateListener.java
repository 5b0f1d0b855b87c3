/*
 * Callback that receives each change of scroll state.
 */
package widget;

/**
 * ScrollStateListener - 스크롤 상태가 바뀌면 불린다 (멈추면 편집 화면을 다시 그린다).
 */
public interface ScrollStateListener {

    void onScrollStateChanged(ScrollState newState);
}
