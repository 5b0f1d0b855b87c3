/*
 * Keeps the home screen, the question dialog, the context, the kind and a flag, all fixed at
 * construction. When showBiometricDialog() is called, it forwards the call to a new CartListener
 * built over this holder and its kind.
 */
package holder;

import android.app.Dialog;
import android.content.Context;

import callbacks.CartListener;
import fenralix.app.MainHomeActivity;
import ui.BiometricListener;

/**
 * Listener of the home screen's biometric login question (kind 28): it keeps the screen, the
 * question dialog and the application context, and on "yes" shows the biometric setting message
 * (CartListener does the work for this kind).
 */
public final class CartHolder implements BiometricListener {
    public final MainHomeActivity activity;
    public final Dialog dialog;
    public final Context context;
    public final int kind;
    public final boolean flag;

    public CartHolder(MainHomeActivity activity, Dialog dialog, Context context, int kind, boolean flag) {
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void showBiometricDialog() {
        // A new CartListener is created on every call, so no listener state carries over from one
        // call to the next.
        new CartListener(this, this.kind).showBiometricDialog();
    }
}
