/*
 * Dialog that lists one category's designs and, on a tap, installs the tapped design as the
 * product's first design. onCreate builds the list and fills it through refresh, and the tap
 * handler maps the row position back through shown; callers may set categoryIndex and call refresh
 * again.
 */
package app.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import fenralix.app.dicabook.BookPage;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.sticker.StickerBook;

/**
 * MagnetDesignDialog - 자석 디자인 바꾸기. 고른 분류(categories 의 categoryIndex)에 드는 디자인들을
 * 보이고, 줄을 누르면 그 디자인을 design 에 두고 상품(product)의 첫 디자인으로 삼아 confirmed 를
 * 세운 뒤 닫는다. 닫힘은 DismissHandler 14 가 받는다.
 */
public final class MagnetDesignDialog extends Dialog {
    public final StickerBook product;
    public final ArrayList categories;
    public final ArrayList designs;
    public int categoryIndex;
    public DesignInfo design;
    public boolean confirmed;

    private final ArrayList<DesignInfo> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public MagnetDesignDialog(Context context, StickerBook product, ArrayList categories, ArrayList designs) {
        super(context);
        this.product = product;
        this.categories = categories;
        this.designs = designs;
        if (!product.designs.isEmpty()) {
            design = (DesignInfo) product.designs.get(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("디자인 선택");
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            design = shown.get(position);
            // Index 0 is replaced when present and appended when the product has no design yet, so
            // the chosen design always ends up first.
            if (product.designs.isEmpty()) {
                product.designs.add(design);
            } else {
                product.designs.set(0, design);
            }
            confirmed = true;
            dismiss();
        });
        setContentView(list);
        refresh();
    }

    /** 고른 분류의 디자인들로 목록을 다시 채운다 */
    public void refresh() {
        shown.clear();
        // An index past the end of categories falls back to an empty code instead of throwing.
        String code = categoryIndex < categories.size() ? ((BookPage) categories.get(categoryIndex)).code : "";
        for (Object o : designs) {
            DesignInfo d = (DesignInfo) o;
            // categoryCodes holds codes joined by carets, and the caret is escaped because split
            // takes a regex: "A^B" matches the codes A and B, and break keeps a design from being
            // listed twice.
            for (String c : d.categoryCodes.split("\\^")) {
                if (c.equals(code)) {
                    shown.add(d);
                    break;
                }
            }
        }
        // Before onCreate there is no adapter, so refresh then only fills shown.
        if (adapter != null) {
            adapter.clear();
            for (DesignInfo d : shown) {
                adapter.add(d.name.length() > 0 ? d.name : d.designKey);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
