/*
 * Runs the price step of a print screen. doInBackground resets the order's size counts off the UI
 * thread, then onPostExecute, back on the UI thread, hands the same order to confirmSaveToCart. If
 * the task was cancelled, the confirm step is skipped.
 */
package fenralix.app.photoprint;

import app.model.PrintItem;

import android.os.AsyncTask;

/**
 * Price task of a print screen (PrintBaseActivity.priceTask): adds up the order in the background
 * and then shows the confirm-and-save summary. Cancelled when its loading dialog is dismissed.
 */
public final class TextStyleDialog extends AsyncTask<Void, Void, Void> {
    public final PrintBaseActivity activity;
    public final PrintItem printInfo;

    public TextStyleDialog(PrintBaseActivity activity, PrintItem printInfo) {
        this.activity = activity;
        this.printInfo = printInfo;
    }

    @Override
    protected Void doInBackground(Void... unused) {
        // This reset is the whole background work; its effect is read later only through
        // printInfo.
        printInfo.resetSizeCounts();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (!isCancelled()) {
            activity.confirmSaveToCart(printInfo);
        }
    }
}
