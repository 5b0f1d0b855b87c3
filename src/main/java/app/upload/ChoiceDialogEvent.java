/*
 * A list dialog that records which of three fixed destinations was tapped. The whole window is
 * built in the constructor, so it is ready before show().
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 장바구니에 담은 뒤 다음 갈 곳을 고르는 창. choice: 0 장바구니로, 1 사진을 바꿔 하나 더, 2 처음 화면으로.
 * 고르지 않고 닫으면 -1.
 */
public class ChoiceDialogEvent extends Dialog {

    /**
     * The value stays -1 when the dialog is closed with the back key or an outside tap.
     */
    public int choice = -1;

    public ChoiceDialogEvent(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, which is why the title is removed
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setContentView(fenralix.app.R.layout.dialog_item_list);
        ListView list = (ListView) findViewById(fenralix.app.R.id.lv_items);
        String[] titles = {"장바구니로 가기", "다른 사진으로 하나 더 만들기", "처음 화면으로"};
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is stored directly. For example, tapping the third row, "처음
                // 화면으로", gives choice 2.
                choice = position;
                dismiss();
            }
        });
    }
}
