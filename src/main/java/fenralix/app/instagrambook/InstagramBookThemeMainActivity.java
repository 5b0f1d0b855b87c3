/*
 * Fetches the theme list on a background thread by downloading the remote XML into the config
 * folder and reading it with BookConfigLoader, then hands the result to showThemes on the main
 * thread. Choosing a theme fills in the book and empties the shared selection. It then asks
 * SelectMainDuplicationActivity for exactly pageCount photos under request code 10. The book field
 * carries state from that choice to onActivityResult, where the returned photos become pages and
 * the book moves on to the cover screen.
 */
package fenralix.app.instagrambook;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import app.content.ImageUtils;
import app.content.PathConstants;
import app.dialog.BookConfigLoader;
import app.model.SelectedItem;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.dicabook.DesignLoadTask;
import fenralix.app.phonecase.PhoneCasePhotoSettingActivity;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import model.SelectionStore;

/**
 * 인스타그램 북 테마 선택: 홈이 표지("Cover": 1 하드, 2 소프트)를 넘긴다. 서버의 테마 목록(instagrambook.xml, 테마의 item 은
 * 표지와 속지들)을 읽어 고르게 하고, 고른 테마의 속지 수만큼 사진을 사진 고르기에 묻는다. 돌아오면 속지마다 사진 한 장을
 * 넣은 책(InstagramBook)을 표지 화면으로 넘긴다.
 */
public class InstagramBookThemeMainActivity extends FenralixBaseActivity {
    public static final String THEME_LIST_URL = DesignLoadTask.BASE + "instagrambook/instagrambook.xml";

    /** 고른 테마로 만드는 책 */
    public InstagramBook book;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("인스타그램 북");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        new Thread(() -> {
            // Makes sure the target folder exists before the download writes into it; the result
            // is ignored, so a folder that already exists is fine.
            new File(PathConstants.CONFIG_DIR).mkdirs();
            ImageUtils.downloadFile(THEME_LIST_URL, PathConstants.CONFIG_DIR + "ixritra_instagrambook.xml");
            // The list may come back empty; showThemes reports that as a network problem.
            ArrayList<DesignInfo> themes = new BookConfigLoader(this, "instagrambook").designs;
            runOnUiThread(() -> showThemes(themes));
        }).start();
    }

    /** 테마 목록; 고른 테마의 책을 만들고 속지 수만큼 사진을 고르러 간다 */
    public void showThemes(final ArrayList<DesignInfo> themes) {
        // The worker can finish after the user has left; no dialog is shown on a finishing
        // activity.
        if (isFinishing()) {
            return;
        }
        if (themes.isEmpty()) {
            Toast.makeText(this, "네트워크가 불안정합니다. \n 네트워크 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> names = new ArrayList<String>();
        for (DesignInfo theme : themes) {
            names.add(theme.name);
        }
        showChoices("테마 선택", names, (dialog, which) -> {
            DesignInfo theme = themes.get(which);
            book = new InstagramBook();
            // Cover defaults to 1 (hard) when absent, and the same number goes into both instaType
            // and coverType; for example Cover 2 gives productCode "instagram_8x6S".
            book.instaType = book.coverType = getIntent().getIntExtra("Cover", 1);
            book.productCode = "instagram_8x6" + (book.coverType == 1 ? "H" : "S");
            book.itemCode = theme.code;
            book.title = theme.name;
            // One of the theme's items is the cover, so the inner page count is items minus one; a
            // theme with 21 items asks for 20 photos.
            book.pageCount = theme.items.size() - 1;
            // id and bookNo share one millisecond timestamp, which later names the cart thumbnail
            // file.
            book.id = book.bookNo = System.currentTimeMillis();
            // The selection list is static and shared across screens, so it is emptied before the
            // picker fills it.
            SelectionStore.selected.clear();
            Intent intent = new Intent(this, SelectMainDuplicationActivity.class);
            intent.putExtra("IMG_COUNT", book.pageCount);
            intent.putExtra("CHANGE_PHOTO", false);
            startActivityForResult(intent, 10);
        });
    }

    /** 고르기가 돌아오면 속지마다 고른 사진 한 장을 넣어 표지 화면으로 간다 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, or a cancelled pick, leaves the book untouched.
        if (requestCode != 10 || resultCode != RESULT_OK) {
            return;
        }
        // Cleared so that a repeated result does not add to earlier pages; pages follow the
        // selection order.
        book.pages.clear();
        for (int i = 0; i < SelectionStore.selected.size(); i++) {
            InstagramPage page = new InstagramPage();
            page.path = PhoneCasePhotoSettingActivity.photoPath((SelectedItem) SelectionStore.selected.get(i));
            String name = new File(page.path).getName();
            // Example: "IMG_0012.jpg" gives "IMG_0012"; ".nomedia" keeps its whole name because a
            // dot at position 0 does not count; a name without a dot stays as it is.
            page.fileName = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
            book.pages.add(page);
        }
        // The book goes over as a Serializable extra, and finish takes this screen off the stack
        // so that back from the cover screen does not return here.
        startActivity(new Intent(this, InstagramBookCoverActivity.class).putExtra("InstagramBook", book));
        finish();
    }
}
