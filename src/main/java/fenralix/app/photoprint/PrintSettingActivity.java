/*
 * Runs the print-settings screen: it takes a PrintItem from the intent or, when opened from the
 * cart, from the static cachedPrintInfo, removes photos whose files fail FileUtils.isValidFile and
 * saves the cart when any were removed. SettingItemAdapter binds one row per PhotoItem, wiring
 * listener objects that hold the adapter, position and view holder and reach back into printInfo,
 * suppressClick and startLoadTask. Thumbnails load through ImageLoadTask, and startLoadTask
 * cancels earlier tasks on the same ImageView so a reused row ends with its latest image. Dialog
 * outcomes are mostly routed to PrintSettingDismissListener with a mode number.
 */
package fenralix.app.photoprint;

import app.content.BookUtils;
import app.content.GuideStepListener;
import app.model.PhotoItem;
import app.model.PrintItem;
import app.ixritra.db.CartStore;
import app.upload.ConfirmDialog;
import app.upload.MessageDialog2;
import app.upload.FaceCheckDialog;
import app.upload.FaceCheckResultDialog;
import app.upload.NoticeDialog;
import fileutils.FileUtils;
import listener.DialogButtonListener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.fourcut.FourcutTask;
import fenralix.app.newcalendar.CalendarPopupDialog;

public class PrintSettingActivity extends PrintBaseActivity implements
		View.OnClickListener, GuideStepListener {

	/**
	 * onCreate reads this only when the screen was opened with the fromcart extra.
	 */
	public static PrintItem cachedPrintInfo;
	public PrintItem printInfo;
	public Boolean fromCart;
	public ListView listView;
	public FaceCheckDialog faceCheckDialog;
	public CalendarPopupDialog guideDialog;
	public final Handler handler = new Handler(new PrintSettingHandlerCallback(this, 0));
	/**
	 * Each ImageLoadTask started through startLoadTask, kept so that a later task for the same
	 * ImageView can cancel it.
	 */
	public final ArrayList loadTasks = new ArrayList<>();
	public int pageCount = 0;
	public final int maxCount = 5;
	public View focusedView = null;
	/**
	 * When true, the next click on a copy-count button only resets this flag instead of changing
	 * the count.
	 */
	public boolean suppressClick = false;
	/**
	 * One instance serves the plus and minus buttons of every row; getView tags each of those
	 * buttons with its row's count TextView.
	 */
	public final TapCountTouchListener touchListener = new TapCountTouchListener(this, 1);

	public static void showFaceCheckResult(PrintSettingActivity activity) {
		FaceCheckResultDialog dialog = new FaceCheckResultDialog(activity, activity.printInfo);
		// The result dialog's page is 1-based, so selectedIndex 0 shows as page 1.
		dialog.page = activity.selectedIndex + 1;
		dialog.setOnDismissListener(new PrintSettingDismissListener(activity, 0));
		dialog.show();
	}

	public static void confirmCountChange(PrintSettingActivity activity, int position, int count, TextView countView) {
		// The count gets grouping separators, so 1200 appears as 1,200.
		String message = String.format("%,d장으로 변경하시겠습니까?", Integer.valueOf(count));
		Dialog dialog = new MessageDialog2(activity, message);
		// Position, count and count view travel to CountChangeDismissListener, which runs when the
		// message dialog is dismissed.
		dialog.setOnDismissListener(new CountChangeDismissListener(activity, position, count, countView));
		dialog.show();
	}

	/* 같은 ImageView를 대상으로 하는 이전 로딩 작업을 취소하고 새 작업을 시작 */
	public static void startLoadTask(PrintSettingActivity activity, ImageLoadTask task) {
		ArrayList tasks = activity.loadTasks;
		// Tasks are matched by equals on their ImageView; each match gets its cancelled flag set
		// and cancel(true), which may interrupt its work.
		for (ImageLoadTask running : (ArrayList<ImageLoadTask>) tasks) {
			if (running.imageView.equals(task.imageView)) {
				running.cancelled = Boolean.TRUE;
				running.cancel(true);
			}
		}
		// The new task is executed before it is added, so the loop above never cancels it.
		task.execute(new Void[0]);
		tasks.add(task);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_select_photo);
		Intent intent = this.getIntent();
		fromCart = intent.getBooleanExtra("fromcart", false);
		if (fromCart) {
			// If it is opened from the cart with no cached order, printInfo stays null and the
			// screen closes before the file check below.
			if (cachedPrintInfo != null) {
				printInfo = cachedPrintInfo;
			}
		} else {
			// Otherwise the order arrives serialized under the PRINT_INFO extra, the same key
			// onClick uses to pass it on.
			printInfo = (PrintItem) intent.getSerializableExtra("PRINT_INFO");
		}
		Log.e("TEST", "Info=" + printInfo +"\t Cart="+fromCart);
		// Without an order the screen closes at once, and the return keeps the rest of onCreate
		// from running.
		if (printInfo == null) {
			finish();
			return;
		}
		
		/*삭제된 파일 없는지 검사 후 CART DB 업데이트*/
		CartStore db = new CartStore(this);
		db.openDatabase();
		boolean isUpdated = false;
		int deleteCount = 0;
		try {
			// The list is walked backward so removing index i leaves the indices still to visit
			// unchanged; an item with a null path or a file FileUtils.isValidFile rejects is
			// removed and counted.
			for (int i = printInfo.itemList.size() - 1; i >= 0; i--) {
				PhotoItem item = (PhotoItem) printInfo.itemList.get(i);
				File file = item.path == null ? null : new File(item.path);
				if (file == null || !FileUtils.isValidFile(file)) {
					printInfo.itemList.remove(i);
					deleteCount++;
					isUpdated = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The cart is rewritten and the user told how many photos went only when at least one was
		// removed; the database is closed either way.
		if (isUpdated) {
			db.saveCart(printInfo, null);
			showMessage("원본 파일이 이동/수정/삭제된 파일은 인화하실 수 없으며 목록에서 자동 삭제 되었습니다" +
					"\n\n삭제 사진 " + deleteCount + "장");
		}
		db.closeDatabase();
		
		try {
			// Each remaining item gets a new freeze array from createFreezeArray; an exception
			// ends the loop silently.
			for (int i = printInfo.itemList.size() - 1; i >= 0; i--) {
				PhotoItem item = (PhotoItem) printInfo.itemList.get(i);
				item.ArrayFreeze = item.createFreezeArray();
			}
		} catch (Exception e) { }
		
		findViewById(R.id.cart_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.cart_btn).setOnClickListener(this);
		findViewById(R.id.preview_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.preview_btn).setOnClickListener(this);
		findViewById(R.id.clear_btn).setOnClickListener(this);
		findViewById(R.id.next_btn).setOnClickListener(this);
		findViewById(R.id.title_btn).setOnClickListener(this);
		
		// The guide shows until the preference is cleared; the list loading through FourcutTask
		// starts only when no guide is shown.
		boolean mGuideDialog = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("fenralix_photoprint_guide", true);
		if (mGuideDialog) {
			CalendarPopupDialog popup = new CalendarPopupDialog(this);
			popup.popupType = 0;
			popup.context = this;
			guideDialog = popup;
			popup.setOnDismissListener(new PrintSettingDismissListener(this, 2));
			guideDialog.show();
		} else {
			new FourcutTask(this, 29).execute();
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Emptying the bundle after super has filled it leaves nothing saved, so a recreated
		// activity rebuilds from its intent or cachedPrintInfo in onCreate.
		outState.clear();
	}

	@Override
	public final void onTrimMemory(int level) {
		// Saving happens only when the UI becomes hidden and the edit_auto_save_check preference,
		// on by default, is set; the loading dialog is shown first, then SaveInfoRunnable in mode
		// 1 receives the current printInfo.
		if (TRIM_MEMORY_UI_HIDDEN == level && getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("edit_auto_save_check", true)) {
			final PrintItem info = printInfo;
			showLoadingDialog();
			runOnUiThread(new SaveInfoRunnable(this, info, 1));
		}
	}

	@Override
	public final void onBackPressed() {
		// From the cart, back returns straight to CartActivity; otherwise a confirm dialog asks
		// first and PrintSettingDismissListener mode 1 acts on the answer.
		if (fromCart) {
			Intent intent = new Intent(this, CartActivity.class);
			overridePendingTransition(0, 0);
			startActivity(intent);
			finish();
		} else {
			final ConfirmDialog dialog = new ConfirmDialog(this, "편집을 취소하고\n메인화면으로 이동하시겠습니까?", "예", "아니오");
			dialog.show();
			dialog.setOnDismissListener(new PrintSettingDismissListener(this, 1));
		}
	}

	@Override
	public void onClick(View v) {
		int buttonId = v.getId();
		if (buttonId == R.id.next_btn) {
			// An empty list blocks the next step; otherwise the order and the fromcart flag go to
			// PrintOption2Activity and this screen finishes.
			if (printInfo.itemList.size() < 1) {
				return;
			}
			Intent intent = new Intent(PrintSettingActivity.this, PrintOption2Activity.class);
			intent.putExtra("PRINT_INFO", printInfo);
			intent.putExtra("fromcart", fromCart);
			overridePendingTransition(0, 0);
			startActivity(intent);
			finish();
		} else if(buttonId == R.id.clear_btn) {
			// The delete-all confirmation appears only for a non-empty list; its positive button
			// is PrintDialogClickListener in mode 2.
			if (printInfo.itemList != null && printInfo.itemList.size() >= 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("전체사진을 삭제하시겠습니까?").setCancelable(false)
						.setPositiveButton("확인", new PrintDialogClickListener(this, 2))
						.setNegativeButton("취소", new DialogButtonListener(12));
				AlertDialog dlg = builder.create();
				dlg.show();
			}
		} else if (buttonId == R.id.cart_btn) {
			// Both paths show the same kind of confirm dialog; only the message and the dismiss
			// mode differ, 3 from the cart and 4 otherwise.
			if (fromCart) {
				Dialog dialog = new ConfirmDialog(PrintSettingActivity.this,
						"편집을 취소하고 장바구니로 이동하시겠습니까?\n수정된 내용을 적용하려면 -> 키를 눌러 장바구니에 저장해야 합니다.\n", "이동","취소");
				dialog.show();
				dialog.setOnDismissListener(new PrintSettingDismissListener(this, 3));
			} else {
				Dialog dialog = new ConfirmDialog(PrintSettingActivity.this,
						"편집을 취소하고 메뉴로 이동하시겠습니까?\n수정된 내용을 적용하려면 -> 키를 눌러 장바구니에 저장해야 합니다.\n", "이동","취소");
				dialog.show();
				dialog.setOnDismissListener(new PrintSettingDismissListener(this, 4));
			}
		} else if (buttonId == R.id.title_btn) {
			Dialog dialog = new NoticeDialog(this);
			dialog.setOnDismissListener(new PrintSettingDismissListener(this, 5));
			dialog.show();
		} else if(buttonId == R.id.preview_btn) {
			SharedPreferences sharedPref = this.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
			// With the photoprint_face_check preference off (it defaults to on) the price step
			// runs at once; otherwise an order already marked isSelected shows its result, and any
			// other opens FaceCheckDialog, kept in faceCheckDialog so onStepChanged can drive it.
			boolean check = sharedPref.getBoolean("photoprint_face_check", true);
			if(!check) {
				PrintItem info = printInfo;
				showPriceThen(info);
			} else {
				if(printInfo.isSelected){
					Dialog dialog = new FaceCheckResultDialog(PrintSettingActivity.this, printInfo);
					dialog.setOnDismissListener(new PrintSettingDismissListener(this, 6));
					dialog.show();
				} else {
					faceCheckDialog = new FaceCheckDialog(PrintSettingActivity.this);
					faceCheckDialog.setOnDismissListener(new PrintSettingDismissListener(this, 7));
					faceCheckDialog.show();
				}
			}
		}
	}
	
	/**
	 * Every listener it creates gets this adapter, so activity below is how they reach printInfo,
	 * suppressClick and startLoadTask.
	 */
	public class SettingItemAdapter extends BaseAdapter {
		DecimalFormat commaFormatter = new DecimalFormat("#,##0");
		// enclosing activity, read by the item click listeners
		final PrintSettingActivity activity = PrintSettingActivity.this;

		@Override
		public int getCount() {
			// A missing order or item list yields zero rows instead of failing.
			return (printInfo != null && printInfo.itemList != null) ? printInfo.itemList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the PhotoItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.e("TEST", "getView");
			SettingItemViewHolder hv;
			// A new row inflates the layout and caches its views in a SettingItemViewHolder stored
			// as the view's tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.view_setting_item, null);
				hv = new SettingItemViewHolder();
				hv.image1 = (ImageView) convertView.findViewById(R.id.image1);
				hv.image2 = (ImageView) convertView.findViewById(R.id.image2);
				ImageView imageFrame = (ImageView) convertView.findViewById(R.id.image_frame);
				hv.text1 = (TextView) convertView.findViewById(R.id.text1);
				hv.text2 = (TextView) convertView.findViewById(R.id.text2);
				hv.text3 = (TextView) convertView.findViewById(R.id.text3);
				hv.layoutContainer = (LinearLayout) convertView.findViewById(R.id.container);
				// The arrow ids cross over: arrow1 is button2 (minus), arrow2 is button1 (plus),
				// arrow3 is button4 (size up) and arrow4 is button3 (size down), as the listeners
				// set below show.
				hv.button2 = (Button) convertView.findViewById(R.id.arrow1);
				hv.button1 = (Button) convertView.findViewById(R.id.arrow2);
				hv.button4 = (Button) convertView.findViewById(R.id.arrow3);
				hv.button3 = (Button) convertView.findViewById(R.id.arrow4);
				LinearLayout layoutContainer1 = (LinearLayout) convertView.findViewById(R.id.layout1);
				hv.layout2 = (RelativeLayout) convertView.findViewById(R.id.layout2);
				hv.layout3 = (RelativeLayout) convertView.findViewById(R.id.layout3);
				hv.layout1 = (RelativeLayout) convertView.findViewById(R.id.layoutMain);
				hv.layoutRoot = (RelativeLayout) convertView.findViewById(R.id.layoutRoot);
				TextView tvShootDate = (TextView) convertView.findViewById(R.id.tv_shoot_date);
				hv.image4 = (ImageView) convertView.findViewById(R.id.image4);
				hv.layout4 = (RelativeLayout) convertView.findViewById(R.id.layout4);
				hv.image3 = (ImageView) convertView.findViewById(R.id.image3);
				hv.text4 = (TextView) convertView.findViewById(R.id.text4);
				convertView.setTag(hv);
			} else {
				// A reused row still holds the previous item's bitmap, which is recycled here
				// before the new load; failures are only logged.
				hv = (SettingItemViewHolder) convertView.getTag();
				Drawable drawable = hv.image1.getDrawable();
				if (drawable != null && drawable instanceof BitmapDrawable) {
					try {
						final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
						if (bitmap != null) {
							bitmap.recycle();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			PhotoItem photoItem = (PhotoItem) printInfo.itemList.get(position);
			String fileSize = BookUtils.getSizeName(photoItem.printSize);
			hv.text2.setText(fileSize);
			// Print width and height are derived from printSize each time the row is bound.
			photoItem.printWidth = BookUtils.getSizeWidth(photoItem.printSize);
			photoItem.printHeight = BookUtils.getSizeHeight(photoItem.printSize);
			try {
				// The image is cleared first so the recycled bitmap is not drawn while the new
				// task, which replaces any pending one for this ImageView, runs.
				hv.image1.setImageBitmap(null);
				ImageLoadTask task = new ImageLoadTask(PrintSettingActivity.this);
				task.imageView = hv.image1;
				task.item = photoItem;
				startLoadTask(PrintSettingActivity.this, task);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Listeners are created anew on each bind because a reused row may now stand for a
			// different position.
			hv.layoutContainer.setOnClickListener(new ItemInfoClickListener(this, position, hv));
			hv.button4.setOnClickListener(new SizeIncreaseClickListener(this, position, hv));
			hv.button3.setOnClickListener(new SizeDecreaseClickListener(this, position, hv));
			hv.text1.setText(String.valueOf(photoItem.quantity));
			hv.button1.setOnClickListener(new CopyCountIncrementListener(this, position, hv));
			hv.button2.setOnClickListener(new CopyCountDecrementListener(this, position, hv));
			// The count TextView is tagged with the position and both count buttons with that
			// TextView, for use by the shared touchListener.
			hv.text1.setTag(position);
			hv.button1.setTag(hv.text1);
			hv.button1.setOnTouchListener(touchListener);
			hv.button2.setTag(hv.text1);
			hv.button2.setOnTouchListener(touchListener);
			// Crop type 1 shows the fill icon and any other value the fit icon, the same choice
			// FitModeSelectListener makes.
			if (photoItem.cropType == 1) {
				hv.image2.setImageResource(R.drawable.fill_image_button);
				hv.text3.setText("인화지맞춤");
			} else {
				hv.image2.setImageResource(R.drawable.fit_image_button);
				hv.text3.setText("이미지맞춤");
			}
			hv.layout3.setOnClickListener(new FitModeDialogListener(this, position, hv));
			// Border flag 1 shows the bordered icon and any other value the borderless one, as in
			// BorderOptionSelectListener.
			if (photoItem.borderFlag == 1) {
				hv.image3.setImageResource(R.drawable.border_image_button);
				hv.text4.setText("테두리있음");
			} else {
				hv.image3.setImageResource(R.drawable.border_image_button2);
				hv.text4.setText("테두리없음");
			}
			hv.layout4.setOnClickListener(new SettingItemClickListener(this, position, hv));

			hv.layout2.setOnClickListener(new DeleteItemClickListener(this, position));
			hv.layout1.setOnClickListener(new OpenPrintOption1Listener(this, position));
			if (photoItem.shootDate == 1) {
				hv.image4.setImageResource(R.drawable.shoot_date_button);
			} else {
				hv.image4.setImageResource(R.drawable.shoot_date_button2);
			}
			hv.layoutRoot.setOnClickListener(new ShootDateClickListener(this, position, hv));
			return convertView;
		}
	}

	@Override
	public final void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
		// Only an OK result for request 30 is handled: the returned order replaces printInfo, each
		// item gets a new freeze array and the order's priceLevel, and FourcutTask runs again as
		// in onCreate.
		if (aResultCode == RESULT_OK) {
			if (aRequestCode == 30) {
				PrintItem currentPrintInfo = (PrintItem) aData.getSerializableExtra("PRINT_INFO");
				printInfo = currentPrintInfo;
				for (int i = currentPrintInfo.itemList.size() - 1; i >= 0; i--) {
					((PhotoItem) printInfo.itemList.get(i)).ArrayFreeze = ((PhotoItem) printInfo.itemList
							.get(i)).createFreezeArray();
					((PhotoItem) printInfo.itemList.get(i)).priceLevel = currentPrintInfo.priceLevel;
				}
				new FourcutTask(this, 29).execute();
			}
		}
	}

	@Override
	public final void onStepChanged(int step) {
		// An existing face check dialog takes every step; only without one does the guide react,
		// with step 0 turning square off and square_story on, any other step the reverse, each
		// with its own button text.
		if (faceCheckDialog != null) {
			faceCheckDialog.setStep(step);
		} else if (guideDialog != null) {
			guideDialog.popupType = step;

			if (step == 0) {
				((ImageView) guideDialog.findViewById(R.id.square)).setImageResource(R.drawable.circle_off);
				((ImageView) guideDialog.findViewById(R.id.square_story)).setImageResource(R.drawable.circle_on);
				((TextView) guideDialog.findViewById(R.id.next_Close)).setText("다음");
			} else {
				((ImageView) guideDialog.findViewById(R.id.square)).setImageResource(R.drawable.circle_on);
				((ImageView) guideDialog.findViewById(R.id.square_story)).setImageResource(R.drawable.circle_off);
				((TextView) guideDialog.findViewById(R.id.next_Close)).setText("닫기");
			}
		}
	}
}
