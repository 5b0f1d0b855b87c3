/*
 * Lets the user pick a split-photo print design and an optional frame for one of three print
 * sizes, with a gallery preview and a live price. refreshView is the hub: it filters the loaded
 * products and frames by the current size code into sizeItems and filteredOptions, rebuilds the
 * names shown in the pick dialogs, restores an earlier choice when editing, then resyncs the
 * gallery, the frame label and the price. The adapter reads the same lists, plus optionIndex and
 * hasOption, each time it draws a preview. Ordering runs through two activity results: a result
 * for request 1 starts photo selection for request 10, and a result for request 10 hands the
 * choice on to the settings screen.
 */
package fenralix.app.photoprint.partition;

import app.model.FrameInfo;
import app.model.PhotoOrder;
import app.model.PriceInfo;
import app.model.ProductItem;

import listeners.BitmapPaint;
import views.GalleryItemSelectListener;

import app.content.ImageUtils;

import fileutils.FileUtils;

import app.upload.OptionDialog;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.output.DialogCloseListener;
import fenralix.app.photoprint.id.PrintProductTask;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import fenralix.app.utils.OneFlingGallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductPartitionSelectActivity extends FenralixBaseActivity implements
		View.OnClickListener {
	
	public OneFlingGallery gallery;
	public SampleImageAdapter adapter;
	
	public TextView sizeView;
	public TextView optionView;
	
	public PhotoOrder orderInfo;
	public int quantity = 1;		// 수량
	public int sheetCount = 1;
	
	public boolean isEditing = false;
	public boolean hasOption = false;
	
	public static final int DEFAULT_INDEX = 0;
	
	public int productType = 0;	// 0 : 4x6, 1 : 5x7, 2 : 8x10
	public final ArrayList<ProductItem> productItems = new ArrayList<>();
	
	/**
	 * The adapter holds this very list object, so refreshView refills it in place and calls
	 * notifyDataSetChanged instead of building a new adapter.
	 */
	public final ArrayList<ProductItem> sizeItems = new ArrayList<>();
	public final ArrayList<FrameInfo> optionItems = new ArrayList<>();
	
	/**
	 * Offset by one from optionNames, whose first slot is the no-frame entry;
	 * filteredOptions.get(k - 1) matches optionNames[k].
	 */
	public final ArrayList<FrameInfo> filteredOptions = new ArrayList<>();
	
	public String[] sizeNames;
	public String[] optionNames;
	
	/**
	 * Position in sizeItems shown by the gallery; the previous and next buttons keep it between 0
	 * and sizeNames.length - 1.
	 */
	public int selectedIndex = DEFAULT_INDEX;
	public ProductItem selectedProduct;
	
	/**
	 * 0 means no frame; any k above 0 means filteredOptions.get(k - 1).
	 */
	public int optionIndex = 0;
	public FrameInfo selectedOption;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_partition_select);
		
		// Edit mode reads the same extras that onActivityResult writes for the settings screen
		// (key_param2 to key_param5), so an earlier choice can be restored.
		isEditing = getIntent().getBooleanExtra("key_param1", false);

		if (isEditing) {
			productType = getIntent().getIntExtra("key_param2", 0);
			
			selectedProduct = (ProductItem) getIntent().getSerializableExtra("key_param3");
			hasOption = getIntent().getBooleanExtra("key_param4", false);
			if (hasOption) {
				selectedOption = (FrameInfo) getIntent().getSerializableExtra("key_param5");
				// A frame flag with no frame object is treated as no frame, so later code never
				// looks up a null frameCode.
				if (selectedOption == null) {
					hasOption = false;
				} else {
					hasOption = true;
				}
			}
		}
		
		findViewById(R.id.buttonSize0).setOnClickListener(this);
		findViewById(R.id.buttonSize1).setOnClickListener(this);
		findViewById(R.id.buttonSize2).setOnClickListener(this);

		gallery = (OneFlingGallery) findViewById(R.id.gallery);
		gallery.setAlwaysDrawnWithCacheEnabled(true);
		
		sizeView = (TextView)findViewById(R.id.spinnerSize);
		sizeView.setOnClickListener(this);
		optionView = (TextView)findViewById(R.id.spinnerOption);
		optionView.setOnClickListener(this);
		
		findViewById(R.id.previousBtn).setOnClickListener(this);
		findViewById(R.id.nextBtn).setOnClickListener(this);
		
		findViewById(R.id.headerBack).setOnClickListener(this);
		
		findViewById(R.id.buttonOrder).setOnClickListener(this);

		findViewById(R.id.buttonOption).setOnClickListener(this);

		
		gallery.setOnItemSelectedListener(new GalleryItemSelectListener(this,20));
		
		// Both master lists must be filled before refreshView, which filters them by size code.
		productItems.addAll(FileUtils.loadProductItems(this));
		optionItems.addAll(FileUtils.loadFrameInfos(this));
		
		refreshView();
		
	}
	
	public final void refreshView()
	{
		((RelativeLayout)findViewById(R.id.buttonSize0)).setClickable(true);
		((RelativeLayout)findViewById(R.id.buttonSize1)).setClickable(true);
		((RelativeLayout)findViewById(R.id.buttonSize2)).setClickable(true);

		((TextView)findViewById(R.id.text_4x6)).setTextColor(Color.parseColor("#313431"));
		((TextView)findViewById(R.id.text_5x7)).setTextColor(Color.parseColor("#313431"));
		((TextView)findViewById(R.id.text_8x10)).setTextColor(Color.parseColor("#313431"));
    
		((RelativeLayout)findViewById(R.id.buttonSize0)).setBackgroundResource(R.drawable.background_round_button);
		((RelativeLayout)findViewById(R.id.buttonSize1)).setBackgroundResource(R.drawable.background_round_button);
		((RelativeLayout)findViewById(R.id.buttonSize2)).setBackgroundResource(R.drawable.background_round_button);
		
		// The current size's tab is highlighted and made unclickable, so tapping it again cannot
		// trigger a redundant refresh.
		if( productType == 0 ) {
			((RelativeLayout)findViewById(R.id.buttonSize0)).setClickable(false);
			((TextView)findViewById(R.id.text_4x6)).setTextColor(Color.parseColor("#ff5014"));
			((RelativeLayout)findViewById(R.id.buttonSize0)).setBackgroundResource(R.drawable.background_underline_button);
		} else if( productType == 1 ) {
			((RelativeLayout)findViewById(R.id.buttonSize1)).setClickable(false);
			((TextView)findViewById(R.id.text_5x7)).setTextColor(Color.parseColor("#ff5014"));
			((RelativeLayout)findViewById(R.id.buttonSize1)).setBackgroundResource(R.drawable.background_underline_button);
		} else if( productType == 2 ) {
			((RelativeLayout)findViewById(R.id.buttonSize2)).setClickable(false);
			((TextView)findViewById(R.id.text_8x10)).setTextColor(Color.parseColor("#ff5014"));
			((RelativeLayout)findViewById(R.id.buttonSize2)).setBackgroundResource(R.drawable.background_underline_button);
		} else {
			// Any type outside 0–2 leaves all three tabs unselected and keeps the old lists and
			// names.
			return;
		}
		
		
		sizeItems.clear();
		
		// Products whose sizeCode matches the current type are copied into a local list and then
		// moved into sizeItems.
		String sizeCode = sizeCode(productType);
		ArrayList<ProductItem> productItems = new ArrayList<>();
		if (!"".equals(sizeCode)) {
			for (int i = 0; i < this.productItems.size(); ++i) {
				if (sizeCode.equals(this.productItems.get(i).sizeCode)) {
					productItems.add(this.productItems.get(i).copy());
				}
			}
		}
		sizeItems.addAll(productItems);
	
		sizeNames = new String[sizeItems.size()];
		for (int i = 0; i < sizeItems.size(); ++i) {
			sizeNames[i] = sizeItems.get(i).name;
		}
		
	    // If several products share the saved code, the last match wins because the loop does not
	    // break.
	    if (isEditing)
	    {
			for (int i = 0; i < sizeItems.size(); ++i) {
				if (sizeItems.get(i).productCode.equals(selectedProduct.productCode)) {
					selectedIndex = i;
				}
			}
	    }
		
		filteredOptions.clear();
		
		// Frames are filtered the same way: each one whose sizeCode matches is copied field by
		// field into a new FrameInfo.
		String optionSizeCode = sizeCode(productType);
		ArrayList<FrameInfo> items = new ArrayList<FrameInfo>();
		if (!"".equals(optionSizeCode)) {
			for (int i = 0; i < optionItems.size(); ++i) {
				if (optionSizeCode.equals(optionItems.get(i).sizeCode)) {
					FrameInfo source = optionItems.get(i);
					FrameInfo copy = new FrameInfo();
					copy.sizeCode = source.sizeCode;
					copy.frameCode = source.frameCode;
					copy.name = source.name;
					copy.frameName = source.frameName; // read as the frame's name by the cart and the order's item code
					copy.imagePath = source.imagePath;
					copy.price = source.price;
					items.add(copy);
				}
			}
		}
		filteredOptions.addAll(items);
		
		optionNames = new String[filteredOptions.size() + 1];
		optionNames[0] = "사진만";
		for (int i = 0; i < filteredOptions.size(); ++i) {
			optionNames[i + 1] = filteredOptions.get(i).name;
		}
		
	    // Clearing isEditing here, after both the product and the frame have been matched, means
	    // only the first refresh restores the saved choice; later tab changes keep the current
	    // indexes.
	    if (isEditing)
	    {
	    	isEditing = false;
	    	if (hasOption) {
				for (int i = 0; i < filteredOptions.size(); ++i) {
					if (filteredOptions.get(i).frameCode.equals(selectedOption.frameCode)) {
						optionIndex = i + 1;
						break;
					}
				}
	    	}
	    }
		
		// The adapter is created only on the first refresh; later calls just redraw it, since it
		// shares sizeItems.
		if (adapter == null) {
			adapter = new SampleImageAdapter(this, this.sizeItems);
			gallery.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		
		int pos = selectedIndex;
		if (gallery != null) {
			gallery.setSelection(pos);
		}
		
		// A frame index from another size can fall past the new list. For example, index 3 chosen
		// among three 4x6 frames (four names), then a switch to 8x10 with one frame (two names),
		// falls back to 0, the no-frame entry.
		selectOption(optionIndex < optionNames.length ? optionIndex : 0);
		
		updatePrice(sizeCode(productType));
	}
	
	/**
	 * Any value outside 0–2 falls back to the 4x6 code, so this never returns an empty string.
	 */
	public static String sizeCode(int productType)
	{
		switch (productType)
		{ 
			case 0:
				return "T4x6";
			case 1:
				return "T5x7";
			case 2:
				return "T8x10";
			default:
				return "T4x6";
		}
	}
	
	/**
	 * hasOption is set from the index before updatePrice runs, because updatePrice reads
	 * filteredOptions.get(optionIndex - 1) only when hasOption is true. The gallery is then
	 * redrawn so the frame mask follows the choice.
	 */
	public final void selectOption(int index) {
		optionIndex = index;
		optionView.setText(optionNames[index]);
		if (index != 0) {
			hasOption = true;
			updatePrice(sizeCode(productType));
		} else {
			hasOption = false;
			updatePrice(sizeCode(productType));
		}
		adapter.notifyDataSetChanged();
	}


	@Override
	public final void onBackPressed() {
		// The back key and the header back button both call restartHome.
		restartHome();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(final View v) {


		int id = v.getId();

		if (R.id.headerBack == id) {
			restartHome();
		} 
		else if( R.id.spinnerSize == id ) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("분할 디자인 선택");
			// Each pick dialog lists the names built by refreshView; mode 0 is used for the design
			// list and mode 1 for the frame list.
			builder.setItems(sizeNames, new ChoiceClickListener(this, 0));
			builder.create().show();
		}
		else if( R.id.spinnerOption == id ) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("액자 선택");
			builder.setItems(optionNames, new ChoiceClickListener(this, 1));
			builder.create().show();
		} else if( R.id.buttonSize0 == id ) {
			productType = 0;
			refreshView();
		} else if( R.id.buttonSize1 == id ) {
			productType = 1;
			refreshView();
		} else if( R.id.buttonSize2 == id ) {
			productType = 2;
			refreshView();
		} else if( R.id.previousBtn == id ) {
			if( selectedIndex > 0 ) {
				selectedIndex--;
				
				if (gallery != null) {
					gallery.setSelection(selectedIndex);
				}
				
			}
		} else if( R.id.nextBtn == id ) {
			// With no designs for this size, sizeNames.length - 1 is -1, so the index never moves.
			if( selectedIndex < sizeNames.length - 1) {
				selectedIndex++;
				
				if (gallery != null) {
					gallery.setSelection(selectedIndex);
				}
				
			}
		}  else if( R.id.buttonOrder == id && !sizeItems.isEmpty() ) {
			PrintProductTask dbTask = new PrintProductTask(this, 5);
			dbTask.execute();
		}
		else if (R.id.buttonOption == id) {
			Dialog dialog = new OptionDialog(this,
					sheetCount > 0,
					quantity > 0
					);
			
			dialog.setOnDismissListener(new DialogCloseListener(
					8,
					this,
					dialog));
			
			dialog.show();
		}
	}	

	public class SampleImageAdapter extends BaseAdapter {
		private Context context;
		private ImageLoader imageLoader = ImageLoader.getInstance();
		private DisplayImageOptions options;
		private ArrayList<ProductItem> arrImage;
		
		private int MARGIN = 0;

		public SampleImageAdapter(Context context, ArrayList<ProductItem> arrImage) {

			this.context = context;
			this.arrImage = arrImage;

			DisplayImageOptions.Builder bl = new DisplayImageOptions.Builder();
			bl.cacheOnDisk(true);
			bl.cacheInMemory(true);
			bl.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
			bl.resetViewBeforeLoading(false);
			options = bl.build();
			
			ImageLoaderConfiguration.Builder clb = new ImageLoaderConfiguration.Builder(this.context.getApplicationContext());
			clb.defaultDisplayImageOptions(options);
			clb.diskCacheFileNameGenerator(new Md5FileNameGenerator());
			clb.writeDebugLogs();
			imageLoader.init(clb.build());

			MARGIN = ImageUtils.dpToPx(context, 18.0F);
		}

		@Override
		public int getCount() {
			return arrImage.size();
		}

		@Override
		public Object getItem(int position) {
			return arrImage.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new ImageView is built on each call, and the preview is redrawn from the image
			// files every time.
			ImageView imageView = new ImageView(context);
			ProductItem item = arrImage.get(position);
			String path = FileUtils.getLocalPath(ImageUtils.getFileName(item.imagePath));
			String maskPath = "";
			// A frame mask is loaded only when a frame is chosen; index k maps to
			// filteredOptions.get(k - 1).
			if (hasOption && optionIndex > 0) {
				maskPath = FileUtils.getLocalPath(ImageUtils.getFileName(filteredOptions.get(optionIndex - 1).imagePath));
			}

			BitmapPaint paint = new BitmapPaint();
			Bitmap bitmap = null;
			boolean validType = true;
			// Photo size and the edges of the photo window inside the frame image
			float photoWidth = 0F, photoHeight = 0F;
			float windowLeft = 0F, windowTop = 0F, windowRight = 0F, windowBottom = 0F;
			// Each print size has its own photo size and its own window rectangle inside the frame
			// image; the photo canvas is twice the photo size.
			if (productType == 0) {
				photoWidth = 430.866F;
				photoHeight = 289.134F;
				windowLeft = 36.0F;
				windowTop = 52.0F;
				windowRight = 324.0F;
				windowBottom = 250.0F;
			} else if (productType == 1) {
				photoWidth = 504.567F;
				photoHeight = 360.0F;
				windowLeft = 32.0F;
				windowTop = 46.0F;
				windowRight = 329.0F;
				windowBottom = 255.0F;
			} else if (productType == 2) {
				photoWidth = 720.0F;
				photoHeight = 575.433F;
				windowLeft = 34.0F;
				windowTop = 33.0F;
				windowRight = 328.0F;
				windowBottom = 268.0F;
			} else {
				validType = false;
			}

			if (validType) {
				float scaledWidth = photoWidth * 2.0F;
				float scaledHeight = photoHeight * 2.0F;
				int width = (int) scaledWidth;
				int height = (int) scaledHeight;
				try {
					Bitmap.Config config = Bitmap.Config.ARGB_8888;
					Bitmap photo = Bitmap.createBitmap(width, height, config);
					Canvas photoCanvas = new Canvas(photo);
					Bitmap source = ImageUtils.decodeBitmap(1024, path);
					if (source != null) {
						photoCanvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()),
								new Rect(0, 0, width, height), paint);
						source.recycle();
					}
					// Fit the photo into the frame window, letting it bleed slightly past the edges
					float scale = scaledWidth / (windowRight - windowLeft);
					float left = windowLeft * scale;
					float bleedX = 0.24F * left;
					float bleedY = scaledHeight / scaledWidth * bleedX;
					// The output canvas is 360 × 300 units at the same scale as the window
					// coordinates, so a frame mask stretched over the whole bitmap lines up with
					// the window.
					bitmap = Bitmap.createBitmap((int) (360.0F * scale), (int) (300.0F * scale), config);
					Canvas canvas = new Canvas(bitmap);
					canvas.drawBitmap(photo, new Rect(0, 0, photo.getWidth(), photo.getHeight()),
							new Rect((int) (left - bleedX), (int) (windowTop * scale - bleedY),
									(int) (windowRight * scale + bleedX), (int) (windowBottom * scale + bleedY)), paint);
					photo.recycle();
					if (hasOption) {
						Bitmap mask = ImageUtils.decodeBitmap(1024, maskPath);
						if (mask != null) {
							canvas.drawBitmap(mask, new Rect(0, 0, mask.getWidth(), mask.getHeight()),
									new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
							mask.recycle();
						}
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					bitmap = null;
				} catch (Exception e) {
					e.printStackTrace();
					bitmap = null;
				}
			}

			if (bitmap != null && !bitmap.isRecycled()) {
				imageView.setImageBitmap(bitmap);
			}

			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
			imageView.setPadding(MARGIN, 0, MARGIN, 0);
			 
			return imageView;
		}
	}
	public final void updatePrice(String sizeCode) {
		if ("".equals(sizeCode)) {
			return;
		}
		
		// The pattern groups thousands with commas and drops decimals, so 12500 is shown as
		// 12,500.
		DecimalFormat df = new DecimalFormat("#,##0");
		PriceInfo priceInfo = FileUtils.findPriceInfo(this, sizeCode);
		
		// With no price entry for this size, the screen cannot show a price, so it warns and goes
		// back home.
		if (priceInfo == null) {
			Toast.makeText(this, "잘못된 사진입니다.", Toast.LENGTH_SHORT).show();
			restartHome();
			return;
		}

		TextView textOriginalPrice = (TextView)findViewById(R.id.textOriginalPrice);
		textOriginalPrice.setText(df.format(priceInfo.originalPrice) + "원");
		textOriginalPrice.setPaintFlags(textOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		TextView textPrice = (TextView)findViewById(R.id.textPrice);
		// The shown price is the sale price plus the chosen frame's price. For example, a sale
		// price of 9,000 and a frame at 3,500 show 12,500.
		if (hasOption) {
			textPrice.setText("→" + df.format(priceInfo.salePrice + filteredOptions.get(optionIndex - 1).price) + "원");
		} else {
			textPrice.setText("→" + df.format(priceInfo.salePrice) + "원");
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results other than RESULT_OK are ignored, so a cancelled step leaves this screen as it
		// is.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		
		if (requestCode == 10)
		{
		    // The chosen design, frame, quantity and sheet count are handed on under the same keys
		    // that onCreate reads, and this screen closes.
		    Intent intent = new Intent(this, PhotoSettingActivity.class);
		    intent.putExtra("key_param2", this.productType);
		    intent.putExtra("key_param3", this.sizeItems.get(selectedIndex));
		    
		    if (optionIndex == 0) {
			    intent.putExtra("key_param4", false);
		    } else {
			    intent.putExtra("key_param4", true);
			    intent.putExtra("key_param5", this.filteredOptions.get(optionIndex - 1));
		    }
		    
		    intent.putExtra("key_param6", quantity);
		    intent.putExtra("key_param7", sheetCount);
		    
		    startActivity(intent);
		    finish();
		}
		else if (requestCode == 1)
		{
		    Intent intent = new Intent(this, SelectMainDuplicationActivity.class);
		    
		    // Minimum photo width and height depend on the print size; 400 × 600 is kept for any
		    // other type.
		    int width = 400, height = 600;
		    
		    if( productType == 0 ) {
		    	width = 400;
		    	height = 600;
		    } else if( productType == 1 ) {
		    	width = 500;
		    	height = 700;
		    } else if( productType == 2 ) {
		    	width = 800;
		    	height = 1000;
		    }
		    
		    intent.putExtra("IMG_COUNT", this.orderInfo.photos.size());
		    intent.putExtra("CHANGE_PHOTO", false);
		    intent.putExtra("MIN_WIDTH", width);
		    intent.putExtra("MIN_HEIGHT", height);
		    intent.putExtra("TYPE_PRODUCT", 4);
		    intent.putExtra("ALLOW_LOW", true);
		    
		    // Photo selection is started for request 10, whose result is handled by the branch
		    // above.
		    startActivityForResult(intent, 10);
		}
	}
	
}
