/*
 * Shared helpers for product edit and setup screens: a progress text that polls the running work
 * every half second, and pick lists that skip themselves when the cart reopens an item. They also
 * provide the frame edit screen skeleton and a slot grid that sizes photo cells to fit the screen.
 * Each helper finds its views by id, so the matching layout must already be set; only
 * showEditScreen sets its own.
 */
package fenralix.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;

import java.util.List;
import java.util.function.IntSupplier;

import app.content.ImageUtils;

/**
 * FenralixBaseActivity - 상품 편집/설정 화면들의 공통 베이스
 */
public abstract class FenralixBaseActivity extends BaseActivity {

    /**
     * 만들기(업데이트) 화면(activity_plain_screen)의 글: 화면 제목과, 작업이 적어 가는 진행률(progress)을 보이고 화면이
     * 닫힐 때까지 따라 고친다. 받을 것이 있으면(total) 작업이 받은 수(count)도 "받은 수 / total" 로 보인다.
     */
    public final void followProgress(IntSupplier progress, IntSupplier count, int total) {
        TextView info = (TextView) findViewById(R.id.plain_info);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The suppliers are read on the main thread at each tick. Progress 40, count 3 and
                // total 10 show "title\n\n40% (3 / 10)"; with a total of 0 the count part is left
                // out.
                info.setText(getTitle() + "\n\n" + progress.getAsInt() + "%" + (total > 0 ? " (" + count.getAsInt() + " / " + total + ")" : ""));
                // The loop reposts itself every 500 ms and ends only once the activity is
                // finishing or destroyed.
                if (!isFinishing() && !isDestroyed()) {
                    handler.postDelayed(this, 500);
                }
            }
        });
    }

    /** 이름들을 목록 창으로 보이고, 고른 자리(which)를 onPick 에 넘긴다 (디자인 고르기 화면들이 쓴다) */
    public final void showChoices(String title, List<?> names, DialogInterface.OnClickListener onPick) {
        String[] items = new String[names.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(names.get(i));
        }
        new AlertDialog.Builder(this).setTitle(title).setItems(items, onPick).create().show();
    }

    /**
     * 장바구니의 편집이 연 화면이면 ("Design": 그 줄의 디자인 코드) codes 중 그 디자인의 자리를 onPick 에 넘기고 닫는다;
     * 아니면 이름들을 목록 창으로 보인다.
     */
    public final void showChoices(String title, List<?> names, List<String> codes, DialogInterface.OnClickListener onPick) {
        // Without a "Design" extra, indexOf looks for null, which normally isn't found, so the
        // list is shown.
        int edited = codes.indexOf(getIntent().getStringExtra("Design"));
        if (edited < 0) {
            showChoices(title, names, onPick);
            return;
        }
        // The pick is delivered with a null dialog, so onPick must not use its dialog argument on
        // this path.
        onPick.onClick(null, edited);
        finish();
    }

    /**
     * 액자 편집/설정 화면의 틀(activity_single_edit)을 보인다: 제목, "뒤로"와 "장바구니 담기"(addToCart) 단추. 미리보기 그림
     * 자리를 돌려준다.
     */
    public final ImageView showEditScreen(String title, Runnable addToCart) {
        setContentView(R.layout.activity_single_edit);
        ((TextView) findViewById(R.id.single_edit_title)).setText(title);
        findViewById(R.id.single_edit_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.single_edit_cart).setOnClickListener(v -> addToCart.run());
        return (ImageView) findViewById(R.id.single_edit_preview);
    }

    /**
     * 상품 만들기 화면(activity_goods_make)의 칸들에 사진을 보인다: 칸마다 그 사진(경로, 빈 칸은 null)을 넓이 비율
     * ratios(가로/세로, 없으면 1)로, 줄을 지어 제목과 단추 사이에 다 들도록(칸 높이 200dp 까지) 가장 크게 그린다.
     */
    public void showSlotPhotos(List<String> paths, List<Float> ratios) {
        LinearLayout slots = (LinearLayout) findViewById(R.id.goods_slots);
        slots.removeAllViews();
        float widest = 0f;
        for (int i = 0; i < paths.size(); i++) {
            // widest is the largest width-to-height ratio, and missing ratios count as 1. It sizes
            // the cells so that a row of the widest cells still fits the screen width.
            widest = Math.max(widest, ratios == null || i >= ratios.size() ? 1f : ratios.get(i));
        }
        int gap = ImageUtils.dpToPx(this, 4f), width = getResources().getDisplayMetrics().widthPixels - ImageUtils.dpToPx(this, 32f);
        int height = getResources().getDisplayMetrics().heightPixels - ImageUtils.dpToPx(this, 200f);
        int columns = 1, size = 0;
        // Tries every column count and keeps the one giving the tallest cell, capped at 200dp; on
        // a tie the fewer columns win. With 4 square photos, 1000 by 1600 px free and a 10 px gap,
        // c=1 gives min(390, 990)=390, c=2 gives min(790, 490)=490, c=3 gives 323 and c=4 gives
        // 240, so 2 columns win before the cap. With no photos, columns stays 1 and size 0.
        for (int c = 1; c <= paths.size(); c++) {
            int rows = (paths.size() + c - 1) / c;
            int h = (int) Math.min(Math.min(height / rows - gap, (width / c - gap) / widest), ImageUtils.dpToPx(this, 200f));
            if (h > size) {
                size = h;
                columns = c;
            }
        }
        LinearLayout row = null;
        for (int i = 0; i < paths.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(this);
                row.setGravity(android.view.Gravity.CENTER);
                slots.addView(row);
            }
            ImageView slot = new ImageView(this);
            slot.setScaleType(ImageView.ScaleType.CENTER_CROP);
            slot.setBackgroundColor(0xffeeeeee);
            float ratio = ratios == null || i >= ratios.size() ? 1f : ratios.get(i);
            // Each cell is size tall and size times its ratio wide, so a 1.5 ratio cell at size
            // 200 is 300 px wide.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (size * ratio), size);
            params.setMargins(gap / 2, gap / 2, gap / 2, gap / 2);
            slot.setLayoutParams(params);
            String path = paths.get(i);
            if (path != null) {
                // Empty slots get no bitmap and keep the grey background.
                slot.setImageBitmap(ImageUtils.decodeBitmap(400, ImageUtils.getRotation(path), path));
            }
            row.addView(slot);
        }
    }
}
