/*
 * Reports problem photos with a reason for each and records how the user answered. onCreate merges
 * the path lists in order (paths, failedPaths, filePaths) and the reason lists (reasons,
 * failReasons), then pairs them by position into one line per photo. All lists must be filled
 * before the first show. The outcome is read after dismissal from confirmed, cancelled, and
 * hasMore or checked.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import fenralix.app.R;

/**
 * 고른 사진 가운데 문제가 있는 사진을 알리는 창. 부르는 쪽이 사진 경로(paths)와 까닭(reasons:
 * "LOW" 해상도 부족, "HIGH" 너무 큼, "PNG" PNG 사진, "SIZE" 크기 맞지 않음)을 같은 순서로 넣는다.
 * "계속" 이면 confirmed, "취소" 나 다른 닫기면 cancelled. "남은 사진에도 똑같이 적용" 을 고르면
 * hasMore 와 checked 가 true 다.
 * 부르는 화면마다 쓰는 이름이 달라 같은 값이 여러 이름으로 있다: 목록은 paths/failedPaths/
 * filePaths 와 reasons/failReasons (둘 다 보인다), 서버 사진인지는 remote/isRemote/isExternal/
 * external/fromServer, 기기 사진인지는 local.
 */
public class PhotoCheckDialog extends Dialog {

    public ArrayList<String> paths = new ArrayList<>();
    public ArrayList<String> failedPaths = new ArrayList<>();
    public ArrayList<String> filePaths = new ArrayList<>();
    public ArrayList<String> reasons = new ArrayList<>();
    public ArrayList<String> failReasons = new ArrayList<>();
    public boolean remote;
    public boolean isRemote;
    public boolean isExternal;
    public boolean external;
    public boolean fromServer;
    public boolean local = true;
    /** 해상도 확인에 쓴 가장 작은 크기 (px) */
    public int minWidth;
    public int minHeight;
    public boolean confirmed = false;
    public boolean cancelled = false;
    public boolean checked = false;
    public boolean hasMore = false;

    public PhotoCheckDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_photo_check);
        // Pairing goes by merged position only. With paths [a, b], failedPaths [c], reasons [LOW]
        // and failReasons [PNG, SIZE], a gets LOW, b gets PNG and c gets SIZE. A photo past the
        // end of the reasons gets an empty reason.
        ArrayList<String> allPaths = new ArrayList<>(paths);
        allPaths.addAll(failedPaths);
        allPaths.addAll(filePaths);
        ArrayList<String> allReasons = new ArrayList<>(reasons);
        allReasons.addAll(failReasons);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < allPaths.size(); i++) {
            String path = allPaths.get(i);
            // A null path shows as an empty name, and a path with no slash is shown whole.
            String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
            String reason = i < allReasons.size() ? allReasons.get(i) : "";
            text.append(name).append(" : ").append(reasonText(reason)).append('\n');
        }
        ((TextView) findViewById(R.id.photo_check_text)).setText(text.toString().trim());
        final CheckBox more = (CheckBox) findViewById(R.id.photo_check_more);
        // Set to true before any button is pressed, so closing by back or an outside touch counts
        // as cancelled. Only OK clears it.
        cancelled = true;
        findViewById(R.id.photo_check_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                cancelled = false;
                hasMore = checked = more.isChecked();
                dismiss();
            }
        });
        findViewById(R.id.photo_check_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also records the checkbox, so the apply-to-remaining choice is kept
                // whether the user continues or cancels.
                hasMore = checked = more.isChecked();
                dismiss();
            }
        });
    }

    /**
     * Unknown codes are returned unchanged and shown as they are. LOW adds the minimum size only
     * when minWidth is positive, so minWidth 1200 and minHeight 900 give "(1200x900 이상 권장)".
     */
    private String reasonText(String reason) {
        if ("LOW".equals(reason)) {
            return minWidth > 0 ? "해상도가 낮습니다 (" + minWidth + "x" + minHeight + " 이상 권장)" : "해상도가 낮습니다";
        } else if ("HIGH".equals(reason)) {
            return "사진이 너무 큽니다";
        } else if ("PNG".equals(reason)) {
            return "PNG 사진은 인화 색이 다를 수 있습니다";
        } else if ("SIZE".equals(reason)) {
            return "사진 크기를 읽을 수 없습니다";
        }
        return reason;
    }
}
