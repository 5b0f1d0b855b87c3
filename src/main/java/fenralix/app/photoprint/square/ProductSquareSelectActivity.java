/*
 * Lets the user pick one of five square print sizes and then a product of that size, showing each
 * product's sample image in a swipe gallery and the size's list and sale price. onCreate reads
 * optional restore extras, wires the click listeners, loads every product once and calls
 * refreshUi. Each size tap sets sizeIndex and reruns refreshUi, which filters allProducts into
 * filteredProducts, rebuilds sizeNames, updates the adapter and shows prices. The order button
 * runs PrintProductTask. onActivityResult turns request 1 into a photo picker with minimum pixel
 * sizes, and the picker's result (request 10) into PhotoSettingActivity with the chosen product.
 */
package fenralix.app.photoprint.square;

import app.model.PriceInfo;
import app.model.PhotoOrder;
import app.model.ProductItem;

import views.GalleryItemSelectListener;

import app.content.ImageUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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

import app.upload.OptionDialog;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import product.ProductAvailability;

/**
 * 정사각 사진 인화 상품 선택 화면
 */
public class ProductSquareSelectActivity extends FenralixBaseActivity implements
		View.OnClickListener {

	/**
	 * Index 0 to 4 of the chosen size. It picks both the tile size_layout1..5 and the code from
	 * getSizeName; any other value makes refreshUi return before filtering.
	 */
	public int sizeIndex = 0;

	/**
	 * Both start at 1 and go to PhotoSettingActivity as key_param4 and key_param5; OptionDialog
	 * only receives whether each is positive.
	 */
	public int copies = 1;
	public int sheets = 1;

	public static final int DEFAULT_SIZE_INDEX = 0;

	// 제품 순번 저장
	public int selectedPosition = 0;
	
	/**
	 * Shows the name of the product at selectedPosition; tapping it opens a list dialog built from
	 * sizeNames.
	 */
	public TextView selectedSizeText;

	public OneFlingGallery gallery;
	public SampleImageAdapter imageAdapter;
	/**
	 * Names of filteredProducts in the same order, so index i here is gallery position i; set to
	 * an empty array when no product matches the size.
	 */
	public String [] sizeNames;

	
	/**
	 * Only read when request 1 returns, for the number of its photos.
	 */
	public PhotoOrder ixriTra;
	

	/**
	 * Filled once in onCreate and never filtered itself; refreshUi derives filteredProducts from
	 * it on every pass.
	 */
	public final ArrayList<ProductItem> allProducts = new ArrayList<ProductItem>(); 
	/**
	 * Final because the adapter keeps this same list, so refreshUi clears and refills it in place
	 * and a notifyDataSetChanged call is enough to show the new size.
	 */
	public final ArrayList<ProductItem> filteredProducts = new ArrayList<ProductItem>();
	
	/**
	 * Product passed in under key_param3 when restoring; only its productCode is used, to find the
	 * matching gallery position.
	 */
	public ProductItem selectedProduct;
	
	/**
	 * Set from key_param1 and cleared by refreshUi once it has searched for selectedProduct, so
	 * later size changes do not jump back to it.
	 */
	public boolean restoreSelection = false;

	/**
	 * Maps a size index to the code compared with ProductItem.sizeCode and passed to getPriceInfo,
	 * e.g. 3 gives "S11x11"; any index outside 0 to 4 falls back to "S4x4".
	 */
	public static String getSizeName(int id) {
		switch (id) {
		case 0:
			return "S4x4";
		case 1:
			return "S5x5";
		case 2:
			return "S6x6";
		case 3:
				return "S11x11";
		case 4:
			return "S12x12";		
		}
		return "S4x4";
	}

 

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoprint_square_select);
		
		// When restoring, sizeIndex and selectedProduct must be set before refreshUi runs at the
		// end of onCreate.
		restoreSelection = getIntent().getBooleanExtra("key_param1", false);
		
		if (restoreSelection) {
			sizeIndex = getIntent().getIntExtra("key_param2",0);
			selectedProduct = (ProductItem) getIntent().getSerializableExtra("key_param3");

		}

		findViewById(R.id.size_layout1).setOnClickListener(this);
		findViewById(R.id.size_layout2).setOnClickListener(this);
		findViewById(R.id.size_layout3).setOnClickListener(this);
		findViewById(R.id.size_layout4).setOnClickListener(this);
		findViewById(R.id.size_layout5).setOnClickListener(this);

		gallery = (OneFlingGallery) findViewById(R.id.samplegallery);
		gallery.setAlwaysDrawnWithCacheEnabled(true);

		selectedSizeText = (TextView)findViewById(R.id.selectedSizeName);
		selectedSizeText.setOnClickListener(this);

		
		

		// 이전 버튼
		findViewById(R.id.prev_btn).setOnClickListener(this);
		findViewById(R.id.next_btn).setOnClickListener(this);
		// 백버튼
		findViewById(R.id.backButton).setOnClickListener(this);
		
		
		findViewById(R.id.toOrderBtn).setOnClickListener(this);
		
		findViewById(R.id.settingBtn).setOnClickListener(this);
		
		gallery.setOnItemSelectedListener(new GalleryItemSelectListener(this, 22));

		// Must come before refreshUi, which filters this list; with no products the first pass
		// shows the error toast and leaves the gallery without an adapter.
		allProducts.addAll(ProductAvailability.getProducts(this));

		refreshUi();

	}

	@Override
	public final void onBackPressed() {
		// Back leaves through restartHome rather than the default finish.
		restartHome();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backButton) {
			restartHome();
		} else if (v.getId() == R.id.selectedSizeName) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			dialog.setTitle("폴라로이드 디자인 선택");
			// Item order matches filteredProducts, so the chosen index is a gallery position.
			dialog.setItems(sizeNames, new ItemClickDialogListener(7, this));
			AlertDialog alertDialog = dialog.create();
			alertDialog.show();
		} else if (v.getId() == R.id.size_layout1) {
			// selectedPosition is kept across size taps; refreshUi resets it to 0 only when the
			// new size has fewer products.
			this.sizeIndex = 0;
			refreshUi();
		} else if (v.getId() == R.id.size_layout2) {
			this.sizeIndex = 1;
			refreshUi();
		} else if (v.getId() == R.id.size_layout3) {
			this.sizeIndex = 2;
			refreshUi();
		} else if (v.getId() == R.id.size_layout4) {
			this.sizeIndex = 3;
			refreshUi();
		} else if (v.getId() == R.id.size_layout5) {
			this.sizeIndex = 4;
			refreshUi();
		} else if (v.getId() == R.id.prev_btn) {
			// Prev and next keep selectedPosition within 0 to sizeNames.length - 1; with an empty
			// sizeNames next does nothing since 0 < -1 is false.
			if (selectedPosition > 0) {
				selectedPosition = selectedPosition - 1;
				if (gallery != null) {
					gallery.setSelection(selectedPosition);
				}
			}
		} else if (v.getId() == R.id.next_btn) {
			if (selectedPosition < sizeNames.length - 1) {
				selectedPosition = selectedPosition + 1;
				if (gallery != null) {
					gallery.setSelection(selectedPosition);
				}
			}

		} else if (v.getId() == R.id.toOrderBtn) {

			// Empty after a size with no matching products; without this check the order flow
			// would later index filteredProducts at selectedPosition.
			if (filteredProducts.isEmpty()) {
				Toast.makeText(this, "상품정보가 잘못되었습니다.", Toast.LENGTH_SHORT).show();
				return;
			}

			PrintProductTask task = new PrintProductTask(ProductSquareSelectActivity.this, 11);
			task.execute();

		} else if (v.getId() == R.id.settingBtn) {

			// Each flag is true while its count is above 0, which holds for the starting value of
			// 1.
			OptionDialog dlg = new OptionDialog(this, (sheets > 0), (copies > 0));

			dlg.setOnDismissListener(new DialogCloseListener(12, this, dlg));
			dlg.show();
		}

	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == 10) {

				// Hands on the size, the product at selectedPosition, copies and sheets, then
				// finishes so this screen is dropped from the back stack.
				Intent intent = new Intent(this, PhotoSettingActivity.class);
				intent.putExtra("key_param2", sizeIndex);
				// The cast puts it as a Serializable extra, matching how onCreate reads key_param3
				// back.
				intent.putExtra("key_param3", (Serializable) filteredProducts.get(selectedPosition));
				intent.putExtra("key_param4", copies);
				intent.putExtra("key_param5", sheets);
				startActivity(intent);
				finish();
			}

			if (requestCode == 1) {

				Intent intent = new Intent(this, SelectMainActivity.class);
				
				// Minimum photo width and height, equal because the prints are square: 100 per
				// size unit, e.g. sizeIndex 3 ("S11x11") gives 1100; an unknown index keeps 400.
				int minSize = 400;
						
				switch(sizeIndex)
				{
				case 0:
					minSize = 400;
					break;
				case 1:
					minSize = 500;
					break;
				case 2:
					minSize = 600;
					break;
				case 3:
					minSize = 1100;
					break;
				case 4:
					minSize = 1200;
					break;
				}
				
								
				// ixriTra must have been set before this request returns, or this throws.
				intent.putExtra("IMG_COUNT", ixriTra.photos.size());
				intent.putExtra("CHANGE_PHOTO", false);
				intent.putExtra("MIN_WIDTH", minSize);
				intent.putExtra("MIN_HEIGHT", minSize);
				
				intent.putExtra("TYPE_PRODUCT", 3);

				// Request 10, so the picker's OK result opens PhotoSettingActivity above.
				startActivityForResult(intent, 10);
			}

		}
	}

	// adapter 갱신과 + 비율 선택 flag 갱신
	public final void refreshUi() {
		((RelativeLayout) findViewById(R.id.size_layout1)).setClickable(true);
		((RelativeLayout) findViewById(R.id.size_layout2)).setClickable(true);
		((RelativeLayout) findViewById(R.id.size_layout3)).setClickable(true);
		((RelativeLayout) findViewById(R.id.size_layout4)).setClickable(true);
		((RelativeLayout) findViewById(R.id.size_layout5)).setClickable(true);

		((TextView) findViewById(R.id.pos1RatioName)).setTextColor(Color
				.parseColor("#313431"));
		((TextView) findViewById(R.id.pos2RatioName)).setTextColor(Color
				.parseColor("#313431"));
		((TextView) findViewById(R.id.pos3RatioName)).setTextColor(Color
				.parseColor("#313431"));
		((TextView) findViewById(R.id.pos4RatioName)).setTextColor(Color
				.parseColor("#313431"));
		((TextView) findViewById(R.id.pos5RatioName)).setTextColor(Color
				.parseColor("#313431"));

		((RelativeLayout) findViewById(R.id.size_layout1))
				.setBackgroundResource(R.drawable.custom_ratio_select);
		((RelativeLayout) findViewById(R.id.size_layout2))
				.setBackgroundResource(R.drawable.custom_ratio_select);
		((RelativeLayout) findViewById(R.id.size_layout3))
				.setBackgroundResource(R.drawable.custom_ratio_select);
		((RelativeLayout) findViewById(R.id.size_layout4))
				.setBackgroundResource(R.drawable.custom_ratio_select);
		((RelativeLayout) findViewById(R.id.size_layout5))
				.setBackgroundResource(R.drawable.custom_ratio_select);

		// All tiles were reset above; now the chosen tile is highlighted and made unclickable so
		// tapping it again does not rerun this method. The default case returns before touching
		// the product lists, so they keep the previous size's contents.
		switch (this.sizeIndex) {
		case 0:
			((RelativeLayout) findViewById(R.id.size_layout1)).setClickable(false);
			((TextView) findViewById(R.id.pos1RatioName)).setTextColor(Color.parseColor("#ff5014"));
			((RelativeLayout) findViewById(R.id.size_layout1))
					.setBackgroundResource(R.drawable.custom_ratio_select_focused);
			break;
		case 1:
			((RelativeLayout) findViewById(R.id.size_layout2)).setClickable(false);
			((TextView) findViewById(R.id.pos2RatioName)).setTextColor(Color.parseColor("#ff5014"));
			((RelativeLayout) findViewById(R.id.size_layout2))
					.setBackgroundResource(R.drawable.custom_ratio_select_focused);
			break;
		case 2:
			((RelativeLayout) findViewById(R.id.size_layout3)).setClickable(false);
			((TextView) findViewById(R.id.pos3RatioName)).setTextColor(Color.parseColor("#ff5014"));
			((RelativeLayout) findViewById(R.id.size_layout3))
					.setBackgroundResource(R.drawable.custom_ratio_select_focused);
			break;
		case 3:
			((RelativeLayout) findViewById(R.id.size_layout4)).setClickable(false);
			((TextView) findViewById(R.id.pos4RatioName)).setTextColor(Color.parseColor("#ff5014"));
			((RelativeLayout) findViewById(R.id.size_layout4))
					.setBackgroundResource(R.drawable.custom_ratio_select_focused);
			break;
		case 4:
			((RelativeLayout) findViewById(R.id.size_layout5)).setClickable(false);
			((TextView) findViewById(R.id.pos5RatioName)).setTextColor(Color.parseColor("#ff5014"));
			((RelativeLayout) findViewById(R.id.size_layout5))
					.setBackgroundResource(R.drawable.custom_ratio_select_focused);
			break;
		default:
			return;
		}

		
		
		// Cleared rather than replaced because the adapter holds this list.
		filteredProducts.clear();
		
		// 해당 사이즈의 상품만 추출 
		String selectedSize = getSizeName(sizeIndex);
		ArrayList<ProductItem> productCodes = new ArrayList<ProductItem>();
		if (!selectedSize.equals("")) {
			for (int i = 0 ; i < allProducts.size() ; i++) {
				
				// Matches by exact size code; each match is stored via copy() rather than the item
				// held in allProducts.
				if (selectedSize.equals(allProducts.get(i).sizeCode)) {
					selectedSize = allProducts.get(i).sizeCode;
					
					ProductItem product = allProducts.get(i);
					productCodes.add(product.copy());
				}
			}
		}
		

		filteredProducts.addAll(productCodes);
		
		// With no product for this size the method stops here; sizeNames and the gallery are
		// emptied, while the prices from the previous size stay.
		if (filteredProducts.size() < 1) {
			
			sizeNames = new String[0];
			selectedSizeText.setText("");
			if (imageAdapter != null) {
				imageAdapter.notifyDataSetChanged();
			}
			Toast.makeText(this, "상품정보가 잘못되었습니다.", Toast.LENGTH_SHORT).show();
			
			return;
			
		}
		
		
		
		// Looks up the restored product by productCode once; if none matches, selectedPosition is
		// left as it was and the clamp below applies.
		if ( restoreSelection) {
			
			restoreSelection = false;
			
			for (int i = 0; i < filteredProducts.size() ; i++) {
				
				if (selectedProduct.productCode.equals(filteredProducts.get(i).productCode)) {
					selectedPosition = i;
					break;
				}
			}
			
		}

		sizeNames = new String[filteredProducts.size()];

		// 선택 목록에 표시할 상품 이름
		for (int i = 0; i < filteredProducts.size() ; i++) {
			sizeNames[i] = filteredProducts.get(i).name;
		}

		// E.g. position 3 carried over to a size with only 2 products becomes 0, so the lookup
		// below stays in range.
		if (this.selectedPosition >= sizeNames.length) {
			selectedPosition = 0;
		}


		 
		selectedSizeText.setText(sizeNames[this.selectedPosition]);

		// The adapter is built once, on the first pass that finds products, and reused afterwards.
		if (imageAdapter == null) {
			imageAdapter = new SampleImageAdapter(this, filteredProducts);
			gallery.setAdapter(imageAdapter);
		} else {
			imageAdapter.notifyDataSetChanged();
		}

		int selected = selectedPosition;
		if (gallery != null) {
			// Moves the gallery to the restored or clamped position so it agrees with
			// selectedSizeText.
			gallery.setSelection(selected);
		}
		
		
		// 가격 출력 
		
		String sizeName = getSizeName(sizeIndex);

		if (sizeName.equals("")) {
			return;
		}

		// Groups thousands with no decimals, e.g. 12000 prints as "12,000".
		DecimalFormat df = new DecimalFormat("#,##0");

		// Prices are looked up per size code; with none the user gets a toast and is sent home.
		PriceInfo pi = ProductAvailability.getPriceInfo(this, sizeName);

		if (pi == null) {
			
			Toast.makeText(this, "잘못된 사진입니다.", Toast.LENGTH_SHORT).show();
			restartHome();
			return;
		}

		
		int price = pi.price;
		int price2 = pi.salePrice;
		
		TextView labelPrice2 = ((TextView) findViewById(R.id.prices_photo));
		labelPrice2.setText(df.format(price) + "원");
		// The list price is struck through and the sale price follows it after an arrow.
		labelPrice2.setPaintFlags(labelPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		TextView labelPrice1 = ((TextView) findViewById(R.id.prices_photo_discount));
		labelPrice1.setText("→" + df.format(price2) + "원");
	}

	/**
	 * Feeds the gallery one ImageView per product, loading each product's imageUrl through the
	 * shared ImageLoader.
	 */
	public class SampleImageAdapter extends BaseAdapter {
		
		private ArrayList<ProductItem> arrImage;
		private Context context;

		private ImageLoader imageLoader = ImageLoader.getInstance();
		private DisplayImageOptions options;
		
		private int MARGIN = 0;
		
		public SampleImageAdapter(Context context, ArrayList<ProductItem> arrImage) {
			this.context = context;
			this.arrImage = arrImage;

			DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
			b.cacheOnDisk(true);
			b.cacheInMemory(true);
			b.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
			b.resetViewBeforeLoading(false);
			options = b.build();
			
			// Configures the global ImageLoader here, with the display options above as its
			// defaults; refreshUi builds this adapter only once per activity.
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this.context.getApplicationContext());
			builder.defaultDisplayImageOptions(options);
			builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
			builder.writeDebugLogs();
			imageLoader.init(builder.build());
			
			// 18dp of padding on the left and right of each image, converted to pixels once.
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
			// convertView is not reused; each call builds a fresh ImageView that fills the gallery
			// cell.
			ImageView ivImage = new ImageView(context);
			
			ProductItem item = arrImage.get(position);
			// Uses the options built above: disk and memory caching, stretched exactly to the
			// view, and the view is not cleared before loading.
			imageLoader.displayImage(item.imageUrl, ivImage, options);
			
			ivImage.setAdjustViewBounds(true);
			ivImage.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			ivImage.setPadding(MARGIN, 0, MARGIN, 0);
			return ivImage;
		}
	}

}
