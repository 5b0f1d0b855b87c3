/*
 * Loads the case data for one case type on a background thread, then offers its designs in a
 * choice list. The sizes, designs and design fields are shared between that thread, the UI
 * callbacks and the returned result. The calls run in a fixed order. onCreate fills sizes and
 * designs, and only then posts showDesigns. Picking a design stores it and opens the photo picker
 * with request 10. A successful result passes the first size, the chosen design and the case type
 * on to the photo setting screen.
 */
package fenralix.app.phonecase;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.model.CaseDesign;
import app.model.CasePhotoSet;
import app.model.CaseSize;
import cases.NoteCaseLoader;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import listeners3.LoadingDialog;
import model.SelectionStore;

/**
 * PhoneCase9SelectActivity - 갤럭시 노트9(Note9s) 폰케이스 고르기: 앱 시작 정보의 노트9 케이스 목록과 테마 목록으로
 * 케이스 자료를 받아 두고(LoadingDialog.install), 그 종류(caseType 1 하드, 2 터프)의 디자인을 목록으로 보인다. 고른
 * 디자인의 사진 칸 수만큼 사진 고르기(폰케이스 고르기 화면과 같은 조건)를 거쳐 사진 맞추기로 간다.
 */
public class PhoneCase9SelectActivity extends FenralixBaseActivity {
    /**
     * Starts at 1 and is replaced by the "caseType" extra when the intent has one.
     */
    public int caseType = 1;
    public final ArrayList<CaseSize> sizes = new ArrayList<>();
    public final ArrayList<CaseDesign> designs = new ArrayList<>();
    public CaseDesign design;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        caseType = getIntent().getIntExtra("caseType", caseType);
        ((TextView) findViewById(R.id.plain_info)).setText(R.string.case_loading_notice);
        // Loading runs off the UI thread. Both lists are filled before showDesigns is posted, so
        // the UI never reads a half-filled list.
        new Thread(() -> {
            // Items loaded with type 3 go to LoadingDialog.install before the chosen type's own
            // sizes and designs are loaded.
            LoadingDialog.install(this, NoteCaseLoader.loadCaseItems(this, 3));
            sizes.addAll(NoteCaseLoader.loadCaseItems(this, caseType));
            designs.addAll(NoteCaseLoader.loadCases(this, caseType));
            runOnUiThread(this::showDesigns);
        }).start();
    }

    /** 디자인 목록; 고르면 그 디자인의 사진 칸 수만큼 사진을 고르러 간다 */
    public void showDesigns() {
        // The screen may have been closed while the thread was loading; in that case no toast or
        // dialog is shown.
        if (isFinishing()) {
            return;
        }
        // If either list is empty the user gets a toast and stays on the loading screen, because
        // only the first size and a picked design are used later.
        if (sizes.isEmpty() || designs.isEmpty()) {
            Toast.makeText(this, caseType == 2 ? "터프케이스 정보가 없습니다." : "하드케이스 정보가 없습니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (CaseDesign d : designs) {
            names.add(d.name);
        }
        showChoices("갤럭시 노트9 케이스 디자인 선택", names, (dialog, which) -> {
            design = designs.get(which);
            SelectionStore.items.clear();
            Intent intent = new Intent(this, SelectMainDuplicationActivity.class);
            // The photo count is the number of photo slots in the case file for the first size and
            // the picked design.
            intent.putExtra("IMG_COUNT", new CasePhotoSet(sizes.get(0).id, design.id).photos.size());
            intent.putExtra("CHANGE_PHOTO", false);
            intent.putExtra("MIN_WIDTH", 370);
            intent.putExtra("MIN_HEIGHT", 760);
            intent.putExtra("ALLOW_LOW", false);
            startActivityForResult(intent, 10);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker for request 10 moves on. `design` was set when
        // the choice was made, before the picker opened.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, PhoneCasePhotoSettingActivity.class);
            intent.putExtra("phoneSize", sizes.get(0).id);
            intent.putExtra("caseId", design.id);
            // Sent as a long because the photo setting screen reads it with getLongExtra.
            intent.putExtra("caseType", (long) caseType);
            startActivity(intent);
            finish();
        }
    }
}
