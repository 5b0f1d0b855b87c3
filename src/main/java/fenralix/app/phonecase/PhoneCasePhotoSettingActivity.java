/*
 * Builds one slot entry per photo area of the chosen case file from the photos in
 * SelectionStore.selected, in pick order, and shows them. When the cart button is pressed,
 * addToCart runs on a worker thread. It prices the item, saves it with its slot photos in the cart
 * database, and renders the preview image, named by the new cart row id. It then opens the cart on
 * the UI thread. mediaFiles is shared with the save and the preview, and its index matches the
 * index in casePhotoSet.areas.
 */
package fenralix.app.phonecase;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.content.ImageUtils;
import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.model.CasePhotoSet;
import app.model.CaseSize;
import app.model.MediaEntry;
import app.model.PhotoArea;
import app.model.PrintItem;
import app.model.SelectedItem;
import fenralix.app.CartActivity;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;
import model.SourcePhotoList;
import model.StickerPhoto;

/**
 * PhoneCasePhotoSettingActivity - 폰케이스 사진 맞추기: 고르기 화면이 넘긴 기종(phoneSize)과 디자인(caseId)의 케이스
 * 파일(CasePhotoSet)의 사진 칸마다 사진 고르기에서 고른 사진을 차례로 넣어 보이고, 담기를 누르면 폰케이스(상품 3)를
 * 장바구니에 담는다: 칸마다의 사진(CASE_FILE, 올리기가 칸 크기로 잘라 미리보기를 만든다)과 대표 그림
 * (phonecase_장바구니번호.png, 사진들 위에 테마 그림을 얹은 것), 그리고 장바구니로 간다.
 */
public class PhoneCasePhotoSettingActivity extends FenralixBaseActivity {
    public String phoneSize;
    public String caseId;
    public int caseType;
    public CasePhotoSet casePhotoSet;
    /** 칸마다 넣은 사진 */
    public final ArrayList<MediaEntry> mediaFiles = new ArrayList<>();
    /** 담은 장바구니 줄 (담기 전에는 0) */
    public long cartItemId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_make);
        phoneSize = getIntent().getStringExtra("phoneSize");
        caseId = getIntent().getStringExtra("caseId");
        caseType = (int) getIntent().getLongExtra("caseType", 1L);
        // The case file is rebuilt from the size and design ids passed in, so its areas match the
        // ones the picker counted.
        casePhotoSet = new CasePhotoSet(phoneSize, caseId);
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Float> ratios = new ArrayList<>();
        // Every area gets an entry even when fewer photos were picked; those extra entries keep no
        // path.
        for (int i = 0; i < casePhotoSet.areas.size(); i++) {
            MediaEntry entry = new MediaEntry();
            if (i < SelectionStore.selected.size()) {
                entry.path = photoPath((SelectedItem) SelectionStore.selected.get(i));
                entry.rotation = ImageUtils.getRotation(entry.path);
            }
            mediaFiles.add(entry);
            // An entry with an empty path is handed to the slot view as null, so the slot is shown
            // empty.
            paths.add(entry.path.length() == 0 ? null : entry.path);
            PhotoArea area = (PhotoArea) casePhotoSet.areas.get(i);
            // A zero height gives ratio 1 instead of dividing by zero.
            ratios.add(area.height == 0 ? 1f : area.width / area.height);
        }
        ((TextView) findViewById(R.id.goods_title)).setText(phoneSize + " / " + caseId);
        showSlotPhotos(paths, ratios);
        findViewById(R.id.goods_cart).setOnClickListener(v -> {
            // The button is disabled at once so a second tap cannot add the same case twice while
            // the save runs.
            v.setEnabled(false);
            new Thread(this::addToCart).start();
        });
    }

    /** 사진 고르기(SelectMainDuplicationActivity)가 고른 사진의 파일 경로 (기기 사진, 또는 받아 둔 다른 곳의 사진) */
    public static String photoPath(SelectedItem item) {
        // Source 0 is a device photo looked up by id. Any other source indexes
        // SelectionStore.sources, and the photo's file sits in the matching sourceDirs folder.
        if (item.source == 0) {
            return PhotoRepository.findPhoto(item.id).path;
        }
        StickerPhoto photo = (StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(item.source)).photos.elementAt(item.id.intValue());
        return PathConstants.sourceDirs[item.source] + photo.fileName;
    }

    /** 폰케이스를 장바구니에 담고 대표 그림을 그려 둔 뒤 장바구니로 간다 */
    private void addToCart() {
        PrintItem item = new PrintItem();
        item.productType = 3;
        item.modelName = phoneSize;
        item.productCode = caseId;
        item.copies = 1;
        // The price comes from the category that matches the item's model and product code.
        CaseSize size = item.findMatchingCategory(this);
        // Any RuntimeException, including a null size or a salePrice that is not a number, leaves
        // flags unset, and the save goes on.
        try {
            item.flags = Integer.parseInt(size.salePrice.trim()); // the price the case screen shows after the arrow
        } catch (RuntimeException e) {
            // a model the start information does not price (or no longer lists) keeps no price
        }
        CartStore store = new CartStore(this);
        // The database is closed in the finally block even when savePhoneCase throws, but then no
        // preview is drawn and the cart is not opened.
        store.openDatabase();
        try {
            // The id must be set before saveDelegate, which uses it in the preview file name.
            cartItemId = store.savePhoneCase(item, mediaFiles);
        } finally {
            store.closeDatabase();
        }
        saveDelegate();
        // Opening the cart touches the UI, so it is posted back to the main thread.
        runOnUiThread(() -> {
            startActivity(new Intent(this, CartActivity.class));
            finish();
        });
    }

    /** 대표 그림: 칸들을 나란히 (칸 단위 4px) 사진으로 채우고 테마 그림을 위에 얹는다 */
    private void saveDelegate() {
        // Each area unit becomes 4 pixels. For example, areas 100x200 and 50x150 give width 150
        // and height 200, so the bitmap is 600x800.
        float scale = 4f;
        float width = 0;
        float height = 0;
        for (Object o : casePhotoSet.areas) {
            width += ((PhotoArea) o).width;
            height = Math.max(height, ((PhotoArea) o).height);
        }
        // Math.max(1, …) keeps the bitmap at least 1x1, since Bitmap.createBitmap rejects a zero
        // size when there are no areas.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill means slots without a photo, or whose decode failed, come out white.
        canvas.drawColor(Color.WHITE);
        float x = 0;
        for (int i = 0; i < casePhotoSet.areas.size(); i++) {
            PhotoArea area = (PhotoArea) casePhotoSet.areas.get(i);
            MediaEntry entry = mediaFiles.get(i);
            Bitmap photo = entry.path.length() == 0 ? null : ImageUtils.decodeBitmap(800, entry.rotation, entry.path);
            if (photo != null) {
                // Each photo is stretched into its slot rectangle. The slots sit side by side from
                // the left and are aligned to the top.
                canvas.drawBitmap(photo, null, new RectF(x * scale, 0, (x + area.width) * scale, area.height * scale), null);
            }
            x += area.width;
        }
        // Theme files are drawn in list order over the whole bitmap, after the photos, so they
        // cover them.
        for (CasePhotoSet.CaseFile file : casePhotoSet.themeFiles) {
            Bitmap theme = BitmapFactory.decodeFile(file.path());
            if (theme != null) {
                canvas.drawBitmap(theme, null, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
            }
        }
        new java.io.File(PathConstants.PHONECASE_DIR).mkdirs();
        try (FileOutputStream out = new FileOutputStream(PathConstants.PHONECASE_DIR + "phonecase_" + cartItemId + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bitmap is recycled at once to free its pixels, since it is not shown.
        bitmap.recycle();
    }
}
