/*
 * Fills a list dialog from the given items; the tapped list position becomes selectedIndex, so it
 * indexes the same array that was passed in.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * CalendarS8Event - S8 달력의 표지나 크기를 고르는 창. 항목을 누르면 selectedIndex 에 두고 confirmed 를 세워 닫힌다;
 * 고르지 않고 닫으면 confirmed 는 false 로 남는다.
 */
public final class CalendarS8Event extends Dialog implements AdapterView.OnItemClickListener {
    public boolean confirmed = false;
    public int selectedIndex = -1;

    public CalendarS8Event(Context context, String title, String[] items) {
        super(context);
        setTitle(title);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        // confirmed is set before dismiss so dismiss listeners can tell a choice from a plain
        // close, where selectedIndex stays -1.
        confirmed = true;
        dismiss();
    }
}
