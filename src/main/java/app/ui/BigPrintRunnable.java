/*
 * A Runnable that picks one of three jobs by its type. Type 0 is a recurring network-stall check
 * on the big-print activity: it compares the current step and progress with the values from the
 * previous check and re-posts itself on the activity's handler while checking stays true. Any type
 * other than 0 or 1 wraps itself in a type-1 runnable and posts it to the ProgressHolder's
 * handler. That type-1 runnable then writes the holder's progress as a percent into the popup.
 */
package app.ui;

import app.progress.ProgressHolder;
import app.upload.ConfirmDialog;

import android.widget.TextView;

import fenralix.app.R;
import fenralix.app.bigprint.BigPrintMakeProductActivity;
import fenralix.app.output.DialogCloseListener;
import fenralix.app.ViewUtils;

public final class BigPrintRunnable implements Runnable {
    public final int type;
    /**
     * Its real type depends on type: the activity for 0, another BigPrintRunnable for 1, and a
     * ProgressHolder for anything else.
     */
    public final Object target;

    public BigPrintRunnable(Object obj, int i) {
	this.type = i;
	this.target = obj;
    }

    @Override
    public final void run() {
	BigPrintMakeProductActivity bigPrintMakeProductActivity;
	switch (this.type) {
	case 0:
	    bigPrintMakeProductActivity = (BigPrintMakeProductActivity)this.target;
	    try {
		// 지난 확인 이후 진행 상태가 그대로면 재시도 여부를 묻는다
		if (bigPrintMakeProductActivity.lastCount == bigPrintMakeProductActivity.currentStep && bigPrintMakeProductActivity.currentProgress == bigPrintMakeProductActivity.lastProgress) {
		    ConfirmDialog confirmDialog = new ConfirmDialog(bigPrintMakeProductActivity, "네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", "예", "아니오");
		    confirmDialog.show();
		    // Stopping the pending check and clearing checking ends polling while the dialog is
		    // open, and it also keeps the finally block from re-posting.
		    bigPrintMakeProductActivity.handler.removeCallbacks(bigPrintMakeProductActivity.checkRunnable);
		    bigPrintMakeProductActivity.checking = false;
		    confirmDialog.setOnDismissListener(new DialogCloseListener(19, (Object)this, confirmDialog));
		}
		// The current values are stored on every pass, so the next check compares against this one
		// and not against the first.
		bigPrintMakeProductActivity.lastCount = bigPrintMakeProductActivity.currentStep;
		bigPrintMakeProductActivity.lastProgress = bigPrintMakeProductActivity.currentProgress;
	    }
	    finally {
		// This runs even if the check throws, so the chain of delayed checks only ends when
		// checking has been cleared.
		if (bigPrintMakeProductActivity.checking) {
		    bigPrintMakeProductActivity.handler.postDelayed(bigPrintMakeProductActivity.checkRunnable, bigPrintMakeProductActivity.networkCheckDelay);
		}
	    }
	    break;
	case 1:
	    BigPrintRunnable bigPrintRunnable = (BigPrintRunnable)this.target;
	    // Two hops are needed: this target is the runnable from the default case, and that
	    // runnable's target is the ProgressHolder.
	    TextView textView = (TextView)((ProgressPopup)((ProgressHolder)bigPrintRunnable.target).popup).findViewById(R.id.percent);
	    ViewUtils.setTextWithSuffix(new StringBuilder(), (int)((ProgressHolder)bigPrintRunnable.target).progress, "%", textView);
	    break;
	default:
	    ProgressHolder progressHolder = (ProgressHolder)this.target;
	    BigPrintRunnable bigPrintRunnable1 = new BigPrintRunnable((Object)this, 1);
	    // The percent text is updated through the holder's handler, so the view is changed on that
	    // handler's thread and not the caller's.
	    progressHolder.handler.post((Runnable)bigPrintRunnable1);
	    break;
	}
    }
}
