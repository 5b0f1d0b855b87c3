/*
 * One click listener with two unrelated jobs, chosen by mode. Mode 0 removes value from
 * SelectionStore.selectedItems and refreshes the picker's thumbnails and grid. Mode 1 lists the
 * design labels. On a choice, it copies that BookCover's background, label and style into the
 * dialog, updates the label text and queues two load messages.
 */
package fenralix.app.ixritra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.model.BookCover;
import app.model.SelectedItem;
import fenralix.app.R;
import model.SelectionStore;

/**
 * mode 0: 사진 고르기 아래 썸네일의 지우기 단추(owner 는 PhotoSelectMainActivity, value 는 그
 * SelectedItem) - 고른 목록에서 뺀다.
 * mode 1: 페이지 디자인 고르기(IxriTraPageDialog)의 디자인 이름표(value 는 이름표 목록) - 목록을
 * 띄우고 고른 디자인의 배경으로 격자를 다시 채운다.
 */
public final class PhotoRemoveListener implements View.OnClickListener {

    public final Object owner;
    public final Object value;
    public final int mode;

    public PhotoRemoveListener(Object owner, Object value, int mode) {
        this.owner = owner;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            PhotoSelectMainActivity a = (PhotoSelectMainActivity) owner;
            // remove relies on SelectedItem equality to find the entry; if the entry is absent the
            // list is unchanged, but the views still refresh.
            SelectionStore.selectedItems.remove((SelectedItem) value);
            a.refreshThumbnails();
            a.photoAdapter.notifyDataSetChanged();
            return;
        }
        final IxriTraPageDialog dialog = (IxriTraPageDialog) owner;
        String[] labels = (String[]) value;
        new AlertDialog.Builder(dialog.getContext())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // which indexes mergedItems directly, so the labels must be in the same
                        // order as mergedItems.
                        BookCover item = (BookCover) dialog.mergedItems.get(which);
                        dialog.selectedItem = item;
                        dialog.selectedBackground = item.backgroundName;
                        dialog.selectedLabel = item.label;
                        dialog.style = item.style;
                        ((TextView) dialog.findViewById(R.id.tv_design_label)).setText(item.label);
                        d.dismiss();
                        // Both messages are queued in this order and run after the click returns,
                        // 2 before 0.
                        dialog.loadHandler.sendEmptyMessage(2);
                        dialog.loadHandler.sendEmptyMessage(0);
                    }
                })
                .show();
    }
}
