/*
 * Offers a face-cut check before printing. The check button runs checkFaces on a background thread
 * over the owning activity's PrintItem, then sets faceFound on the UI thread and closes; the skip
 * button sets faceFailed and closes. checkFaces decodes a down-sampled copy of each fitted photo,
 * runs Android's FaceDetector on it and tests every face against the centred print crop. step only
 * changes the explanatory text, and setStep works both before and after the layout exists. The
 * caller reads faceFound and faceFailed once the dialog is dismissed.
 */
package app.upload;

import android.view.Window;
import app.content.BookUtils;
import app.model.PhotoItem;
import app.model.PrintItem;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fenralix.app.R;
import fenralix.app.photoprint.PrintOption1Activity;
import fenralix.app.photoprint.PrintOption2Activity;
import fenralix.app.photoprint.PrintSettingActivity;

/**
 * 얼굴 잘림 검사 창. "검사"는 인화지맞춤 사진마다 얼굴을 찾아 인화 영역 밖으로 나가는지 보고
 * (PhotoItem.faceCut), 하나라도 있으면 faceFound 로 닫는다. "검사 안 함"은 faceFailed 로 닫고(검사
 * 설정을 끈다는 뜻), 그냥 닫으면 둘 다 false 로 가격 단계로 간다.
 */
public class FaceCheckDialog extends Dialog {

    /**
     * Must be a PrintSettingActivity, PrintOption1Activity or PrintOption2Activity, because
     * printInfo picks the field by type and any other activity falls through to the last cast.
     */
    public final Activity activity;
    public boolean faceFound = false;
    public boolean faceFailed = false;
    /**
     * 0 shows the question text; any other value shows the follow-up hint.
     */
    public int step = 0;

    public FaceCheckDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_print_choice);
        ((TextView) findViewById(R.id.print_choice_title)).setText("얼굴 잘림 검사");
        showStep();
        Button cancel = (Button) findViewById(R.id.print_choice_cancel);
        cancel.setText("검사 안 함");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceFailed = true;
                dismiss();
            }
        });
        final Button ok = (Button) findViewById(R.id.print_choice_ok);
        ok.setText("검사");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot start another scan while the first is still
                // running.
                ok.setEnabled(false);
                ((TextView) findViewById(R.id.print_choice_text)).setText("사진을 검사하는 중입니다...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the UI thread because every photo is decoded and scanned, and
                        // faceCut is written into the shared PhotoItems from this thread.
                        final boolean found = checkFaces(printInfo());
                        // The flag and dismiss are posted back through the activity's UI thread,
                        // because dialog views must be touched there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                faceFound = found;
                                dismiss();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /** Guide step of the owning screen (GuideStepListener). */
    public final void setStep(int step) {
        this.step = step;
        // Before onCreate the text view does not exist yet, so only the field is stored and
        // onCreate shows it later.
        if (findViewById(R.id.print_choice_text) != null) {
            showStep();
        }
    }

    public final void onSelectionChanged(int selected) {
        setStep(selected);
    }

    private void showStep() {
        ((TextView) findViewById(R.id.print_choice_text)).setText(step == 0
                ? "인화지맞춤으로 인화하면 사진의 가장자리가 잘립니다.\n얼굴이 잘리는 사진이 있는지 검사할까요?"
                : "검사 결과에서 사진을 골라 인화 옵션을 바꿀 수 있습니다.");
    }

    private PrintItem printInfo() {
        if (activity instanceof PrintSettingActivity) {
            return ((PrintSettingActivity) activity).printInfo;
        }
        if (activity instanceof PrintOption1Activity) {
            return ((PrintOption1Activity) activity).printInfo;
        }
        return ((PrintOption2Activity) activity).printInfo;
    }

    /** Marks every photo whose face would leave the print area; true when there is one. */
    static boolean checkFaces(PrintItem info) {
        boolean any = false;
        for (PhotoItem item : info.itemList) {
            // Only photos with cropType 1 are scanned; all other photos get faceCut reset to
            // false, so a rerun clears old marks. The loop never stops early, so every item is
            // marked.
            item.faceCut = item.cropType == 1 && faceOutsideCrop(item);
            any |= item.faceCut;
        }
        return any;
    }

    private static boolean faceOutsideCrop(PhotoItem item) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, bounds);
        // A file that cannot be read as an image counts as having no cut face.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side is at most 800 px. For example, a
        // 4000x3000 photo tries 1, 2, 4 and stops at 8, giving a 500 px wide bitmap.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 800) {
            options.inSampleSize *= 2;
        }
        // FaceDetector needs an RGB_565 bitmap of even width.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap decoded = BitmapFactory.decodeFile(item.path, options);
        if (decoded == null) {
            return false;
        }
        Bitmap bitmap = decoded;
        // An odd width is cut by one column into a new bitmap, and that copy is recycled
        // separately from the decoded one.
        if (decoded.getWidth() % 2 != 0) {
            bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth() - 1, decoded.getHeight());
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        FaceDetector.Face[] faces = new FaceDetector.Face[10];
        // Finds at most ten faces. Their positions are in the down-sampled bitmap's pixels, which
        // is why the crop below is computed from w and h.
        int found = new FaceDetector((int) w, (int) h, faces.length).findFaces(bitmap, faces);
        if (bitmap != decoded) {
            bitmap.recycle();
        }
        decoded.recycle();
        // The print area: the largest box of the print size's ratio, centred, with its long side
        // along the photo's long side.
        float printW = BookUtils.getSizeWidth(item.printSize);
        float printH = BookUtils.getSizeHeight(item.printSize);
        // A print size with no known dimensions skips the check.
        if (printW <= 0 || printH <= 0) {
            return false;
        }
        // The ratio is the long side over the short side; sizes 6 and 4 give 1.5. For a 500x375
        // bitmap, cropW = min(500, 562.5) = 500, cropH = 333.3, left = 0 and top = 20.8.
        float ratio = Math.max(printW, printH) / Math.min(printW, printH);
        float cropW;
        float cropH;
        if (w >= h) {
            cropW = Math.min(w, h * ratio);
            cropH = cropW / ratio;
        } else {
            cropH = Math.min(h, w * ratio);
            cropW = cropH / ratio;
        }
        float left = (w - cropW) / 2f;
        float top = (h - cropH) / 2f;
        PointF mid = new PointF();
        for (int i = 0; i < found; i++) {
            faces[i].getMidPoint(mid);
            float eyes = faces[i].eyesDistance();
            // A face counts as cut when the box one eye-distance around its midpoint, stretched to
            // 1.5 eye-distances below it, crosses the crop edge. The first such face ends the
            // scan.
            if (mid.x - eyes < left || mid.x + eyes > left + cropW
                    || mid.y - eyes < top || mid.y + eyes * 1.5f > top + cropH) {
                return true;
            }
        }
        return false;
    }
}
