/*
 * Runs the card build task and the stall watcher with the same shared fields as the sticker make
 * screens. currentProduct is static and must be set before this screen opens, because onCreate
 * reads its card count.
 */
package fenralix.app.transparentphotocard;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import app.download.ContextHolder;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.output.DispatchRunnable;

/**
 * CardMakeProductActivity - 투명 포토카드 상품 만들기: 만드는 작업(ContextHolder 15)을 돌리고, 진행이
 * 멈추면 재시도를 묻는 감시(DispatchRunnable 25)를 둔다.
 */
public class CardMakeProductActivity extends FenralixBaseActivity {
    /** 작업이 알리는 진행률과 받은 수, 감시가 지난번에 본 값 */
    public int progress;
    public int count;
    public int lastProgress = -1;
    /**
     * Starts at -1 while progress and count start at 0, so the first comparison always sees a
     * change.
     */
    public int lastCount = -1;
    public ContextHolder productTask;
    public Handler checkHandler;
    public Runnable checkRunnable;
    public boolean checking;
    /**
     * In milliseconds: 30 seconds before the first check.
     */
    public int checkInterval = 30000;
    /** 만들고 있는 카드 주문 */
    public static CardInfo currentProduct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("투명포토카드 만들기");
        checkHandler = new Handler();
        productTask = new ContextHolder(this, 15);
        productTask.execute();
        checkRunnable = new DispatchRunnable(this, 25);
        checking = true;
        checkHandler.postDelayed(checkRunnable, checkInterval);
        // The total is the number of cards in currentProduct, e.g. 5 cards give 5.
        followProgress(() -> progress, () -> count, currentProduct.cards.size());
    }

    @Override
    public void onDestroy() {
        checking = false;
        // Removing the pending watcher and cancelling an unfinished task keep neither from
        // touching this activity after it is destroyed.
        checkHandler.removeCallbacks(checkRunnable);
        if (productTask != null && productTask.getStatus() != AsyncTask.Status.FINISHED) {
            productTask.cancel(true);
        }
        super.onDestroy();
    }
}
