/*
 * Acts when a confirm dialog on the calendar photo selection screen closes. A confirmed kind 0
 * goes on to product making; any other confirmed kind clears the shared selection and closes the
 * screen.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import android.content.DialogInterface;

import app.upload.ConfirmDialog;
import model.SelectionStore;

/**
 * DismissListener - 캘린더(s8) 사진 선택 화면의 확인창이 닫힐 때.
 * kind 0: "사진이 전부 채워지지 않았습니다" 에 예 - 그대로 만들기 화면으로 간다.
 * kind 1: 뒤로 가기 "편집을 취소하고 디자인 선택으로 이동" 에 예 - 고른 사진을 비우고 화면을 닫는다.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final CalendarS8_SelectImageActivity activity;
    public final int kind;

    public DismissListener(CalendarS8_SelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal without a yes does nothing, and the cast means this listener works only
        // on ConfirmDialog instances.
        if (!((ConfirmDialog) dialog).confirmed) {
            return;
        }
        if (kind == 0) {
            activity.launchMakeProduct();
        } else {
            // The selection list is static and shared, so it is cleared before finishing;
            // otherwise the next screen would still see these photos.
            SelectionStore.selectedItems.clear();
            activity.finish();
        }
    }
}
