/*
 * Asks for a print size from a fixed list and reports the choice through selectedIndex, which the
 * caller reads after dismissal. The constructor fills options from BookUtils.getSizeName for
 * indices 0 through 10, so a list position maps straight back to the same size index. Tapping a
 * row stores its position and closes the dialog, and the cancel button resets the value to -1.
 */
package app.upload;

import android.view.Window;
import app.content.BookUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fenralix.app.R;

/**
 * 인화 사이즈를 고르는 창. 고르면 selectedIndex 가 그 순번(options 의 자리), 고르지 않고 닫으면 -1.
 */
public class NoticeDialog extends Dialog {

    public final String[] options;
    /**
     * Stays -1 when the dialog is closed by back or an outside touch, because only a row tap
     * changes it.
     */
    public int selectedIndex = -1;

    public NoticeDialog(Context context) {
        super(context);
        options = new String[11];
        for (int i = 0; i < options.length; i++) {
            options[i] = BookUtils.getSizeName(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_print_choice);
        ((TextView) findViewById(R.id.print_choice_title)).setText("인화 사이즈 선택");
        ((TextView) findViewById(R.id.print_choice_text)).setText("추가할 사진의 인화 사이즈를 선택해 주세요.");
        ListView list = (ListView) findViewById(R.id.print_choice_list);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, options));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                dismiss();
            }
        });
        // A row tap is itself the confirmation, so the OK button is hidden.
        findViewById(R.id.print_choice_ok).setVisibility(View.GONE);
        findViewById(R.id.print_choice_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = -1;
                dismiss();
            }
        });
    }
}
