/*
 * A single-choice list dialog: the caller passes a title, the option labels and the current index,
 * then reads selectedIndex and confirmed after dismissal. A row tap is the only path that changes
 * either field. Cancel, back or an outside touch just close the dialog.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fenralix.app.R;

/**
 * 옵션 하나를 고르는 창. 고르면 selectedIndex 가 그 순번이고 confirmed 가 true, 고르지 않고 닫으면 처음 값 그대로.
 */
public class OptionSelectDialog extends Dialog {

    public final String title;
    public final String[] options;
    /**
     * Holds the caller's initial index until a row is tapped, so after a cancel it still equals
     * what was passed in (for example 2 stays 2).
     */
    public int selectedIndex;
    /** 목록에서 하나를 골라 닫혔는지 (취소로 닫으면 false) */
    public boolean confirmed = false;

    public OptionSelectDialog(Context context, String title, String[] options, int selectedIndex) {
        super(context);
        this.title = title;
        this.options = options;
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_print_choice);
        ((TextView) findViewById(R.id.print_choice_title)).setText(title);
        findViewById(R.id.print_choice_text).setVisibility(View.GONE);
        ListView list = (ListView) findViewById(R.id.print_choice_list);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, options));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position equals the index into options because the ArrayAdapter is built from
                // that array in order.
                selectedIndex = position;
                confirmed = true;
                dismiss();
            }
        });
        findViewById(R.id.print_choice_ok).setVisibility(View.GONE);
        findViewById(R.id.print_choice_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
