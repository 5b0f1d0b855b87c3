/*
 * Handles dismissals of dialogs opened by PrintOptionDismissHandler's case 3, reaching the
 * activity through owner. Kind 0 turns the face-check preference off and moves to price. Any other
 * kind expects a PhotoOptionDialog: a save moves on, and cancelling replaces this screen with
 * PrintOption1Activity. It mirrors PrintOptionNestedHandler but with one owner link and callback
 * kind 3.
 */
package fenralix.app.photoprint;

import app.model.PhotoItem;

import app.upload.PhotoOptionDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

// PrintOptionDismissHandler에서 띄운 메뉴 안내·사진 옵션 다이얼로그의 닫힘을 처리한다.
public final class PrintOptionResultHandler implements DialogInterface.OnDismissListener {

    public final int kind;
    public final PrintOptionDismissHandler owner;

    public PrintOptionResultHandler(PrintOptionDismissHandler owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            default:
            // 사진옵션에서 저장했으면 결제 또는 화면 갱신으로 진행하고,
            // 저장하지 않았으면 첫 번째 옵션 화면으로 돌려보낸다.
            {
                PhotoOptionDialog dlg = (PhotoOptionDialog) dialog;
                if (dlg.confirmed) {
                    // skipToPrint goes straight to price without marking the item.
                    if (dlg.skipToPrint) {
                        owner.activity.showPriceThen(owner.activity.printInfo);
                    } else {
                        ((PhotoItem) owner.activity.printInfo.itemList.get(owner.activity.selectedIndex)).sizeChanged = true;
                        // runOnUiThread runs the callback at once on the UI thread or posts it
                        // otherwise; kind 3 picks its branch.
                        owner.activity.runOnUiThread(new DismissCallbackRunnable(this, 3));
                    }
                } else {
                    // The new screen receives printInfo, fromCart and selectedIndex, so it can
                    // reopen on the same photo.
                    Intent intent = new Intent(owner.activity, PrintOption1Activity.class);
                    intent.putExtra("PRINT_INFO", owner.activity.printInfo);
                    intent.putExtra("fromcart", owner.activity.fromCart);
                    intent.putExtra("curIndex", owner.activity.selectedIndex);
                    owner.activity.startActivity(intent);
                    owner.activity.finish();
                    // Called after finish so that neither screen plays a transition animation.
                    owner.activity.overridePendingTransition(0,0);
                }
            }
            return;
            case 0:
            // 안면 검사 설정을 끄고 결제로 진행한다.
            {
                SharedPreferences.Editor editor = owner.activity.getSharedPreferences(
                        "fenralix_photo", PrintOption2Activity.MODE_PRIVATE).edit();
                editor.putBoolean("photoprint_face_check", false);
                // commit() stores the flag synchronously before the price step.
                editor.commit();
                owner.activity.showPriceThen(owner.activity.printInfo);
            }
            return;
        }
    }
}
