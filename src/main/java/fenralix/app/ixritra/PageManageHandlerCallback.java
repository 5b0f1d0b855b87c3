/*
 * Builds the page-management grid with one page per message, so the main thread runs other work
 * between pages. Mode 0 clears items and the grid, then sends message 0 to secondHandler. Mode 1
 * treats msg.what as a page index: it adds that page's rendered image and index, then sends the
 * next index to secondHandler. Once the index passes the last page, it messages thirdHandler
 * instead. The remaining mode makes the grid visible.
 */
package fenralix.app.ixritra;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * 페이지 관리 화면의 처리기 콜백. mode 0 은 면 그림 만들기를 시작하고(순서 목록을 처음 순서로),
 * mode 1 은 메시지 번호의 면 하나를 그려 격자에 넣고 다음 면을 부르며, mode 2 는 다 넣은 뒤
 * 격자를 보인다.
 */
public final class PageManageHandlerCallback implements Handler.Callback {

    public final IxriTraPageManageActivity activity;
    public final int mode;

    public PageManageHandlerCallback(IxriTraPageManageActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean handleMessage(Message msg) {
        IxriTraPageManageActivity a = activity;
        // Stops the chain quietly if the screen is closing or the page list is gone; returning
        // true marks the message as handled.
        if (a.isFinishing() || IxriTraCurlActivity.pages == null) {
            return true;
        }
        switch (mode) {
            case 0:
                a.items.clear();
                a.gridView.removeAllViews();
                a.secondHandler.sendEmptyMessage(0);
                break;
            case 1: {
                int index = msg.what;
                if (index >= IxriTraCurlActivity.pages.size()) {
                    a.thirdHandler.sendEmptyMessage(0);
                    break;
                }
                Bitmap bitmap = a.renderPage(IxriTraCurlActivity.pages.get(index), index);
                ImageView view = new ImageView(a);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view.setImageBitmap(bitmap);
                a.gridView.addView(view);
                // items grows in the same order as the grid's child views, and that is the order
                // the save button returns.
                a.items.add(Integer.valueOf(index));
                a.secondHandler.sendEmptyMessage(index + 1);
                break;
            }
            default:
                a.gridView.setVisibility(android.view.View.VISIBLE);
                a.gridView.requestLayout();
                break;
        }
        return true;
    }
}
