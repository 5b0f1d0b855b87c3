/*
 * A font picker list. A tap stores the chosen entry in selectedItem and dismisses. A long press
 * hands off to RemoveConfirmListener, which also writes selectedItem before asking.
 * listAdapter.items is the one shared list behind the view. Callers change it and then call
 * refresh, or call applyResult, which adds, selects and redraws in one step.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * FontPickerDialog - 글꼴 고르기. 받아 둔 글꼴(listAdapter.items)을 목록으로 보이고, 줄을 누르면 그
 * 글꼴을 selectedItem 으로 고른다. 길게 누르면 지우기를 묻는다(RemoveConfirmListener, DismissHandler
 * 23). 글꼴 받기가 끝나면(DismissHandler 24) 진행 표시를 멈추고 받은 글꼴을 applyResult 로 더한다.
 */
public final class FontPickerDialog extends Dialog {

    /** 목록에 보이는 글꼴들 */
    public static final class FontList {
        /**
         * A raw list shared with the list view. refresh wraps this same list in a new adapter
         * rather than copying it.
         */
        public final ArrayList items = new ArrayList();
    }

    /** 글꼴을 받는 중인지 */
    public static final class PageState {
        public boolean busy;
    }

    public final FontList listAdapter = new FontList();
    public final PageState pageState = new PageState();
    public final AnimationDrawable progressView = new AnimationDrawable();
    public Object selectedItem;
    private ListView listView;

    public FontPickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("글꼴 선택");
        listView = new ListView(getContext());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectedItem = listAdapter.items.get(position);
            dismiss();
        });
        listView.setOnItemLongClickListener(new RemoveConfirmListener(this));
        setContentView(listView);
        refresh();
    }

    /** 목록을 다시 그린다 */
    public void refresh() {
        // Before onCreate there is no list view, so the call does nothing. onCreate itself calls
        // refresh, so items added earlier still appear.
        if (listView != null) {
            listView.setAdapter(new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1, listAdapter.items));
        }
    }

    /** 받은 글꼴을 목록에 더하고 고른다 (받지 못했으면 그대로 둔다) */
    public void applyResult(Object result) {
        if (result == null) {
            return;
        }
        // The duplicate check uses equals, so a result that is already listed is only selected,
        // not added a second time.
        if (!listAdapter.items.contains(result)) {
            listAdapter.items.add(result);
        }
        selectedItem = result;
        refresh();
    }
}
