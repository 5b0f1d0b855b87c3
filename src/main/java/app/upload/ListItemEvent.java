/*
 * Shows names and returns the code at the same position. Because names and codes are parallel
 * lists, row i maps to codes.get(i). If the dialog closes without a tap, confirmed stays false and
 * selectedCode stays empty.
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

import java.util.ArrayList;

/**
 * 선택지(이름과 코드) 목록에서 하나를 고르는 창. 고르면 confirmed 가 true 이고 selectedCode 가 그 코드다.
 */
public class ListItemEvent extends Dialog {

    public final ArrayList<String> codes;
    public String selectedCode = "";
    public boolean confirmed = false;

    public ListItemEvent(Context context, ArrayList<String> names, ArrayList<String> codes) {
        super(context);
        // Kept by reference. It needs at least as many entries as names, or tapping a later row
        // throws.
        this.codes = codes;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setContentView(fenralix.app.R.layout.dialog_item_list);
        ListView list = (ListView) findViewById(fenralix.app.R.id.lv_items);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCode = ListItemEvent.this.codes.get(position);
                confirmed = true;
                dismiss();
            }
        });
    }
}
