/*
 * Backs the sample image gallery of the phone case screen. Each position gives one full-size
 * ImageView that is decoded from that sample's file on every call.
 */
package fenralix.app.phonecase;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

import listeners3.ImageSample;

/**
 * PhoneCaseSampleImageAdapter - 폰케이스 고르기 화면의 샘플 그림 갤러리. 받아 둔 샘플 그림을 한 장씩
 * 보인다.
 */
public class PhoneCaseSampleImageAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<ImageSample> items;

    public PhoneCaseSampleImageAdapter(Context context, ArrayList<ImageSample> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are stable only while the list is not changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ImageView is reused. Any other view, or none, gets a new one.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each side, so a 2000x1000 file decodes to 1000x500 and uses a
        // quarter of the memory.
        options.inSampleSize = 2;
        // If the file cannot be decoded the view gets no bitmap, rather than keeping the picture
        // it showed before being recycled.
        image.setImageBitmap(BitmapFactory.decodeFile(items.get(position).imagePath, options));
        return image;
    }
}
