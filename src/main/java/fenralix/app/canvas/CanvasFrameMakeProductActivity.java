/*
 * Builds a canvas frame from the order that the image picker handed over. onCreate reads the edit
 * mode, the CanvasItem and the photo URL and target path lists from the intent, shows a waiting
 * message and starts ProductDownloadTask with this activity. onDestroy cancels the task if it has
 * not finished, so the task does not keep running after the screen is gone.
 */
package fenralix.app.canvas;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import app.download.ProductDownloadTask;
import app.model.PrintItem;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import java.util.ArrayList;

/**
 * CanvasFrameMakeProductActivity - 캔버스 액자 상품 만들기: 사진 고르기가 넘긴 주문("CanvasFrame")의 사진 중 아직 받지
 * 않은 것(Url_List, File_Path)을 받고, 사진을 디자인의 자리에 맞춰 액자를 장바구니에 담는 작업(ProductDownloadTask)을
 * 돌린 뒤 장바구니로 간다. 장바구니의 편집(Mode 1)은 printItem 의 자리에 다시 담는다.
 */
public class CanvasFrameMakeProductActivity extends FenralixBaseActivity {
    /** 장바구니에서 다시 편집할 때의 장바구니 항목 */
    public static PrintItem printItem;
    /** 돌고 있는 받기 (재시도나 취소 때 멈춘다) */
    public android.os.AsyncTask task;
    /** 장바구니에서 열었는가 (거절하면 장바구니로 돌아간다) */
    public boolean fromCart;
    /** 고른 상품 (code: 상품 번호) */
    public fenralix.app.dicabook.DesignInfo product = new fenralix.app.dicabook.DesignInfo();
    /** 만들 액자와 아직 받지 않은 사진의 주소와 받을 곳, 작업이 알리는 진행률 */
    public CanvasItem canvasItem;
    public ArrayList urlList;
    public ArrayList filePathList;
    public int progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromCart = getIntent().getIntExtra("Mode", 0) == 1;
        // The "CanvasFrame" extra must be present; without it canvasItem is null and the next line
        // throws.
        canvasItem = (CanvasItem) getIntent().getSerializableExtra("CanvasFrame");
        product.code = canvasItem.productCode;
        urlList = (ArrayList) getIntent().getSerializableExtra("Url_List");
        filePathList = (ArrayList) getIntent().getSerializableExtra("File_Path");
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.plain_info)).setText("캔버스 액자를 만드는 중입니다.");
        // execute returns the task itself, which is kept so onDestroy can cancel it.
        task = new ProductDownloadTask(this).execute();
    }

    @Override
    public void onDestroy() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            // Passing true lets cancel interrupt the background thread if it is running.
            task.cancel(true);
        }
        super.onDestroy();
    }
}
