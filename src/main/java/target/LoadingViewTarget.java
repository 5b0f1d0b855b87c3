/*
 * Glide target that sets the loaded drawable on the view and, when the drawable can animate,
 * starts it, so an animated loading image plays as soon as it arrives.
 */
package target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Glide target of a picker's loading image: shows the loaded (animated) drawable and starts it.
 */
public final class LoadingViewTarget extends ImageViewTarget<Drawable> {
    public final int kind;

    public LoadingViewTarget(ImageView view, int kind) {
        super(view);
        this.kind = kind;
    }

    @Override
    protected void setResource(Drawable resource) {
        view.setImageDrawable(resource);
        // Drawables that cannot animate are still set, and they simply show as still pictures.
        if (resource instanceof Animatable) {
            ((Animatable) resource).start();
        }
    }
}
