/*
 * Collects detector settings through chained setters and turns them into a FaceDetector in
 * build(). setPrimaryMode and setSecondaryMode only forward to the landmark and classification
 * setters. Tracking reaches the detector as on only when both public flags are still true.
 */
package face;

import android.content.Context;

/**
 * FaceDetector 를 만든다. trackingEnabled 와 enabled 는 같은 뜻(얼굴 따라가기)이고, 표시점 종류와
 * 분류 종류는 setLandmarkType/setPrimaryMode, setClassificationType/setSecondaryMode 로 정한다.
 */
public class FaceDetectorBuilder {

    public final Context context;
    public boolean trackingEnabled = true;
    public boolean enabled = true;
    /**
     * Stays 0 when neither setLandmarkType nor setPrimaryMode is called, and likewise for
     * classificationType.
     */
    private int landmarkType;
    private int classificationType;

    public FaceDetectorBuilder(Context context) {
        this.context = context;
    }

    public final FaceDetectorBuilder setLandmarkType(int type) {
        landmarkType = type;
        return this;
    }

    public final FaceDetectorBuilder setPrimaryMode(int type) {
        return setLandmarkType(type);
    }

    public final FaceDetectorBuilder setClassificationType(int type) {
        classificationType = type;
        return this;
    }

    public final FaceDetectorBuilder setSecondaryMode(int type) {
        return setClassificationType(type);
    }

    public final FaceDetector build() {
        // Both flags default to true, so clearing either one turns tracking off; for example,
        // enabled set to false with trackingEnabled left true gives false.
        return new FaceDetector(trackingEnabled && enabled, landmarkType, classificationType);
    }
}
