/*
 * Starts a PrintProductTask with the number 15 from onCreate. designs is public because
 * SmarttokListRunnable reads it from this activity to build the list, and it stays null until
 * something assigns it.
 */
package fenralix.app.sticker.smattok;

import android.os.Bundle;
import android.widget.TextView;
import app.model.SmarttokItem;
import app.upload.PopupDialog;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.photoprint.id.PrintProductTask;
import java.util.ArrayList;

/**
 * SmarttokDesignSelectActivity - 스마트톡 디자인 고르기 화면 (평이한 형태). 디자인 목록은
 * PrintProductTask 15 가 읽어 SmarttokListRunnable 이 목록으로 보이고, 고른 디자인으로 사진 고르기로 간다.
 */
public class SmarttokDesignSelectActivity extends FenralixBaseActivity {
    public ArrayList designs;
    public PopupDialog loadingDialog;
    public SmarttokItem selectedDesign = new SmarttokItem("");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("스마트톡 디자인 선택");
        new PrintProductTask(this, 15).execute();
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }
}
