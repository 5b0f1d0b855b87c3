/*
 * Shows a centered spinner, or a white text notice in its place when paths has entries or style is
 * 2. Callers fill paths and reasons before the first show because onCreate picks the content once.
 * Outside touch cannot close the spinner but can close the notice, which also closes when tapped.
 * Only paths, reasons and style are read here, and the other fields are data slots set by callers.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 작업 중에 띄우는 도는 표시 창. 제목 줄과 바탕 없이 가운데 ProgressBar 하나만 보이고, 바깥을
 * 눌러도 닫히지 않는다. style 은 부르는 곳이 넘기는 표시 방식 번호로, 2 는 빈 사진틀 알림이다
 * (알림 글은 누르면 닫힌다).
 */
public class ProgressDialog extends Dialog {

    public final int style;

    /**
     * 사진 고르기 중에 넣지 못한(해상도가 낮은 등) 사진들: 파일(paths, 화면마다 filePaths/fileNames 로 부른다)과
     * 그 까닭(reasons), 칸이 바라는 최소 크기와 사진 크기, 온라인 사진인지(isCloud/external/remote).
     * 목록이 있으면 창에 함께 보인다.
     */
    public final java.util.ArrayList paths = new java.util.ArrayList();
    /**
     * filePaths and fileNames are the same list object as paths. Adding through any of the three
     * names fills the one list that onCreate shows.
     */
    public final java.util.ArrayList filePaths = paths;
    public final java.util.ArrayList fileNames = paths;
    public final java.util.ArrayList reasons = new java.util.ArrayList();
    public boolean isCloud;
    public boolean external;
    public boolean remote;
    public int minWidth;
    public int minHeight;
    public int requiredWidth;
    public int requiredHeight;
    public int imageWidth;
    public int imageHeight;
    public int photoWidth;
    public int photoHeight;
    /** 사진 고르기 화면들이 같은 뜻(온라인 사진인지)을 부르는 다른 이름 (스티커는 cloud, 긴 스티커는 cloudSource) */
    public boolean cloud;
    public boolean cloudSource;
    /** 여러 장을 이어서 고르는 중에 띄운 창인지 (긴 스티커 multiSelect, 스티커 autoClose) */
    public boolean multiSelect;
    public boolean autoClose;

    public ProgressDialog(Context context) {
        // Style 0 shows the spinner unless paths has entries.
        this(context, 0);
    }

    public ProgressDialog(Context context, int style) {
        super(context);
        this.style = style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        FrameLayout root = new FrameLayout(getContext());
        ProgressBar bar = new ProgressBar(getContext());
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Example: style 0 with two paths shows the low-resolution heading and two path lines.
        // Style 2 with no paths shows only the empty-frame heading.
        if (!paths.isEmpty() || style == 2) {
            android.widget.TextView notice = new android.widget.TextView(getContext());
            // style 2: 포토북 완료에 사진을 넣지 않은 칸이 남았다는 알림
            StringBuilder text = new StringBuilder(style == 2 ? "빈 사진틀이 있습니다.\n사진을 모두 채워주세요." : "해상도가 낮아 인쇄 품질이 떨어질 수 있는 사진입니다.");
            for (int i = 0; i < paths.size(); i++) {
                text.append('\n').append(paths.get(i));
                // reasons pairs with paths by position, and a path past the end of reasons gets no
                // parenthesis.
                if (i < reasons.size()) {
                    text.append(" (").append(reasons.get(i)).append(')');
                }
            }
            notice.setText(text);
            notice.setBackgroundColor(0xFFFFFFFF);
            notice.setTextColor(0xFF333333);
            notice.setPadding(24, 24, 24, 24);
            notice.setOnClickListener(v -> dismiss());
            // Replaces the spinner instead of stacking on it, and allows outside touch again after
            // it was turned off above.
            root.removeAllViews();
            root.addView(notice);
            setCanceledOnTouchOutside(true);
        }
        setContentView(root);
    }
}
