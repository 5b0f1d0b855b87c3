/*
 * Finds the dialog's current page in the static IxriTraCurlActivity.pages list and rebuilds it
 * through LayoutDialog.relayout. The new page is written back at the same position, photos are
 * synced again and the dialog is marked dirty. That dirty mark makes DismissListener refresh the
 * pager when the dialog closes.
 */
package fenralix.app.ixritra;

import android.view.View;

import app.model.BookCover;
import app.model.BookPage;
import fenralix.app.R;

/**
 * 페이지 디자인 고르기(IxriTraPageDialog)의 클릭. mode 0 은 디자인 이름 단추(이름표 목록을
 * 연다), mode 1 은 속지 배치 그림(태그가 배치 번호), mode 2 는 커버/프롤로그/에필로그 배경
 * 그림(태그가 pageItems 위치)이다. 1, 2 는 지금 면을 고른 것으로 바꾸고 창을 닫는다.
 */
public final class CartCheckListener implements View.OnClickListener {

    public final IxriTraPageDialog dialog;
    public final int mode;

    public CartCheckListener(IxriTraPageDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            dialog.findViewById(R.id.tv_design_label).performClick();
            return;
        }
        // For modes 1 and 2 the tag must be an Integer, or this cast throws.
        int tag = (Integer) v.getTag();
        BookPage page = dialog.pageParams;
        int position = IxriTraCurlActivity.pages.indexOf(page);
        // If the page is no longer in the list, nothing is changed and the dialog just closes.
        if (position < 0) {
            dialog.dismiss();
            return;
        }
        BookPage changed;
        if (mode == 1) {
            // A layout change keeps the style of the design picked in this dialog if there is one,
            // otherwise the page's own.
            int style = dialog.selectedItem != null ? dialog.selectedItem.style : page.style;
            changed = LayoutDialog.relayout(dialog.activity, page, tag, dialog.selectedBackground, style);
        } else {
            BookCover item = (BookCover) dialog.pageItems.get(tag);
            dialog.selectedItem = item;
            dialog.selectedBackground = item.backgroundName;
            dialog.selectedLabel = item.label;
            // A design change keeps the page's layout number (page.index) and remembers the chosen
            // item, so that a later layout pick uses its background and style.
            changed = LayoutDialog.relayout(dialog.activity, page, page.index, item.backgroundName, item.style);
        }
        IxriTraCurlActivity.pages.set(position, changed);
        LayoutDialog.syncPhotos(dialog.activity);
        dialog.dirty = true;
        // The handler is told only after the list and the dialog state are updated.
        dialog.clickHandler.sendEmptyMessage(0);
    }
}
