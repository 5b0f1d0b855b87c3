/*
 * Runs a photo picker for a calendar book. It lists device photos by album and photos from four
 * remote groups in SelectionStore, keeps the picks in the shared list SelectionStore.selected, and
 * returns the calendar with its photos filled in. Device photos come from IxriTraCache, which
 * loadPhotos fills from MediaStore and showAlbums turns into album rows. Remote groups are read
 * from SelectionStore.groups by tab number, and an empty group opens a login screen whose result
 * onActivityResult handles. The grid adapter, the bottom strip and the select-all check all read
 * currentTab, so they must be refreshed whenever it changes.
 */
package fenralix.app.calendar;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.model.BookInfo;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.PhotoItem3;
import app.model.SelectedItem;
import model.SelectionStore;

import app.upload.PhotoCheckDialog;
import app.upload.MessageDialog3;

import app.callback.ServerImportTask;
import app.download.ContextHolder;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;

import handlers.HandlerCallback;
import listeners.DismissListener;
import target.LoadingViewTarget;

import helpers.FileDownloader;
import fileutils.FileUtils;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.ixritra.AlbumRecord;
import fenralix.app.ixritra.IxriTraCache;
import fenralix.app.ixritra.PhotoRecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;

/**
 * The tab and request numbers live in one int space, and each tab value is also used as an index
 * into SelectionStore.groups and PathConstants.rootPaths, so TAB_ALL through TAB_INSTAGRAM must
 * match those positions.
 */
public class CalPhotoSelectMainActivity extends FenralixBaseActivity implements View.OnClickListener {
	public static final int TAB_ALL = 0;
	public final int TAB_KAKAO = TAB_ALL + 1;	
	public final int TAB_GOOGLE = TAB_ALL + 2;	
	public final int TAB_FACEBOOK = TAB_ALL + 3;	
	public final int TAB_INSTAGRAM = TAB_ALL + 4;	
	public final int REQUEST_ALBUM = 1;
	public final int REQUEST_KAKAO = TAB_ALL + 21;	
	public final int REQUEST_GOOGLE = TAB_ALL + 22;	
	public final int REQUEST_FACEBOOK = TAB_ALL + 23;	
	public final int REQUEST_INSTAGRAM = TAB_ALL + 24;	
	/**
	 * Exact number of photos the OK button demands: 1 while changing a single photo, otherwise the
	 * calendar's count.
	 */
	public int maxSelect = 1;
	/**
	 * These limits are compared against the shorter and longer side of a photo after its width and
	 * height are swapped, so minWidth bounds the short side and minHeight the long side.
	 */
	public int minWidth = 800, minHeight = 600;
	/**
	 * Set from the CHANGE_IXRITRA_PHOTO extra; when true, the screen can take a custom title and
	 * maxSelect is forced to 1.
	 */
	public boolean changingIxritra = false;
	/**
	 * Holds one of the TAB_ values and picks the data source for the grid, select-all and
	 * fillSelection.
	 */
	public int currentTab;
	public BookInfo calendar = null;
	public int photoCount;		// 폰 앨범 사진 개수
	public ScrollView scrollView;
	public GridView gridView;
	public PhotoAdapter adapter;
	/**
	 * Pixel width and height of one grid cell, computed in onCreate from the screen width and
	 * column count.
	 */
	public int thumbSize;
	/**
	 * Maps a grid position on the device tab to an index in IxriTraCache.photos, so the grid can
	 * show one album's subset.
	 */
	public int[] photoIndices;
	/**
	 * Album whose photo count the device tab shows; passed to IxriTraCache.countInAlbum.
	 */
	public int albumIndex;
	public LinearLayout albumContainer, selectedContainer;
	public String title;
    public final boolean checkMinSize = true;	// 최소 사이즈를 체크합니다.
	/**
	 * Left open after loadPhotos and reused by nothing else in this class.
	 */
	public Cursor cursor = null;	// 폰 앨범 사진 커서
	
	/**
	 * Login screens are launched with the REQUEST_ codes. On success the matching tab becomes
	 * current, the grid is shown and the album scroll hidden. On cancel only the icons and grid
	 * are redrawn, so currentTab stays on the previous tab.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// REQUEST_ALBUM redraws the album list whatever the result code.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_ALBUM) {
				showAlbums();
			} else if (requestCode == REQUEST_KAKAO) {
				currentTab = TAB_KAKAO;
				gridView.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				updateTabIcons();
				adapter.notifyDataSetChanged();
			} else if (requestCode == REQUEST_GOOGLE) {
				currentTab = TAB_GOOGLE;
				gridView.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				updateTabIcons();
				adapter.notifyDataSetChanged();
			} else if (requestCode == REQUEST_FACEBOOK) {
				currentTab = TAB_FACEBOOK;
				gridView.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				updateTabIcons();
				adapter.notifyDataSetChanged();
			} else if (requestCode == REQUEST_INSTAGRAM) {
				currentTab = TAB_INSTAGRAM;
				gridView.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				updateTabIcons();
				adapter.notifyDataSetChanged();
			}
		} else {
			if (requestCode == REQUEST_ALBUM) {
				showAlbums();
			} else if (requestCode == REQUEST_KAKAO) {
				updateTabIcons();
				adapter.notifyDataSetChanged();
			} else if (requestCode == REQUEST_GOOGLE) {
				updateTabIcons();
				adapter.notifyDataSetChanged();
			} else if (requestCode == REQUEST_FACEBOOK) {
				updateTabIcons();
				adapter.notifyDataSetChanged();
			} else if (requestCode == REQUEST_INSTAGRAM) {
				updateTabIcons();
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Cancels with no result data and suppresses the exit animation.
	 */
	@Override
	public final void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Message handler built around this activity with selector 8; its behaviour lives in
	 * HandlerCallback.
	 */
	public final Handler handler = new Handler(new HandlerCallback(this, 8));

	/**
	 * All buttons of the screen route here by view id; the tab buttons share one pattern of
	 * showing the select buttons, then either logging in or switching tabs.
	 */
	@Override
    public void onClick(final View view) {
		switch(view.getId()) {
		case R.id.base_button_back:
			onBackPressed();
			break;
		// OK requires exactly maxSelect picks. Zero picks and any other count each show a message
		// and return, leaving the calendar unchanged.
		case R.id.blog_button_ok:
			ArrayList<SelectedItem> tempSelected = SelectionStore.selected;
			if (tempSelected.size() == 0) {
    			MessageDialog3 messageDialog = new MessageDialog3(this, "\uc0ac\uc9c4\uc744 \uc120\ud0dd\ud574 \uc8fc\uc2ed\uc2dc\uc624.", 1);
    			messageDialog.show();
    			return;
			} else if (tempSelected.size() != maxSelect) {
    			MessageDialog3 messageDialog = new MessageDialog3(this, FileDownloader.buildCountMessage(new StringBuilder(), maxSelect, "\uc7a5\uc744 \uc120\ud0dd\ud574 \uc8fc\uc2ed\uc2dc\uc624."), 1);
    			messageDialog.show();
				return;
			}
			// 가져온 사진을 화보에 적당하도록 처리합니다.
			calendar.photos.clear();
			// indices holds a permutation of selection positions. It starts as identity, and the
			// sort below swaps entries instead of reordering SelectionStore.selected itself.
			int[] indices = new int[tempSelected.size()];
			for (int i = 0; i < SelectionStore.selected.size(); i++) {
				indices[i] = i;
			}
			// Rebuilds calendar.photos one entry per pick, in the order given by indices after the
			// optional date sort.
			for (int i = 0; i < SelectionStore.selected.size(); i++) {
				SelectedItem photo = tempSelected.get(i);
				PhotoItem3 cp = new PhotoItem3();
				// Device picks are looked up in IxriTraCache by media id; remote picks are looked
				// up by group number and position.
				if (photo.type == TAB_ALL) {
					PhotoRecord photoRecord = IxriTraCache.getPhoto(tempSelected.get(indices[i]).id);
					Long photoTime = photoRecord.dateMillis;
					// Selection sort on date over the remaining device picks: sortOrder 1 keeps
					// the earliest, 2 the latest. For dates 30, 10, 20 with order 1, indices goes
					// from 0,1,2 to 1,0,2 at i=0, then to 1,2,0 at i=1, giving 10, 20, 30.
					if (calendar.sortOrder > 0) {
						int swapIndex = i;
						for (int j = i + 1; j < SelectionStore.selected.size(); ++j) {
							if (SelectionStore.selected.get(indices[j]).type != TAB_ALL)
								continue;
							PhotoRecord tempPhoto = IxriTraCache.getPhoto(SelectionStore.selected.get(indices[j]).id);
							// Remote picks are skipped by the continue above, so only device
							// photos take part in the comparison.
							if ((calendar.sortOrder == 1 && photoTime > tempPhoto.dateMillis) || (calendar.sortOrder == 2 && photoTime < tempPhoto.dateMillis)) {
								photoTime = tempPhoto.dateMillis;	// 제일 작은 값을 찾는다.
								swapIndex = j;
							}
						}
						if (swapIndex != i) {
				            int temp = indices[i];
				            indices[i] = indices[swapIndex];
				            indices[swapIndex] = temp;
						}
					}
					// Reloaded through indices so the entry written is the one chosen by the sort,
					// not the one first read.
					photoRecord = IxriTraCache.getPhoto(tempSelected.get(indices[i]).id);
					cp.id = photoRecord.id;
					cp.path = photoRecord.path;
					cp.size = ImageUtils.getSize(cp.path);
					cp.date = photoRecord.dateText;
				} else {
					// A remote pick's id is used as its position in the group's photo list, so for
					// remote photos the id must equal that position.
					PhotoItem2 photoItem = SelectionStore.groups.elementAt(photo.type).photos.get(photo.id.intValue());
					if (calendar.sortOrder > 0) {
						for (int j = i + 1; j < SelectionStore.selected.size(); ++j) {
							SelectedItem tempPhotoItem = tempSelected.get(i);
							PhotoItem2 tempPhoto = SelectionStore.groups.elementAt(tempPhotoItem.type).photos.get(tempPhotoItem.id.intValue());
						}
					}
					photo = tempSelected.get(indices[i]);
					photoItem = SelectionStore.groups.elementAt(photo.type).photos.get(photo.id.intValue());
					cp.id = photoItem.id;
					// The local copy of a remote photo is expected under the root path for its tab
					// plus its file name; the download pass below uses the same path.
					cp.path = PathConstants.rootPaths[photo.type] + photoItem.fileName;
					cp.size = ImageUtils.getSize(cp.path);
					cp.date = photoItem.date;
				}
				calendar.photos.add(cp);
			}
			// 로컬에 없는 사진만 서버에서 다운로드합니다.
			final ArrayList<String> urls = new ArrayList<>();
			// urls and names are filled in pairs by the FileDownloader helpers and become the
			// remote and local lists of the import task.
			final ArrayList<String> names = new ArrayList<>();
			// Only remote picks whose local file is missing are queued; photos already on disk are
			// reused.
			for (int i = 0; i < SelectionStore.selected.size(); i++) {
				SelectedItem photo = tempSelected.get(i);
				if (photo.type != TAB_ALL) {
					PhotoItem2 photoItem = SelectionStore.groups.elementAt(photo.type).photos.elementAt(photo.id.intValue());
					if (!FileUtils.exists(new File(PathConstants.rootPaths[photo.type] + photoItem.fileName))) {
						FileDownloader.queueDownload(FileDownloader.startPath(photoItem.path, urls).append(PathConstants.rootPaths[photo.type]), photoItem.fileName, names);
					}
				}
			}
			// When anything must be fetched, the ServerImportTask takes over and this handler does
			// not return the calendar itself; otherwise the calendar is returned at once with
			// RESULT_OK.
			if (urls.size() != 0) {
				final ServerImportTask task = new ServerImportTask(this);
				task.originalUris = urls;
				task.localUris = names;
				task.execute();
			} else {
				// The filled calendar is sent back under the same CALENDAR key it arrived with.
				Intent intent = new Intent();
				intent.putExtra("CALENDAR", calendar);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, 0);
			}
			break;
		// Clears every pick across all tabs, then redraws the bottom strip and the grid check
		// marks.
		case R.id.blog_button_cancel:
			tempSelected = SelectionStore.selected;
			for (int i = 0; i < tempSelected.size(); i++) {
				SelectedItem selectedItem = tempSelected.get(i);
				if (selectedItem.type == TAB_ALL) {
					PhotoRecord photoRecord = IxriTraCache.getPhoto(selectedItem.id);
				} else {
					PhotoItem2 photoItem = SelectionStore.groups.elementAt(selectedItem.type).photos.get(selectedItem.id.intValue());
				}
			}
			// Clearing the shared list also empties the picks seen by any other screen reading
			// SelectionStore.selected.
			tempSelected.clear();
			refreshSelectedView();
			adapter.notifyDataSetChanged();
			break;
		// Does nothing when the selection is already full; otherwise it checks every unpicked
		// photo of the current tab before filling.
		case R.id.blog_button_select_all:
			if (SelectionStore.selected.size() == maxSelect) {
				break;
			}
			PhotoCheckDialog photoCheckDialog = new PhotoCheckDialog(this);
			// 사진 개수를 세고
			final int count;
			// On the device tab the count is that of the current album, matching what the grid
			// shows.
			if (currentTab == TAB_ALL) {
				count = IxriTraCache.countInAlbum(albumIndex);
			} else {
				count = SelectionStore.groups.elementAt(currentTab).count;
			}
			String path = null;
			int width = 0, height = 0;
			// Builds the list of photos that fillSelection would skip, each with a reason code, so
			// the user can be told before anything is added.
			for (int i = 0; i < count; i++) {
				Long photoId = 0L;
				String extensionStr = "";
				int photoType = TAB_ALL;
				long filesize = 0;
				if (currentTab == TAB_ALL) {
					final PhotoRecord photoRecord = IxriTraCache.photos.elementAt(photoIndices[i]);
					photoId = photoRecord.id;
					width = photoRecord.width;
					height = photoRecord.height;
					extensionStr = photoRecord.extension;
					path = photoRecord.path;
					filesize = photoRecord.fileSize;
					photoType = TAB_ALL;
				} else {
					PhotoItem2 photoItem = SelectionStore.groups.elementAt(currentTab).photos.get(i);
					photoId = photoItem.id;
					photoType = currentTab;
					width = photoItem.width;
					height = photoItem.height;
					extensionStr = photoItem.extension;
					path = photoItem.path;
					// Remote photos report no file size, so they get exactly 30 MiB (31457280
					// bytes), which never exceeds the limit checked below.
					filesize = 30 * 1024 * 1024;
				}
				// fromServer is overwritten on every pass, so after the loop it reflects the type
				// of the last photo checked.
				if (photoType == TAB_ALL) {
					photoCheckDialog.fromServer = false;
				} else {
					photoCheckDialog.fromServer = true;
				}
				// Photos already picked are skipped, matched on both id and type, because a device
				// and a remote photo can share an id.
				ArrayList<SelectedItem> selectArray = SelectionStore.selected;
				boolean bFind = false;
				for (int j = 0; j < selectArray.size(); j++) {
					if (selectArray.get(j).id.equals(photoId) && selectArray.get(j).type == photoType) {
						bFind = true;
						break;
					}
				}
				if (bFind) {
					continue;
				}
				// Swapping makes width the shorter side, so a landscape 900x600 photo is checked
				// as 600x900 and gets the same treatment as its portrait form.
				if (width > height) {
					int temp = width;
					width = height;
					height = temp;
				}
				// Checks run in this order and only the first failing reason is recorded: format,
				// then too small, then over 13000 pixels on a side, then over 30 MiB. With limits
				// 800x600, a 600x900 photo fails on its 600-pixel short side and is recorded as
				// LOW.
				if (!extensionStr.toLowerCase().equals("jpg") && !extensionStr.toLowerCase().equals("jpeg") && !extensionStr.toLowerCase().equals("png")) {
					photoCheckDialog.paths.add(path);
					photoCheckDialog.reasons.add("PNG");
		    	} else if (checkMinSize && (width < minWidth || height < minHeight)) {
					photoCheckDialog.paths.add(path);
					photoCheckDialog.reasons.add("LOW");
		    	} else if (width > 13000 || height > 13000) {
					photoCheckDialog.paths.add(path);
					photoCheckDialog.reasons.add("HIGH");
		    	} else if (filesize > 30 * 1024 * 1024) {
					photoCheckDialog.paths.add(path);
					photoCheckDialog.reasons.add("SIZE");
		    	}
			}
			// Any rejected photo shows the dialog with the active limits and a dismiss listener;
			// with no rejections the selection is filled directly.
			if (photoCheckDialog.paths.size() > 0) {
		    	photoCheckDialog.minWidth = minWidth;
		    	photoCheckDialog.minHeight = minHeight;
				photoCheckDialog.show();
		        photoCheckDialog.setOnDismissListener(new DismissListener(this, 18));
			} else {
				fillSelection();
			}
			break;
		// The device tab shows the album scroll list instead of the grid and hides the select-all
		// and cancel buttons.
		case R.id.blog_button_device:
			currentTab = TAB_ALL;
			scrollView.setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.blog_button_select_all)).setVisibility(View.INVISIBLE);
			((Button) findViewById(R.id.blog_button_cancel)).setVisibility(View.INVISIBLE);
			gridView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			updateTabIcons();
			break;
		// This button belongs to the Kakao tab, and select-all and cancel are shown only when more
		// than one photo can be picked.
		case R.id.blog_button_pc:
			if (maxSelect != 1) {
				((Button) findViewById(R.id.blog_button_select_all)).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.blog_button_cancel)).setVisibility(View.VISIBLE);
			}
			// An empty group is treated as not logged in and opens the login screen;
			// onActivityResult switches the tab when that returns.
			int size = SelectionStore.groups.elementAt(TAB_KAKAO).count;
			if (size == 0) {
				// 로그인 창이 열려야 한다.
				startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class), REQUEST_KAKAO);
				overridePendingTransition(0, 0);
			} else {
				currentTab = TAB_KAKAO;
				gridView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				updateTabIcons();
			}
			break;
		// Google tab, following the same pattern as the Kakao tab.
		case R.id.blog_button_gg:
			if (maxSelect != 1) {
				((Button) findViewById(R.id.blog_button_select_all)).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.blog_button_cancel)).setVisibility(View.VISIBLE);
			}
			size = SelectionStore.groups.elementAt(TAB_GOOGLE).count;
			if (size == 0) {
				// 로그인 창이 열려야 한다.
				startActivityForResult(new Intent(this, GoogleSignInActivity.class), REQUEST_GOOGLE);
				overridePendingTransition(0, 0);
			} else {
				currentTab = TAB_GOOGLE;
				gridView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				updateTabIcons();
			}
			break;
		// Facebook tab, following the same pattern as the Kakao tab.
		case R.id.blog_button_fb:
			if (maxSelect != 1) {
				((Button) findViewById(R.id.blog_button_select_all)).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.blog_button_cancel)).setVisibility(View.VISIBLE);
			}
			size = SelectionStore.groups.elementAt(TAB_FACEBOOK).count;
			if (size == 0) {
				// 로그인 창이 열려야 한다.
				startActivityForResult(new Intent(this, FacebookLoginActivity.class), REQUEST_FACEBOOK);
				overridePendingTransition(0, 0);
			} else {
				currentTab = TAB_FACEBOOK;
				gridView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				updateTabIcons();
			}
			break;
		// Instagram tab, following the same pattern as the Kakao tab.
		case R.id.blog_button_is:
			if (maxSelect != 1) {
				((Button) findViewById(R.id.blog_button_select_all)).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.blog_button_cancel)).setVisibility(View.VISIBLE);
			}
			size = SelectionStore.groups.elementAt(TAB_INSTAGRAM).count;
			if (size == 0) {
				// 로그인 창이 열려야 한다.
				startActivityForResult(new Intent(this, InstagramLoginActivity.class), REQUEST_INSTAGRAM);
				overridePendingTransition(0, 0);
			} else {
				currentTab = TAB_INSTAGRAM;
				gridView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				updateTabIcons();
			}
			break;
		}
	}

	/**
	 * Reads the calendar and mode from the intent, sizes the grid, wires every button to onClick
	 * and starts a ContextHolder task.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_photo_select);
		// The calendar must be present in the intent; the else branch and the type check below
		// read its fields without a null test.
		calendar = (BookInfo) getIntent().getSerializableExtra("CALENDAR");
		final boolean bNewMaking = getIntent().getBooleanExtra("NEW_MAKE", false);
		changingIxritra = getIntent().getBooleanExtra("CHANGE_IXRITRA_PHOTO", false);
		// With the change flag, a non-empty TITLE extra replaces the screen title and only one
		// photo may be picked.
		if (changingIxritra) {
    		title = getIntent().getStringExtra("TITLE");
    		if (title != null && !title.equals("")) {
    			((TextView) findViewById(R.id.base_title_text)).setText(title);
    		}
			maxSelect = 1;
		} else {
			maxSelect = calendar.count;
		}
		// Calendar type 33 lowers the size limits to a 400 short side and a 500 long side.
		if (calendar.type == 33) {
			minWidth = 400;
			minHeight = 500;
		}
		albumContainer = (LinearLayout) findViewById(R.id.layout_albums);
		LinearLayout expandView = (LinearLayout) findViewById(R.id.layout_album_expand);
		selectedContainer = (LinearLayout) findViewById(R.id.blog_selected_parent_layout);
		ImageView loadingView = (ImageView) findViewById(R.id.blog_loading_view);
		LoadingViewTarget loadingTarget = new LoadingViewTarget(loadingView, 1);
		com.bumptech.glide.RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(this).asDrawable().load(R.drawable.progress_wheel);
		requestBuilder.into(loadingTarget);
		scrollView = (ScrollView) findViewById(R.id.blog_album_scrollview);
		gridView = (GridView) findViewById(R.id.blog_photo_gridview);
		findViewById(R.id.base_button_back).setOnClickListener(this);
		findViewById(R.id.blog_button_ok).setOnClickListener(this);
		findViewById(R.id.blog_button_cancel).setOnClickListener(this);
		findViewById(R.id.blog_button_select_all).setOnClickListener(this);
		findViewById(R.id.blog_button_device).setOnClickListener(this);
		findViewById(R.id.blog_button_pc).setOnClickListener(this);
		findViewById(R.id.blog_button_gg).setOnClickListener(this);
		findViewById(R.id.blog_button_fb).setOnClickListener(this);
		findViewById(R.id.blog_button_is).setOnClickListener(this);
		((Button) findViewById(R.id.blog_button_select_all)).setVisibility(View.INVISIBLE);
		((Button) findViewById(R.id.blog_button_cancel)).setVisibility(View.INVISIBLE);
		// With one photo allowed, the OK button and its divider are hidden.
		if (maxSelect == 1) {
			findViewById(R.id.blog_button_ok).setVisibility(View.GONE);
			findViewById(R.id.blog_line).setVisibility(View.GONE);
		} else {
			findViewById(R.id.blog_button_ok).setVisibility(View.VISIBLE);
			findViewById(R.id.blog_line).setVisibility(View.VISIBLE);
		}
		if (PhotoRepository.items.size() > 0) {
			((TextView) findViewById(R.id.base_title_text)).setText("\uc0ac\uc9c4\uc120\ud0dd");
		}
		Display display = getWindowManager().getDefaultDisplay();
		final int spacing = getResources().getDimensionPixelSize(R.dimen.photo_list_spacing);
		// Cell size is the screen width minus one spacing per column plus one, divided by the
		// columns; a 1080-pixel screen with 3 columns and 6-pixel spacing gives (1080 - 24) / 3 =
		// 352.
		thumbSize = (display.getWidth() - (getResources().getInteger(R.integer.album_photo_column_count) + 1) * spacing) / getResources().getInteger(R.integer.album_photo_column_count);
		// adapter is null on a fresh instance, so the else branch runs only if onCreate reaches an
		// existing adapter.
		if (adapter == null) {
			adapter = new PhotoAdapter();
			gridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// The task is given this activity and selector 6; refreshSelectedView then draws any picks
		// already in the shared list.
		new ContextHolder((Object) this, 6).execute();
		refreshSelectedView();
	}

    // 앨범 정보를 설정하고 조회합니다.
    public final void showAlbums() {
		// The title is changed only when IxriTraCache already holds selected photos.
		if (IxriTraCache.selectedPhotos.size() > 0) {
			((TextView) findViewById(R.id.base_title_text)).setText("\uc0ac\uc9c4\uc120\ud0dd");
		}
        // Rows are rebuilt from scratch each call, one per album in IxriTraCache.albums.
        albumContainer.removeAllViews();
        int albumCount = IxriTraCache.albums.size();
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i = 0; i < albumCount; ++i) {
            View convertView = mInflater.inflate(R.layout.list_item_album, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.photo_album_thumbnail);
            AlbumRecord albumRecord = IxriTraCache.albums.elementAt(i);
            ((TextView) convertView.findViewById(R.id.photo_album_name)).setText(albumRecord.name);
            ViewUtils.setCountText(new StringBuilder(), albumRecord.photoCount, "\uc7a5", (TextView) convertView.findViewById(R.id.photo_album_count));
            String imageUri = "";
            // The cover is loaded from the album's cover photo path. A missing record or an
            // out-of-memory error is caught here, so one bad cover leaves that row without an
            // image and the loop goes on.
            try {
            	PhotoRecord photoRecord = IxriTraCache.getPhoto(albumRecord.coverId);
            	imageUri = "file://" + photoRecord.path;
        		ImageLoader.getInstance().displayImage(imageUri, imageView, imageLoaderConfig);
            } catch (Exception e) {
            	e.printStackTrace();
            } catch (OutOfMemoryError e) {
            	e.printStackTrace();
            }
            View layout = convertView.findViewById(R.id.photo_album_check_wrapper);
            // The check area and the whole row get separate CartClickListener instances, with
            // modes 0 and 1.
            ViewUtils.bindSelectButton(albumRecord.index, R.id.photo_album_check_wrapper, layout, convertView).setOnClickListener(new CartClickListener(this, 0));
            // The row tag carries the album's index value, not its position in the list.
            convertView.setTag(Integer.valueOf(albumRecord.index));
            convertView.setOnClickListener(new CartClickListener(this, 1));
            // The last row hides its bottom divider.
            if (i == albumCount - 1) {
            	convertView.findViewById(R.id.album_show_last_line).setVisibility(View.GONE);
            }
            albumContainer.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    // 모바일사진, 카카오톡, 구글, 페이스북, 인스타그램 순으로 이미지를 설정합니다.
	public final void updateTabIcons() {
		((ImageView) findViewById(R.id.iv_tab_1)).setImageResource(R.drawable.photo_80);
		((ImageView) findViewById(R.id.iv_tab_2)).setImageResource(R.drawable.photo_75);
		((ImageView) findViewById(R.id.iv_tab_3)).setImageResource(R.drawable.photo_71);
		((ImageView) findViewById(R.id.iv_tab_4)).setImageResource(R.drawable.photo_69);
		((ImageView) findViewById(R.id.iv_tab_5)).setImageResource(R.drawable.photo_73);
		((LinearLayout) findViewById(R.id.blog_button_device)).setBackgroundColor(Color.parseColor("#FFf5f5f5"));
		((LinearLayout) findViewById(R.id.blog_button_pc)).setBackgroundColor(Color.parseColor("#FFf5f5f5"));
		((LinearLayout) findViewById(R.id.blog_button_gg)).setBackgroundColor(Color.parseColor("#FFf5f5f5"));
		((LinearLayout) findViewById(R.id.blog_button_fb)).setBackgroundColor(Color.parseColor("#FFf5f5f5"));
		((LinearLayout) findViewById(R.id.blog_button_is)).setBackgroundColor(Color.parseColor("#FFf5f5f5"));
        // All icons and backgrounds are first reset to the inactive style, then only the current
        // tab's pair is switched to the active drawable and a white background.
        if (currentTab == TAB_ALL) {
            ((ImageView) findViewById(R.id.iv_tab_1)).setImageResource(R.drawable.photo_79);
            ((LinearLayout) findViewById(R.id.blog_button_device)).setBackgroundColor(Color.parseColor("#FFffffff"));
        } else if (currentTab == TAB_KAKAO) {
            ((ImageView) findViewById(R.id.iv_tab_2)).setImageResource(R.drawable.photo_74);
            ((LinearLayout) findViewById(R.id.blog_button_pc)).setBackgroundColor(Color.parseColor("#FFffffff"));
        } else if (currentTab == TAB_GOOGLE) {
            ((ImageView) findViewById(R.id.iv_tab_3)).setImageResource(R.drawable.photo_70);
            ((LinearLayout) findViewById(R.id.blog_button_gg)).setBackgroundColor(Color.parseColor("#FFffffff"));
        } else if (currentTab == TAB_FACEBOOK) {
            ((ImageView) findViewById(R.id.iv_tab_4)).setImageResource(R.drawable.photo_68);
            ((LinearLayout) findViewById(R.id.blog_button_fb)).setBackgroundColor(Color.parseColor("#FFffffff"));
        } else if (currentTab == TAB_INSTAGRAM) {
            ((ImageView) findViewById(R.id.iv_tab_5)).setImageResource(R.drawable.photo_72);
            ((LinearLayout) findViewById(R.id.blog_button_is)).setBackgroundColor(Color.parseColor("#FFffffff"));
        }
    }

    // 핸드폰에 있는 앨범을 조회합니다.
    public final boolean loadPhotos() {
    	// Both cache lists are emptied before the query, so a failure partway through leaves a
    	// partial album list.
    	try {
    		IxriTraCache.albums.clear();
    		IxriTraCache.photos.clear();
	    	// Only id, file path, byte size and date taken are read from MediaStore.
	    	String[] projections = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN };
	    	// Rows come newest first by date taken, so the first photo met in a folder is its
	    	// newest, and that one becomes the album cover.
	    	cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
	    	// A null cursor closes the activity and reports failure; this is the only case that
	    	// returns false.
	    	if (cursor == null) {
	    		finish();
	    		return false;
	    	}
	    	int colIndexID = cursor.getColumnIndex(MediaStore.Images.Media._ID);
	    	int colIndexSize = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
	    	int colIndexData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
	    	int colIndexDate = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
	    	// photoCount counts every row, including rows whose path does not parse and are left
	    	// out of the cache.
	    	photoCount = cursor.getCount();
	    	for (int i = 0; i < photoCount; ++i) {
	    		cursor.moveToPosition(i);
	    		int id = cursor.getInt(colIndexID);
                PhotoRecord photoRecord = new PhotoRecord();
                photoRecord.id = cursor.getInt(colIndexID);
                photoRecord.fileSize = cursor.getLong(colIndexSize);
                // The date column may be missing, in which case dateMillis and dateText keep their
                // defaults.
                if (colIndexDate != -1) {
                	photoRecord.dateMillis = cursor.getLong(colIndexDate);
                	photoRecord.dateText = BookUtils.formatDate(new Date(photoRecord.dateMillis));
                }
                String pathString = cursor.getString(colIndexData);
                // 경로를 폴더/파일 또는 풀경로 형식으로 분리합니다.
                if (photoRecord.parsePath(pathString)) {
                	// The folder path is the full path cut just before the last occurrence of the
                	// file name, keeping the trailing separator.
                	int index = photoRecord.path.lastIndexOf(photoRecord.fileName);
                	String folderPath = photoRecord.path.substring(0, index);
                	// 생성된 폴더가 처음인 경우에는 새로 추가합니다.
                	int albumIndex = IxriTraCache.findAlbumIndex(folderPath);
        			if (albumIndex < 0) {
        				// 해당 이름의 폴더가 없으므로 새로 추가합니다.
        				AlbumRecord albumRecord = new AlbumRecord();
        				// A new album is keyed by the cursor position of its first photo. For
        				// example, if the first photo of a folder is row 5, the album's index is 5
        				// and every later photo of that folder should map to it.
        				albumRecord.index = i;
        				albumRecord.path = folderPath;
        				albumRecord.name = photoRecord.folderName;
        				albumRecord.coverId = photoRecord.id;
        				albumRecord.photoCount = 1;
    	    			if (IxriTraCache.albums == null) {
    	    				IxriTraCache.albums = new Vector<AlbumRecord>();
    	    			}
        				IxriTraCache.albums.add(albumRecord);
        				// The photo in hand takes the new album's key, matching the index just
        				// stored on the album.
        				albumIndex = i;
            		}
        			// Photos whose path fails to parse are never added, so IxriTraCache.photos can
        			// be shorter than photoCount.
        			photoRecord.albumIndex = albumIndex;
	                IxriTraCache.photos.add(photoRecord);
                }
	    	}
		} catch (Exception e) {
		}
		// Any exception in the scan is swallowed and the method still reports success.
		return true;
    }

	// 디바이스나 카카오 또는 서버 등에서 현재 보이는 리스트 중 일정 개수를 자동으로 추가해 줍니다..
	public final void fillSelection() {
		// Counts the photos the current tab shows and walks them in display order.
		int count = 0;
		if (currentTab == TAB_ALL) {
			count = IxriTraCache.countInAlbum(albumIndex);
		} else {
			count = SelectionStore.groups.elementAt(currentTab).count;
		}
		String extension = null;
		int width = 0, height = 0;
		long filesize = 0;
		// Adds in display order until the selection reaches maxSelect; with maxSelect 4 and one
		// pick already made, at most three more are added.
		for (int i = 0; i < count; i++) {
			// Checked before each candidate, so nothing is added once the selection is full, even
			// after picks made elsewhere.
			if (SelectionStore.selected.size() >= maxSelect) {
				break;
			}
			SelectedItem item = new SelectedItem();
			if (currentTab == TAB_ALL) {
				PhotoRecord photo = IxriTraCache.photos.elementAt(photoIndices[i]);
				width = photo.width;
				height = photo.height;
				item.type = TAB_ALL;
				item.id = photo.id;
				extension = photo.extension;
				filesize = photo.fileSize;
			} else {
				PhotoGroup photoGroup = SelectionStore.groups.elementAt(currentTab);
				PhotoItem2 photoItem = photoGroup.photos.get(i);
				width = photoItem.width;
				height = photoItem.height;
				item.type = currentTab;
				item.id = photoItem.id;
				extension = photoItem.extension;
				// Remote photos get exactly the 30 MiB limit, so the size test below always passes
				// for them.
				filesize = 30 * 1024 * 1024;
			}
		    boolean bSaveEnable = true;
		    // Already-picked photos are skipped, matched through SelectionStore.contains.
		    bSaveEnable = !SelectionStore.contains(SelectionStore.selected, item);
			if (bSaveEnable) {
				// Width becomes the short side and height the long side before the limits are
				// applied, as in the select-all check.
				if (width > height) {
					int temp = width;
					width = height;
					height = temp;
				}
				// A photo is added only if it passes all four tests: size limits, JPG, JPEG or PNG
				// format, at most 13000 pixels a side, and at most 30 MiB.
				bSaveEnable = (!checkMinSize || (width >= minWidth && height >= minHeight));
				bSaveEnable = bSaveEnable && (extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("jpeg") || extension.toLowerCase().equals("png"));
				bSaveEnable = bSaveEnable && (width <= 13000 && height <= 13000);
				bSaveEnable = bSaveEnable && (filesize <= 30 * 1024 * 1024);
	    		if (bSaveEnable) {
					SelectionStore.selected.add(item);
		    	}
			}
        }
        refreshSelectedView();
        adapter.notifyDataSetChanged();
	}

    /**
     * Grid adapter whose contents follow currentTab; callers must call notifyDataSetChanged after
     * changing the tab, the album or the selection.
     */
    public class PhotoAdapter extends BaseAdapter {
    	private LayoutInflater mInflater;
    	public PhotoAdapter() {
    		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}
		@Override
		public int getCount() {
			// The device tab counts the current album; remote tabs use the group's count field,
			// which must match its photo list.
			if (currentTab == TAB_ALL) {
				return IxriTraCache.countInAlbum(albumIndex);
			} else {
				return SelectionStore.groups.elementAt(currentTab).count;
			}
		}
		@Override
		public Object getItem(int position) {
			// Items are not handed out; each cell builds its own SelectedItem instead.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; a new cell is inflated and sized as a thumbSize square.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_photo, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(thumbSize, thumbSize));
            }
			// The item built here serves both the check-mark test and the cell tag read by the
			// click listener.
			SelectedItem item = new SelectedItem();
			item.type = currentTab;
			String imageUri = "";
			// Device cells load the local file through photoIndices; remote cells load the
			// thumbnail URL.
			if (currentTab == TAB_ALL) {
				PhotoRecord photo = IxriTraCache.photos.elementAt(photoIndices[position]);
				imageUri = "file://" + photo.path;
				item.id = photo.id;
			} else {
				// Remote cells are read by grid position, which must equal the id used when the
				// same photo is looked up from the selection.
				PhotoItem2 photo = SelectionStore.groups.elementAt(currentTab).photos.elementAt(position);
				imageUri = photo.thumbnailUrl;
				item.id = photo.id;
			}
			try {
				ImageLoader.getInstance().displayImage(imageUri, (ImageView) convertView.findViewById(R.id.photo_thumbnail), imageLoaderConfig);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		    // The check mark is shown or hidden on every bind, so a recycled cell never keeps a
		    // stale mark.
		    boolean bExist = SelectionStore.contains(SelectionStore.selected, item);
			if (bExist) {
				convertView.findViewById(R.id.album_photo_check).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.album_photo_check).setVisibility(View.GONE);
			}
			// A new click listener is attached on each bind, replacing any from the cell's last
			// use.
			convertView.setTag(item);
			convertView.setOnClickListener(new CartQuantityListener(this));
			return convertView;
		}
    }

	// 선택된 사진을 하단에 보여줍니다.
	public final void refreshSelectedView() {
		// The strip is rebuilt from the shared selection each call, so it always matches
		// SelectionStore.selected.
		selectedContainer.removeAllViews();
		LayoutInflater mInflater = LayoutInflater.from(this);
		ArrayList<SelectedItem> selectArray = SelectionStore.selected;
		for (int i = 0; i < selectArray.size(); i++) {
			SelectedItem selectedItem = selectArray.get(i);
			View convertView = mInflater.inflate(R.layout.list_item_selected_photo, null);
			String imageUri = "";
			// Device picks use the local file and remote picks use the thumbnail URL.
			if (selectedItem.type == TAB_ALL) {
				PhotoRecord photoRecord = IxriTraCache.getPhoto(selectedItem.id);
				// A pick with no record is left out of the strip, though it stays in the selection
				// and in the count.
				if (photoRecord == null) {
					continue;
				}
				imageUri = "file://" + photoRecord.path;
			} else {
				// The remote pick's id is used as its position in the group's photo list.
				PhotoGroup photoGroup = SelectionStore.groups.elementAt(selectedItem.type);
				PhotoItem2 photo = photoGroup.photos.elementAt(selectedItem.id.intValue());
				if (photo == null) {
					continue;
				}
				imageUri = photo.thumbnailUrl;
			}
			try {
				ImageLoader.getInstance().displayImage(imageUri, (ImageView) convertView.findViewById(R.id.photo_thumbnail), imageLoaderConfig);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			selectedContainer.addView(convertView);
            // A 3 dp spacer follows each thumbnail to separate the items.
            View view = new View(this);
            view.setLayoutParams(new ViewGroup.LayoutParams(BookUtils.dpToPx(this, 3.0F), ViewGroup.LayoutParams.MATCH_PARENT));
            selectedContainer.addView(view);
            View btnCancel = convertView.findViewById(R.id.photo_thumbnail_delete);
            // Each delete button gets a listener bound to its own SelectedItem.
            btnCancel.setOnClickListener(new CartCheckListener(this, selectedItem, 0));
		}
		// The counter exists only in some layouts, so it is updated only when present.
		if (findViewById(R.id.blog_selected_count) != null) {
			TextView tv_count = (TextView) findViewById(R.id.blog_selected_count);
			// The counter text is built as HTML fragments: the picked count, a divider, then
			// maxSelect.
			StringBuilder builder = new StringBuilder("<font color='#ffc73c'>");
			FileDownloader.appendSelectedCount(selectArray, builder, "</font>\uc7a5 / <font color='#ffffff'>");
			FileDownloader.setSelectedText(builder, maxSelect, "</font>\uc7a5", tv_count);
			if (PhotoRepository.items.size() > 0) {
				((TextView) findViewById(R.id.base_title_text)).setText("\uc0ac\uc9c4\uc120\ud0dd");
			} else {
				((TextView) findViewById(R.id.base_title_text)).setText("\uc0ac\uc9c4\uc120\ud0dd");
			}
			// Scrolling is posted so it runs after the newly added views are laid out.
			HorizontalScrollView scroll = (HorizontalScrollView) findViewById(R.id.blog_select_scr);
			scroll.post(new ScrollRunnable(scroll, 0));
		}
	}

}
