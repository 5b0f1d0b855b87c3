/*
 * Dialog that lists low-resolution photos and records whether the user pressed continue. The
 * caller fills five parallel lists before show(). show() then builds the layout and one text line
 * per photo, and wires the buttons so that each sets confirmed and dismisses. The caller reads
 * confirmed after dismissal; back or an outside touch leaves its previous value.
 */
package upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

import fenralix.app.R;

/**
 * 해상도가 모자란 사진 알림 창: 사진마다 경로, 사진 크기와 칸이 요구하는 최소 크기를 보이고, "계속"
 * 이면 confirmed 가 true. 목록은 show 전에 채운다.
 */
public class SourcePhotoList extends Dialog {

    /**
     * Index i of all five lists describes the same photo, so every list needs at least as many
     * entries as photoPaths, or show throws IndexOutOfBoundsException.
     */
    public final ArrayList<String> photoPaths = new ArrayList<String>();
    public final ArrayList<Integer> photoWidths = new ArrayList<Integer>();
    public final ArrayList<Integer> photoHeights = new ArrayList<Integer>();
    public final ArrayList<Integer> minWidths = new ArrayList<Integer>();
    public final ArrayList<Integer> minHeights = new ArrayList<Integer>();
    /**
     * Starts false and is set only by the two buttons.
     */
    public boolean confirmed;

    public SourcePhotoList(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // The window is built here rather than in the constructor, so the lists can still be
        // filled after construction.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_my_message);
        StringBuilder text = new StringBuilder("다음 사진은 해상도가 낮아 인쇄 품질이 떨어질 수 있습니다.\n");
        for (int i = 0; i < photoPaths.size(); i++) {
            String path = photoPaths.get(i);
            // Only the file name is shown: lastIndexOf returns -1 for a path without '/', so the
            // whole path is used. For example "/sdcard/a.jpg" at 800x600 with a minimum of
            // 1200x900 gives "a.jpg : 800x600 (최소 1200x900)".
            text.append('\n').append(path.substring(path.lastIndexOf('/') + 1))
                    .append(" : ").append(photoWidths.get(i)).append('x').append(photoHeights.get(i))
                    .append(" (최소 ").append(minWidths.get(i)).append('x').append(minHeights.get(i)).append(')');
        }
        ((TextView) findViewById(R.id.tv_message)).setText(text);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                dismiss();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = false;
                dismiss();
            }
        });
        // The dialog is shown only after its content and listeners are in place.
        super.show();
    }
}
