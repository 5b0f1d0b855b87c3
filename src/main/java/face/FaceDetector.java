/*
 * Wraps android.media.FaceDetector. detect copies the frame's bitmap to RGB_565 at an even width
 * and runs one search for at most MAX_FACES faces. It then recycles that copy and turns each hit
 * into a FaceResult box keyed by the hit's index. The constructor is package-private, so instances
 * are created only from within the face package.
 */
package face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;

import frame.Frame;

/**
 * 그림에서 얼굴을 찾는다(android.media.FaceDetector). 찾은 얼굴마다 두 눈 사이 거리로 얼굴 틀을
 * 어림해(폭 = 눈 사이 거리 x 2, 높이 = x 2.5, 눈 가운데가 틀 위에서 0.4 지점) 돌려준다.
 */
public class FaceDetector {

    public static final int MAX_FACES = 10;

    public final boolean tracking;
    public final int landmarkType;
    public final int classificationType;

    FaceDetector(boolean tracking, int landmarkType, int classificationType) {
        this.tracking = tracking;
        this.landmarkType = landmarkType;
        this.classificationType = classificationType;
    }

    /** 찾은 얼굴들(번호 순). 그림이 없으면 빈 목록. */
    public final SparseArray<FaceResult> detect(Frame frame) {
        SparseArray<FaceResult> result = new SparseArray<FaceResult>();
        Bitmap source = frame.bitmap;
        if (source == null || source.isRecycled()) {
            return result;
        }
        // android.media.FaceDetector 는 RGB_565 와 짝수 폭을 요구한다
        int width = source.getWidth() & ~1;
        int height = source.getHeight();
        // A one-pixel-wide image becomes width 0 here and yields an empty result.
        if (width <= 0 || height <= 0) {
            return result;
        }
        // The search always runs on a copy, so the caller's bitmap is never recycled by this
        // method.
        Bitmap bitmap = source.copy(Bitmap.Config.RGB_565, false);
        if (bitmap.getWidth() != width) {
            // Cropping from 0,0 drops only the rightmost column, so face coordinates still match
            // the source bitmap; the uncropped copy is recycled at once.
            Bitmap cropped = Bitmap.createBitmap(bitmap, 0, 0, width, height);
            bitmap.recycle();
            bitmap = cropped;
        }
        android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[MAX_FACES];
        // findFaces returns how many faces it found and fills only that many leading slots of
        // faces.
        int count = new android.media.FaceDetector(width, height, MAX_FACES).findFaces(bitmap, faces);
        bitmap.recycle();
        for (int i = 0; i < count; i++) {
            android.media.FaceDetector.Face face = faces[i];
            if (face == null) {
                continue;
            }
            PointF mid = new PointF();
            face.getMidPoint(mid);
            float eyes = face.eyesDistance();
            float w = eyes * 2.0f;
            float h = eyes * 2.5f;
            // The box is centred horizontally on the eye midpoint. For example, eyes 50 apart at
            // (200, 300) give w 100 and h 125, with top-left at (150, 250). Keys are the hit
            // indices, so a skipped null slot leaves a gap in the keys.
            result.put(i, new FaceResult(new PointF(mid.x - w / 2.0f, mid.y - h * 0.4f), w, h));
        }
        return result;
    }
}
