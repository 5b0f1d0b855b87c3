package fenralix.app.newphotobook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 새 포토북 책 설정: 책(ixriTra)의 규격 목록에서 크기를 고른다. 편집기가 ixriTra 에 책을 넘기고
 * "Bookconfiges" 로 규격 목록을 준다. "적용" 이면 SizeChange 와 고른 크기를 돌려준다.
 */
public class IxriTraSettingActivity extends FenralixBaseActivity implements View.OnClickListener {

    public static IxriTra ixriTra;
    /** 크기 고르기 */
    public SizePicker sizes;
    public int selectedSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ixritra_setting);
        sizes = (SizePicker) findViewById(R.id.np_book_size);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        reload();
    }

    /** 책 정보와 크기 목록을 다시 보인다 */
    public final void reload() {
        java.util.ArrayList configs = (java.util.ArrayList) getIntent().getSerializableExtra("Bookconfiges");
        int count = configs == null ? 0 : configs.size();
        sizes.setMinValue(0);
        sizes.setMaxValue(Math.max(0, count - 1));
        StringBuilder text = new StringBuilder("책 설정");
        if (ixriTra != null) {
            text.append('\n').append(ixriTra.title).append(" (").append(ixriTra.pageCount).append("P)");
        }
        ((TextView) findViewById(R.id.plain_info)).setText(text);
    }

    @Override
    public void onClick(View v) {
        selectedSize = sizes.getValue();
        Intent data = new Intent();
        data.putExtra("SizeChange", true);
        data.putExtra("Size", selectedSize);
        setResult(RESULT_OK, data);
        finish();
    }
}
