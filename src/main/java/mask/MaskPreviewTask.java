/*
 * Captures the mask editor's content view as a bitmap and shows it in a dialog. The capture runs
 * in onPreExecute on the UI thread and doInBackground does nothing. onPostExecute shows the dialog
 * only when a bitmap was made. MaskTask also uses draw to get the picture it saves.
 */
package mask;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import fenralix.app.R;
import fenralix.app.mask.MaskEditActivity;

/**
 * MaskPreviewTask - 지금의 마스크(사진틀과 사진)를 그림으로 떠서 미리보기 대화상자로 보인다
 */
public final class MaskPreviewTask extends AsyncTask<Void, Void, Void> {
    public final MaskEditActivity activity;
    private Bitmap preview;

    public MaskPreviewTask(MaskEditActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        preview = draw(activity);
    }

    /** 편집 화면의 마스크(사진틀과 사진)를 흰 바탕에 그린 그림, 아직 자리가 없으면 null */
    public static Bitmap draw(MaskEditActivity activity) {
        Bitmap preview = null;
        View content = activity.findViewById(R.id.mask_content_layout);
        // Before layout the view has zero size, which createBitmap rejects, so null is returned
        // instead.
        if (content.getWidth() > 0 && content.getHeight() > 0) {
            preview = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(preview);
            // The white fill goes down first, so transparent areas of the view come out white in
            // the image.
            canvas.drawColor(Color.WHITE);
            content.draw(canvas);
        }
        return preview;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (preview == null) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(preview);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        // The bitmap is recycled when the dialog closes, so it must not be used after that.
        dialog.setOnDismissListener(d -> preview.recycle());
        dialog.show();
    }
}
