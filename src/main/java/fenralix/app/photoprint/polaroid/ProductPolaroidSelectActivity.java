/*
 * Lets the user choose a polaroid print product by one of three sizes, browse the matching
 * products in a gallery, and see the original and sale price. refreshView is the central step: it
 * highlights the chosen size button, filters allProducts by size code into filteredProducts,
 * rebuilds itemNames and the title, moves the gallery to currentIndex, and shows the price. The
 * gallery adapter holds the same filteredProducts list, so refreshing that list and notifying the
 * adapter updates the gallery. On a successful result with request code 1, the activity opens
 * SelectMainActivity with minimum image dimensions for the size. When that returns with code 10,
 * it hands size, product, frame and border settings to PhotoSettingActivity and closes itself.
 */
package fenralix.app.photoprint.polaroid;

import app.model.PhotoOrder;
import app.model.PriceInfo;
import app.model.ProductItem;

import views.GalleryItemSelectListener;

import app.content.ImageUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import app.upload.OptionDialog;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.output.DialogCloseListener;
import fenralix.app.ixritra.ItemClickDialogListener;
import fenralix.app.photoprint.id.PrintProductTask;
import fenralix.app.photoprint.id.SelectMainActivity;
import fenralix.app.utils.OneFlingGallery;
import charge.ExtraChargeLookup;

public class ProductPolaroidSelectActivity extends FenralixBaseActivity implements View.OnClickListener
{
	public OneFlingGallery  gallery;
	/**
	 * Created on the first refreshView that finds products, then reused and only notified on later
	 * refreshes.
	 */
	public SampleImageAdapter imageAdapter;
	
	public TextView titleText;
	/**
	 * Display names of filteredProducts in the same order, so an index into one is valid for the
	 * other.
	 */
	public String[] itemNames;
	
	public int sizeType = 0;		// 0: 4x3.5, 1: 4x4, 2: 5.3x4
	/**
	 * Read as on when greater than zero by the option dialog button, and forwarded as key_param4
	 * to PhotoSettingActivity.
	 */
	public int frameMode = 1;  
	/**
	 * Read as on when greater than zero by the option dialog button, and forwarded as key_param5
	 * to PhotoSettingActivity.
	 */
	public int borderMode = 1;
	
	final public static int DEFAULT_INDEX = 0;
	/**
	 * Index into filteredProducts and itemNames; refreshView resets it to 0 when it falls outside
	 * the list.
	 */
	public int currentIndex = DEFAULT_INDEX;

	public final ArrayList<ProductItem> 			allProducts = new ArrayList<ProductItem>();
	/**
	 * Filled by refreshView and shared by reference with SampleImageAdapter, so it must be
	 * refilled in place (clear and addAll) rather than replaced.
	 */
	public final ArrayList<ProductItem> 			filteredProducts = new ArrayList<ProductItem>();
	
	/**
	 * Set from the launching intent and cleared after the first refreshView that finds products,
	 * so the preset product is looked up only once.
	 */
	public boolean hasPresetSelection = false;
	public ProductItem selectedProduct;
	public PhotoOrder photoOrder;

	
	@Override
	public final void onActivityResult(int reqCode, int resultCode, Intent data) 
	{
		super.onActivityResult(reqCode, resultCode, data);
		
		// Cancelled or failed results are ignored, leaving the screen as it was.
		if (resultCode == RESULT_OK)
		{
			if (reqCode == 10) // SELECT PHOTO
			{				
				Intent intent = new Intent(this, PhotoSettingActivity.class);
				intent.putExtra("key_param2", sizeType);
				// Needs filteredProducts to be non-empty and currentIndex in range; the product is
				// sent as a Serializable extra.
				intent.putExtra("key_param3", (Serializable)filteredProducts.get(currentIndex));
				intent.putExtra("key_param4", frameMode);
				intent.putExtra("key_param5", borderMode);
				startActivity(intent);		
				// Finishing here means going back from PhotoSettingActivity skips this screen.
				finish();

			}
			
			if (reqCode == 1)
			{
				Intent nextIntent = new Intent(this, SelectMainActivity.class);

				// The defaults match sizeType 0, so a size outside 0 to 2 still sends 400 by 350.
				int mWidth = 400;
				int mHeight = 350;
				if ( sizeType==0) {
					// 4x3.5
					mWidth = 400;
					mHeight = 350;
				}
				else if ( sizeType==1) {
					// 4x4   
					mWidth = 400;
					mHeight = 400;
				}
				else if ( sizeType==2) {
					// 5.3x4   
					mWidth = 500;
					mHeight = 340;
				}
				
				// photoOrder is never assigned in this class, so it must be set before a result
				// with code 1 arrives.
				nextIntent.putExtra("IMG_COUNT", photoOrder.images.size());
				nextIntent.putExtra("CHANGE_PHOTO", false);

				nextIntent.putExtra("MIN_WIDTH", mWidth);
				nextIntent.putExtra("MIN_HEIGHT", mHeight);
				nextIntent.putExtra("TYPE_PRODUCT", 2);
				
				// Request code 10 brings the result back into the first branch above, which opens
				// PhotoSettingActivity.
				startActivityForResult(nextIntent, 10);
			}
		}
	}
		
    @Override
    public final void onBackPressed()
    {
   		// Back goes through restartHome instead of just closing this activity.
   		restartHome();
    }
    
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) 
	{
		switch (v.getId()) {
		case R.id.btn_back: {
			restartHome();
			break;
		}
		case R.id.btn_select_design_name: {
			// This builder constructor with a theme needs a newer API level than the project
			// minimum, which is why NewApi is suppressed on the method.
			AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("\ud3f4\ub77c\ub85c\uc774\ub4dc \ub514\uc790\uc778 \uc120\ud0dd");
			builder.setItems(itemNames, new ItemClickDialogListener(6,this));
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		}
		case R.id.btn_select_size_35mm: {
			// Changing the size keeps currentIndex; refreshView clamps it if the new list is
			// shorter.
			sizeType = 0;
			refreshView();
			break;
		}
		case R.id.btn_select_size_4cm: {
			sizeType = 1;
			refreshView();
			break;
		}
		case R.id.btn_select_size_5_3cm: {
			sizeType = 2;
			refreshView();
			break;
		}
		case R.id.btn_left: {
			// Stops at the first product; the gallery follows the new index when it exists.
			if (currentIndex > 0) {
				currentIndex--;

				if (gallery != null)
					gallery.setSelection(currentIndex);
			}
			break;
		}
		case R.id.btn_right: {
			// itemNames is null until refreshView has filled it.
			if (itemNames != null && currentIndex < itemNames.length - 1) {
				currentIndex++;

				if (gallery != null)
					gallery.setSelection(currentIndex);
			}
			break;
		}
		case R.id.btn_print: {
			// Guards the print task against an empty product list, for example when no product
			// matched the current size.
			if (filteredProducts.isEmpty()) {
				Toast.makeText(this, "\uc0c1\ud488\uc815\ubcf4\uac00 \uc798\ubabb\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
				break;
			}
			new PrintProductTask(this,  8).execute( );
			break;
		}
		case R.id.btn_option1: {
			// The dialog receives the current border and frame modes as on or off flags.
			Dialog dialog = new OptionDialog(this, borderMode > 0, frameMode > 0);
			dialog.setOnDismissListener(new DialogCloseListener(10,this, dialog));
			dialog.show();
			
			break;
		}

		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_polaroid_select);

		// The size and product extras are read only when key_param1 is true; otherwise sizeType
		// stays 0.
		hasPresetSelection = getIntent().getBooleanExtra("key_param1", false);
		if ( hasPresetSelection ) {
			sizeType = getIntent().getIntExtra("key_param2", 0);
			selectedProduct = (ProductItem)getIntent().getSerializableExtra("key_param3");
		}
		
		findViewById(R.id.btn_select_size_35mm).setOnClickListener(this);
		findViewById(R.id.btn_select_size_4cm).setOnClickListener(this);
		findViewById(R.id.btn_select_size_5_3cm).setOnClickListener(this);

		gallery = (OneFlingGallery)findViewById(R.id.gallery);
		gallery.setAlwaysDrawnWithCacheEnabled(true);

		
		titleText = (TextView)findViewById(R.id.btn_select_design_name);	
		titleText.setOnClickListener(this);

		
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_print).setOnClickListener(this);
		findViewById(R.id.btn_option1).setOnClickListener(this);
		

		gallery.setOnItemSelectedListener(new GalleryItemSelectListener(this,21));

		// The full product list is loaded once here; every refreshView filters from it.
		allProducts.addAll( ExtraChargeLookup.getProducts(this) );
		refreshView();
	}

	/**
	 * Must run on the UI thread after the views and allProducts are ready, since it updates
	 * buttons, the gallery, the title and the price labels.
	 */
	public final void refreshView()
	{
		((RelativeLayout)findViewById(R.id.btn_select_size_35mm)).setClickable(true); 
		((RelativeLayout)findViewById(R.id.btn_select_size_4cm)).setClickable(true); 
		((RelativeLayout)findViewById(R.id.btn_select_size_5_3cm)).setClickable(true);
		
		((TextView)findViewById(R.id.text_size_35mm)).setTextColor(Color.parseColor("#313431"));
		((TextView)findViewById(R.id.text_size_4cm)).setTextColor(Color.parseColor("#313431"));
		((TextView)findViewById(R.id.text_size_5_3cm)).setTextColor(Color.parseColor("#313431"));
	
		// The chosen size button is made unclickable so tapping it again does nothing, while the
		// other two stay clickable.
		if ( sizeType==0) {
			((RelativeLayout)findViewById(R.id.btn_select_size_35mm)).setClickable(false); 
			((TextView)findViewById(R.id.text_size_35mm)).setTextColor(Color.parseColor("#ff5014"));

			((RelativeLayout)findViewById(R.id.btn_select_size_35mm)).setBackgroundResource(R.drawable.product_bttn_on);
			((RelativeLayout)findViewById(R.id.btn_select_size_4cm)).setBackgroundResource(R.drawable.product_bttn_off);
			((RelativeLayout)findViewById(R.id.btn_select_size_5_3cm)).setBackgroundResource(R.drawable.product_bttn_off);
			
		}
		else if ( sizeType==1) {
			((RelativeLayout)findViewById(R.id.btn_select_size_4cm)).setClickable(false); 
			((TextView)findViewById(R.id.text_size_4cm)).setTextColor(Color.parseColor("#ff5014"));
			
			((RelativeLayout)findViewById(R.id.btn_select_size_35mm)).setBackgroundResource(R.drawable.product_bttn_off);
			((RelativeLayout)findViewById(R.id.btn_select_size_4cm)).setBackgroundResource(R.drawable.product_bttn_on);
			((RelativeLayout)findViewById(R.id.btn_select_size_5_3cm)).setBackgroundResource(R.drawable.product_bttn_off);

		}
		else if ( sizeType==2) {
			((RelativeLayout)findViewById(R.id.btn_select_size_5_3cm)).setClickable(false); 
			((TextView)findViewById(R.id.text_size_5_3cm)).setTextColor(Color.parseColor("#ff5014"));
			
			((RelativeLayout)findViewById(R.id.btn_select_size_35mm)).setBackgroundResource(R.drawable.product_bttn_off);
			((RelativeLayout)findViewById(R.id.btn_select_size_4cm)).setBackgroundResource(R.drawable.product_bttn_off);
			((RelativeLayout)findViewById(R.id.btn_select_size_5_3cm)).setBackgroundResource(R.drawable.product_bttn_on);

		}
		else {
			// A sizeType outside 0 to 2 returns before the product list, title or price are
			// touched.
			return;
		}
		// Example: sizeType 1 gives kind code P4x4, and only products whose sizeCode equals P4x4
		// are kept, each added through copy().
		filteredProducts.clear();
		String kindCode = "";
		if ( sizeType==0)
		{
			kindCode = "P4x3.5";
		}
		else if ( sizeType==1)
		{
			kindCode = "P4x4";
		}
		else if ( sizeType==2)
		{
			kindCode = "P5.3x4";
		}
		
		ArrayList<ProductItem> products= new ArrayList<ProductItem>();
		if ( !kindCode.equals("") )
		{
			for(int i=0;i< allProducts.size(); i++)
			{
				if (  kindCode.equals(allProducts.get(i).sizeCode))
				{
					kindCode = allProducts.get(i).sizeCode;
					products.add( allProducts.get(i).copy() );		
				}
			}
		}
		
		filteredProducts.addAll(products);

		// If no product matches the kind code, itemNames and the gallery are emptied and the method
		// stops here. The title keeps its previous text.
		if ( filteredProducts.size() <1 )
		{
			Toast.makeText(this, "\uc0c1\ud488\uc815\ubcf4\uac00 \uc798\ubabb\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();	
			itemNames = new String[0];
			currentIndex = DEFAULT_INDEX;
			if (imageAdapter != null)
				imageAdapter.notifyDataSetChanged();
			return;
		}
		
		// If the preset product is not in the filtered list, currentIndex keeps its previous value
		// and the clamp below applies.
		if ( hasPresetSelection ) 
		{
			hasPresetSelection = false;
			// 초기 선택아이템의 위치를 찾는다.
			for (int i=0; i<filteredProducts.size(); i++)
				if (selectedProduct.productCode.equals(filteredProducts.get(i).productCode)) {
					currentIndex = i;
					break;
				}
		}

		itemNames = new String[filteredProducts.size()];
		for (int i=0; i<filteredProducts.size(); i++) {
			itemNames[i] = ((ProductItem)(filteredProducts.get(i))).name;
		}
		// Example: index 4 after switching to a size with three products becomes 0.
		if ( currentIndex >= itemNames.length ) currentIndex = 0;
		
		titleText.setText(itemNames[currentIndex]);		

		if (imageAdapter == null) {
			imageAdapter = new SampleImageAdapter(this, filteredProducts);
			gallery.setAdapter(imageAdapter);
		} else {
			imageAdapter.notifyDataSetChanged();
		}

		// Moves the gallery to the restored or clamped product after the adapter has the new list.
		if (gallery != null)
			gallery.setSelection(currentIndex);
		
		// The kind code is worked out again for the price lookup, using the same mapping as the
		// filter above.
		kindCode = "";
		if ( sizeType==0)
		{
			kindCode = "P4x3.5";
		}
		else if ( sizeType==1)
		{
			kindCode = "P4x4";
		}
		else if ( sizeType==2)
		{
			kindCode = "P5.3x4";
		}
		
		if ( !kindCode.equals("") )
		{
			// The pattern groups thousands with no decimals, so 12500 is shown as 12,500.
			DecimalFormat formatter = new DecimalFormat("#,##0");  
			PriceInfo priceInfo = ExtraChargeLookup.getPrice(this, kindCode);
			// A missing price ends this screen through restartHome instead of showing a price.
			if ( priceInfo==null )
			{
				Toast.makeText(this, "\uc798\ubabb\ub41c \uc0ac\uc9c4\uc785\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();	
				restartHome();
				return;
			}
			
			TextView cardcnt =  (TextView)findViewById(R.id.btn_before_price);
			cardcnt.setText(formatter.format(priceInfo.originalPrice) + "\uc6d0");
			// The original price is struck through to set it apart from the sale price shown next
			// to it.
			cardcnt.setPaintFlags( cardcnt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			cardcnt =  (TextView)findViewById(R.id.btn_after_price);
			cardcnt.setText("\u2192" + formatter.format(priceInfo.salePrice) + "\uc6d0");
			
		}
		
	}
	
	/**
	 * Shows one product image per gallery item, loaded from the product's imageUrl.
	 */
	public class SampleImageAdapter extends BaseAdapter
	{
		private Context context;
		private ArrayList<ProductItem> arrImage;
		private DisplayImageOptions options;
		private ImageLoader imageLoader = ImageLoader.getInstance();
		private int MARGIN = 0;
		
		public SampleImageAdapter(Context context, ArrayList<ProductItem> arrImage) {
			this.context = context;
			this.arrImage = arrImage;
			
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.cacheOnDisk(true);
			builder.cacheInMemory(true);
			builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
			builder.resetViewBeforeLoading(false);
			options = builder.build();

			// Configures the shared ImageLoader instance with the display options above and
			// MD5-based file names for the disk cache.
			ImageLoaderConfiguration.Builder builder2 = new ImageLoaderConfiguration.Builder(this.context.getApplicationContext());
			builder2.defaultDisplayImageOptions(options);
			builder2.diskCacheFileNameGenerator(new Md5FileNameGenerator());
			builder2.writeDebugLogs();		    
			imageLoader.init(builder2.build());
			// Horizontal padding of 18 dp, converted to pixels once and applied to each item view.
			MARGIN= ImageUtils.dpToPx(context, 18.0F);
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
			// Positions are used as ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is created on every call; convertView is not reused.
			ImageView imageView = new ImageView(context);		
			ProductItem docShow = arrImage.get(position);						
			// Images are cached in memory and on disk and stretched to the view size as set in the
			// constructor's options.
			imageLoader.displayImage(docShow.imageUrl, imageView, options);
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));

			imageView.setPadding(MARGIN, 0, MARGIN, 0);
			return imageView;
		}
	}	

}
