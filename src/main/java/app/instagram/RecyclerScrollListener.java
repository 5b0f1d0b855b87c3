/*
 * Ties the photo grid's scrolling to the shared ImageLoader singleton: a settling fling pauses
 * thumbnail loading, and every other scroll state resumes it.
 */
package app.instagram;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 사진 고르기 격자의 스크롤을 받는다. 빠르게 넘기는 (SETTLING) 동안은 썸네일 불러오기를 멈추고, 멈추면 다시 잇는다.
 * mode 는 SelectImageAdapter 의 mode 와 같은 번호 (어느 화면의 격자인지).
 */
public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    public final Object host;
    public final int mode;

    public RecyclerScrollListener(Object host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        ImageLoader loader = ImageLoader.getInstance();
        // Until the singleton is initialised, scroll changes are ignored.
        if (!loader.isInited()) {
            return;
        }
        // Dragging and idle both resume, so only momentum scrolling stops loading.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            loader.pause();
        } else {
            loader.resume();
        }
    }
}
