/*
 * Handles a tap on a row of the background picker. It copies the chosen BackgroundItem's file name
 * into the card on the edit screen's current page, marks that card modified, records the index in
 * the dialog and closes it.
 */
package app.upload;

import android.view.View;

import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.transparentphotocard.CardEditActivity;
import fenralix.app.transparentphotocard.CardPage2;

/**
 * 투명 포토카드 배경 고르기 창(ListPickerDialog)의 목록 클릭: 뷰의 tag 순번의 배경을 지금 카드의
 * 배경으로 두고 창을 닫는다 (닫히면 편집 화면이 카드를 다시 그린다).
 */
public final class CardClickListener implements View.OnClickListener {

    public final ListPickerDialog dialog;

    public CardClickListener(ListPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must be the row position as an Integer. For example, tag 3 selects
        // items.get(3), sets selectedIndex to 3 and uses that item's fileName.
        int position = ((Integer) view.getTag()).intValue();
        BackgroundItem item = (BackgroundItem) dialog.items.get(position);
        dialog.selectedIndex = position;
        CardEditActivity activity = dialog.listener;
        // cards is a static list on CardEditActivity indexed by the activity's currentPage. The
        // cast expects a CardPage2 at that index.
        CardPage2 card = (CardPage2) CardEditActivity.cards.get(activity.currentPage);
        card.background = item.fileName;
        card.modified = true;
        dialog.dismiss();
    }
}
