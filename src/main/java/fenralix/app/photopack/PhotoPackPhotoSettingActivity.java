/*
 * Shows a photo pack as a swipeable gallery of rendered pages and lets the user replace or edit
 * the photo on the current page, then save or leave. onCreate reads the config, theme, size name
 * and project id from the launching intent and wires the buttons. showPage maps a gallery position
 * to a page label, currentPhoto and selectedIndex, and the edit and replace buttons act on those
 * values. Results from the edit screen (request 10) and the picker (request 11) overwrite photos
 * at selectedIndex and refresh the adapter, whose getView redraws each page as a layered bitmap.
 * Every position-to-photo mapping depends on three config values: whether the cover is
 * single-sided, and whether cover and back images are set.
 */
package fenralix.app.photopack;

import app.model.DecorItem;
import app.model.ElementItem;
import app.model.PackPageItem;
import app.model.PackTheme;
import app.model.PhotoCoordinate;
import app.model.PrintItem;
import model.SelectionStore;

import app.upload.MessageDialog2;

import app.download.ContextHolder;

import app.content.ImageUtils;
import app.content.PathConstants;
import app.content.RenderState;

import listeners.BitmapPaint;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.newphotoframe.ActivityTask;
import fenralix.app.photoprint.id.PhotoFile;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.util.ArrayList;

import fenralix.app.CartActivity;
import fenralix.app.photoprint.id.PhotoEditActivity;
import fenralix.app.photoprint.id.SelectMainActivity;
import fenralix.app.utils.OneFlingGallery;

public class PhotoPackPhotoSettingActivity extends FenralixBaseActivity implements View.OnClickListener
{
	public OneFlingGallery gallery;
	
	/**
	 * One PhotoFile per editable slot, indexed by selectedIndex; showPage and getView reach it
	 * through position offsets that depend on the cover and back configuration.
	 */
	public ArrayList<PhotoFile> photos = new ArrayList<PhotoFile>();
	public PhotoFile currentPhoto = new PhotoFile();
	public static PrintItem sessionData;
	public PhotoPackImageAdapter imageAdapter;
	
	/**
	 * extraPhotos and pagePhotos supply the page item whose first coordinate sizes a newly picked
	 * photo; coverSide.singleSided chooses between them.
	 */
	public final ArrayList<PackPageItem> extraPhotos = new ArrayList<PackPageItem>();
	public ArrayList<PackPageItem> pagePhotos = new ArrayList<PackPageItem>();
	public long projectId = 0;

	public	String	sizeName, coverName;
	
	/**
	 * This instance is replaced in onCreate by the SEL_CONFIG extra, which all page mappings then
	 * read.
	 */
	public CartClickListener configXml			=	new CartClickListener();
	public PackTheme themeData;
	/**
	 * -1 means the current page is a cover or back face with no editable photo; showPage sets it
	 * together with currentPhoto, so a non-null currentPhoto goes with an index of 0 or more.
	 */
	public int selectedIndex = -1;
	public TextView headerText, cardLabel;
    public boolean fromCart = false;
	/**
	 * currentPosition is the gallery position; pageCount is both the adapter's item count and the
	 * upper bound for the next button.
	 */
	public int currentPosition = 0;
	public int pageCount = 0;
    
         
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK)
		{
			// Request 10 comes back from PhotoEditActivity, which is only launched while
			// currentPhoto is non-null, so selectedIndex points at a real slot.
			if(requestCode == 10)
			{
				PhotoFile photo = (PhotoFile) data.getSerializableExtra("key_param1");
				
				if(photo!=null)
				{
					photos.set(selectedIndex, photo);
					currentPhoto = photo;
					imageAdapter.notifyDataSetChanged();
				}
			}
			else if(requestCode == 11)
			{
				//사진선택 화면에서 선택후 받기
				PhotoFile photo = (PhotoFile) data.getSerializableExtra("SelFile");
				
				// currentPhoto is taken from the result even when it carries no photo.
				currentPhoto = photo;
				
				if(photo!=null)
				{
					try {
						// Sizes the new photo to the first slot of the matching page item: item 0
						// for selectedIndex 0, otherwise item (selectedIndex - 1) * 2, so
						// selectedIndex 3 reads item 4.
						if(!configXml.coverSide.singleSided)
						{							
							if(selectedIndex == 0)
								photo.applyCoordinate(((PhotoCoordinate) pagePhotos.get(0).coordinates.get(0)).width, ((PhotoCoordinate) pagePhotos.get(0).coordinates.get(0)).height);
							else
								photo.applyCoordinate(((PhotoCoordinate) pagePhotos.get((selectedIndex - 1) * 2).coordinates.get(0)).width, ((PhotoCoordinate) pagePhotos.get((selectedIndex - 1) * 2).coordinates.get(0)).height);
						}
						else
						{
							if(selectedIndex == 0)
								photo.applyCoordinate(((PhotoCoordinate) extraPhotos.get(0).coordinates.get(0)).width, ((PhotoCoordinate) extraPhotos.get(0).coordinates.get(0)).height);
							else
								photo.applyCoordinate(((PhotoCoordinate) extraPhotos.get((selectedIndex - 1) * 2).coordinates.get(0)).width, ((PhotoCoordinate) extraPhotos.get((selectedIndex - 1) * 2).coordinates.get(0)).height);
						}					
						
					}catch(Exception e)
					{
						// A missing item or failed cast is only logged; the photo is still stored
						// below, just without a fitted coordinate.
						e.printStackTrace();
					}
					
					photos.set(selectedIndex, photo);
					imageAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.render_album_photo_setting);
		
		Intent intent = getIntent();
		
		fromCart = intent.getBooleanExtra("From_Cart", false);
		
		projectId = getIntent().getLongExtra("key_param1", 0);
		coverName = intent.getStringExtra("SEL_COVER");
		sizeName = intent.getStringExtra("SEL_SIZE");
		configXml = (CartClickListener) getIntent().getSerializableExtra("SEL_CONFIG");
		themeData = (PackTheme) getIntent().getSerializableExtra("SEL_THEME");
		
		TextView titleText = (TextView) findViewById(R.id.toolbar_title);
		titleText.setText("포토팩 편집");

		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
			
		ImageView photoIcon = (ImageView) findViewById(R.id.photo_icon);
		RelativeLayout btnSelectPhoto = (RelativeLayout) findViewById(R.id.btn_change_bg);
		headerText = (TextView) findViewById(R.id.btn_change_text);
		cardLabel = (TextView) findViewById(R.id.btn_card_text);
		findViewById(R.id.lay_select_photo).setOnClickListener(this);
		findViewById(R.id.btn_edit).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_prev).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		
		gallery = (OneFlingGallery) findViewById(R.id.gallery);
		gallery.setAlwaysDrawnWithCacheEnabled(true);
		// Swipes and taps on the gallery go through showPage, the same path as the prev and next
		// buttons, so label and selection state stay in step.
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				showPage(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
			
		});
		
		// Hands this activity to a background task with code 11 and returns without waiting for
		// it.
		new ContextHolder((Object) this, 11).execute(new Void[0]);
	}
	
	@Override
	public final void onTrimMemory(int level) 
	{
		// When the UI is hidden, runs the same code-17 task as the save button unless the
		// edit_auto_save_check preference is false; the preference defaults to true.
		if (level == TRIM_MEMORY_UI_HIDDEN)
		{
			SharedPreferences sp			= getSharedPreferences("fenralix_photo", MODE_PRIVATE);
			if(sp.getBoolean("edit_auto_save_check", true))
				new ActivityTask((Object) this, 17).execute(new Void[0]);
		}
	}
	
	@Override
    public final void onBackPressed() 
    {
		//돌아가는 버튼
    	if(fromCart)
    	{
    		// Coming from the cart, back returns to CartActivity directly with no confirmation and
    		// no transition animation.
    		Intent intent	=	new Intent(this, CartActivity.class);
			startActivity(intent);

    		finish();
    		overridePendingTransition(0, 0);
    	}
    	else
    	{
			Dialog dialog = new MessageDialog2(this, "편집을 취소하고 이전 페이지로\n이동하시겠습니까?");
			dialog.show();
			// The listener is attached after show() but before any dismissal can happen; only an
			// OK press finishes the activity.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(((MessageDialog2)dialog).isOkClicked())
					{
						PhotoPackPhotoSettingActivity.this.finish();
						overridePendingTransition(0, 0);
					}
				}});
    	}
    }
	
	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		
		if (viewId == R.id.close) {
			onBackPressed();
		} else if (viewId == R.id.save) {
			// Save and btn_cancel both start the code-17 task.
			new ActivityTask((Object) this, 17).execute(new Void[0]);
		} else if (viewId == R.id.btn_prev) {
			// Prev and next keep currentPosition within 0 to pageCount - 1; with pageCount 0, next
			// does nothing.
			if (currentPosition > 0) {
				currentPosition--;
				showPage(currentPosition);
			}
		} else if (viewId == R.id.btn_next) {
			if (currentPosition < (pageCount-1)) {
				currentPosition++;
				showPage(currentPosition);
			}
		} else if (viewId == R.id.lay_select_photo) {
			// Cover and back faces have a null currentPhoto, so on those pages the replace and
			// edit buttons only show a toast.
			if(currentPhoto!=null)
			{
				SelectionStore.items.clear();
				
				Intent intent = new Intent(PhotoPackPhotoSettingActivity.this, SelectMainActivity.class);

				intent.putExtra("IMG_COUNT", 1);
				// The picker gets a minimum width and height derived from 100 and the chosen size
				// name, and is asked for exactly one image.
				intent.putExtra("MIN_WIDTH", ImageUtils.calcMinWidth(100, sizeName));
				intent.putExtra("MIN_HEIGHT", ImageUtils.calcMinHeight(100, sizeName));
				intent.putExtra("CHANGE_PHOTO", true);
				
				startActivityForResult(intent, 11);
			}else
			Toast.makeText(PhotoPackPhotoSettingActivity.this, "케이스에 편집할 사진이 없는 상품입니다", Toast.LENGTH_LONG).show();
			
		} else if (viewId == R.id.btn_edit) {
			if (currentPhoto != null) {
				Intent intent = new Intent(PhotoPackPhotoSettingActivity.this, PhotoEditActivity.class);

				intent.putExtra("key_param1", currentPhoto);

				startActivityForResult(intent, 10);
			} else
				Toast.makeText(PhotoPackPhotoSettingActivity.this, "케이스에 편집할 사진이 없는 상품입니다", Toast.LENGTH_LONG).show();
		}else if (viewId == R.id.btn_cancel){
			new ActivityTask((Object) this, 17).execute(new Void[0]);
		}
	}

	public class PhotoPackImageAdapter extends BaseAdapter
	{
		private Context context;
		private int MARGIN	=	0;
		private ArrayList<PackPageItem> coverFrontBackList	=	new ArrayList<PackPageItem>();
		private ArrayList<PackPageItem> packPhotoList	=	new ArrayList<PackPageItem>();
		private CartClickListener configXML;
		private PackTheme theme;
		
		public PhotoPackImageAdapter(Context c, CartClickListener configxml, ArrayList<PackPageItem> cfbList, ArrayList<PackPageItem> pckList, PackTheme thm)
		{
			context = c;
			configXML = configxml;
			coverFrontBackList = cfbList; 
			packPhotoList = pckList;
			theme = thm;
			// 35 dp in pixels, used below as left and right padding of every page view.
			MARGIN	=	ImageUtils.dpToPx(c, 35.0F);
		}
		
		@Override
		public int getCount()
		{
			return pageCount;
		}
		
		@Override
		public Object getItem(int position) {
			// Maps a position to its page item; body pages take every second entry of
			// packPhotoList. With a cover image and no back image, position 3 returns item (3 - 1)
			// * 2 = 4. With a back image, position 1 reads the activity's extraPhotos rather than
			// this adapter's lists.
			if(position == 0)
				if(configXML.coverSide.imagePath.equals(""))
					return packPhotoList.get(0);
				else
					return coverFrontBackList.get(0);
			else if(position == 1)
				if(configXML.backSide.imagePath.equals(""))
					if(configXML.coverSide.imagePath.equals(""))
						return packPhotoList.get(2);
					else
						return packPhotoList.get(0);
				else
					return extraPhotos.get(1);
			else
				if(configXML.backSide.imagePath.equals(""))
					if(configXML.coverSide.imagePath.equals(""))
						return packPhotoList.get(position * 2);
					else
						return packPhotoList.get((position - 1) * 2);
				else
					return packPhotoList.get((position - 2) * 2);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) 
		{
			// convertView is ignored, so every call builds a new view and renders the page from
			// scratch.
			ImageView imageView = new ImageView(context);
			
			PackPageItem pageItem = (PackPageItem) getItem(position);
			PhotoFile selPhoto = null;

			// Chooses the slot photo with the same offsets as showPage; null means the page is a
			// cover or back face, which is drawn with a default image.
			if(position == 0)
			{
				if(configXML.coverSide.singleSided || configXML.coverSide.imagePath.equals(""))
				{
					selPhoto = photos.get(0);
				}
				else
				{//케이스 앞면 페이지에는 편집할 포토가 없다.
					selPhoto = null;
				}
			}
			else if(position == 1)
			{
				if(configXML.backSide.imagePath.equals(""))//케이스 뒷면이 없다면
				{
					if(configXML.coverSide.singleSided)
					{
						selPhoto = photos.get(1);
					}
					else if(!configXML.coverSide.imagePath.equals(""))
					{
						selPhoto = photos.get(0);
					}
					else
					{
						selPhoto = photos.get(1);
					}
				}
				else
				{
					selPhoto = null;//케이스 뒷면 페이지에는 편집할 포토가 없다.
				}
			}
			else
			{
				if(!configXML.backSide.imagePath.equals(""))
				{//케이스 뒷면이 있는 경우
					if(configXML.coverSide.singleSided)
					{
						selPhoto = photos.get(position - 1);
					}
					else
					{
						selPhoto = photos.get(position - 2);
					}					
				}
				else 
				{//케이스 뒷면이 없는 경우
					if(configXML.coverSide.singleSided)
					{
						selPhoto = photos.get(position);
					}
					else
					{
						if(configXML.coverSide.imagePath.equals(""))
						{
							selPhoto = photos.get(position);
						}
						else
						{//케이스 앞면이 있으면 한 칸 앞의 포토로 설정한다.
							selPhoto = photos.get(position - 1);
						}
					}
				}
			}
			
			String themeSize = theme.sizeCode;
			int renderMode = RenderState.mode;
			BitmapPaint bitmapPaint = new BitmapPaint();
			Bitmap newBmp;
			
			try
			{
				//페이지는 2.5배 크기로 그린다.
				int pageWidth = (int) (pageItem.width * 2.5F);
				int pageHeight = (int) (pageItem.height * 2.5F);
				Bitmap pageBmp = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(pageBmp);
				
				//장식 이미지
				for(int i = 0; i < pageItem.decorations.size(); i++)
				{
					DecorItem decor = (DecorItem) pageItem.decorations.get(i);
					float left = decor.x * 2.5F;
					float top = decor.y * 2.5F;
					float width = decor.width * 2.5F;
					float height = decor.height * 2.5F;
					// A decoration whose image does not decode is skipped, and the rest of the
					// page still renders.
					Bitmap decorBmp = ImageUtils.decodeBitmapFile(1024, decor.getImagePath());
					if(decorBmp != null)
					{
						canvas.drawBitmap(decorBmp, new Rect(0, 0, decorBmp.getWidth(), decorBmp.getHeight()),
								new Rect((int) left, (int) top, (int) (left + width), (int) (top + height)), bitmapPaint);
						decorBmp.recycle();
					}
				}
				
				//포토 영역
				for(int i = 0; i < pageItem.coordinates.size(); i++)
				{
					PhotoCoordinate coordinate = (PhotoCoordinate) pageItem.coordinates.get(i);
					Bitmap srcBmp;
					int cropX, cropY, cropWidth, cropHeight;
					if(selPhoto == null)
					{//포토가 없으면 기본 이미지를 쓴다.
						srcBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.src_bmp);
						cropWidth = srcBmp.getWidth();
						cropHeight = srcBmp.getHeight();
						cropX = 0;
						cropY = 0;
					}
					else
					{
						srcBmp = ImageUtils.decodePhotoBitmap(1024, selPhoto.orientation, selPhoto.path);
						// The crop rectangle is stored in original-image pixels and is scaled to
						// the decoded bitmap: an original 4000 wide decoded to 1000 gives scale
						// 0.25, so cropLeft 800 becomes cropX 200.
						float scale = (float) srcBmp.getWidth() / selPhoto.getOriginalWidth();
						cropX = (int) (selPhoto.cropLeft * scale);
						cropY = (int) (selPhoto.cropTop * scale);
						cropWidth = (int) ((selPhoto.cropRight - selPhoto.cropLeft) * scale);
						cropHeight = (int) ((selPhoto.cropBottom - selPhoto.cropTop) * scale);
					}
					// Clamps the crop to the decoded bitmap; a crop that ends up zero or negative
					// in size makes createBitmap throw IllegalArgumentException, which the catch
					// below turns into an empty page.
					if(cropX < 0)
						cropX = 0;
					if(cropY < 0)
						cropY = 0;
					if(cropX + cropWidth > srcBmp.getWidth())
						cropWidth = srcBmp.getWidth() - cropX;
					if(cropY + cropHeight > srcBmp.getHeight())
						cropHeight = srcBmp.getHeight() - cropY;
					
					Bitmap photoBmp = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
					Canvas photoCanvas = new Canvas(photoBmp);
					photoCanvas.drawBitmap(srcBmp, new Rect(cropX, cropY, cropX + cropWidth, cropY + cropHeight),
							new Rect(0, 0, cropWidth, cropHeight), bitmapPaint);
					srcBmp.recycle();
					
					// Slot rectangle on the page; only left and top are clamped to 0.
					int left = (int) (coordinate.x * 2.5F);
					int top = (int) (coordinate.y * 2.5F);
					int right = (int) ((coordinate.x + coordinate.width) * 2.5F);
					int bottom = (int) ((coordinate.y + coordinate.height) * 2.5F);
					if(left < 0)
						left = 0;
					if(top < 0)
						top = 0;
					
					if(pageItem.cropToFit && selPhoto != null && photoBmp != null)
					{//영역 비율에 맞춰 가운데를 잘라낸다.
						// Center-crops the photo to the slot's aspect ratio. Photo 800x600 in a
						// 400x400 slot gives heightRatio 1.5 and widthRatio 2.0, so width is cut
						// to 400 * 1.5 = 600, starting at (800 - 600) / 2 = 100.
						float heightRatio = photoBmp.getHeight() / (float) (bottom - top);
						float widthRatio = photoBmp.getWidth() / (float) (right - left);
						if(widthRatio > heightRatio)
						{
							float fitWidth = (right - left) * heightRatio;
							photoBmp = Bitmap.createBitmap(photoBmp, (int) ((photoBmp.getWidth() - fitWidth) / 2.0F), 0,
									(int) fitWidth, photoBmp.getHeight());
						}
						else
						{
							float fitHeight = (bottom - top) * widthRatio;
							photoBmp = Bitmap.createBitmap(photoBmp, 0, (int) ((photoBmp.getHeight() - fitHeight) / 2.0F),
									photoBmp.getWidth(), (int) fitHeight);
						}
						
						if(pageItem.borderWidth > 0.0F)
						{//테두리를 그리고 그 안쪽에 포토를 넣는다.
							Paint borderPaint = new Paint();
							Rect rect = new Rect(left, top, right, bottom);
							borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
							borderPaint.setStrokeWidth(2.0F);
							borderPaint.setColor(pageItem.borderColor);
							if(pageItem.shape == 1)
								canvas.drawOval(new RectF(rect), borderPaint);
							else
								canvas.drawRect(rect, borderPaint);
							int border = (int) pageItem.borderWidth;
							left += border;
							top += border;
							right -= border;
							bottom -= border;
						}
					}
					
					if(photoBmp != null)
					{//마스크 이미지로 포토 모양을 만든다.
						// The second mask is used only for a real photo in a shape-1 slot; default
						// images always get the first mask.
						int maskResId = R.drawable.mask_res_id;
						if(selPhoto != null && pageItem.shape == 1)
							maskResId = R.drawable.mask_res_id2;
						Bitmap maskSrc = ((BitmapDrawable) context.getResources().getDrawable(maskResId)).getBitmap();
						// The mask is stretched to the photo's size so the two can be combined
						// pixel for pixel.
						Bitmap maskBmp = Bitmap.createBitmap(photoBmp.getWidth(), photoBmp.getHeight(), Bitmap.Config.ARGB_8888);
						Canvas maskCanvas = new Canvas(maskBmp);
						maskCanvas.drawBitmap(maskSrc, new Rect(0, 0, maskSrc.getWidth(), maskSrc.getHeight()),
								new Rect(0, 0, photoBmp.getWidth(), photoBmp.getHeight()), null);
						
						Bitmap maskedBmp = Bitmap.createBitmap(photoBmp.getWidth(), photoBmp.getHeight(), Bitmap.Config.ARGB_8888);
						Canvas maskedCanvas = new Canvas(maskedBmp);
						Matrix matrix = new Matrix();
						Paint maskPaint = new Paint();
						maskPaint.setAntiAlias(true);
						maskPaint.setFilterBitmap(true);
						maskPaint.setDither(true);
						maskPaint.setSubpixelText(true);
						// DST_IN keeps the photo's pixels only where the mask is opaque, scaling
						// photo alpha by mask alpha to cut the photo to the mask's shape.
						maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
						maskedCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
						maskedCanvas.drawBitmap(photoBmp, matrix, null);
						maskedCanvas.drawBitmap(maskBmp, 0.0F, 0.0F, maskPaint);
						
						Drawable drawable = new BitmapDrawable(maskedBmp);
						// The masked photo is scaled into the slot rectangle, already shrunk when
						// a border was drawn.
						drawable.setBounds(left, top, right, bottom);
						drawable.draw(canvas);
						maskedBmp.recycle();
						maskedBmp.recycle();
						maskBmp.recycle();
						maskBmp.recycle();
					}
				}
				
				//요소 이미지
				for(int i = 0; i < pageItem.elements.size(); i++)
				{
					ElementItem element = (ElementItem) pageItem.elements.get(i);
					float left = element.x * 2.5F;
					float top = element.y * 2.5F;
					float width = element.width * 2.5F;
					float height = element.height * 2.5F;
					// Elements are decoded with 512 instead of 1024 and drawn over the photos.
					Bitmap elementBmp = ImageUtils.decodeBitmapFile(512, element.getImagePath());
					if(elementBmp != null)
					{
						Rect srcRect = new Rect(0, 0, elementBmp.getWidth(), elementBmp.getHeight());
						Rect dstRect = new Rect((int) left, (int) top, (int) (left + width), (int) (top + height));
						canvas.drawBitmap(elementBmp, srcRect, dstRect, bitmapPaint);
						elementBmp.recycle();
					}
				}
				
				//가로세로가 다르면 폴라로이드, 같으면 정사각 프레임을 덮는다.
				String[] sizes = themeSize.split("x");
				if(sizes.length > 1)
				{
					String frameFile = !sizes[0].equals(sizes[1]) ? "polaroid.png" : "square.png";
					// The frame file is read from FRAME_PATH; if it cannot be opened the exception
					// discards the whole page.
					FileInputStream stream = new FileInputStream(PathConstants.FRAME_PATH + frameFile);
					BitmapDrawable frame = new BitmapDrawable(stream);
					frame.setBounds(0, 0, pageWidth, pageHeight);
					frame.draw(canvas);
					if(frame.getBitmap() != null)
						frame.getBitmap().recycle();
				}
				newBmp = pageBmp;
			}
			catch(OutOfMemoryError e)
			{
				e.printStackTrace();
				newBmp = null;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				newBmp = null;
			}
			
			// On failure the view still gets its layout and padding, so the gallery keeps a blank
			// slot at that position.
			if (newBmp != null && !newBmp.isRecycled()) {
				imageView.setImageBitmap(newBmp);
			}
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			imageView.setPadding(MARGIN, 0, MARGIN, 0);
			return imageView;
		}
	}

	public final void showPage(int position) {
		if(gallery != null)
		{
			// Moving the gallery here can fire its selection listener, which calls this method
			// again with the same position.
			currentPosition = position;
			gallery.setSelection(currentPosition);

			// Position 0 is the cover face when a double-sided cover has an image; otherwise it is
			// the first card with photo 0.
			if(position == 0)
			{
				if(configXml.coverSide.singleSided)
				{
					cardLabel.setText("케이스 앞면");
					currentPhoto = photos.get(0);
					selectedIndex = 0;
				}
				else 
				{
					if(!configXml.coverSide.imagePath.equals(""))
					{
						cardLabel.setText("케이스 앞면");
						currentPhoto = null;
						selectedIndex = -1;
					}
					else
					{
						cardLabel.setText("카드-1");
						currentPhoto = photos.get(0);
						selectedIndex = 0;
					}
				}
			}
			else if(position == 1)
			{
				
				// With a back image, position 1 is the back face with no editable photo.
				if(!configXml.backSide.imagePath.equals(""))
				{
					cardLabel.setText("케이스 뒷면");
					currentPhoto = null;
					selectedIndex = -1;					
				}
				else
				{
					if(configXml.coverSide.singleSided)
					{
						cardLabel.setText("카드-1");
						currentPhoto = photos.get(1);
						selectedIndex = 1;
					}
					else 
					{
						if(!configXml.coverSide.imagePath.equals(""))
						{
							cardLabel.setText("카드-1");
							currentPhoto = photos.get(0);
							selectedIndex = 0;
						}
						else
						{
							cardLabel.setText("카드-2");
							currentPhoto = photos.get(1);
							selectedIndex = 1;
						}
					}
				}
			}
			else
			{	
				// With a back image, body pages start at position 2: a single-sided cover maps
				// position 2 to photo 1, and a double-sided one maps it to photo 0.
				if(!configXml.backSide.imagePath.equals(""))
				{
					if(configXml.coverSide.singleSided)
					{
						cardLabel.setText("카드-" + (position - 1));
						currentPhoto = photos.get(position - 1);
						selectedIndex = position - 1;
					}
					else
					{
						cardLabel.setText("카드-" + (position - 1));
						currentPhoto = photos.get(position - 2);
						selectedIndex = position - 2;
					}
				}
				else
				{
					// Without a back image the photo offset is 0, or 1 when a double-sided cover
					// has an image, so in that case position 3 shows photo 2.
					if(configXml.coverSide.singleSided)
					{
						cardLabel.setText("카드-" + (position - 0));
						currentPhoto = photos.get(position - 0);
						selectedIndex = position - 0;
					}
					else if(!configXml.coverSide.imagePath.equals(""))
					{
						cardLabel.setText("카드-" + (position));
						currentPhoto = photos.get(position - 1);
						selectedIndex = position - 1;
					}
					else
					{
						cardLabel.setText("카드-" + (position + 1));
						currentPhoto = photos.get(position - 0);
						selectedIndex = position - 0;
					}
				}
			}
			
			// Refreshing the adapter makes getView redraw the visible pages with the current
			// photos.
			imageAdapter.notifyDataSetChanged();
		}
	}
}
