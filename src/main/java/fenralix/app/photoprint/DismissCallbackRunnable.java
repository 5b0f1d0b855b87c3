/*
 * Runs one of nine dialog-reopening actions, chosen by the kind value given at construction. Each
 * kind casts the stored dismiss listener to one concrete listener class and follows its holder or
 * owner fields to the activity. It then calls a static show method there: kinds 0 to 2 call
 * PrintOption1Activity.showPageSelectDialog, kinds 3 to 5 call
 * PrintOption2Activity.showPrintDialog, and the rest call
 * PrintSettingActivity.showFaceCheckResult. The kind must match the listener's class, or the cast
 * throws ClassCastException. For example, the three face-check listeners post this through
 * runOnUiThread with kinds 0, 1 and 2, each passing itself.
 */
package fenralix.app.photoprint;

public final class DismissCallbackRunnable implements Runnable {
    /**
     * Chooses the branch in run; the poster passes the value that matches its own listener class.
     */
    public final int kind;
    public final android.content.DialogInterface.OnDismissListener listener;

    public DismissCallbackRunnable(android.content.DialogInterface.OnDismissListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    // Reopens the matching activity's dialog through the listener chain that posted this
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                FaceCheckDismissListener listener1 = (FaceCheckDismissListener) this.listener;
                PrintOption1Activity.showPageSelectDialog(listener1.holder.activity);
                return;
            }
            case 1: {
                FaceRetryDismissListener listener2 = (FaceRetryDismissListener) this.listener;
                PrintOption1Activity.showPageSelectDialog(listener2.holder.activity);
                return;
            }
            case 2: {
                NestedFaceRetryDismissListener listener2 = (NestedFaceRetryDismissListener) this.listener;
                // NestedFaceRetryDismissListener sits one level deeper, so the activity is two
                // holders away.
                PrintOption1Activity.showPageSelectDialog(listener2.holder.holder.activity);
                return;
            }
            case 3: {
                PrintOptionResultHandler listener2 = (PrintOptionResultHandler) this.listener;
                PrintOption2Activity.showPrintDialog(listener2.owner.activity);
                return;
            }
            case 4: {
                PrintOptionNestedHandler listener2 = (PrintOptionNestedHandler) this.listener;
                PrintOption2Activity.showPrintDialog(listener2.owner.owner.activity);
                return;
            }
            case 5: {
                ActionDismissListener dismissListener = (ActionDismissListener) this.listener;
                // Kind 5 goes two listeners deep: the action listener's target must itself be a
                // PrintOptionDismissHandler.
                PrintOptionDismissHandler innerListener = (PrintOptionDismissHandler) dismissListener.target;
                PrintOption2Activity.showPrintDialog(innerListener.activity);
                return;
            }
            case 6: {
                PrintOptionDismissListener listener1 = (PrintOptionDismissListener) this.listener;
                // Any kind from 6 on reopens the face-check result on PrintSettingActivity; every value
                // above 7 falls through to the adapter cast.
                PrintSettingActivity.showFaceCheckResult(listener1.owner.activity);
                return;
            }
            case 7: {
                MenuNoticeDismissListener listener3 = (MenuNoticeDismissListener) this.listener;
                PrintSettingActivity.showFaceCheckResult(listener3.owner.activity);
                return;
            }
            default: {
                IxriTraPagerAdapter listener4 = (IxriTraPagerAdapter) this.listener;
                // The adapter reaches the activity through two owner fields.
                PrintSettingActivity.showFaceCheckResult(listener4.owner.owner.activity);
                return;
            }
        }
    }
}
