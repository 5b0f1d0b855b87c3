/*
 * Lets the user pick the book format from the configurations passed as Bookconfiges, with the one
 * whose product code matches the shared ixriTra preselected. reload builds the picker labels, each
 * a format name with a hard- or soft-cover suffix taken from BookUtils.getCoverType. On OK,
 * choosing a different format rewrites the book's product fields and config code in place,
 * replaces the editor's static sizeList, and returns the cover page's background and size as Item.
 * SizeChange tells the caller whether that happened, and Size always carries the picked index.
 */
package fenralix.app.newphotobook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.content.BookUtils;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.BookPage;
import fenralix.app.dicabook.PageInfo;

/**
 * 새 포토북 책 설정: 편집기가 "Bookconfiges" 로 준 책 설정의 판형들(BookPage: 상품 번호, 이름, 커버 크기) 중에서 책의
 * 판형을 고른다. 편집기가 ixriTra 에 책을 넘긴다. "적용" 으로 다른 판형을 고르면 책의 상품과 설정 코드를 그 판형으로
 * 바꾸고, 편집기가 하드커버의 커버 크기를 찾는 sizeList 를 채워 SizeChange 와 커버(Item: 배경, 크기)를 돌려준다.
 */
public class IxriTraSettingActivity extends FenralixBaseActivity implements View.OnClickListener {

    public static IxriTra ixriTra;
    /** 크기 고르기 */
    public SizePicker sizes;
    public int selectedSize;
    /** 고를 수 있는 판형들 */
    public ArrayList configs = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ixritra_setting);
        sizes = (SizePicker) findViewById(R.id.np_book_size);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        reload();
    }

    /** 책 정보와 판형 목록을 다시 보인다 (지금 책의 판형을 고른 채로) */
    public final void reload() {
        ArrayList list = (ArrayList) getIntent().getSerializableExtra("Bookconfiges");
        // A missing extra becomes an empty list, which leaves the picker at range 0..0 with no
        // labels.
        configs = list == null ? new ArrayList() : list;
        String[] names = new String[configs.size()];
        int current = 0;
        for (int i = 0; i < names.length; i++) {
            // productCode is a string and is parsed here, so a non-numeric code throws.
            int product = Integer.parseInt(((BookPage) configs.get(i)).productCode);
            names[i] = ((BookPage) configs.get(i)).name + ("H".equals(BookUtils.getCoverType(product)) ? " 하드커버" : " 소프트커버");
            // If several formats share the book's product, the last one wins; with no match or no
            // book, index 0 is preselected.
            if (ixriTra != null && product == ixriTra.product) {
                current = i;
            }
        }
        // Labels are cleared before the range changes and set again after it, so the old labels
        // are never held against the new bounds.
        sizes.setDisplayedValues(null);
        sizes.setMinValue(0);
        sizes.setMaxValue(Math.max(0, names.length - 1));
        if (names.length > 0) {
            sizes.setDisplayedValues(names);
        }
        sizes.setValue(current);
        StringBuilder text = new StringBuilder("책 설정: 판형");
        if (ixriTra != null) {
            text.append('\n').append(ixriTra.designName).append(" (").append(ixriTra.pageCount).append("P)");
        }
        ((TextView) findViewById(R.id.plain_info)).setText(text);
    }

    @Override
    public void onClick(View v) {
        selectedSize = sizes.getValue();
        Intent data = new Intent();
        boolean changed = false;
        // The index check covers an empty list, where the picker still reports 0.
        if (selectedSize < configs.size() && ixriTra != null) {
            int product = Integer.parseInt(((BookPage) configs.get(selectedSize)).productCode);
            changed = product != ixriTra.product;
            if (changed) {
                // All four product fields receive the same code, and configCode is derived from
                // that code.
                ixriTra.product = ixriTra.productCode = ixriTra.bookType = ixriTra.productType = product;
                ixriTra.configCode = BookUtils.getProductCode(product);
                // 편집기는 하드커버의 커버 크기를 판형 이름(예 "1010")으로 sizeList 에서 찾는다
                ArrayList<PageInfo> sizeList = new ArrayList<PageInfo>();
                // One size entry is built for every format, not just the picked one, in the same
                // order as configs.
                for (Object config : configs) {
                    PageInfo size = new PageInfo();
                    size.name = BookUtils.getSizeName(BookUtils.getProductCode(Integer.parseInt(((BookPage) config).productCode)));
                    size.width = ((BookPage) config).coverWidth;
                    size.height = ((BookPage) config).coverHeight;
                    sizeList.add(size);
                }
                IxriTraEditActivity.sizeList = sizeList;
                // 커버 면은 그 배경과 크기 그대로 다시 놓인다
                IxriTraPage cover = (IxriTraPage) IxriTraEditActivity.pageList.get(0);
                BackgroundItem item = new BackgroundItem(0);
                item.backgroundColor = cover.getBackgroundFile();
                item.width = cover.getWidth();
                item.height = cover.getHeight();
                data.putExtra("Item", item);
            }
        }
        data.putExtra("SizeChange", changed);
        data.putExtra("Size", selectedSize);
        setResult(RESULT_OK, data);
        finish();
    }
}
