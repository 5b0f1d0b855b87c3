/*
 * Toggles a text field's dropdown open and closed, and swallows one toggle when m is set. u()
 * reads and updates m and checked, which persist between calls.
 */
package com.google.android.material.textfield;

import android.widget.AutoCompleteTextView;

/**
 * The app's own copy of the dropdown end-icon state of a text field (as in the minified material
 * library): the field, whether the popup was just closed by a touch (m) and when it was last
 * opened (o). u() opens or closes the dropdown.
 */
public final class i {
    public final AutoCompleteTextView editText;
    public boolean m;
    public long o = Long.MAX_VALUE;
    public boolean checked;

    public i(AutoCompleteTextView editText) {
        this.editText = editText;
    }

    public void u() {
        // A showing popup clears m, so a call made while the list is open always toggles.
        if (this.editText.isPopupShowing()) {
            this.m = false;
        }
        // With m true and the popup hidden, the first call only clears m; the next call flips
        // checked to true and opens the list.
        if (this.m) {
            this.m = false;
            return;
        }
        // The popup's real state is not read here, so the open and close calls simply alternate.
        this.checked = !this.checked;
        if (this.checked) {
            this.editText.requestFocus();
            this.editText.showDropDown();
        } else {
            this.editText.dismissDropDown();
        }
    }
}
