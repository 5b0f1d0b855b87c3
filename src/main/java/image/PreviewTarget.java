/*
 * A Glide ImageViewTarget that puts every Drawable it receives straight into its ImageView. The
 * kind number is stored at construction and does not change what setResource does.
 */
package image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * PreviewTarget - 미리보기 그림을 받는 Glide 대상: 받은 그림을 그 ImageView 에 놓는다 (kind 1 은 포토액자
 * 고르기 화면의 안내 그림)
 */
public final class PreviewTarget extends ImageViewTarget<Drawable> {
    public final int kind;

    public PreviewTarget(ImageView view, int kind) {
        super(view);
        this.kind = kind;
    }

    @Override
    protected void setResource(@Nullable Drawable resource) {
        // A null resource clears the image the view shows.
        view.setImageDrawable(resource);
    }
}
