/*
 * A title-less dialog with a transparent backing that lists option names. When a row is tapped, it
 * copies that BookPage's fields into its public strings and closes. The caller reads those strings
 * after dismissal. The row labels are built from options in the same order as the list, so a
 * tapped position indexes options directly.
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
import fenralix.app.dicabook.BookPage;

/**
 * 디카북 표지 옵션 고르기 창: 옵션 줄(BookPage: code 옵션 코드, name 옵션 이름, type 표지 종류,
 * size 표지 색, btnOn 표지 모양) 가운데 하나를 고른다. 고르지 않고 닫으면 모두 빈 글이다.
 */
public class Coupon extends Dialog {

    public String optionCode = "";
    public String optionName = "";
    public String coverType = "";
    public String coverColor = "";
    public String coverStyle = "";

    public Coupon(Context context, final ArrayList<BookPage> options) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_item_list);
        // These are labels only. The tapped position is mapped back into the same options list, so
        // the two lists must keep the same order and length.
        ArrayList<String> names = new ArrayList<String>();
        for (BookPage option : options) {
            names.add(option.name);
        }
        ListView list = (ListView) findViewById(R.id.lv_items);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookPage option = options.get(position);
                optionCode = option.code;
                optionName = option.name;
                coverType = option.type;
                // The fields are copied as they stand: coverColor takes size and coverStyle takes
                // btnOn.
                coverColor = option.size;
                coverStyle = option.btnOn;
                dismiss();
            }
        });
    }
}
