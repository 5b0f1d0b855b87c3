/*
 * Text-box editor that loads text, colour and size from the intent extras into one EditText and
 * returns them on OK. It also returns the chosen font item's key. The alias fields all point to
 * the same views, so writing through any alias changes the same widget. reload and
 * applySelectedItem keep item and selectedItem equal and show the chosen font's title. Cancel
 * finishes without calling setResult.
 */
package fenralix.app.ixritra;

import android.content.Context;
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
 * 글 넣기 화면 (포토북 글상자): 넘겨받은 글("Text")을 고쳐 "확인" 이면 글, 글자 색과 크기, 고른 글꼴 자료(item)의
 * 키를 돌려준다. 글꼴 자료를 고르면(item/selectedItem) reload/applySelectedItem 이 미리보기에 이름을 보인다.
 * 화면마다 같은 뷰를 다른 이름으로 부른다: editText/textView/textInput/inputText, backgroundView/colorPreview,
 * preview/textSizeLabel, context/activityContext.
 */
public class InputTextActivity extends FenralixBaseActivity implements View.OnClickListener {

    public Context context;
    public Context activityContext;
    public ImageItem item;
    public ImageItem selectedItem;
    /**
     * Defaults that are used when the intent carries no TextColor or TextSize extra.
     */
    public int textColor = Color.BLACK;
    public int textSize = 16;
    public EditText editText;
    public EditText textView;
    public EditText textInput;
    public EditText inputText;
    public View backgroundView;
    public View colorPreview;
    public TextView preview;
    public TextView textSizeLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_text);
        context = this;
        activityContext = this;
        editText = (EditText) findViewById(R.id.et_input_text);
        // Each alias is given the same EditText, so any of them can be used interchangeably.
        textView = editText;
        textInput = editText;
        inputText = editText;
        backgroundView = findViewById(R.id.v_text_color);
        colorPreview = backgroundView;
        preview = (TextView) findViewById(R.id.tv_text_size);
        textSizeLabel = preview;
        String text = getIntent().getStringExtra("Text");
        if (text != null) {
            editText.setText(text);
        }
        // getIntExtra keeps the current default when the extra is missing.
        textColor = getIntent().getIntExtra("TextColor", textColor);
        textSize = getIntent().getIntExtra("TextSize", textSize);
        editText.setTextColor(textColor);
        backgroundView.setBackgroundColor(textColor);
        // The size is treated as dp, and the label shows the bare number, for example "16".
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        preview.setText(String.valueOf(textSize));
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /** 고른 글꼴 자료(item)를 보인다 */
    public final void reload() {
        // Used after item was set from outside: copies item into selectedItem, then shows it.
        selectedItem = item;
        showItem();
    }

    /** 고른 글꼴 자료(selectedItem)를 보인다 */
    public final void applySelectedItem() {
        // The reverse direction: makes selectedItem the current item, then shows it.
        item = selectedItem;
        showItem();
    }

    private void showItem() {
        // With no item chosen, the font name label keeps whatever it showed before.
        if (item != null) {
            ((TextView) findViewById(R.id.tv_font_name)).setText(item.title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            Intent data = new Intent();
            data.putExtra("Text", editText.getText().toString());
            data.putExtra("TextColor", textColor);
            data.putExtra("TextSize", textSize);
            // FontKey is added only when a font item has been chosen, so callers must treat it as
            // optional.
            if (item != null) {
                data.putExtra("FontKey", item.key);
            }
            // Only the OK button sets a result; cancel finishes with the default cancelled result
            // and no data.
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
