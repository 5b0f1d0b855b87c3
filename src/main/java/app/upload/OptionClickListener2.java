/*
 * One click handler serves the option dialog's close action and its product and text rows, and
 * mode tells them apart.
 */
package app.upload;

import android.view.View;

import fenralix.app.newphotobook.IxriTraProduct;

/**
 * 옵션 고르기 창(IxriTraOptionDialog)의 클릭: mode 0 은 닫기, 1/2 는 상품 줄(버튼/줄)로 그 상품을
 * 고르고, 3/4 는 글자 줄(버튼/줄)을 고른다. 줄 번호는 눌린 뷰의 tag.
 */
public final class OptionClickListener2 implements View.OnClickListener {

    public final IxriTraOptionDialog dialog;
    public final int mode;

    public OptionClickListener2(IxriTraOptionDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            dialog.dismiss();
            return;
        }
        // The view tag must hold an Integer row index, or the cast fails. For modes 1 and 2 it
        // also indexes bookData.products, so the tags and the product order must agree. Modes 3
        // and 4 leave product unchanged and only call selectOption.
        int index = ((Integer) view.getTag()).intValue();
        if (mode == 1 || mode == 2) {
            dialog.product = (IxriTraProduct) dialog.bookData.products.get(index);
        }
        dialog.selectOption(index);
    }
}
