/*
 * Lists the design's stickers as text in a FrameLayout, with a SelectionView layered on top.
 * refresh rebuilds the text, marking the selectedIndex entry with an arrow, and asks SelectionView
 * to redraw its frame around target. selectedIndex and target are public fields, and refresh must
 * be called after changing them for the change to show.
 */
package fenralix.app.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * StickerFragment - 스티커 한 장의 꾸밈 그림들(design.stickers)을 보이는 면 (평이한 형태). 고른 그림은
 * selectedIndex 이고, selectionView 가 그 그림(target) 둘레에 선택 틀을 그린다. 지우기 확인
 * (photocard.DialogDismissListener 16) 뒤에 refresh 로 다시 보인다.
 */
public class StickerFragment extends Fragment {

    /**
     * Starts with an empty StickerBook so refresh has a list to read before a design is assigned.
     */
    public StickerBook design = new StickerBook();
    /**
     * -1 means nothing is selected, so no row gets the arrow.
     */
    public int selectedIndex = -1;
    public SelectionView selectionView;
    public TextView listText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        listText = new TextView(context);
        root.addView(listText);
        selectionView = new SelectionView(context);
        // Added after the text view, so it draws on top of the list.
        root.addView(selectionView);
        // Called once both views exist; calls made before onCreateView find them null and skip.
        refresh();
        return root;
    }

    /** 꾸밈 그림 목록과 선택 틀을 다시 그린다 */
    public final void refresh() {
        if (listText != null) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < design.stickers.size(); i++) {
                // Each sticker is shown through its toString, e.g. stickers [a, b] with
                // selectedIndex 1 give "  a" and "▶ b" on two lines.
                text.append(i == selectedIndex ? "▶ " : "  ").append(design.stickers.get(i)).append('\n');
            }
            listText.setText(text.toString());
        }
        if (selectionView != null) {
            // invalidate schedules onDraw, which reads target's bounds at the time it draws.
            selectionView.invalidate();
        }
    }

    /** 고른 그림(target) 둘레의 선택 틀; target 이 없으면 아무것도 그리지 않는다 */
    public static class SelectionView extends View {
        public View target;
        private final Paint paint = new Paint();

        public SelectionView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3f);
            paint.setColor(Color.rgb(255, 199, 60));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (target != null) {
                // The target's left, top, right and bottom are relative to its own parent, so the
                // frame lines up only when target and this view share that coordinate space.
                canvas.drawRect(target.getLeft(), target.getTop(), target.getRight(), target.getBottom(), paint);
            }
        }
    }
}
