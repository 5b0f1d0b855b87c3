/*
 * A click listener that does different work depending on actionType. It casts target to a Material
 * text-field or date-picker class chosen by that type, then touches that object's members. Types 6
 * to 9 are handled; every other value falls to the empty default and the click does nothing. Each
 * case reads only target, so one instance serves one view and one action.
 */
package app.upload;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

/**
 * Library cases of ActionClickListener, moved here unchanged: they call private and package-private
 * members of the Material components library (the date picker's l_2.p(), the text field's end-icon
 * delegates: i.u(), the clear-text delegate d_2's i and q(), the password-toggle delegate r_2's f and
 * q()), so this file stays out of the build.
 */
public final class ActionClickListenerLibraryCases implements View.OnClickListener {
    /**
     * Selects the branch in onClick. The value is fixed at construction, so a listener never
     * changes behaviour between clicks.
     */
    public final int actionType;
    /**
     * Must already be the class the chosen case casts to. A mismatch only surfaces on click, as a
     * ClassCastException thrown from onClick.
     */
    public final Object target;

    /**
     * The argument order is target first, then the action type, which is the reverse of the field
     * order.
     */
    public ActionClickListenerLibraryCases(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Arrow cases never fall through, so case 7 finishing does not run case 8, and there is no
        // break to forget.
        switch (actionType) {
            // The call is followed by throw null, so this branch always ends in a
            // NullPointerException thrown from onClick.
            case 6 -> {
                ((com.google.android.material.datepicker.l_2) target).p();
                throw null;
            }
            case 7 -> {
                // Clears the field's text and then calls q(). Nothing happens when the delegate
                // has no EditText attached.
                com.google.android.material.textfield.d_2 delegate = (com.google.android.material.textfield.d_2) target;
                EditText editText = delegate.i;
                if (editText != null) {
                    Editable text = editText.getText();
                    // getText() is guarded against null before clear() is called.
                    if (text != null) {
                        text.clear();
                    }
                    // q() runs only when the EditText is present, and always after the text is
                    // cleared.
                    delegate.q();
                }
            }
            // Casts target to i and calls u() with no null check and no further work.
            case 8 -> {
                ((com.google.android.material.textfield.i) target).u();
            }
            case 9 -> {
                // Toggles between showing the field in plain text and masking it as a password.
                // The toggle depends on whether a PasswordTransformationMethod is currently set.
                com.google.android.material.textfield.r_2 delegate = (com.google.android.material.textfield.r_2) target;
                EditText editText = delegate.f;
                if (editText != null) {
                    // Changing the transformation method resets the caret, so the selection end is
                    // saved first and restored afterwards. A value of -1 means there was no
                    // selection, and then nothing is restored.
                    int selectionEnd = editText.getSelectionEnd();
                    // For example, a masked field becomes plain text and any other field becomes
                    // masked. A caret at position 4 before the switch is put back at 4 afterwards.
                    if (delegate.f != null && delegate.f.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        delegate.f.setTransformationMethod(null);
                    } else {
                        delegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd);
                    }
                    // q() runs after either direction of the toggle and after the caret is
                    // restored.
                    delegate.q();
                }
            }
            default -> {
            }
        }
    }
}
