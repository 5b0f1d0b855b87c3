/*
 * Shows the magnet design update screen as a plain title screen. The static stickerBook and
 * product are shared and outlive the activity, while loadTask and task belong to each instance and
 * start null. onCreate neither starts nor stops a task.
 */
package fenralix.app.magnet;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.sticker.StickerBook;

/**
 * MagnetDesignUpdateActivity - 자석 디자인 자료 업데이트 화면 (제목을 보인다)
 */
public class MagnetDesignUpdateActivity extends FenralixBaseActivity {
    public static StickerBook stickerBook;
    public static StickerBook product;
    public AsyncTask loadTask;
    /** 돌고 있는 받기 (재시도나 취소 때 멈춘다) */
    public AsyncTask task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("포토자석 디자인 업데이트");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }
}
