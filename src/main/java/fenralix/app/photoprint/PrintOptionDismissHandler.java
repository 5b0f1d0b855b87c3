/*
 * Routes the dismissal of a dialog from the print-option screen to a branch picked by the kind
 * given at construction, and each branch casts the dialog to the type it expects before reading
 * its result fields. Results are written into shared PrintOption2Activity state (selectedIndex,
 * dateMode, paperSizeIndex, printInfo and its items) or saved as boolean flags in the
 * "fenralix_photo" preferences. Branches end by refreshing views, opening a follow-up dialog or
 * calling showPriceThen. Follow-up dialogs get listeners that keep this handler as owner, so they
 * reach the same activity through it. The kind must match the dialog's real type, or the cast
 * throws ClassCastException.
 */
package fenralix.app.photoprint;

import app.model.PhotoItem;

import app.upload.PhotoOptionDialog;
import app.upload.FaceCheckResultDialog;
import app.upload.FaceCheckDialog;
import app.upload.ConfirmResultDialog;
import app.upload.NoticeDialog;
import app.upload.ConfirmDialog;
import app.upload.MessageDialog3;
import app.upload.MenuNoticeDialog;

import app.content.BookUtils;
import app.callbacks.Navigator;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;
import android.widget.Toast;

import fenralix.app.R;

import java.util.ArrayList;

// 출력 옵션 화면에서 띄운 다이얼로그들의 닫힘 결과를 kind 값에 따라 처리한다.
public final class PrintOptionDismissHandler implements DialogInterface.OnDismissListener {

    /**
     * Picks the branch: values 0 to 6 have their own case, and any other value falls to default,
     * which expects a FaceCheckResultDialog.
     */
    public final int kind;
    /**
     * Activity whose fields every branch reads and writes; the nested handlers reach it through
     * this field.
     */
    public final PrintOption2Activity activity;

    public PrintOptionDismissHandler(PrintOption2Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        final PrintOption2Activity activity = this.activity;
        switch (kind) {
            default:
            // 안면 검사 결과: 메뉴 안내 결과면 안면 검사 설정을 끄고 결제로 진행한다.
            {
                // Flags are tested in a fixed order, so showMenuNotice wins over networkError, and
                // networkError wins over hasChoice.
                FaceCheckResultDialog dlg = (FaceCheckResultDialog) dialog;
                if (dlg.showMenuNotice) {
                    SharedPreferences.Editor editor = activity.getSharedPreferences(
                            "fenralix_photo", PrintOption2Activity.MODE_PRIVATE).edit();
                    editor.putBoolean("photoprint_face_check", false);
                    // commit() writes synchronously, so the flag is stored before showPriceThen
                    // runs.
                    editor.commit();
                    activity.showPriceThen(activity.printInfo);
                } else if (dlg.networkError) {
                    // A network error only shows a toast and opens nothing, so the user stays on
                    // this screen.
                    Toast.makeText(activity, "네트워크가 불안정합니다.\n잠시 후 다시 시도해 주세요.",
                            Toast.LENGTH_LONG).show();
                } else if (dlg.hasChoice) {
                    // Stored on the activity so the lookup below and later listeners use the same
                    // photo.
                    activity.selectedIndex = dlg.chosenIndex;
                    int action = dlg.choiceAction;
                    // Action 1 opens that photo's options, action 2 goes to price, and any other
                    // value does nothing.
                    if (action == 1) {
                        // chosenIndex must be a valid position in itemList, or get throws
                        // IndexOutOfBoundsException.
                        PhotoItem item = (PhotoItem) activity.printInfo.itemList.get(activity.selectedIndex);
                        PhotoOptionDialog optionDialog = new PhotoOptionDialog(activity, item);
                        optionDialog.setOnDismissListener(new ActionDismissListener(this, 5));
                        optionDialog.show();
                    } else if (action == 2) {
                        activity.showPriceThen(activity.printInfo);
                    }
                } else {
                    activity.showPriceThen(activity.printInfo);
                }
                return;
            }
            case 0:
            // 촬영일 안내 결과에 따라 촬영일 설정을 끄고 옵션 화면을 갱신한다.
            {
                // Only hideNextTime writes the flag; the option views are refreshed either way.
                if (((ConfirmResultDialog) dialog).hideNextTime) {
                    SharedPreferences.Editor editor = activity.getSharedPreferences(
                            "fenralix_photo", PrintOption2Activity.MODE_PRIVATE).edit();
                    editor.putBoolean("photoprint_taken_date", false);
                    editor.commit();
                }
                activity.refreshOptionViews();
            }
            return;
            case 1:
            // 확인 여부에 따라 촬영일 표시 모드를 정한다.
            {
                // Either answer leaves dateMode at 0 or 1, which is above -1, so the bulk apply in
                // case 2 will copy it to items.
                if (((ConfirmDialog) dialog).confirmed) {
                    activity.dateMode = 1;
                } else {
                    activity.dateMode = 0;
                }
                int dialogResult = PrintOption2Activity.DEFAULT_VALUE;
                activity.showTakenDateGuide();
            }
            return;
            case 2:
            // 옵션 동의 시 현재 선택된 출력 옵션을 전체 사진에 일괄 적용한다.
            {
                // A cancelled dialog changes nothing and shows no message.
                if (((ConfirmDialog) dialog).confirmed) {
                    // printType and copyDelta are copied only when positive, while paperSizeIndex,
                    // frameMode and dateMode treat -1 as unset and are copied from 0 up.
                    if (activity.printType > 0) {
                        activity.printInfo.copies = activity.printType;
                    }
                    // The activity values are stored into printInfo fields as paired here, not by
                    // matching names: copyDelta to layoutIndex, colorMode to priceLevel, sideMode
                    // to repeatCount, paperSizeIndex to orderStatus.
                    activity.printInfo.layoutIndex = activity.copyDelta;
                    activity.printInfo.priceLevel = activity.colorMode;
                    activity.printInfo.repeatCount = activity.sideMode;
                    activity.printInfo.orderStatus = activity.paperSizeIndex;
                    // Assumes every element of itemList is a PhotoItem; each item is updated in
                    // place.
                    for (PhotoItem photoItem : (ArrayList<PhotoItem>) activity.printInfo.itemList) {
                        if (activity.printType > 0) {
                            photoItem.printType = activity.printType;
                        }
                        if (activity.copyDelta > 0) {
                            photoItem.quantity = activity.copyDelta;
                        }
                        photoItem.colorMode = activity.colorMode;
                        photoItem.sideMode = activity.sideMode;
                        // The size is applied only to items whose resolution fits it; other items
                        // keep their own size and sizeChanged flag.
                        if (activity.paperSizeIndex > -1 && Navigator.fitsPrintSize(photoItem.width, photoItem.height, activity.paperSizeIndex)) {
                            photoItem.sizeChanged = false;
                            photoItem.printSize = activity.paperSizeIndex;
                        }
                        if (activity.frameMode > -1) {
                            photoItem.frameMode = activity.frameMode;
                        }
                        if (activity.dateMode > -1) {
                            // Items with a null or empty takenDate get shootDate 0 whatever
                            // dateMode is, e.g. dateMode 1 with takenDate "" gives 0.
                            if (photoItem.takenDate != null && !(photoItem.takenDate.equals(""))) {
                                photoItem.shootDate = activity.dateMode;
                            } else {
                                photoItem.shootDate = 0;
                            }
                        }
                        // Prices come from the item's current printSize, which is the new size
                        // only if it fitted; e.g. printType -1 with paperSizeIndex -1 skips
                        // recalculation.
                        if (activity.printType > -1 || activity.paperSizeIndex > -1) {
                            photoItem.unitPrice = BookUtils.getUnitPrice(photoItem.printSize);
                            photoItem.salePrice = BookUtils.getSalePrice(photoItem.printSize);
                            Navigator.calculateRatio(photoItem, photoItem.printSize);
                        }
                    }

                    // Shown once after the loop, only on the confirmed path.
                    MessageDialog3 dlg = new MessageDialog3(activity,
                            "선택하신 옵션이 사진 전체에 적용 되었습니다.", 1);
                    dlg.show();
                }
            }
            return;
            case 3:
            // 안면 검사 결과에 따라 메뉴 안내, 오류 안내, 사진 옵션 또는 결제로 진행한다.
            {
                FaceCheckResultDialog dlg = (FaceCheckResultDialog) dialog;
                // Unlike the default branch, the face-check flag is not cleared here; the notice's
                // listener (PrintOptionResultHandler kind 0) clears it when the notice closes.
                if (dlg.showMenuNotice) {
                    MenuNoticeDialog noticeDialog = new MenuNoticeDialog(activity,
                            "메인 페이지에서 메뉴버튼을 누르신후\n설정/SNS메뉴에서 다시 켤수 있습니다.");
                    noticeDialog.setOnDismissListener(new PrintOptionResultHandler(this, 0));
                    noticeDialog.show();
                } else if (dlg.networkError) {
                    Toast.makeText(activity, "네트워크가 불안정합니다.\n잠시 후 다시 시도해 주세요.",
                            Toast.LENGTH_LONG).show();
                } else if (dlg.hasChoice) {
                    // 선택된 사진을 인덱스로 기록한다
                    activity.selectedIndex = dlg.chosenIndex;
                    int action = dlg.choiceAction;
                    if (action == 1) {
                        PhotoItem item = (PhotoItem) activity.printInfo.itemList.get(activity.selectedIndex);
                        PhotoOptionDialog optionDialog = new PhotoOptionDialog(activity, item);
                        // Kind 1 reaches PrintOptionResultHandler's default branch, which reads
                        // this PhotoOptionDialog.
                        optionDialog.setOnDismissListener(new PrintOptionResultHandler(this, 1));
                        optionDialog.show();
                    } else if (action == 2) {
                        activity.showPriceThen(activity.printInfo);
                    }
                } else {
                    activity.showPriceThen(activity.printInfo);
                }
            }
            return;
            case 4:
            // 안면 검사 다이얼로그 결과에 따라 검사 결과, 메뉴 안내 또는 결제로 진행한다.
            {
                // Set before any branch, so it holds whichever path follows.
                activity.printInfo.isSelected = true;
                FaceCheckDialog dlg = (FaceCheckDialog) dialog;
                // A found face leads to the result dialog (face-check handler kind 0); a failure
                // leads to the notice, whose non-zero kind clears the face-check flag before
                // price.
                if (dlg.faceFound) {
                    FaceCheckResultDialog resultDialog = new FaceCheckResultDialog(activity, activity.printInfo);
                    resultDialog.setOnDismissListener(new PrintOptionFaceCheckHandler(this, 0));
                    resultDialog.show();
                } else if (dlg.faceFailed) {
                    MenuNoticeDialog noticeDialog = new MenuNoticeDialog(activity,
                            "메인 페이지에서 메뉴버튼을 누르신후\n설정/SNS메뉴에서 다시 켤수 있습니다.");
                    noticeDialog.setOnDismissListener(new PrintOptionFaceCheckHandler(this, 1));
                    noticeDialog.show();
                } else {
                    activity.showPriceThen(activity.printInfo);
                }
            }
            return;
            case 5:
            // 선택된 용지 크기를 기록하고 그 이름을 화면에 표시한다.
            {
                NoticeDialog dlg = (NoticeDialog) dialog;
                // A negative index is still stored, which clears the size choice, but the label is
                // left unchanged.
                int idx = dlg.selectedIndex;
                activity.paperSizeIndex = idx;
                if (idx >= 0) {
                    String selected = dlg.options[idx];
                    // The label comes from BookUtils by index, not from the dialog's options text.
                    String label = BookUtils.getPaperSizeName(idx);
                    TextView preview = activity.findViewById(R.id.pageSelPageSize);
                    preview.setText(label);
                }
            }
            return;
            case 6:
            // 취소하면 용지 크기 선택을 해제한다.
            {
                // Confirming keeps the chosen size; cancelling resets it to -1, which case 2
                // treats as no size chosen.
                if (!(((ConfirmDialog) dialog).confirmed)) {
                    activity.paperSizeIndex = -1;
                }
                activity.refreshOptionViews();
            }
            return;
        }
    }
}
