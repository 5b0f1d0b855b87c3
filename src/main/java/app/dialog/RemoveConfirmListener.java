/*
 * Long-pressing a font row first records that font as the picker's selection, then shows a yes/no
 * dialog. Its dismiss is handed to DismissHandler 23 with this listener as owner.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import app.instagram.DismissHandler;
import app.upload.ConfirmDialog;

/**
 * RemoveConfirmListener - 글꼴 목록의 줄을 길게 누르면 그 글꼴을 고르고 지울지 묻는다. 확인하면
 * DismissHandler 23 이 목록에서 지운다.
 */
public final class RemoveConfirmListener implements AdapterView.OnItemLongClickListener {
    public final FontPickerDialog picker;

    public RemoveConfirmListener(FontPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before asking, so the dismiss handler knows which font to remove.
        picker.selectedItem = picker.listAdapter.items.get(position);
        ConfirmDialog dialog = new ConfirmDialog(picker.getContext(), "선택한 글꼴을 삭제하시겠습니까?", "예", "아니오");
        dialog.show();
        dialog.setOnDismissListener(new DismissHandler(this, 23));
        // Returning true consumes the long press, so the row's plain click does not also fire.
        return true;
    }
}
