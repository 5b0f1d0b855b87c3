/*
 * Supplies one cell per entry of the static SelectionStore.selectedItems list and reads that list
 * on every call, so the adapter must be notified after the list changes. Each cell is built fresh.
 * It holds a grey square thumbnail, decoded synchronously from the photo's file. It also holds a
 * remove label whose tag is the selected item, wired to the screen's listener when that listener
 * is a View.OnClickListener.
 */
package fenralix.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * SelectedPhotoAdapter - 사진 선택 화면 아래의 고른 사진 줄(HorizontalListView). 고른 사진
 * (SelectionStore.selectedItems)마다 썸네일과 빼기 단추를 낸다. 빼기 단추의 태그는 그 고른 사진
 * (SelectedItem)이고, 누르면 화면이 준 리스너가 받는다.
 */
public class SelectedPhotoAdapter extends BaseAdapter {
    public final Context context;
    /** 빼기 단추를 받는 화면의 리스너 (View.OnClickListener) */
    public final Object listener;
    public final Object displayOptions;
    public final Object imageLoader;

    public SelectedPhotoAdapter(Context context, Object listener, Object displayOptions, Object imageLoader) {
        this.context = context;
        this.listener = listener;
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return SelectionStore.selectedItems.size();
    }

    @Override
    public Object getItem(int position) {
        return SelectionStore.selectedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Converts 72 dp to pixels: at density 3 this is 216 px, which is also the target size for
        // thumbnail sampling.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        // convertView is never reused, so every call builds new views and decodes the image again.
        FrameLayout item = new FrameLayout(context);
        item.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        // These padding values are raw pixels, not dp.
        item.setPadding(4, 4, 4, 4);

        ImageView thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The grey background stays visible when no bitmap could be loaded.
        thumb.setBackgroundColor(Color.LTGRAY);
        Bitmap bitmap = loadThumbnail((SelectedItem) getItem(position), size);
        if (bitmap != null) {
            thumb.setImageBitmap(bitmap);
        }
        item.addView(thumb, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        TextView remove = new TextView(context);
        remove.setText("빼기");
        remove.setTextColor(Color.WHITE);
        remove.setBackgroundColor(0xCCD32F2F);
        remove.setTextSize(11f);
        remove.setPadding(6, 2, 6, 2);
        // The listener learns from this tag which selected item to remove.
        remove.setTag(getItem(position));
        if (listener instanceof View.OnClickListener) {
            remove.setOnClickListener((View.OnClickListener) listener);
        }
        item.addView(remove, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return item;
    }

    /** 핸드폰 사진은 파일에서, 온라인 사진은 내려받아 둔 파일이 있으면 그것에서 작은 그림을 읽는다 */
    private static Bitmap loadThumbnail(SelectedItem item, int size) {
        String path = null;
        // sourceType 0 means a phone photo looked up by id. Any other value indexes
        // SelectionStore.groups, and id is the photo's position in that group.
        if (item.sourceType == 0) {
            PhotoItem photo = item.id == null ? null : PhotoRepository.findById(item.id);
            if (photo != null) {
                path = photo.path;
            }
        } else if (item.sourceType < SelectionStore.groups.size() && item.id != null) {
            PhotoGroup group = SelectionStore.groups.get(item.sourceType);
            int index = item.id.intValue();
            // An out-of-range index or group number leaves path null, so the cell shows no image.
            if (index >= 0 && index < group.photos.size()) {
                path = ((PhotoItem2) group.photos.get(index)).path;
            }
        }
        if (path == null || path.length() == 0) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the dimensions are read into bounds; no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // The sample doubles while both halved dimensions are still at least size. A 4000×3000
        // photo with size 216 stops at sample 8, because 3000 / 16 = 187 < 216, and decodes to
        // about 500×375.
        while (bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // If the file cannot be decoded, decodeFile returns null and the cell keeps its grey
        // background.
        return BitmapFactory.decodeFile(path, options);
    }
}
