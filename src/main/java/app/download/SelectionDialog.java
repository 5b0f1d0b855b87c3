/*
 * Dialog that lists the given backgrounds by their background text; a tap stores the tapped item
 * and the design passed in, then closes the dialog.
 */
package app.download;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.DesignInfo;

/**
 * SelectionDialog - 배경(과 그 배경이 속한 디자인) 고르기 창. 배경을 누르면 selectedBackground 에 두고 닫힌다;
 * 고르지 않고 닫으면 selectedBackground 는 null 로 남는다.
 */
public final class SelectionDialog extends Dialog implements AdapterView.OnItemClickListener {
    public BackgroundItem selectedBackground;
    public DesignInfo selectedDesign;
    private final List<BackgroundItem> backgrounds;
    private final DesignInfo design;

    public SelectionDialog(Context context, List<BackgroundItem> backgrounds, DesignInfo design) {
        super(context);
        this.backgrounds = backgrounds;
        this.design = design;
        setTitle("배경 선택");
        ArrayList<String> names = new ArrayList<String>();
        for (BackgroundItem item : backgrounds) {
            // Row positions match backgrounds because names is built in the same order, and
            // onItemClick relies on this to map a position back to an item.
            names.add(item.background);
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedBackground = backgrounds.get(position);
        // selectedDesign is filled from the constructor's design only here, so it is null whenever
        // selectedBackground is.
        selectedDesign = design;
        dismiss();
    }
}
