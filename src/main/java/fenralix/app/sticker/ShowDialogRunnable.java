/*
 * Shows the design list of the activity held by a PhotoProcessTask, using that activity's category
 * and designs.
 */
package fenralix.app.sticker;

import fenralix.app.photoprint.polaroid.PhotoProcessTask;

/**
 * ShowDialogRunnable - 읽은 스티커 디자인을 목록으로 보인다 (PhotoProcessTask 5 가 띄운다). 하나를 고르면
 * 그 디자인으로 사진 고르기로 간다.
 */
public final class ShowDialogRunnable implements Runnable {
    public final PhotoProcessTask task;

    public ShowDialogRunnable(PhotoProcessTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // task.activity must be a StickerDesignSelectActivity, or this cast throws.
        StickerDesignSelectActivity activity = (StickerDesignSelectActivity) task.activity;
        StickerDesignSelectActivity.showDesignList(activity, "스티커 디자인 선택", activity.category, activity.designs);
    }
}
