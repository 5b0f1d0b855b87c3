/*
 * Shows frame names as a plain list in a dialog without a title and records the one tapped. The
 * caller reads selected and frameName after the dialog closes. A dialog closed without a tap
 * leaves false and an empty name.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 알루미늄 액자의 틀(프레임) 고르기 창. 고르면 selected 가 true 이고 frameName 이 고른 틀의 이름이다.
 */
public class AluminumFrameOptionSelectEvent extends Dialog {

    public boolean selected = false;
    public String frameName = "";

    public AluminumFrameOptionSelectEvent(Context context, final String[] frameNames) {
        super(context);
        // Must come before setContentView, which fixes the window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setContentView(fenralix.app.R.layout.dialog_item_list);
        ListView list = (ListView) findViewById(fenralix.app.R.id.lv_items);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, frameNames));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same array fills the adapter, so position indexes it directly.
                frameName = frameNames[position];
                selected = true;
                dismiss();
            }
        });
    }
}
