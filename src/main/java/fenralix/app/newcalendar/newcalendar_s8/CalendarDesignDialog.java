/*
 * Builds its list each time it is shown, from the .xml files then present in the layout folder,
 * and closes as soon as one is tapped, leaving that name in fileName.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import app.content.PathConstants;
import fenralix.app.R;

/**
 * 캘린더(s9) 레이아웃 고르기 창: 내려받아 둔 레이아웃 파일들(PathConstants.CALENDAR_LAYOUT_PATH) 가운데 하나를 고른다.
 * fileName 은 고른 파일, context 는 창을 연 화면이다. 고르지 않은 파일은 미리 내려받기(ActionRunnable)가 받는다.
 */
public final class CalendarDesignDialog extends Dialog {

    public final Context context;
    public String fileName = "";

    public CalendarDesignDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void show() {
        // These calls run before super.show, since window features must be requested before the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_item_list);
        final ArrayList<String> names = new ArrayList<String>();
        // list returns null when the folder is missing or unreadable, which leaves an empty list
        // rather than failing.
        String[] files = new File(PathConstants.CALENDAR_LAYOUT_PATH).list();
        if (files != null) {
            for (String file : files) {
                if (file.endsWith(".xml")) {
                    names.add(file);
                }
            }
        }
        ListView list = (ListView) findViewById(R.id.lv_items);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // fileName stays empty when the dialog closes without a tap, so callers can tell
                // that no choice was made.
                fileName = names.get(position);
                dismiss();
            }
        });
        super.show();
    }
}
