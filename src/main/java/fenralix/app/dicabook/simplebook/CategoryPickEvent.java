/*
 * Single-choice dialog over a list of BookPage categories. Tapping a row stores its position in
 * selectedIndex, sets confirmed and dismisses. Closing any other way leaves confirmed false and
 * selectedIndex at the value passed in. The row list is built in onCreate, which runs when the
 * dialog is first shown.
 */
package fenralix.app.dicabook.simplebook;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import fenralix.app.dicabook.BookPage;

/**
 * CategoryPickEvent - 디자인 분류 고르기. 분류(BookPage)들의 이름을 목록으로 보이고, 줄을 누르면 그 자리를
 * selectedIndex 에 두고 confirmed 를 세운 뒤 닫는다. 닫힘은 연 쪽의 OnDismissListener 가 읽는다
 * (자석 디자인 창은 DismissHandler 16).
 */
public final class CategoryPickEvent extends Dialog {
    public final ArrayList categories;
    public int selectedIndex;
    public boolean confirmed;

    public CategoryPickEvent(Context context, ArrayList categories, int selectedIndex) {
        super(context);
        this.categories = categories;
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("분류 선택");
        ArrayList<String> names = new ArrayList<>();
        for (Object o : categories) {
            BookPage category = (BookPage) o;
            // A category whose name is empty is listed by its code instead. The cast fails if the
            // list holds anything other than BookPage.
            names.add(category.name.length() > 0 ? category.name : category.code);
        }
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The starting index is range-checked, so -1 or a value past the end shows no row as
        // checked.
        if (selectedIndex >= 0 && selectedIndex < names.size()) {
            list.setItemChecked(selectedIndex, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Position matches the categories index because names was filled in the same order.
            selectedIndex = position;
            confirmed = true;
            dismiss();
        });
        setContentView(list);
    }
}
