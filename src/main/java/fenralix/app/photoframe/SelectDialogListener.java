/*
 * Handles a pick in one of the frame select screen's list dialogs. Kind 0 takes a size name, and
 * any other kind takes a design from the shared frame list; both refresh the view and close.
 */
package fenralix.app.photoframe;

import android.content.DialogInterface;

/**
 * SelectDialogListener - 포토액자 고르기의 목록 대화상자. 0: 고른 크기로 바꾸고 그 크기의 액자들로
 * 다시 거른다. 1: 고른 액자로 바꾼다.
 */
public final class SelectDialogListener implements DialogInterface.OnClickListener {
    public final PhotoFrameSelectActivity activity;
    public final int kind;

    public SelectDialogListener(PhotoFrameSelectActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            activity.m_strSizeType = activity.m_strSizeNames[which];
            // Filtering runs before updateView, so the view shows the frames of the new size.
            activity.filterFrames();
        } else {
            // which indexes the static m_arFrames, so the dialog's items must be in that list's
            // order.
            activity.currentDesign = PhotoFrameSelectActivity.m_arFrames.get(which);
        }
        activity.updateView();
        dialog.dismiss();
    }
}
