/*
 * Handles the close of a yes/no dialog. When the user confirmed, it walks from owner, the listener
 * that opened the dialog, down to the editor activity and moves that editor to page. mode picks
 * both the cast chain and how the editor redraws. Nothing happens when the dialog was declined or
 * mode is not listed.
 */
package app.download;

import android.content.DialogInterface;

import app.instagram.DismissHandler;
import app.upload.ConfirmDialog;
import fenralix.app.kidsgom.DismissDispatcher;
import fenralix.app.magnet.MagnetEditActivity;
import fenralix.app.newcalendar.CalendarEditActivity;
import fenralix.app.newcalendar.CalendarEditHolder;
import fenralix.app.newcalendar.CalendarEditLandscapeActivity;
import fenralix.app.newcalendar.CalendarEditLandscapeTask;
import fenralix.app.newphotobook.IxriTraEditHolder;
import fenralix.app.olddicabook.DicaBookEditActivity;
import fenralix.app.sticker.StickerEditActivity;

/**
 * "빈사진틀이 있습니다. 해당 페이지로 이동할까요?" 창이 닫힐 때: "예"면 편집기를 빈 틀이 있는 면(page)으로
 * 옮긴다. owner 는 그 창을 띄운 닫힘 처리기이고, mode 가 어느 편집기인지 정한다.
 * 0: 자석 편집 (instagram.DismissHandler 15), 1: 디카북(구판) 편집 (instagram.DismissHandler 21),
 * 4: 세로 달력 편집, 6: 가로 달력 편집, 7: 포토북 편집 (kidsgom.DismissDispatcher 10, 11, 기본),
 * 11: 스티커 편집 (photocard.DialogDismissListener, 그 target 은 편집 화면에 묶인 ContextHolder).
 */
public class ConfirmDismissListener implements DialogInterface.OnDismissListener {

    public final Object owner;
    public final int page;
    public final int mode;

    public ConfirmDismissListener(Object owner, int page, int mode) {
        this.owner = owner;
        this.page = page;
        this.mode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dialog must be a ConfirmDialog. A declined answer leaves every editor untouched.
        if (!((ConfirmDialog) dialog).confirmed) {
            return;
        }
        switch (mode) {
            case 0: {
                MagnetEditActivity a = (MagnetEditActivity) ((ContextHolder) ((DismissHandler) owner).owner).context;
                a.currentPage = page;
                a.updateCategoryView();
                return;
            }
            case 1: {
                DicaBookEditActivity a = ((app.dialog.ActivityHolder) ((DismissHandler) owner).owner).activity;
                a.currentPage = page;
                a.refreshPage();
                return;
            }
            case 4: {
                CalendarEditActivity a = ((CalendarEditHolder) ((DismissDispatcher) owner).target).activity;
                a.currentPage = page;
                // An AsyncTask runs at most once, so a new kind 2 task is made rather than reusing
                // the one in owner. currentPage is stored before it starts.
                new CalendarEditHolder(a, 2).execute();
                return;
            }
            case 6: {
                CalendarEditLandscapeActivity a = ((CalendarEditLandscapeTask) ((DismissDispatcher) owner).target).activity;
                a.currentPage = page;
                // The same pattern as mode 4, for the landscape editor.
                new CalendarEditLandscapeTask(a, 2).execute();
                return;
            }
            case 7:
                ((IxriTraEditHolder) ((DismissDispatcher) owner).target).activity.viewPager.setCurrentItem(page);
                return;
            case 11: {
                Object target = ((fenralix.app.photocard.DialogDismissListener) owner).target;
                // The holder's activity is cast to StickerEditActivity, so the holder must have
                // been built with one.
                StickerEditActivity activity = (StickerEditActivity) ((ContextHolder) target).activity;
                activity.showPage(page);
                return;
            }
            default:
                return;
        }
    }
}
