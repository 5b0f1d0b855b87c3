/*
 * Glide target that puts the loaded drawable into its ImageView; the mode decides whether the view
 * adjusts its bounds first.
 */
package target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Glide 가 불러온 그림을 ImageView 에 넣는 대상. mode 1 은 그림을 그대로 (비율 유지) 보인다.
 */
public final class ImageTarget extends ImageViewTarget<Drawable> {

    public final int mode;

    public ImageTarget(ImageView view, int mode) {
        super(view);
        this.mode = mode;
    }

    @Override
    protected void setResource(Drawable resource) {
        // With any mode other than 1, the view keeps the bounds it was laid out with.
        if (mode == 1) {
            view.setAdjustViewBounds(true);
        }
        view.setImageDrawable(resource);
    }
}
