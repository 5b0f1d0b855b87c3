/*
 * Lists the .xml files in the layout directory and, on a tap, applies the chosen file to the page
 * and closes itself. All the work happens in show(): window setup, content view, list building and
 * the click handler all run before super.show() displays the dialog. The chosen name stays in
 * fileName after the dialog closes.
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

import java.io.File;
import java.util.ArrayList;

import app.content.PathConstants;
import fenralix.app.R;

/**
 * 새 포토북 면의 사진 틀(레이아웃) 고르기 창: 내려받아 둔 레이아웃 파일들 가운데 하나를 골라 면의
 * 레이아웃으로 한다. fileName 은 고른 파일, context 는 창을 연 화면이다.
 */
public final class IxriTraDesignDialog extends Dialog {

    public final Context context;
    public final IxriTraPage page;
    public String fileName = "";

    public IxriTraDesignDialog(Context context, IxriTraPage page) {
        super(context);
        this.context = context;
        this.page = page;
    }

    @Override
    public void show() {
        // requestWindowFeature must come before setContentView, or the platform throws, so the
        // window setup runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_item_list);
        final ArrayList<String> names = new ArrayList<String>();
        // File.list returns null when the directory is missing or can't be read; in that case the
        // list is simply left empty.
        String[] files = new File(PathConstants.LAYOUT_DIR).list();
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
                fileName = names.get(position);
                // A null decoration makes setLayout only swap the layout file and reload it, with
                // no full-page decoration item added.
                page.setLayout(fileName, null);
                dismiss();
            }
        });
        super.show();
    }
}
