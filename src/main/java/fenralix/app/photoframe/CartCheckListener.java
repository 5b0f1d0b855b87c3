/*
 * Handles the buttons of the photo frame update dialog. Code 1 runs DownloadState.update on a
 * worker thread with a PhotoFrameHolder as listener, then dismisses the dialog on the UI thread.
 * Any other code simply dismisses the dialog.
 */
package fenralix.app.photoframe;

import android.os.Handler;
import android.view.View;

import fenralix.app.download.DownloadState;

/**
 * CartCheckListener - 포토액자 업데이트 대화상자의 두 단추. 0(취소)은 그냥 닫고, 1(확인)은 busy 를
 * 세우고 액자 자료를 받아(DownloadState.update, 진행률은 대화상자의 PhotoFrameHolder) 다 받으면 닫아, 닫힘
 * 리스너가 포토액자 화면으로 넘어가게 한다.
 */
public final class CartCheckListener implements View.OnClickListener {
    public final PhotoFrameUpdateDialog dialog;
    public final int code;

    public CartCheckListener(PhotoFrameUpdateDialog dialog, int code) {
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        // Any code other than 1 just closes the dialog.
        if (code != 1) {
            dialog.dismiss();
            return;
        }
        // The busy flag stops a second download from starting on repeated taps; it is never
        // cleared here.
        if (dialog.busy) {
            return;
        }
        dialog.busy = true;
        // The Handler is created in the click, on the UI thread, so work posted to it runs there.
        Handler handler = new Handler();
        dialog.listener = new PhotoFrameHolder(dialog, handler);
        dialog.findViewById(fenralix.app.R.id.connection_progress_layer).setVisibility(View.VISIBLE);
        new Thread(() -> {
            DownloadState.update(dialog.context, dialog.listener);
            // The dialog is dismissed only after update returns, on the UI thread.
            handler.post(dialog::dismiss);
        }).start();
    }
}
