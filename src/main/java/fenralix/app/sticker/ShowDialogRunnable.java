package fenralix.app.sticker;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

import fenralix.app.dicabook.DesignInfo;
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
        final StickerDesignSelectActivity activity = (StickerDesignSelectActivity) task.activity;
        final ArrayList designs = activity.designs;
        String[] names = new String[designs.size()];
        for (int i = 0; i < designs.size(); i++) {
            names[i] = ((DesignInfo) designs.get(i)).name;
        }
        new AlertDialog.Builder(activity)
                .setTitle("스티커 디자인 선택")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.selectDesign((DesignInfo) designs.get(which));
                    }
                })
                .create()
                .show();
    }
}
