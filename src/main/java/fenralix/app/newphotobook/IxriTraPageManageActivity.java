package fenralix.app.newphotobook;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 새 포토북 페이지 관리: 면 순서(pageOrder, 처음 면 번호들)를 보이고, 순서를 바꾸면(MultiTypeCallback)
 * "저장" 으로 REORDER_LIST 를 돌려준다. 편집기가 ixriTra 에 책을 넘긴다.
 */
public class IxriTraPageManageActivity extends FenralixBaseActivity implements View.OnClickListener {

    public static IxriTra ixriTra;
    public final ArrayList<Integer> pageOrder = new ArrayList<Integer>();
    /** 페이지 추가 알림을 다시 보일지 적어 두는 설정 */
    public SharedPreferences items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ixritra_page_manage);
        items = getSharedPreferences("fenralix_photo", MODE_PRIVATE);
        if (IxriTraEditActivity.pageList != null) {
            for (int i = 0; i < IxriTraEditActivity.pageList.size(); i++) {
                pageOrder.add(i);
            }
        }
        findViewById(R.id.page_edit).setOnClickListener(this);
        refresh();
    }

    /** 면 순서를 다시 보인다 */
    public final void refresh() {
        StringBuilder text = new StringBuilder("페이지 순서");
        for (int i = 0; i < pageOrder.size(); i++) {
            text.append('\n').append(i + 1).append(" : ").append(pageOrder.get(i) + 1);
        }
        ((TextView) findViewById(R.id.plain_info)).setText(text);
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putIntegerArrayListExtra("REORDER_LIST", pageOrder);
        setResult(RESULT_OK, data);
        finish();
    }
}
