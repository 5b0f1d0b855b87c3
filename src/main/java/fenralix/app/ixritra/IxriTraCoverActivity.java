/*
 * Runs the cover screen of a photo book: it shows the cover image and the title and maker fields,
 * and sends the user to the theme picker, the book settings screen, the cover photo picker or the
 * page viewer. Each picker returns through onActivityResult. That method rewrites the held IxriTra
 * and the static list IxriTraCurlActivity.pages together, so the two stay matched index by index,
 * and then starts a MediaLoadTask. onCreate must run first, because the handlers read ixriTra and
 * the edit fields it sets up. Leaving goes back to the theme chooser for a new book, or to the
 * cart otherwise.
 */
package fenralix.app.ixritra;

import app.model.BookCover;
import app.model.BookPage;
import app.model.PageBase;
import app.model.IxriTra;
import app.model.PhotoItem3;
import model.SelectionStore;
import app.model.TextItem;
import app.model.TextItem2;
import app.instagram.MediaLoadTask;
import app.upload.MessageDialog3;
import filter.TitleLengthFilter;
import target.LoadingViewTarget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import fenralix.app.BaseActivity;
import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.download.DownloadCache;
import fenralix.app.fourcut.FourCutHolder;
import fenralix.app.newcalendar.support.CalendarCallback;

/**
 * Edits a photo book's cover (image, title, maker, theme) and keeps its pages in step with the
 * shared page list in IxriTraCurlActivity.
 */
public class IxriTraCoverActivity extends BaseActivity implements OnClickListener{

	/**
	 * The book being edited. It comes from the PHOTO_BOOK extra and is replaced as a whole by the
	 * book the settings screen returns. It is passed on in the PHOTO_BOOK extra of every screen
	 * started from here.
	 */
	public IxriTra ixriTra;
	
	public ImageView coverImage;
	public EditText titleEdit;
	public EditText makerEdit;
	 
	
	/**
	 * Request codes passed to startActivityForResult. onActivityResult uses them to tell the three
	 * returning screens apart.
	 */
	public final int themeRequestCode = 1;
	public final int editRequestCode = 2;
	public final int selectPhotoRequestCode = 3;
	
	public boolean titleChanged = false;
	public boolean orientationChanged = false;
	public boolean themeChanged = false;
	/**
	 * Copied from the NEW_MAKE extra. It decides whether back goes to the theme chooser or to the
	 * cart, and it is forwarded to the page viewer.
	 */
	public boolean newMake = false;
	/** True until the first media load has built the shared page list. */
	public boolean firstLoad = true;
	
	/**
	 * Progress text for the next load. Each branch below replaces it just before it starts a
	 * MediaLoadTask.
	 */
	public String progressMessage = "포토북 생성 중입니다";
	
	public final CalendarCallback calendarCallback = new CalendarCallback(this, 17);
	public final android.os.Handler handler = new android.os.Handler(calendarCallback);
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent){
		
		if(resultCode == RESULT_OK) {
			if (requestCode == editRequestCode) {
				// The extra name is misleading: this is the book returned by the settings screen,
				// and it becomes ixriTra at once.
				IxriTra oldIxriTra = (IxriTra) intent.getSerializableExtra("PHOTO_BOOK");
				boolean changeOrder = intent.getBooleanExtra("IS_CHANGE_ORDER", false);
				boolean isSelectTheme = intent.getBooleanExtra("IS_SELECT_THEME", false);
				
				BookPage bookPage;
				PageBase pageBase;
				TextItem textItem;
				TextItem2 bookElement;
				
				// The old theme code and orientation must be read before ixriTra is replaced,
				// because the flags below compare them with the returned book.
				String oldThemeName = ixriTra.themeName;
				String oldThemeCode = ixriTra.themeCode;
				boolean oldIsLandscape = ixriTra.landscape;
				
				ixriTra = oldIxriTra;
				
				if (isSelectTheme)
					themeChanged = true;
				else
					themeChanged = false;
				
				// titleChanged actually tracks a change of theme code. When set, it pushes the new
				// code into every text item and element further down.
				if(!oldThemeCode.equals(ixriTra.themeCode)){
					titleChanged = true;
				}
				else{
					titleChanged = false;
				}
				if(oldIsLandscape != ixriTra.landscape){
					orientationChanged = true;
				}
				else{
					orientationChanged = false;
				}
				
				// Walks IxriTraCurlActivity.pages and indexes ixriTra.pages with the same i,
				// so the returned book must have at least as many pages.
				for (int i = 0; i < IxriTraCurlActivity.pages.size(); i++) {
					bookPage = IxriTraCurlActivity.pages.get(i);
					pageBase = ixriTra.pages.get(i);
					
					// oldIxriTra and ixriTra are the same object by now, so this copies the book's
					// own theme into the page. Assigning photos makes both lists share one photo
					// list object, so the crop resets below also reach the viewer's pages.
					pageBase.themeName = oldIxriTra.themeName;
					pageBase.themeLocal = oldIxriTra.themeLocal;
					pageBase.themeCode = bookPage.themeCode;
					pageBase.layout = bookPage.layout;
					pageBase.photos = bookPage.photos;
					
					
					if (bookPage.pageType == 1) {
						if (themeChanged) {
							// This always clears page 0's texts, whichever page of type 1 is being
							// handled.
							ixriTra.pages.get(0).texts.clear();
							
							for (int m = 0; m < pageBase.photos.size(); m++) {
								pageBase.photos.get(m).adjusted = false;
								pageBase.photos.get(m).cropOffsetX = 0;
								pageBase.photos.get(m).cropOffsetY = 0;
								pageBase.photos.get(m).cropScaleX = 0;
								pageBase.photos.get(m).cropScaleY = 0;
							}
						}
					} 
					else {
						if (themeChanged) {
							// Texts are rebuilt from the viewer page's elements only when the page
							// has none. Existing texts are kept as they are.
							if (pageBase.texts.size() < 1) {
								for (int j = 0; j < bookPage.elements.size(); j++) {
									textItem = new TextItem();
									bookElement = bookPage.elements.get(j);
									textItem.fontName = bookElement.fontName;
									textItem.fontColor = bookElement.fontColor;
									textItem.fontSize = bookElement.fontSize;
									textItem.content = bookElement.text;
									
									textItem.left = bookElement.left;
									textItem.top = bookElement.top;
									textItem.right = bookElement.right;
									textItem.bottom = bookElement.bottom;
									
									textItem.align = bookElement.align;
									textItem.themeCode = bookElement.themeCode;
									textItem.style = bookElement.style;
									textItem.elementId = bookElement.elementId;
									textItem.type = bookElement.kind;
									textItem.label = bookElement.label;
									
									pageBase.texts.add(textItem);
								}
							}
						}
					}
				}
				
				if(titleChanged || orientationChanged){
					for (int i = 0; i < ixriTra.pages.size(); i++) {
						pageBase = ixriTra.pages.get(i);
						
						if (orientationChanged) {
							// Orientation is encoded as 1 for landscape and 0 for portrait, both
							// here and in the viewer pages below.
							if (ixriTra.landscape)
								pageBase.orientation = 1;
							else
								pageBase.orientation = 0;
						}
						if (titleChanged) {
							for (int m = 0; m < pageBase.texts.size(); m++) {
								textItem = pageBase.texts.get(m);
								textItem.themeCode = ixriTra.themeCode;
							}
						}
					}
					
					for (int i = 0; i < IxriTraCurlActivity.pages.size(); i++) {
						bookPage = IxriTraCurlActivity.pages.get(i);
						
						if (orientationChanged) {
							if (ixriTra.landscape)
								bookPage.orientation = 1;
							else
								bookPage.orientation = 0;
						}
						if (titleChanged) {
							for (int m = 0; m < bookPage.elements.size(); m++) {
								bookElement = bookPage.elements.get(m);
								bookElement.themeCode = ixriTra.themeCode;
							}
						}
					}
				}
				
				if (changeOrder) {
				
					for (int q = 0; q < IxriTraCurlActivity.pages.size(); q++) {
						for (int w = 0; w < IxriTraCurlActivity.pages.get(q).elements.size(); w++) {
							bookElement = IxriTraCurlActivity.pages.get(q).elements.get(w);
							
							// For elements of kind 10, the matching photo is found by the position
							// of the element's id in elementInfos. Photos are assumed to be in the
							// same order as elementInfos, and texts in the same order as elements.
							// Example: if the id is at e = 2, photos[2].fileName is copied to the
							// element and to text w of the same page.
							if (bookElement.kind == 10) {
								for (int e = 0; e < IxriTraCurlActivity.pages.get(q).elementInfos.size(); e++) {
									if (IxriTraCurlActivity.pages.get(q).elementInfos.get(e).elementId.equals(bookElement.elementId)) {
										if (IxriTraCurlActivity.pages.get(q).photos.get(e) != null) {
											bookElement.text = IxriTraCurlActivity.pages.get(q).photos.get(e).fileName;
											if (ixriTra.pages != null && ixriTra.pages.size() > 0 && ixriTra.pages.get(q).texts.size() > w) {
												ixriTra.pages.get(q).texts.get(w).content = bookElement.text;
											}
										}
									
										// Setting e to the size ends the inner search after the
										// first id match.
										e = IxriTraCurlActivity.pages.get(q).elementInfos.size();
									}
								}
							}
						}
					}	
					
					// After a reorder, every photo in the book is reset.
					for(PhotoItem3 item : ixriTra.photos){
						item.reset();
					}
	
				}

				progressMessage = "디자인 변경 중입니다";
				// The flag tells the load whether the theme changed on this return.
				new MediaLoadTask(IxriTraCoverActivity.this, themeChanged).execute();
			}
			else if(requestCode == themeRequestCode){
				String themeName =  intent.getStringExtra("themename");
				// If the extra is missing, the flag defaults to 1.
				int isLocal = intent.getIntExtra("islocal", 1);
				Log.e("ThemeSetting", "islocal = " + isLocal);
				BookPage bookPage;
				PageBase pageBase;
				
				// A missing or empty theme name leaves the book untouched and starts no load.
				if(themeName != null && !themeName.equals("")){
					
					ixriTra.themeName = themeName;
					ixriTra.themeLocal = isLocal;
					
					themeChanged = true;
					
					// Page 0's texts are cleared once before the loop, and every page then takes
					// the picked theme and the viewer page's layout and shared photo list.
					ixriTra.pages.get(0).texts.clear();
					for (int i = 0; i < IxriTraCurlActivity.pages.size(); i++) {
						bookPage = IxriTraCurlActivity.pages.get(i);
						pageBase = ixriTra.pages.get(i);
						
						pageBase.themeName = themeName;
						pageBase.themeLocal = isLocal;
						pageBase.themeCode = bookPage.themeCode;
						pageBase.layout = bookPage.layout;
						pageBase.photos = bookPage.photos;
						
						// Here the page type is read from pageBase. The settings branch reads it
						// from bookPage.
						if (pageBase.pageType == 1) {
							for (int m = 0; m < pageBase.photos.size(); m++) {
								pageBase.photos.get(m).adjusted = false;
								pageBase.photos.get(m).cropOffsetX = 0;
								pageBase.photos.get(m).cropOffsetY = 0;
								pageBase.photos.get(m).cropScaleX = 0;
								pageBase.photos.get(m).cropScaleY = 0;
							}
						}	
					}
					
					progressMessage = "디자인 변경 중입니다";
					new MediaLoadTask(IxriTraCoverActivity.this, themeChanged).execute();
				}
			} 
			else if (requestCode == selectPhotoRequestCode) {
				PhotoItem3 resId = (PhotoItem3)intent.getSerializableExtra("SelFile");
				if (resId != null) {
					BookPage bookPage = IxriTraCurlActivity.pages.get(0);
					// The new photo replaces the first photo of the viewer's page 0, or is simply
					// added if that page has none. Example: [a, b] becomes [b, new].
					if (bookPage.photos.size() > 0)
						bookPage.photos.remove(0);
					bookPage.photos.add(resId);
					
					// Unlike the page list above, no size check is made, so ixriTra.photos must
					// not be empty here.
					ixriTra.photos.remove(0);
					// The same photo also goes to the front of the book's photo list, so both
					// lists hold it first.
					ixriTra.photos.insertElementAt(resId, 0);
					
					progressMessage = "커버사진 변경중입니다";
					new MediaLoadTask(IxriTraCoverActivity.this, false).execute();
				}
			}
		}
	}
	
	@Override
	public final void onBackPressed(){

		if(newMake){
			// A book still being created goes back to the theme chooser. "-1" is sent as the theme
			// name, together with the cover size.
			Intent intent = new Intent(IxriTraCoverActivity.this, IxriTraThemeMainActivity.class);
			intent.putExtra("CoverSize", ixriTra.coverSize);
			intent.putExtra("themeName", "-1");
			startActivity(intent);
			finish();
			// Passing 0, 0 turns off the transition animation. The same call follows every finish
			// in this class.
			overridePendingTransition(0, 0);
		}
		else{
			startActivity(new Intent(IxriTraCoverActivity.this, CartActivity.class));
			finish();
			overridePendingTransition(0, 0);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.close_button) {
			onBackPressed();
		}
		else if (v.getId() == R.id.next_button) {
			// This checks the stored title, not the text box, so a typed title counts only after
			// the apply button has saved it.
			if(ixriTra.title.equals("")){
				MessageDialog3 dialog = new MessageDialog3(IxriTraCoverActivity.this, "포토북 제목을 입력해 주십시오.", 1);
				dialog.show();
			}
			else{
				Intent intent = new Intent(IxriTraCoverActivity.this, IxriTraCurlActivity.class);		
				intent.putExtra("PHOTO_BOOK", ixriTra); 
				intent.putExtra("NEW_MAKE", newMake);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}
		}else if (v.getId() == R.id.cover_change_btn) {
			// The shared selection is cleared before the picker opens, so it starts with no items.
			SelectionStore.items.clear();
			Intent intent = new Intent(IxriTraCoverActivity.this, PhotoSelectMainActivity.class);
			intent.putExtra("CHANGE_IXRITRA_PHOTO", true); 
			intent.putExtra("PHOTO_BOOK", ixriTra);
			intent.putExtra("TITLE", "커버 사진 선택");
			this.startActivityForResult(intent, selectPhotoRequestCode);
		}
		else if(v.getId() == R.id.apply_button){
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(makerEdit.getWindowToken(), 0);
			
			 // Checks run in order: an empty title, then a title over 25, then a maker over 10.
			 // The first failure shows its message, and only input that passes every check is
			 // written to the book and loaded.
			 if (ViewUtils.getTextLength(titleEdit) == 0)
			 {
				 String message = "제목을 입력해 주세요.";
				showMessageDialog(message);
			 }else if (ViewUtils.getTextLength(titleEdit) > 25)
			 {
				 String message = "제목을 25자 이내로 입력해 주세요.";
				showMessageDialog(message);
			 }
			 else if (ViewUtils.getTextLength(makerEdit) > 10)
			 {
				 String message = "만든이를 10자 이내로 입력해 주세요.";
				showMessageDialog(message);
			 }
			 else{
				 ixriTra.title = titleEdit.getText().toString();
				 ixriTra.maker = makerEdit.getText().toString();
				 
				progressMessage = "제목을 적용중입니다.";
				new MediaLoadTask(IxriTraCoverActivity.this, false).execute();
			 }
		}
		else if(v.getId() == R.id.ixritra_theme){
			Intent intent = new Intent(IxriTraCoverActivity.this, IxriTraThemeMainActivity.class);
			intent.putExtra("themeName", ixriTra.themeName);
			intent.putExtra("CoverSize", ixriTra.coverSize);
			this.startActivityForResult(intent, themeRequestCode);
		}
		else if (v.getId() == R.id.cover_edit_button) {
			boolean isExist = true;
			// Scans every photo slot of every viewer page. The first null slot stops both loops
			// and blocks the settings screen.
			for (int i = 0; i < IxriTraCurlActivity.pages.size(); i++) {
				for (int j = 0; j < IxriTraCurlActivity.pages.get(i).photos.size(); j++) {
					if (IxriTraCurlActivity.pages.get(i).photos.get(j) == null) {
						isExist = false;
						break;
					}
				}
				
				if (!isExist)
					break;
			}
			
			if (isExist) {
				Intent intent = new Intent(IxriTraCoverActivity.this, IxriTraSettingActivity.class);	
				intent.putExtra("PHOTO_BOOK", ixriTra);
				startActivityForResult(intent, editRequestCode);
			} else {
				Toast.makeText(IxriTraCoverActivity.this,"빈 사진틀이  있습니다.\n사진을 모두 채워주세요.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ixritra_cover_activity);
		

		ixriTra = (IxriTra)getIntent().getSerializableExtra("PHOTO_BOOK");
		
		// For a new book the theme also counts as changed from the start.
		newMake = themeChanged = getIntent().getBooleanExtra("NEW_MAKE", false);
		
		// A negative id gets a new one from the clock. The int cast keeps only the low 32 bits of
		// the milliseconds.
		if(ixriTra.id < 0){
			ixriTra.id = (int)System.currentTimeMillis();
		}
				
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.temp_layout);
		coverImage = (ImageView)findViewById(R.id.cover_image_view);
		
		titleEdit = (EditText)findViewById(R.id.title_view);
		makerEdit = (EditText)findViewById(R.id.maker_view);
		
		ImageView themeBackground = (ImageView)findViewById(R.id.theme_image);
        LoadingViewTarget imageViewTarget = new LoadingViewTarget(themeBackground, 1);
        // An animated progress wheel is loaded into the theme image through a LoadingViewTarget.
        com.bumptech.glide.RequestBuilder glide = com.bumptech.glide.Glide.with(this).asDrawable().load(R.drawable.progress_wheel);
        
        glide.into(imageViewTarget);
        findViewById(R.id.close_button).setOnClickListener(this);
        findViewById(R.id.next_button).setOnClickListener(this);
        findViewById(R.id.cover_change_btn).setOnClickListener(this);
        findViewById(R.id.apply_button).setOnClickListener(this);
        findViewById(R.id.ixritra_theme).setOnClickListener(this);
        findViewById(R.id.cover_edit_button).setOnClickListener(this);
        
        titleEdit.setText(ixriTra.title);
        makerEdit.setText(ixriTra.maker);
        

        
        // Each field's selected state follows its focus, so selected-state drawables show only
        // while the field is being edited.
        titleEdit.setSelected(false);
        titleEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				titleEdit.setSelected(hasFocus);
			}
		});
        makerEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				makerEdit.setSelected(hasFocus);
			}
		});
        
        
        // setFilters replaces any filters set in the layout, so this filter is the only one on
        // each field.
        titleEdit.setFilters(new InputFilter[]{emojiFilter});
		makerEdit.setFilters(new InputFilter[]{emojiFilter});
        
		ArrayList contents = DownloadCache.contents;
		new FourCutHolder(IxriTraCoverActivity.this, 22).execute();
	}
	
	public final int[] emojiCodes = new int[]{
			//emoji Region
			0x2049, 0x2194, 0x2195,
			0x2196, 0x2197, 0x2198, 0x2199, 0x21a9, 0x231a, 0x231b,
			0x23e9, 0x23ea, 0x23eb, 0x23ec, 0x23f0, 0x23f3, 0x25ab,
			0x25b6, 0x25c0, 0x263a, 0x2663, 0x2666, 0x2660, 0x26fa,
			0x2716, 0x2733, 0x2734, 0x2755, 0x2795, 0x2796,
			0x2797, 0x27a1, 0x27b0, 0x2934, 0x2935,
			0x2b05, 0x2b06, 0x2b07, 0x2b1b, 0x3030,
			0x3297, 0xd83c, 0xd83d
	};
	
	
	public BookCover currentTask = null; 
	
	public final TitleLengthFilter emojiFilter = new TitleLengthFilter(IxriTraCoverActivity.this, 4);
}
