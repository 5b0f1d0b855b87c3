/*
 * Drives the editor's automatic correction and small UI updates through Handler messages. Each
 * instance is bound to one mode at construction and ignores the message itself. Mode 0 moves to
 * the next page with photos. Mode 1 chains into a fresh mode-0 handler while auto mode and busy
 * are both set. Both modes fall back to finishAutoEdit, which clears the flags, marks the book
 * auto-edited and redraws. The remaining modes write a preference and show a toast, re-enable page
 * changes, or update the page counter.
 */
package fenralix.app.newphotobook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.content.ImageUtils;

/**
 * 새 포토북 편집기의 처리기; mode 가 할 일을 정한다.
 * 0 자동 보정: 사진이 있는 다음 면으로 넘겨 보정을 잇는다, 1 자동 보정 한 단계를 마친다(자동이면
 * 다음 면, 아니면 보정 화면을 닫는다), 2 자동 보정 안내를 한 번 보인다, 3 면 넘김 단추를 다시 쓸 수
 * 있게 한다, 4 쪽 번호를 새로 쓴다.
 */
public final class PageMessageHandler extends Handler {

    public final IxriTraEditActivity activity;
    public final int mode;

    public PageMessageHandler(IxriTraEditActivity activity, Looper looper, int mode) {
        super(looper);
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Without an explicit looper the handler runs on the main thread.
     */
    public PageMessageHandler(IxriTraEditActivity activity, int mode) {
        this(activity, Looper.getMainLooper(), mode);
    }

    @Override
    public void handleMessage(Message msg) {
        IxriTraEditActivity a = activity;
        if (a.isFinishing()) {
            return;
        }
        switch (mode) {
            case 0:
                // The search starts after the current page; from page 3 of 8, pages 4 to 7 are
                // checked, and the first one with photos becomes current.
                for (int k = a.currentPage + 1; k < IxriTraEditActivity.pageList.size(); k++) {
                    IxriTraPage page = (IxriTraPage) IxriTraEditActivity.pageList.get(k);
                    if (!page.photos.isEmpty()) {
                        a.currentPage = k;
                        a.nStartEditPos = 0;
                        // Returning here leaves the flags set, so the correction continues on that
                        // page.
                        a.resumeAutoEdit(1);
                        return;
                    }
                }
                finishAutoEdit(a);
                break;
            case 1:
                if (a.m_AutoEdit && a.m_Busy) {
                    new PageMessageHandler(a, 0).sendEmptyMessage(0);
                } else {
                    finishAutoEdit(a);
                }
                break;
            case 2:
                ImageUtils.setIntPref(a, "ixritra_autoedit_guide", 1);
                Toast.makeText(a, "자동 보정을 누르면 얼굴에 맞춰 사진을 자동으로 맞춥니다.", Toast.LENGTH_LONG).show();
                break;
            case 3:
                a.m_bEnableChangePage = true;
                break;
            default:
                // The counter is 1-based: currentPage 0 with 12 pages reads 1 / 12.
                if (a.pageNumText != null && IxriTraEditActivity.pageList != null) {
                    a.pageNumText.setText((a.currentPage + 1) + " / " + IxriTraEditActivity.pageList.size());
                }
                break;
        }
    }

    private static void finishAutoEdit(IxriTraEditActivity a) {
        a.m_AutoEdit = false;
        a.m_Busy = false;
        a.nStartEditPos = 0;
        if (IxriTraEditActivity.bookData != null) {
            IxriTraEditActivity.bookData.autoEdited = true;
        }
        if (a.layerLayout != null) {
            a.layerLayout.setVisibility(View.GONE);
        }
        a.refreshCurrentPage();
    }
}
