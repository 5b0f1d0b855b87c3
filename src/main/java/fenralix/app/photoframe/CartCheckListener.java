package fenralix.app.photoframe;

import android.view.View;

/**
 * CartCheckListener - 포토액자 업데이트 대화상자의 두 단추. 0(취소)은 그냥 닫고, 1(확인)은 busy 를
 * 세우고 닫아 닫힘 리스너가 포토액자 화면으로 넘어가게 한다.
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
        if (code == 1) {
            dialog.busy = true;
        }
        dialog.dismiss();
    }
}
