/*
 * Watches one amount field on the pay method screen. On every edit it parses the text, caps it at
 * a limit it reads from the activity for its kind, and stores the accepted amount in the
 * activity's matching used field. It then has PayMethodActivity recompute the prices. Only
 * afterTextChanged does any work.
 */
package fenralix.app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Amounts typed on the pay method screen: 0 points, 1 photo credit, 2 book credit, 3 calendar
 * credit, 4 output credit (the fields in the order the screen fills and restores them). An amount above what it may pay is cut
 * down to it: the points held, or what the order holds of the credit's group up to the credit (as its 전액 사용 fills in); then
 * the totals are worked out again.
 */
public final class AmountTextWatcher implements TextWatcher {
    /**
     * Selects both the limit that is read and the field that is written; any value above 3 falls
     * to the default branch.
     */
    public final int kind;
    public final PayMethodActivity activity;

    public AmountTextWatcher(PayMethodActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        PayMethodActivity activity = this.activity;
        int amount;
        try {
            // Empty text counts as 0, and text that does not parse as an int also becomes 0. That
            // includes a lone sign or a number beyond the int range.
            amount = editable.length() == 0 ? 0 : Integer.parseInt(editable.toString());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        int limit;
        switch (kind) {
            case 0:
                limit = activity.vitaminCount;
                break;
            case 1:
                limit = activity.bookPayTotal;
                break;
            case 2:
                limit = activity.photoPayTotal;
                break;
            case 3:
                limit = activity.giftTotal;
                break;
            default:
                limit = activity.subtotalOther;
        }
        // Example: kind 0 with 5000 points held and 7000 typed rewrites the text to 5000 and stops
        // here; the rerun then stores 5000.
        if (amount > limit) {
            amount = limit;
            // Writing the capped amount runs this watcher once more with a value within the limit.
            editable.replace(0, editable.length(), String.valueOf(amount));
            return;
        }
        switch (kind) {
            case 0:
                activity.usedVitamin = amount;
                break;
            case 1:
                activity.photoPriceUsed = amount;
                break;
            case 2:
                activity.bookPriceUsed = amount;
                break;
            case 3:
                activity.calendarPriceUsed = amount;
                break;
            default:
                activity.outputPriceUsed = amount;
        }
        // Runs after every accepted edit, including the rerun that follows a cap, so the totals
        // always match the stored amounts.
        PayMethodActivity.recalculatePrices(activity);
    }
}
