/*
 * Unpacks the book and the two photo lists from the intent, then starts a ProductDownloadTask that
 * is given this activity and can read those public fields. fromCart comes from the "Mode" extra
 * and is set first. All fields are therefore filled before the task runs.
 */
package fenralix.app.dicabook.probook;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 프로북 만들기: 고른 사진 중 기기에 없는 것을 받는 작업(ProductDownloadTask)을 돌리고, 다 받으면 책("DicaBook")을
 * 편집기(DicaBookEditActivity)로 연다.
 */
public class DicaBookMakeProductActivity extends FenralixBaseActivity {
    /** 돌고 있는 받기 (재시도나 취소 때 멈춘다) */
    public app.download.ProductDownloadTask task;
    /** 만들 책과, 아직 기기에 없는 고른 사진의 주소와 받을 자리("Url_List", "File_Path") */
    public fenralix.app.dicabook.DicaBook dicaBook;
    /**
     * Untyped lists are cast straight from getSerializableExtra. An absent extra leaves the field
     * null.
     */
    public java.util.ArrayList urlList;
    public java.util.ArrayList filePathList;
    /** 장바구니에서 열었는가 (거절하면 장바구니로 돌아간다) */
    public boolean fromCart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromCart = getIntent().getIntExtra("Mode", 0) == 1;
        setContentView(R.layout.activity_plain_screen);
        setTitle("프로북 만들기");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        dicaBook = (fenralix.app.dicabook.DicaBook) getIntent().getSerializableExtra("DicaBook");
        urlList = (java.util.ArrayList) getIntent().getSerializableExtra("Url_List");
        filePathList = (java.util.ArrayList) getIntent().getSerializableExtra("File_Path");
        // Created only after every field above is assigned, because the task receives the activity
        // itself rather than the values.
        task = new app.download.ProductDownloadTask(this);
        task.execute();
    }

    /** 화면을 연 길(0 새로 만들기, 1 장바구니에서 다시 열기); 뒤로 단추(ActionClickListener)가 읽는다 */
    public static int mode;
}
