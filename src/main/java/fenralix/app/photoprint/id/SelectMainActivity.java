/*
 * Runs a photo picker. Device photos are grouped under date headers, while photos from the four
 * linked online sources appear as flat lists. Picks are kept in the static list
 * SelectionStore.selected, which every method here reads and changes. buildList turns photoIndices
 * into displayItems, the header and photo rows behind the grid adapter, and refreshAdapter redraws
 * both the grid and the bar of chosen photos. Taps add photos through selectPhotos, toggleGroup or
 * togglePhoto, and each checks type, byte size and resolution first. Confirming, or a single pick
 * from the gallery viewer, finishes the activity after handing any online pick that has no local
 * file to ContentCopyTask.
 */
package fenralix.app.photoprint.id;

import android.view.ViewGroup;
import fenralix.app.gallery.ImageZoomViewerAiroActivity;
import app.model.PhotoItem2;
import app.model.PhotoGroup;
import app.model.SelectedItem;
import model.SelectionStore;

import app.instagram.SelectImageAdapter;
import app.instagram.RecyclerTouchListener;
import app.instagram.RecyclerScrollListener;
import app.instagram.HandlerCallback;

import app.upload.MessageDialog3;
import app.upload.PhotoCheckDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.MultiTypeCallback;

import app.content.ContentCopyTask;
import app.content.PathConstants;
import app.content.BookUtils;

import helpers.FileDownloader;
import fileutils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import gridlayout.SpacingDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import fenralix.app.LoginActivity;
import fenralix.app.R;
import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.metalframe.FieldComparator;
import fenralix.app.newphotoframe.BackgroundTask;
import fenralix.app.ixritra.ItemClickDialogListener;
import fenralix.app.photocard.DialogDismissListener;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.utils.HorizontalListView;
import fenralix.app.ViewUtils;

/**
 * Serves as its own click listener. The static helpers toggleGroup and togglePhoto take the
 * activity as an argument, so outside listeners can drive them.
 */
public class SelectMainActivity extends PhotoPrintBaseActivity implements android.view.View.OnClickListener{
	
	// 기기 갤러리(미디어) 사진의 출처 번호
	public static final int SD_FROM_MEDIA = 0;
	/** Neutral value read by MainSelectClickListener after removing a photo. */
	public static final int ZERO = 0;
	
	/**
	 * Backing list of the grid adapter. It mixes date header rows with photo rows. Each photo row
	 * holds an index into the current source's photo list, and device photo rows also hold the
	 * index of their header.
	 */
	public final ArrayList displayItems=new ArrayList();
	public int lastPosition=0;
	
	/**
	 * Labels for the sort dialog: newest creation date first and oldest first. buildList maps sort
	 * 0 and 1 to FieldComparator 28 and 29.
	 */
	public final String[] sortOptions = new String[]{"생성일 최신순", "생성일 오래된순"};
	
	public RecyclerView photoRecycler;
	
	/**
	 * Display order of photos. When currentSource is 0 these are indices into
	 * PhotoRepository.photoItems, otherwise into the items of
	 * SelectionStore.groups[currentSource]. buildList sorts it in place and selectPhotos walks it
	 * by position.
	 */
	public final ArrayList photoIndices=new ArrayList();
	
	public PhotoFolder currentAlbum;
	
	public SelectImageAdapter photoAdapter;
	
	public LinearLayout cardContainer;
    public LinearLayout sourceTabs;
    public LinearLayout bottomBar;
    public LinearLayout sortBar;
    public TextView titleText;
    public RelativeLayout folderPanel;
    public RelativeLayout albumPanel;
    /**
     * Minimum short side and long side in pixels, whichever way the photo is turned. With the
     * defaults a 400 by 800 photo passes, because 400 >= 370 and 800 >= 760, while a 360 by 800
     * photo is refused.
     */
    public int minWidth=370, minHeight=760;
    public int selectedFolder;
    /**
     * Number of photos to pick. A value of 1 means single-pick mode: onCreate clears earlier picks
     * and hides the confirm button and the sort bar.
     */
    public int maxSelectCount=1;
    public boolean fromQuestion=false;
    public boolean pendingFlag=false;
    /**
     * End bound for currentIndex in the select-all walk. The select button sets it to the item
     * count of the current source or folder.
     */
    public int folderPhotoCount;
    /**
     * When true, selectPhotos takes every qualifying photo in one loop and shows no dialog. The
     * select button always clears it before starting.
     */
    public boolean bulkSelect=false;
    public int currentIndex=0;
    public int thumbSize=96;
    public boolean firstResume=true;
    public Boolean loadingFlag=false;
    public String filterText = "";
    public final ArrayList pendingSelections=new ArrayList();
    
    /**
     * Source numbers 1 to 4 index both SelectionStore.groups and PathConstants.sourceDirs. 0
     * (SD_FROM_MEDIA) is the device gallery.
     */
    public final int sourceKakao=1;
    public final int sourceGoogle=2;
    public final int sourceFacebook=3;
    public final int sourceInstagram=4;
    
    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell the gallery
     * viewer apart from the four login screens.
     */
    public final int requestGallery=10;
    public final int requestKakaoLogin=21;
    public final int requestGoogleLogin=22;
    public final int requestFacebookLogin=23;
    public final int requestInstagramLogin=24;
    
    /**
     * Source now on screen. buildList, updateFolderState and the selection code read it to decide
     * which photo list an index refers to.
     */
    public int currentSource=0;
    
    /**
     * The date header that toggleGroup was asked to select. It is stored together with albumCount
     * before BackgroundTask code 25 starts.
     */
    public GalleryItem pendingFolder;
    
    public final ArrayList folderRows=new ArrayList();
    public final ArrayList albumRows=new ArrayList();
    public final ArrayList dateRows=new ArrayList();
    public final ArrayList sourceRows=new ArrayList();
    public final ArrayList extraRows=new ArrayList();
    // 인스타그램 사진 불러오기 (MediaLoadTask 25) 가 채우는 목록들
    public String accessToken = "";
    public final int maxMediaCount = 96;
    public final ArrayList mediaUrls = new ArrayList();
    public final ArrayList imageUrls = new ArrayList();
    public final ArrayList mediaIds = new ArrayList();
    public final ArrayList imageWidths = new ArrayList();
    public final ArrayList imageHeights = new ArrayList();
    public final ArrayList imageDates = new ArrayList();

    {
        new Vector();
    }

    public final RecyclerView.LayoutParams wrapLayoutParams=new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public final RecyclerView.LayoutParams zeroLayoutParams=new RecyclerView.LayoutParams(0, 0);
    
    public int albumCount;
    
    public boolean firstLoad=true;
    public boolean titleExpanded=false;
    public boolean allowLow=false;
    
    /**
     * Both handlers deliver to MainHandlerCallback on the main thread and are told apart by the
     * codes 1 and 0.
     */
    public final Handler refreshHandler=new Handler(new MainHandlerCallback(SelectMainActivity.this, 1));
    public final Handler initHandler=new Handler(new MainHandlerCallback(SelectMainActivity.this, 0));
	

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.google_select_main_activity);
		
		// Intent extras override the field defaults. A caller that passes none gets one photo of
		// at least 370 by 760.
		maxSelectCount = getIntent().getIntExtra("IMG_COUNT", maxSelectCount);
		minWidth = getIntent().getIntExtra("MIN_WIDTH", minWidth);
		minHeight = getIntent().getIntExtra("MIN_HEIGHT", minHeight);
		fromQuestion = getIntent().getBooleanExtra("FROM_QUESTION", false);
		allowLow = getIntent().getBooleanExtra("ALLOW_LOW", false);

		// The pick list is static and outlives this screen. Single-pick mode therefore starts
		// empty, while multi-pick mode keeps earlier picks.
		if(maxSelectCount==1)
			SelectionStore.selected.clear();

		/** 여기서부터 사용자 UI 요소에 대한 초기화이다. */
		titleText = (TextView)findViewById(R.id.openIndicator_btn);
		titleText.setOnClickListener(this);
		cardContainer = (LinearLayout)findViewById(R.id.tab_layout);
		sourceTabs = (LinearLayout)findViewById(R.id.album_layout);
		bottomBar = (LinearLayout)findViewById(R.id.bottom_layout);
		sortBar = (LinearLayout)findViewById(R.id.sort_layout);
		LinearLayout searchBar = (LinearLayout)findViewById(R.id.search_layout);
		RelativeLayout mediaRow = (RelativeLayout)findViewById(R.id.listitem_more_bar);
		ScrollView vg = (ScrollView)findViewById(R.id.SrollViewLayout);
		GridView sourceGrid = (GridView) findViewById(R.id.gridview);
		albumPanel = (RelativeLayout)findViewById(R.id.album_panel);
		photoRecycler = (RecyclerView)findViewById(R.id.recyclerView);
		folderPanel = (RelativeLayout)findViewById(R.id.folderPanelMainLayout);
		folderPanel.setVisibility(View.GONE);
		findViewById(R.id.search_panel).setVisibility(View.GONE);
		findViewById(R.id.info_layout).setVisibility(View.GONE);
		findViewById(R.id.backBtn).setOnClickListener(this);
		findViewById(R.id.base_btn).setOnClickListener(this);
		findViewById(R.id.remove_btn).setOnClickListener(this);
		findViewById(R.id.select_btn).setOnClickListener(this);
		findViewById(R.id.sort_btn).setOnClickListener(this);
		findViewById(R.id.sider_icon).setOnClickListener(this);
		findViewById(R.id.select_kakao_btn).setOnClickListener(this);
		findViewById(R.id.select_google_btn).setOnClickListener(this);
		findViewById(R.id.select_facebook_btn).setOnClickListener(this);
		findViewById(R.id.select_instagram_btn).setOnClickListener(this);
		
		if(maxSelectCount == 1){
			findViewById(R.id.base_btn).setVisibility(View.GONE);
			sortBar.setVisibility(View.GONE);
		}else{
			findViewById(R.id.base_btn).setVisibility(View.VISIBLE);
		}
		
		// The title is set to all photos only when the device has media items. Otherwise it keeps
		// its layout text.
		if(PhotoRepository.mediaItems.size()>0)
		titleText.setText("모든 사진");
		
		// Creates the adapter and wires the recycler before any rows exist. Later buildList calls
		// then only notify the adapter.
		refreshAdapter();
		
		// The screen opens on the folder list, with the album panel, bottom bar and select-all
		// button hidden.
		bottomBar.setVisibility(View.GONE);
		albumPanel.setVisibility(View.GONE);
		folderPanel.setVisibility(View.VISIBLE);
		sourceTabs.setVisibility(View.VISIBLE);
		findViewById(R.id.select_btn).setVisibility(View.GONE);
		// The remaining setup runs through MainHandlerCallback code 0 after a 50 ms delay.
		initHandler.sendEmptyMessageDelayed(0,50);
		
		// Without a login the login screen opens on top with request code 1. That code matches
		// none of the branches in onActivityResult.
		if(!BookUtils.isLoggedIn(getApplicationContext())){
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			intent.putExtra("reqresult", true);
			startActivityForResult(intent, 1);
		}
	}
	

	@Override
	public final void onResume() {
		super.onResume();
		// The first resume directly follows onCreate, which already schedules setup. Later resumes
		// rebuild the folder rows if checkPermission passes.
		if(firstResume){
			firstResume = false;
		}else{
			//초기 데이터 설정이 끝난후
			if(checkPermission())
				showSourceTabs();
		}
	}

	
	/**
	 * Rebuilds displayItems from photoIndices and refreshes the grid. Device photos are first
	 * sorted: 0 and 1 use FieldComparator 28 and 29, 2 and 3 use SortComparator 0 and 1. A new
	 * header is opened each time the date string differs from the previous photo's, so photos
	 * share a header only if they are adjacent after sorting. Other sources get one unsorted photo
	 * row per index and no headers.
	 */
	public final void buildList(int sort) {
        displayItems.clear();

        if (currentSource == 0) {
            if (sort == 0)
                Collections.sort(photoIndices, new FieldComparator(28));
            else if (sort == 1)
                Collections.sort(photoIndices, new FieldComparator(29));
            else if (sort == 2)
                Collections.sort(photoIndices, new SortComparator(0));
            else
                Collections.sort(photoIndices, new SortComparator(1));

            // groupItem is the header being filled. lastIdx is that header's index in
            // displayItems, and stays -1 until the first header exists.
            GalleryItem  groupItem= null;

            // No date string matches the starting lastDateStr here, so the first visible photo
            // always opens a header. A starting lastYear of 0 makes the first dated header show
            // its year.
            String lastDateStr = "-1";
            String displayDate = "";
            int lastIdx = -1, lastYear = 0;

            for (int k = 0; k < photoIndices.size(); ++k) {
                PhotoItem pi=(PhotoItem)PhotoRepository.photoItems.elementAt((Integer) photoIndices.get(k));
                // A null visible flag counts as shown. Only an explicit false hides the photo and
                // keeps it out of every group.
                if (pi.visible != null && !pi.visible.booleanValue())
                    continue;

                String dateDate=((PhotoItem)PhotoRepository.photoItems.elementAt((Integer) photoIndices.get(k))).date;
                if (!lastDateStr.equals(dateDate)) {
                    // 날자가 바뀌면 새로 그룹을 만든다.
                    boolean date0=dateDate.equals("");
                    displayDate = "촬영일 없음";
                    // Dates are split on dots, or on dashes when dots give fewer than three parts,
                    // into year, month and day. Some dates keep the no-date label: an empty
                    // string, the 1970 start date, or a string that gives fewer than three parts
                    // both ways.
                    if (!date0 && !dateDate.equals("1970.1.1")) {
                        String[] t0 = dateDate.split("\\.");
                        if (t0.length < 3)
                            t0 = dateDate.split("-");

                        if (t0.length >= 3) {
                            int y = Integer.valueOf(t0[0]);
                            int m = Integer.valueOf(t0[1]);
                            int d = Integer.valueOf(t0[2]);

                            String weekday = FileDownloader.formatWeekday(d, y, m, "요일");
                            // Headers within the same year drop the year. A date-sorted list
                            // therefore shows the year only on the first header of each year.
                            // lastYear changes only when a date was parsed.
                            if (lastYear == y)
                                displayDate = String.format("%d월 %d일 %s", m, d, weekday);
                            else
                                displayDate = String.format("%d년 %d월 %d일 %s", y, m, d, weekday);

                            lastYear = y;
                        }
                    }

                    // The today and yesterday labels from BookUtils replace the formatted date,
                    // but only when the raw string equals them exactly.
                    boolean today = dateDate.equals(BookUtils.getTodayLabel()),
                            yesterday = dateDate.equals(BookUtils.getYesterdayLabel());
                    if (today)
                        displayDate = "오늘";
                    else if (yesterday)
                        displayDate = "어제";

                    // The previous header gets its checked flag from the current picks before a
                    // new header starts. The last header is handled after the loop.
                    if (lastIdx != -1)
                        updateFolderState(lastIdx);

                    groupItem = new GalleryItem(0, 1, displayDate);
                    // The index returned by addGroup becomes the group position stored in every
                    // photo row of this date.
                    lastIdx = FileDownloader.addGroup(displayItems, groupItem, 1);
                    lastDateStr = dateDate;
                }

                displayItems.add(new GalleryItem((Integer) photoIndices.get(k), displayDate, lastIdx));
                ((PhotoItem)PhotoRepository.photoItems.elementAt((Integer) photoIndices.get(k))).listPosition = displayItems.size() - 1;
                FileDownloader.updateChildIndices(displayItems, 1, groupItem.children);
            }

            if (lastIdx != -1)
                updateFolderState(lastIdx);
        } else {
            // Online sources have no date headers. Each index becomes a photo row built with type
            // 2 and an empty label.
            for (int k = 0; k < photoIndices.size(); ++k) {
                displayItems.add(new GalleryItem((Integer) photoIndices.get(k), 2, ""));
            }
        }

        refreshAdapter();
    }
	
	
	/**
	 * Maps a position in photoIndices to the row of that photo in displayItems, scanning linearly
	 * for a type 2 row with the same photo index. If nothing matches it returns 0, the first row.
	 * Callers read groupPosition from that row to update the photo's header.
	 */
	public final int findFolderPosition(int position){
		int idx=0;
		
		for (int k = 0; k < displayItems.size(); k++){
			if(((GalleryItem)displayItems.get(k)).type==2 && (Integer)photoIndices.get(position)==(((GalleryItem)displayItems.get(k)).photoIndex)){
				idx=k;
				break;
			}
		}
		
		return idx;
	}
	
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		int requestInstagram=requestInstagramLogin;
		int requestFacebook=requestFacebookLogin;
		int requestGoogle=requestGoogleLogin;
		int requestKakao=requestKakaoLogin;
		int requestGalleryCode=requestGallery;
		
		if (resultCode == RESULT_OK){
			// Result from the gallery viewer. In single-pick mode with exactly one pick, the
			// activity finishes at once with that photo. Otherwise the grid is redrawn to show
			// picks made in the viewer.
			if(requestCode==requestGalleryCode){
				if(maxSelectCount==1 && SelectionStore.selected.size()==1){
					SelectedItem item = (SelectedItem)SelectionStore.selected.get(0);
					PhotoFile SD_SelFile=new PhotoFile();
					
					// Device photos are looked up by id. Online photos use their id as an index
					// into the source group's items, and their path is the source folder plus the
					// file name.
					if (item.source == SD_FROM_MEDIA) {
						PhotoItem pi=PhotoRepository.findPhoto(item.id);
						
						if(pi.path!=null)
						SD_SelFile.path=pi.path; // 사진 파일경로
						SD_SelFile.id = pi.id;// 사진 아이디
					} else {
						PhotoItem2 pi=(PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(item.source)).items.elementAt(item.id.intValue());
						String path=PathConstants.sourceDirs[item.source]+pi.fileName;
						if(path!=null)
						SD_SelFile.path =path;// 사진 파일경로
						SD_SelFile.id = pi.id;// 사진 아이디
					}
					SD_SelFile.prepare();
					// finishWithResult first queues a download when an online pick has no local
					// file.
					finishWithResult(SD_SelFile);
					return;
				}else{
					refreshAdapter();
				}
			}else if (requestCode == requestKakao) {
				// A login screen returned OK, so the screen switches to that source and lists all
				// its items in stored order. The four branches differ only in source number and
				// title.
				currentSource = sourceKakao;
				titleText.setText("카카오스토리");
				folderPanel.setVisibility(View.VISIBLE);
				findViewById(R.id.sort_btn).setVisibility(View.GONE);
				albumPanel.setVisibility(View.GONE);
				((ImageView)findViewById(R.id.indicator_icon)).setImageResource(R.drawable.expand_off_lt);
				bottomBar.setVisibility(View.GONE);
				// photoIndices is refilled with 0 to n-1, so row k shows item k of the source
				// group.
				photoIndices.clear();
	
				for(int k=0;k<((PhotoGroup)SelectionStore.groups.elementAt(currentSource)).items.size();k++){
					photoIndices.add(k);
				}
				buildList(0);
				refreshAdapter();
	
				
			} else if (requestCode == requestGoogle) {
				currentSource = sourceGoogle;
				titleText.setText("구글드라이브");
				folderPanel.setVisibility(View.VISIBLE);
				findViewById(R.id.sort_btn).setVisibility(View.GONE);
				albumPanel.setVisibility(View.GONE);
				((ImageView)findViewById(R.id.indicator_icon)).setImageResource(R.drawable.expand_off_lt);
				bottomBar.setVisibility(View.GONE);
				photoIndices.clear();
	
				for(int k=0;k<((PhotoGroup)SelectionStore.groups.elementAt(currentSource)).items.size();k++){
					photoIndices.add(k);
				}
				buildList(0);
				refreshAdapter();
				
			} else if (requestCode == requestFacebook) {
				currentSource = sourceFacebook;
				titleText.setText("페이스북");
				folderPanel.setVisibility(View.VISIBLE);
				findViewById(R.id.sort_btn).setVisibility(View.GONE);
				albumPanel.setVisibility(View.GONE);
				((ImageView)findViewById(R.id.indicator_icon)).setImageResource(R.drawable.expand_off_lt);
				bottomBar.setVisibility(View.GONE);
				photoIndices.clear();
				
				for(int k=0;k<((PhotoGroup)SelectionStore.groups.elementAt(currentSource)).items.size();k++){
					photoIndices.add(k);
				}
				
				buildList(0);
				refreshAdapter();
				
			} else if (requestCode == requestInstagram) {
				currentSource = sourceInstagram;
				titleText.setText("인스타그램");
				
				folderPanel.setVisibility(View.VISIBLE);
				findViewById(R.id.sort_btn).setVisibility(View.GONE);
				albumPanel.setVisibility(View.GONE);
				((ImageView)findViewById(R.id.indicator_icon)).setImageResource(R.drawable.expand_off_lt);
				
				bottomBar.setVisibility(View.GONE);
				photoIndices.clear();
	
				for(int k=0;k<((PhotoGroup)SelectionStore.groups.elementAt(currentSource)).items.size();k++){
					photoIndices.add(k);
				}
				buildList(0);
				refreshAdapter();
			}
		}
		else {
			// A cancelled login leaves currentSource unchanged and only redraws.
			if (requestCode == requestKakao) {//카카오 스토리
				refreshAdapter();
			}else if (requestCode == requestGoogle){//구글드라이브
				refreshAdapter();
			}else if (requestCode == requestFacebook){//페이스북
				refreshAdapter();
			}else if (requestCode == requestInstagram){//인스타그램
				refreshAdapter();
			}
		}
	}
	
	@Override
	public final void onBackPressed(){
		// Back reports RESULT_CANCELED and finishes without a transition animation. The picks stay
		// in SelectionStore.
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(0, 0);
	}


	@Override
	public void onClick(View v) {
		int id=v.getId();
		if (id == R.id.backBtn) {
			onBackPressed();
	    } else if(id == R.id.sort_btn) {
			// AlertDialog with theme 3. The tapped option goes to ItemClickDialogListener with
			// code 4.
			AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
	        builder.setTitle("정렬방식선택");
	        builder.setItems(sortOptions, new ItemClickDialogListener(4, this));
	        builder.create().show();
		} 
		else if (id == R.id.select_instagram_btn){//인스타그램
			titleExpanded=false;
			// A source group with count 0 sends the user to its login screen. On RESULT_OK,
			// onActivityResult then performs the same switch as the code below.
			if(((PhotoGroup)SelectionStore.groups.elementAt(sourceInstagram)).count==0){
				startActivityForResult(new Intent(SelectMainActivity.this, InstagramLoginActivity.class), requestInstagramLogin);
				overridePendingTransition(0, 0);
				return;
			}
			
			currentSource = sourceInstagram;

			titleText.setText("인스타그램");
			folderPanel.setVisibility(View.VISIBLE);
			findViewById(R.id.sort_btn).setVisibility(View.GONE);
			albumPanel.setVisibility(View.GONE);
			((ImageView)findViewById(R.id.indicator_icon)).setImageResource(R.drawable.expand_off_lt);
			bottomBar.setVisibility(View.GONE);
			photoIndices.clear();

			for(int k=0;k<((PhotoGroup)SelectionStore.groups.elementAt(currentSource)).items.size();k++){
				photoIndices.add(k);
			}
			
			buildList(0);
		} else if (id == R.id.remove_btn){//초기화
			// Reset: clears the selected flag of every picked device photo and the checked flag of
			// every row, then empties the shared pick list. Online photos get no flag change here.
			for (SelectedItem item : (ArrayList<SelectedItem>) SelectionStore.selected) {
				if (item.source ==SD_FROM_MEDIA) {
					PhotoItem pi=PhotoRepository.findPhoto(item.id);
					pi.selected = false;
				} else {
					PhotoItem2 pi=(PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(item.source)).items.elementAt(item.id.intValue());
					pi.getClass();
				}
			}

			for(int k=0;k<displayItems.size();k++)
				if(((GalleryItem)displayItems.get(k)).checked)
					((GalleryItem)displayItems.get(k)).checked=false;

			SelectionStore.selected.clear();
			refreshAdapter();
		}else if (id == R.id.base_btn){//확인

			// With fromQuestion set the count checks are skipped, so fewer picks than
			// maxSelectCount, or none, can be confirmed.
			if(!fromQuestion){
				if(SelectionStore.selected.size()==0){
					new MessageDialog3(this, "사진을 선택해 주십시오.", 1).show();
					return;
				}else if(SelectionStore.selected.size()!=maxSelectCount){
					new MessageDialog3(this, FileDownloader.appendCount(new StringBuilder(), maxSelectCount, "장을 선택해 주십시오."),
							1).show();
					return;
				}
			}
			
			ArrayList urls = new ArrayList();
			ArrayList paths = new ArrayList();
			
			PhotoItem2 item = null;
			int k = 0;
			
			// Online picks with no file under their source folder are queued, and FileDownloader
			// helpers add to the urls and paths lists.
			for(k=0;k<SelectionStore.selected.size();k++){
				SelectedItem si = (SelectedItem)SelectionStore.selected.get(k);
				
				if(si.source != SD_FROM_MEDIA){
					item = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(si.source)).items.elementAt(si.id.intValue());
					
					if(!FileUtils.exists(new File(PathConstants.sourceDirs[si.source]+item.fileName))){
						FileDownloader.addPath(FileDownloader.buildFolderPath(item.url, urls).append(PathConstants.sourceDirs[si.source]), item.fileName, paths);
					}
				}
			}
			

			// With downloads queued, ContentCopyTask is started and this handler returns without
			// finishing. With none, the activity finishes with RESULT_OK at once, and the picks
			// travel in SelectionStore rather than in an Intent.
			if(urls.size() > 0){
				ContentCopyTask task = new ContentCopyTask(this);
				task.urls = urls;
				task.destPaths = paths;
				task.execute(new Void[0]);
			}else{
				setResult(RESULT_OK);
				finish();
			}
		}else if (id == R.id.select_kakao_btn){//카카오스토리
			titleExpanded=false;
			if(((PhotoGroup)SelectionStore.groups.elementAt(sourceKakao)).count==0){
				startActivityForResult(new Intent(SelectMainActivity.this, NewKaKaoLoginActivity.class), requestKakaoLogin);
				overridePendingTransition(0, 0);
				return;
			}
			
			currentSource = sourceKakao;

			titleText.setText("카카오스토리");
			((ImageView)findViewById(R.id.indicator_icon)).setImageResource(R.drawable.expand_off_lt);
			folderPanel.setVisibility(View.VISIBLE);

			findViewById(R.id.sort_btn).setVisibility(View.GONE);
			albumPanel.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			photoIndices.clear();

			for(int k=0;k<((PhotoGroup)SelectionStore.groups.elementAt(currentSource)).items.size();k++){
				photoIndices.add(k);
			}
			
			buildList(0);
		} else if (id == R.id.select_google_btn){//구글 드라이브
			titleExpanded=false;
			if(((PhotoGroup)SelectionStore.groups.elementAt(sourceGoogle)).count==0){
				startActivityForResult(new Intent(SelectMainActivity.this, GoogleSignInActivity.class), requestGoogleLogin);
				overridePendingTransition(0, 0);
				return;
			}
			
			currentSource = sourceGoogle;

			titleText.setText("구글드라이브");
			folderPanel.setVisibility(View.VISIBLE);
			findViewById(R.id.sort_btn).setVisibility(View.GONE);
			albumPanel.setVisibility(View.GONE);
			((ImageView)findViewById(R.id.indicator_icon)).setImageResource(R.drawable.expand_off_lt);
			bottomBar.setVisibility(View.GONE);
			photoIndices.clear();

			for(int k=0;k<((PhotoGroup)SelectionStore.groups.elementAt(currentSource)).items.size();k++){
				photoIndices.add(k);
			}
			
			buildList(0);
			
			
		}else if (id == R.id.select_facebook_btn){
			titleExpanded=false;
			if(((PhotoGroup)SelectionStore.groups.elementAt(sourceFacebook)).count==0){
				startActivityForResult(new Intent(SelectMainActivity.this, FacebookLoginActivity.class), requestFacebookLogin);
				overridePendingTransition(0, 0);
				return;
			}
			
			currentSource = sourceFacebook;

			titleText.setText("페이스북");
			folderPanel.setVisibility(View.VISIBLE);
			findViewById(R.id.sort_btn).setVisibility(View.GONE);
			albumPanel.setVisibility(View.GONE);
			((ImageView)findViewById(R.id.indicator_icon)).setImageResource(R.drawable.expand_off_lt);
			bottomBar.setVisibility(View.GONE);
			photoIndices.clear();

			for(int k=0;k<((PhotoGroup)SelectionStore.groups.elementAt(currentSource)).items.size();k++){
				photoIndices.add(k);
			}
			
			buildList(0);
		}else if(id == R.id.select_btn){//모두선택
			// Select all counts the current online source's items, or the whole device list when
			// selectedFolder is negative, or else the chosen folder's photos. It then walks them
			// one at a time from index 0.
			folderPhotoCount=currentSource != 0 ? ((PhotoGroup)SelectionStore.groups.elementAt(currentSource)).count
					: (selectedFolder<0 ? PhotoRepository.photoItems.size() : PhotoRepository.countFolderPhotos(selectedFolder));
			bulkSelect=false;
			selectPhotos(0);
		}else if(id == R.id.openIndicator_btn || id == R.id.sider_icon){
			// The title toggles the folder list. Expanding shows the album panel and bottom bar.
			// Collapsing re-runs the current source's button handler, or showSourceTabs for device
			// photos, to restore that view.
			if(!titleExpanded){
				titleText.setText("모든 사진");
				albumPanel.setVisibility(View.VISIBLE);
				((ImageView)findViewById(R.id.indicator_icon)).setImageResource(R.drawable.expand_on_lt);
				folderPanel.setVisibility(View.GONE);
				bottomBar.setVisibility(View.VISIBLE);
				titleExpanded=true;
			}else{
				titleExpanded=false;
				if(currentSource==0)
					showSourceTabs();
				else if(currentSource==sourceKakao)
					onClick(findViewById(R.id.select_kakao_btn));
				else if(currentSource==sourceGoogle)
					onClick(findViewById(R.id.select_google_btn));
				else if(currentSource==sourceFacebook)
					onClick(findViewById(R.id.select_facebook_btn));
				else if(currentSource==sourceInstagram)
					onClick(findViewById(R.id.select_instagram_btn));
			}
		}
	}
	
	
	/**
	 * 사진을 선택하는 함수인데 1장일때 선택이며 재귀적으로 돌면서 여러장을 선택할 수 있다.
	 * 정해진 장수까지 사진을 고를때 까지 돌린다.
	 */
	
	public final void selectPhotos(int position) {
		// Each call tests the photo at position. An accepted or already picked photo leads to a
		// recursive call for the next index, so one chain covers the run until maxSelectCount
		// picks or folderPhotoCount is reached. A refused photo ends the chain once it is queued
		// in the check dialog.
		currentIndex = position;
		
		// Past the end or with the quota full, the method only redraws.
		if (currentIndex < folderPhotoCount && SelectionStore.selected.size() < maxSelectCount) {
			if (bulkSelect){
				// Bulk mode checks items in photoIndices order up to countMax and stops once the
				// quota is full. Refused photos are skipped without a dialog.
				int countMax = currentSource == 0 ? (selectedFolder < 0 ? PhotoRepository.photoItems.size() : PhotoRepository.countFolderPhotos(selectedFolder)) : ((PhotoGroup)SelectionStore.groups.elementAt(currentSource)).count;
				int width, height;
			
				for (int k = 0; k < countMax; k++) {
					if(SelectionStore.selected.size()>=maxSelectCount)
						break;
					
					SelectedItem item = new SelectedItem();
					PhotoItem pi=null;
					String extension=null;
					PhotoItem2 pi2=null;
					long size=0;
					
					if(currentSource==0){
						pi=(PhotoItem)PhotoRepository.photoItems.elementAt((Integer)photoIndices.get(k));
						width=pi.width;
						height=pi.height;
						
						item.source = SD_FROM_MEDIA;
						item.id = pi.id;
						extension=pi.extension;
						size=pi.fileSize;
					} else {
						pi2=(PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(currentSource)).items.get(k);
						width=pi2.width;
						height=pi2.height;
						
						item.source = currentSource;
						item.id = pi2.id;
						extension=pi2.extension;
						// Online items are given exactly the 30 MiB limit (31457280 bytes), so the
						// size test never refuses them.
						size=31457280L;
					}
					
					if (!SelectionStore.containsItem(SelectionStore.selected, item)){
						int temp=0;
						// Here width becomes the longer side, so height is tested against
						// minWidth. A 400 by 900 photo swaps to width 900, height 400, and passes
						// with the defaults because 400 >= 370 and 900 >= 760.
						if (width <= height) {
							temp = width;
							width = height;
							height = temp;
						}
						
						// A photo is accepted only when all of these hold. The short and long
						// sides meet the minimums. The extension is jpg, jpeg, png, heic or heif
						// in any letter case. Neither side exceeds 13000. The size is at most 30
						// MiB.
						if (height>=minWidth && width >= minHeight
								&& (extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("jpeg")
								|| extension.toLowerCase().equals("png") || extension.toLowerCase().equals("heic")
								|| extension.toLowerCase().equals("heif"))
								&& height <= 13000 && width <= 13000 && size <= 31457280L) {
							SelectionStore.selected.add(item);
		
							if(currentSource==0)pi.selected = true;
							else pi2.getClass();
						}
					}
					
					// The photo's header is recomputed whether or not the photo was picked.
					updateFolderState(((GalleryItem)displayItems.get(findFolderPosition(k))).groupPosition);
				}
				
				refreshAdapter();
				
				refreshAdapter();
				updateSelectedBar();
				
				bulkSelect=false;
				return;
			}
			
			SelectedItem item = new SelectedItem();
			PhotoItem pi=null;
			PhotoItem2 pi2=null;
			String extension=null,path = null;
			int width, temp, height;
			
			long size=0;
			if (currentSource == 0) {
				pi=((PhotoItem)PhotoRepository.photoItems.elementAt((Integer)photoIndices.get(currentIndex)));
				item.id = pi.id;
				item.source = SD_FROM_MEDIA;
				// Device photos with no stored dimensions are measured on demand, and their
				// orientation is read from the file at the same time.
				if(pi.width == 0 || pi.height == 0){
					pi.loadSize();
					pi.orientation = BookUtils.getOrientation(pi.path);
				}
				width = pi.width;
				height = pi.height;
				extension=pi.extension;
				path = pi.path;
				size=pi.fileSize;
			} else {
				pi2=(PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(currentSource)).items.get(currentIndex);
				item.id = pi2.id;
				item.source = currentSource;
				width = pi2.width;
				height = pi2.height;
				extension=pi2.extension;
				path = PathConstants.sourceDirs[item.source] + pi2.fileName;
				size=31457280L;
			}
			
			
			// The dialog collects refused photos. remote is false only for device files.
			final PhotoCheckDialog scd = new PhotoCheckDialog(this);
			if(item.source==0){scd.remote=false;}
			else {scd.remote = true;}
			
			if (!SelectionStore.containsItem(SelectionStore.selected, item)
					){
				temp = 0;
				// The opposite swap from bulk mode: width becomes the shorter side. The rule is
				// the same, shorter side >= minWidth and longer side >= minHeight.
				if (width > height) {
					temp = height;
					height = width;
					width = temp;
				}
				
				if(extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("jpeg") || 
						extension.toLowerCase().equals("png") || extension.toLowerCase().equals("heic") 
						|| extension.toLowerCase().equals("heif")){
					
					boolean imgcheck=width >= minWidth && height >= minHeight;
					
					if (imgcheck) {
						if(height <= 13000 && width <= 13000){
							if(size <= 31457280L){
								if(item.source==0) pi.selected = true;
								else {pi2.getClass();}
								SelectionStore.selected.add(item);
								
								updateFolderState(((GalleryItem)displayItems.get(findFolderPosition(currentIndex))).groupPosition);
								
								// After a pick the walk moves to the next index and recurses. At
								// the end or at the quota it clears bulkSelect and redraws
								// instead.
								currentIndex++;
								if (currentIndex < folderPhotoCount && SelectionStore.selected.size()<maxSelectCount){
									selectPhotos(currentIndex);
								}else{
									bulkSelect=false;
									updateSelectedBar();
									refreshAdapter();
									return;
								}
							}else{
								//단일 사진 용량 초과시
								scd.paths.add(path);
								// Reason codes for PhotoCheckDialog: SIZE means over 30 MiB, HIGH
								// a side over 13000, LOW below the minimums, and PNG an
								// unsupported extension.
								scd.reasons.add("SIZE");
								
							}
							
						}else{
							//고해상도 사진시
							scd.paths.add(path);
							scd.reasons.add("HIGH");
							
						}
						
					} else {
						//저해상도 사진시
						scd.paths.add(path);
						scd.reasons.add("LOW");
					
					}
				}else{
					//지원하지 않는 확장자일때
					scd.paths.add(path);
					scd.reasons.add("PNG");
				}
			} else {
				// An already picked photo is skipped. The walk updates that photo's header and
				// continues with the next index.
				currentIndex++;
				if (currentIndex < folderPhotoCount && SelectionStore.selected.size()<maxSelectCount){
					updateFolderState(((GalleryItem)displayItems.get(findFolderPosition(currentIndex - 1))).groupPosition);
					
					selectPhotos(currentIndex);
				}else{
					bulkSelect=false;
					updateSelectedBar();
					refreshAdapter();
					return;
				}
			}

			// A refused photo shows the dialog, and its dismissal goes to DialogDismissListener
			// code 5. currentIndex still points at the refused photo at that moment.
			if (scd.paths.size() > 0){
				scd.show();
				scd.setOnDismissListener(new DialogDismissListener(this, 5));
			}
			return;
		}

		// Reached only when the first check in this call failed.
		refreshAdapter();
		updateSelectedBar();
	}
	
	/**
	 * 날짜 그룹의 사진 전체를 선택하거나 해제할때 사용된다.
	 */
	public static void toggleGroup(SelectMainActivity activity, int position) {
		// Takes the row at position in the adapter's data as the header.
		toggleGroup(activity, position, (GalleryItem)activity.photoAdapter.getData().get(position));
	}

	/** curItem: the header at position, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
	public static void toggleGroup(SelectMainActivity activity, int position, GalleryItem curItem) {
		
		// A header with no photos does nothing.
		if(curItem.children.size() == 0)
			return;
		
		// Unchecking removes every photo of the group from the picks. These photos sit at adapter
		// positions position+1 to position+n, directly after the header. Photos that were not
		// picked are left alone.
		if(curItem.checked){
			curItem.checked=false;
			PhotoItem2 pi2=null;
			PhotoItem pi=null;
			
			for(int k=1;k<=curItem.children.size();k++){
				int photoIndex=((GalleryItem)activity.photoAdapter.getData().get(position + k)).photoIndex;
				int source=activity.currentSource;
				Long photoId;
				if(source==SD_FROM_MEDIA){
					pi=(PhotoItem)PhotoRepository.photoItems.elementAt(photoIndex);
					photoId=pi.id;
				}else{
					pi2=(PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(source)).items.elementAt(photoIndex);
					photoId=pi2.id;
				}
				
				ArrayList selected=SelectionStore.selected;
				int searchIndex=-1;
				// A pick matches only when id and source are both equal.
				for(int i=0;i<selected.size();i++){
					SelectedItem item=(SelectedItem)selected.get(i);
					if(item.id.equals(photoId) && item.source==source){
						searchIndex=i;
						break;
					}
				}
				
				if(searchIndex>=0){
					SelectedItem item=(SelectedItem)selected.get(searchIndex);
					if(item.source==SD_FROM_MEDIA) pi.selected=false;
					else pi2.getClass();
					SelectionStore.remove(selected, item);
				}
			}
			
			activity.refreshAdapter();
			return;
		}
		
		ArrayList selected=SelectionStore.selected;
		// Checking a group while the quota is already full only shows a message.
		if(selected.size()==activity.maxSelectCount){
			activity.showMessage(activity.maxSelectCount + "장의 사진을 선택해 주십시오.");
			return;
		}
		
		// Otherwise the header and its photo count are stored in pendingFolder and albumCount, and
		// BackgroundTask code 25 is started.
		if(selected.size()<activity.maxSelectCount && curItem.children.size()!=0){
			activity.pendingFolder=curItem;
			activity.albumCount=curItem.children.size();
			new BackgroundTask(activity, 25).execute(new Void[0]);
		}
	}
	
	
	/**
	 * Sets a header's checked flag to true only when every child photo is in the picks under
	 * currentSource; one missing photo makes it false. A header without children is set to true
	 * because the loop never runs. The cost grows with children times picks.
	 */
	public final void updateFolderState(int position){
		GalleryItem folder=(GalleryItem)displayItems.get(position);
		boolean selected=true;
		
		for (int k = 0; k < folder.children.size(); ++k){
			int idx=(Integer)folder.children.get(k);
			GalleryItem child=(GalleryItem)displayItems.get(idx);
			int photoIndex=child.photoIndex;
			
			Long photoId=currentSource==SD_FROM_MEDIA ?((PhotoItem)PhotoRepository.photoItems.elementAt(photoIndex)).id 
					: ((PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(currentSource)).items.elementAt(photoIndex)).id;
			
			int count=SelectionStore.selected.size(),searchIndex=-1;
			
			for(int i=0;i<count;i++){
				SelectedItem item=(SelectedItem)SelectionStore.selected.get(i);
				
				if(item.id.equals(photoId) && item.source==currentSource){
					searchIndex=i;
					break;
				}
			}
			if(searchIndex<0){
				selected=false;
				break;
			 }
		}
		
		folder.checked=selected;
	}
	
	/**
	 * Finishes single-pick mode with selFile in the SelFile extra. If an online pick lacks a local
	 * file, ContentCopyTask receives the downloads with selFile as listener, and this method
	 * returns without setting a result.
	 */
	public final void finishWithResult(PhotoFile selFile){
		ArrayList urls = new ArrayList();
		ArrayList paths = new ArrayList();
		
		for(int k=0;k<SelectionStore.selected.size();k++){
			SelectedItem si = (SelectedItem)SelectionStore.selected.get(k);
			
			if(si.source != SD_FROM_MEDIA){
				PhotoItem2 item = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(si.source)).items.elementAt(si.id.intValue());
				
				if(!FileUtils.exists(new File(PathConstants.sourceDirs[si.source]+item.fileName))){
					FileDownloader.addPath(FileDownloader.buildFolderPath(item.url, urls).append(PathConstants.sourceDirs[si.source]), item.fileName, paths);
				}
			}
		}
		
		if(urls.size() > 0){
			ContentCopyTask task = new ContentCopyTask(this);
			task.urls = urls;
			task.destPaths = paths;
			task.listener = selFile;
			task.execute(new Void[0]);
			return;
		}
		
		Intent i = new Intent();
		i.putExtra("SelFile", selFile);
		setResult(RESULT_OK, i);
		finish();
	}
	
/** A photo tap (RecyclerTouchListener 19) when one photo is asked: picks or unpicks it; a pick opens it large for request 10. */
	public static void togglePhoto(SelectMainActivity activity, int position) {
		ImageZoomViewerAiroActivity.pickOne(activity, activity.photoIndices, ((GalleryItem) activity.displayItems.get(position)).photoIndex,
				activity.currentSource, activity.minWidth, activity.minHeight);
		// The grid redraws at once. Picks made inside the viewer appear when request 10 returns.
		activity.refreshAdapter();
	}

		/**
		 * The first call wires the recycler once: the adapter and touch listener with code 19, a
		 * spacing decoration sized by MultiTypeCallback 12, and a scroll listener. Checking
		 * photoAdapter first keeps these listeners from being added twice. Every call ends by
		 * refreshing the chosen-photos bar.
		 */
		public final void refreshAdapter(){
		if(photoAdapter==null){
			photoAdapter = new SelectImageAdapter(this, displayItems, 19);
			com.google.android.gms.internal.ads.c_2.s(photoRecycler, 3);
			photoRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, 19));
			MultiTypeCallback itemWidth = new MultiTypeCallback(this, 12);
			
			RecyclerView v=photoRecycler;
			
			SpacingDecoration sdc = new SpacingDecoration();
		    // -1 is the Android color int 0xFFFFFFFF, opaque white.
		    sdc.color = -1;
		    sdc.sizeProvider = itemWidth;
		    sdc.orientation = 1;
			
		    v.addItemDecoration(sdc);
			photoRecycler.setAdapter(photoAdapter);
			photoRecycler.addOnScrollListener(new RecyclerScrollListener(this, 21));
		}else{
			photoAdapter.notifyDataSetChanged();
		}
		
		updateSelectedBar();
	}
	
	public final void updateSelectedBar() {
		HorizontalListView listView = (HorizontalListView) findViewById(R.id.hlv_select_item);
		
		TextView tv_select=(TextView)findViewById(R.id.tv_select);
		
		// Layouts without tv_select have no chosen-photos bar, so nothing is done.
		if(tv_select==null || SelectionStore.selected == null){
			return;
		}
		
		
		TextView selectedCount = tv_select;
		// Starts an HTML label with the pick count in yellow and the quota in white. The
		// FileDownloader helpers complete it from the pick list and maxSelectCount and write it to
		// the count view.
		StringBuilder tv = new StringBuilder("<font color='#ffc73c'>");
        FileDownloader.appendSelectedNames(SelectionStore.selected, tv, "</font>장 / <font color='#ffffff'>");
        FileDownloader.setCountLabel(tv, maxSelectCount, "</font>장", selectedCount);
        
		// selectedAdapter, displayOptions and imageLoader come from the superclass. The adapter is
		// created once, and its item taps go to MainSelectClickListener code 2.
		if (selectedAdapter == null) {
            selectedAdapter = new SelectedPhotoAdapter(this, new MainSelectClickListener(this, 2), displayOptions, imageLoader);
            listView.setAdapter(selectedAdapter);
        }

        selectedAdapter.notifyDataSetChanged();
        // A new handler runs HandlerCallback code 18 on the list view 300 ms later.
        new Handler(new HandlerCallback(this, listView, 18)).sendEmptyMessageDelayed(0, 300);
	}
	
	
	
	/**
	 * Fills cardContainer with one row for all photos and one per device folder. Each row is
	 * tagged with its folder id, or -1 for all photos. Row taps go to MainSelectClickListener code
	 * 0 and thumbnail taps to code 1. The method then taps one row itself to open a folder.
	 */
	public final void showSourceTabs() {
        cardContainer.removeAllViews();

        int count = PhotoRepository.folders.size();
        LayoutInflater inflater = LayoutInflater.from(this);

        // There are count + 1 rows: index 0 is all photos, and index i shows folders[i - 1].
        for (int idx = 0; idx < count + 1; ++idx) {
            View tab = inflater.inflate(R.layout.list_item_more, null);
            ImageLoader l=imageLoader;

            int folderId;
            if (idx == 0) {
                folderId = -1;
                ((TextView) tab.findViewById(R.id.tv_name)).setText("모든 사진");

                TextView tv = (TextView) tab.findViewById(R.id.tv_count);
                StringBuilder b0 = new StringBuilder();
                FileDownloader.setPhotoCountLabel(PhotoRepository.photoItems, b0,"장", tv);

                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    try {
                        // The all-photos row uses the cover of the first folder. Load errors,
                        // including running out of memory, are caught and the row is still added.
                        l.displayImage("file://" + PhotoRepository.findPhoto(folder.coverId).path,(ImageView) tab.findViewById(R.id.iv_thumb), displayOptions);
                    } catch (Exception e) {
                    } catch (java.lang.OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            } else {
                PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(idx - 1);
                folderId = folder.id;

                ((TextView)tab.findViewById(R.id.tv_name)).setText(folder.name);

                TextView tvCount = (TextView) tab.findViewById(R.id.tv_count);
                ViewUtils.appendCountLabel(new StringBuilder(), folder.count, "장", tvCount);
                try {
                	l.displayImage("file://" + PhotoRepository.findPhoto(folder.coverId).path,(ImageView) tab.findViewById(R.id.iv_thumb), displayOptions);
                } catch (Exception e) {
                } catch (java.lang.OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

            tab.setTag(folderId);
            tab.setOnClickListener(new MainSelectClickListener(this, 0));
            View thumb = ViewUtils.bindThumbnailButton(folderId, R.id.iv_thumb, tab.findViewById(R.id.iv_thumb), tab);
            thumb.setOnClickListener(new MainSelectClickListener(this, 1));
            
            // On first load, or when selectedFolder is below 0, the all-photos row is tapped.
            // Otherwise the row whose id equals selectedFolder is tapped, so a rebuild reopens the
            // same folder.
            if ((firstLoad || (!firstLoad && selectedFolder < 0)) && idx == 0) {
                tab.callOnClick();
                firstLoad = false;
            } else if (folderId == selectedFolder) {
                tab.callOnClick();
            }

            // Only the last row hides its divider.
            if (idx == count)
                tab.findViewById(R.id.divider).setVisibility(View.GONE);

            // Each row is added with MATCH_PARENT width (-1) and WRAP_CONTENT height (-2).
            cardContainer.addView(tab, -1, -2);
        }
    }

}
