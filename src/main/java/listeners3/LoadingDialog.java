package listeners3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.cover.CaseHelper;
import fenralix.app.R;

/**
 * Shown before a phone case screen when the case data may be out of date: it checks the case
 * data (CaseHelper.needsUpdate, which fetches the theme list) off the main thread and closes by
 * itself with confirmed set when the data is complete. When it is not, it says so and 닫기
 * closes it with confirmed unset.
 */
public class LoadingDialog extends Dialog implements View.OnClickListener, Runnable {

    public boolean confirmed = false;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notice_confirm);
        setCancelable(false);
        ((TextView) findViewById(R.id.notice_message)).setText(R.string.case_loading_notice);
        findViewById(R.id.notice_ok).setVisibility(View.GONE);
        findViewById(R.id.notice_cancel).setOnClickListener(this);
        new Thread(this).start();
    }

    @Override
    public void run() {
        final boolean outdated = CaseHelper.needsUpdate(getContext());
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isShowing()) {
                    return;
                }
                if (outdated) {
                    ((TextView) findViewById(R.id.notice_message)).setText(R.string.case_update_failed);
                    return;
                }
                LoadingDialog.this.confirmed = true;
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        this.confirmed = false;
        dismiss();
    }
}
