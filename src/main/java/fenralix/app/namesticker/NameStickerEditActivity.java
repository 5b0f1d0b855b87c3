/*
 * Builds a name sticker and puts it in the cart. onCreate makes a new stickerInfo from the "size"
 * and "designType" extras only when none is kept statically, so a sticker in progress carries over
 * to a recreated screen. Choosing a background sets imagePath, and each added name becomes a
 * NameStickerPage. Every change redraws the preview through showSticker and render. addToCart
 * writes one PNG per page on a worker thread, saves stickerInfo through CartStore, clears it and
 * opens the cart.
 */
package fenralix.app.namesticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.upload.StickerBackgroundDialog;
import fenralix.app.CartActivity;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * NameStickerEditActivity - 이름 스티커 편집: 고른 크기("size")와 레이아웃("designType")의 이름 스티커(stickerInfo)에
 * 배경(배경 고르기 창 StickerBackgroundDialog 에서 고른 그림)을 깔고, 적은 이름마다 한 장(NameStickerPage)을 더해 미리
 * 보인다. 담기를 누르면 장마다 그림(이름 스티커 폴더의 파일)을 그려 두고 이름 스티커(상품 27)를 장바구니에 담는다.
 */
public class NameStickerEditActivity extends FenralixBaseActivity {
    /** 스티커가 그려지는 보기 (목록 스크롤이 멈추면 다시 그린다) */
    public View editView;

    /** 편집 중인 화면 (새로 만들기 전에 비운다) */
    public static NameStickerEditActivity editInstance;
    /** 편집 중인 이름 스티커 */
    public static NameSticker stickerInfo;

    /**
     * Holds the next name; the background dialog also redraws with its current text.
     */
    public EditText nameInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_sticker_edit);
        editInstance = this;
        // An existing stickerInfo is kept with its pages; the layout screen clears it before
        // opening this one, so a newly chosen layout starts fresh.
        if (stickerInfo == null) {
            stickerInfo = new NameSticker();
            stickerInfo.size = getIntent().getStringExtra("size");
            // "30x10" gives size type 0; every other size gives 1.
            stickerInfo.sizeType = stickerInfo.size.equals("30x10") ? 0 : 1;
            stickerInfo.designType = getIntent().getIntExtra("designType", 0);
        }
        editView = findViewById(R.id.name_sticker_preview);
        nameInput = (EditText) findViewById(R.id.name_sticker_name);
        findViewById(R.id.name_sticker_background).setOnClickListener(v -> showBackgrounds());
        findViewById(R.id.name_sticker_add).setOnClickListener(v -> addName());
        findViewById(R.id.goods_cart).setOnClickListener(v -> addToCart());
        // An empty name draws only the white fill or background, plus the title.
        showSticker("");
    }

    /** 이 화면의 목록 칸 레이아웃을 펼친다 (배경 고르기 목록이 쓴다) */
    public View inflate(int layout, ViewGroup parent, boolean attach) {
        return getLayoutInflater().inflate(layout, parent, attach);
    }

    /** 배경 고르기 창; 고르면 그 배경을 깐다 */
    public void showBackgrounds() {
        final StickerBackgroundDialog dialog = new StickerBackgroundDialog(this);
        dialog.activity = this;
        dialog.items = new ArrayList<>();
        // A cancel leaves the sticker as it was. Only a confirmed choice replaces imagePath with
        // the dialog's basePath and redraws with the name now in the box.
        dialog.setOnDismissListener(d -> {
            if (dialog.confirmed) {
                stickerInfo.imagePath = dialog.basePath;
                showSticker(nameInput.getText().toString().trim());
            }
        });
        dialog.show();
    }

    /** 적은 이름으로 한 장을 더한다 */
    public void addName() {
        String name = nameInput.getText().toString().trim();
        // Names are trimmed first, so a blank or all-space entry is rejected and every page added
        // has a name.
        if (name.length() == 0) {
            Toast.makeText(this, "이름을 입력해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        NameStickerPage page = new NameStickerPage();
        page.name = name;
        // Each page records the sticker's size at the time it was added.
        page.sizeCode = stickerInfo.getSizeCode();
        stickerInfo.pages.add(page);
        nameInput.setText("");
        // The box is cleared but the preview shows the name just added.
        showSticker(name);
    }

    /** 제목(크기와 장 수)과 이름 하나를 그린 미리보기 */
    public void showSticker(String name) {
        ((TextView) findViewById(R.id.goods_title)).setText("네임스티커 " + stickerInfo.sizeLabel() + " / " + stickerInfo.countNames() + "장");
        ((ImageView) editView).setImageBitmap(render(name));
    }

    /** 한 장의 그림: 배경을 깔고 가운데에 이름 (1mm 10px) */
    public Bitmap render(String name) {
        // 1 mm is 10 px: "39x13" gives a 390 by 130 pixel image, and "30x10" gives 300 by 100.
        String[] size = stickerInfo.getSize().split("x");
        int width = (int) (Float.parseFloat(size[0]) * 10);
        int height = (int) (Float.parseFloat(size[1]) * 10);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // An empty imagePath skips the file read; a file that fails to decode leaves the white
        // fill.
        Bitmap background = stickerInfo.imagePath.length() == 0 ? null
                : BitmapFactory.decodeFile(PathConstants.NAME_STICKER_BACKGROUND_DIR + stickerInfo.imagePath);
        if (background != null) {
            // Stretched over the whole sticker, whatever its own proportions.
            canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Text height is 40% of the sticker height, so 52 px for a 13 mm sticker.
        paint.setTextSize(height * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline is moved by half of ascent plus descent so the glyphs sit centred on the
        // middle line rather than resting on it.
        canvas.drawText(name, width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }

    /** 장마다 그림을 그려 두고 이름 스티커를 장바구니에 담은 뒤 장바구니로 간다 */
    public void addToCart() {
        // With no pages nothing is drawn or saved.
        if (stickerInfo.pages.isEmpty()) {
            Toast.makeText(this, "이름을 입력해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled so a second tap can't start another save; it stays off because the screen
        // finishes afterwards.
        findViewById(R.id.goods_cart).setEnabled(false);
        new Thread(() -> {
            new File(PathConstants.nameStickerPath).mkdirs();
            for (int i = 0; i < stickerInfo.pages.size(); i++) {
                NameStickerPage page = (NameStickerPage) stickerInfo.pages.get(i);
                // Time plus index keeps the files of one save apart, e.g. namesticker_<ms>_0.png
                // and namesticker_<ms>_1.png.
                page.fileName = "namesticker_" + System.currentTimeMillis() + "_" + i + ".png";
                Bitmap bitmap = render(page.name);
                try (FileOutputStream out = new FileOutputStream(PathConstants.nameStickerPath + page.fileName)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Freed at once so many pages don't pile up bitmap memory.
                bitmap.recycle();
            }
            CartStore store = new CartStore(this);
            store.openDatabase();
            try {
                store.saveNameSticker(stickerInfo);
            } finally {
                store.closeDatabase();
            }
            // Cleared so the next visit to the editor starts a new sticker.
            stickerInfo = null;
            // Starting an activity and finishing must happen on the UI thread.
            runOnUiThread(() -> {
                startActivity(new Intent(this, CartActivity.class));
                finish();
            });
        }).start();
    }
}
