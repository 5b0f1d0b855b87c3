/*
 * Glide target that puts each loaded drawable into its ImageView and starts it when it animates,
 * so an animated spinner turns as soon as it arrives.
 */
package imagetarget;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * ProgressImageTarget - 로딩 바퀴 그림을 받을 ImageView 대상. 받은 그림이 애니메이션이면 바로 돌린다
 * (kind 1: 로딩 팝업).
 */
public final class ProgressImageTarget extends ImageViewTarget<Drawable> {

    public final int kind;

    public ProgressImageTarget(ImageView view, int kind) {
        super(view);
        this.kind = kind;
    }

    @Override
    protected void setResource(Drawable resource) {
        view.setImageDrawable(resource);
        // A drawable that is not Animatable is only shown.
        if (resource instanceof Animatable) {
            ((Animatable) resource).start();
        }
    }
}
