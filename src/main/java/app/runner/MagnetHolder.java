/*
 * Restarts a magnet screen: run picks the screen type by kind, cancels that screen's unfinished
 * task and recreates the activity. For these kinds, target must be a DialogDismissHandler whose
 * owner is either the activity itself or another MagnetHolder holding it.
 */
package app.runner;

import android.app.Activity;
import android.os.AsyncTask;

import app.download.DialogDismissHandler;
import fenralix.app.magnet.MagnetDesignUpdateActivity;
import fenralix.app.magnet.MagnetMakeProductActivity;

/**
 * MagnetHolder - 자석 화면 하나를 들고 있는다 (target). DialogDismissHandler 가 "재시도" 를 고르면
 * MagnetHolder(그 처리기, kind) 를 UI 스레드에 올려 받기를 처음부터 다시 돌린다.
 * kind 20: 자석 디자인 업데이트, 22: 자석 상품 만들기.
 */
public final class MagnetHolder implements Runnable {
    public final Object target;
    public final int kind;

    public MagnetHolder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** 재시도 창을 띄운 쪽의 화면 */
    private Activity screen() {
        // One level of nesting is unwrapped: an owner that is itself a MagnetHolder yields that
        // holder's target as the activity.
        Object owner = ((DialogDismissHandler) target).getOwner();
        if (owner instanceof MagnetHolder) {
            return (Activity) ((MagnetHolder) owner).target;
        }
        return (Activity) owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 20: {
                MagnetDesignUpdateActivity a = (MagnetDesignUpdateActivity) screen();
                // A task that is still pending or running is cancelled with interruption before
                // the activity is rebuilt; a finished or absent task is left alone.
                if (a.task != null && a.task.getStatus() != AsyncTask.Status.FINISHED) {
                    a.task.cancel(true);
                }
                a.recreate();
                break;
            }
            case 22: {
                MagnetMakeProductActivity a = (MagnetMakeProductActivity) screen();
                if (a.task != null && a.task.getStatus() != AsyncTask.Status.FINISHED) {
                    a.task.cancel(true);
                }
                a.recreate();
                break;
            }
            // Any other kind does nothing.
            default:
                break;
        }
    }
}
