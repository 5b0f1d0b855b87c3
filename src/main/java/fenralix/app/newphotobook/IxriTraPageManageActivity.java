/*
 * Shows the editor's inner pages as a draggable grid of rendered thumbnails, lets the user reorder
 * or delete them, and returns the remaining editor page numbers in their new order. onCreate fills
 * pageOrder from IxriTraEditActivity.pageList. Drags and deletions are passed to pageMoves
 * (moveItem, onItemRemoved), and each is followed by refresh, which rebuilds every cell from
 * pageOrder. The static ixriTra and the editor's static pageList must be set before this screen
 * starts, because the thumbnails are rendered from both. Saving hands pageOrder back as
 * REORDER_LIST.
 */
package fenralix.app.newphotobook;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.morako.ui.dragablegrid.DraggableGridView;

import java.util.ArrayList;
import java.util.HashMap;

import app.callbacks.MultiTypeCallback;
import app.content.BookUtils;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 새 포토북 페이지 관리: 편집기의 속지 면들(커버, 프롤로그와 끝의 에필로그는 자리가 정해져 있다)을 면 그림으로
 * 보인다. 면을 길게 눌러 끌면 옮기고(MultiTypeCallback.moveItem), 누르면 지울지 물어 지운다(onItemRemoved, 그때
 * "저장" 이 보인다). "저장" 은 남은 면들의 편집기 면 번호(pageOrder)를 차례대로 REORDER_LIST 로 돌려준다.
 * 편집기가 ixriTra 에 책을 넘긴다.
 */
public class IxriTraPageManageActivity extends FenralixBaseActivity implements View.OnClickListener {

    public static IxriTra ixriTra;
    public final ArrayList<Integer> pageOrder = new ArrayList<Integer>();
    /** 페이지 추가 알림을 다시 보일지 적어 두는 설정 */
    public SharedPreferences items;
    public DraggableGridView gridView;
    /** 면을 옮기고 지우는 목록 동작 */
    public final MultiTypeCallback pageMoves = new MultiTypeCallback(this);
    /** 면 번호별 면 그림 */
    private final HashMap<Integer, Bitmap> thumbnails = new HashMap<Integer, Bitmap>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ixritra_page_manage);
        items = getSharedPreferences("fenralix_photo", MODE_PRIVATE);
        if (IxriTraEditActivity.pageList != null) {
            // Indices 0 and 1 and the last index stay out of the list, so a pageList of size 10
            // yields pageOrder 2..8, and a list of three or fewer pages yields an empty grid.
            for (int i = 2; i < IxriTraEditActivity.pageList.size() - 1; i++) {
                pageOrder.add(i);
            }
        }
        gridView = (DraggableGridView) findViewById(R.id.draggable_gridview);
        gridView.setOnRearrangeListener((from, to) -> {
            pageMoves.moveItem(from, to);
            // Any move reveals the save button, which is wired to this screen's onClick below.
            findViewById(R.id.page_edit).setVisibility(View.VISIBLE);
            refresh();
        });
        gridView.setOnClickListener(v -> confirmDelete((Integer) v.getTag()));
        findViewById(R.id.page_edit).setOnClickListener(this);
        refresh();
    }

    /** 면들을 지금 차례대로 다시 보인다 */
    public final void refresh() {
        gridView.removeAllViews();
        for (int i = 0; i < pageOrder.size(); i++) {
            LinearLayout cell = new LinearLayout(this);
            cell.setOrientation(LinearLayout.VERTICAL);
            // The tag carries the editor page number, not the grid position, so the click handler
            // can still find the page in pageOrder after moves.
            cell.setTag(pageOrder.get(i));
            ImageView image = new ImageView(this);
            image.setImageBitmap(thumbnail(pageOrder.get(i)));
            cell.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            TextView number = new TextView(this);
            // Each cell stands for a spread of two printed pages: position 0 is labelled 01-02 and
            // position 3 is labelled 07-08.
            number.setText(String.format("%02d-%02d", i * 2 + 1, i * 2 + 2));
            number.setGravity(Gravity.CENTER);
            number.setTextColor(Color.parseColor("#212121"));
            cell.addView(number);
            gridView.addView(cell);
        }
        ((TextView) findViewById(R.id.plain_info)).setText("속지 " + pageOrder.size() * 2
                + "페이지: 길게 눌러 끌면 옮기고, 누르면 지웁니다 (커버, 프롤로그와 에필로그는 자리가 정해져 있습니다)");
    }

    /** 편집기 면 번호 index 의 면 그림 (사진을 칸에 넣어 그린다) */
    private Bitmap thumbnail(int index) {
        // Thumbnails are cached by editor page number and never evicted, so each page is rendered
        // once per screen even though refresh rebuilds every cell.
        if (!thumbnails.containsKey(index)) {
            IxriTraPage page = (IxriTraPage) IxriTraEditActivity.pageList.get(index);
            IxriTraPage cover = (IxriTraPage) IxriTraEditActivity.pageList.get(0);
            // The scale 320 divided by the page width makes every thumbnail 320 units wide; a page
            // 1600 wide is drawn at 0.2. The cover page is passed along with every page.
            thumbnails.put(index, BookUtils.renderPage(this, ixriTra, page, cover, 320f / page.getWidth()));
        }
        return thumbnails.get(index);
    }

    /** 면을 지울지 묻고, 지우면 목록에서 뺀다 */
    public final void confirmDelete(Integer index) {
        // The label comes from the page's current grid position, so after moves it matches the
        // numbering that refresh shows.
        new AlertDialog.Builder(this).setMessage(String.format("%02d-%02d 페이지를 지울까요?", pageOrder.indexOf(index) * 2 + 1, pageOrder.indexOf(index) * 2 + 2))
                .setPositiveButton("지우기", (dialog, which) -> {
                    // Removal goes by grid position, which is looked up again when the button is
                    // pressed rather than when the dialog opened.
                    pageMoves.onItemRemoved(pageOrder.indexOf(index));
                    refresh();
                })
                .setNegativeButton("취소", null).create().show();
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // The save button returns the current pageOrder as it stands after all moves and removals,
        // then closes the screen.
        data.putIntegerArrayListExtra("REORDER_LIST", pageOrder);
        setResult(RESULT_OK, data);
        finish();
    }
}
