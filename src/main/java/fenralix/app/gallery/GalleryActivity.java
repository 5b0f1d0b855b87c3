/*
 * Runs a photo picker that fills the slots of a photocard product from the device gallery or from
 * one of four external sources. Picks are kept in the shared SelectionStore lists and in a
 * per-page grid of taken and empty slots. onCreate builds pageSelections and pageInfos from the
 * product type and the PAGES extra. A source button either opens that source's login activity or
 * fills pendingItems and starts a PhotoLoadTask; onActivityResult does the same fill after a
 * successful login. Grid taps go through togglePhoto and toggleGroupSelection, which either add
 * photos through GroupLoadTask or remove them and free their slots, then refreshGrid and
 * refreshSelectedBar redraw the screen.
 */
package fenralix.app.gallery;

import android.content.Context;
import android.view.ViewGroup;
import session.SessionHolder;
import app.content.BookUtils;
import app.content.ContentCopyTask;
import app.content.PathConstants;

import app.dialog.PhotoLoadTask;

import app.instagram.HandlerCallback;
import app.instagram.MediaLoadTask;
import app.instagram.RecyclerScrollListener;
import app.instagram.RecyclerTouchListener;
import app.instagram.SelectImageAdapter;

import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import model.SelectionStore;

import app.ixritra.db.PhotoDbHelper;

import app.upload.AddPhotoDialog;
import app.upload.CancelConfirmDialog;
import app.upload.ConfirmDialog;
import app.upload.MessageDialog3;
import app.upload.PopupDialog;

import fenralix.app.calendar.GroupLoadTask;
import fenralix.app.fourcut.DialogDismissListener;

import android.content.Intent;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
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

import androidx.fragment.app.V_2;
import androidx.recyclerview.widget.RecyclerView;

import fileutils.FileUtils;
import gridlayout.SpacingDecoration;
import helpers.FileDownloader;
import storage.CartHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.utils.HorizontalListView;

/**
 * Keeps its screen state in public fields so the handler callbacks, listeners and tasks it
 * constructs with this activity can read and change it while they run.
 */
public class GalleryActivity extends PhotoPrintBaseActivity implements View.OnClickListener
{
	public static final int DEFAULT_TYPE = 0;
	
	// 포토프린트 타입
	public int productType;
	public TextView titleText;
	
	public LinearLayout albumListLayout;
	public RelativeLayout selectionPanel;
	public RelativeLayout emptyPanel;
	public RelativeLayout dimView;
	public RecyclerView photoGrid;
	public RelativeLayout albumPanel;
	public RelativeLayout loginPanel;
	
	/**
	 * Number of slots to fill. It is pageCount for type 25, twice pageCount for type 26, and 0 for
	 * any other type; the ok button compares the selection count against it.
	 */
	public int maxPhotos;
	
	/**
	 * Read from the PAGES extra, with a default of 17, and used only for the two photocard types.
	 */
	public int pageCount;
	
	// 소스 타입
	public final int KAKAO_SOURCE = 1;
	public final int GOOGLE_SOURCE = 2;
	public final int FACEBOOK_SOURCE = 3;
	public final int INSTAGRAM_SOURCE = 4;
	
	// 요청 코드
	public final int REQ_REFRESH_THUMBNAILS = 10;
	public final int REQ_KAKAO_LOGIN = 21;
	public final int REQ_GOOGLE_LOGIN = 22;
	public final int REQ_FACEBOOK_LOGIN = 23;
	public final int REQ_INSTAGRAM_LOGIN = 24;
	/**
	 * Handled in onActivityResult whatever the result code is, so the guide is also shown after
	 * the guide screen is cancelled.
	 */
	public final int REQ_GUIDE = 30;
	
	/**
	 * Folder id of the album in view. buildAlbumList tags the "all photos" row with -1, so a
	 * negative value means every device photo.
	 */
	public int currentAlbum;
	/**
	 * Snapshot of the selection count, taken by the remove button before MediaLoadTask 14 starts.
	 */
	public int totalSelected;
	public SelectImageAdapter albumAdapter;
	public PhotoFolder lastPhoto;
	/**
	 * Group handed to GroupLoadTask 25. toggleGroupSelection sets it to a real group; togglePhoto
	 * sets it to a one-photo group that it builds itself.
	 */
	public GalleryItem pendingGroup;
	
	public boolean kakaoReady = true;
	public boolean facebookReady = true;
	public boolean googleReady = true;
	public boolean deviceReady = true;
	public boolean instagramReady = true;
	/**
	 * 0 is the device gallery and 1 to 4 are the external sources; the same number indexes
	 * SelectionStore.photoGroups and is stored as sourceType on each pick.
	 */
	public int currentSource = 0;
	/**
	 * Rows of the photo grid adapter. Type 1 rows are group headers whose childIndices point at
	 * other rows.
	 */
	public final ArrayList galleryItems = new ArrayList();
	public int currentSelectedItem = 0;
	/**
	 * Indices into the current source's item list, rebuilt as 0..n-1 on every source switch.
	 * selectedImages refers to this same list object.
	 */
	public final ArrayList pendingItems = new ArrayList();
	
	public final boolean allowMulti = true;
	
	/**
	 * Runs parallel to pageSelections and holds the ImageSize of each slot, so the same page and
	 * slot position addresses both lists.
	 */
	public final ArrayList pageInfos = new ArrayList();
	public boolean flagParseOnce = false;
	/**
	 * Lets the first buildAlbumList select the "all photos" row; the first build then clears it.
	 */
	public boolean firstClick = true;
	public boolean inSelectMode = false;
	public boolean isLoadingMore = false;
	public int groupSize = 0;
	/**
	 * Starts true so the onResume that follows onCreate skips AutoSaveRunnable; that onResume
	 * clears the flag, so every later resume runs the task.
	 */
	public boolean skipResume = true;
	public boolean isPhotocardMode = false;
	/**
	 * Chooses between SelectionStore.removeForTemplate and SelectionStore.remove when a group is
	 * collapsed.
	 */
	public boolean isTemplateMode = false;
	
	public int cacheSize = 96;
	public Boolean isProcessing = Boolean.FALSE;
	public String query = "";
	
	public final ArrayList kakaoItems = new ArrayList();
	public final ArrayList googleItems = new ArrayList();
	public final ArrayList facebookItems = new ArrayList();
	public final ArrayList instagramItems = new ArrayList();
	public final ArrayList deviceItems = new ArrayList();
	public final ArrayList cachedItems = new ArrayList();

	// 페이지별 칸 선택 상태 (페이지마다 Boolean 목록)
	public final ArrayList pageSelections = new ArrayList();
	// 인스타그램 사진 불러오기 (MediaLoadTask 13) 가 채우는 목록들
	public final ArrayList<String> mediaUrls = new ArrayList<>();
	public final ArrayList<String> mediaIds = new ArrayList<>();
	public final ArrayList<String> imageUrls = new ArrayList<>();
	public final ArrayList<Integer> mediaWidths = new ArrayList<>();
	public final ArrayList<Integer> mediaHeights = new ArrayList<>();
	public final ArrayList<String> mediaDates = new ArrayList<>();
	public final ArrayList loadedUrls = new ArrayList();
	public final int INSTAGRAM = INSTAGRAM_SOURCE;
	/**
	 * Both this and INSTAGRAM hold INSTAGRAM_SOURCE, which is 4.
	 */
	public final int THUMBNAILS = INSTAGRAM_SOURCE;
	public final int maxImageCount = 96;
	public String accessToken = "";
	// 사진 고르기 (MediaLoadTask 14) 가 차례로 고르는 지금 앨범의 사진 자리 (pendingItems 와 같은 목록)
	public final ArrayList selectedImages = pendingItems;
	public Dialog loadingDialog;
	public boolean flagBoolean = false;
	public boolean loading = false;
	public boolean skipLowResolutionDialog = false;
	
	public final RecyclerView.LayoutParams matchWrapParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	public final RecyclerView.LayoutParams zeroParams = new RecyclerView.LayoutParams(0, 0);
	
	public final Handler loadHandler = new Handler(new GalleryHandlerCallback(this, 0));
	/**
	 * Both handlers use GalleryHandlerCallback and differ only in its mode argument, 0 or 1.
	 * onCreate posts the first message to timerHandler after 50 ms.
	 */
	public final Handler timerHandler = new Handler(new GalleryHandlerCallback(this, 1));
	
	/**
	 * Reset to -1 by the remove button right before MediaLoadTask 14 runs.
	 */
	public int pendingIndex = -1;
	
	// 펼쳐진 그룹이면 하위 사진 선택을 모두 해제하고, 아니면 그룹의 사진을 불러온다
	public static void toggleGroupSelection(GalleryActivity activity, int position)
	{
		// position is the adapter position of the group header row. Its children are read from the
		// rows that directly follow it.
		GalleryItem groupItem = (GalleryItem) activity.albumAdapter.getData().get(position);
		
		// A header with no children does nothing in either state.
		if(groupItem.childIndices.size() == 0) return;
		
		ArrayList childIndices = groupItem.childIndices;
		
		if(groupItem.expanded)
		{
			groupItem.expanded = false;
			
			// offset runs from 1 to n: with 3 children it reads rows position+1, position+2 and
			// position+3.
			for(int offset = 1; offset <= childIndices.size(); offset++)
			{
				int itemPosition = ((GalleryItem) activity.albumAdapter.getData().get(position + offset)).folderIndex;
				int sourceType = activity.currentSource;
				
				// folderIndex indexes the device photo list for the device source and the
				// source's own item list for an external source.
				PhotoItem photoItem = null;
				PhotoItem2 photoItem2 = null;
				Long photoId;
				
				if(sourceType == 0)
				{
					photoItem = (PhotoItem) PhotoRepository.photoItems.elementAt(itemPosition);
					photoId = photoItem.id;
				}
				else
				{
					photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).items.elementAt(itemPosition);
					photoId = Long.valueOf(photoItem2.id);
				}
				
				ArrayList selectedItems = SelectionStore.selectedItems;
				
				int selectedIndex;
				
				// A pick matches only when both its id and its source agree, because picks from
				// every source share one list.
				for(selectedIndex = 0; selectedIndex < selectedItems.size(); selectedIndex++)
				{
					if((((SelectedItem) selectedItems.get(selectedIndex)).id.equals(photoId) == true) && (((SelectedItem) selectedItems.get(selectedIndex)).sourceType == sourceType))
						break;
				}
				
				// A full loop without a match leaves selectedIndex equal to the size; it is turned
				// into -1 to mean "not picked".
				if(selectedIndex >= selectedItems.size()) selectedIndex = -1;
				
				if(selectedIndex >= 0)
				{
					SelectedItem selectedItem = (SelectedItem) selectedItems.get(selectedIndex);
					// Only device photos carry a selected flag. External items have just their
					// order reset.
					if(photoItem != null)
					{
						photoItem.selected = false;
						photoItem.selectedOrder = 0;
					}
					else
						photoItem2.selectedOrder = 0;
					
					if(activity.isTemplateMode)
						SelectionStore.removeForTemplate(selectedItems, selectedItem);
					else
						SelectionStore.remove(selectedItems, selectedItem);
				}
			}
			
			// Every slot on every page is marked empty, then the slots of the photos still
			// selected are marked taken again.
			for(int pagePosition = 0; pagePosition < activity.pageSelections.size(); pagePosition++)
				for(int slotPosition = 0; slotPosition < ((ArrayList) activity.pageSelections.get(pagePosition)).size(); slotPosition++)
					((ArrayList) activity.pageSelections.get(pagePosition)).set(slotPosition, Boolean.valueOf(false));
			
			for(int remainIndex = 0; remainIndex < SelectionStore.selectedItems.size(); remainIndex++)
			{
				SelectedItem remaining = (SelectedItem) SelectionStore.selectedItems.get(remainIndex);
				// Picks whose page lies beyond the current page list are skipped so that get does
				// not throw.
				if(remaining.pageIndex < activity.pageSelections.size())
					((ArrayList) activity.pageSelections.get(remaining.pageIndex)).set(remaining.slotIndex, Boolean.valueOf(true));
			}
			
			// Redraws the grid and, through refreshGrid, the selected-photo bar.
			activity.refreshGrid();
			
			return;
		}
		
		// The group and its size are stored before the task starts, because the GroupLoadTask reads
		// pendingGroup and groupSize when it runs, not at call time.
		activity.pendingGroup = groupItem;
		activity.groupSize = childIndices.size();
		
		// Runs only on the collapsed path. The expanded path returns before this line after
		// deselecting the children.
		new GroupLoadTask(activity, 25).execute(new Void[0]);
	}
	
	// 사진 칸을 누르면 (RecyclerTouchListener 9) 고르지 않은 사진은 묶음의 사진처럼 첫 빈 칸에 넣고 (GroupLoadTask 25, 이
	// 한 장), 고른 사진은 그 칸에서 뺀다
	public static void togglePhoto(GalleryActivity activity, int position)
	{
		GalleryItem row = (GalleryItem) activity.albumAdapter.getData().get(position);
		// Resolves the tapped row's folderIndex against the current source to get the id to look
		// up and, for a device photo, the photo object in photo.photo.
		GroupPhoto photo = new GroupPhoto(activity.currentSource, row.folderIndex);
		// A probe that carries only source and id, built so SelectionStore.indexOf can find an
		// existing pick.
		SelectedItem item = new SelectedItem();
		item.sourceType = item.source = activity.currentSource;
		item.id = photo.id;
		int picked = SelectionStore.indexOf(SelectionStore.selectedItems, item);
		if(picked < 0)
		{
			// An unpicked photo is added through the same GroupLoadTask path as a group. Here the
			// single child index is the tapped adapter position.
			GalleryItem one = new GalleryItem(0, 1, "");
			one.childIndices.add(position);
			activity.pendingGroup = one;
			activity.groupSize = 1;
			new GroupLoadTask(activity, 25).execute(new Void[0]);
			return;
		}
		// Removing one pick frees only its own slot; the selectedOrder of the other picks is left
		// as it is.
		SelectedItem removed = SelectionStore.selectedItems.remove(picked);
		if(removed.pageIndex < activity.pageSelections.size())
			((ArrayList) activity.pageSelections.get(removed.pageIndex)).set(removed.slotIndex, Boolean.valueOf(false));
		if(photo.photo != null)
		{
			photo.photo.selected = false;
			photo.photo.selectedOrder = 0;
		}
		activity.refreshGrid();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		// The TYPE extra falls back to DEFAULT_TYPE (0), which builds no pages.
		productType = getIntent().getIntExtra("TYPE", DEFAULT_TYPE);
		
		titleText = (TextView) findViewById(R.id.title);
		albumListLayout = (LinearLayout) findViewById(R.id.album_list);
		
		selectionPanel = (RelativeLayout) findViewById(R.id.photos_panel);
		LinearLayout bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
		LinearLayout selectedListPanel = (LinearLayout) findViewById(R.id.selected_photos_panel);
		emptyPanel = (RelativeLayout) findViewById(R.id.empty_panel);
		
		dimView = (RelativeLayout) findViewById(R.id.full_dim_view);
		ScrollView ScrolledPhotoView = (ScrollView) findViewById(R.id.scroll_images_view);
		GridView SelectedImageView = (GridView) findViewById(R.id.select_images_view);
		
		albumPanel = (RelativeLayout) findViewById(R.id.album_name_panel);
		photoGrid = (RecyclerView) findViewById(R.id.photos_grid);
		loginPanel = (RelativeLayout) findViewById(R.id.login_panel);
		
		findViewById(R.id.bt_back).setOnClickListener(this);
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.remove_all).setOnClickListener(this);
		findViewById(R.id.remove).setOnClickListener(this);
		findViewById(R.id.add_slot_btn).setOnClickListener(this);
		findViewById(R.id.bt_next).setOnClickListener(this);
		findViewById(R.id.select_mode).setOnClickListener(this);
		
		findViewById(R.id.bt_kakao).setOnClickListener(this);
		findViewById(R.id.bt_google).setOnClickListener(this);
		findViewById(R.id.bt_facebook).setOnClickListener(this);
		findViewById(R.id.bt_instagram).setOnClickListener(this);
		
		dimView.setOnClickListener(this);
		
		emptyPanel.setVisibility(View.GONE);
		dimView.setVisibility(View.GONE);
		loginPanel.setVisibility(View.GONE);
		
		findViewById(R.id.bottom_banner_non_logined).setVisibility(View.INVISIBLE);
		findViewById(R.id.bottom_banner).setVisibility(View.INVISIBLE);
		findViewById(R.id.physical_ad_frame).setVisibility(View.INVISIBLE);
		findViewById(R.id.physical_ad_frame_non_logined).setVisibility(View.INVISIBLE);
		
		// Types 25 and 26 build one page per PAGES extra, default 17. A type 25 page has one slot
		// and a type 26 page two slots, all of the same size: for PAGES=17, type 25 gives
		// maxPhotos 17 and type 26 gives 34. For any other type maxPhotos stays 0 and
		// pageSelections stays empty.
		if(productType == 25)
		{
			isPhotocardMode = true;
			isTemplateMode = true;
			Intent intent = getIntent();
			pageCount = intent.getIntExtra("PAGES", 17);
			maxPhotos = pageCount;
			
			for(int pagePosition = 0; pagePosition < pageCount; pagePosition++)
			{
				ArrayList pageData = new ArrayList();
				ArrayList dataXY = new ArrayList();
				
				ImageSize imageSize = new ImageSize();
				// Each page computes its slot size with the same fixed arguments, so every slot on
				// every page has the same width and height.
				imageSize.width = BookUtils.computeWidth(167.0F, "3x5", 167.0F, "3x5");
				imageSize.height = BookUtils.computeHeight(252.0F, "3x5", 252.0F, "3x5");
				dataXY.add(imageSize);
				
				pageData.add(Boolean.valueOf(false));
				
				pageSelections.add(pageData);
				pageInfos.add(dataXY);
			}
		}
		else if(productType == 26)
		{
			isPhotocardMode = true;
			isTemplateMode = true;
			Intent intent = getIntent();
			pageCount = intent.getIntExtra("PAGES", 17);
			maxPhotos = pageCount * 2;
			
			for(int pagePosition = 0; pagePosition < pageCount; pagePosition++)
			{
				ArrayList pageData = new ArrayList();
				ArrayList dataXY = new ArrayList();
				
				ImageSize imageSize = new ImageSize();
				imageSize.width = BookUtils.computeWidth(167.0F, "3x5", 167.0F, "3x5");
				imageSize.height = BookUtils.computeHeight(252.0F, "3x5", 252.0F, "3x5");
				dataXY.add(imageSize);
				// The same ImageSize instance fills both slots of a type 26 page.
				dataXY.add(imageSize);
				
				pageData.add(Boolean.valueOf(false));
				pageData.add(Boolean.valueOf(false));
				
				pageSelections.add(pageData);
				pageInfos.add(dataXY);
			}
		}
		((TextView) findViewById(R.id.total_photos_count)).setText(Integer.toString(maxPhotos));
		
		// With one slot or none, the ok button is hidden. With two or more, the three single-pick
		// buttons are hidden and the photocard icon is shown. For example, type 25 with PAGES=1
		// gives maxPhotos 1 and hides ok.
		if(maxPhotos <= 1)
		{
			findViewById(R.id.ok).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.btn1).setVisibility(View.GONE);
			findViewById(R.id.btn2).setVisibility(View.GONE);
			findViewById(R.id.btn3).setVisibility(View.GONE);
			((ImageView) findViewById(R.id.icon_my_photocard))
				.setVisibility(View.VISIBLE);
		}
		
		// albumAdapter is still null here, so this call creates the adapter and wires the grid.
		// The list starts empty and is filled later by the load tasks.
		refreshGrid();
		refreshSelectedBar();
		
		// The screen opens on the login/source panel, with the selection and album panels hidden.
		selectionPanel.setVisibility(View.GONE);
		albumPanel.setVisibility(View.GONE);
		loginPanel.setVisibility(View.VISIBLE);
		
		timerHandler.sendEmptyMessageDelayed(0, 50);
		
		// Reads the picks saved for this product type by onTrimMemory. If any exist, a confirm
		// dialog offers them back, and DialogDismissListener mode 2 receives the loaded list.
		CartHolder guestCart = new CartHolder((Object) this, 5);
		guestCart.open();
		
		ArrayList guestItems = guestCart.loadSelections(productType);
		
		guestCart.close();
		
		if(guestItems.size() > 0)
		{
			ConfirmDialog confirmDialog = new ConfirmDialog(this, "사진 선택 후 편집하지 않은 내역이 있습니다.\n이전에 선택했었던 사진을 다시 선택할까요?\n단, 이동/삭제된 사진은 제외됩니다.", "예", "아니오");
			confirmDialog.setOnDismissListener(new DialogDismissListener(2, this, guestItems));
			confirmDialog.show();
		}
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		// Re-read on every resume so that a login completed in another activity is picked up; it
		// is empty when no token is stored.
		accessToken = ((SharedPreferences) new SessionHolder(this).preferences).getString("access_token", "");
		
		if(!skipResume)
		{
			AutoSaveRunnable autoSaveRunnable = new AutoSaveRunnable(this, this);
			
			autoSaveRunnable.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			skipResume = false;
		}
	}
	
	@Override
	public final void onTrimMemory(int level)
	{
		// TRIM_MEMORY_UI_HIDDEN arrives when the screen leaves the foreground. If the auto-save
		// preference is on (it defaults to true), the current picks are written for this product
		// type, which onCreate later reads back.
		if(level == TRIM_MEMORY_UI_HIDDEN)
		{
			SharedPreferences preferences = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
			
			if(preferences.getBoolean("edit_auto_save_check", true) == true)
			{
				CartHolder guestCart = new CartHolder((Object) this, 5);
				guestCart.open();
				
				guestCart.saveSelections(SelectionStore.selectedItems, productType);
				
				guestCart.close();
			}
		}
	}
	
	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		
		if(id == R.id.bt_back) // android back
		{
			onBackPressed();
		}
		else if(id == R.id.add_slot_btn)
		{
			AddPhotoDialog addPhotoDialog = new AddPhotoDialog(this);
			
			// CartCheckListener mode 1 decides what happens after the add-photo dialog closes.
			addPhotoDialog.setOnDismissListener(new CartCheckListener(this, 1));
			
			addPhotoDialog.show();
		}
		else if((id == R.id.select_mode) || (id == R.id.bt_next))
		{
			// The first press enters select mode with the "all photos" title and album panel. The
			// second press leaves it and reloads the current source, either by rebuilding the
			// album list for the device or by replaying the click on that source's button.
			if(inSelectMode == false)
			{
				((TextView) findViewById(R.id.title))
					.setText("모든 사진");
				albumPanel.setVisibility(View.VISIBLE);
				
				ImageView selModeView = (ImageView) findViewById(R.id.select_mode_btn);
				selModeView.setImageResource(R.drawable.phone_album_images_list_on_btn);
				
				loginPanel.setVisibility(View.GONE);
				selectionPanel.setVisibility(View.VISIBLE);
				
				inSelectMode = true;
			}
			else
			{
				inSelectMode = false;
				
				if(currentSource == 0)
					buildAlbumList();
				else if(currentSource == KAKAO_SOURCE)
					onClick(findViewById(R.id.bt_kakao));
				else if(currentSource == GOOGLE_SOURCE)
					onClick(findViewById(R.id.bt_google));
				else if(currentSource == FACEBOOK_SOURCE)
					onClick(findViewById(R.id.bt_facebook));
				else if(currentSource == INSTAGRAM_SOURCE)
					onClick(findViewById(R.id.bt_instagram));
			}
		}
		else if(id == R.id.bt_kakao)
		{
			inSelectMode = false;
			
			// loginState 0 means this source has no login yet. The login activity is started, and
			// the load continues in onActivityResult under REQ_KAKAO_LOGIN.
			if(((PhotoGroup) SelectionStore.photoGroups.elementAt(1)).loginState == 0)
			{
				Intent kakaoLoginIntent = new Intent(this, NewKaKaoLoginActivity.class);
				
				startActivityForResult(kakaoLoginIntent, REQ_KAKAO_LOGIN);
				
				overridePendingTransition(0, 0);
				
				return;
			}
			
			// Fills pendingItems with every index of the source's item list; for example, 3 items
			// give [0, 1, 2]. PhotoLoadTask mode 0 then loads those items.
			ArrayList loginItems = pendingItems;
			
			currentSource = KAKAO_SOURCE;
			titleText.setText("카카오스토리");
			loginPanel.setVisibility(View.VISIBLE);
			
			findViewById(R.id.add_slot_btn).setVisibility(View.GONE);
			albumPanel.setVisibility(View.GONE);
			
			((ImageView) findViewById(R.id.select_mode_btn)).setImageResource(R.drawable.phone_album_images_list_off_btn);
			
			selectionPanel.setVisibility(View.GONE);
			
			loginItems.clear();
			
			for(int itemIndex = 0; itemIndex < ((PhotoGroup) SelectionStore.photoGroups.elementAt(currentSource)).items.size(); itemIndex++)
				loginItems.add(Integer.valueOf(itemIndex));
			
			startLoadTask(0);
		}
		else if(id == R.id.bt_google)
		{
			inSelectMode = false;
			
			// Same steps as the Kakao branch, using photoGroups entry 2.
			if(((PhotoGroup) SelectionStore.photoGroups.elementAt(2)).loginState == 0)
			{
				Intent googleLoginIntent = new Intent(this, GoogleSignInActivity.class);
				
				startActivityForResult(googleLoginIntent, REQ_GOOGLE_LOGIN);
				
				overridePendingTransition(0, 0);
				
				return;
			}
			
			ArrayList loginItems = pendingItems;
			
			currentSource = GOOGLE_SOURCE;
			titleText.setText("구글드라이브");
			loginPanel.setVisibility(View.VISIBLE);
			
			findViewById(R.id.add_slot_btn).setVisibility(View.GONE);
			albumPanel.setVisibility(View.GONE);
			
			((ImageView) findViewById(R.id.select_mode_btn)).setImageResource(R.drawable.phone_album_images_list_off_btn);
			
			selectionPanel.setVisibility(View.GONE);
			
			loginItems.clear();
			
			for(int itemIndex = 0; itemIndex < ((PhotoGroup) SelectionStore.photoGroups.elementAt(currentSource)).items.size(); itemIndex++)
				loginItems.add(Integer.valueOf(itemIndex));
			
			startLoadTask(0);
		}
		else if(id == R.id.bt_facebook)
		{
			inSelectMode = false;
			
			// Same steps as the Kakao branch, using photoGroups entry 3.
			if(((PhotoGroup) SelectionStore.photoGroups.elementAt(3)).loginState == 0)
			{
				Intent facebookLoginIntent = new Intent(this, FacebookLoginActivity.class);

				startActivityForResult(facebookLoginIntent, REQ_FACEBOOK_LOGIN);

				overridePendingTransition(0, 0);

				return;
			}
			
			ArrayList filteredItems = pendingItems;
			
			currentSource = FACEBOOK_SOURCE;
			titleText.setText("페이스북");
			loginPanel.setVisibility(View.VISIBLE);
			
			findViewById(R.id.add_slot_btn).setVisibility(View.GONE);
			albumPanel.setVisibility(View.GONE);
			
			((ImageView) findViewById(R.id.select_mode_btn)).setImageResource(R.drawable.phone_album_images_list_off_btn);
			
			selectionPanel.setVisibility(View.GONE);
			
			filteredItems.clear();
			
			for(int itemIndex = 0; itemIndex < ((PhotoGroup) SelectionStore.photoGroups.elementAt(currentSource)).items.size(); itemIndex++)
				filteredItems.add(Integer.valueOf(itemIndex));
			
			startLoadTask(0);
		}
		else if(id == R.id.bt_instagram)
		{
			inSelectMode = false;
			
			// Same steps as the Kakao branch, using photoGroups entry 4.
			if(((PhotoGroup) SelectionStore.photoGroups.elementAt(4)).loginState == 0)
			{
				Intent instagramLoginIntent = new Intent(this, InstagramLoginActivity.class);
				
				startActivityForResult(instagramLoginIntent, REQ_INSTAGRAM_LOGIN);
				
				overridePendingTransition(0, 0);
				
				return;
			}
			
			ArrayList loginItems = pendingItems;
			
			currentSource = INSTAGRAM_SOURCE;
			titleText.setText("인스타그램");
			loginPanel.setVisibility(View.VISIBLE);
			
			findViewById(R.id.add_slot_btn).setVisibility(View.GONE);
			albumPanel.setVisibility(View.GONE);
			
			((ImageView) findViewById(R.id.select_mode_btn)).setImageResource(R.drawable.phone_album_images_list_off_btn);
			
			selectionPanel.setVisibility(View.GONE);
			
			loginItems.clear();
			
			for(int itemIndex = 0; itemIndex < ((PhotoGroup) SelectionStore.photoGroups.elementAt(currentSource)).items.size(); itemIndex++)
				loginItems.add(Integer.valueOf(itemIndex));
			
			startLoadTask(0);
		}
		else if(id == R.id.ok)
		{
			ArrayList selectedItems = SelectionStore.selectedItems;
			
			// A partial selection never finishes here. With zero picks on a photocard type, the
			// user is asked to pick photos. Otherwise a confirm dialog with CartCheckListener mode
			// 2 handles the next step; for example, 20 picks out of 34 shows it. For other types
			// maxPhotos is 0, so this branch is skipped.
			if(selectedItems.size() < maxPhotos)
			{
				if(selectedItems.size() == 0)
				{
					if((productType == 26) || (productType == 25))
					{
						MessageDialog3 popupDialog = new MessageDialog3(this, "사진을 선택해 주십시오.", 1);
						popupDialog.show();
						
						return;
					}
				}
				
				CancelConfirmDialog confirmDialog = new CancelConfirmDialog(this, "사진이 전부 채워지지 않았습니다.\n편집 화면으로 이동하시겠습니까?");
				
				confirmDialog.setOnDismissListener(new CartCheckListener(this, 2));
				
				confirmDialog.show();
				
				return;
			}
			
			// 기기에 없는 외부 사진은 내려받은 뒤 진행한다
			ArrayList sourceList = new ArrayList();
			ArrayList targetList = new ArrayList();
			
			for(int idx = 0; idx < SelectionStore.selectedItems.size(); idx++)
			{
				SelectedItem item = (SelectedItem) SelectionStore.selectedItems.get(idx);
				
				int sourceType = item.sourceType;
				
				// For an external pick, item.id is the index into that source's item list, not a
				// photo id.
				if(sourceType != 0)
				{
					PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).items.elementAt(item.id.intValue());
					
					// Only external photos whose file is missing from that source's directory are
					// queued for download.
					if(!FileUtils.exists(new File(PathConstants.SOURCE_DIRS[item.sourceType] + photoItem2.fileName)))
					{
						// Adds paired entries, built from the item's url and from its source
						// directory plus file name, to sourceList and targetList for the copy
						// task.
						FileDownloader.addTarget(FileDownloader.addSource(photoItem2.url, sourceList).append(PathConstants.SOURCE_DIRS[item.sourceType]), photoItem2.fileName, targetList);
					}
				}
			}
			
			// If anything is queued, the method returns after starting ContentCopyTask and does
			// not call finishWithResult itself.
			if(sourceList.size() > 0)
			{
				ContentCopyTask copyTask = new ContentCopyTask(this);
				copyTask.urls = sourceList;
				copyTask.destPaths = targetList;
				copyTask.execute(new Void[0]);
				
				return;
			}
			
			finishWithResult();
		}
		else if(id == R.id.remove)
		{
			int sourceType = currentSource;
			
			if(sourceType != 0)
			{
				int loginState = ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).loginState;
			}
			else
			{
				if(currentAlbum < 0)
					PhotoRepository.photoItems.size();
				else
					PhotoRepository.removeFolderAt(currentAlbum);
			}
			
			// The index is reset and the pick count recorded before MediaLoadTask 14 starts
			// working through pendingItems.
			pendingIndex = -1;
			
			totalSelected = SelectionStore.selectedItems.size();
			
			MediaLoadTask loadTask = new MediaLoadTask(this, 14);
			loadTask.execute(new Void[0]);
		}
		else if(id == R.id.remove_all)
		{
			// Every pick's flags are cleared before the list is emptied, because after clear the
			// picked items can no longer be reached from here.
			Iterator<SelectedItem> selectedIter = SelectionStore.selectedItems.iterator();
			
			while(selectedIter.hasNext() == true)
			{
				SelectedItem selectedItem = (SelectedItem) selectedIter.next();
				int type = selectedItem.sourceType;
				
				if(type == 0)
				{
					PhotoItem rdp = PhotoRepository.findPhotoItem(selectedItem.id);
					rdp.selected = false;
					rdp.selectedOrder = 0;
				}
				else
				{
					PhotoGroup pg = (PhotoGroup) SelectionStore.photoGroups.elementAt(type);
					PhotoItem2 pi = (PhotoItem2) pg.items.elementAt(selectedItem.id.intValue());
					pi.selectedOrder = 0;
				}
			}
			
			// Every group header is collapsed so that no group still shows as fully picked.
			for(int idx = 0; idx < galleryItems.size(); idx++)
			{
				if(((GalleryItem) galleryItems.get(idx)).expanded == true)
					((GalleryItem) galleryItems.get(idx)).expanded = false;
			}
			
			SelectionStore.selectedItems.clear();
			
			// Every slot on every page is marked empty to match the now empty selection.
			for(int pagePosition = 0; pagePosition < pageSelections.size(); pagePosition++)
				for(int slotPosition = 0; slotPosition < ((ArrayList) pageSelections.get(pagePosition)).size(); slotPosition++)
					((ArrayList) pageSelections.get(pagePosition)).set(slotPosition, Boolean.valueOf(false));
			
			refreshGrid();
			refreshSelectedBar();
		}
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Other result codes are ignored, except REQ_GUIDE below. A cancelled login therefore
		// leaves the source unchanged.
		if(resultCode == RESULT_OK)
		{
			if(requestCode == REQ_REFRESH_THUMBNAILS)
			{
				refreshGrid();
			}
			else if(requestCode == REQ_KAKAO_LOGIN)
			{
				// Same source switch as the button branch in onClick, without the loginState
				// check, because the login has just succeeded.
				ArrayList loginItems = pendingItems;
				
				currentSource = KAKAO_SOURCE;
				titleText.setText("카카오스토리");
				loginPanel.setVisibility(View.VISIBLE);
				
				findViewById(R.id.add_slot_btn).setVisibility(View.GONE);
				albumPanel.setVisibility(View.GONE);
				
				((ImageView) findViewById(R.id.select_mode_btn)).setImageResource(R.drawable.phone_album_images_list_off_btn);
				
				selectionPanel.setVisibility(View.GONE);
				
				loginItems.clear();
				
				for(int idx = 0; idx < ((PhotoGroup) SelectionStore.photoGroups.elementAt(currentSource)).items.size(); idx++)
					loginItems.add(Integer.valueOf(idx));
				
				startLoadTask(0);
				
			}
			else if(requestCode == REQ_GOOGLE_LOGIN)
			{
				ArrayList loginItems = pendingItems;
				
				currentSource = GOOGLE_SOURCE;
				titleText.setText("구글드라이브");
				loginPanel.setVisibility(View.VISIBLE);
				
				findViewById(R.id.add_slot_btn).setVisibility(View.GONE);
				albumPanel.setVisibility(View.GONE);
				
				((ImageView) findViewById(R.id.select_mode_btn)).setImageResource(R.drawable.phone_album_images_list_off_btn);
				
				selectionPanel.setVisibility(View.GONE);
				
				loginItems.clear();
				
				for(int idx = 0; idx < ((PhotoGroup) SelectionStore.photoGroups.elementAt(currentSource)).items.size(); idx++)
					loginItems.add(Integer.valueOf(idx));
				
				startLoadTask(0);
				
			}
			else if(requestCode == REQ_FACEBOOK_LOGIN)
			{
				ArrayList loginItems = pendingItems;
				
				currentSource = FACEBOOK_SOURCE;
				titleText.setText("페이스북");
				loginPanel.setVisibility(View.VISIBLE);
				
				findViewById(R.id.add_slot_btn).setVisibility(View.GONE);
				albumPanel.setVisibility(View.GONE);
				
				((ImageView) findViewById(R.id.select_mode_btn)).setImageResource(R.drawable.phone_album_images_list_off_btn);
				
				selectionPanel.setVisibility(View.GONE);
				
				loginItems.clear();
				
				for(int idx = 0; idx < ((PhotoGroup) SelectionStore.photoGroups.elementAt(currentSource)).items.size(); idx++)
					loginItems.add(Integer.valueOf(idx));
				
				startLoadTask(0);
				
			}
			else if(requestCode == REQ_INSTAGRAM_LOGIN)
			{
				ArrayList loginItems = pendingItems;
				
				currentSource = INSTAGRAM_SOURCE;
				titleText.setText("인스타그램");
				loginPanel.setVisibility(View.VISIBLE);
				
				findViewById(R.id.add_slot_btn).setVisibility(View.GONE);
				albumPanel.setVisibility(View.GONE);
				
				((ImageView) findViewById(R.id.select_mode_btn)).setImageResource(R.drawable.phone_album_images_list_off_btn);
				
				selectionPanel.setVisibility(View.GONE);
				
				loginItems.clear();
				
				for(int idx = 0; idx < ((PhotoGroup) SelectionStore.photoGroups.elementAt(currentSource)).items.size(); idx++)
					loginItems.add(Integer.valueOf(idx));
				
				startLoadTask(0);
				
			}
			else if(requestCode == REQ_GUIDE)
			{
				showTransGuide();
			}
		}
		else if(requestCode == REQ_GUIDE)
		{
			showTransGuide();
		}
	}
	
	@Override
	public final void onBackPressed()
	{
		CancelConfirmDialog confirmDialog = new CancelConfirmDialog(this,
			"\n사진선택을 취소하고 메인으로\n이동하시겠습니까?");
		
		// CartCheckListener mode 0 handles the answer to the leave-screen dialog.
		confirmDialog.setOnDismissListener(new CartCheckListener(this, 0));
		
		confirmDialog.show();
	}
	
	/**
	 * The four first-empty lookups scan pages, then slots, in the same order, so for one state
	 * they all describe the same slot. For example, in type 26 with both slots of page 0 taken,
	 * this returns page 1 and findFirstEmptyPosition returns slot 0. When every slot is taken,
	 * each returns 0.
	 */
	public final int findFirstEmptyPage()
	{
		for(int pagePosition = 0; pagePosition < pageSelections.size(); pagePosition++)
		{
			for(int slotPosition = 0; slotPosition < ((ArrayList) pageSelections.get(pagePosition)).size(); slotPosition++)
			{
				if((Boolean) ((ArrayList) pageSelections.get(pagePosition)).get(slotPosition) == false) return pagePosition;
			}
		}
		
		return 0;
	}
	
	/**
	 * Returns the slot index within its page, not a flat index across pages.
	 */
	public final int findFirstEmptyPosition()
	{
		for(int pagePosition = 0; pagePosition < pageSelections.size(); pagePosition++)
		{
			for(int slotPosition = 0; slotPosition < ((ArrayList) pageSelections.get(pagePosition)).size(); slotPosition++)
			{
				if((Boolean) ((ArrayList) pageSelections.get(pagePosition)).get(slotPosition) == false) return slotPosition;
			}
		}
		
		return 0;
	}
	
	/**
	 * Reads the slot's size from pageInfos at the page and slot position of the first empty slot.
	 */
	public final int getFirstEmptyWidth()
	{
		for(int pagePosition = 0; pagePosition < pageSelections.size(); pagePosition++)
		{
			for(int slotPosition = 0; slotPosition < ((ArrayList) pageSelections.get(pagePosition)).size(); slotPosition++)
			{
				if((Boolean) ((ArrayList) pageSelections.get(pagePosition)).get(slotPosition) == false) return ((ImageSize) ((ArrayList) pageInfos.get(pagePosition)).get(slotPosition)).width;
			}
		}
		
		return 0;
	}
	
	public final int getFirstEmptyHeight()
	{
		for(int pagePosition = 0; pagePosition < pageSelections.size(); pagePosition++)
		{
			for(int slotPosition = 0; slotPosition < ((ArrayList) pageSelections.get(pagePosition)).size(); slotPosition++)
			{
				if((Boolean) ((ArrayList) pageSelections.get(pagePosition)).get(slotPosition) == false) return ((ImageSize) ((ArrayList) pageInfos.get(pagePosition)).get(slotPosition)).height;
			}
		}
		
		return 0;
	}
	
	/**
	 * Adds one row for "all photos" plus one row per folder, so a device with 4 folders gets 5
	 * rows.
	 */
	public final void buildAlbumList()
	{
		albumListLayout.removeAllViews();
		int folderCount = PhotoRepository.photoFolders.size();
		
		LayoutInflater inflaterService = LayoutInflater.from(this);
		
		for(int position = 0; position < folderCount + 1; position++)
		{
			View albumElement = inflaterService.inflate(R.layout.album_item, null);
			
			int folderId;
			
			// The "all photos" row shows the thumbnail of the first folder's key photo, if there
			// are any folders.
			if(position == 0)
			{
				((TextView) albumElement.findViewById(R.id.title_album)).setText("모든 사진");
				((TextView) albumElement.findViewById(R.id.cnt_album))
					.setText(PhotoRepository.photoItems.size() + "장");
				
				if(PhotoRepository.photoFolders.size() > 0)
				{
					PhotoFolder folder = (PhotoFolder) PhotoRepository.photoFolders.elementAt(0);
					
					try
					{
						// A failed thumbnail load is swallowed, and an OutOfMemoryError is only
						// printed, so the row is still added without its image.
						imageLoader.displayImage("file://" + PhotoRepository.findPhotoItem(folder.key).path,
							(ImageView) albumElement.findViewById(R.id.thumbnail_album), imageOptions);
					}
					catch(Exception e)
					{
					}
					catch(OutOfMemoryError e)
					{
						e.printStackTrace();
					}
				}
				
				// -1 is the tag for "all photos", the same value currentAlbum uses for that view.
				folderId = -1;
			}
			else
			{
				PhotoFolder folder = (PhotoFolder) PhotoRepository.photoFolders.elementAt(position - 1);
				folderId = folder.folderId;
				((TextView) albumElement.findViewById(R.id.title_album)).setText(folder.name);
				((TextView) albumElement.findViewById(R.id.cnt_album))
					.setText(folder.count + "장");
				
				try
				{
					imageLoader.displayImage("file://" + PhotoRepository.findPhotoItem(folder.key).path,
						(ImageView) albumElement.findViewById(R.id.thumbnail_album), imageOptions);
				}
				catch(Exception e)
				{
				}
				catch(OutOfMemoryError e)
				{
					e.printStackTrace();
				}
			}
			
			albumElement.setTag(folderId);
			
			// GalleryClickListener mode 1 handles the whole row and mode 2 the thumbnail area.
			albumElement.setOnClickListener(new GalleryClickListener(this, 1));
			
			View checkArea = albumElement.findViewById(R.id.thumbnail_album);
			checkArea = ViewUtils.setupCheckView(folderId, R.id.thumbnail_album, checkArea, albumElement);
			checkArea.setOnClickListener(new GalleryClickListener(this, 2));
			
			// 처음 한 번은 "모든 사진"을, 이후에는 현재 앨범을 선택한다
			if(((firstClick == false) && (currentAlbum >= 0)) || (position != 0))
			{
				if(folderId == currentAlbum)
					albumElement.callOnClick();
			}
			else
			{
				albumElement.callOnClick();
				firstClick = false;
			}
			
			// The last row hides its bottom border.
			if(position == folderCount)
			{
				albumElement.findViewById(R.id.album_border).setVisibility(View.GONE);
			}
			
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
			albumListLayout.addView(albumElement, -1, -2);
		}
	}
	
	public final void refreshSelectedBar()
	{
		HorizontalListView selectedView = (HorizontalListView) findViewById(R.id.selected_list);
		
		// Returns early when the layout has no total_image view.
		if(findViewById(R.id.total_image) == null)
		{
			return;
		}
		
		ArrayList selectedItems = SelectionStore.selectedItems;
		
		if(selectedItems == null)
		{
			return;
		}
		
		((TextView) findViewById(R.id.total_image))
			.setText(String.valueOf(selectedItems.size()));
		
		// The adapter is created once and then only notified on later calls.
		if(selectedAdapter == null)
		{
			selectedAdapter = new SelectedPhotoAdapter(this,
				new GalleryClickListener(this, 0), imageOptions, imageLoader);
			
			selectedView.setAdapter(selectedAdapter);
		}
		
		selectedAdapter.notifyDataSetChanged();
		// A new handler is made on every call. HandlerCallback mode 8 gets the list view 300 ms
		// later, after the adapter change has been applied.
		final Handler handler = new Handler(
			new HandlerCallback(this, selectedView, 8));
		
		handler.sendEmptyMessageDelayed(0, 300);
	}
	
	public final void refreshGrid()
	{
		// The first call sets up the layout manager, touch, decoration and scroll listeners; later
		// calls only notify. Running the setup again would add those listeners a second time.
		if(albumAdapter == null)
		{
			albumAdapter = new SelectImageAdapter(this, galleryItems, 9);
			
			albumAdapter.notifyDataSetChanged();
			
			photoGrid.setLayoutManager(
				new WrapContentGridLayoutManager(3));
			photoGrid.addOnItemTouchListener(new
				RecyclerTouchListener(this, 9));
			V_2 sizeProvider = new V_2(this, 17);
			SpacingDecoration decoration = new SpacingDecoration();
			decoration.color = -1;
			decoration.sizeProvider = sizeProvider;
			decoration.orientation = 1;
			photoGrid.addItemDecoration(decoration);
			photoGrid.setAdapter(albumAdapter);
			photoGrid.addOnScrollListener(new RecyclerScrollListener(this, 11));
		}
		else
		{
			albumAdapter.notifyDataSetChanged();
		}
		
		// Every grid refresh also refreshes the selected bar and its count.
		refreshSelectedBar();
	}
	
	public final void showTransGuide()
	{
		// Only type 25 shows the guide, and only while pref_key_trans_photo_card_guide is false.
		if(productType == 25)
		{
			SharedPreferences transGuide;
			transGuide = getSharedPreferences("fenralix_photo", MODE_PRIVATE);
			boolean flag = transGuide.getBoolean("pref_key_trans_photo_card_guide", false);
			
			if(!flag)
			{
				PopupDialog popupDialog = new PopupDialog(this, 6, (byte) 0);
				popupDialog.data = this;
				popupDialog.show();
			}
		}
	}
	
	public final void clearSavedSelection()
	{
		PhotoDbHelper dbHelper = new PhotoDbHelper(GalleryActivity.this, "PUBLOGPHOTO_PHOTO", null, 1, 9);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Deletes the rows for this product type from both tables.
		db.delete("PHOTOSELECT_INFO", "type=" + productType, null);
		db.delete("PHOTOSELECT_ID_INFO", "product_type=" + productType, null);
		
		dbHelper.close();
	}
	
	public final void startLoadTask(int mode)
	{
		PhotoLoadTask loadTask = new PhotoLoadTask(this, this, mode);
		// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting in
		// the default serial queue.
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	// 이름이 name 인 헤더 줄의 선택 상태를 다시 맞춘다
	public final void setGroupName(String name)
	{
		// Re-checks every type 1 header whose title equals name; duplicate titles are each
		// re-checked.
		for(int i = 0; i < galleryItems.size(); i++)
		{
			GalleryItem item = (GalleryItem) galleryItems.get(i);
			if(item.type == 1 && item.title.equals(name)) updateGroupChecked(i);
		}
	}
	
	// 그룹의 하위 사진이 모두 선택되어 있으면 그룹을 펼친 상태로 표시한다
	public final void updateGroupChecked(int groupIndex)
	{
		// An index past the end of galleryItems is ignored.
		if(galleryItems.size() <= groupIndex) return;
		
		GalleryItem groupItem = (GalleryItem) galleryItems.get(groupIndex);
		int childIndex;
		
		// Stops at the first child that is not picked. Child indices past the end of the list are
		// skipped and so count as picked.
		for(childIndex = 0; childIndex < groupItem.childIndices.size(); childIndex++)
		{
			int childGalleryIndex = ((Integer) groupItem.childIndices.get(childIndex)).intValue();
			if(childGalleryIndex >= galleryItems.size()) continue;
			GalleryItem galleryItem = (GalleryItem) galleryItems.get(childGalleryIndex);
			int itemPosition = galleryItem.folderIndex;
			int sourceType = currentSource;
			Long photoId;
			
			if(sourceType == 0)
				photoId = Long.valueOf(((PhotoItem) PhotoRepository.photoItems.elementAt(itemPosition)).id);
			else
				photoId = Long.valueOf(((PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).items.elementAt(itemPosition)).id);
			
			int selectedIndex;
			for(selectedIndex = 0; selectedIndex < SelectionStore.selectedItems.size(); selectedIndex++)
			{
				if((((SelectedItem) SelectionStore.selectedItems.get(selectedIndex)).id.equals(photoId) == true) && (((SelectedItem) SelectionStore.selectedItems.get(selectedIndex)).sourceType == sourceType))
					break;
			}
			
			if(selectedIndex >= SelectionStore.selectedItems.size()) selectedIndex = -1;
			
			if(selectedIndex < 0) break;
		}
		
		// expanded is set true only when every child is picked. A group with no children also ends
		// up true, because the loop body never runs.
		if(childIndex == groupItem.childIndices.size()) groupItem.expanded = true;
		else groupItem.expanded = false;
	}
	
	public final void finishWithResult()
	{
		// Only the two photocard types set RESULT_OK and finish. finish does not end this method,
		// so clearSavedSelection runs for every type.
		if((productType == 25) || (productType == 26))
		{
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(0, 0);
		}
		
		clearSavedSelection();
	}
}
