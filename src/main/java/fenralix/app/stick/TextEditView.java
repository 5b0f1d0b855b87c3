/*
 * Draws text-box drawables over a page and turns taps on them into a selection and a request to
 * the fragment to open that text's editor. Items are added with addItem and drawn in insertion
 * order. They are hit-tested in reverse, so the topmost box wins where boxes overlap.
 * selectedIndex holds the chosen text number, -1 for none, and a frame is drawn around every
 * matching box.
 */
package fenralix.app.stick;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import fenralix.app.ixritra.IxriTraPageFragment;

/**
 * 포토북 면 위에 글상자 그림들을 올려 두는 층. 글상자를 누르면 그 글의 편집 화면을 연다.
 */
public class TextEditView extends View {

    /** 면 위의 글상자 하나: 그림, 화면 위치, 면의 글 번호 */
    public static final class Item {
        public final Drawable drawable;
        public final RectF bounds;
        /**
         * This is the page's text number, not the item's position in items. Several items may
         * share it, and all of them get the frame.
         */
        public final int index;

        Item(Drawable drawable, RectF bounds, int index) {
            this.drawable = drawable;
            this.bounds = bounds;
            this.index = index;
        }
    }

    public final ArrayList<Item> items = new ArrayList<Item>();
    public ViewPager viewPager;
    public IxriTraPageFragment fragment;
    public int selectedIndex = -1;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextEditView(Context context) {
        this(context, null);
    }

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.parseColor("#009ce1"));
    }

    /** 글상자 그림 하나를 (x, y) 에 width x height 로 올린다. index 는 면의 글 번호. */
    public final void addItem(Activity activity, Drawable drawable, float x, float y, int width, int height, int index) {
        RectF bounds = new RectF(x, y, x + width, y + height);
        // For example, x 10.5, y 20 and size 100 by 50 give bounds (10.5, 20, 110.5, 70) for hit
        // tests. The drawable gets (10, 20, 110, 70) because the int casts drop the fraction.
        drawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        items.add(new Item(drawable, bounds, index));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Item item : items) {
            item.drawable.draw(canvas);
            // The frame is drawn after the drawable, so it shows on top of the box.
            if (item.index == selectedIndex) {
                canvas.drawRect(item.bounds, framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming ACTION_DOWN only over a box is what lets this view receive the following
            // ACTION_UP. Taps elsewhere return false and pass to the views below.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).bounds.contains(event.getX(), event.getY())) {
                    return true;
                }
            }
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = items.size() - 1; i >= 0; i--) {
                Item item = items.get(i);
                if (item.bounds.contains(event.getX(), event.getY())) {
                    selectedIndex = item.index;
                    invalidate();
                    // Without a fragment, the tap still selects and frames the box.
                    if (fragment != null) {
                        fragment.showTextEditorWithHelp(item.index);
                    }
                    return true;
                }
            }
        }
        // Other events, and an up outside every box, go to View's default handling.
        return super.onTouchEvent(event);
    }
}
