/*
 * Shows a plain list of the coating names and records the tapped position in style before closing.
 * The whole view is built in the constructor, not in onCreate.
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
 * 투명 포토카드의 코팅(마감) 고르기 창: 0 유광, 1 스파클. 고르면 style 이 그 번호다.
 * style 은 처음에 지금 고른 번호다.
 */
public class StyleSelectEvent extends Dialog {

    public static final String[] STYLES = {"유광", "스파클"};

    /**
     * Keeps the caller's starting value when the dialog closes without a tap. Callers therefore
     * cannot tell a cancel from choosing the same style again.
     */
    public int style;

    public StyleSelectEvent(Context context, int style) {
        super(context);
        this.style = style;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setContentView(fenralix.app.R.layout.dialog_item_list);
        ListView list = (ListView) findViewById(fenralix.app.R.id.lv_items);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, STYLES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is used directly as the style number, so the order of STYLES
                // defines the numbering.
                StyleSelectEvent.this.style = position;
                dismiss();
            }
        });
    }
}
