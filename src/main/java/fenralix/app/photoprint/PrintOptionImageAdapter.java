/*
 * Supplies Gallery pages for the photos of a PrintItem, each showing the photo's bitmap turned by
 * Navigator.rotateToPortrait with a crop overlay from Navigator.drawCropOverlay on top. Every page
 * built is tracked by a weak reference so recycle or recycleHalf can free its views through
 * ViewUtils.recycleViews. When decoding runs out of memory, getView frees the oldest half of the
 * tracked pages and tries again.
 */
package fenralix.app.photoprint;

import app.callbacks.Navigator;
import app.content.ImageUtils;
import app.model.PhotoItem;
import app.model.PrintItem;
import fenralix.app.ViewUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import fenralix.app.R;

public class PrintOptionImageAdapter extends BaseAdapter {

	private PrintItem mPrintInfo;
	private Context mContext;
	private BaseGallery mGallery;
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

	public PrintOptionImageAdapter(Context pContext, BaseGallery pGallery,
			PrintItem pPrintInfo) {
		this.mContext = pContext;
		this.mPrintInfo = pPrintInfo;
	}

	@Override
	public int getCount() {
		return mPrintInfo.itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPrintInfo.itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call; convertView is not reused.
		LayoutInflater li = LayoutInflater.from(mContext);
		View v = li.inflate(R.layout.view_option_item, null);
		ImageView iv = (ImageView) v.findViewById(R.id.option_img_view);
		ImageView iv_border = (ImageView) v.findViewById(R.id.option_img_view_border);

		try {
			PhotoItem item = ((PhotoItem) mPrintInfo.itemList.get(position));
			// Orientation is read from the stored size before that size is overwritten with the
			// rotated bitmap's dimensions below.
			boolean isLandscapeImg = (item.width > item.height) ? true : false;
			Bitmap original = ImageUtils.loadBitmap(1000, item.path);
			Bitmap bm = Navigator.rotateToPortrait(original, isLandscapeImg);
			iv.setImageBitmap(bm);
			item.width = bm.getWidth();
			item.height = bm.getHeight();
			/*원본 사이즈 정보가 없는 경우 == 신규 데이터*/
			if(item.originalRatio == -1){
				Navigator.calculateRatio(item);
			}
			iv_border.setImageBitmap(Navigator.drawCropOverlay(mContext, item));
		} catch (OutOfMemoryError e) {
			// The retry runs only while more pages are tracked than the parent currently shows:
			// with 8 tracked and 3 shown, the oldest 4 are recycled and getView is called again;
			// once no spare pages remain, the error is rethrown.
			if(mRecycleList.size() > parent.getChildCount()){
				Log.w("" + this, e.toString());
				recycleHalf();
				System.gc();
				return getView(position, convertView, parent);
			}else{
				throw e;
			}
		}

		v.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		mRecycleList.add(new WeakReference<View>(v));
		return v;
	}

	public void recycle(){
		ViewUtils.recycleViews(mRecycleList);
	}

	public void recycleHalf(){
		// Half the tracked count rounds down, so 7 tracked pages free the oldest 3; they are
		// recycled first and only then dropped from the list.
		int size = mRecycleList.size()/2;
		ViewUtils.recycleViews(mRecycleList.subList(0, size));
		for (int i = 0; i < size; i++) {
			mRecycleList.remove(0);
		}
	}
}
