/*
 * A list dialog of the given labels plus a final "선택 해제" entry; a tap stores the chosen position
 * in selectedIndex and closes the dialog.
 */
package fenralix.app.ixritra;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * PhotoClickEvent - 사진 편집 화면에서 고를 항목을 보이는 창. 누른 항목의 번호를 selectedIndex 에 두고 닫힌다;
 * 마지막 "선택 해제" 는 100, 고르지 않고 닫으면 -1.
 */
public final class PhotoClickEvent extends Dialog implements AdapterView.OnItemClickListener {
    public int selectedIndex = -1;
    private final int itemCount;

    public PhotoClickEvent(Context context, String[] items) {
        super(context);
        itemCount = items.length;
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list that cannot
        // take the extra entry.
        ArrayList<String> labels = new ArrayList<String>(Arrays.asList(items));
        labels.add("선택 해제");
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any position past the caller's items is the added clear entry: with 3 items, positions 0
        // to 2 are kept and position 3 becomes 100.
        selectedIndex = position < itemCount ? position : 100;
        dismiss();
    }
}
