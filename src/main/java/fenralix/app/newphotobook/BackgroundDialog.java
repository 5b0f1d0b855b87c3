/*
 * Lists the book design's background names and applies the tapped one to the page. It keeps the
 * chosen item in selectedItem and closes the dialog. The view is built inside show(), so the list
 * always reflects the current book.design.items.
 */
package fenralix.app.newphotobook;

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

/**
 * 새 포토북 면의 배경 고르기 창: 책 디자인의 배경들(book.design.items) 가운데 하나를 골라 면 배경으로
 * 한다. 고른 배경은 selectedItem.
 */
public final class BackgroundDialog extends Dialog {

    public final IxriTra book;
    public final IxriTraPage page;
    public ArrayList fontList = new ArrayList();
    public ArrayList colorList = new ArrayList();
    public BackgroundItem selectedItem;

    public BackgroundDialog(Context context, IxriTra book, IxriTraPage page) {
        super(context);
        this.book = book;
        this.page = page;
    }

    @Override
    public void show() {
        // A window feature must be requested before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_item_list);
        final ArrayList<BackgroundItem> items = book.design.items;
        // Names are added in item order, so a list position is also an index into items.
        ArrayList<String> names = new ArrayList<String>();
        for (BackgroundItem item : items) {
            names.add(item.background);
        }
        ListView list = (ListView) findViewById(R.id.lv_items);
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedItem is set before dismiss, so a dismiss listener can read it; a
                // dismissal without a tap leaves it unchanged.
                selectedItem = items.get(position);
                page.setBackground(selectedItem.background);
                dismiss();
            }
        });
        // Called last so the dialog appears with its adapter and click listener already set.
        super.show();
    }
}
