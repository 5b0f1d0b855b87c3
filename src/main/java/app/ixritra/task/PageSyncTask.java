/*
 * Rebuilds the cover candidates of the AI photobook cover editor off the main thread and shows
 * them in its flipper. The background work reads the book and pages from
 * AiroPortraitEditActivity's static fields, re-renders candidate 0 from page 0 unless kind is 1,
 * and then decodes all five candidate files. onPostExecute puts them into the flipper and picks a
 * child; for kind 2, it then passes the same static book and pages on to the editor.
 */
package app.ixritra.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.content.BookUtils;
import app.content.PathConstants;
import fenralix.app.R;
import fenralix.app.airophotobook.AiroPortraitEditActivity;
import fenralix.app.newphotobook.IxriTraEditActivity;
import fenralix.app.newphotobook.IxriTraPage;

/**
 * PageSyncTask - AI 포토북 표지 편집(AiroPortraitEditActivity)의 표지 그림을 화면과 맞춘다.
 * 표지 후보 그림은 만들기 작업(IxritraLoadTask)이 PAGE_DIR 에 책 번호_cover_0(지금 표지), _cover_1~4(다른 디자인)로 남긴다.
 * 1: 화면이 열리거나 디자인을 바꾸고 돌아오면 후보 그림들을 넘겨 보기(viewFlipper)에 넣고 고른 점을 보인다.
 * 0, 2: 표지 면(sharedPages 0)을 바꾼 뒤(디자인 바꾸기, 다른 디자인 적용) 지금 표지 그림(_cover_0)을 다시 그리고 같은 일을 한다.
 * 2(적용 단추)는 그 뒤 책과 면들을 편집기(IxriTraEditActivity, "isfromairo")로 넘겨 연다.
 */
public final class PageSyncTask extends AsyncTask<Void, Void, ArrayList<Bitmap>> {
    /** 후보 그림 수 (지금 표지와 다른 디자인 4 개, 아래 점 수와 같다) */
    public static final int COVER_COUNT = 5;

    public final AiroPortraitEditActivity activity;
    public final int kind;

    public PageSyncTask(AiroPortraitEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** 책 번호의 i 번째 표지 후보 그림 파일 */
    public static String coverPath(long bookId, int i) {
        // For book 42 and i 3, this gives PAGE_DIR + "42_cover_3.png".
        return PathConstants.PAGE_DIR + bookId + "_cover_" + i + ".png";
    }

    @Override
    protected ArrayList<Bitmap> doInBackground(Void... params) {
        ArrayList<Bitmap> covers = new ArrayList<Bitmap>();
        // Without a shared book or pages, the list stays empty, so the flipper is cleared and
        // shows nothing.
        if (AiroPortraitEditActivity.sharedBook == null || AiroPortraitEditActivity.sharedPages == null) {
            return covers;
        }
        long bookId = AiroPortraitEditActivity.sharedBook.id;
        if (kind != 1) {
            // 바뀐 표지 면을 지금 표지 그림으로 다시 그린다
            IxriTraPage cover = (IxriTraPage) AiroPortraitEditActivity.sharedPages.get(0);
            try {
                // Page 0 is passed as both page arguments at scale 1.0. If rendering or writing
                // fails, the error is only printed, and any older _cover_0 file is still decoded
                // below.
                Bitmap bitmap = BookUtils.renderPage(activity, AiroPortraitEditActivity.sharedBook, cover, cover, 1.0f);
                FileOutputStream out = new FileOutputStream(new File(coverPath(bookId, 0)));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each candidate is decoded at half its width and height, so the five bitmaps use a
        // quarter of the full-size pixels.
        options.inSampleSize = 2;
        for (int i = 0; i < COVER_COUNT; i++) {
            File file = new File(coverPath(bookId, i));
            // A missing file still adds a null entry, so the list holds five items and flipper
            // child i always matches candidate i.
            covers.add(file.exists() ? BitmapFactory.decodeFile(file.getPath(), options) : null);
        }
        return covers;
    }

    @Override
    protected void onPostExecute(ArrayList<Bitmap> covers) {
        AiroPortraitEditActivity a = activity;
        // The task can finish after the screen has started closing; in that case its views are
        // left alone.
        if (a.isFinishing()) {
            return;
        }
        // The views are looked up only on the first run; later runs reuse the activity's fields.
        if (a.viewFlipper == null) {
            a.viewFlipper = (ViewFlipper) a.findViewById(R.id.airo_view_flipper);
            a.bottomBar = (LinearLayout) a.findViewById(R.id.airo_bottom_bar);
        }
        a.viewFlipper.removeAllViews();
        for (Bitmap cover : covers) {
            ImageView view = new ImageView(a);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (cover != null) {
                view.setImageBitmap(cover);
            }
            a.viewFlipper.addView(view);
        }
        // kind 1 always goes back to the first candidate, while kinds 0 and 2 keep the one the
        // user chose.
        int index = kind == 1 ? 0 : a.selectedIndex;
        // Skips the selection when the flipper is empty, as happens after a null shared book, but
        // onStepChanged still runs with the index.
        if (index < a.viewFlipper.getChildCount()) {
            a.viewFlipper.setDisplayedChild(index);
        }
        a.onStepChanged(index);
        if (kind == 2) {
            // The editor also reads its book and pages from static fields, so they are set before
            // startActivity, and this screen then finishes.
            IxriTraEditActivity.bookData = AiroPortraitEditActivity.sharedBook;
            IxriTraEditActivity.pageList = AiroPortraitEditActivity.sharedPages;
            a.startActivity(new Intent(a, IxriTraEditActivity.class).putExtra("isfromairo", true));
            a.finish();
        }
    }
}
