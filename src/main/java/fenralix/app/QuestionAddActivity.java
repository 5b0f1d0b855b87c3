/*
 * Builds and sends a 1:1 inquiry. onCreate wires the buttons and asks for the inquiry types;
 * showInquiryTypes turns inquiryTypes into radio buttons whose clicks go through select, which
 * stores the mode and subject. The photo picker's result replaces attachedPhotos, and send checks
 * the form before handing this activity to InquiryAsyncTask mode 0.
 */
package fenralix.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.model.PhotoItem;
import app.model.PrintItem;
import fenralix.app.photoprint.PhotoSelectMainActivity;
import fenralix.app.photoprint.id.PhotoFile;
import model.SelectionStore;

/**
 * Writes a 1:1 inquiry. The inquiry types come from the server (InquiryAsyncTask mode 1) and are
 * shown to choose from; "직접입력" (mode 99) takes a typed subject. The photo button opens the photo
 * print picker, where photos are tapped one by one, to add photos (PhotoSelectMainActivity, addPhoto)
 * and lists the first MAX_PHOTOS photos it returns. Sending
 * (InquiryAsyncTask mode 0) posts the subject, the content, the device and the attached photos, and
 * closes with RESULT_OK.
 */
public class QuestionAddActivity extends BaseActivity {

    /** Inquiry mode whose subject is typed in. */
    public static final int MODE_TYPED_SUBJECT = 99;
    /** Request code of the photo picker; at most MAX_PHOTOS photos are attached. */
    public static final int REQUEST_PHOTOS = 10;
    public static final int MAX_PHOTOS = 5;

    public final ArrayList<InquiryItem> inquiryTypes = new ArrayList<>();
    /** Photos attached to the inquiry (PhotoFile). */
    public final ArrayList attachedPhotos = new ArrayList();
    /**
     * -1 means no type has been chosen yet; send refuses to post until select sets a mode of 0 or
     * more.
     */
    public int inquiryMode = -1;
    public String subject = "";
    public String deviceInfo = "";
    public EditText subjectInput;
    public EditText contentInput;
    public RadioGroup typeGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_add);
        // For maker M, model X and release 13, this gives 'M X / Android 13'.
        this.deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " / Android " + Build.VERSION.RELEASE;
        this.subjectInput = findViewById(R.id.question_subject);
        this.contentInput = findViewById(R.id.question_content);
        this.typeGroup = findViewById(R.id.question_types);
        findViewById(R.id.question_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.question_send).setOnClickListener(v -> send());
        findViewById(R.id.question_photo).setOnClickListener(v -> {
            // The shared selection is emptied first, so photos picked on an earlier visit are not
            // carried into this pick.
            SelectionStore.selected.clear();
            startActivityForResult(new Intent(this, PhotoSelectMainActivity.class).putExtra("PRINT_INFO", new PrintItem())
                    .putExtra("addPhoto", true), REQUEST_PHOTOS);
        });
        new InquiryAsyncTask(this, 1).execute();
    }

    /** The picked photos (the returned PRINT_INFO's items, fetched to the device) become the attached photos, listed by name. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the current attachments as they were.
        if (requestCode != REQUEST_PHOTOS || resultCode != RESULT_OK) {
            return;
        }
        LinearLayout list = findViewById(R.id.question_photos);
        // The list and the attachments are both cleared, so a new pick replaces the earlier one
        // instead of adding to it.
        list.removeAllViews();
        this.attachedPhotos.clear();
        for (PhotoItem item : ((PrintItem) data.getSerializableExtra("PRINT_INFO")).itemList) {
            // Stops at MAX_PHOTOS; seven returned photos attach the first five, in the order
            // given.
            if (this.attachedPhotos.size() == MAX_PHOTOS) {
                break;
            }
            PhotoFile photo = new PhotoFile();
            photo.path = item.path;
            this.attachedPhotos.add(photo);
            TextView name = new TextView(this);
            name.setText(photo.getName());
            list.addView(name);
        }
    }

    /** One choice per inquiry type; choosing one sets the mode and subject and shows its guide. */
    public void showInquiryTypes() {
        // The buttons are rebuilt from scratch, so a second call does not duplicate the choices.
        this.typeGroup.removeAllViews();
        for (int i = 0; i < this.inquiryTypes.size(); i++) {
            InquiryItem item = this.inquiryTypes.get(i);
            RadioButton button = new RadioButton(this);
            // Each button needs a distinct id for RadioGroup to keep a single one checked.
            button.setId(View.generateViewId());
            button.setText(item.inquiryType);
            // item is captured per button, so each click selects its own type.
            button.setOnClickListener(v -> select(item));
            this.typeGroup.addView(button);
        }
    }

    public void select(InquiryItem item) {
        this.inquiryMode = item.inquiryMode;
        this.subject = item.inquiryType;
        // Choosing another type after 99 hides the typed-subject field again.
        this.subjectInput.setVisibility(item.inquiryMode == MODE_TYPED_SUBJECT ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.question_guide)).setText(item.content);
    }

    public void send() {
        if (this.inquiryMode < 0) {
            Toast.makeText(this, "문의 유형을 선택해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Content made only of spaces counts as empty; this check runs after the type check above.
        if (this.contentInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "문의 내용을 입력해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        new InquiryAsyncTask(this, 0).execute();
    }
}
