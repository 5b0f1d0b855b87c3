package fenralix.app.ixritra;

import fenralix.app.FenralixBaseActivity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Dialog that shows the image for a named book type, with four click targets handled by
 * FontPickerDialog.
 */
public final class BookTypeDialog extends Dialog {

    public final String bookType;
    public boolean canceled = false;

    public BookTypeDialog(FenralixBaseActivity activity, String type) {
        super(activity);
        bookType = type;
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(2131558693);

        ImageView typeImageView = (ImageView) findViewById(2131362805);
        String str = bookType;
        // Only "IxriTra" and "DicaBook" set an image; any other name keeps the layout's default.
        // A null type would throw here.
        if (str.equals("IxriTra")) {
            typeImageView.setImageResource(2131231497);
        } else if (str.equals("DicaBook")) {
            typeImageView.setImageResource(2131231492);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // -1 is MATCH_PARENT in both directions, so the transparent window fills the screen.
        getWindow().setLayout(-1, -1);
        setCanceledOnTouchOutside(true);
        // The int argument chooses what each listener does, so each view must keep its own value.
        findViewById(2131362240).setOnClickListener(new FontPickerDialog(this, 0));
        findViewById(2131362805).setOnClickListener(new FontPickerDialog(this, 1));
        findViewById(2131361999).setOnClickListener(new FontPickerDialog(this, 2));
        findViewById(2131361983).setOnClickListener(new FontPickerDialog(this, 3));
    }
}
