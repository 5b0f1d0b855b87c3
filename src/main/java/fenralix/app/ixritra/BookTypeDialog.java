/*
 * Shows a title-less, full-screen guide dialog whose picture is chosen from the book type name
 * given to the constructor, and hooks four of its views to click listeners. The name is read only
 * in onCreate, so it must be set before the dialog is shown.
 */
package fenralix.app.ixritra;

import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;
import fenralix.app.FenralixBaseActivity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import fenralix.app.R;

public final class BookTypeDialog extends Dialog {

    public final String bookType;
    /**
     * Starts false; nothing in this class sets it.
     */
    public boolean canceled = false;

    public BookTypeDialog(FenralixBaseActivity activity, String type) {
        super(activity);
        bookType = type;
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_book_type_guide);

        ImageView typeImageView = (ImageView) findViewById(R.id.iv_book_type_guide);
        String str = bookType;
        // Only "IxriTra" and "DicaBook" set an image; any other name keeps the layout's default.
        // A null type would throw here.
        if (str.equals("IxriTra")) {
            typeImageView.setImageResource(R.drawable.img_guide_ixritra);
        } else if (str.equals("DicaBook")) {
            typeImageView.setImageResource(R.drawable.img_guide_dicabook);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent window fills the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        // Each view gets its own FontPickerDialog listener built from this dialog and a distinct
        // code from 0 to 3, so one listener class serves the close button, the guide image, the
        // never button and the OK button.
        findViewById(R.id.btn_guide_close).setOnClickListener(new FontPickerDialog(this, 0));
        findViewById(R.id.iv_book_type_guide).setOnClickListener(new FontPickerDialog(this, 1));
        findViewById(R.id.btn_guide_never).setOnClickListener(new FontPickerDialog(this, 2));
        findViewById(R.id.btn_guide_ok).setOnClickListener(new FontPickerDialog(this, 3));
    }
}
