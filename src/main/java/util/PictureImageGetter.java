/*
 * Supplies the pictures of HTML text shown in a TextView. It hands back an empty placeholder at
 * once, then fills it in after Glide delivers the bitmap. When the bitmap arrives, it is scaled to
 * fit, shown, and the view is laid out again. destTextView must be set before the HTML is parsed,
 * and a limit of 0 means no limit.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image getter of HTML text: each picture is loaded with Glide, scaled down to maxWidth x maxHeight
 * and put in place, and the TextView is redrawn.
 */
public final class PictureImageGetter implements Html.ImageGetter {
    public TextView destTextView;
    /**
     * maxWidth and maxHeight only shrink a picture; a smaller bitmap keeps its own size.
     */
    public int maxWidth;
    public int maxHeight;

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable holder = new LevelListDrawable();
        // Zero bounds give the placeholder no size until the bitmap has loaded.
        holder.setBounds(0, 0, 0, 0);
        final TextView view = this.destTextView;
        Glide.with(view.getContext()).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                float scale = 1f;
                // Width is fitted first, and height is then checked at that scale. Example: an
                // 800x600 bitmap with limits 400x250 gets scale 0.5, but its height would be 300 >
                // 250, so the scale becomes 250/600 and the picture is shown at 333x250.
                if (maxWidth > 0 && width > maxWidth) {
                    scale = (float) maxWidth / width;
                }
                if (maxHeight > 0 && height * scale > maxHeight) {
                    scale = (float) maxHeight / height;
                }
                BitmapDrawable picture = new BitmapDrawable(view.getResources(), bitmap);
                picture.setBounds(0, 0, Math.round(width * scale), Math.round(height * scale));
                // The bitmap goes in as level 1 of the placeholder the text already holds, so the
                // same drawable object shows it.
                holder.addLevel(1, 1, picture);
                // The holder needs the new bounds as well, because the span measures the holder,
                // not the inner picture.
                holder.setBounds(0, 0, Math.round(width * scale), Math.round(height * scale));
                holder.setLevel(1);
                // Setting the same text again makes the TextView measure and draw it with the new
                // picture size.
                view.setText(view.getText());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return holder;
    }
}
