/*
 * A title-less list dialog showing one row per BackgroundItem of the given design, labelled by its
 * background string. Tapping a row stores that item in background and dismisses. design is fixed
 * at construction, so a caller reads both fields after dismissal.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import fenralix.app.R;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.DesignInfo;

/**
 * 디카북 면 디자인 고르기 창: 디자인의 배경들 가운데 하나를 고른다. 고르면 design 과 background 가
 * 정해지고, 고르지 않고 닫으면 background 는 null 이다.
 */
public class DicaBookDialogResult extends Dialog {

    public final DesignInfo design;
    public BackgroundItem background;

    public DicaBookDialogResult(Context context, DesignInfo design) {
        super(context);
        this.design = design;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_item_list);
        ArrayList<String> names = new ArrayList<String>();
        // Labels are added in the order of design.items, which lets a row position index that same
        // list.
        for (BackgroundItem item : design.items) {
            names.add(item.background);
        }
        ListView list = (ListView) findViewById(R.id.lv_items);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into design.items. The list must not change while the
                // dialog is open, or the label and the item drift apart.
                background = DicaBookDialogResult.this.design.items.get(position);
                dismiss();
            }
        });
    }
}
