package fenralix.app;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Writes a 1:1 inquiry. The inquiry types come from the server (InquiryAsyncTask mode 1) and are
 * shown to choose from; "직접입력" (mode 99) takes a typed subject. Sending (InquiryAsyncTask mode 0)
 * posts the subject, the content, the device and the attached photos, and closes with RESULT_OK.
 */
public class QuestionAddActivity extends BaseActivity {

    /** Inquiry mode whose subject is typed in. */
    public static final int MODE_TYPED_SUBJECT = 99;

    public final ArrayList<InquiryItem> inquiryTypes = new ArrayList<>();
    /** Photos attached to the inquiry (PhotoFile). */
    public final ArrayList attachedPhotos = new ArrayList();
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
        this.deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " / Android " + Build.VERSION.RELEASE;
        this.subjectInput = findViewById(R.id.question_subject);
        this.contentInput = findViewById(R.id.question_content);
        this.typeGroup = findViewById(R.id.question_types);
        findViewById(R.id.question_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.question_send).setOnClickListener(v -> send());
        new InquiryAsyncTask(this, 1).execute();
    }

    /** One choice per inquiry type; choosing one sets the mode and subject and shows its guide. */
    public void showInquiryTypes() {
        this.typeGroup.removeAllViews();
        for (int i = 0; i < this.inquiryTypes.size(); i++) {
            InquiryItem item = this.inquiryTypes.get(i);
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setText(item.inquiryType);
            button.setOnClickListener(v -> select(item));
            this.typeGroup.addView(button);
        }
    }

    public void select(InquiryItem item) {
        this.inquiryMode = item.inquiryMode;
        this.subject = item.inquiryType;
        this.subjectInput.setVisibility(item.inquiryMode == MODE_TYPED_SUBJECT ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.question_guide)).setText(item.content);
    }

    public void send() {
        if (this.inquiryMode < 0) {
            Toast.makeText(this, "문의 유형을 선택해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.contentInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "문의 내용을 입력해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        new InquiryAsyncTask(this, 0).execute();
    }
}
