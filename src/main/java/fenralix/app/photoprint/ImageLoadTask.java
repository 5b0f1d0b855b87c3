/*
 * Builds a cropped preview bitmap for item in the background and shows it in imageView on the UI
 * thread. After a normal finish, the task removes itself from activity.loadTasks whether or not
 * the bitmap was shown.
 */
package fenralix.app.photoprint;

import app.callbacks.Navigator;
import app.model.PhotoItem;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Loads one item's bitmap off the UI thread; the caller sets imageView and item before
 * execute().
 */
public final class ImageLoadTask extends AsyncTask<Void, Void, Void> {

    public Bitmap bitmap;
    public ImageView imageView;
    public PhotoItem item;
    public final PrintSettingActivity activity;
    /**
     * A separate flag from AsyncTask's own cancellation. When true, the bitmap is not shown, but
     * the task is still removed from loadTasks.
     */
    public Boolean cancelled=false;


    public ImageLoadTask(PrintSettingActivity parent) {
        this.activity = parent;
    }

    @Override
    protected Void doInBackground(Void... unused) {

        try {
            // If the preview call throws, bitmap stays null, and that null is what gets set on
            // imageView later.
            bitmap = Navigator.createCroppedPreview(activity, item);
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // A task cancelled through AsyncTask skips this block, so it is not removed from loadTasks
        // here.
        if (isCancelled()) {
        } else {
            try {
                if (!cancelled){
                    imageView.setImageBitmap(bitmap);
                }
                activity.loadTasks.remove(this);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
