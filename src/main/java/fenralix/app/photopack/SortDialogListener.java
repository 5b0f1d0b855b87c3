/*
 * Applies a sort choice on the pack photo-selection screen; the picked index becomes sortType and
 * rebuilds the sections, so the list order must match the sort codes.
 */
package fenralix.app.photopack;

import android.content.DialogInterface;

/**
 * SortDialogListener - 포토팩 사진 선택 화면의 정렬 방식 고르기: 고른 방식으로 사진을 다시 묶는다
 */
public final class SortDialogListener implements DialogInterface.OnClickListener {
    public final PhotoPackSelectImageActivity activity;

    public SortDialogListener(PhotoPackSelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.sortType = which;
        activity.buildSectionItems(which);
        dialog.dismiss();
    }
}
