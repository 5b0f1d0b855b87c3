/*
 * Shows a list of ImageItem titles and returns the tapped one through item and confirmed. The
 * constructor copies the given list in two passes: first the items from the current source, then
 * the rest, each group keeping its order. The adapter is built from this reordered copy, so a row
 * position indexes it directly. The layout is set in the constructor, so the list is ready before
 * show.
 */
package app.upload;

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

import app.model.ImageItem;

/**
 * 그림 자료(ImageItem) 목록에서 하나를 고르는 창. 고르면 confirmed 와 item 이 정해진다.
 * source 는 지금 고른 자료의 출처로, 같은 출처의 자료를 먼저 보인다.
 */
public class FontEvent extends Dialog {

    public final ArrayList<ImageItem> items;
    public final int source;
    public ImageItem item;
    public boolean confirmed = false;

    public FontEvent(Context context, ArrayList<ImageItem> items, int source) {
        super(context);
        this.source = source;
        // A new list, so the caller's list is never reordered.
        this.items = new ArrayList<ImageItem>();
        for (ImageItem each : items) {
            if (each.source == source) {
                this.items.add(each);
            }
        }
        for (ImageItem each : items) {
            if (each.source != source) {
                this.items.add(each);
            }
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(fenralix.app.R.layout.dialog_item_list);
        ListView list = (ListView) findViewById(fenralix.app.R.id.lv_items);
        ArrayList<String> titles = new ArrayList<String>();
        for (ImageItem each : this.items) {
            titles.add(each.title);
        }
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the reordered copy rather than the caller's list, because the rows
                // follow the copy.
                item = FontEvent.this.items.get(position);
                confirmed = true;
                dismiss();
            }
        });
    }
}
