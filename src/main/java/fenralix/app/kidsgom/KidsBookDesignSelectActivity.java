/*
 * Screen that lists the book designs for the chosen product and starts a book from one of them.
 * onCreate posts an empty message to layoutHandler, which starts loading the designs. The loaded
 * list comes back through showDesigns, which shows the names and, on a choice, builds a KidsBook
 * and passes it to KidsBookPhotoEditActivity.
 */
package fenralix.app.kidsgom;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.calendar.ActivityMessageHandler;
import fenralix.app.dicabook.DesignInfo;

/**
 * 키즈북 디자인 선택: 화면이 자리 잡으면 상품("Product": 1 하드, 2 소프트)의 디자인 목록을 읽어(ActivityMessageHandler 20,
 * AiroAdapterClickListener 29) 고르게 하고, 고른 디자인의 면(표지와 쪽들)으로 책(KidsBook)을 만들어 사진 편집으로 간다.
 */
public class KidsBookDesignSelectActivity extends FenralixBaseActivity {

    /** 화면이 자리 잡으면 디자인 목록을 읽기 시작하는 처리기 */
    public final ActivityMessageHandler layoutHandler = new ActivityMessageHandler(this, 20);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("키즈북 디자인 선택");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        // Loading starts from the handler after onCreate returns, not inside onCreate.
        layoutHandler.sendEmptyMessage(0);
    }

    /** 읽은 디자인들을 고르게 한다; 고른 디자인의 책을 사진 편집("KidsBook")으로 넘긴다 */
    public void showDesigns(final ArrayList<DesignInfo> designs) {
        // names keeps the order of designs, so the chosen index which picks the matching design.
        ArrayList<String> names = new ArrayList<String>();
        for (DesignInfo design : designs) {
            names.add(design.name);
        }
        showChoices("디자인 선택", names, (dialog, which) -> {
            DesignInfo design = designs.get(which);
            KidsBook book = new KidsBook();
            // Both kidsType and coverType take the Product extra, 1 hard or 2 soft; with no extra
            // both become 0.
            book.kidsType = book.coverType = getIntent().getIntExtra("Product", 0);
            // A design's items include the cover, so pageCount is one less: 21 items make a
            // 20-page book.
            book.pageCount = design.items.size() - 1;
            book.itemCode = design.code;
            startActivity(new Intent(this, KidsBookPhotoEditActivity.class).putExtra("KidsBook", book));
            // This screen is finished, so going back from photo editing does not return here.
            finish();
        });
    }
}
