/*
 * Links the finished task to the shared sticker design dialog: run passes the activity's designs
 * to StickerDesignSelectActivity.showDesignList, with the Smarttok product constant as the
 * category.
 */
package fenralix.app.sticker.smattok;

import fenralix.app.photoprint.id.PrintProductTask;
import fenralix.app.sticker.StickerDesignSelectActivity;
import smarttok.SmarttokDesignData;

/**
 * SmarttokListRunnable - 스마트톡 디자인을 읽은 작업(PrintProductTask 15)이 끝나면 디자인을 목록으로 보인다
 * (UI 스레드에서 돈다). 하나를 고르면 그 디자인의 스마트톡(상품 12)으로 사진 고르기로 간다.
 */
public final class SmarttokListRunnable implements Runnable {
    public final PrintProductTask task;

    public SmarttokListRunnable(PrintProductTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // task.target must be a SmarttokDesignSelectActivity or the cast throws.
        SmarttokDesignSelectActivity activity = (SmarttokDesignSelectActivity) task.target;
        StickerDesignSelectActivity.showDesignList(activity, "스마트톡 디자인 선택", SmarttokDesignData.PRODUCT_SMARTTOK, activity.designs);
    }
}
