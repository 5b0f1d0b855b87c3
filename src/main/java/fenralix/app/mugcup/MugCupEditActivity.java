/*
 * Edit screen for one mug cup. It reads the MugCupTemplate from the "MugCup" extra and closes at
 * once if there is none. It stores the template's product in the static productInfo and draws the
 * mug with template.files as the preview. The screen's action runs ActivityHolder 8 as a task.
 * savingDialog is created here but not shown here.
 */
package fenralix.app.mugcup;

import app.content.BookUtils;
import app.model.MugCupTemplate;
import app.model.ProductItem;
import app.upload.PopupDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.kidsgom.ActivityHolder;

/**
 * Mug cup edit screen (from the photo picker, "MugCup"): shows the mug with the chosen photos in
 * its slots and puts it in the cart (ActivityHolder 8).
 */
public class MugCupEditActivity extends FenralixBaseActivity {

    /** The product of the mug cup being edited. */
    public static ProductItem productInfo;
    public MugCupTemplate template;
    public boolean edited = false;
    /** 장바구니 줄 번호 (담기 전에는 0) */
    public long cartIdx = 0L;
    public Dialog savingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        template = (MugCupTemplate) getIntent().getSerializableExtra("MugCup");
        // Without a template nothing can be drawn, so the screen closes before any view is built.
        if (template == null) {
            finish();
            return;
        }
        // Static, so it can still be read after this screen is gone.
        productInfo = template.product;
        showEditScreen("머그컵", () -> new ActivityHolder(this, 8).execute(new Void[0]))
                .setImageBitmap(BookUtils.renderMugCup(template, template.files));
        ((TextView) findViewById(fenralix.app.R.id.single_edit_info)).setText(template.template.name + "\n사진 " + template.files.size() + "장");
        savingDialog = new PopupDialog(this);
    }
}
