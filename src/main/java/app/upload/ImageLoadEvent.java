/*
 * Progress dialog showing only a spinner, which cannot be cancelled, so the back button cannot
 * close it. The loader sets success and result before calling dismiss, so both are ready when the
 * dismiss callback runs.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import fenralix.app.sticker.StickerBook;

/**
 * 저장해 둔 스티커(StickerBook)를 읽는 동안 띄우는 창. 읽기를 마친 쪽이 success 와 읽은 스티커(result)를
 * 적고 창을 닫으면, 닫힘을 받는 쪽(photocard.DialogDismissListener 14)이 둘을 읽는다.
 */
public class ImageLoadEvent extends Dialog {

    public boolean success = false;
    public StickerBook result;

    public ImageLoadEvent(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
