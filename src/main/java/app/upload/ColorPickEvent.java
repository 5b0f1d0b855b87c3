/*
 * A list dialog that shows the given names and records which one was tapped. The content is built
 * in the constructor, and callers read index together with picked or changed after dismissal.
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
 * 상품 색(선택지 이름 목록)에서 하나를 고르는 창. 고르면 index 가 그 순번이고 picked 가 true 다.
 * (선택 화면마다 같은 답을 changed 로도 읽으므로 둘 다 채운다.) index 는 처음에 지금 고른 순번이다.
 */
public class ColorPickEvent extends Dialog {

    /**
     * Starts at the caller's current selection, so a dialog closed without a tap still reports the
     * old index, with picked false.
     */
    public int index;
    public boolean picked = false;
    public boolean changed = false;

    public ColorPickEvent(Context context, String[] names, int index) {
        super(context);
        // The initial index is not checked against the names array.
        this.index = index;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setContentView(fenralix.app.R.layout.dialog_item_list);
        ListView list = (ListView) findViewById(fenralix.app.R.id.lv_items);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping the first row sets index to 0 and both flags to true, even
                // if 0 was already the current selection.
                ColorPickEvent.this.index = position;
                picked = changed = true;
                dismiss();
            }
        });
    }
}
