/*
 * Lists photos whose resolution would be too low in a new layout and asks whether to go ahead. The
 * caller fills the lists before the first show because the message is built once in onCreate. Both
 * groups are rendered in order, first paths and then imagePaths, each with its own width and
 * height lists. OK and cancel both dismiss and differ only in confirmed.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

import fenralix.app.R;

/**
 * 디자인/배경을 바꾸기 전에, 새 틀에 넣으면 해상도가 모자라는 사진들을 알리고 그래도 바꿀지 묻는 창.
 * 사진마다 경로, 사진 크기, 바라는 크기를 같은 순번으로 담는다(부르는 쪽에 따라 paths/photoWidths 또는
 * imagePaths/imageWidths 로 채운다). 확인으로 닫으면 confirmed 가 true.
 */
public class OverlapWarningDialog extends Dialog {

    public ArrayList<String> paths = new ArrayList<>();
    public ArrayList<Integer> photoWidths = new ArrayList<>();
    public ArrayList<Integer> photoHeights = new ArrayList<>();
    public ArrayList<String> imagePaths = new ArrayList<>();
    public ArrayList<Integer> imageWidths = new ArrayList<>();
    public ArrayList<Integer> imageHeights = new ArrayList<>();
    public ArrayList<Integer> requiredWidths = new ArrayList<>();
    public ArrayList<Integer> requiredHeights = new ArrayList<>();

    public boolean confirmed = false;
    // 닫힘을 받는 쪽이 이미 처리했는지
    public boolean handled = false;
    // 바깥을 눌러 닫을 수 있는지
    public boolean cancelable = false;

    public OverlapWarningDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_upload_message);
        // Applied only here, so cancelable must be set before the first show. The default false
        // keeps back and outside touch from closing the dialog.
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.upload_message_title)).setText("해상도가 낮은 사진");
        StringBuilder sb = new StringBuilder();
        append(sb, paths, photoWidths, photoHeights);
        append(sb, imagePaths, imageWidths, imageHeights);
        sb.append("\n바꾸면 위 사진의 인쇄 품질이 떨어질 수 있습니다. 그래도 바꾸시겠습니까?");
        ((TextView) findViewById(R.id.upload_message_text)).setText(sb.toString());
        findViewById(R.id.upload_message_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                dismiss();
            }
        });
        findViewById(R.id.upload_message_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = false;
                dismiss();
            }
        });
    }

    /**
     * For each file it writes the name after the last slash. Only when every size list has an
     * entry at that index does it add a size suffix. Example: "/a/b.jpg" at 800x600 with 1200x900
     * required gives "b.jpg (800 x 600, 권장 1200 x 900)".
     */
    private void append(StringBuilder sb, ArrayList<String> files, ArrayList<Integer> widths, ArrayList<Integer> heights) {
        for (int i = 0; i < files.size(); i++) {
            String file = files.get(i);
            if (file != null && file.lastIndexOf('/') >= 0) {
                file = file.substring(file.lastIndexOf('/') + 1);
            }
            sb.append(file);
            // These bounds checks keep a shorter list from throwing. requiredWidths and
            // requiredHeights are indexed from 0 for each group, so the second group reads the
            // same required entries as the first.
            if (i < widths.size() && i < heights.size() && i < requiredWidths.size() && i < requiredHeights.size()) {
                sb.append(" (").append(widths.get(i)).append(" x ").append(heights.get(i))
                  .append(", 권장 ").append(requiredWidths.get(i)).append(" x ").append(requiredHeights.get(i)).append(')');
            }
            sb.append('\n');
        }
    }
}
