package app.content;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * 장바구니 복사 페이지(ContentCopyTask mode 0)의 자바스크립트 객체(javascriptAccessor). 다른 화면의
 * 브리지와 같이 페이지는 getClickData 로 알리고, 이 객체는 받은 값을 lastClickData 에 두고 로그에 남긴다.
 */
public final class CartQuantityListener {
    public final ContentCopyTask task;
    public String lastClickData = "";

    public CartQuantityListener(ContentCopyTask task) {
        this.task = task;
    }

    @JavascriptInterface
    public void getClickData(String data) {
        this.lastClickData = data;
        Log.d("CopyHTML5Products", "getClickData: " + data);
    }
}
