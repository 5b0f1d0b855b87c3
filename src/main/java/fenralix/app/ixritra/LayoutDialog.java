/*
 * Shows one thumbnail per photo layout number for the current page and, when a different one is
 * tapped, rebuilds that page with the new layout in the shared IxriTraCurlActivity.pages list.
 * initView draws each thumbnail by building a sample BookPage for that layout number and scaling
 * its slots in drawLayout. The click swaps in the result of relayout and sets changed, so the
 * caller can check it after dismissal. syncPhotos separately rebuilds the book's photo list from
 * the slots of every page. Set sizeCode before calling initView, because the title reads it once.
 */
package fenralix.app.ixritra;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

import app.content.BookUtils;
import app.model.BookPage;
import app.model.ElementInfo;
import app.model.PhotoItem3;
import fenralix.app.R;

/**
 * 지금 면의 사진 배치(레이아웃 번호)를 고르는 창. 속지는 11가지, 커버/프롤로그/에필로그는 한
 * 가지다. 고르면 그 면을 새 배치로 다시 만들고(사진은 칸 순서대로 옮긴다) changed 를 세운다.
 */
public final class LayoutDialog extends Dialog {

    public final IxriTraCurlActivity activity;
    public final BookPage page;
    /** 판형 코드(88, 68, 57, 1010, 1212, 66) */
    public String sizeCode = "88";
    /**
     * Set only when a page was actually replaced; tapping the current layout, or a page no longer
     * in the list, leaves it false.
     */
    public boolean changed = false;
    /**
     * Layout number last tapped, 1-based like page.index; stays -1 if the dialog closes without a
     * tap.
     */
    public int selectedLayout = -1;

    public LayoutDialog(IxriTraCurlActivity activity, BookPage page) {
        super(activity);
        this.activity = activity;
        this.page = page;
    }

    public final void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_ixritra_layout);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_title)).setText("레이아웃 선택 (" + sizeCode + ")");
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_layout_list);
        // Inner pages (pageType 0) offer layouts 1 to 11; every other page type gets a single
        // thumbnail for layout 1.
        int count = page.pageType == 0 ? 11 : 1;
        for (int i = 1; i <= count; i++) {
            // A throwaway page with the same type, background, style and book type but layout i,
            // used only for its size and slot rectangles.
            BookPage sample = new BookPage(activity, page.pageType, i, page.background, page.style, page.bookType);
            ImageView thumb = new ImageView(activity);
            thumb.setImageBitmap(drawLayout(sample, i == page.index));
            // The tag carries the layout number to the shared click handler below.
            thumb.setTag(Integer.valueOf(i));
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedLayout = (Integer) v.getTag();
                    if (selectedLayout != page.index) {
                        // The page is looked up in the static list at click time; if it is no
                        // longer there, nothing is replaced and changed stays false.
                        int position = IxriTraCurlActivity.pages.indexOf(page);
                        if (position >= 0) {
                            IxriTraCurlActivity.pages.set(position,
                                    relayout(activity, page, selectedLayout, page.background, page.style));
                            changed = true;
                        }
                    }
                    // Dismisses on every tap, including a tap on the current layout.
                    dismiss();
                }
            });
            // Each thumbnail is laid out at 100 by 60 dp with a 4 dp gap to its right, whatever
            // the bitmap's own size.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    BookUtils.dpToPx(activity, 100), BookUtils.dpToPx(activity, 60));
            params.rightMargin = BookUtils.dpToPx(activity, 4);
            container.addView(thumb, params);
        }
    }

    /** 배치 그림: 칸은 회색 사각형, 고른 배치는 파란 테두리 */
    private static Bitmap drawLayout(BookPage sample, boolean current) {
        // The bitmap is one tenth of the page size: a 2000 by 1000 page gives a 200 by 100 bitmap.
        int w = (int) (sample.getPageWidth() / 10);
        int h = (int) (sample.getPageHeight() / 10);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.LTGRAY);
        for (ElementInfo info : sample.elementInfos) {
            // Slot rectangles are scaled by the same tenth, so a slot at left 100 with width 800
            // fills x 10 to 90.
            canvas.drawRect(info.left / 10, info.top / 10, (info.left + info.width) / 10, (info.top + info.height) / 10, paint);
        }
        paint.setColor(Color.GRAY);
        // Gray vertical line drawn at the exact middle of the page width.
        canvas.drawLine(w / 2.0f, 0, w / 2.0f, h, paint);
        if (current) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(Color.parseColor("#009ce1"));
            // The 1 px inset keeps the 3 px stroke from being half clipped at the bitmap edge.
            canvas.drawRect(1, 1, w - 1, h - 1, paint);
        }
        return bitmap;
    }

    /**
     * old 면을 layoutNo 배치와 background 배경으로 다시 만든다. 사진은 칸 순서대로 옮기고, 책의
     * 사진 목록은 모든 면의 칸 순서로 다시 맞춘다.
     */
    public static BookPage relayout(IxriTraCurlActivity activity, BookPage old, int layoutNo, String background, int style) {
        // Layout number, background and style come from the arguments; page type and book type are
        // kept from old.
        BookPage page = new BookPage(activity, old.pageType, layoutNo, background, style, old.bookType);
        page.themeCode = old.themeCode;
        page.orientation = old.orientation;
        page.borderColorIndex = old.borderColorIndex;
        // n is the next free slot, so non-null photos are packed forward: old slots [A, null, B]
        // become [A, B] in a two-slot layout, and photos beyond the new slot count are not carried
        // over.
        int n = 0;
        for (PhotoItem3 photo : old.items) {
            if (photo != null && n < page.items.size()) {
                page.items.set(n++, photo);
            }
        }
        return page;
    }

    /** 책의 사진 목록을 면들의 칸 순서대로 다시 만든다 */
    public static void syncPhotos(IxriTraCurlActivity activity) {
        // A new Vector replaces the book's list rather than editing it in place, ordered by page
        // and then by slot, with empty slots skipped.
        Vector<PhotoItem3> photos = new Vector<PhotoItem3>();
        for (BookPage p : IxriTraCurlActivity.pages) {
            for (PhotoItem3 photo : p.items) {
                if (photo != null) {
                    photos.add(photo);
                }
            }
        }
        activity.ixriTra.photos = photos;
    }
}
