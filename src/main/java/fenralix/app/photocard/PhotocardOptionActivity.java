/*
 * Lets the user choose a photo card finish and then pick photos for it. The choose button opens
 * OptionSelectDialog with the current option, and DialogDismissListener kind 0 handles its
 * dismissal. The next button clears SelectionStore.selectedItems and opens the gallery with the
 * same "TYPE" as request 1. A successful return opens the card editor with the type and the
 * selectedOption index.
 */
package fenralix.app.photocard;

import app.upload.OptionSelectDialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.gallery.GalleryActivity;
import model.SelectionStore;

/**
 * Photo card option screen (from the home screen, "TYPE"): the card finish is chosen (무광, 유광,
 * 스파클, 프리즘; DialogDismissListener kind 0 applies it), then the photos are picked in the gallery's
 * card mode (the same "TYPE": a front and a back photo a card) and the card is edited with them.
 */
public class PhotocardOptionActivity extends FenralixBaseActivity implements View.OnClickListener {

    /**
     * The edit screen uses these same names to label the finish, so an option number indexes this
     * array in both places.
     */
    public static final String[] OPTION_NAMES = {"무광", "유광", "스파클", "프리즘"};
    public int productType;
    public int selectedOption = 0;
    public ImageView optionImage;
    public TextView optionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photocard_option);
        // Type 26 is used when no "TYPE" is given, the same default the edit screen uses.
        productType = getIntent().getIntExtra("TYPE", 26);
        optionImage = (ImageView) findViewById(R.id.photocard_option_image);
        optionText = (TextView) findViewById(R.id.photocard_option_text);
        // The first image matches option 0, the starting selection.
        optionImage.setImageResource(R.drawable.photocard_option_nongloss);
        optionText.setText(OPTION_NAMES[selectedOption]);
        findViewById(R.id.photocard_option_choose).setOnClickListener(this);
        findViewById(R.id.photocard_option_next).setOnClickListener(this);
        // The summary is filled once at start; later changes depend on the dismiss listener.
        onOptionChanged();
    }

    /** Shows the chosen finish in the summary line. */
    public final void onOptionChanged() {
        ((TextView) findViewById(R.id.photocard_option_summary)).setText("포토카드 / " + OPTION_NAMES[selectedOption]);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photocard_option_choose) {
            OptionSelectDialog dialog = new OptionSelectDialog(this, "코팅 선택", OPTION_NAMES, selectedOption);
            dialog.setOnDismissListener(new DialogDismissListener(this, 0));
            dialog.show();
        } else {
            // The gallery starts with no leftover picks, since the editor reads this list.
            SelectionStore.selectedItems.clear();
            startActivityForResult(new Intent(this, GalleryActivity.class).putExtra("TYPE", productType), 1);
        }
    }

    /** The gallery returns with the picked photos (SelectionStore.selectedItems): on to the card editor. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery return for request 1 opens the editor. This screen stays open,
        // so back comes here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, PhotoCardEditActivity.class);
            intent.putExtra("TYPE", productType);
            intent.putExtra("OPTION", selectedOption);
            startActivity(intent);
        }
    }
}
