/*
 * Shows the photo frames of a product laid out to scale on screen, lets the user pick a frame,
 * replace or edit its photo, and saves the result. onCreate reads MaskInfo from the intent, may
 * show a guide dialog and starts MaskTask with mode 0. layoutPhotos sizes the content area and
 * places one clickable ImageView per MaskItem of the static maskDocument, tagged with its index.
 * selectedIndex, toggled by highlightSelection, is used by the edit buttons and onActivityResult
 * to index both maskDocument.items and maskInfo.photos, so those two lists must keep the same
 * order. Saving starts MaskTask with mode 1 only when every frame has a photo.
 */
package fenralix.app.mask;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.instagram.ItemClickListener;
import app.instagram.LoadPhotosTask;
import mask.MaskConfig;
import mask.MaskDismissListener;
import mask.MaskGuideDialog;
import mask.MaskInfo;
import mask.MaskItem;
import mask.MaskPreviewTask;
import mask.MaskTask;
import app.model.PrintItem;
import model.SelectionStore;
import app.upload.ConfirmDialog;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoEditActivity;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.photoprint.id.SelectMainActivity;

import product.ProductAvailability;

public class MaskEditActivity extends FenralixBaseActivity implements View.OnClickListener {

	/**
	 * Static, and read by layoutPhotos, the edit buttons, saveMask and loadPhotoInfo, so it must
	 * hold its items before any of them runs.
	 */
	public static MaskConfig maskDocument;
	public MaskInfo maskInfo;
	public static PrintItem editorConfig;
	public RelativeLayout maskContainer;
	public ImageView previewImage;

	/**
	 * Stays 0 unless the activity was opened from the cart, in which case onCreate copies
	 * maskInfo.cartId into it.
	 */
	public long cartItemId = 0;
	/**
	 * Screen pixels per print unit across and down, set by layoutPhotos; because the render box
	 * keeps the print aspect ratio, the two come out equal up to float rounding.
	 */
	public float scale = 1f;
	public float heightScale = 1f;
	/**
	 * Index of the chosen frame into maskDocument.items and maskInfo.photos, or -1 when none;
	 * isSelected tells whether that frame currently shows the highlight.
	 */
	public int selectedIndex = -1;
	public boolean isSelected = false;

	public String sizeSpec;
	public String extraSpec;
	/**
	 * Default print-space padding that layoutPhotos keeps on one side and replaces on the other
	 * with a spec value chosen by orientation.
	 */
	public final float margin = 30;
	public boolean fromCart;

	/**
	 * A single listener, built with mode 22, is shared by every frame ImageView; each view's tag
	 * is its frame index.
	 */
	public final ItemClickListener clickListener = new ItemClickListener(
			MaskEditActivity.this, 22);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mask_edit);

		maskInfo = (MaskInfo) this.getIntent()
				.getSerializableExtra("maskinfo");
		// fromcart defaults to false; cartId is read only when it is true, and then maskInfo must
		// be present in the intent.
		fromCart = this.getIntent().getBooleanExtra("fromcart", false);
		if (fromCart) {
			cartItemId = maskInfo.cartId;
		}

		// The guide dialog is shown unless HELP_MASK_GUIDE was stored as false; it defaults to
		// true while nothing is stored.
		boolean isHelp = getSharedPreferences("fenralix_photo",
				MODE_PRIVATE).getBoolean("HELP_MASK_GUIDE", true);
		if (isHelp) {
			MaskGuideDialog d = new MaskGuideDialog(MaskEditActivity.this);
			d.showOnStart = false;
			d.setOnDismissListener(new MaskDismissListener(
					MaskEditActivity.this, 0));
			d.show();
		}

		new MaskTask(this, 0).execute();
	}

	@Override
	public final void onTrimMemory(int level) {
		switch (level) {
		// When the UI leaves the screen, saves unless edit_auto_save_check is stored as false;
		// saveMask still refuses while any frame is empty.
		case TRIM_MEMORY_UI_HIDDEN: {
			boolean isAutoSave = getSharedPreferences("fenralix_photo",
					MODE_PRIVATE).getBoolean("edit_auto_save_check", true);
			if (isAutoSave) {
				saveMask();
			}
		}
			break;
		default:
			break;
		}
	}

	/************************** layout **************************/

	public final void layoutPhotos() {
		// Clears any selection because every frame view is rebuilt below and its highlight is
		// lost.
		selectedIndex = -1;
		String productName = maskInfo.productName + " / "
				+ maskInfo.sizeLabel + " " + maskInfo.paperType + " "
				+ maskInfo.subName;
		((TextView) this.findViewById(R.id.product_title))
				.setText(productName);
		((TextView) this.findViewById(R.id.product_price))
				.setText(String.format("%,d", maskInfo.price) + "원");

		// 레이아웃 정리
		float targetWidth = ImageUtils.getScreenWidth(this)
				- ImageUtils.dpToPx(this, 48);
		// The available box is the screen minus 48 dp of width, and minus the status bar, 180 dp
		// and 48 dp of height.
		float targetHeight = ImageUtils.getScreenHeight(this)
				- ImageUtils.getStatusBarHeight(this) - ImageUtils.dpToPx(this, 180)
				- ImageUtils.dpToPx(this, 48);

		sizeSpec = ProductAvailability.getSpecString(this,
				maskInfo.productCode, maskInfo.orientation);
		// The spec is split on '^' into at least six numeric fields, read here by index.
		String[] values = sizeSpec.split("\\^");
		float paperWidth = Float.parseFloat(values[4]);
		float paperHeight = Float.parseFloat(values[1]);

		float addWidth2 = margin;
		float addHeight2 = margin;
		// Landscape adds field 2 to the width side; otherwise field 0 minus fields 2 and 4 is
		// used, and the other side keeps the 30 margin. E.g. portrait with fields 0, 2 and 4 of
		// 200, 10 and 150 gives addHeight2 40 and addWidth2 30, so printWidth is 150 + 30 + 40 =
		// 220.
		if (maskInfo.orientation.equals("L")) {
			addWidth2 = Float.parseFloat(values[2]);
		} else {
			float addHeight1 = Float.parseFloat(values[0])
					- Float.parseFloat(values[2])
					- Float.parseFloat(values[4]);
			addHeight2 = addHeight1;
		}

		float printWidth = paperWidth + addWidth2 + addHeight2;
		float printHeight = paperHeight;
		float printRatio = printHeight / printWidth;
		float currentRatio = targetHeight / targetWidth;
		float renderWidth, renderHeight;
		// Fits the print box into the target box keeping its aspect ratio: a taller target is
		// limited by width, otherwise by height. E.g. a 1000 by 1500 target (ratio 1.5) and a 220
		// by 300 print (ratio about 1.36) render at 1000 by about 1364.
		if (currentRatio > printRatio) {
			renderWidth = targetWidth;
			renderHeight = targetWidth * printRatio;
		} else {
			renderHeight = targetHeight;
			renderWidth = targetHeight / printRatio;
		}

		scale = renderWidth / printWidth;
		heightScale = renderHeight / printHeight;

		// borderX and borderY are the pixel offsets of the frame area, which is fields 4 by 5
		// scaled to pixels.
		float borderX = addWidth2 * scale;
		float borderY = Float.parseFloat(values[3]) * heightScale;

		float paperWidth2 = Float.parseFloat(values[4]) * scale;
		float paperHeight2 = Float.parseFloat(values[5]) * heightScale;

		RelativeLayout sizeContainer = (RelativeLayout) this
				.findViewById(R.id.mask_content_layout);
		RelativeLayout.LayoutParams sizeParams = (RelativeLayout.LayoutParams) sizeContainer
				.getLayoutParams();
		sizeParams.width = (int) renderWidth;
		sizeParams.height = (int) renderHeight;
		sizeContainer.setLayoutParams(sizeParams);

		maskContainer.removeAllViews();

		ImageView imageView;
		int iw, ih, posX, posY;
		int index = 0;

		for (MaskItem mi : maskDocument.items) {
			// MaskItem values are in the document's base units; dividing by baseWidth or
			// baseHeight gives a fraction of the frame area, e.g. x 50 on base width 100 with
			// paperWidth2 600 and borderX 30 places the view at 330 px.
			iw = (int) ((mi.width / maskDocument.baseWidth()) * paperWidth2);
			ih = (int) ((mi.height / maskDocument.baseHeight()) * paperHeight2);
			posX = (int) ((mi.x / maskDocument.baseWidth()) * paperWidth2 + borderX);
			posY = (int) ((mi.y / maskDocument.baseHeight()) * paperHeight2 + borderY);

			imageView = new ImageView(MaskEditActivity.this);
			// The view is added before its layout params are read because a new view has none
			// until addView gives it RelativeLayout params; reading them earlier would return
			// null.
			maskContainer.addView(imageView);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			params.width = iw;
			params.height = ih;
			params.leftMargin = posX;
			params.topMargin = posY;
			imageView.setLayoutParams(params);
			// The tag is the child index, which is also the frame's index into maskDocument.items
			// and maskInfo.photos.
			imageView.setTag(index);
			imageView.setOnClickListener(clickListener);
			index++;
		}
	}

	/**
	 * Picking another frame, or any frame while none is selected, resets the toggle so the loop
	 * highlights it; tapping the selected frame again whitens it and sets selectedIndex to -1.
	 * E.g. with 2 selected, a tap on 2 leaves -1 and all frames white, while a tap on 1 highlights
	 * 1 and whitens 2.
	 */
	public static void highlightSelection(MaskEditActivity activity, int selectIndex) {
		if (selectIndex != activity.selectedIndex
				|| activity.selectedIndex == -1) {
			activity.isSelected = false;
			activity.selectedIndex = selectIndex;
		}

		for (int i = 0; i < activity.maskContainer.getChildCount(); i++) {
			if (i == activity.selectedIndex) {
				if (activity.isSelected == false) {
					activity.maskContainer.getChildAt(i)
							.setBackgroundResource(R.drawable.rect_orange_bold);
					activity.isSelected = true;
				} else {
					activity.maskContainer
							.getChildAt(i)
							.setBackgroundResource(R.drawable.rect_white);
					activity.isSelected = false;
					activity.selectedIndex = -1;
				}
			} else {
				activity.maskContainer.getChildAt(i).setBackgroundResource(
						R.drawable.rect_white);
			}
		}
	}

	/************************* layout end *************************/

	/**************************** save ****************************/

	public final void saveMask() {
		// Saves only when there is one photo entry per frame and none is null; otherwise it shows
		// the same toast and writes nothing.
		if (maskInfo.photos.size() == maskDocument.items.size()) {
			for (int m = 0; m < maskInfo.photos.size(); m++) {
				if (maskInfo.photos.get(m) == null) {
					Toast.makeText(
							this,
							"빈 사진틀이  있습니다.\n사진을 모두 채워주세요.",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			new MaskTask(this, 1).execute();
		} else {
			Toast.makeText(this,
					"빈 사진틀이  있습니다.\n사진을 모두 채워주세요.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/************************** save end **************************/

	/************************** photo ****************************/

	@Override
	public void onClick(View v) {
		// Home and save both go through saveMask; ids not listed here do nothing.
		switch (v.getId()) {
		case R.id.home_button:
		case R.id.save_button:
			saveMask();
			break;
		case R.id.back_button:
			onBackPressed();
			break;

		case R.id.preview_button: {
			new MaskPreviewTask(MaskEditActivity.this).execute();
			resetToolbar();
			break;
		}
		case R.id.tools_layout:
			// The tools button toggles the tool row between visible and invisible and swaps the
			// icon to match.
			if (findViewById(R.id.tool_buttons_layout).getVisibility() == View.VISIBLE) {
				findViewById(R.id.tool_buttons_layout).setVisibility(View.INVISIBLE);
				((ImageView) findViewById(R.id.tools_icon))
				.setImageResource(R.drawable.btn_para_mo);
			} else {
				findViewById(R.id.tool_buttons_layout).setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.tools_icon))
				.setImageResource(R.drawable.btn_para_mcc);
			}
			break;

		case R.id.edit_photo_button: {
			if (maskDocument.items != null) {
				// With a single frame it is chosen automatically; with several, a frame must be
				// selected first.
				if (maskDocument.items.size() != 1) {
					if (selectedIndex < 0
							|| selectedIndex > maskDocument.items.size()) {
						Toast.makeText(this, "사진을 선택해주세요.", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				} else {
					selectedIndex = 0;
				}

				String sizeSpec = ProductAvailability.getSpecString(this,
						maskInfo.productCode, maskInfo.orientation);
				String[] values = sizeSpec.split("\\^");
				float paperWidth = Float.parseFloat(values[4]);
				float paperHeight = Float.parseFloat(values[5]);
				float borderWidth = Float.parseFloat(values[2]);
				float borderHeight = Float.parseFloat(values[3]);
				// Fields 4 and 5 are divided by 25.4 and joined as "WxH", e.g. 254 and 127 give
				// "10.0x5.0"; the same string is passed for both size arguments.
				double screenWidth = paperWidth / 25.4;
				double screenHeight = paperHeight / 25.4;
				String sizeString = screenWidth + "x" + screenHeight;

				float itemWidth = maskDocument.baseWidth();
				float itemHeight = maskDocument.baseHeight();
				float imageWidth = ((MaskItem) maskDocument.items
						.get(selectedIndex)).width;
				float imageHeight = ((MaskItem) maskDocument.items
						.get(selectedIndex)).height;
				// The minimum pixel size comes from BookUtils using the document's base size and
				// the chosen frame's size, and is passed on as MIN_WIDTH and MIN_HEIGHT.
				int width = BookUtils.calculateMinWidth(itemWidth, sizeString,
						imageWidth, sizeString);

				itemWidth = maskDocument.baseWidth();
				itemHeight = maskDocument.baseHeight();
				imageWidth = ((MaskItem) maskDocument.items
						.get(selectedIndex)).width;
				imageHeight = ((MaskItem) maskDocument.items
						.get(selectedIndex)).height;
				int height = BookUtils.calculateMinHeight(itemHeight,
						sizeString, imageHeight, sizeString);

				// Clears the shared selection so the picker starts empty; it asks for one photo
				// with no low-resolution images and answers as request 11.
				SelectionStore.selectedItems.clear();

				Intent i = new Intent(this, SelectMainActivity.class);
				i.putExtra("IMG_COUNT", 1);
				i.putExtra("CHANGE_PHOTO", true);
				i.putExtra("MIN_WIDTH", width);
				i.putExtra("MIN_HEIGHT", height);
				i.putExtra("ALLOW_LOW", false);
				startActivityForResult(i, 11);
				resetToolbar();
			}
			break;
		}
		case R.id.edit_layout_button: {
			if (maskDocument.items != null) {
					if (maskDocument.items.size() != 1) {
						if (selectedIndex < 0
								|| selectedIndex > maskDocument.items.size()) {
							Toast.makeText(this, "사진을 선택해주세요.", Toast.LENGTH_SHORT).show();
							return;
						}
					} else {
						selectedIndex = 0;
					}

					// Editing needs a photo already in this slot; a missing or null entry shows a
					// toast instead.
					if (maskInfo.photos.size() > selectedIndex) {
						if (maskInfo.photos.get(selectedIndex) == null) {
							Toast.makeText(this, "사진을 입력한후 이용해주세요",
									Toast.LENGTH_LONG).show();
							return;
						}
						String sizeSpec = ProductAvailability.getSpecString(this,
								maskInfo.productCode, maskInfo.orientation);
						String[] values = sizeSpec.split("\\^");
						float paperWidth = Float.parseFloat(values[4]);
						float paperHeight = Float.parseFloat(values[5]);
						float borderWidth = Float.parseFloat(values[2]);
						float borderHeight = Float.parseFloat(values[3]);
						double screenWidth = paperWidth / 25.4;
						double screenHeight = paperHeight / 25.4;
						String sizeString = screenWidth + "x" + screenHeight;

						float itemWidth = maskDocument.baseWidth();
						float itemHeight = maskDocument.baseHeight();
						float imageWidth = ((MaskItem) maskDocument.items
								.get(selectedIndex)).width;
						float imageHeight = ((MaskItem) maskDocument.items
								.get(selectedIndex)).height;
						int width = BookUtils.calculateMinWidth(itemWidth,
								sizeString, imageWidth, sizeString);

						itemWidth = maskDocument.baseWidth();
						itemHeight = maskDocument.baseHeight();
						imageWidth = ((MaskItem) maskDocument.items
								.get(selectedIndex)).width;
						imageHeight = ((MaskItem) maskDocument.items
								.get(selectedIndex)).height;
						int height = BookUtils.calculateMinHeight(itemHeight,
								sizeString, imageHeight, sizeString);

						Intent i = new Intent(MaskEditActivity.this,
								PhotoEditActivity.class);
						// The current PhotoFile goes out under key_param1 and comes back under the
						// same key as request 10.
						i.putExtra("key_param1",
								(Serializable) maskInfo.photos.get(selectedIndex));
						i.putExtra("MIN_WIDTH", width);
						i.putExtra("MIN_HEIGHT", height);

						this.startActivityForResult(i, 10);
						resetToolbar();
					} else {
						Toast.makeText(this, "사진을 입력한후 이용해주세요",
								Toast.LENGTH_LONG).show();
					}
			}
			break;
		}
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any result other than RESULT_OK, such as a cancel, leaves the photos unchanged;
		// selectedIndex must still point at the frame chosen before the other activity opened.
		if (resultCode == RESULT_OK) {
			if(requestCode == 10){
				// Request 10 returns the edited photo, which replaces the slot as it is.
				PhotoFile pi = (PhotoFile) intent.getSerializableExtra("key_param1");
				if(pi != null){
					maskInfo.photos.set(selectedIndex, pi);
					new LoadPhotosTask(MaskEditActivity.this, 10).execute();
				}
			} else if(requestCode == 11){
				// Request 11 returns a newly picked photo, which is reset and fitted to the
				// frame's width and height before it replaces the slot; both paths then start
				// LoadPhotosTask.
				PhotoFile file = (PhotoFile) intent.getSerializableExtra("SelFile");
				if(file != null){
					file.reset();
					file.fitToSize(((MaskItem) maskDocument.items.get(selectedIndex)).width, ((MaskItem) maskDocument.items.get(selectedIndex)).height);
					maskInfo.photos.set(selectedIndex, file);

					new LoadPhotosTask(MaskEditActivity.this, 10).execute();
				}
			}
		}
	}

	/**
	 * Loads the repository only when it is null or empty, then resets and refits each non-null
	 * photo to its frame; maskDocument.items needs at least as many entries as maskInfo.photos.
	 */
	public final void loadPhotoInfo() {
		if (PhotoRepository.photos == null
				|| PhotoRepository.photos.size() < 1) {
			PhotoRepository.loadPhotos(MaskEditActivity.this);
		}
		for (int i = 0; i < maskInfo.photos.size(); i++) {
			PhotoFile pi = (PhotoFile) maskInfo.photos.get(i);
			if (pi != null) {
				pi.reset();
				pi.fitToSize(((MaskItem) maskDocument.items.get(i)).width, ((MaskItem) maskDocument.items.get(i)).height);
			}
		}
	}

	/**
	 * Hides the tool row and restores the tools and edit icons; it runs after preview and after
	 * each edit screen is opened.
	 */
	public final void resetToolbar() {
		findViewById(R.id.tool_buttons_layout).setVisibility(View.INVISIBLE);
		((ImageView) findViewById(R.id.tools_icon))
				.setImageResource(R.drawable.btn_para_mo);
		((ImageView) findViewById(R.id.edit_icon))
				.setImageResource(R.drawable.btn_para_butback);
	}

	/************************** photo end **************************/

	@Override
	public final void onBackPressed() {
		String messageText;
		// The cart wording is used when the editor was opened from the cart; what happens on
		// dismissal is handled by MaskDismissListener with mode 2.
		if (fromCart) {
			messageText = "편집을 취소하고\n장바구니로 이동하시겠습니까?";
		} else {
			messageText = "편집을 취소하시겠습니까?";
		}

		Dialog d = new ConfirmDialog(this, messageText, "예", "아니오");
		d.show();
		// The listener is attached after show(), which still catches the later dismissal.
		d.setOnDismissListener(new MaskDismissListener(MaskEditActivity.this, 2));
	}
}
