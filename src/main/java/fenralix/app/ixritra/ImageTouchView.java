/*
 * Photo crop editor that keeps a photo covering a fixed frame. computeArea fits the frame into 90%
 * of the view and stores its view rectangle. fitToFrame, or a saved matrix checked by limitMatrix,
 * sets the starting position. Drags and pinches then change a copy of currentMatrix, and the copy
 * is kept only if limitMatrix can slide it back over the frame. setImageMatrix adds a mirror for
 * flipped photos on top of currentMatrix, and onDraw darkens everything outside the frame.
 */
package fenralix.app.ixritra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import app.content.ImageUtils;
import app.model.PhotoItem3;

/**
 * 사진 자르기 편집 뷰. 사진 틀(frameLeft..frameBottom, 디자인 단위)을 뷰 가운데에 areaScale 배로
 * 보이고(frameView*, 뷰 좌표), 사진을 끌기/두 손가락으로 움직이고 키워 틀에 맞춘다. 사진은 언제나
 * 틀을 다 덮는다(limitMatrix). 틀 밖은 어둡게 그린다.
 */
public class ImageTouchView extends ImageView {

    public PhotoItem3 photo;
    public Bitmap bitmap;
    public int imageMode;
    public int rotateAngle;
    /**
     * While true, restoreOrFit ignores the photo's saved matrix and always refits the photo to the
     * frame.
     */
    public boolean needRefit = true;

    public float frameWidth;
    public float frameHeight;
    public float frameLeft;
    public float frameTop;
    public float frameRight;
    public float frameBottom;

    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;

    public float areaScale = 1;
    public float areaLeft;
    public float areaTop;
    public float areaRight;
    public float areaBottom;
    public float frameViewLeft;
    public float frameViewTop;
    public float frameViewRight;
    public float frameViewBottom;

    /**
     * Position and scale of the photo in view pixels, without the flip mirror; gestures and saved
     * values go through this matrix.
     */
    public final Matrix currentMatrix = new Matrix();
    private final Paint shade = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public ImageTouchView(Context context) {
        this(context, null);
    }

    public ImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        // Semi-transparent black (alpha 150 of 255) laid over the area outside the frame.
        shade.setColor(Color.argb(150, 0, 0, 0));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A copy is scaled so that a pinch that would leave the frame uncovered is dropped
                // and currentMatrix stays as it was.
                Matrix matrix = new Matrix(currentMatrix);
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                if (limitMatrix(matrix)) {
                    currentMatrix.set(matrix);
                    setImageMatrix(currentMatrix);
                }
                return true;
            }
        });
    }

    /** 뷰 크기에 맞춰 틀을 놓을 자리와 배율을 정한다 */
    private void computeArea() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        // Example: a 1000×800 view and a 400×300 frame give min(900/400, 720/300) = 2.25, so the
        // frame shows as 900×675 px.
        areaScale = Math.min(viewWidth * 0.9f / frameWidth, viewHeight * 0.9f / frameHeight);
        // With those numbers the frame sits at left 50 and top 62.5, centred, and the area and
        // frameView values are the same.
        frameViewLeft = areaLeft = (viewWidth - frameWidth * areaScale) / 2.0f;
        frameViewTop = areaTop = (viewHeight - frameHeight * areaScale) / 2.0f;
        frameViewRight = areaRight = frameViewLeft + frameWidth * areaScale;
        frameViewBottom = areaBottom = frameViewTop + frameHeight * areaScale;
    }

    /** 사진을 회전각대로 다시 불러 틀에 맞춘다(저장된 편집 값이 있으면 그대로 되살린다) */
    public final void resetImage() {
        // The old bitmap is freed before loading the new one, so a rotation change does not keep
        // two copies.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = ImageUtils.loadBitmap(800, rotateAngle, photo.path);
        if (bitmap == null) {
            return;
        }
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        // Before the first layout the view width is 0 and computeArea would bail out, so fitting
        // is posted to run after layout.
        if (getWidth() > 0) {
            restoreOrFit();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    restoreOrFit();
                }
            });
        }
    }

    private void restoreOrFit() {
        computeArea();
        // A saved matrix is used only when refitting is off, the photo was adjusted, and its first
        // value (the x scale) is non-zero; if limitMatrix rejects it the photo is fitted afresh.
        if (!needRefit && photo != null && photo.adjusted && photo.matrixValues[0] != 0) {
            currentMatrix.setValues(photo.matrixValues);
            if (limitMatrix(currentMatrix)) {
                setImageMatrix(currentMatrix);
                return;
            }
        }
        fitToFrame();
    }

    /** 뒤집은 사진은 놓인 자리에서 좌우로 뒤집어 보인다(면의 칸과 같은 규칙: PhotoItem3.placeIn) */
    @Override
    public void setImageMatrix(Matrix matrix) {
        Matrix shown = new Matrix(matrix);
        if (photo != null && photo.flipped) {
            // The mirror is applied about the bitmap's centre before the stored matrix, so the
            // flipped photo stays in the same place and currentMatrix never holds the flip.
            shown.preScale(-1, 1, imageWidth / 2.0f, imageHeight / 2.0f);
        }
        super.setImageMatrix(shown);
    }

    /** 사진이 틀을 꽉 덮도록 가장 작게 키워 가운데 놓는다 */
    public final void fitToFrame() {
        computeArea();
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        float w = frameViewRight - frameViewLeft;
        float h = frameViewBottom - frameViewTop;
        // The larger ratio makes the photo cover the frame: a 600×800 photo in a 900×675 frame
        // gets max(1.5, 0.84) = 1.5, so it becomes 900×1200.
        float scale = Math.max(w / imageWidth, h / imageHeight);
        currentMatrix.reset();
        currentMatrix.postScale(scale, scale);
        // Centres the scaled photo on the frame; in the example it moves up by (1200 − 675) / 2 =
        // 262.5 px past the frame top.
        currentMatrix.postTranslate(frameViewLeft + (w - imageWidth * scale) / 2.0f,
                frameViewTop + (h - imageHeight * scale) / 2.0f);
        setImageMatrix(currentMatrix);
    }

    /**
     * matrix 를 사진이 틀을 다 덮게 옮겨 고친다. 사진이 틀보다 작아지는 배율이면 false(그대로 둔다).
     */
    public final boolean limitMatrix(Matrix matrix) {
        RectF rect = new RectF(0, 0, imageWidth, imageHeight);
        matrix.mapRect(rect);
        // A 0.5 px slack keeps rounding from rejecting a photo that covers the frame exactly.
        if (rect.width() + 0.5f < frameViewRight - frameViewLeft || rect.height() + 0.5f < frameViewBottom - frameViewTop) {
            return false;
        }
        float dx = 0;
        float dy = 0;
        // A gap on one side is closed by moving the photo toward it. Because the photo is at least
        // as large as the frame, closing the left (or top) gap cannot open the right (or bottom)
        // one.
        if (rect.left > frameViewLeft) {
            dx = frameViewLeft - rect.left;
        } else if (rect.right < frameViewRight) {
            dx = frameViewRight - rect.right;
        }
        if (rect.top > frameViewTop) {
            dy = frameViewTop - rect.top;
        } else if (rect.bottom < frameViewBottom) {
            dy = frameViewBottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is active, moves are not treated as drags, so the photo is not also moved
        // by the focus shift.
        if (scaleDetector.isInProgress()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                Matrix matrix = new Matrix(currentMatrix);
                // Moves a copy by the finger's step since the last event, and keeps the result
                // only if it can still cover the frame.
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                if (limitMatrix(matrix)) {
                    currentMatrix.set(matrix);
                    setImageMatrix(currentMatrix);
                }
                // The last point is updated even when the move was rejected, so the next step is
                // measured from where the finger is now.
                lastX = event.getX();
                lastY = event.getY();
                return true;
            }
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame rectangle is empty until computeArea has run with real sizes, so nothing is
        // shaded before then.
        if (frameViewRight > frameViewLeft) {
            canvas.drawRect(0, 0, getWidth(), frameViewTop, shade);
            canvas.drawRect(0, frameViewBottom, getWidth(), getHeight(), shade);
            canvas.drawRect(0, frameViewTop, frameViewLeft, frameViewBottom, shade);
            canvas.drawRect(frameViewRight, frameViewTop, getWidth(), frameViewBottom, shade);
        }
    }
}
