/*
 * Runs a screen that edits the text of one text box and returns its settings to the caller.
 * onCreate reads the incoming extras into fields and shows them. applyItem may change the font
 * while the screen is open. onClick packs the fields into the result and closes the screen.
 */
package fenralix.app.general;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.model.ImageItem;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 글상자 글 넣기 화면 (가로). 넘겨받은 글 ("strText"), 글꼴 ("strFont"), 크기 ("fontSize"), 정렬 ("textAlign"),
 * 색 ("fontColor"), 너비 단계 ("width") 를 보이고, "확인" 이면 고친 글을 "title" 로, 나머지를 "font", "size", "align",
 * "color", "width" 로, 받은 "idx" 와 함께 돌려준다. 글꼴 자료를 고르면 (selectedItem) applyItem 이 그 글꼴을 쓴다.
 */
public class InputTextLandActivity extends FenralixBaseActivity implements View.OnClickListener {

    public ImageItem selectedItem;
    /**
     * These are the defaults when the caller sends no extra: size 10, black text, align 0, width
     * level 0, idx 0 and an empty font name.
     */
    public int textSize = 10;
    public EditText inputView;
    public TextView sizeLabel;
    public String fontName = "";
    public int textAlign;
    public int textColor = Color.BLACK;
    public int widthLevel;
    /**
     * Sent back unchanged as "idx", so the caller knows which text box the result belongs to.
     */
    public int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_text);
        Intent intent = getIntent();
        index = intent.getIntExtra("idx", 0);
        textSize = intent.getIntExtra("fontSize", textSize);
        textAlign = intent.getIntExtra("textAlign", 0);
        textColor = intent.getIntExtra("fontColor", textColor);
        widthLevel = intent.getIntExtra("width", 0);
        String font = intent.getStringExtra("strFont");
        if (font != null) {
            fontName = font;
        }
        inputView = (EditText) findViewById(R.id.et_input_text);
        sizeLabel = (TextView) findViewById(R.id.tv_text_size);
        String text = intent.getStringExtra("strText");
        if (text != null) {
            inputView.setText(text);
        }
        inputView.setTextColor(textColor);
        // The size number is read as dip, so the preview scales with screen density.
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // The color swatch and the size label show the same values that the result will return.
        findViewById(R.id.v_text_color).setBackgroundColor(textColor);
        sizeLabel.setText(String.valueOf(textSize));
        ((TextView) findViewById(R.id.tv_font_name)).setText(fontName);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /** 고른 글꼴 자료 (selectedItem) 를 이 글상자의 글꼴로 삼고 보인다. */
    public final void applyItem() {
        if (selectedItem == null) {
            return;
        }
        // The returned "font" is the item's key while the label shows its title, so the two can
        // differ.
        fontName = selectedItem.key;
        ((TextView) findViewById(R.id.tv_font_name)).setText(selectedItem.title);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the OK button, including cancel, ends the screen with
        // RESULT_CANCELED and no data.
        if (v.getId() == R.id.btn_ok) {
            Intent data = new Intent();
            data.putExtra("idx", index);
            data.putExtra("title", inputView.getText().toString());
            data.putExtra("font", fontName);
            // In this class only fontName changes after onCreate. Size, align, color and width go
            // back as they were received unless other code sets these public fields.
            data.putExtra("size", textSize);
            data.putExtra("align", textAlign);
            data.putExtra("color", textColor);
            data.putExtra("width", widthLevel);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
