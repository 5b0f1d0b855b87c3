/*
 * Builds one warning from several groups of alias fields, because different screens fill the same
 * data under different names. It then writes the answer into all of the answer aliases. onCreate
 * decides whether to ask: any photo field being set, or any LOW reason, turns the dialog into a
 * use/don't-use question; otherwise it is a notice with one button. The message lists each file
 * with its reason, the largest required and actual sizes, and a note for external sources. answer
 * then fills the fields, notifies the optional Handler and closes.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import fenralix.app.R;
import fenralix.app.photoprint.PhotoItem;

/**
 * 사진 선택 화면들의 사진 경고 창. 고른 사진이 칸에 비해 작거나(LOW), 너무 크거나(HIGH), 파일이 너무
 * 크거나(SIZE), PNG 인 것을 파일 이름과 함께 알린다.
 * 해상도가 낮은 사진이면 "그래도 쓸지"를 묻고, 확인이면 selected 가 true, 체크한
 * "남은 사진도 같은 선택으로"는 keepSelecting 에 남는다. 닫힐 때 부르는 쪽의 OnDismissListener 가 읽는다.
 * 화면마다 같은 값을 다른 이름으로 채우고 읽으므로(아래 묶음), 창은 묶음의 이름을 모두 읽고 모두 채운다.
 */
public class ImageSelectEvent extends Dialog {

    // 물어볼 사진 (사진 인쇄/스티커/달력 쪽은 photo, 갤러리는 item, 사진 인쇄 선택은 photoItem)
    public PhotoItem photo = null;
    public PhotoItem item = null;
    public app.model.PhotoItem photoItem = null;

    // 답: 사진을 쓰기로 했는지
    public boolean selected = false;
    public boolean ok = false;
    public boolean confirmed = false;
    // 답: 남은 사진도 같은 선택으로 이어 갈지
    public boolean keepSelecting = false;
    public boolean keepOpen = false;
    public boolean complete = false;
    public boolean last = false;
    public boolean optionChecked = false;

    // 알릴 파일과 그 까닭(LOW, HIGH, SIZE, PNG)
    public ArrayList<String> paths = new ArrayList<>();
    public ArrayList<String> reasons = new ArrayList<>();
    public ArrayList<String> labels = new ArrayList<>();
    public ArrayList<String> qualities = new ArrayList<>();
    public ArrayList<String> fileNames = new ArrayList<>();
    public ArrayList<String> warningTypes = new ArrayList<>();
    public ArrayList<String> failedPaths = new ArrayList<>();
    public ArrayList<String> failedReasons = new ArrayList<>();
    public ArrayList<String> imagePaths = new ArrayList<>();
    public ArrayList<String> issueTypes = new ArrayList<>();

    // 칸이 바라는 크기와 사진 크기
    public int requiredWidth, requiredHeight, imageWidth, imageHeight;
    public int minWidth, minHeight, photoWidth, photoHeight;
    public int targetWidth, targetHeight, width, height;

    // 사진이 기기 밖(SNS/클라우드)에서 왔는지, 엽서 상품인지
    public boolean remote = false;
    public boolean isRemote = false;
    public boolean cloudSource = false;
    public boolean fromExternal = false;
    public boolean postcardMode = false;

    // "남은 사진도" 체크를 보일지, 답을 받을 Handler (what 1 = 쓴다, 0 = 안 쓴다)
    public boolean enabled = true;
    public Handler callback = null;

    public ImageSelectEvent(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_image_warning);
        setCancelable(false);

        // 해상도가 낮은 사진(LOW)은 그래도 쓸지 묻고, 쓸 수 없는 파일(HIGH, SIZE, PNG)은 알리기만 한다.
        final boolean asking = photo != null || item != null || photoItem != null
                || reasons.contains("LOW") || labels.contains("LOW") || qualities.contains("LOW")
                || warningTypes.contains("LOW") || failedReasons.contains("LOW") || issueTypes.contains("LOW");
        ((TextView) findViewById(R.id.image_warning_title)).setText(asking ? "해상도가 낮은 사진" : "사용할 수 없는 사진");
        ((TextView) findViewById(R.id.image_warning_text)).setText(buildMessage(asking));

        final CheckBox keep = (CheckBox) findViewById(R.id.image_warning_keep);
        // The keep box shows only on a question, and only when enabled is true.
        keep.setVisibility(asking && enabled ? View.VISIBLE : View.GONE);
        TextView cancel = (TextView) findViewById(R.id.image_warning_cancel);
        // A notice has no decline button. Because the dialog cannot be cancelled, its single
        // button is the only way out.
        cancel.setVisibility(asking ? View.VISIBLE : View.GONE);
        cancel.setText("사용 안 함");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false, keep.isChecked());
            }
        });
        TextView okButton = (TextView) findViewById(R.id.image_warning_ok);
        okButton.setText(asking ? "그래도 사용" : "확인");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a notice asking is false, so this button reports "don't use" (0); on a
                // question it reports "use" (1).
                answer(asking, keep.isChecked());
            }
        });
    }

    private void answer(boolean use, boolean keepGoing) {
        // All the aliases get the same value, so each screen can read its own field.
        selected = ok = confirmed = use;
        keepSelecting = keepOpen = complete = last = optionChecked = keepGoing;
        if (callback != null) {
            // Sends what 1 for use and 0 for don't use. The message is queued before dismiss and
            // handled later on the Handler's thread.
            callback.sendEmptyMessage(use ? 1 : 0);
        }
        dismiss();
    }

    private String buildMessage(boolean asking) {
        StringBuilder sb = new StringBuilder();
        // The first non-empty list among reasons, labels and qualities is paired with paths. For
        // example, empty reasons and labels holding "LOW" pick labels.
        append(sb, paths, reasons.isEmpty() ? (labels.isEmpty() ? qualities : labels) : reasons);
        append(sb, fileNames, warningTypes);
        append(sb, failedPaths, failedReasons);
        append(sb, imagePaths, issueTypes);
        // Each size is the largest of its alias fields, since unset ones stay 0; minWidth 1200
        // with the others at 0 gives 1200. The size line appears only when both required sizes are
        // positive.
        int needW = Math.max(requiredWidth, Math.max(minWidth, targetWidth));
        int needH = Math.max(requiredHeight, Math.max(minHeight, targetHeight));
        int haveW = Math.max(imageWidth, Math.max(photoWidth, width));
        int haveH = Math.max(imageHeight, Math.max(photoHeight, height));
        if (needW > 0 && needH > 0) {
            sb.append("\n권장 크기 ").append(needW).append(" x ").append(needH)
              .append(", 사진 크기 ").append(haveW).append(" x ").append(haveH);
        }
        if (remote || isRemote || cloudSource || fromExternal) {
            sb.append("\n(외부 앨범의 사진)");
        }
        if (asking) {
            sb.append("\n\n인쇄 품질이 떨어질 수 있습니다. 그래도 사용하시겠습니까?");
        }
        // trim removes the trailing newline after the last file line, and the leading newline when
        // no files were listed.
        return sb.toString().trim();
    }

    private static void append(StringBuilder sb, ArrayList<String> files, ArrayList<String> kinds) {
        for (int i = 0; i < files.size(); i++) {
            String file = files.get(i);
            // Keeps only the part after the last slash, so /a/b/c.jpg becomes c.jpg. A null path
            // is appended as "null".
            if (file != null && file.lastIndexOf('/') >= 0) {
                file = file.substring(file.lastIndexOf('/') + 1);
            }
            // A file without a matching reason entry gets an empty reason.
            String kind = i < kinds.size() ? kinds.get(i) : "";
            sb.append(file).append(" : ").append(reasonText(kind)).append('\n');
        }
    }

    private static String reasonText(String kind) {
        if ("LOW".equals(kind)) return "해상도가 낮습니다";
        if ("HIGH".equals(kind)) return "해상도가 너무 높습니다 (13000 픽셀 이하)";
        if ("SIZE".equals(kind)) return "파일 크기가 너무 큽니다 (30MB 이하)";
        if ("PNG".equals(kind)) return "지원하지 않는 파일 형식입니다";
        // An unknown kind is shown as it is, and an empty kind shows as nothing.
        return kind;
    }
}
