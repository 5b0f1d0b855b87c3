/*
 * Shows a message above a spinner while a background task passes a theme's zip address and the
 * root data folder to DownloadClickListener.unzip. On success it sets the theme's status and
 * isLocal to 0, counts one more download, saves the theme through ThemeStore and then dismisses.
 * show() reads book once, so book and message must be set before it is called, and a null book
 * closes the dialog at once. confirmed takes the task result before the dismiss, so dismiss
 * listeners see the final value.
 */
package fenralix.app.ixritra;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.model.BookCover;
import app.content.PathConstants;
import storage.ThemeStore;

/**
 * 테마 내려받기 창: message 를 보이며 테마(book)의 자료(zip)를 내려받아 자료 폴더에 풀고, 다 받으면 테마를
 * 사용할 수 있게 저장하고 닫는다. 받았으면 confirmed 가 true 다 (닫힌 뒤 DismissDispatcher 20 이 읽는다).
 */
public final class DownloadDialog extends Dialog {
    /**
     * Stays false until the background task finishes, so a dialog dismissed early (null book, or
     * cancelled while cancelable) reports no download.
     */
    public boolean confirmed;
    public boolean cancelable = true;
    public Activity activity;
    public BookCover book;
    public String message = "";

    public DownloadDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(cancelable);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 20 dp turned into pixels, for example 20 × 3.0 density gives 60 px of padding on each
        // side.
        int pad = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(getContext());
        text.setText(message);
        layout.addView(text);
        layout.addView(new ProgressBar(getContext()));
        setContentView(layout);
    }

    @Override
    public void show() {
        super.show();
        // The theme is copied into a final local so the task uses the book that was set when
        // show() ran, even if the field changes later.
        final BookCover theme = book;
        if (theme == null) {
            dismiss();
            return;
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Runs off the main thread; the address is THEME_URL followed by the theme name
                // and ".zip", and the boolean result is handed to onPostExecute.
                return DownloadClickListener.unzip(DownloadClickListener.THEME_URL + theme.themeName + ".zip", PathConstants.ROOT_DIR);
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                if (ok) {
                    theme.status = 0;
                    theme.isLocal = 0;
                    theme.downloadCount++;
                    // Runs on the main thread after the task; the cover size comes from the
                    // IxriTraCoverActivity's book when the host is one, otherwise 0 is passed.
                    ThemeStore store = new ThemeStore(activity, 6);
                    store.open();
                    store.saveTheme(activity instanceof IxriTraCoverActivity ? ((IxriTraCoverActivity) activity).ixriTra.coverSize : 0, theme);
                    store.close();
                }
                confirmed = ok;
                // The dialog may already have been closed while the task ran, so dismiss is only
                // called while it is still showing.
                if (isShowing()) {
                    dismiss();
                }
            }
        }.execute();
    }
}
