/*
 * Lets the user pick a phone case type, model size and design, then sends them on to photo
 * selection. Case data is loaded in the background into two parallel sets of lists: one for
 * caseType 1 (phone) and one for caseType 2 (tough). The shared fields caseType, sizeIndex and
 * designIndex choose which lists every other method reads. selectSize rebuilds the design labels
 * and the gallery for the current size. Photo selection is started with request code 10, and a
 * successful result opens the photo-setting screen with the chosen size and design ids.
 */
package fenralix.app.phonecase;

import app.model.CasePhotoSet;
import app.model.CaseSize;
import app.model.CaseDesign;
import model.SelectionStore;

import callbacks.ActivityCallback;

import app.instagram.LoadCaseDataTask;

import listeners3.DialogSelectListener;
import views.GalleryItemSelectListener;
import listeners3.ImageSample;

import loaders.CaseDataLoader;

import app.content.PathConstants;
import app.content.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import fenralix.app.utils.OneFlingGallery;

public class PhoneCaseSelectActivity extends FenralixBaseActivity implements
		View.OnClickListener {

	public static final int DEFAULT_TYPE = 0;
	public TextView sizeLabel;
	public TextView designLabel;
	public OneFlingGallery gallery;
	public String[] phoneSizeNames;
	public String[] toughSizeNames;
	public String[] phoneDesignNames;
	public String[] toughDesignNames;

	public PhoneCaseSampleImageAdapter sampleAdapter;

	/**
	 * Starts at 1 and is overwritten in onCreate by the "caseType" intent extra, with 1 as the
	 * default.
	 */
	public int caseType = 1;

	public final ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * sizeIndex and designIndex index into whichever size and design lists caseType selects, so
	 * they must be remapped when the type changes.
	 */
	public int sizeIndex = 0;
	public int designIndex = 0;

	public final ArrayList<CaseSize> phoneSizes = new ArrayList<CaseSize>();
	public final ArrayList<CaseDesign> phoneDesigns = new ArrayList<CaseDesign>();

	public final ArrayList<CaseSize> toughSizes = new ArrayList<CaseSize>();
	public final ArrayList<CaseDesign> toughDesigns = new ArrayList<CaseDesign>();

	/**
	 * Holds every loaded sample for both case types; findSample and findImagePath search it by
	 * size id and design id.
	 */
	public final ArrayList<ImageSample> samples = new ArrayList<ImageSample>();

	/**
	 * The same list object is given to the adapter on the first refreshGrid, and later refreshes
	 * only repopulate it and notify.
	 */
	public final ArrayList<ImageSample> gridItems = new ArrayList<ImageSample>();

	public final ActivityCallback callback = new ActivityCallback(this, 21);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_phone_case_select);

		// Both image-loader caches are emptied on entry, so gallery images are fetched again
		// instead of coming from a previous visit.
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();

		findViewById(R.id.btn_phone_case).setOnClickListener(this);
		findViewById(R.id.btn_tough_case).setOnClickListener(this);

		gallery = (OneFlingGallery) findViewById(R.id.oneFlingGallery);
		gallery.setAlwaysDrawnWithCacheEnabled(true);
		sizeLabel = (TextView) findViewById(R.id.text_label1);
		designLabel = (TextView) findViewById(R.id.text_label2);
		sizeLabel.setOnClickListener(this);
		designLabel.setOnClickListener(this);

		findViewById(R.id.btn_left_arrow).setOnClickListener(this);
		findViewById(R.id.btn_right_arrow).setOnClickListener(this);
		findViewById(R.id.btn_closeBtn).setOnClickListener(this);
		findViewById(R.id.btn_nextBtn).setOnClickListener(this);
		gallery.setOnItemSelectedListener(new GalleryItemSelectListener(this,
				1));

		// Read before the load task starts, so the type is known while the data is being loaded.
		caseType = getIntent().getIntExtra("caseType", caseType);
		new LoadCaseDataTask(this, 14).execute();
	}

	/**
	 * Uses addAll, so the lists are appended to rather than replaced, and a second call would
	 * duplicate every entry. The name arrays are sized from the lists, so they stay parallel to
	 * them by index. Design label arrays are not built here but later in buildDesignNames, because
	 * they depend on the selected size.
	 */
	public static void loadCaseData(PhoneCaseSelectActivity activity) {
		activity.samples.addAll(CaseDataLoader.loadSamples(activity));
		activity.phoneSizes.addAll(CaseDataLoader.loadSizes(activity, 1));
		activity.phoneDesigns.addAll(CaseDataLoader.loadDesigns(activity, 1));
		activity.phoneSizeNames = new String[activity.phoneSizes.size()];
		for (int i = 0; i < activity.phoneSizes.size(); i++)
			activity.phoneSizeNames[i] = activity.phoneSizes.get(i).name;

		activity.toughSizes.addAll(CaseDataLoader.loadSizes(activity, 2));
		activity.toughDesigns.addAll(CaseDataLoader.loadDesigns(activity, 2));
		activity.toughSizeNames = new String[activity.toughSizes.size()];
		for (int i = 0; i < activity.toughSizes.size(); i++) {
			// Removes the bracketed tag from tough size names so the dialog shows plain model
			// names.
			activity.toughSizeNames[i] = activity.toughSizes.get(i).name.replace("[터프]", "");
		}
	}

	/**
	 * Fills the current type's design label array by calling buildImagePath for each design with
	 * the id of the size at sizeIndex. It must run again whenever the size changes, and sizeIndex
	 * must be valid for the size list.
	 */
	public final void buildDesignNames() {
		if (caseType == 1) {
			phoneDesignNames = new String[phoneDesigns.size()];
			for (int i = 0; i < phoneDesigns.size(); i++) {
				phoneDesignNames[i] = CaseDataLoader.buildImagePath(this, 1,
						phoneDesigns.get(i).id, phoneSizes.get(sizeIndex).id);
			}
		} else if (caseType == 2) {
			toughDesignNames = new String[toughDesigns.size()];
			for (int i = 0; i < toughDesigns.size(); i++) {
				toughDesignNames[i] = CaseDataLoader.buildImagePath(this, 2,
						toughDesigns.get(i).id, toughSizes.get(sizeIndex).id);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_phone_case:
			// Setting caseType before calling switchCaseType matters, because that method checks
			// and remaps against the new type.
			if (caseType != 1) {
				caseType = 1;
				switchCaseType(caseType, false);
			}

			break;
		case R.id.btn_tough_case:
			if (caseType != 2) {
				caseType = 2;
				switchCaseType(caseType, false);
			}
			break;
		case R.id.text_label1: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("스마트폰 케이스 기종 선택");
			// The dialog lists the size names for the current type. Its listener is created with 0
			// here and 1 for the design dialog.
			String[] choices = caseType == 1 ? phoneSizeNames : toughSizeNames;
			builder.setItems(choices, new DialogSelectListener(this, 0));
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		}
		case R.id.text_label2: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("스마트폰 케이스 디자인 선택");
			String[] choices = caseType == 1 ? phoneDesignNames
					: toughDesignNames;
			builder.setItems(choices, new DialogSelectListener(this, 1));
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		}
		case R.id.btn_left_arrow:
			if (designIndex > 0) {
				designIndex -= 1;
				if (gallery != null) {
					gallery.setSelection(designIndex);
				}
			}
			break;
		case R.id.btn_right_arrow: {
			String[] choices = caseType == 1 ? phoneDesignNames
					: toughDesignNames;
			// The upper bound comes from the current type's design label array, so with three
			// designs designIndex stops at 2.
			if (designIndex < choices.length - 1) {
				designIndex += 1;
				if (gallery != null) {
					gallery.setSelection(designIndex);
				}
			}
			break;
		}
		case R.id.btn_closeBtn:
			restartHome();
			break;
		case R.id.btn_nextBtn:
			// The shared selection is cleared before photo selection starts. IMG_COUNT is the
			// number of photos in the CasePhotoSet for the chosen size and design ids, and it
			// stays 0 for any other caseType.
			SelectionStore.items.clear();
			Intent intent = new Intent(this,
					SelectMainDuplicationActivity.class);
			int imgCount = 0;
			if (caseType == 1) {
				CaseSize size = phoneSizes.get(sizeIndex);
				CaseDesign d = phoneDesigns.get(designIndex);
				imgCount = new CasePhotoSet(size.id, d.id).photos.size();
			} else if (caseType == 2) {
				CaseSize size = toughSizes.get(sizeIndex);
				CaseDesign d = toughDesigns.get(designIndex);
				imgCount = new CasePhotoSet(size.id, d.id).photos.size();
			}
			intent.putExtra("IMG_COUNT", imgCount);
			intent.putExtra("CHANGE_PHOTO", false);
			intent.putExtra("MIN_WIDTH", 370);
			intent.putExtra("MIN_HEIGHT", 760);
			intent.putExtra("ALLOW_LOW", false);
			// Request code 10 is the one onActivityResult checks before it moves on to photo
			// setting.
			startActivityForResult(intent, 10);
			break;
		}
	}

	/**
	 * If the new type has no sizes or designs, it shows a toast and, unless auto, restores the
	 * other type. With auto false, it maps the current size and design onto the new type's lists
	 * and then refreshes the price, labels and gallery. With auto true, it only restyles the two
	 * type buttons.
	 */
	public final void switchCaseType(int type, boolean auto) {
		// These empty-list checks run before the index remapping, so an abandoned switch keeps the
		// previous type and indices.
		if (caseType == 1 && (phoneSizes.size() < 1 || phoneDesigns.size() < 1)) {
			Toast.makeText(this, "하드케이스 정보가 없습니다.", Toast.LENGTH_SHORT).show();
			if (!auto)
				caseType = 2;
			return;
		}
		if (caseType == 2 && (toughSizes.size() < 1 || toughDesigns.size() < 1)) {
			Toast.makeText(this, "터프케이스 정보가 없습니다.", Toast.LENGTH_SHORT).show();
			if (!auto)
				caseType = 1;
			return;
		}
		if (!auto) {
			// Carry the current size and design over from the other case type's lists.
			if (caseType == 1) {
				if (toughSizes.size() > sizeIndex
						&& toughDesigns.size() > designIndex) {

					CaseSize size = toughSizes.get(sizeIndex);
					CaseDesign design = toughDesigns.get(designIndex);

					// Example: a tough size id "a_t" becomes "a", and the first phone size whose
					// id contains "a" is chosen. If none matches, the index falls back to 0.
					String name = size.id.replace("_t", "");

					int pSizeIndex = 0;
					for (int i = 0; i < phoneSizes.size(); i++) {
						if (phoneSizes.get(i).id.contains(name)) {
							pSizeIndex = i;
							break;
						}
					}
					sizeIndex = pSizeIndex;

					// Unlike the size mapping, this removes every "t" character, so a design id
					// "t2t" becomes "2" before the contains search.
					name = design.id.replace("t", "");
					int pDesignIndex = 0;
					for (int i = 0; i < phoneDesigns.size(); i++) {
						if (phoneDesigns.get(i).id.contains(name)) {
							pDesignIndex = i;
							break;
						}
					}
					designIndex = pDesignIndex;
				} else
					return;
			} else if (caseType == 2) {
				if (phoneSizes.size() > sizeIndex
						&& phoneDesigns.size() > designIndex) {
					CaseSize size = phoneSizes.get(sizeIndex);
					CaseDesign design = phoneDesigns.get(designIndex);

					// Going from phone to tough uses the phone id unchanged and picks the first
					// tough id that contains it.
					String name = size.id;
					int pSizeIndex = 0;
					for (int i = 0; i < toughSizes.size(); i++) {
						if (toughSizes.get(i).id.contains(name)) {
							pSizeIndex = i;
							break;
						}
					}
					sizeIndex = pSizeIndex;

					name = design.id;
					int pDesignIndex = 0;
					for (int i = 0; i < toughDesigns.size(); i++) {
						if (toughDesigns.get(i).id.contains(name)) {
							pDesignIndex = i;
							break;
						}
					}
					designIndex = pDesignIndex;
				} else
					return;
			} else
				return;
		}
		caseType = type;
		// The active type's button becomes non-clickable and orange, and the other button becomes
		// clickable and gray.
		if (type == 1) {
			((TextView) findViewById(R.id.btn_phone_case)).setClickable(false);
			((TextView) findViewById(R.id.btn_tough_case)).setClickable(true);
			((TextView) findViewById(R.id.btn_phone_case)).setTextColor(Color
					.parseColor("#ff5014"));
			((TextView) findViewById(R.id.btn_phone_case))
					.setBackgroundResource(R.drawable.big_btns_orange);
			((TextView) findViewById(R.id.btn_tough_case))
					.setBackgroundResource(R.drawable.big_btns_gray);
			((TextView) findViewById(R.id.btn_tough_case)).setTextColor(Color
					.parseColor("#313431"));
		} else {
			((TextView) findViewById(R.id.btn_phone_case)).setClickable(true);
			((TextView) findViewById(R.id.btn_tough_case)).setClickable(false);
			((TextView) findViewById(R.id.btn_phone_case)).setTextColor(Color
					.parseColor("#313431"));
			((TextView) findViewById(R.id.btn_phone_case))
					.setBackgroundResource(R.drawable.big_btns_gray);
			((TextView) findViewById(R.id.btn_tough_case))
					.setBackgroundResource(R.drawable.big_btns_orange);
			((TextView) findViewById(R.id.btn_tough_case)).setTextColor(Color
					.parseColor("#ff5014"));
		}
		if (!auto) {
			selectSize(sizeIndex);
			showDesignName(designIndex);
		}
	}

	/**
	 * sizeIndex is set first, so the list price and sale price both come from the same entry. Any
	 * caseType other than 1 reads the tough lists here. The order afterwards matters: the label,
	 * then the design labels for the new size, then the gallery.
	 */
	public final void selectSize(int index) {
		sizeIndex = index;
		String price, prevprice;
		if (caseType == 1) {
			price = phoneSizes.get(index).price;
			prevprice = phoneSizes.get(sizeIndex).salePrice;
		} else {
			price = toughSizes.get(index).price;
			prevprice = toughSizes.get(sizeIndex).salePrice;
		}
		DecimalFormat numberFomatter = new DecimalFormat("#,##0");
		double price_value = 0, p_price_value = 0;
		try {
			// If the list price fails to parse, the sale price is not parsed either, so both
			// values stay 0 and both views show raw text.
			price_value = Double.parseDouble(price.trim());
			p_price_value = Double.parseDouble(prevprice.trim());
		} catch (Exception e) {
			// Unparsable prices are shown as the raw text below.
		}

		TextView tv = (TextView) findViewById(R.id.tv_price);
		if (price_value != 0) {
			// A nonzero value is grouped by "#,##0", so 15000.0 shows as "15,000원". A zero or
			// unparsed value shows the original string.
			tv.setText(numberFomatter.format(price_value) + "원");
		} else
			tv.setText(price + "원");
		// The flag is ORed in, so the list price is always struck through and the sale price after
		// the arrow stands as the current price.
		tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		TextView tv2 = (TextView) findViewById(R.id.tv_s_price);
		if (p_price_value != 0)
			tv2.setText("→" + numberFomatter.format(p_price_value) + "원");
		else
			tv2.setText("→" + prevprice + "원");
		if (caseType == 1) {
			if (sizeIndex >= phoneSizeNames.length) {
				sizeIndex = 0;
			}
			sizeLabel.setText(phoneSizeNames[sizeIndex]);
			buildDesignNames();
			refreshGrid();
		} else if (caseType == 2) {

			if (sizeIndex >= toughSizeNames.length) {
				sizeIndex = 0;
			}
			sizeLabel.setText(toughSizeNames[sizeIndex]);
			buildDesignNames();
			refreshGrid();
		}
	}

	/**
	 * An index past the end of the current label array falls back to 0, so designIndex and the
	 * label stay consistent. For example, with index 5 and three designs, the first label is
	 * shown.
	 */
	public final void showDesignName(int index) {
		designIndex = index;
		if (caseType == 1) {
			if (index < phoneDesignNames.length)
				designLabel.setText(phoneDesignNames[designIndex]);
			else {
				designIndex = 0;
				designLabel.setText(phoneDesignNames[designIndex]);
			}
		} else if (caseType == 2) {
			if (index < toughDesignNames.length)
				designLabel.setText(toughDesignNames[designIndex]);
			else {
				designIndex = 0;
				designLabel.setText(toughDesignNames[designIndex]);
			}
		}
	}

	/**
	 * Builds one gallery item per design of the current type, pairing the design with the size at
	 * sizeIndex. The gallery is then moved to designIndex, so that index must be within the design
	 * list.
	 */
	public final void refreshGrid() {
		gridItems.clear();
		if (caseType == 1) {
			CaseSize size = phoneSizes.get(sizeIndex);
			for (CaseDesign d : phoneDesigns) {
				ImageSample item = new ImageSample();
				item.setSample(findSample(size.id, d.id), findImagePath(size.id,
						d.id));
				gridItems.add(item);
			}
		} else {
			CaseSize size = toughSizes.get(sizeIndex);
			for (CaseDesign d : toughDesigns) {
				ImageSample item = new ImageSample();
				item.setSample(findSample(size.id, d.id), findImagePath(size.id,
						d.id));
				gridItems.add(item);
			}
		}

		if (sampleAdapter == null) {
			sampleAdapter = new PhoneCaseSampleImageAdapter(this, gridItems);
			gallery.setAdapter(sampleAdapter);
		} else {
			sampleAdapter.notifyDataSetChanged();
		}
		if (gallery != null) {
			gallery.setSelection(designIndex);
		}
	}

	/**
	 * Returns the first sample matching both ids. When none matches it returns a new empty
	 * ImageSample, never null.
	 */
	public final ImageSample findSample(String sizeId, String designId) {
		for (ImageSample s : samples) {
			if (s.sizeId.equals(sizeId) && s.designId.equals(designId)) {
				return s;
			}
		}
		return new ImageSample();
	}

	public final String findImagePath(String sizeId, String designId) {
		for (ImageSample s : samples) {
			if (s.sizeId.equals(sizeId) && s.designId.equals(designId)) {
				// The path is the image directory plus the file name extracted from the sample's
				// imageName, with ".png" added. It is an empty string when no sample matches.
				return PathConstants.IMAGE_DIR + ImageUtils.extractFileName(s.imageName) + ".png";
			}
		}
		return "";
	}

	/**
	 * Returns the index of the first size whose name contains the given literal in the current
	 * type's list, or 0 if none does.
	 */
	public final int indexOfGalaxyS5() {
		if (caseType == 1) {
			for (int i = 0; i < phoneSizes.size(); i++) {
				if (phoneSizes.get(i).name.contains("갤럭시S5")) {
					return i;
				}
			}
		} else {
			for (int i = 0; i < toughSizes.size(); i++) {
				if (toughSizes.get(i).name.contains("갤럭시S5")) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * Same search over design names for the current type, and 0 when nothing matches.
	 */
	public final int indexOfOneSheet() {
		if (caseType == 1) {
			for (int i = 0; i < phoneDesigns.size(); i++) {
				if (phoneDesigns.get(i).name.contains("1매")) {
					return i;
				}
			}
		} else {
			for (int i = 0; i < toughDesigns.size(); i++) {
				if (toughDesigns.get(i).name.contains("1매")) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the photo-selection request (code 10) continues. Empty or missing
		// ids stop the move silently.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 10) {
			String id = null;
			String case_id = null;
			if (caseType == 1) {
				id = phoneSizes.get(sizeIndex).id;
				case_id = phoneDesigns.get(designIndex).id;
			} else if (caseType == 2) {
				id = toughSizes.get(sizeIndex).id;
				case_id = toughDesigns.get(designIndex).id;
			}
			if (id != null && !id.equals("") && case_id != null
					&& !case_id.equals("")) {
				Intent intent = new Intent(this,
						PhoneCasePhotoSettingActivity.class);
				intent.putExtra("phoneSize", id);
				intent.putExtra("caseId", case_id);
				// caseType is sent as a long extra, so the receiver must read it as a long.
				intent.putExtra("caseType", (long) caseType);
				startActivity(intent);
				// This screen finishes after the photo-setting screen opens, so going back from
				// there does not return here.
				finish();
			}
		}
	}

	@Override
	public final void onBackPressed() {
		// Back behaves like the close button, returning home instead of to the previous screen.
		restartHome();
	}
}
