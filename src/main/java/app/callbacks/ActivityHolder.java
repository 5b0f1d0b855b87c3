/*
 * Restarts a stalled download after a retry choice. It finds the screen behind the retry dialog,
 * replaces that screen's background task with a new one and starts its progress monitor again.
 * Kinds 16 and 22 only carry a screen and do nothing when run.
 */
package app.callbacks;

import android.os.AsyncTask;

import app.download.DialogDismissHandler;
import app.download.ProductDownloadTask;
import fenralix.app.dicabook.DesignLoadTask;
import fenralix.app.dicabook.simplebook.ActionRunnable;
import fenralix.app.dicabook.simplebook.DicaBookDesignUpdateActivity;
import fenralix.app.dicabook.simplebook.DicaBookMakeProductActivity;

/**
 * ActivityHolder - 자료 받기가 멈춰 "재시도" 를 고른 뒤(DialogDismissHandler 가 UI 스레드에 올린다) 받기를
 * 처음부터 다시 돌리는 일. target 은 그 DialogDismissHandler 이고, 그 owner(감시, target 에 화면)가 화면을 알려 준다.
 * kind 19, 29: 디카북/심플북 디자인 업데이트, 21: 디카북 만들기.
 * kind 16, 22: 디카북 디자인 업데이트/만들기 감시(ActionRunnable 0, 2)가 묻는 창(DialogDismissHandler 16, 22)의
 * owner 로, target 에 그 화면을 든다 (돌리지 않는다).
 */
public final class ActivityHolder implements Runnable {
    public final Object target;
    public final int kind;

    public ActivityHolder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** 재시도 창을 띄운 감시의 화면 */
    private Object screen() {
        // The owner is unwrapped one level: a holder or an ActionRunnable yields its target, and
        // anything else is taken as the screen itself.
        Object owner = ((DialogDismissHandler) target).getOwner();
        if (owner instanceof ActivityHolder) {
            return ((ActivityHolder) owner).target;
        }
        if (owner instanceof ActionRunnable) {
            return ((ActionRunnable) owner).target;
        }
        return owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 19:
            case 29: {
                DicaBookDesignUpdateActivity a = (DicaBookDesignUpdateActivity) screen();
                // A task still pending or running is cancelled with interruption before it is
                // replaced. A new task is built because an AsyncTask can execute only once.
                if (a.task != null && a.task.getStatus() != AsyncTask.Status.FINISHED) {
                    a.task.cancel(true);
                }
                a.task = new DesignLoadTask(a, a.seriesCode());
                a.task.execute();
                a.loadTask = a.task;
                // Both progress markers go back to -1 and checking is switched on before the
                // monitor runs at once, so it does not carry over values from the stopped run.
                a.lastSubProgress = a.lastProgress = -1;
                a.isChecking = true;
                a.checkRunnable.run();
                break;
            }
            case 21: {
                DicaBookMakeProductActivity a = (DicaBookMakeProductActivity) screen();
                if (a.task != null && a.task.getStatus() != AsyncTask.Status.FINISHED) {
                    a.task.cancel(true);
                }
                a.task = new ProductDownloadTask(a);
                a.task.execute();
                a.lastSubProgress = a.lastProgress = -1;
                a.isChecking = true;
                a.checkRunnable.run();
                break;
            }
            default:
                break;
        }
    }
}
