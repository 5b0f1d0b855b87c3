/*
 * Manages the pages of the IxriTra carried in the "PHOTO_BOOK" intent extra: `onCreate` fills the
 * draggable grid screen, wires the buttons and the rearrange listener, then either shows a
 * first-run guide dialog or sends message 0 to `firstHandler`. The three handlers and the click
 * listeners all go through `PageManageHandlerCallback` or `PageManageClickListener`, told apart
 * only by an integer code. `renderPage` builds one grid thumbnail per page at one fifth of page
 * size, in this order: background, masked photos, icons, text, the page-side button image, and a
 * caption strip. It needs `ixriTra`, `leftBitmap` and `rightBitmap` from `onCreate`, and the size
 * of `IxriTraCurlActivity.pages`, to be ready first.
 */
package fenralix.app.ixritra;

import app.model.BookPage;
import app.model.ElementInfo;
import app.model.IconItem2;
import app.model.IxriTra;
import app.model.PhotoItem3;
import app.model.TextItem2;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import callbacks.ActivityCallback;
import googleRequest.CursorValues;
import target.LoadingViewTarget;
import loader.ImageLoadTask;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.newphotobook.DismissDispatcher;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.morako.ui.dragablegrid.DraggableGridView;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class IxriTraPageManageActivity extends FenralixBaseActivity {

	public DraggableGridView gridView;
	public final ArrayList items = new ArrayList();
	/**
	 * Stays null until `onCreate` reads the intent extra; `renderPage` reads `showText`, `title`,
	 * `maker` and `coverSize` from it, so it must not run before then.
	 */
	public IxriTra ixriTra = null;
	/**
	 * Decoded once in `onCreate` and drawn onto every thumbnail, so `renderPage` never recycles
	 * these two, unlike the per-page bitmaps it creates.
	 */
	public Bitmap leftBitmap;
	public Bitmap rightBitmap;
	public final Handler firstHandler;
	public final Handler secondHandler;
	public final Handler thirdHandler;

	public IxriTraPageManageActivity() {
		new Vector<>();
		// Each handler is bound to the looper of the thread that constructs the activity; the code
		// 0, 1 or 2 picks the branch the shared callback runs.
		firstHandler = new Handler(new PageManageHandlerCallback(this, 0));
		secondHandler = new Handler(new PageManageHandlerCallback(this, 1));
		thirdHandler = new Handler(new PageManageHandlerCallback(this, 2));
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ixritra_page_manage);
		ixriTra = (IxriTra) getIntent().getSerializableExtra("PHOTO_BOOK");
		gridView = (DraggableGridView) findViewById(R.id.draggable_gridview);
		leftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.left_button);
		rightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.right_button);

		// A progress-wheel drawable is loaded with Glide into the cover image through
		// `LoadingViewTarget` while the pages are prepared.
		final ImageView iv = (ImageView) findViewById(R.id.cover_page_image);
		LoadingViewTarget imageTa = new LoadingViewTarget(iv, 1);
		RequestBuilder builder = Glide.with(this).asDrawable().load(R.drawable.progress_wheel);
		builder.into(imageTa);

		findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnBack).setOnClickListener(new PageManageClickListener(this, 0));
		((Button) findViewById(R.id.btnSave)).setOnClickListener(new PageManageClickListener(this, 1));
		findViewById(R.id.btnBackHome).setOnClickListener(new PageManageClickListener(this, 2));

		// Code 10 routes grid drag-and-drop rearrangement to the shared `ActivityCallback`.
		gridView.setOnRearrangeListener(new ActivityCallback(this, 10));

		final SharedPreferences prefs = getSharedPreferences(
				"fenralix_photo",
				MODE_PRIVATE);

		// The flag defaults to true, so the guide appears on every entry until the preference is
		// stored as false.
		boolean showGuide = prefs.getBoolean("photo_manage_guide", true);
		if (showGuide) {
			Dialog guide = new BookTypeDialog(this, "IxriTra");
			guide.show();
			// The listener is attached after `show()` and fires on dismissal; on this path
			// `firstHandler` gets no message from `onCreate` itself.
			guide.setOnDismissListener(new DismissDispatcher(this, 24));
		}
		else {
			// Without the guide, message 0 starts the handler chain right away.
			firstHandler.sendEmptyMessage(0);
		}
	}

	// Renders a one-fifth scale thumbnail of the page with a caption strip below it
	public final Bitmap renderPage(final BookPage page, final int index) {
		Paint paint = new Paint();
		paint.setStrokeWidth(1);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setTextSize((float) 15);
		paint.setColor(Color.WHITE);
		// Example: a 1000x800 page gives a 200x160 thumbnail; all element, icon and text
		// coordinates below are scaled by the same factor of 5.
		int thumbWidth = (int) (page.getWidth() / 5f);
		int thumbHeight = (int) (page.getHeight() / 5f);
		Bitmap bmp = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		try {
			String imgPath = CursorValues.buildPath("background/", page.getBackgroundName());

			Drawable dr;
			// Backgrounds come from the app assets when the page type is 1, or when the page is
			// not from storage and its side is 0 or 2; otherwise they are read from a file under
			// `PathConstants.BASE_PATH`. If this open fails, the `IOException` skips everything
			// else.
			if (page.type == 1
					|| (!page.fromStorage && (page.pageSide == 0 || page.pageSide == 2))) {
				AssetManager assetManager = getAssets();
				Log.e("load page background", imgPath);
				dr = new BitmapDrawable(assetManager.open(imgPath));
			}
			else {
				String fileName = PathConstants.BASE_PATH + imgPath;
				InputStream istr = new FileInputStream(fileName);
				dr = new BitmapDrawable(istr);
			}

			// The background is stretched over the whole thumbnail, whatever its own size.
			dr.setBounds(0, 0, thumbWidth, thumbHeight);
			dr.draw(canvas);

			Drawable drawable = dr;
			int photoIndex = 0;
			// Elements and photos are matched by position, so page.photos needs at least as many
			// entries as page.elementInfos. A null entry draws the placeholder holder image.
			for (ElementInfo element : (ArrayList<ElementInfo>) page.elementInfos) {
				String photoName;
				// `drawable` carries over between loop passes, so a null photo must reset it to
				// the holder image here.
				if (page.photos.get(photoIndex) == null) {
					photoName = null;

					drawable = getResources().getDrawable(R.drawable.holder);

				}
				else {
					photoName = ((PhotoItem3) page.photos.get(photoIndex)).thumbName;
				}
				// Slot bounds are scaled and clamped to the thumbnail. Example: left 50, top -10,
				// width 300, height 200 gives left 10, top -2 clamped to 0, right 70, bottom 38.
				int left = (int) (element.left / 5);
				int top = (int) (element.top / 5);
				int right = (int) ((element.left + element.width) / 5);
				int bottom = (int) ((element.top + element.height) / 5);
				if (left < 0)
					left = 0;
				if (top < 0)
					top = 0;
				if (right > thumbWidth)
					right = thumbWidth;
				if (bottom > thumbHeight)
					bottom = thumbHeight;

				Bitmap myImg;
				if (page.fromStorage) {
					// retried once when the first decode runs out of memory
					try {
						if (page.photos.get(photoIndex) != null) {
							Bitmap photoBitmap = ImageUtils.loadThumbnail(200, ((PhotoItem3) page.photos.get(photoIndex)).photoPath, photoName);
							drawable = new BitmapDrawable(getResources(), photoBitmap);
						}
					}
					catch (OutOfMemoryError e) {
						if (page.photos.get(photoIndex) != null) {
							Bitmap photoBitmap = ImageUtils.loadThumbnail(200, ((PhotoItem3) page.photos.get(photoIndex)).photoPath, photoName);
							drawable = new BitmapDrawable(getResources(), photoBitmap);
						}
					}
					// For a null photo this is the holder bitmap, which is drawn uncropped and
					// without a border.
					myImg = ((BitmapDrawable) drawable).getBitmap();

					if (page.photos.get(photoIndex) != null && myImg != null) {

						// Center-crops the photo to the slot's aspect ratio. Example: a 200x100
						// photo in a 60x40 slot gives ratio1 2.5 and ratio2 about 3.33. Since
						// ratio2 is larger, width 2.5*60 = 150 is kept, starting at x (200-150)/2
						// = 25, at full height.
						float ratio1 = myImg.getHeight() / (float) (bottom - top);
						float ratio2 = myImg.getWidth() / (float) (right - left);

						if (ratio2 > ratio1) {

							int diff = (int) ((myImg.getWidth() - ratio1 * (right - left)) / 2.0F);
							myImg = Bitmap.createBitmap(myImg, diff, 0, (int) (ratio1 * (right - left)), myImg.getHeight());

							drawable = new BitmapDrawable(myImg);
						}
						else {
							int diff = (int) ((myImg.getHeight() - ratio2 * (bottom - top)) / 2.0F);
							myImg = Bitmap.createBitmap(myImg, 0, diff, myImg.getWidth(), (int) (ratio2 * (bottom - top)));
							drawable = new BitmapDrawable(myImg);

						}

						// A color index of -1 or below means no border; otherwise
						// `IxriTraCache.colors` supplies the fill.
						if (page.borderColorIndex > -1) {

							Paint bgPaint = new Paint();
							Rect sampleRect = new Rect(left, top, right, bottom);
							bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);

							bgPaint.setStrokeWidth(2);
							bgPaint.setColor(IxriTraCache.colors[page.borderColorIndex]);
							if (((PhotoItem3) page.photos.get(photoIndex)).shape == 1) {
								RectF sampleRF = new RectF(sampleRect);
								canvas.drawOval(sampleRF, bgPaint);
							}
							else {
								canvas.drawRect(sampleRect, bgPaint);
							}
							// The slot shrinks by one pixel per side after filling it with the
							// border color, so the photo drawn later leaves a one-pixel ring of
							// that color showing.
							left = left + 1;
							top = top + 1;
							right = right - 1;
							bottom = bottom - 1;

						}

					}
				}
				else {

					// Only the slot's height-to-width ratio is passed to the cropped loader here;
					// unlike the storage branch, no crop is done in this method and no border is
					// drawn.
					float ratio = element.height / element.width;
					// retried once when the first decode runs out of memory
					try {
						if (page.photos.get(photoIndex) != null) {
							Bitmap photoBitmap = ImageUtils.loadCroppedThumbnail(photoName, 200, ((PhotoItem3) page.photos.get(photoIndex)).photoPath, 1f, ratio);
							drawable = new BitmapDrawable(getResources(), photoBitmap);
						}

					}
					catch (OutOfMemoryError e) {
						if (page.photos.get(photoIndex) != null) {
							Bitmap photoBitmap = ImageUtils.loadCroppedThumbnail(photoName, 200, ((PhotoItem3) page.photos.get(photoIndex)).photoPath, 1f, ratio);
							drawable = new BitmapDrawable(getResources(), photoBitmap);
						}
					}
					myImg = ((BitmapDrawable) drawable).getBitmap();
				}
				if (myImg != null) {
					// Shape 1 picks the circle mask; any other shape, or a null photo, picks the
					// square mask. The mask is stretched onto a new bitmap of the photo's exact
					// size so the two line up pixel for pixel.
					Bitmap bImg = ((BitmapDrawable) getResources().getDrawable(
							page.photos.get(photoIndex) != null && ((PhotoItem3) page.photos.get(photoIndex)).shape == 1 ? R.drawable.circle_mask : R.drawable.square_mask)).getBitmap();

					Bitmap result = Bitmap.createBitmap(
							myImg.getWidth(), myImg.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas tempCanvas = new Canvas(result);

					Rect rect1 = new Rect(0, 0, bImg.getWidth(), bImg.getHeight());
					Rect rect2 = new Rect(0, 0, myImg.getWidth(), myImg.getHeight());

					tempCanvas.drawBitmap(bImg, rect1, rect2, null);
					bImg = result;

					// 그려질 비트맵
					Bitmap masked = Bitmap.createBitmap(myImg.getWidth(), myImg.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(masked);

					Matrix m = new Matrix();
					// 마스크와 곂쳐질 이미지를 그리기 위한 페인트
					Paint p = new Paint();
					p.setAntiAlias(true);
					p.setFilterBitmap(true);
					p.setDither(true);
					p.setSubpixelText(true);
					// With DST_IN, drawing the mask keeps the photo's pixels only where the mask
					// is opaque, so a circle mask leaves a round photo on a clear background.
					p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

					// 투명 바탕을 설정
					c.drawColor(0, PorterDuff.Mode.CLEAR);
					// 이미지를 그림
					c.drawBitmap(myImg, m, null);
					// 마스크를 그림
					c.drawBitmap(bImg, 0, 0, p);
					drawable = new BitmapDrawable(masked);

					// The masked bitmap is scaled into the possibly border-shrunk slot; once
					// drawn, it can be recycled.
					drawable.setBounds(left, top, right, bottom);
					drawable.draw(canvas);
					masked.recycle();
				}
				photoIndex++;
			}

			// draw iconItem
			for (IconItem2 icon : (ArrayList<IconItem2>) page.iconItems) {
				// Each icon has its own try, so an icon that fails to load is logged and skipped
				// without stopping the rest of the page.
				try {
					int left = (int) (icon.x / 5);
					int right = (int) ((icon.x + icon.width) / 5);
					int top = (int) (icon.y / 5);
					int bottom = (int) ((icon.y + icon.height) / 5);
					BitmapDrawable iconDr = null;

					// One fixed file name, and every icon on a type-1 page, load from the assets
					// `background/` folder; other icons load from storage.
					if (icon.fileName.equals("ico_01_107.png") || page.type == 1) {
						AssetManager assetManager = getAssets();
						iconDr =
								new BitmapDrawable(
										new BufferedInputStream(assetManager.open("background/" + icon.fileName)));

					}
					else {
						try {
							String imgNamez = PathConstants.BASE_PATH + "background/" + icon.fileName;
							iconDr = new BitmapDrawable(
									new FileInputStream(imgNamez));
						}
						catch (FileNotFoundException e) {
							// When the icon file is missing, an `ImageLoadTask` built from the
							// page's remote URL and local name is run, then the same path is
							// opened again; a second failure falls to the outer catch.
							ImageLoadTask iconTask = new ImageLoadTask(this, page.remoteUrl, page.getLocalName());
							iconTask.load();
							String saveFileName = PathConstants.BASE_PATH + "background/" + icon.fileName;
							iconDr = new BitmapDrawable(new FileInputStream(saveFileName));
						}
						catch (OutOfMemoryError oom) {
							oom.printStackTrace();
						}

					}
					// The icon is first scaled to its full-page size, then drawn into a
					// one-fifth-size box, so the canvas scales it down again.
					Bitmap iconBmp =
							Bitmap.createBitmap(
									iconDr.getBitmap());
					Bitmap iconBitmap = Bitmap.createScaledBitmap(iconBmp, (int) (icon.width), (int) (icon.height), true);

					iconDr = new BitmapDrawable(iconBitmap);
					iconDr.setBounds(left, top, right, bottom);
					iconDr.draw(canvas);
				}
				catch (Exception e) {
					Log.e("Load icon error", "s_" + icon.fileName);
					e.printStackTrace();
				}
			}

			for (TextItem2 textItem : (ArrayList<TextItem2>) page.textItems) {
				// Text kinds 10, 3 and 4 are left out when the page's layout mode is 0 or when the
				// book has `showText` off; all other kinds are always drawn.
				if (textItem.kind == 10 || textItem.kind == 3 || textItem.kind == 4) {
					if (page.layoutMode == 0) {

						continue;

					}
					if (!ixriTra.showText) {
						continue;
					}

				}

				float width = textItem.width;
				float height = textItem.height;
				float x = textItem.left;
				float y = textItem.top;
				String cover_text = textItem.text;
				int text_size = textItem.fontSize;
				int red = textItem.red;
				int green = textItem.green;
				int blue = textItem.blue;
				String typeface = textItem.fontName;
				Paint.Align align = textItem.align;

				// Text types 5 and 6 take the book title, 7 the maker, and 8 today's formatted
				// date. The value is also written back into the item, so the page model holds the
				// shown text.
				if (textItem.textType == 5
						|| textItem.textType == 6) {
					cover_text = ixriTra.title;
					textItem.text = cover_text;
				}
				else if (textItem.textType == 7) {
					cover_text = ixriTra.maker;
					textItem.text = cover_text;
					Log.w("PBPageManage", "GlobalConst.TEXT_TYPE_AUTHOR" + textItem.text);
				}
				else if (textItem.textType == 8) {
					cover_text = BookUtils.formatDate(new Date());
					textItem.text = cover_text;
				}

				// The text is rendered to a bitmap at full page scale with the item's width as the
				// wrap width; the bitmap is later scaled by one fifth through the drawable bounds.
				int color = Color.rgb(red, green, blue);
				Bitmap src = BookUtils.renderText(this,
						BookUtils.createTextStyle(this, cover_text, typeface, color, text_size, (float) width, align),
						typeface, color, text_size, width, align);

				float fix_y_position = 0;
				// The 18-pixel offset for "middle" is added after the divide by 5, so it is in
				// thumbnail pixels.
				if (textItem.verticalAlign.equals("middle")) {
					fix_y_position = 18;
				}
				else if (textItem.verticalAlign.equals("bottom")) {
					fix_y_position = 0;
				}
				Bitmap dr1;
				// content type 6 is drawn rotated by 90 degrees
				if (textItem.textType == 6) {

					Matrix matrix = new Matrix();
					matrix.postRotate(90);
					dr1 = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
					src.recycle();
				}
				else {

					dr1 = src;
				}
				Drawable txt;
				// Unrotated text uses the rendered bitmap's own height, not the item's stored
				// height, for its bottom edge.
				if (textItem.textType != 6) {
					txt = new BitmapDrawable(dr1);
					txt.setBounds((int) (x / 5), (int) (y / 5 + fix_y_position), (int) (width / 5 + x / 5), (int) (y / 5
							+ dr1.getHeight() / 5 + fix_y_position));
				}
				else {
					txt = new BitmapDrawable(dr1);
					// The rotated box keeps the item's center and swaps width and height. Example:
					// x 100, y 50, width 200, height 40 gives bounds 36, -6, 44, 34.
					txt.setBounds((int) ((x + width / 2.0F - height / 2.0F) / 5), (int) ((y + height / 2.0F
							- width / 2.0F) / 5), (int) (x + width / 2.0F + height / 2.0F) / 5, (int) (y + height / 2.0F
							+ width / 2.0F) / 5);
				}
				txt.draw(canvas);
				// `dr1` was already drawn, so recycling it is safe here; for type 6 the unrotated
				// source was recycled earlier.
				dr1.recycle();

			}

			Bitmap txt;
			int d1, d2;
			// Any side other than 1 draws the right button, centered and at its own width, over
			// the full height. Example: a 200-wide thumbnail with a 40-wide button covers x 80 to
			// 120.
			if (page.pageSide != 1) {

				txt = rightBitmap;
				d1 = (int) (bmp.getWidth() / 2.0F - txt.getWidth() / 2.0F);
				d2 = (int) (txt.getWidth() / 2.0F + bmp.getWidth() / 2.0F);

			}
			else {
				txt = leftBitmap;
				// For side 1, the left edge is half the width minus the button width divided by a
				// per-size factor: 5 for cover sizes 1, 2, 7 and others, 4 for 3, 5, 8 and 9, 7
				// for 4 and 6. The same factor is passed to `ViewUtils.scaleFor` for the right
				// edge.
				switch (ixriTra.coverSize) {

				case 1:
					d1 = (int) (bmp.getWidth() / 2.0F - txt.getWidth() / 5.0F);
					d2 = (int) ViewUtils.scaleFor(txt.getWidth(), 5.0f, 3.0f, bmp.getWidth() / 2.0F);
					break;
				case 2:
					d1 = (int) (bmp.getWidth() / 2.0F - txt.getWidth() / 5.0F);
					d2 = (int) ViewUtils.scaleFor(txt.getWidth(), 5.0f, 3.0f, bmp.getWidth() / 2.0F);
					break;
				case 3:
					d1 = (int) (bmp.getWidth() / 2.0F - txt.getWidth() / 4.0F);
					d2 = (int) ViewUtils.scaleFor(txt.getWidth(), 4.0f, 3.0f, bmp.getWidth() / 2.0F);
					break;
				case 4:
					d1 = (int) (bmp.getWidth() / 2.0F - txt.getWidth() / 7.0F);
					d2 = (int) ViewUtils.scaleFor(txt.getWidth(), 7.0f, 3.0f, bmp.getWidth() / 2.0F);
					break;
				case 5:
					d1 = (int) (bmp.getWidth() / 2.0F - txt.getWidth() / 4.0F);
					d2 = (int) ViewUtils.scaleFor(txt.getWidth(), 4.0f, 3.0f, bmp.getWidth() / 2.0F);
					break;
				case 6:
					d1 = (int) (bmp.getWidth() / 2.0F - txt.getWidth() / 7.0F);
					d2 = (int) ViewUtils.scaleFor(txt.getWidth(), 7.0f, 3.0f, bmp.getWidth() / 2.0F);
					break;
				case 7:
					d1 = (int) (bmp.getWidth() / 2.0F - txt.getWidth() / 5.0F);
					d2 = (int) ViewUtils.scaleFor(txt.getWidth(), 5.0f, 3.0f, bmp.getWidth() / 2.0F);
					break;
				case 8:
					d1 = (int) (bmp.getWidth() / 2.0F - txt.getWidth() / 4.0F);
					d2 = (int) ViewUtils.scaleFor(txt.getWidth(), 4.0f, 3.0f, bmp.getWidth() / 2.0F);
					break;
				case 9:
					d1 = (int) (bmp.getWidth() / 2.0F - txt.getWidth() / 4.0F);
					d2 = (int) ViewUtils.scaleFor(txt.getWidth(), 4.0f, 3.0f, bmp.getWidth() / 2.0F);
					break;

				default:
					d1 = (int) (bmp.getWidth() / 2.0F - txt.getWidth() / 5.0F);
					d2 = (int) ViewUtils.scaleFor(txt.getWidth(), 5.0f, 3.0f, bmp.getWidth() / 2.0F);
					break;
				}

			}
			Drawable buttonDr = new BitmapDrawable(txt);
			buttonDr.setBounds(d1, 0, d2, bmp.getHeight());
			buttonDr.draw(canvas);
			// The output is one quarter taller than the thumbnail. Example: height 160 gives 200,
			// with a light band from 160 to 180 and a darker band inset by 5 pixels from 180 to
			// 200.
			Bitmap altered = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight()
					+ bmp.getHeight() / 4, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(altered);
			Drawable b = new BitmapDrawable(bmp);
			b.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
			b.draw(canvas);
			Rect dstRect = new Rect(0, bmp.getHeight(), bmp.getWidth(), bmp
					.getHeight()
					+ (bmp.getHeight() / 8));

			Paint bgPaint = new Paint();
			bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			bgPaint.setColor(Color.rgb(221, 221, 221));
			canvas.drawRect(dstRect, bgPaint);

			dstRect = new Rect(5, bmp.getHeight()
					+ (bmp.getHeight() / 8), bmp.getWidth() - 5, bmp
					.getHeight()
					+ (bmp.getHeight() / 4));

			bgPaint = new Paint();
			bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			bgPaint.setColor(Color.rgb(171, 171, 171));
			canvas.drawRect(dstRect, bgPaint);

			// The caption baseline is 4 pixels above the bottom of the darker band. Index 0 and
			// index 1 get fixed labels, and so does the last index of `IxriTraCurlActivity.pages`;
			// the index-1 check comes first.
			if (index == 0) {
				canvas.drawText("커버", bmp.getWidth() / 2, bmp.getHeight()
						+ bmp.getHeight() / 4 - 4, paint);
			}
			else if (index == 1) {
				canvas.drawText("프롤로그", bmp.getWidth() / 2, bmp.getHeight()
						+ bmp.getHeight() / 4 - 4, paint);
			}

			else if (index == IxriTraCurlActivity.pages.size() - 1) {
				canvas.drawText("에필로그", bmp.getWidth() / 2, bmp.getHeight()
						+ bmp.getHeight() / 4 - 4, paint);

			}
			else {
				// A spread shows two page numbers. Example: index 3 gives h 4, labels "03" and
				// "04", drawn at one quarter and three quarters of the width.
				int h = (index - 1) * 2;

				String h1 = String.format("%02d", h - 1);
				String h2 = String.format("%02d", h);
				canvas
						.drawText(h1, bmp.getWidth() / 4,
								bmp.getHeight() + bmp.getHeight() / 4 - 4, paint);
				canvas
						.drawText(h2, (bmp.getWidth() / 4) * 3,
								bmp.getHeight() + bmp.getHeight() / 4 - 4, paint);

			}
			// `bmp` was already drawn into `altered`, so only the captioned bitmap is handed back.
			bmp.recycle();
			return altered;
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after an `IOException`: the thumbnail is returned as drawn so far, with no
		// caption strip.
		return bmp;

	}

}
