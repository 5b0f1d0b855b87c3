/*
 * Shows the edit screen for a photo button that arrives in the "photoBtn" extra. The preview is
 * built from the template and its files, and the edit action starts ActivityTask kind 27.
 */
package fenralix.app.photobtn;

import app.model.PhotoButtonTemplate;
import app.upload.PopupDialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.general.SinglePageSelectImageActivity;
import fenralix.app.newphotoframe.ActivityTask;

/**
 * Photo button edit screen (from the photo picker, "photoBtn"): shows the button with the chosen
 * photo in its slot and puts it in the cart (ActivityTask 27).
 */
public class PhotoBtnEditActivity extends FenralixBaseActivity {

    public PhotoButtonTemplate template;
    /** 장바구니 줄 번호 (담기 전에는 0) */
    public long cartIdx = 0L;
    public Bitmap preview;
    public Dialog savingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        template = (PhotoButtonTemplate) getIntent().getSerializableExtra("photoBtn");
        // Without a template the screen closes. The return stops the preview from being built from
        // null.
        if (template == null) {
            finish();
            return;
        }
        preview = SinglePageSelectImageActivity.createPhotoButtonPreview(template, template.files);
        // showEditScreen returns the image view that shows the preview; its action runs task 27
        // each time it fires.
        showEditScreen("포토 버튼", () -> new ActivityTask(this, 27).execute(new Void[0])).setImageBitmap(preview);
        ((TextView) findViewById(R.id.single_edit_info)).setText(template.template.name + "\n사진 " + template.files.size() + "장");
        // The dialog is only created here and is not shown in this file.
        savingDialog = new PopupDialog(this);
    }
}
