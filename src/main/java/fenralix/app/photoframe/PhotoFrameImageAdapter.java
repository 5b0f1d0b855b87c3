/*
 * Feeds a Gallery one ImageView per slot of the bitmaps vector. Each slot's bitmap is loaded from
 * the chosen photo only when first shown, at size 512 with the photo's rotation, and cached back
 * into that slot. resetImageFile recycles every cached bitmap and empties the slots before
 * notifying, so each slot reloads from the new photo. The vector's size fixes the item count, so
 * its slots must exist, possibly null, before the adapter is used.
 */
package fenralix.app.photoframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.Vector;

import app.content.ImageUtils;
import app.model.MediaFile;

/**
 * PhotoFrameImageAdapter - 포토액자 고르기 화면의 갤러리. 액자(m_arFrames)마다 한 칸이며, 칸에는 넣을
 * 사진을 보인다. 읽은 그림은 bitmaps 의 그 칸 자리에 두고 다시 쓴다.
 */
public class PhotoFrameImageAdapter extends BaseAdapter {
    public final Context context;
    public final Vector bitmaps;
    public MediaFile photo;

    public PhotoFrameImageAdapter(Context context, Vector bitmaps, MediaFile photo) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.photo = photo;
    }

    /** 넣을 사진을 바꾼다: 읽어 둔 그림을 버리고 다시 그린다 */
    public void resetImageFile(MediaFile photo) {
        this.photo = photo;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = (Bitmap) bitmaps.get(i);
            if (bitmap != null) {
                bitmap.recycle();
            }
            // Writing null instead of removing keeps the slot count, so getCount and the gallery
            // positions stay the same.
            bitmaps.set(i, null);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids because slots never move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView; anything else is replaced by a
        // new one.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bitmap bitmap = (Bitmap) bitmaps.get(position);
        // With no photo set, an empty slot stays null and the view shows no image.
        if (bitmap == null && photo != null) {
            bitmap = ImageUtils.loadBitmap(512, photo.rotation, photo.path);
            bitmaps.set(position, bitmap);
        }
        image.setImageBitmap(bitmap);
        return image;
    }
}
