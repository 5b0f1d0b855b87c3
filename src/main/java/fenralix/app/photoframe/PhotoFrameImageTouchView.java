/*
 * Places one photo inside a frame window. init fits the frame into the view with a 5% margin and
 * derives the inner window from the border. It then loads the rotated bitmap and either restores a
 * saved matrix or fits the photo to cover the window. Drag and pinch each build a candidate from
 * the current matrix and pass it to adjustMatrix. That method rejects any candidate leaving the
 * photo smaller than the window and shifts the rest so no gap shows. Only accepted candidates
 * replace the shared matrix. onDraw darkens everything outside the window and outlines the frame.
 */
package fenralix.app.photoframe;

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

import androidx.appcompat.widget.AppCompatImageView;

import app.content.ImageUtils;
import app.model.MediaFile;
import model.FrameInfo;

/**
 * PhotoFrameImageTouchView - 액자 창 안에 사진 한 장을 놓는 화면. 끌어서 옮기고 두 손가락으로
 * 키우고 줄인다. 사진은 언제나 안쪽 창(inner*)을 다 덮어야 하며, 그러지 못하는 행렬은 받지 않는다.
 *
 * frame* 는 화면 위 액자 바깥 자리, frameScale 은 액자 단위 하나의 화면 픽셀 수, offset* 는 frame*
 * 가장자리의 액자 좌표다.
 */
public class PhotoFrameImageTouchView extends AppCompatImageView {
    public MediaFile photoInfo;
    public FrameInfo frameInfo;
    public Bitmap sourceBitmap;
    public Bitmap displayBitmap;
    public int rotationDegree;
    public int imageWidth;
    public int imageHeight;
    public final Matrix matrix = new Matrix();
    public float viewWidth;
    public float viewHeight;

    public float frameLeft;
    public float frameTop;
    public float frameRight;
    public float frameBottom;
    public float frameScale = 1f;
    public float offsetLeft;
    public float offsetTop;
    public float offsetRight;
    public float offsetBottom;
    public float innerLeft;
    public float innerTop;
    public float innerRight;
    public float innerBottom;

    /**
     * One paint serves both the translucent fill and the white outline, so onDraw must put its
     * color and style back after the outline.
     */
    private final Paint shade = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public PhotoFrameImageTouchView(Context context) {
        this(context, null);
    }

    public PhotoFrameImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        shade.setColor(0x99000000);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling a copy keeps the shown matrix untouched when the result is rejected.
                Matrix next = new Matrix(matrix);
                next.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                if (adjustMatrix(next)) {
                    matrix.set(next);
                    setImageMatrix(matrix);
                }
                // Returning true tells the detector the factor was consumed, so a rejected step is
                // dropped rather than carried into the next one.
                return true;
            }
        });
    }

    /**
     * 사진과 액자를 받아 자리를 잡는다: 화면 안에 액자를 맞추고 창을 정한 뒤, 저장된 회전으로 사진을
     * 읽어 창에 맞춘다. 화면 크기가 정해진 뒤에 부른다.
     */
    public void init(MediaFile photo, FrameInfo frame) {
        this.photoInfo = photo;
        this.frameInfo = frame;
        // The rotation must be set before restoreOriginal, which loads the bitmap with
        // rotationDegree.
        this.rotationDegree = photo.rotation;
        // Before layout these are 0, which makes frameScale 0 and collapses the window to a point,
        // so onDraw skips its shading.
        viewWidth = getWidth();
        viewHeight = getHeight();
        float margin = Math.min(viewWidth, viewHeight) * 0.05f;
        // Example: a 1000x800 view gives margin 40 and, for a 200x100 frame, frameScale =
        // min(920/200, 720/100) = 4.6. The frame then draws 920x460 at left 40, top 170.
        frameScale = Math.min((viewWidth - margin * 2) / frame.width, (viewHeight - margin * 2) / frame.height);
        frameLeft = (viewWidth - frame.width * frameScale) / 2;
        frameTop = (viewHeight - frame.height * frameScale) / 2;
        frameRight = frameLeft + frame.width * frameScale;
        frameBottom = frameTop + frame.height * frameScale;
        // The offsets span the whole frame in frame units, from 0 to its width and height.
        offsetLeft = 0f;
        offsetTop = 0f;
        offsetRight = frame.width;
        offsetBottom = frame.height;
        // The border is in frame units; a border of 10 at scale 4.6 insets every side by 46
        // pixels.
        innerLeft = frameLeft + frame.border * frameScale;
        innerTop = frameTop + frame.border * frameScale;
        innerRight = frameRight - frame.border * frameScale;
        innerBottom = frameBottom - frame.border * frameScale;
        restoreOriginal();
        // A saved matrix is applied as stored, without passing through adjustMatrix.
        if (photo.edited) {
            matrix.setValues(photo.matrixValues);
            setImageMatrix(matrix);
        } else {
            fitImage();
        }
    }

    /** 원본 파일을 지금 회전으로 다시 읽어 보인다 */
    public void restoreOriginal() {
        // After a plain load both fields point to one bitmap, so this check keeps it from being
        // recycled twice.
        if (displayBitmap != null && displayBitmap != sourceBitmap) {
            displayBitmap.recycle();
        }
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
        }
        // imageWidth and imageHeight come from the rotated bitmap, so fitImage and adjustMatrix
        // measure the photo as it is shown.
        sourceBitmap = ImageUtils.loadRotated(800, rotationDegree, photoInfo.path);
        displayBitmap = sourceBitmap;
        imageWidth = displayBitmap.getWidth();
        imageHeight = displayBitmap.getHeight();
        setImageDrawable(new BitmapDrawable(getResources(), displayBitmap));
    }

    /** 사진이 안쪽 창을 꼭 덮도록 키우고 가운데에 놓는다 */
    public void fitImage() {
        float innerWidth = innerRight - innerLeft;
        float innerHeight = innerBottom - innerTop;
        // The larger ratio makes both sides cover the window. Example: an 800x600 photo in an
        // 828x368 window gives max(1.035, 0.613) = 1.035. The photo becomes 828x621, shifted up by
        // 126.5 to centre the crop.
        float scale = Math.max(innerWidth / imageWidth, innerHeight / imageHeight);
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(innerLeft + (innerWidth - imageWidth * scale) / 2,
                innerTop + (innerHeight - imageHeight * scale) / 2);
        setImageMatrix(matrix);
        invalidate();
    }

    /**
     * 행렬을 창에 맞게 고친다: 사진이 창보다 작으면 false 를 돌려주고, 아니면 창 밖으로 빈 곳이 생기지
     * 않게 옮긴 뒤 true.
     */
    public boolean adjustMatrix(Matrix m) {
        RectF rect = new RectF(0, 0, imageWidth, imageHeight);
        m.mapRect(rect);
        // The half-pixel slack keeps a photo scaled exactly to the window from being rejected over
        // float rounding.
        if (rect.width() < innerRight - innerLeft - 0.5f || rect.height() < innerBottom - innerTop - 0.5f) {
            return false;
        }
        float dx = 0;
        float dy = 0;
        // The width check above guarantees the photo is at least as wide as the window, so at most
        // one side can show a gap. Example: left at 50 with innerLeft 40 gives dx = -10.
        if (rect.left > innerLeft) {
            dx = innerLeft - rect.left;
        } else if (rect.right < innerRight) {
            dx = innerRight - rect.right;
        }
        if (rect.top > innerTop) {
            dy = innerTop - rect.top;
        } else if (rect.bottom < innerBottom) {
            dy = innerBottom - rect.bottom;
        }
        m.postTranslate(dx, dy);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While two fingers are down, only the scale detector acts; no drag is applied.
        if (event.getPointerCount() > 1) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                Matrix next = new Matrix(matrix);
                next.postTranslate(event.getX() - lastX, event.getY() - lastY);
                if (adjustMatrix(next)) {
                    matrix.set(next);
                    setImageMatrix(matrix);
                }
                // The last position advances even when the move is rejected, so the next delta is
                // measured from where the finger is now.
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return true;
        }
    }

    /** 창 밖을 어둡게 덮어 사진이 보일 자리를 보인다 */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before init the window is empty, so there is nothing to shade.
        if (innerRight <= innerLeft) {
            return;
        }
        // Top and bottom bands span the full width, and the side bands cover only the window's
        // height, so no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), innerTop, shade);
        canvas.drawRect(0, innerBottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, innerTop, innerLeft, innerBottom, shade);
        canvas.drawRect(innerRight, innerTop, getWidth(), innerBottom, shade);
        shade.setColor(Color.WHITE);
        shade.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frameLeft, frameTop, frameRight, frameBottom, shade);
        shade.setStyle(Paint.Style.FILL);
        shade.setColor(0x99000000);
    }
}
