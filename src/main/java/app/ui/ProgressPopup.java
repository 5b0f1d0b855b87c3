/*
 * A progress dialog whose only behaviour is its layout and its refusal to be cancelled, so it
 * stays up until code that holds it calls dismiss().
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import fenralix.app.R;

/**
 * ProgressPopup - 상품을 만드는 동안 진행률(R.id.percent)을 보여 주는 팝업
 */
public final class ProgressPopup extends Dialog {

    public ProgressPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelable false, neither the back key nor a tap outside closes the popup, so the
        // work that opened it must dismiss it on success and on failure alike.
        setCancelable(false);
        setContentView(R.layout.dialog_progress_popup);
    }
}
