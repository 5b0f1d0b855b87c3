/*
 * Lists photobook design themes for one cover size, grouped into categories, and lets the user
 * pick, preview or download one. When either the display list or the category list is empty,
 * onResume posts message 0 to reloadHandler. regroupThemes reads the stored themes, sorts them and
 * splits them into per-category lists, which the adapter reads through selectedIndex. A picked
 * theme comes back as request 10: a new book goes on to photo selection (request 11) and then to
 * IxriTraCoverActivity, while a theme change is returned to the caller. Leaving while
 * downloadingCount is above zero first asks for confirmation.
 */
package fenralix.app.ixritra;

import app.content.ImageUtils;
import app.content.PathConstants;
import common.ServerConfig;
import dialog.MyMessageDialog;
import app.image.ImageLoader;
import app.image.ImageRequest;
import app.model.BookCover;
import app.model.IxriTra;
import model.SelectionStore;
import app.model.ThemeCategory;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.newcalendar.CalendarListener;
import fenralix.app.newcalendar.newcalendar_s8.IxriTraHandler;
import storage.ThemeStore;
import text.StringUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class IxriTraThemeMainActivity extends FenralixBaseActivity implements OnClickListener {

	public LinearLayout contentLayout;
	
	public String themeName;	//변경할경우로 넘어온경우 설정된 themeName이 있다
	public String sizeCode = "";
	public String coverTypeCode = "";	//포토북 판형 Code 코드
	public boolean newMake;	//새로 만드는 경우	// false 일경우는 목록에서 바꾸는 경우다
	
	public int selectedIndex;	//타이틀 중에 선택된 목록 index
	public int coverSize = 3;	//Cover Size
	public int downloadingCount = 0;	//다운로드 중인 테마 수

	public boolean showPaid = true;
	public boolean showFree = false;
	
	public IxriTra 			 ixriTra;	//IxriTra 설정해서 넘겨줌
	
	/**
	 * Points at either remoteList or localList, as chosen in regroupThemes, so sorting it reorders
	 * that list as well.
	 */
	public ArrayList<BookCover> displayList = new ArrayList<BookCover>();
	public ArrayList<BookCover> localList = new ArrayList<BookCover>();
	public ArrayList<BookCover> remoteList = new ArrayList<BookCover>();
	public ArrayList<BookCover> unusedList = new ArrayList<BookCover>();
	public ArrayList<ThemeCategory> categories = new ArrayList<ThemeCategory>();
	/**
	 * Holds one inner list per entry of categories, in the same order, so selectedIndex picks both
	 * the category and its themes.
	 */
	public final ArrayList<ArrayList<BookCover>> themesByCategory = new ArrayList<ArrayList<BookCover>>();
	public final ArrayList<BookCover> pendingList = new ArrayList<BookCover>();
	
	/**
	 * Message 0 is posted from onResume when there is nothing to show.
	 */
	public final IxriTraHandler reloadHandler = new IxriTraHandler(this, 18);

	public ListView themeListView;
	public ThemeAdapter themeAdapter;
	
	/**
	 * Applied as the transform of every preview image request made in getView.
	 */
	public final CalendarListener imageCallback = new CalendarListener(this, 10);
	
	/**
	 * Always shows the themes of the category at selectedIndex in themesByCategory, ignoring its
	 * own stored list whenever any category lists exist.
	 */
	@SuppressLint("InflateParams")
	public class ThemeAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater = null; 
		private ArrayList<BookCover> mthemeList = new ArrayList<BookCover>();
		
		public ThemeAdapter() {
			mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		}
		
		public static ArrayList<BookCover> getThemeList(ThemeAdapter adapter) {
			return adapter.mthemeList;
		}

		public static void setThemeList(ThemeAdapter adapter,	ArrayList<BookCover> mthemeList) {
			adapter.mthemeList = mthemeList;
		}
		
		@Override
		public int getCount() {
			// With no category lists the previous list is kept, which is empty at first, so the
			// count is 0.
			if(themesByCategory.size() != 0) {
				mthemeList = themesByCategory.get(selectedIndex);
			}
			return mthemeList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int Position = position;
			final View view;

			if (convertView == null) {
				view = mInflater.inflate(R.layout.list_theme_item, null);
			} else {
				view = convertView;
			}

			mthemeList = themesByCategory.get(selectedIndex);
			BookCover book = mthemeList.get(position);
			
			if(book.themeName.equals(themeName)) {
				view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.icon).setVisibility(View.GONE);
			}
			((TextView)view.findViewById(R.id.tv_title)).setText(book.title);
			
			// Only a new book shows the minimum photo count and the preview button, and the
			// preview button appears only for status 0.
			if(newMake) {
				((TextView)view.findViewById(R.id.tv_maximage)).setVisibility(View.VISIBLE);
				((TextView)view.findViewById(R.id.tv_maximage)).setText("(사진 "+book.photoCount+"장~)");
				
				if(book.status == 0) {
					view.findViewById(R.id.btn_preview).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.btn_preview).setVisibility(View.GONE);
				}
			} else {
				((TextView)view.findViewById(R.id.tv_maximage)).setVisibility(View.GONE);
				view.findViewById(R.id.btn_preview).setVisibility(View.GONE);
			}
			
			// The preview button carries the row view under tag_row_view, so its listener can
			// reach the row it belongs to.
			ViewUtils.tagPosition(position, R.id.btn_preview, view.findViewById(R.id.btn_preview), view).setTag(R.string.tag_row_view, view);
			view.findViewById(R.id.btn_preview).setOnClickListener(new PreviewClickListener(this));
			
			Button btn = (Button)view.findViewById(R.id.btn_download);
			
			// Status selects the action: 0 shows "사용하기", 1 shows "업데이트", 3 shows "다운로드", and 5
			// hides the button and shows the downloading label.
			if(book.status == 0) {
				ViewUtils.styleButton(btn,  "사용하기", View.VISIBLE, Color.WHITE);
				view.findViewById(R.id.tv_theme_downloading).setVisibility(View.GONE);
			}
			else if(book.status == 1) {
				ViewUtils.styleButton(btn,  "업데이트", View.VISIBLE, Color.WHITE);
				view.findViewById(R.id.tv_theme_downloading).setVisibility(View.GONE);
			}
			else if(book.status == 3) {
				btn.setText("다운로드");
				btn.setTextColor(Color.WHITE);
				btn.setVisibility(View.VISIBLE);
				
				view.findViewById(R.id.tv_theme_downloading).setVisibility(View.GONE);
				
			} else if(book.status == 5) {
				btn.setVisibility(View.GONE);
				view.findViewById(R.id.tv_theme_downloading).setVisibility(View.VISIBLE);
			}

			// DownloadClickListener gets the row position from the plain tag and the progress bar
			// and row view from the keyed tags.
			btn.setTag(Position);	//해당 위치
			btn.setTag(R.string.tag_progress_bar, (ProgressBar)view.findViewById(R.id.pb_download));
			btn.setTag(R.string.tag_row_view, view);
			btn.setOnClickListener(new DownloadClickListener(this));
			
			//판형에 맞는 미리보기 이미지 주소
			String url;
			// The preview image depends on cover type and size: for "H", the sizes 6x6, 8x8, 10x10
			// and 12x12 use top_8x8_ and all other sizes use top_6x8_; for other types those four
			// sizes use top_6x6_ and the rest use top_5x7_. For example, "H" with "10x10" and
			// theme T gives top_8x8_T.jpg.
			if(coverTypeCode.equals("H")) {
				if(!sizeCode.equals("6x6") && !sizeCode.equals("8x8")
						&& !sizeCode.equals("10x10")
						&& !sizeCode.equals("12x12")) {
					ServerConfig.getHost(IxriTraThemeMainActivity.this);
					url = StringUtils.concat("https://app100.ixritra.example//service/preview/img/top_6x8_", book.themeName, ".jpg");
				} else {
					ServerConfig.getHost(IxriTraThemeMainActivity.this);
					url = StringUtils.concat("https://app100.ixritra.example//service/preview/img/top_8x8_", book.themeName, ".jpg");
				}
			} else if(!sizeCode.equals("6x6")
					&& !sizeCode.equals("8x8")
					&& !sizeCode.equals("10x10")
					&& !sizeCode.equals("12x12")) {
				ServerConfig.getHost(IxriTraThemeMainActivity.this);
				url = StringUtils.concat("https://app100.ixritra.example//service/preview/img/top_5x7_", book.themeName, ".jpg");
			} else {
				ServerConfig.getHost(IxriTraThemeMainActivity.this);
				url = StringUtils.concat("https://app100.ixritra.example//service/preview/img/top_6x6_", book.themeName, ".jpg");
			}
			
			ImageRequest request = ImageLoader.get().load(url);
			request.transform(imageCallback);
			request.into((ImageView)view.findViewById(R.id.iv_theme_preview), null);
			
			ViewUtils.tagPosition(position, R.id.btn_more, view.findViewById(R.id.btn_more), view).setOnClickListener(new MoreClickListener(this));
			
			return view;
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_theme_main);
		
		// CoverSize defaults to 3, and both the cover type code and the size code are derived from
		// it.
		coverSize = getIntent().getIntExtra("CoverSize", 3);
		coverTypeCode = ImageUtils.getCoverTypeCode(coverSize);
		sizeCode	  = ImageUtils.getSizeCode(coverSize);

		themeName	  = getIntent().getStringExtra("themeName");
		
		//새로 만드는 경우 themeName은 "-1" 로 넘어온다
		if(themeName.equals("-1")) {
			newMake = true;
		} else {
			newMake = false;
		}

		findViewById(R.id.btn_top_option).setOnClickListener(this);
		findViewById(R.id.btn_back_cart).setOnClickListener(this);
		
		contentLayout = (LinearLayout)findViewById(R.id.ll_content_layout);
		// The first category is shown until another one is selected.
		selectedIndex = 0;
		
		themeListView  = ((ListView)findViewById(R.id.theme_list));
		themeAdapter = new ThemeAdapter();
		themeListView.setAdapter(themeAdapter);
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		// Request 10 returns a chosen theme; request 11 returns the filled IxriTra from photo
		// selection.
		if (resultCode == RESULT_OK) {
			// Request 10 returns the row position POS, the theme, and a changed flag that defaults
			// to false.
			if (requestCode == 10) {
				final int POS			= data.getIntExtra("POS", 0);
				final BookCover theme 	= (BookCover)data.getSerializableExtra("theme");
				final boolean isChanged = data.getBooleanExtra("changed", false);
						
				//수정 처리 되었을경우
				if(!isChanged) {
					// For a new book the chosen theme seeds a fresh IxriTra and photo selection
					// starts with an empty shared selection.
					if(newMake) {
						ixriTra =  new IxriTra();
						ixriTra.coverSize = coverSize;
						// coverNames is indexed by coverSize, so coverSize must be a valid index
						// into that array.
						ixriTra.coverName = PathConstants.coverNames[ixriTra.coverSize];
						ixriTra.photoCount = theme.photoCount;
						ixriTra.themeName = theme.themeName;
						ixriTra.themeLocal = theme.isLocal;
						
						// Photo selection for a new book starts from an empty shared selection.
						SelectionStore.selectedPhotos.clear();
						
						Intent intent = new Intent(IxriTraThemeMainActivity.this, PhotoSelectMainActivity.class);
						intent.putExtra("PHOTO_BOOK", ixriTra);
						intent.putExtra("NEW_MAKE", newMake);
						
						startActivityForResult(intent, 11);
					} else {
						// When an existing book changes its theme, the theme's name, local flag
						// and title go back to the caller, and this screen closes without a
						// transition animation.
						Intent intent = new Intent();
						intent.putExtra("themename", theme.themeName);
						intent.putExtra("islocal", theme.isLocal);
						intent.putExtra("strthemename", theme.title);
						
						setResult(RESULT_OK, intent);
						finish();    	        		
						overridePendingTransition(0, 0);
					}
				}
				else if(isChanged) {
					// An edited theme replaces the entry at POS in the current category's list, so
					// POS must lie within that list. The adapter is then told to redraw.
					themesByCategory.get(selectedIndex).set(POS, theme);
					
					runOnUiThread(
							new Runnable() {
								
								@Override
								public void run() {
									themeAdapter.notifyDataSetChanged();
								}
							});
				}
			} else if(requestCode == 11) {
				// Request 11 returns the IxriTra filled in during photo selection. It is passed on
				// to the cover screen, and this screen finishes so that going back does not return
				// here.
				ixriTra = (IxriTra)data.getSerializableExtra("PHOTO_BOOK");
				
				Intent intent = new Intent(IxriTraThemeMainActivity.this, IxriTraCoverActivity.class);
				intent.putExtra("PHOTO_BOOK", ixriTra);
				intent.putExtra("NEW_MAKE", newMake);
				
				startActivity(intent);
				finish();    	        		
				overridePendingTransition(0, 0);
			}
		}		
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		//데이터가 없을경우
		if(displayList.size() == 0 || categories.size() == 0) {
			reloadHandler.sendEmptyMessage(0);
		}
	}
	
	@Override
	public final void onBackPressed() {
		// While a download is running, leaving needs confirmation, and ThemeDismissListener mode 1
		// handles the dialog's result.
		if(downloadingCount > 0) {
			FinishDownloadMessage();
		} else {
			finish();
		}
	}
	
	private void FinishDownloadMessage() {
		
        MyMessageDialog dialogInfo = new MyMessageDialog(this, "다운로드중인 디자인이 있습니다.\n다운로드를 취소하시겠습니까?");
       	dialogInfo.show();
       	dialogInfo.setOnDismissListener(new ThemeDismissListener(this, 1));
	}
	
	@Override
	public void onClick(View v) {
		int vID = v.getId();
		
		if(vID == R.id.btn_back_cart) {
			if(downloadingCount > 0) {
				FinishDownloadMessage();
			} else {
				finish();
			}
			return;
		} else if(vID == R.id.btn_top_option) {
			//show dialog
			final ThemeOptionDialog info = 
					new ThemeOptionDialog(IxriTraThemeMainActivity.this);
					// The option dialog starts from the current paid and free filters, and its
					// dismissal is handled by ThemeDismissListener mode 0.
					info.showPaid = showPaid;
					info.showFree = showFree;
					info.show();
					info.setOnDismissListener(new ThemeDismissListener(this, 0));
		} 
	}

	/*
	 * Template 전체 Refresh를 해봅니다.
	 * 
	 */
	public static void regroupThemes(IxriTraThemeMainActivity activity, boolean isSort, boolean isFound) {
		// Themes for the current cover size are read into remoteList, and the store is closed
		// before any sorting. isFound chooses remoteList and otherwise localList.
		ThemeStore store = new ThemeStore((Object) activity, 6);
		store.open();
		
		final ArrayList<BookCover> localThemes = store.getThemes(activity.coverSize);
		activity.remoteList = localThemes;
		store.close();

		if(isFound) {
			activity.displayList = activity.remoteList; 
		} else {
			activity.displayList = activity.localList;
		}
		
		//인기순인경우
		if(isSort) {
	        // A selection sort puts the highest downloadCount first. For example, counts [3,9,5]
	        // become [9,3,5] after i=0 and [9,5,3] after i=1. Because the comparison is strict,
	        // the first of equal counts found is the one kept as the maximum.
	        for (int i = 0; i < activity.displayList.size(); i++) {
	            
	        	int maxValue = activity.displayList.get(i).downloadCount;
	        	int max = i;
				for (int j = i+1; j < activity.displayList.size(); j++) {
					if(maxValue < activity.displayList.get(j).downloadCount) {
						maxValue = activity.displayList.get(j).downloadCount;
	                    max = j;
	                }
	            }
				Collections.swap(activity.displayList, max, i);
	        }
		}
		//랭킹순인경우
		else {
			// The same selection sort ordered by rank, highest rank first.
			for (int i = 0; i < activity.displayList.size(); i++) {
				int maxValue = activity.displayList.get(i).rank;
	            int max = i;
	            
				for (int j = i+1; j < activity.displayList.size(); j++) {
	                if(maxValue < activity.displayList.get(j).rank) {
	                	maxValue = activity.displayList.get(j).rank;
	                    max = j;
	                }
	            }
				Collections.swap(activity.displayList, max, i);
	        }
		}
		
		//카테고리별로 테마를 나눈다
		ThemeCategory item;
		ArrayList<BookCover> themes;
		
		// The per-category lists are rebuilt from scratch. Every category gets a list, even an
		// empty one, a theme whose categoryCode matches no category is left out, and the sorted
		// order is kept within each list.
		activity.themesByCategory.clear();

		for(int i=0;i<activity.categories.size();i++) {
			item = activity.categories.get(i);
			themes = new ArrayList<BookCover>();

			for(int j=0;j<activity.displayList.size();j++) {
				BookCover theme = activity.displayList.get(j);
				
				if(item.code.equals(theme.categoryCode)) {
					themes.add(theme);
				}
			}
			
			activity.themesByCategory.add(themes);
		}
	}

	/** 창이 닫힌 뒤 테마 목록을 저장된 것으로 다시 묶어 보인다 */
	public final void reload() {
		// Always regroups the stored themes in rank order. The adapter is not notified here.
		regroupThemes(this, false, true);
	}
}
