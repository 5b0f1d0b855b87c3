/*
 * Lets the user pick a set number of photos for an IxriTra book, either from device images read
 * through MediaStore into IxriTraCache or from four remote sources whose photos are held in
 * SelectionStore.groups. Picks live in the static SelectionStore.selectedItems as SelectedItem
 * pairs: source 0 with a MediaStore id, or source 1 to 4 with an id that is also used as an index
 * into that group's photo list. A tab click either opens a login activity for an empty remote
 * group or switches the grid, and onActivityResult completes a switch after login. The next button
 * checks the count, rewrites ixriTra.photos in selection order, and then either starts a
 * ServerImportTask for remote files not yet on disk or returns the book with RESULT_OK. Because
 * the selection and caches are static, they outlast this activity, and onCreate's call to
 * refreshThumbnails draws any earlier picks.
 */
package fenralix.app.ixritra;

import app.callback.ServerImportTask;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.download.ContextHolder;
import app.model.IxriTra;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.PhotoItem3;
import app.model.SelectedItem;
import model.SelectionStore;
import app.upload.MessageDialog3;
import app.upload.PhotoCheckDialog;

import handler.HandlerCallback;
import target.LoadingViewTarget;
import fileutils.FileUtils;
import helpers.FileDownloader;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.calendar.ScrollRunnable;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.newphotobook.DismissDispatcher;
import fenralix.app.photoprint.PhotoRepository;

public class PhotoSelectMainActivity		extends FenralixBaseActivity
					implements View.OnClickListener{
	/**
	 * DEFAULT_STATE and TAB_ALBUM are both 0, the same value currentTab holds before any tab is
	 * chosen.
	 */
	public static final int DEFAULT_STATE=0;
	public static final int TAB_ALBUM=0;
	public LinearLayout selected_layer;		
	public LinearLayout horiz_layer;
	// 임시변수 
	public Cursor cursor=null;
	
	//카카오 로그인과 연관된 화면내 변수모음	
	public final int TAB_KAKAO=1;
	public final int TAB_GOOGLE=2;
	public final int TAB_FACEBOOK=3;
	public final int TAB_INSTAGRAM=4;
	/**
	 * 0 is the device album tab. Values 1 to 4 match TAB_KAKAO to TAB_INSTAGRAM, and each one is
	 * also used as the SelectedItem.source value, the index into SelectionStore.groups and the
	 * index into PathConstants.sourceDirs for the same source.
	 */
	public int currentTab;
	//인텐트테스크를 위한 코드 
	public final int REQUEST_ALBUM=1;
	/**
	 * Request codes for the login screens. onActivityResult maps each one back to its tab, and
	 * REQUEST_ALBUM is handled there only by calling showAlbums.
	 */
	public final int REQUEST_KAKAO=21;
	public final int REQUEST_GOOGLE=22;
	public final int REQUEST_FACEBOOK=23;
	public final int REQUEST_INSTAGRAM=24;
	
	//외부로 부터 받은 변수모음  

	public int maxCount=1;
	/**
	 * These are starting values that onCreate replaces. minWidth is compared with a photo's
	 * shorter side and minHeight with its longer side, whatever the orientation.
	 */
	public int minWidth=370;
	public int minHeight=760;
	
	// 내부 변수 


	public IxriTra ixriTra=null;
	/**
	 * True when the caller asks for one photo to be replaced. It forces maxCount to 1 and lets a
	 * non-empty TITLE extra replace the header text.
	 */
	public boolean changingIxriTra=false;
	/**
	 * Always true, so the resolution test in both the check dialog and collectPhotos is always
	 * applied.
	 */
	public final boolean checkResolution=true;
	public String title;
	/**
	 * The album whose photo count, through IxriTraCache.albumPhotoCount, bounds the grid and the
	 * selection loops on the device tab.
	 */
	public int albumIndex;
	/**
	 * Maps a grid position to an index in IxriTraCache.photos on the device tab. It needs at least
	 * albumPhotoCount(albumIndex) entries.
	 */
	public int[] displayOrder;
	public final Handler handler=new Handler(new HandlerCallback(this,12));
	
	
	/************************************************************************
	 *	그리드 뷰를 코드로 설정하기 위해서 사용하는 변수 
	 *	그리드뷰에 처리 결과를 보여주기 위해서 사용한다. 
	 ************************************************************************
	 */
	public GridView photoGridView;
	/**
	 * Set to the cursor's row count in loadPhotos, which includes rows whose path was rejected and
	 * not cached.
	 */
	public int photoCount;		
	public PhotoAdapter photoAdapter;
	/**
	 * Side length in pixels of each square grid cell, computed once in onCreate.
	 */
	public int thumbWidth;	
	
	public PhotoSelectMainActivity() {
		// 사용되지 않는 임시 리스트를 생성한다.
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new Vector<>();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_select);
		// 필요한 데이터를 모두 받아 온다. 
		Intent intent = getIntent();
		// The book arrives serialized under PHOTO_BOOK, and the next button sends it back under
		// the same key.
		ixriTra = (IxriTra) intent.getSerializableExtra("PHOTO_BOOK");

		changingIxriTra = getIntent().getBooleanExtra("CHANGE_IXRITRA_PHOTO",false);
		if(changingIxriTra) {
			title=getIntent().getStringExtra("TITLE");
			// A missing or empty TITLE keeps the header text set by the layout.
			if(title!=null && title.equals("")==false) {
				TextView title_txt=(TextView)findViewById(R.id.title_txt);
				title_txt.setText(title);
			}
			maxCount=1;
		}else {
			// When a whole book is being filled, the count comes from the book. When one photo is
			// being replaced, only one can be chosen. ixriTra must be present in either case,
			// because its bookType sets the minimum size below.
			maxCount=ixriTra.photoCount;
		}
		// Both minimums come from the page size that BookUtils gives for the book's cover size, so
		// they are only known once ixriTra is loaded.
		minWidth=ImageUtils.calcMinWidth(100, BookUtils.pageSize(ixriTra.coverSize));
		minHeight=ImageUtils.calcMinHeight(100, BookUtils.pageSize(ixriTra.coverSize));
		

		selected_layer=(LinearLayout)findViewById(R.id.selected_layer);
		LinearLayout list_layer=(LinearLayout)findViewById(R.id.list_layer);
		horiz_layer=(LinearLayout)findViewById(R.id.horiz_layer);

		ImageView temp_img=(ImageView)findViewById(R.id.temp_img);
		LoadingViewTarget imageViewTarget = new LoadingViewTarget(temp_img,1);
		com.bumptech.glide.RequestBuilder requestBuilder=com.bumptech.glide.Glide.with(this).asDrawable().load(R.drawable.progress_wheel);
		requestBuilder.into(imageViewTarget);
				
		//사진 관련 저장소를 설정한다.	
		grid_layer = (ScrollView)findViewById(R.id.grid_layer);
		photoGridView = (GridView)findViewById(R.id.grid_list);
				
				
				
		// 이벤트 리스너를 초기화 한다. 
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.next_btn).setOnClickListener(this);
		findViewById(R.id.clear_btn).setOnClickListener(this);
		findViewById(R.id.selected_btn).setOnClickListener(this);

		findViewById(R.id.album_tab_layer).setOnClickListener(this);
		findViewById(R.id.kakao_tab_layer).setOnClickListener(this);
		findViewById(R.id.google_tab_layer).setOnClickListener(this);
		findViewById(R.id.facebook_tab_layer).setOnClickListener(this);
		findViewById(R.id.insta_tab_layer).setOnClickListener(this);

		
		// 레이아웃 버튼 중간에 보여주는 버튼 설정하기 
		// 한장인 경우에는 + / - 버튼을 보이지 않게 한다. 	
		//기본값 설정 Zero로 시작한다. 	
		((Button)findViewById(R.id.selected_btn)).setVisibility(View.INVISIBLE);
		((Button)findViewById(R.id.clear_btn)).setVisibility(View.INVISIBLE);
		// selected_btn and clear_btn start hidden and only the remote tab handlers show them
		// again. With a single photo to pick, the next button and clear area are set to GONE, so
		// they take no space.
		if(maxCount==1){
			findViewById(R.id.next_btn).setVisibility(View.GONE);
			findViewById(R.id.clear_btn_layer).setVisibility(View.GONE);
		}else{
			findViewById(R.id.next_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.clear_btn_layer).setVisibility(View.VISIBLE);
		}
		if(PhotoRepository.photoList.size()>0) {
			TextView title_txt=(TextView)findViewById(R.id.title_txt);
			title_txt.setText("사진선택");
		}
		// 스크린 사이스를 받아온다. 
		int screen_width=getWindowManager().getDefaultDisplay().getWidth();
			
		int padding=getResources().getDimensionPixelSize(R.dimen.grid_spacing);
		int column_cnt=getResources().getInteger(R.integer.grid_column_cnt);
		// The margin counts one gap more than the number of columns. For example, a 1080 px screen
		// with an 8 px gap and 3 columns gives a margin of 32 and a thumbWidth of (1080-32)/3 =
		// 349 after integer truncation.
		int thumb_margin= (((column_cnt+1)*padding));
		// 그리드뷰에 설정되는 썸네일의 모양과 크기 설정
		thumbWidth=((int)((screen_width-thumb_margin)/column_cnt));

		if(photoAdapter==null){
			photoAdapter = new PhotoAdapter();
			photoGridView.setAdapter(photoAdapter);
		}else{
			photoAdapter.notifyDataSetChanged();
		}
		
		
		// 백그라운드 작업을 실행한다.
		ContextHolder getContext=new ContextHolder((Object)this,9);
		// The background task is started first. refreshThumbnails then draws whatever picks are
		// already in the static SelectionStore.
		getContext.execute(new Void[0]);
		this.refreshThumbnails();
		
	}

	
	
	/***
	 * 사진을 갖고 있는 디렉토리 리스트를 업데이트 하는 함수  
	 * 이 함수를 반복 실행하면 사진정보 (그리드뷰에 보여수기 위한 용도) 업데이트 할 수 있다.
	 */
	public final boolean loadPhotos(){
		// Both caches are emptied first, so each call rebuilds them instead of appending to them.
		try{
			IxriTraCache.albums.clear();
			IxriTraCache.photos.clear();
				
				
			String queryColumn[] = {
					MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.SIZE,
					MediaStore.Images.Media.DATE_TAKEN
			};
			ContentResolver cr= getContentResolver();
			// Rows come newest first by DATE_TAKEN, so cache order and the first photo seen in
			// each folder follow that order.
			cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					queryColumn, null, null,  MediaStore.Images.Media.DATE_TAKEN +" desc");
			// A null cursor ends the activity and returns false. Every other path returns true.
			if (cursor==null) {
				finish();
				return false;
			}
				
			int colID=cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int colSize=cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
			int colData=cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			int colDate=cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
			photoCount=cursor.getCount();
			// Rows whose path fails parsePath are not added, so an index into
			// IxriTraCache.photos can differ from the cursor position i.
			for(int i=0;i<photoCount;i++){
				cursor.moveToPosition(i);
				int id=cursor.getInt(colID);
				PhotoRecord item = new PhotoRecord();
				item.id=cursor.getInt(colID);
				item.size=cursor.getLong(colSize);
				// When the DATE_TAKEN column is missing, dateTaken and date keep their defaults.
				if(colDate!=-1) {
					item.dateTaken=cursor.getLong(colDate);
					Date date=new Date(item.dateTaken);
					item.date=BookUtils.formatDate(date);
				}
				// Only rows whose DATA path is accepted by parsePath are cached. The folder is the
				// part of the path before the file name, so a path ending in DCIM/a.jpg with
				// fileName a.jpg gives a folder ending in DCIM/.
				if(item.parsePath(cursor.getString(colData))==true) {
					int slashIdx=item.path.lastIndexOf(item.fileName);
					String folder=item.path.substring(0,slashIdx);
					int folderIdx=IxriTraCache.findAlbum(folder);	
					// A folder seen for the first time becomes an album with count 1, and this
					// photo, the newest in that folder, is its cover. For a new folder, the
					// album's index and the photo's albumIndex are both the cursor position i. A
					// photo from a known folder takes whatever findAlbum returns.
					if(folderIdx<0) {
						AlbumRecord ar=new AlbumRecord();
						ar.index=i;
						ar.folder=folder;
						ar.name=item.folderName;
						ar.coverId=item.id;
						ar.count=1;
						if(IxriTraCache.albums==null)IxriTraCache.albums=new Vector<AlbumRecord>();
						IxriTraCache.albums.add(ar);
						folderIdx=i;
					}
					item.albumIndex=folderIdx;
					IxriTraCache.photos.add(item);
				}
			}
		}catch(Exception ex) {
		}

		// Also reached after an exception during the scan, which is swallowed. Photos added before
		// the failure stay in the cache.
		return true;
	}
	
	
	public final void refreshThumbnails(){

		// The strip is rebuilt from scratch on each call. Every pick gets a thumbnail followed by
		// a 3dp spacer view.
		horiz_layer.removeAllViews();
		LayoutInflater inflater=LayoutInflater.from(this);
		for(int i=0;i<SelectionStore.selectedItems.size();i++){
			SelectedItem sItem=SelectionStore.selectedItems.get(i);
			View thumbView=inflater.inflate(R.layout.thumb_item,null);
			if(sItem.source==0) {
				PhotoRecord item=IxriTraCache.findPhoto(sItem.id);
				if(item==null)continue;
				String uri="file://"+item.path;
				try{
					// An OutOfMemoryError while loading is printed, and the view is still added
					// without an image.
					ImageLoader.getInstance().displayImage(uri, (ImageView)thumbView.findViewById(R.id.thumbnail_img), imageLoaderConfig);
				}catch(OutOfMemoryError err) {
					err.printStackTrace();
				}
			}else {
				PhotoItem2 item=SelectionStore.groups.elementAt(sItem.source).photos.elementAt(sItem.id.intValue());
				if(item==null)continue;
				try{
					ImageLoader.getInstance().displayImage(item.thumbnailUrl, (ImageView)thumbView.findViewById(R.id.thumbnail_img), imageLoaderConfig);
				}catch(OutOfMemoryError err) {
					err.printStackTrace();
				}
			}
			
			horiz_layer.addView(thumbView);
			View line=new View(this);
			ViewGroup.LayoutParams pm=new ViewGroup.LayoutParams(BookUtils.dpToPx(this, 3.0f), ViewGroup.LayoutParams.MATCH_PARENT);
			line.setLayoutParams(pm);
			horiz_layer.addView(line);	
			// Each remove button is given the same SelectedItem object that is held in
			// SelectionStore.selectedItems.
			thumbView.findViewById(R.id.remove_btn).setOnClickListener(new PhotoRemoveListener(this,sItem,0));
		}
		// The count label and the auto-scroll are updated only when the layout contains
		// selected_cnt_view.
		if(findViewById(R.id.selected_cnt_view)!=null){
			TextView countText = (TextView)findViewById(R.id.selected_cnt_view);
			StringBuilder countBuilder = new StringBuilder("<font color='#ffc73c'>");
			// The label is assembled from font-coloured markup around the selection size and
			// maxCount, with 장 after each number.
			FileDownloader.appendSize(SelectionStore.selectedItems, countBuilder, "</font>장 / <font color='#ffffff'>");
			FileDownloader.appendAndSetText(countBuilder, maxCount, "</font>장", countText);

			if(PhotoRepository.photoList.size()>0){
				TextView title_txt=(TextView)findViewById(R.id.title_txt);
				title_txt.setText("사진선택");
			}else{
				TextView title_txt=(TextView)findViewById(R.id.title_txt);
				title_txt.setText("사진선택");
			}
			
			HorizontalScrollView horiz_scroll=(HorizontalScrollView)findViewById(R.id.horiz_scroll);
			// Posted to the view's queue, so the scroll runs after this method has added the new
			// children.
			horiz_scroll.post(new ScrollRunnable(horiz_scroll,1));
		}
	}
	
	/**
	 * Every tab is first reset to its dark icon and grey background, then the tab matching
	 * currentTab gets its light icon and white background.
	 */
	public final void updateTabs() {	
		((ImageView)findViewById(R.id.img_album_tab)).setImageResource(R.drawable.ic_mobile_b);
		((ImageView)findViewById(R.id.img_kakao_tab)).setImageResource(R.drawable.ic_kakao_b);
		((ImageView)findViewById(R.id.img_google_tab)).setImageResource(R.drawable.ic_google_b);
		((ImageView)findViewById(R.id.img_facebook_tab)).setImageResource(R.drawable.ic_facebook_b);
		((ImageView)findViewById(R.id.img_insta_tab)).setImageResource(R.drawable.ic_insta_b);
		
		((LinearLayout)findViewById(R.id.kakao_tab_layer)).setBackgroundColor(Color.parseColor("#FFf5f5f5"));
		((LinearLayout)findViewById(R.id.google_tab_layer)).setBackgroundColor(Color.parseColor("#FFf5f5f5"));
		((LinearLayout)findViewById(R.id.facebook_tab_layer)).setBackgroundColor(Color.parseColor("#FFf5f5f5"));
		((LinearLayout)findViewById(R.id.insta_tab_layer)).setBackgroundColor(Color.parseColor("#FFf5f5f5"));
		((LinearLayout)findViewById(R.id.album_tab_layer)).setBackgroundColor(Color.parseColor("#FFf5f5f5"));
		// A currentTab outside 0 to 4 leaves every tab in the reset state.
		if(currentTab==0){
			((ImageView)findViewById(R.id.img_album_tab)).setImageResource(R.drawable.ic_mobile_w);
			((LinearLayout)findViewById(R.id.album_tab_layer)).setBackgroundColor(Color.parseColor("#FFffffff"));
		}else if(currentTab==TAB_KAKAO){
			((ImageView)findViewById(R.id.img_kakao_tab)).setImageResource(R.drawable.ic_kakao_w);
			((LinearLayout)findViewById(R.id.kakao_tab_layer)).setBackgroundColor(Color.parseColor("#FFffffff"));
		}else if(currentTab==TAB_GOOGLE){
			((ImageView)findViewById(R.id.img_google_tab)).setImageResource(R.drawable.ic_google_w);
			((LinearLayout)findViewById(R.id.google_tab_layer)).setBackgroundColor(Color.parseColor("#FFffffff"));
		}else if(currentTab==TAB_FACEBOOK){
			((ImageView)findViewById(R.id.img_facebook_tab)).setImageResource(R.drawable.ic_facebook_w);
			((LinearLayout)findViewById(R.id.facebook_tab_layer)).setBackgroundColor(Color.parseColor("#FFffffff"));
		}else if(currentTab==TAB_INSTAGRAM){
			((ImageView)findViewById(R.id.img_insta_tab)).setImageResource(R.drawable.ic_insta_w);
			((LinearLayout)findViewById(R.id.insta_tab_layer)).setBackgroundColor(Color.parseColor("#FFffffff"));
		}
		
	}
	
	
	@Override
	public final void onBackPressed(){
		// The caller receives RESULT_CANCELED, and the IxriTra passed in is not returned.
		setResult(RESULT_CANCELED);
		finish();
		// Passing 0 for both resources turns off the closing animation.
		overridePendingTransition(0,0);
	}
	
	@Override
	public void onClick(View v){
		Intent intent;
		// Each remote tab shows the selected and clear buttons when maxCount is not 1. If that
		// source's group is empty, it starts the login activity and leaves currentTab unchanged
		// until onActivityResult. Otherwise it switches straight to the grid.
		if(v.getId()==R.id.back_btn){
			onBackPressed();
		}else if(v.getId()==R.id.album_tab_layer){
			// The album tab shows the album list in grid_layer and hides the photo grid.
			currentTab=0;	
			grid_layer.setVisibility(View.VISIBLE);		
			((Button)findViewById(R.id.selected_btn)).setVisibility(View.INVISIBLE);
			((Button)findViewById(R.id.clear_btn)).setVisibility(View.INVISIBLE);
			photoGridView.setVisibility(View.GONE);
			
			photoAdapter.notifyDataSetChanged();
			updateTabs();
		}else if(v.getId()==R.id.kakao_tab_layer){			
			if(maxCount!=1){
				((Button)findViewById(R.id.selected_btn)).setVisibility(View.VISIBLE);
				((Button)findViewById(R.id.clear_btn)).setVisibility(View.VISIBLE);
			}
			// SelectionStore.groups must hold at least five entries, because tab values index it
			// directly. An empty group sends the user to login.
			if(SelectionStore.groups.elementAt(1).count==0){
				startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class),REQUEST_KAKAO);
				overridePendingTransition(0,0);
			}else{
				grid_layer.setVisibility(View.GONE);
				// 로그인 되어 있는 경우는 -> photoGridView.setVisibility(View.VISIBLE)  
				currentTab=TAB_KAKAO;	
				photoGridView.setVisibility(View.VISIBLE);
				
				photoAdapter.notifyDataSetChanged();
				updateTabs();
			}
		}else if(v.getId()==R.id.google_tab_layer){
			if(maxCount!=1){
				((Button)findViewById(R.id.selected_btn)).setVisibility(View.VISIBLE);
				((Button)findViewById(R.id.clear_btn)).setVisibility(View.VISIBLE);
			}
			if(SelectionStore.groups.elementAt(2).count==0){
				startActivityForResult(new Intent(this, GoogleSignInActivity.class),REQUEST_GOOGLE);
				overridePendingTransition(0,0);
			}else{
				grid_layer.setVisibility(View.GONE);
				// 로그인 되어 있는 경우는 -> photoGridView.setVisibility(View.VISIBLE)
				currentTab=TAB_GOOGLE;	
				photoGridView.setVisibility(View.VISIBLE);
				photoAdapter.notifyDataSetChanged();
				updateTabs();
			}
		}else if(v.getId()==R.id.facebook_tab_layer){
			if(maxCount!=1){
				((Button)findViewById(R.id.selected_btn)).setVisibility(View.VISIBLE);
				((Button)findViewById(R.id.clear_btn)).setVisibility(View.VISIBLE);
			}
			if(SelectionStore.groups.elementAt(3).count==0){
				startActivityForResult(new Intent(this, FacebookLoginActivity.class),REQUEST_FACEBOOK);
				overridePendingTransition(0,0);
			}else{
				grid_layer.setVisibility(View.GONE);
				// 로그인 되어 있는 경우는 -> photoGridView.setVisibility(View.VISIBLE)
				currentTab=TAB_FACEBOOK;	
				photoGridView.setVisibility(View.VISIBLE);
				photoAdapter.notifyDataSetChanged();
				updateTabs();
			}
		}else if(v.getId()==R.id.insta_tab_layer){
			if(maxCount!=1){
				((Button)findViewById(R.id.selected_btn)).setVisibility(View.VISIBLE);
				((Button)findViewById(R.id.clear_btn)).setVisibility(View.VISIBLE);
			}
			if(SelectionStore.groups.elementAt(4).count==0){
				startActivityForResult(new Intent(this, InstagramLoginActivity.class),REQUEST_INSTAGRAM);
				overridePendingTransition(0,0);
			}else{
				grid_layer.setVisibility(View.GONE);
				// 로그인 되어 있는 경우는 -> photoGridView.setVisibility(View.VISIBLE)
				currentTab=TAB_INSTAGRAM;	
				photoGridView.setVisibility(View.VISIBLE);
				photoAdapter.notifyDataSetChanged();
				updateTabs();
			}
		}
		
		else if(v.getId()==R.id.next_btn){
			// 선택한 결과중 다음으로 넘어 가기 위한 역할 
			if(SelectionStore.selectedItems.size()==0){
				MessageDialog3 messageDialog=new MessageDialog3(this,"사진을 선택해 주십시오.",1);
				messageDialog.show();
				return; 
			}else if(SelectionStore.selectedItems.size()!=maxCount){
				MessageDialog3 messageDialog=new MessageDialog3(this,FileDownloader.concat(new StringBuilder(),maxCount,"장을 선택해 주십시오."),1);
				messageDialog.show();
				return;
			}
			// ixriTra.photos is replaced with the selection in the order it was made. Device
			// photos keep their own path. Remote photos get a local path made of the source's
			// directory plus the file name, and a pathKey taken from the remote url.
			ixriTra.photos.clear();
			// selectedPages maps each i to i, so every lookup through it reads the same
			// SelectedItem as selectedItem.
			int[] selectedPages=new int[SelectionStore.selectedItems.size()];
			for(int i=0;i<SelectionStore.selectedItems.size();i++){
				selectedPages[i]=i;
			}
			for(int i=0;i<selectedPages.length;i++){
				SelectedItem selectedItem=SelectionStore.selectedItems.get(i);
				PhotoItem3 pItem=new PhotoItem3();
				if(selectedItem.source==0) {
					// docNO is not used afterwards. The getClass() calls in this loop only
					// dereference, so a lookup that returned null throws NullPointerException
					// here.
					long docNO = IxriTraCache.findPhoto(selectedItem.id).dateTaken;
					ixriTra.getClass();
					PhotoRecord photoItem=IxriTraCache.findPhoto(SelectionStore.selectedItems.get(selectedPages[i]).id);
					pItem.id=photoItem.id;
					pItem.path=photoItem.path;
					// A device photo's pathKey is taken from its own file path.
					pItem.pathKey=ImageUtils.pathKey(pItem.path);
					pItem.date=photoItem.date;
				}else {
					PhotoItem2 pp = SelectionStore.groups.elementAt(selectedItem.source).photos.get(selectedItem.id.intValue());
					pp.getClass();
					ixriTra.getClass();
					SelectedItem selItem=SelectionStore.selectedItems.get(selectedPages[i]);
					PhotoItem2 photoItem=SelectionStore.groups.elementAt(selItem.source).photos.get(selItem.id.intValue());
					pItem.id=photoItem.id;
					pItem.path=PathConstants.sourceDirs[selItem.source]+photoItem.fileName;
					pItem.pathKey=ImageUtils.pathKey(photoItem.url);
					pItem.date=photoItem.date;
				}
				ixriTra.photos.add(pItem);
			}

			// For each remote pick whose local file is missing, the helpers add one entry to src
			// built from its url and one to value built from the source directory plus the file
			// name, keeping the two lists paired. Device picks are skipped.
			ArrayList<String> src = new ArrayList<String>();
			ArrayList<String> value = new ArrayList<String>();
			
			for(int k=0;k<SelectionStore.selectedItems.size();k++){
				SelectedItem sItem=SelectionStore.selectedItems.get(k);
				int gID=sItem.source;				
				if(gID==0) continue;
				int idx=sItem.id.intValue();
					
				PhotoGroup group=SelectionStore.groups.elementAt(gID);
				PhotoItem2 si=group.photos.elementAt(idx);
				File file=new File(PathConstants.sourceDirs[sItem.source]+si.fileName);
				if(FileUtils.exists(file)==false){
					StringBuilder srcB= FileDownloader.addAndCreateBuilder(si.url,src);
					srcB.append(PathConstants.sourceDirs[sItem.source]);
					FileDownloader.appendAndAdd(srcB,si.fileName,value);
				}
			}
			// When any download is pending, the import task gets both lists and this handler
			// returns without setting a result or finishing.
			if(src.size()!=0){
				ServerImportTask task=new ServerImportTask(this);
				task.originalUris=src;
				task.localUris=value;
				task.execute(new Void[0]);
				return;
			}
			// Reached only when no remote file needs fetching. The updated book goes back under
			// PHOTO_BOOK.
			intent = new Intent();
			intent.putExtra("PHOTO_BOOK", ixriTra);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(0,0);
		
			
		}else if(v.getId()==R.id.clear_btn){
			// 모두 지우기를 하는 역할을 한다. 
			for(int i=0;i<SelectionStore.selectedItems.size();i++){
				// This loop only looks up each pick. If a lookup misses, getClass() throws
				// NullPointerException before the list is cleared.
				SelectedItem selectedItem=SelectionStore.selectedItems.get(i);
				if(selectedItem.source==0) {
					PhotoRecord photoItem=IxriTraCache.findPhoto(selectedItem.id);
					photoItem.getClass();
				}else {
					PhotoItem2 photoItem=SelectionStore.groups.elementAt(selectedItem.source).photos.elementAt(selectedItem.id.intValue());
					photoItem.getClass();
				}
			}
			// Clearing the static list drops the picks from every source, then the strip and the
			// grid are redrawn.
			SelectionStore.selectedItems.clear();
			refreshThumbnails();	//썸네일 나열 결과를 업데이트
			photoAdapter.notifyDataSetChanged();
		}else if(v.getId()==R.id.selected_btn && SelectionStore.selectedItems.size()!=maxCount){
			int albumSize=0;
			// On the device tab, the loop covers the chosen album's photos. On a remote tab, it
			// covers the whole group.
			if(currentTab==0) albumSize=IxriTraCache.albumPhotoCount(albumIndex);
			else{
				albumSize = SelectionStore.groups.elementAt(currentTab).count;
			}
			
			PhotoCheckDialog photoChecker=new PhotoCheckDialog(this);
			for(int i=0;i<albumSize;i++) {
				Long pid=-1L;
				int mediaWidth=0,mediaHeight=0;
				String ext=null,filePath=null;
				long fileSize=0;
				int photoType=0;
				
				if(currentTab==0){
					// On the device tab, a grid position goes through displayOrder into
					// IxriTraCache.photos.
					PhotoRecord photoItem=IxriTraCache.photos.elementAt(displayOrder[i]);
					pid=photoItem.id;
					mediaWidth=photoItem.width;
					mediaHeight=photoItem.height;
					ext=photoItem.extension;
					filePath=photoItem.path;
					photoType=0;
					fileSize=photoItem.size;
				}else {
					PhotoGroup album=SelectionStore.groups.elementAt(currentTab);
					PhotoItem2 photoItem=album.photos.get(i);
					pid=photoItem.id;
					photoType=currentTab;
					mediaWidth=photoItem.width;
					mediaHeight=photoItem.height;
					ext=photoItem.extension;
					filePath=photoItem.url;
					// Remote photos are given a size of exactly 31457280, which is not greater
					// than the limit, so the SIZE reason can only apply to device photos.
					fileSize=31457280L;
				}
				if(photoType==0) photoChecker.remote=false;
				else photoChecker.remote=true;
				
				// Photos already picked are neither reported nor added again.
				boolean exists=false;
				//기존에 있는지만 판별한다. 
				for(int j=0;j<SelectionStore.selectedItems.size();j++){
					SelectedItem selectedItem = SelectionStore.selectedItems.get(j);
					if(selectedItem.id.equals(pid) && selectedItem.source==photoType) {
						exists=true;
						break;
					}
					
				}
				if(exists==true) continue;
		
				// The sides are sorted first, so 4000x3000 and 3000x4000 both give minValue 3000
				// and maxValue 4000. These are then compared with minWidth and minHeight.
				int minValue=0,maxValue=0;
				if(mediaWidth>mediaHeight){
					minValue = mediaHeight;
					maxValue = mediaWidth;
				}else{
					minValue = mediaWidth;
					maxValue = mediaHeight;
				}

				// The tests run in this order, and a photo is listed once with the first reason it
				// matches: a format other than jpg, jpeg or png gives PNG, then LOW, then HIGH for
				// a side above 13000, then SIZE for more than 31457280 bytes.
				if((ext.toLowerCase().equals("jpg") || ext.toLowerCase().equals("jpeg") || ext.toLowerCase().equals("png"))==false){
					photoChecker.paths.add(filePath);
					photoChecker.reasons.add("PNG");
				}else if(checkResolution && (minValue<minWidth || maxValue<minHeight) ){
					photoChecker.paths.add(filePath);
					photoChecker.reasons.add("LOW");
				}else if(minValue>13000 || maxValue>13000){
					photoChecker.paths.add(filePath);
					photoChecker.reasons.add("HIGH");
				}else if(fileSize>31457280L) {
					photoChecker.paths.add(filePath);
					photoChecker.reasons.add("SIZE");
				}
			}
			// If any photo is flagged, the dialog is shown with the size limits and collectPhotos
			// is not called here. The dismiss listener is attached after show().
			if(photoChecker.paths.size()>0) {
				photoChecker.minWidth=minWidth;
				photoChecker.minHeight=minHeight;
				photoChecker.show();
				photoChecker.setOnDismissListener(new DismissDispatcher(PhotoSelectMainActivity.this, 26));
				return;
			}
			// No photo was flagged, so auto-selection goes ahead directly.
			collectPhotos();
		}
	}
	
		
	/**
	 * The ScrollView holding the album list. It is visible on the album tab and hidden while a
	 * remote grid is shown.
	 */
	public ScrollView grid_layer;
	/*
	 * 사진 폴더(앨범) 목록을 보여준다.
	 */
	public final void showAlbums(){
		
		// The title is rewritten only when recentPhotos is not empty.
		TextView title_txt = (TextView)findViewById(R.id.title_txt);
		if(IxriTraCache.recentPhotos.size()>0){
			title_txt.setText("사진선택");
			
		}
		// The rows are rebuilt from IxriTraCache.albums on each call.
		selected_layer.removeAllViews();
		LayoutInflater inflater=LayoutInflater.from(this);
		int albumSize=IxriTraCache.albums.size();
		for(int i=0;i<albumSize;i++){
			View albumLayer = inflater.inflate(R.layout.album_layer,null);
			ImageView imgView = (ImageView)albumLayer.findViewById(R.id.album_thumb_img);
			AlbumRecord ar = IxriTraCache.albums.elementAt(i);
			TextView title = (TextView)albumLayer.findViewById(R.id.album_name_txt);
			title.setText(ar.name);
			TextView cnt_txt=(TextView)albumLayer.findViewById(R.id.cnt_txt);
			ViewUtils.setCountText(new StringBuilder(),ar.count,"장",cnt_txt);
			try{
				// If the cover id is not found, the resulting exception is caught and the row
				// keeps no cover image.
				String filePath="file://"+IxriTraCache.findPhoto(ar.coverId).path;
				ImageLoader.getInstance().displayImage(filePath, imgView,imageLoaderConfig);
			}catch(Exception err){
				err.printStackTrace();
			}catch(OutOfMemoryError err2) {
				err2.printStackTrace();
			}
			
			View selectedView = albumLayer.findViewById(R.id.album_select_view);
			// The select view and the whole row are both tagged with ar.index and given an
			// AlbumClickListener, mode 0 for the select view and mode 1 for the row.
			View tmpView = ViewUtils.tagView(ar.index, R.id.album_select_view, selectedView, albumLayer);
			tmpView.setOnClickListener(new AlbumClickListener(PhotoSelectMainActivity.this,0));
			albumLayer.setTag(Integer.valueOf(ar.index));
			albumLayer.setOnClickListener(new AlbumClickListener(PhotoSelectMainActivity.this,1));
			// The last row hides its separator line.
			if(i==albumSize-1) albumLayer.findViewById(R.id.line_view).setVisibility(View.GONE);
			selected_layer.addView(albumLayer,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
	
	/*
	 * 현재 탭의 사진 중 조건에 맞는 사진을 최대 개수까지 자동으로 선택한다.
	 */
	public final void collectPhotos(){

		// Walks the current tab's photos in grid order and adds acceptable ones until the
		// selection reaches maxCount. Unlike the check dialog, rejected photos are skipped
		// silently.
		int albumSize=0;
		if(currentTab==0) albumSize=IxriTraCache.albumPhotoCount(albumIndex);
		else{
			albumSize = SelectionStore.groups.elementAt(currentTab).count;
		}

		for(int i=0;i<albumSize;i++) {
			// Checked before each photo, so a selection already at or above maxCount gets nothing
			// added, and any extra picks are left in place.
			if(SelectionStore.selectedItems.size()>=maxCount) break;
			int mediaWidth=0,mediaHeight=0;
			long pid=-1;
			SelectedItem selectedItem = new SelectedItem();
			PhotoItem2 photoItem2=null;
			int photoType=0;	
			String ext=null;
			long fileSize=0;
			PhotoRecord photoItem=null;
			if(currentTab==0){
				photoItem=IxriTraCache.photos.elementAt(displayOrder[i]);
				pid=photoItem.id;
				mediaWidth=photoItem.width;
				mediaHeight=photoItem.height;
				photoType=0;
				selectedItem.source=0;
				selectedItem.id=pid;	
				ext=photoItem.extension;
				fileSize=photoItem.size;
			}else {
				photoItem2=SelectionStore.groups.elementAt(currentTab).photos.get(i);
				pid=photoItem2.id;
				mediaWidth=photoItem2.width;
				mediaHeight=photoItem2.height;
				photoType=currentTab;
				selectedItem.source=currentTab;
				selectedItem.id=photoItem2.id;
				ext=photoItem2.extension;
				fileSize=31457280L;
			}
			
			// Photos already picked are skipped, so running this twice does not add duplicates.
			if(SelectionStore.contains(SelectionStore.selectedItems, selectedItem)) continue;
			int minValue=0,maxValue=0;
			if(mediaWidth>mediaHeight){
				minValue = mediaHeight;
				maxValue = mediaWidth;
			}else{
				minValue = mediaWidth;
				maxValue = mediaHeight;
			}

			// These are the same limits as in the check dialog in a different order. The order
			// does not change the outcome, because any failed test skips the photo.
			if(checkResolution && (minValue<minWidth || maxValue<minHeight) ) continue;
			if(!(ext.toLowerCase().equals("jpg") || ext.toLowerCase().equals("jpeg") || ext.toLowerCase().equals("png"))) continue;
			if(minValue>13000 || maxValue>13000) continue;
			if(fileSize>31457280L) continue;
			SelectionStore.selectedItems.add(selectedItem);
			if(currentTab==0){
				if(photoItem.date!=null){
				}
			}else{
				if(photoItem2.date!=null){
					
				}
			}
		}
		// The strip and the grid are redrawn once, after the loop rather than for each added
		// photo.
		this.refreshThumbnails();	//다시 제일 밑에 썸네일을 보여주는 함수를 실행 
		photoAdapter.notifyDataSetChanged();
	}
	
	
	
	
	
	@Override
	public final void onActivityResult(int requestCode,int resultCode,Intent data){
			
		// REQUEST_ALBUM redraws the album list whatever the result. A login returning RESULT_OK
		// switches to that source's grid. Any other result only redraws the tabs and the grid, so
		// currentTab stays on the previous tab.
		if(resultCode==RESULT_OK) {
			if(requestCode==REQUEST_ALBUM) {
				showAlbums();
			}else if(requestCode==REQUEST_KAKAO) {
				currentTab=TAB_KAKAO;	
				photoGridView.setVisibility(View.VISIBLE);
				grid_layer.setVisibility(View.GONE);
				updateTabs();
				photoAdapter.notifyDataSetChanged();
			}else if(requestCode==REQUEST_GOOGLE) {
				currentTab=TAB_GOOGLE;	
				photoGridView.setVisibility(View.VISIBLE);
				grid_layer.setVisibility(View.GONE);
				updateTabs();
				photoAdapter.notifyDataSetChanged();
			}else if(requestCode==REQUEST_FACEBOOK) {
				currentTab=TAB_FACEBOOK;	
				photoGridView.setVisibility(View.VISIBLE);
				grid_layer.setVisibility(View.GONE);
				updateTabs();
				photoAdapter.notifyDataSetChanged();
			}else if(requestCode==REQUEST_INSTAGRAM) {
				currentTab=TAB_INSTAGRAM;	
				photoGridView.setVisibility(View.VISIBLE);
				grid_layer.setVisibility(View.GONE);
				updateTabs();
				photoAdapter.notifyDataSetChanged();
			}
		}else {
			if(requestCode==REQUEST_ALBUM) {
				showAlbums();
			}else if(requestCode==REQUEST_KAKAO) {
				updateTabs();
				photoAdapter.notifyDataSetChanged();
			}else if(requestCode==REQUEST_GOOGLE) {
				updateTabs();
				photoAdapter.notifyDataSetChanged();
			}else if(requestCode==REQUEST_FACEBOOK) {
				updateTabs();
				photoAdapter.notifyDataSetChanged();
			}else if(requestCode==REQUEST_INSTAGRAM) {
				updateTabs();
				photoAdapter.notifyDataSetChanged();
			}
		}

	}
		
		

	/**
	 * 그리드뷰에 사진을 보여주기 위한 어댑터
	 */

	public class PhotoAdapter extends BaseAdapter{
		/**
		 * Obtained when the adapter is constructed, which happens in onCreate once the activity
		 * has a context.
		 */
		private LayoutInflater mInflater= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public Object getItem(int position) {
			// Always null. Each cell's SelectedItem is stored in the view's tag instead.
			return null;
		}
		@Override
		public int getCount(){
			// On the device tab, the count is the chosen album's photo count. On a remote tab, it
			// is the group's count.
			if(currentTab==0) return IxriTraCache.albumPhotoCount(albumIndex);
			return SelectionStore.groups.elementAt(currentTab).count;
		}
		
		@Override
		public View getView(int position,View convertView,ViewGroup parent){
				
			// Only newly inflated views are sized to a thumbWidth square. Recycled views keep that
			// size.
			if(convertView==null){
				convertView=mInflater.inflate(R.layout.grid_item, null);
				convertView.setLayoutParams(new GridView.LayoutParams(thumbWidth,thumbWidth));
			}
			
			
			// A new SelectedItem describing this cell is built on every bind, with the current tab
			// as its source. It is used both for the selection check and as the view's tag.
			SelectedItem selectedItem=new SelectedItem();
			String filePath=null;
			selectedItem.source=currentTab;
			PhotoItem2 au=null;
			String thumbnail=null;
			if(currentTab==0){
				PhotoRecord photoItem=IxriTraCache.photos.elementAt(displayOrder[position]);
				filePath="file://"+photoItem.path;		
				selectedItem.id=photoItem.id;
			}else{
				au = SelectionStore.groups.elementAt(currentTab).photos.elementAt(position);
				thumbnail = au.thumbnailUrl;
				selectedItem.id=au.id;
			}			
			try{
				if(currentTab==0) ImageLoader.getInstance().displayImage(filePath, (ImageView)convertView.findViewById(R.id.thumbnail_img), imageLoaderConfig);
				else ImageLoader.getInstance().displayImage(thumbnail, (ImageView)convertView.findViewById(R.id.thumbnail_img), imageLoaderConfig);
			}catch(OutOfMemoryError err) {
				err.printStackTrace();
			}
			// The overlay is set in both directions, because a recycled view carries the previous
			// cell's state.
			boolean selected = SelectionStore.contains(SelectionStore.selectedItems,selectedItem);
			if(selected==true) {
				convertView.findViewById(R.id.selected_view).setVisibility(View.VISIBLE);
			}else {
				convertView.findViewById(R.id.selected_view).setVisibility(View.GONE);
			}
			
			convertView.setTag(selectedItem);
			// A new PhotoClickListener is attached on every bind.
			convertView.setOnClickListener(new PhotoClickListener(this));

			return convertView;
		}
		@Override
		public long getItemId(int position){
			// The position is used as the item id.
			return position;
		}
			
	}
		
	
}
