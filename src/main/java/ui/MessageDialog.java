/*
 * Dialog with a title, a message and optional yes and no buttons, built in onCreate from fields
 * fixed at construction. A null or empty button text hides that button. Pressing yes while a
 * listener is set hands control to showBiometricDialog and leaves the dialog open. Pressing yes
 * with no listener, or pressing no, dismisses it. exitMode decides whether a touch outside cancels
 * it.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import fenralix.app.R;

/**
 * Title, message and up to two buttons (an empty text hides a button). The yes button hands the
 * choice to the listener (e.g. setting up biometric login), or only closes the dialog when there
 * is none; the no button closes it. exitMode lets a touch outside close it too.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    public final String title;
    public final String message;
    public final String noText;
    public final String yesText;
    public final boolean exitMode;
    public final boolean loginAvailable;
    /**
     * Public and settable at any time before yes is tapped; while it is null, yes only dismisses.
     */
    public BiometricListener listener;

    public MessageDialog(Context context, String title, String message, String noText, String yesText,
                         boolean exitMode, boolean loginAvailable) {
        super(context);
        this.title = title;
        this.message = message;
        this.noText = noText;
        this.yesText = yesText;
        this.exitMode = exitMode;
        this.loginAvailable = loginAvailable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message_choice);
        setCanceledOnTouchOutside(this.exitMode);
        ((TextView) findViewById(R.id.message_choice_title)).setText(this.title);
        ((TextView) findViewById(R.id.message_choice_text)).setText(this.message);
        Button no = (Button) findViewById(R.id.message_choice_no);
        Button yes = (Button) findViewById(R.id.message_choice_yes);
        no.setText(this.noText);
        yes.setText(this.yesText);
        // A hidden button takes no space because it is GONE.
        no.setVisibility(this.noText == null || this.noText.isEmpty() ? View.GONE : View.VISIBLE);
        yes.setVisibility(this.yesText == null || this.yesText.isEmpty() ? View.GONE : View.VISIBLE);
        no.setOnClickListener(this);
        yes.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // On this path dismiss is not called, so closing the dialog is left to the listener.
        if (view.getId() == R.id.message_choice_yes && this.listener != null) {
            this.listener.showBiometricDialog();
            return;
        }
        // Reached by the no button, or by yes when no listener is set.
        dismiss();
    }
}
