/*
 * Downloads one font file on a background thread while a non-cancelable dialog shows a waiting
 * message. It then closes itself on the main thread, with result set to the saved file's name or
 * to null on failure. Readers of result should wait until the dialog is dismissed.
 */
package fenralix.app.newphotobook;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;

import app.content.ImageUtils;

/**
 * NewIxriTraDialog - 글꼴 받기 창. 열리면 글꼴 파일(url)을 path 에 받고, 다 받으면 그 파일 이름을 result 에
 * 두고 닫힌다 (받지 못하면 result 는 null). 글꼴 고르기 창은 닫힘(DismissHandler 24)에서 result 를 목록에
 * 더한다.
 */
public final class NewIxriTraDialog extends Dialog {
    public final String url;
    public final String path;
    /** 받은 글꼴 (파일 이름), 받지 못했으면 null */
    public Object result;

    public NewIxriTraDialog(Context context, String url, String path) {
        super(context);
        this.url = url;
        this.path = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so a back press cannot close the dialog before the download ends.
        setCancelable(false);
        TextView text = new TextView(getContext());
        text.setPadding(48, 48, 48, 48);
        text.setText("글꼴을 받는 중입니다.");
        setContentView(text);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final boolean ok = ImageUtils.download(url, path);
            main.post(() -> {
                // result is set before dismiss, so a dismiss listener sees the final value; a path
                // of fonts/a.ttf yields a.ttf.
                result = ok ? new File(path).getName() : null;
                if (isShowing()) {
                    dismiss();
                }
            });
        }).start();
    }
}
