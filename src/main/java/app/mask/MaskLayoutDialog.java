/*
 * Shows the given names as a plain list, which onCreate sets as the whole content. Tapping row i
 * stores layouts.get(i), sets confirmed and dismisses. A dismiss listener can therefore tell a
 * pick from a back press or an outside tap, which leave confirmed false and selectedLayout empty.
 */
package app.mask;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * MaskLayoutDialog - 마스크 레이아웃 고르기. 줄을 누르면 그 레이아웃을 selectedLayout 에 두고
 * confirmed 를 세운 뒤 닫는다.
 */
public final class MaskLayoutDialog extends Dialog {
    /**
     * The caller's list object is held and shown, not a copy of it.
     */
    public final ArrayList<String> layouts;
    public boolean confirmed;
    public String selectedLayout = "";

    public MaskLayoutDialog(Context context, ArrayList<String> layouts) {
        super(context);
        this.layouts = layouts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("레이아웃 선택");
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, layouts));
        list.setOnItemClickListener((parent, view, position, id) -> {
            selectedLayout = layouts.get(position);
            confirmed = true;
            dismiss();
        });
        setContentView(list);
    }
}
