/*
 * Runs when the sticker photo picker's cancel confirmation closes. If the user did not confirm,
 * nothing happens. Otherwise it builds the next screen's intent from kind, clears the shared photo
 * selection and the static sticker book, and replaces the picker with the new screen.
 */
package fenralix.app.sticker;

import android.content.DialogInterface;
import android.content.Intent;

import app.upload.ConfirmDialog;
import fenralix.app.MainHomeActivity;
import fenralix.app.magnet.MagnetDesignSelectActivity;
import fenralix.app.sticker.smattok.SmarttokDesignSelectActivity;
import fenralix.app.sticker.tincase.StickerTincaseDesignSelectActivity;
import model.SelectionStore;

/**
 * ImageSelectEvent - 스티커 사진 선택 화면의 편집 취소 확인이 닫힐 때. 확인했으면 선택을 비우고
 * kind 에 따라 간다: 0 메인, 1 틴케이스 디자인 선택, 2 스마트톡 디자인 선택, 3 자석 디자인 선택,
 * 4 스티커 디자인 선택.
 */
public final class ImageSelectEvent implements DialogInterface.OnDismissListener {
    public final StickerSelectImageActivity activity;
    public final int kind;

    public ImageSelectEvent(StickerSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!((ConfirmDialog) dialog).confirmed) {
            return;
        }
        // Read before the switch because stickerBook is set to null further down, and the intents
        // still need the type. stickerBook must be non-null at this point.
        int productType = StickerSelectImageActivity.stickerBook.productType;
        Intent intent;
        switch (kind) {
            case 0:
                intent = new Intent(activity, MainHomeActivity.class);
                break;
            case 1:
                intent = new Intent(activity, StickerTincaseDesignSelectActivity.class);
                intent.putExtra("Product", productType);
                // Type 9 maps to "small", type 10 to "middle", and every other type to "large".
                intent.putExtra("selcategorycode", productType == 9 ? "small" : productType == 10 ? "middle" : "large");
                break;
            case 2:
                intent = new Intent(activity, SmarttokDesignSelectActivity.class);
                intent.putExtra("Product", productType);
                break;
            case 3:
                intent = new Intent(activity, MagnetDesignSelectActivity.class);
                intent.putExtra("Product", productType);
                break;
            default:
                intent = new Intent(activity, StickerDesignSelectActivity.class);
                intent.putExtra("Product", productType);
                break;
        }
        // Cleared after the intent is built and before the next screen starts, so that screen
        // starts with no selection.
        SelectionStore.selectedItems.clear();
        StickerSelectImageActivity.stickerBook = null;
        activity.startActivity(intent);
        activity.finish();
        // Zero animation resources turn off the transition.
        activity.overridePendingTransition(0, 0);
    }
}
