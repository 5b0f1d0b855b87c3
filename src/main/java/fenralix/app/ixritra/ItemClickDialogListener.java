/*
 * Click handler for list and confirm dialogs, where mode picks what a click does. In modes 4, 5,
 * 9, 10 and 11 the clicked index becomes the owner screen's sort order, the list scrolls to the
 * top and is rebuilt. In modes 6 and 7 the index becomes the selected product and the gallery
 * moves to it. Every other mode closes the dialog and finishes the IxriTraCurlActivity without a
 * transition animation. The owner must be the screen type each mode casts to.
 */
package fenralix.app.ixritra;

import android.content.DialogInterface;

import fenralix.app.photoprint.id.SelectMainActivity;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import fenralix.app.photoprint.polaroid.ProductPolaroidSelectActivity;
import fenralix.app.photoprint.square.ProductSquareSelectActivity;

/**
 * 포토북 편집기의 "편집을 종료하시겠습니까?" 에서 "예"(mode 2): 창을 닫고 편집기를 끝낸다.
 * 목록 고르기 (owner 는 그 화면): mode 4 증명사진 사진 고르기의 정렬, mode 5 같은 사진 여러 장 고르기의 정렬
 * (고른 정렬로 목록을 다시 만든다), mode 9 스티커, 10 알루미늄 액자, 11 대형 인화의 정렬, mode 6 폴라로이드 디자인, mode 7 정사각 사이즈 (고른 상품으로 갤러리를 옮긴다).
 */
public final class ItemClickDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final IxriTraCurlActivity activity;

    public ItemClickDialogListener(int mode, IxriTraCurlActivity activity) {
        this.mode = mode;
        this.activity = activity;
        // The editor is stored both as activity and as owner, so switch modes that cast owner
        // still work with this constructor.
        this.owner = activity;
    }

    public final Object owner;

    public ItemClickDialogListener(int mode, Object owner) {
        this.mode = mode;
        // With this constructor there is no editor, so only the modes handled in the switch, which
        // all return early, may be used.
        this.activity = null;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 4: {
                SelectMainActivity a = (SelectMainActivity) owner;
                // which is the clicked row; it is stored first and then passed on to rebuild the
                // list, so the screen remembers the order it is showing.
                a.lastPosition = which;
                a.photoRecycler.scrollToPosition(0);
                a.buildList(which);
                return;
            }
            case 5: {
                SelectMainDuplicationActivity a = (SelectMainDuplicationActivity) owner;
                a.sortOrder = which;
                a.photoRecyclerView.scrollToPosition(0);
                a.rebuildList(which);
                return;
            }
            case 6: {
                ProductPolaroidSelectActivity a = (ProductPolaroidSelectActivity) owner;
                a.currentIndex = which;
                // The gallery may not exist yet, so only the stored index is updated in that case.
                if (a.gallery != null) {
                    a.gallery.setSelection(which);
                }
                return;
            }
            case 9: {
                // 스티커 사진 고르기의 정렬: 고른 정렬로 목록을 다시 만든다
                fenralix.app.sticker.StickerSelectImageActivity a = (fenralix.app.sticker.StickerSelectImageActivity) owner;
                a.sortMode = which;
                a.groupRecyclerView.scrollToPosition(0);
                a.buildGroupItems(which);
                return;
            }
            case 10: {
                // 알루미늄 액자 사진 고르기의 정렬
                fenralix.app.aluminum.AluminumSelectImageActivity a = (fenralix.app.aluminum.AluminumSelectImageActivity) owner;
                a.selectedSort = which;
                a.thumbnailList.scrollToPosition(0);
                a.applySortOrder(which);
                return;
            }
            case 11: {
                // 대형 인화 사진 고르기의 정렬
                fenralix.app.bigprint.BigPrintSelectImageActivity a = (fenralix.app.bigprint.BigPrintSelectImageActivity) owner;
                a.sortIndex = which;
                a.photoRecyclerView.scrollToPosition(0);
                a.groupPhotos(which);
                return;
            }
            case 7: {
                ProductSquareSelectActivity a = (ProductSquareSelectActivity) owner;
                a.selectedPosition = which;
                if (a.gallery != null) {
                    a.gallery.setSelection(which);
                }
                return;
            }
        }
        // Reached for any mode not handled above, mode 2 included: closes the dialog and ends the
        // editor.
        dialog.dismiss();
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
