/*
 * Lets the user pick photos for a canvas frame product whose slot count comes from the CanvasItem
 * intent extra, then passes the filled slots to CanvasFrameMakeProductActivity. Photos come from
 * the local PhotoRepository (sourceType 0) or from one of four remote groups in SelectionStore,
 * and photoIds holds the indices being shown; buildPhotoList turns them into displayItems, with
 * local photos grouped under date headers. Each selection sits in the shared
 * SelectionStore.selected list, tagged with a group and slot, and is mirrored by the inherited
 * selectStatus flags and checked against the pixel sizes in pageSlotsList. After a selection
 * change the code calls refreshAdapter, then updatePreview in grid mode or updateSelectedView
 * otherwise, and submitCanvasFrame orders the picks by slot.
 */
package fenralix.app.canvas;

import android.app.Activity;
import android.view.ViewGroup;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import model.SelectionStore;

import app.instagram.ActivityTask;
import app.instagram.SelectImageAdapter;
import app.instagram.RecyclerTouchListener;
import app.instagram.RecyclerScrollListener;
import app.instagram.SortDialogListener;
import app.instagram.HandlerCallback;

import app.upload.ConfirmDialog;
import app.upload.MessageDialog2;
import app.upload.PhotoCheckDialog;

import app.content.ImageUtils;
import app.content.BookUtils;
import app.content.PathConstants;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.calendar.AlbumLoadTask;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.ImageSize;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.utils.HorizontalListView;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import helpers.FileDownloader;
import fenralix.app.photoprint.id.SortComparator;
import fileutils.FileUtils;
import gridlayout.SpacingDecoration;

public class CanvasFrameSelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {
    /**
     * Static document used by onCreate to compute slot pixel sizes and by updatePreview to render;
     * onCreate reads its size and pages with no null check, so it has to be set before this
     * activity starts.
     */
    public static CanvasDocument canvasDocument;
    public LinearLayout albumListLayout;
    public LinearLayout selectedListLayout;
    public LinearLayout folderLayout;
    public LinearLayout previewLayout;
    public TextView titleText;
    public RelativeLayout allPhotosLayout;
    public RecyclerView photoRecycler;
    public RelativeLayout sourceLayout;
    public SelectImageAdapter photoAdapter;
    /**
     * Number of photos autoFillPhotos may walk through; it is set from the current source's count
     * before a fill.
     */
    public int availableCount;
    /**
     * Folder chosen in the album list; a negative value means all photos, which matches the -1 tag
     * on the first row that showAlbums builds.
     */
    public int selectedAlbumId;
    public ImageView previewImage;
    public PhotoFolder selectedFolder;
    /**
     * Product read from the intent; its pageCount fixes requiredCount, and submitCanvasFrame
     * appends the chosen PhotoFiles to its photos before passing it on.
     */
    public CanvasItem canvasFrameData;
    public RelativeLayout gridPanel;
    public RelativeLayout viewToggleButton;
    /**
     * Number of slots to fill; no more photos are added once SelectionStore.selected reaches this
     * size.
     */
    public int requiredCount;
    /**
     * Date header whose photos AlbumLoadTask is to process; it is set together with pendingCount
     * just before that task runs.
     */
    public GalleryItem pendingAlbum;
    /**
     * Values of sourceType for the remote sources. Each one is also the index of that source's
     * group in SelectionStore.groups and of its base folder in PathConstants.basePaths, while 0
     * stands for the local PhotoRepository.
     */
    public final int kakaoSource = 1;
    public final int googleSource = 2;
    public final int facebookSource = 3;
    public final int instagramSource = 4;
    /**
     * Request codes for startActivityForResult; the four login codes make onActivityResult switch
     * to the matching source, and selectImageRequest brings back updated slot flags.
     */
    public final int selectImageRequest = 10;
    public final int kakaoLoginRequest = 21;
    public final int googleLoginRequest = 22;
    public final int facebookLoginRequest = 23;
    public final int instagramLoginRequest = 24;
    public int sourceType = 0;
    /**
     * Rows of the photo grid built by buildPhotoList: for local photos, each date header followed
     * by its photos; for remote sources, one item per photo. A header's children are positions in
     * this list.
     */
    public final ArrayList<GalleryItem> displayItems = new ArrayList<>();
    public int sortIndex = 0;
    /**
     * Choices shown by the sort dialog that the orderTypeSelect button opens.
     */
    public final String[] sortLabels = new String[]{"생성일 최신순", "생성일 오래된순"};
    /**
     * Indices of the photos to show: into PhotoRepository.photos for local photos, or 0 to n-1
     * into the remote group's items. For local photos buildPhotoList sorts this list in place.
     */
    public final ArrayList<Integer> photoIds = new ArrayList<>();
    /**
     * True shows gridPanel with the rendered preview; false shows previewLayout with the strip of
     * selected thumbnails.
     */
    public boolean isGridMode = true;
    /**
     * One list of minimum ImageSize values per slot group, parallel to selectStatus; onCreate
     * builds a single group holding one entry per slot.
     */
    public final ArrayList pageSlotsList = new ArrayList();
    /**
     * Position in photoIds of the photo that autoFillPhotos is examining.
     */
    public int currentIndex = 0;
    public boolean firstLoad = true;
    /**
     * While true, showAlbums clicks the all-photos row once and then clears this flag.
     */
    public boolean needInitialLoad = true;
    /**
     * Toggled by the title tap to switch between the folder list and the current photo list.
     */
    public boolean showingAllPhotos = false;
    public boolean isLoading = false;
    public int pendingCount = 0;
    /**
     * Selects the bulk branch of autoFillPhotos, which adds only photos that pass every check and
     * shows no dialog; each fill clears it.
     */
    public boolean autoFillMode = false;
    /**
     * Makes the first onResume after onCreate skip the gallery check.
     */
    public boolean skipResume = true;
    public int thumbSize = 96;
    public Boolean isUpdated = Boolean.FALSE;
    public String currentPath = "";
    public final ArrayList albumCache = new ArrayList();
    public final ArrayList thumbCache = new ArrayList();
    public final ArrayList selectedItems = new ArrayList();
    public final ArrayList pathList = new ArrayList();
    public final ArrayList urlList = new ArrayList();
    public final ArrayList nameList = new ArrayList();

    {
        new Vector<>();
    }

    public final RecyclerView.LayoutParams wrapParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public final RecyclerView.LayoutParams zeroParams = new RecyclerView.LayoutParams(0, 0);
    /**
     * Each callback is given this activity and a mode number; delayHandler gets a message 50 ms
     * after onCreate finishes its setup.
     */
    public final Handler mainHandler = new Handler(new CanvasHandlerCallback(this, 1));
    public final Handler delayHandler = new Handler(new CanvasHandlerCallback(this, 0));
    public final ActivityTask refreshTask = new ActivityTask(this, 5);

    /**
     * Looks up the display item at position and hands it to the three-argument overload as the
     * header to toggle.
     */
    public static void toggleAlbumSelection(CanvasFrameSelectImageActivity activity, int position) {
        toggleAlbumSelection(activity, position, (GalleryItem) activity.photoAdapter.getData().get(position));
    }

    /** folder: the header at position, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void toggleAlbumSelection(CanvasFrameSelectImageActivity activity, int position, GalleryItem folder) {
        // A header with no photos has nothing to toggle.
        if (folder.children.size() == 0) {
            return;
        }
        int albumSource;
        PhotoItem photoInfo = null;
        PhotoItem2 photoDetailInfo = null;
        Long photoId;
        int photoIndex;
        SelectedItem photoData;
        // updateAlbumChecked sets expanded when every photo under the header is already selected,
        // so tapping such a header removes them all; otherwise its photos are queued for adding.
        if (folder.expanded) {
            folder.expanded = false;
            // The children are expected to sit right after the header, at position+1 through
            // position+size, and each one's value is the photo index read here.
            for (int i = 1; i <= folder.children.size(); i++) {
                albumSource = activity.sourceType;
                int j = ((GalleryItem) activity.photoAdapter.getData().get(position + i)).value;
                // Local photos index PhotoRepository.photos; remote ones index the items of the
                // current source's group.
                if (albumSource == 0) {
                    photoInfo = (PhotoItem) PhotoRepository.photos.elementAt(j);
                    photoId = photoInfo.id;
                } else {
                    photoDetailInfo = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(albumSource)).items.elementAt(j);
                    photoId = photoDetailInfo.id;
                }

                ArrayList selected = SelectionStore.selected;
                //선택된 사진
                photoIndex = 0;
                // Linear search for a selection with the same id and the same source; photoIndex
                // ends at -1 when the photo is not selected, and such photos are left alone.
                while (true) {
                    if (photoIndex >= selected.size()) {
                        photoIndex = -1;
                        break;
                    }
                    if (((SelectedItem) selected.get(photoIndex)).id.equals(photoId) && ((SelectedItem) selected.get(photoIndex)).type == albumSource) {
                        break;
                    }
                    photoIndex++;
                }
                if (photoIndex >= 0) {
                    photoData = (SelectedItem) selected.get(photoIndex);
                    if (photoData.type == 0) {
                        photoInfo.selected = false;
                    } else {
                        photoDetailInfo.getClass();
                    }
                    // Removing the selection also clears its slot flag, so a later pick can reuse
                    // that slot.
                    SelectionStore.removeSelection(selected, photoData);
                    ((ArrayList) activity.selectStatus.get(photoData.group)).set(photoData.slot, false);
                    // The views are refreshed after each removal and once more after the loop.
                    activity.refreshAdapter();
                    if (activity.isGridMode) {
                        activity.updatePreview();
                    } else {
                        activity.updateSelectedView();
                    }
                }
            }
            activity.refreshAdapter();
        } else {
            ArrayList selectedPhotos = SelectionStore.selected;
            // A full selection cannot take more photos, so the user is told the required count
            // instead.
            if (selectedPhotos.size() == activity.requiredCount) {
                activity.showMessage(activity.requiredCount + "장의 사진을 선택해 주십시오.");
                return;
            }
            // With room left, the header and its photo count are stored in pendingAlbum and
            // pendingCount, and autoFillMode is cleared before AlbumLoadTask runs with mode 4.
            if (selectedPhotos.size() < activity.requiredCount) {
                if (folder.children.size() != 0) {
                    activity.pendingAlbum = folder;
                    activity.pendingCount = folder.children.size();
                    activity.autoFillMode = false;
                    new AlbumLoadTask(activity, 4).execute();
                }
            }
        }
    }

    //날짜 그룹의 사진이 모두 선택되었는지 갱신
    public final void updateAlbumChecked(int position) {
        // Walks the header's children, which are positions in displayItems, and stops at the first
        // photo whose id and source are not in SelectionStore.selected. expanded ends true only if
        // the walk reached the end, so a header with no children is marked too; for example, three
        // children with the second unselected leave i at 1 and expanded false.
        GalleryItem folder = this.displayItems.get(position);
        int i = 0, photoIdx = 0;
        while (i < folder.children.size()) {
            int photoSource = this.sourceType;
            int photoIndex = (displayItems
                    .get((Integer) folder.children.get(i))).value;
            // The display item's value is the photo index, which is turned into an id through the
            // local repository or the current remote group.
            Long photoId = (photoSource == 0) ?
                    ((PhotoItem) PhotoRepository.photos.elementAt(photoIndex)).id :
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(photoSource)).items.elementAt(photoIndex)).id;
            ArrayList sel = SelectionStore.selected;
            photoIdx = 0;
            while (true) {
                if (photoIdx < sel.size()) {
                    //선택된 사진
                    if (((SelectedItem) sel.get(photoIdx)).id.equals(photoId) && ((SelectedItem) sel.get(photoIdx)).type == photoSource) {
                        break;
                    }
                    photoIdx++;
                } else {
                    photoIdx = -1;
                    break;
                }
            }
            if (photoIdx < 0) {
                break;
            }
            i++;
        }
        if (i == folder.children.size()) {
            folder.expanded = true;
        } else {
            folder.expanded = false;
        }
    }

    /**
     * Returns the position in displayItems of the type-2 item whose value equals photoIds[index],
     * or 0 when none matches, in which case callers read the first display item.
     */
    public final int findAlbumPosition(int index) {
        for (int i = 0; i < this.displayItems.size(); i++) {
            // photoIds holds Integer objects, so this comparison unboxes the entry and compares
            // int values.
            if ((this.displayItems.get(i)).type == 2 && this.photoIds.get(index) == (this.displayItems.get(i)).value) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Rebuilds displayItems from photoIds and sets which panel is visible. For local photos,
     * sortType picks one of four comparators (any value above 2 takes the last), and a date header
     * is inserted each time a visible photo's dateText differs from the previous one. Remote
     * sources get one type-2 item per photo and no headers.
     */
    public final void buildPhotoList(int sortType) {
        GalleryItem dateHeader = null;
        int dateHeaderIndex = -1;
        this.displayItems.clear();
        if (this.sourceType == 0) {
            if (sortType == 0) {
                Collections.sort(this.photoIds, new SortComparator(5));
            } else if (sortType == 1) {
                Collections.sort(this.photoIds, new SortComparator(6));
            } else if (sortType == 2) {
                Collections.sort(this.photoIds, new SortComparator(7));
            } else {
                Collections.sort(this.photoIds, new SortComparator(8));
            }
            // prevDate starts as "-1", so the first visible photo opens a header unless its
            // dateText is exactly "-1".
            String prevDate = "-1";
            String dateLabel = "";
            // lastYear lets a header leave out the year when it matches the previous dated header;
            // starting at 0 forces the year onto the first one.
            int lastYear = 0;
            for (int i = 0; i < this.photoIds.size(); i++) {
                Boolean visibleObj = ((PhotoItem) PhotoRepository.photos.elementAt(this.photoIds.get(i))).visible;
                // A null visible flag counts as visible; only an explicit false hides the photo.
                if (visibleObj == null || visibleObj.booleanValue()) {
                    String dateText = ((PhotoItem) PhotoRepository.photos.elementAt(this.photoIds.get(i))).dateText;
                    if (!prevDate.equals(dateText)) {
                        // Empty dates and the epoch date share a single no-date label, and they do
                        // not change lastYear.
                        if (dateText.equals("") || dateText.equals("1970.1.1")) {
                            dateLabel = "촬영일 없음";
                        } else {
                            // The date is split on dots, then on dashes, so year.month.day or
                            // year-month-day give three parts. If neither gives three, fixed
                            // positions 0-4, 5-7 and 8-10 are read, which needs at least ten
                            // characters or substring throws.
                            String[] dateParts = dateText.split("\\.");
                            if (dateParts.length < 3) {
                                dateParts = dateText.split("-");
                            }
                            int year, month, day;
                            if (dateParts.length < 3) {
                                year = Integer.valueOf(dateText.substring(0, 4));
                                month = Integer.valueOf(dateText.substring(5, 7));
                                day = Integer.valueOf(dateText.substring(8, 10));
                            } else {
                                year = Integer.valueOf(dateParts[0]);
                                month = Integer.valueOf(dateParts[1]);
                                day = Integer.valueOf(dateParts[2]);
                            }
                            // The weekday word comes from BookUtils; a header in the same year as
                            // the previous one leaves the year out of its label.
                            String dayOfWeek = BookUtils.getDayOfWeek(year, month, day).concat("요일");
                            if (lastYear == year) {
                                dateLabel = String.format("%d월 %d일 %s", month, day, dayOfWeek);
                            } else {
                                dateLabel = String.format("%d년 %d월 %d일 %s", year, month, day, dayOfWeek);
                            }
                            lastYear = year;
                        }
                        // Today and yesterday replace the computed label, but lastYear has already
                        // been updated above.
                        if (dateText.equals(BookUtils.getToday())) {
                            dateLabel = "오늘";
                        } else if (dateText.equals(BookUtils.getYesterday())) {
                            dateLabel = "어제";
                        }
                        // A header's fully-selected state is known only once all of its photos
                        // have been added, so it is computed when the next header starts. The last
                        // header is computed after the loop.
                        if (dateHeaderIndex != -1) {
                            updateAlbumChecked(dateHeaderIndex);
                        }
                        // The header is created with value 0 and type 1; insertGroup returns its
                        // position, and each photo that follows stores it as its header index.
                        dateHeader = new GalleryItem(Integer.valueOf(0), 1, dateLabel);
                        dateHeaderIndex = FileDownloader.insertGroup(this.displayItems, dateHeader, 1);
                        prevDate = dateText;
                    }
                    // Each photo item records its header's position, and the photo itself
                    // remembers its own position in displayItems through groupIndex.
                    this.displayItems.add(new GalleryItem(this.photoIds.get(i), dateLabel, dateHeaderIndex));
                    ((PhotoItem) PhotoRepository.photos.elementAt(this.photoIds.get(i))).groupIndex = this.displayItems.size() - 1;
                    FileDownloader.updateGroupIndices(this.displayItems, 1, dateHeader.children);
                }
            }
            // The last header's fully-selected state is settled here, because no later header
            // triggers it.
            if (dateHeaderIndex != -1) {
                updateAlbumChecked(dateHeaderIndex);
            }
        } else {
            for (int i = 0; i < this.photoIds.size(); i++) {
                this.displayItems.add(new GalleryItem(this.photoIds.get(i), 2, ""));
            }
        }
        // refreshAdapter also redraws the preview whenever requiredCount is above 1.
        refreshAdapter();
        if (this.isGridMode) {
            this.gridPanel.setVisibility(View.VISIBLE);
            this.previewLayout.setVisibility(View.GONE);
            this.viewToggleButton.setBackgroundResource(R.drawable.mode2);
            this.viewToggleButton.setVisibility(View.VISIBLE);
        } else {
            this.gridPanel.setVisibility(View.GONE);
            this.previewLayout.setVisibility(View.VISIBLE);
            this.viewToggleButton.setBackgroundResource(R.drawable.mode1);
            this.viewToggleButton.setVisibility(View.VISIBLE);
            updateSelectedView();
        }
        // A single-slot frame hides both panels and the toggle, which leaves only the photo grid.
        if (this.requiredCount == 1) {
            this.gridPanel.setVisibility(View.GONE);
            this.previewLayout.setVisibility(View.GONE);
            this.viewToggleButton.setVisibility(View.GONE);
        }
    }

    //최종 선택 사진 담기
    public final void submitCanvasFrame() {
        // First pass: each remote selection whose file is missing under its source's base path
        // adds its folder to downloadUrls and its target path to downloadFiles, and both lists go
        // out with the intent.
        int i;
        PhotoItem photo;
        ArrayList downloadUrls = new ArrayList();
        ArrayList downloadFiles = new ArrayList();
        for (i = 0; i < SelectionStore.selected.size(); i++) {
            SelectedItem selectedItem = (SelectedItem) SelectionStore.selected.get(i);
            if (selectedItem.type != 0) {
                PhotoItem2 item = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(selectedItem.type)).items.elementAt(selectedItem.id.intValue());
                if (!FileUtils.exists(new File(PathConstants.basePaths[selectedItem.type] + item.fileName))) {
                    FileDownloader.addFileName(FileDownloader.buildPath(item.folder, downloadUrls).append(PathConstants.basePaths[selectedItem.type]), item.fileName, downloadFiles);
                }
            }
        }
        // Second pass orders the selections by slot: entry i is the selection whose slot is i, or
        // null. For example, picks in slots 1 then 0 give the slot-0 pick followed by the slot-1
        // pick. The bound is the selection count, and both callers make sure it equals
        // requiredCount.
        ArrayList selectedSnapshots = FileDownloader.newList();
        for (i = 0; i < SelectionStore.selected.size(); i++) {
            int j = 0;
            while (true) {
                if (j < SelectionStore.selected.size()) {
                    if (((SelectedItem) SelectionStore.selected.get(j)).slot != i) {
                        j++;
                    } else {
                        selectedSnapshots.add(SelectionStore.selected.get(j));
                        break;
                    }
                } else {
                    selectedSnapshots.add(null);
                    break;
                }
            }
        }
        // A null entry becomes a null photo, so canvasFrameData.photos keeps one entry per slot.
        for (i = 0; i < selectedSnapshots.size(); i++) {
            if (selectedSnapshots.get(i) == null) {
                canvasFrameData.photos.add(null);
            } else {
                PhotoFile photoFile = new PhotoFile();
                SelectedItem selectedItem = (SelectedItem) selectedSnapshots.get(i);
                if (selectedItem.type == 0) {
                    photo = PhotoRepository.findPhoto(selectedItem.id);
                    photoFile.id = photo.id;
                    photoFile.path = photo.path;
                    photoFile.uri = ImageUtils.toUri(photoFile.path).toString();
                    // A zero width or height means the size was never read, so it is loaded from
                    // the file before it is copied.
                    if (photo.width == 0 || photo.height == 0) {
                        photo.loadSize();
                        photo.thumbPath = BookUtils.getImagePath(photo.path);
                    }
                    photoFile.width = photo.width;
                    photoFile.height = photo.height;
                } else {
                    PhotoItem2 item = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(selectedItem.type)).items.get(selectedItem.id.intValue());
                    photoFile.id = item.id;
                    // A remote photo points at its source's local base path plus its file name,
                    // the same path the first pass checks, while its uri is built from the item's
                    // folder.
                    photoFile.path = PathConstants.basePaths[selectedItem.type] + item.fileName;
                    photoFile.uri = ImageUtils.toUri(item.folder).toString();
                    photoFile.width = item.width;
                    photoFile.height = item.height;
                }
                canvasFrameData.photos.add(photoFile);
            }
        }
        Intent intent = new Intent(this, CanvasFrameMakeProductActivity.class);
        intent.putExtra("CanvasFrame", this.canvasFrameData);
        intent.putExtra("Url_List", downloadUrls);
        intent.putExtra("File_Path", downloadFiles);
        // Calling finish after starting the next screen takes this one off the back stack, and the
        // zero transition turns off the animation.
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    //사진 자동채우기
    public final void autoFillPhotos(int startIndex) {
        // Fills slots starting at startIndex in photoIds. In autoFillMode it loops over all
        // available photos and silently adds those that pass. Otherwise it examines one photo: it
        // adds the photo and recurses to the next, or it stops and shows PhotoCheckDialog with the
        // reason the photo was refused.
        PhotoItem photo;
        boolean found;
        this.currentIndex = startIndex;
        // Stops when the index has reached the available count or every slot is taken, and redraws
        // whichever panel is showing.
        if (this.currentIndex >= availableCount ||
                SelectionStore.selected.size() >= this.requiredCount) {
            refreshAdapter();
            if (isGridMode) {
                updatePreview();
                return;
            } else {
                updateSelectedView();
                return;
            }
        }

        if (this.autoFillMode) {
            int photoIndex;
            photo = null;
            PhotoItem2 item2 = null;

            // availableCount is recomputed from the source: the remote group's count, all local
            // photos when no folder is chosen, or the chosen folder's count.
            if (this.sourceType != 0) {
                this.availableCount = ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).count;
            } else if (this.selectedAlbumId < 0) {
                this.availableCount = PhotoRepository.photos.size();
            } else {
                this.availableCount = PhotoRepository.countInFolder(this.selectedAlbumId);
            }
            // The loop starts again from 0 whatever startIndex was, and ends early once the
            // selection is full.
            for (startIndex = 0; startIndex < this.availableCount && SelectionStore.selected.size() < this.requiredCount; startIndex++) {
                SelectedItem selectedItem = new SelectedItem();
                long fileSize;
                int width, height;
                String ext;
                if (this.sourceType == 0) {

                    // Local photos are reached through photoIds; remote items by their position in
                    // the group.
                    photo = (PhotoItem) PhotoRepository.photos.elementAt(this.photoIds.get(startIndex));
                    width = photo.width;
                    height = photo.height;
                    ext = photo.extension;

                    fileSize = photo.fileSize;

                    selectedItem.type = 0;
                    selectedItem.id = photo.id;
                } else {

                    item2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.get(startIndex);
                    width = item2.width;
                    height = item2.height;
                    ext = item2.ext;

                    // Remote items have no known file size, so they are given the limit itself and
                    // pass the size test below.
                    fileSize = 31457280L;
                    selectedItem.type = this.sourceType;
                    selectedItem.id = item2.id;
                }
                // 첫 번째 빈 슬롯, 없으면 0
                for (photoIndex = 0; photoIndex < this.requiredCount; photoIndex++) {
                    // Only group 0 is searched, the single group that onCreate builds.
                    if (!(Boolean) ((ArrayList) this.selectStatus.get(0)).get(photoIndex)) {
                        break;
                    }
                }
                if (photoIndex >= this.requiredCount) {
                    photoIndex = 0;
                }
                // Minimum pixel size of the chosen slot, taken from pageSlotsList.
                int pageWidth = ((ImageSize) ((ArrayList) pageSlotsList.get(0)).get(photoIndex)).width;
                int pageHeight = ((ImageSize) ((ArrayList) pageSlotsList.get(0)).get(photoIndex)).height;
                // A photo that is already selected is not added again, but its header is still
                // rechecked below.
                if (!SelectionStore.containsPhoto(SelectionStore.selected, selectedItem)) {
                    // The swap runs unless photo and slot have strictly opposite orientations, so
                    // the cross comparison below checks the original width against the slot width.
                    // A 4000x3000 photo in a 2000x1500 slot becomes width 3000, height 4000 and
                    // passes, since 4000 >= 2000 and 3000 >= 1500. A 3000x4000 photo is left as it
                    // is and passes in the same way.
                    if ((width <= height || pageWidth >= pageHeight) && (width >= height || pageWidth <= pageHeight)) {
                        int temp = width;
                        width = height;
                        height = temp;
                    }
                    // A photo is taken only if it covers the slot, has a jpg, jpeg, png, heic or
                    // heif extension in any letter case, has no side above 13000 pixels, and its
                    // size is within the limit.
                    if (height >= pageWidth && width >= pageHeight &&
                            (ext.toLowerCase().equals("jpg") || ext.toLowerCase().equals("jpeg") ||
                                    ext.toLowerCase().equals("png") || ext.toLowerCase().equals("heic") ||
                            ext.toLowerCase().equals("heif")) && height <= 13000 && width <= 13000 &&
                            fileSize <= 31457280L) {
                        // Bulk picks always go into group 0, at the first free slot found above.
                        selectedItem.group = 0;
                        selectedItem.slot = photoIndex;

                        SelectionStore.selected.add(selectedItem);
                        ((ArrayList) this.selectStatus.get(0)).set(photoIndex, true);
                        if (this.sourceType == 0) {
                            photo.selected = true;
                        } else {
                            item2.getClass();
                        }
                    }
                }
                // The photo's header is rechecked so its all-selected mark follows the new
                // selection.
                updateAlbumChecked((this.displayItems.get(findAlbumPosition(startIndex))).index);
            }
            refreshAdapter();
            updateSelectedView();
            refreshAdapter();
            if (this.isGridMode) {
                updatePreview();
            } else {
                updateSelectedView();
            }
            // Clearing the flag sends the next call to the one-at-a-time branch.
            this.autoFillMode = false;
            return;
        }

        // One-at-a-time branch: reads the photo at currentIndex and loads its size first when it
        // is unknown.
        SelectedItem selectedItem = new SelectedItem();
        PhotoItem2 item2 = null;
        int image_x = 0, image_y = 0;
        String ext = "";
        String filePath = "";
        long fileSize;
        int i, j;
        int groupIndex = 0, slotIndex = 0;
        if (this.sourceType == 0) {
            photo = (PhotoItem) PhotoRepository.photos.elementAt(this.photoIds.get(this.currentIndex));
            selectedItem.id = photo.id;
            selectedItem.type = 0;
            if (photo.width == 0 || photo.height == 0) {
                photo.loadSize();
                photo.thumbPath = BookUtils.getImagePath(photo.path);
            }
            image_x = photo.width;
            image_y = photo.height;
            ext = photo.extension;

            filePath = photo.path;
            fileSize = photo.fileSize;
        } else {
            item2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.get(this.currentIndex);
            selectedItem.id = item2.id;
            selectedItem.type = this.sourceType;
            image_x = item2.width;
            image_y = item2.height;
            ext = item2.ext;

            // As in the bulk branch, a remote item's size is set to the limit, and filePath is
            // where its local copy is expected.
            fileSize = 31457280L;
            filePath = PathConstants.basePaths[selectedItem.type] + item2.fileName;
            photo = null;
        }
        // Finds the first free slot across all groups, row by row; if none is free, the defaults
        // of group 0 and slot 0 remain.
        found = false;
        for (i = 0; i < this.selectStatus.size(); i++) {
            for (j = 0; j < ((ArrayList) this.selectStatus.get(i)).size(); j++) {
                if (!(Boolean) ((ArrayList) this.selectStatus.get(i)).get(j)) {
                    groupIndex = i;
                    slotIndex = j;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }

        int slot_x = ((ImageSize) ((ArrayList) pageSlotsList.get(groupIndex)).get(slotIndex)).width;
        int slot_y = ((ImageSize) ((ArrayList) pageSlotsList.get(groupIndex)).get(slotIndex)).height;
        // The dialog collects refused paths with reason codes; remote is set for photos from a
        // remote source.
        PhotoCheckDialog dialog = new PhotoCheckDialog(this);
        if (selectedItem.type == 0) {
            dialog.remote = false;
        }
        else {
            dialog.remote = true;
        }
        // A photo that is already selected is not checked again; the final else moves currentIndex
        // on instead.
        if (!SelectionStore.containsPhoto(SelectionStore.selected, selectedItem)) {
            // Turns the photo to the slot's orientation. For example, 4000x3000 becomes 3000x4000
            // for a portrait slot before each side is compared with slot_x and slot_y.
            if ((image_x > image_y) != (slot_x > slot_y)) {
                int temp = image_x;
                image_x = image_y;
                image_y = temp;
            }
            // The checks run in order and the first one that fails sets the reason: LOW when a
            // side is below the slot, HIGH when a side is above 13000 pixels, SIZE when the file
            // is over the byte limit, and PNG for any extension outside the five accepted ones.
            if (ext.toLowerCase().equals("jpg") || ext.toLowerCase().equals("jpeg") || ext.toLowerCase().equals("png")
                    || ext.toLowerCase().equals("heic") || ext.toLowerCase().equals("heif")) {
                if (image_x < slot_x || image_y < slot_y) {
                    dialog.filePaths.add(filePath);
                    dialog.reasons.add("LOW");
                } else {
                    if (image_x > 13000 || image_y > 13000) {
                        dialog.filePaths.add(filePath);
                        dialog.reasons.add("HIGH");
                    } else {
                        if (fileSize > 31457280L) {
                            dialog.filePaths.add(filePath);
                            dialog.reasons.add("SIZE");
                        } else {
                            if (selectedItem.type == 0) {
                                photo.selected = true;
                            } else {
                                item2.getClass();
                            }
                            // On acceptance the selection and its slot flag are stored, the header
                            // mark is updated, and the recursion goes on while both photos and
                            // free slots remain.
                            selectedItem.group = groupIndex;
                            selectedItem.slot = slotIndex;
                            SelectionStore.selected.add(selectedItem);
                            ((ArrayList) this.selectStatus.get(groupIndex)).set(slotIndex, true);
                            updateAlbumChecked(this.displayItems.get(findAlbumPosition(this.currentIndex)).index);

                            this.currentIndex++;
                            if (this.currentIndex < this.availableCount && SelectionStore.selected.size() < this.requiredCount) {
                                autoFillPhotos(this.currentIndex);
                            } else {
                                this.autoFillMode = false;
                                refreshAdapter();
                                if (this.isGridMode) {
                                    updatePreview();
                                    return;
                                } else {
                                    updateSelectedView();
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                dialog.filePaths.add(filePath);
                dialog.reasons.add("PNG");
            }
        } else {
            // For a photo that is already selected, the index moves on and the skipped photo's
            // header is rechecked before the recursion continues.
            this.currentIndex++;
            if (this.currentIndex < this.availableCount && SelectionStore.selected.size() < this.requiredCount) {
                updateAlbumChecked(this.displayItems.get(findAlbumPosition(this.currentIndex - 1)).index);
                autoFillPhotos(this.currentIndex);
            } else {
                this.autoFillMode = false;
                refreshAdapter();
                if (this.isGridMode) {
                    updatePreview();
                    return;
                } else {
                    updateSelectedView();
                    return;
                }
            }
        }
        // A refused photo ends this pass; the dialog appears only when a reason was recorded, and
        // its dismiss listener with mode 1 takes over.
        if (dialog.filePaths.size() > 0) {
            dialog.show();
            dialog.setOnDismissListener(new DismissListener(this, 1));
        }
    }

    public final void refreshAdapter() {

        // The first call builds the adapter over displayItems, attaches the touch listener,
        // spacing decoration and scroll listener, and sets the adapter on photoRecycler. Later
        // calls only notify it that the data changed, so the listeners are attached only once.
        if (this.photoAdapter == null) {
            this.photoAdapter = new SelectImageAdapter(this, displayItems, 5);

            com.google.android.gms.internal.ads.c_2.s(this.photoRecycler, 3);
            this.photoRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, 5));
            final V_2 gridParams = new V_2(this, 15);
            RecyclerView recyclerView = this.photoRecycler;
            SpacingDecoration decoration = new SpacingDecoration();
            decoration.spacing = -1;
            decoration.sizeLookup = gridParams;
            decoration.orientation = 1;
            recyclerView.addItemDecoration(decoration);
            this.photoRecycler.setAdapter(this.photoAdapter);
            photoRecycler.addOnScrollListener(new RecyclerScrollListener(this, 7));
        } else {
            this.photoAdapter.notifyDataSetChanged();
        }

        // With more than one slot, the rendered preview is redrawn on every refresh.
        if (this.requiredCount > 1) {
            this.updatePreview();
        }
    }


    public final void updatePreview() {
        int photoIndex;
        // Builds one entry per slot from 0 to requiredCount-1, holding the selection in that slot
        // or null, then turns each entry into a PhotoFile for rendering. With three slots and only
        // slot 2 filled, the list is null, null, photo.
        ArrayList photos = FileDownloader.newList();
        ArrayList selections = FileDownloader.newList();
        for (photoIndex = 0; photoIndex < this.requiredCount; photoIndex++) {
            int k = 0;
            while (true) {
                if (k < SelectionStore.selected.size()) {
                    if (((SelectedItem) SelectionStore.selected.get(k)).slot != photoIndex) {
                        k++;
                    } else {
                        selections.add(SelectionStore.selected.get(k));
                        break;
                    }
                } else {
                    selections.add(null);
                    break;
                }
            }
        }
        for (photoIndex = 0; photoIndex < selections.size(); photoIndex++) {
            if (selections.get(photoIndex) == null) {
                photos.add(null);
            } else {
                SelectedItem selectedItem = (SelectedItem) selections.get(photoIndex);
                PhotoFile photoFile = new PhotoFile();
                // The selection's caption is carried over to the rendered photo.
                photoFile.caption = selectedItem.caption;
                if (selectedItem.type == 0) {
                    PhotoItem photo = PhotoRepository.findPhoto(selectedItem.id);
                    if (photo.path != null) {
                        photoFile.path = photo.path;
                    }
                    photoFile.id = photo.id;
                    photoFile.remote = false;
                    // Local photos are loaded here; remote ones point at their expected local file
                    // and are flagged as remote.
                    photoFile.load();
                } else {
                    // A remote selection whose index is past the end of the group's current items
                    // is skipped.
                    if (((PhotoGroup) SelectionStore.groups.elementAt(selectedItem.type)).items.size() <= selectedItem.id.intValue()) {
                        continue;
                    }
                    PhotoItem2 photoDetailInfo = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(selectedItem.type)).items.elementAt(selectedItem.id.intValue());
                    String path = PathConstants.basePaths[selectedItem.type] + photoDetailInfo.fileName;
                    if (path != null) {
                        photoFile.path = path;
                    }
                    photoFile.id = photoDetailInfo.id;
                    photoFile.remote = true;
                }
                photos.add(photoFile);
            }
        }
        // The preview path is the paper size, then "_edit_", then the document file name, then
        // ".png"; it goes to BookUtils.makeBitmap along with the static document and the slot
        // photos.
        String previewPath = new StringBuilder().append(this.canvasFrameData.document.paperSize).append("_edit_").toString() + this.canvasFrameData.document.fileName + ".png";
        Bitmap previewBitmap = BookUtils.makeBitmap(canvasDocument, photos, previewPath, true);
        // A null or recycled result leaves the previous image in place.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            this.previewImage.setImageBitmap(previewBitmap);
        }
        this.previewImage.setAdjustViewBounds(true);
        // 35 dp of side padding is converted to pixels for this screen's density.
        int padding = ImageUtils.dpToPx(this, 35.0F);
        this.previewImage.setPadding(padding, 0, padding, 0);
    }

    //하단 선택사진 담는 부분
    public final void updateSelectedView() {
        // Shows the selection count and the selected thumbnails in the horizontal strip, and
        // returns early when the layout has no count view or SelectionStore.selected is null.
        final HorizontalListView listView = (HorizontalListView) findViewById(R.id.selectedThumbnailList);
        if (findViewById(R.id.selectImageCount) == null || SelectionStore.selected == null) {
            return;
        }

        TextView countText = (TextView) findViewById(R.id.selectImageCount);
        // The count text is HTML: the selected count in #ffc73c, then a slash, then the required
        // count in white.
        StringBuilder builder = new StringBuilder("<font color='#ffc73c'>");
        FileDownloader.appendListSize(SelectionStore.selected, builder, "</font>장 / <font color='#ffffff'>");
        FileDownloader.setCountText(builder, this.requiredCount, "</font>장", countText);
        // The strip's adapter is created once, with the inherited image options and loader, and
        // reused afterwards.
        if (this.selectedAdapter == null) {
            selectedAdapter = new SelectedPhotoAdapter(this, new ItemClickListener(this, 2), options, imageLoader);
            (listView).setAdapter(selectedAdapter);
        }
        selectedAdapter.notifyDataSetChanged();
        // A message is posted 300 ms later to a HandlerCallback that holds the list view, after
        // the adapter has been notified.
        new Handler(new HandlerCallback(this, listView, 3)).sendEmptyMessageDelayed(0, 300L);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled login leaves the current source
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.selectImageRequest) {
                // Unless a single-slot frame now holds its one photo, the returned SelectStatus
                // replaces the slot flags and the grid is refreshed; the single-slot case goes
                // straight to submission.
                if (this.requiredCount != 1 || SelectionStore.selected.size() != 1) {
                    this.selectStatus = (ArrayList) data.getSerializableExtra("SelectStatus");
                    refreshAdapter();
                    // When there is more than one slot, refreshAdapter has already redrawn the
                    // preview, so grid mode needs nothing more.
                    if (this.isGridMode) {
                        return;
                    }
                    updateSelectedView();
                    return;
                }
                submitCanvasFrame();
            } else if (requestCode == this.kakaoLoginRequest) {

                // After a login the source's group is shown in full: photoIds becomes 0 to n-1
                // over its items, and the list is rebuilt without date headers.
                this.sourceType = this.kakaoSource;
                this.titleText.setText("카카오스토리");
                View sourceHeader = this.sourceLayout;
                sourceHeader.setVisibility(View.VISIBLE);
                findViewById(R.id.orderTypeSelect).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.showPhotos)).setImageResource(R.drawable.cf_showphotos);
                this.folderLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int photoIndex = 0; photoIndex < ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.size(); photoIndex++) {
                    this.photoIds.add(photoIndex);
                }
                buildPhotoList(0);
            } else if (requestCode == this.googleLoginRequest) {

                this.sourceType = this.googleSource;
                this.titleText.setText("구글드라이브");
                View sourceHeader = this.sourceLayout;
                sourceHeader.setVisibility(View.VISIBLE);
                findViewById(R.id.orderTypeSelect).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.showPhotos)).setImageResource(R.drawable.cf_showphotos);
                this.folderLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int photoIndex = 0; photoIndex < ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.size(); photoIndex++) {
                    this.photoIds.add(photoIndex);
                }
                buildPhotoList(0);
            } else if (requestCode == this.facebookLoginRequest) {

                this.sourceType = this.facebookSource;
                this.titleText.setText("페이스북");
                View sourceHeader = this.sourceLayout;
                sourceHeader.setVisibility(View.VISIBLE);
                findViewById(R.id.orderTypeSelect).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.showPhotos)).setImageResource(R.drawable.cf_showphotos);
                this.folderLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int photoIndex = 0; photoIndex < ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.size(); photoIndex++) {
                    this.photoIds.add(photoIndex);
                }
                buildPhotoList(0);
            } else if (requestCode == this.instagramLoginRequest) {

                this.sourceType = this.instagramSource;
                this.titleText.setText("인스타그램");
                View sourceHeader = this.sourceLayout;
                sourceHeader.setVisibility(View.VISIBLE);
                findViewById(R.id.orderTypeSelect).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.showPhotos)).setImageResource(R.drawable.cf_showphotos);
                this.folderLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int photoIndex = 0; photoIndex < ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.size(); photoIndex++) {
                    this.photoIds.add(photoIndex);
                }
                buildPhotoList(0);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Asks for confirmation before leaving; the dismiss listener with mode 0 handles the
        // answer.
        Dialog dialog = new ConfirmDialog(this, "편집을 취소하고\n디자인 선택으로 이동하시겠습니까?", "예", "아니오");
        dialog.show();
        dialog.setOnDismissListener(new DismissListener(this, 0));
    }

    public void onClick(View view) {
        // Dispatches each button that onCreate registered, by view id.
        int id = view.getId();
        int photoIndex;
        if (id == R.id.backBtn) {
            onBackPressed();
        } else if (id == R.id.photoMode) {
            // photoMode switches between the preview panel and the selected strip, and redraws the
            // one that becomes visible.
            if (this.isGridMode) {
                this.gridPanel.setVisibility(View.GONE);
                this.previewLayout.setVisibility(View.VISIBLE);
                this.viewToggleButton.setBackgroundResource(R.drawable.mode1);
                this.isGridMode = false;
                updateSelectedView();
                return;
            }
            this.gridPanel.setVisibility(View.VISIBLE);
            this.previewLayout.setVisibility(View.GONE);
            this.viewToggleButton.setBackgroundResource(R.drawable.mode2);
            this.isGridMode = true;
            updatePreview();
        } else if (id == R.id.orderTypeSelect) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, 3);
            dialog.setTitle("정렬방식선택");
            // SortDialogListener receives the position of the chosen label.
            dialog.setItems(this.sortLabels, new SortDialogListener(this, 17));
            dialog.create().show();
        } else if (id == R.id.btnFixBook || id == R.id.showPhotos2) {
            // The first tap shows the folder list under the all-photos title. The next tap returns
            // to the current source, reloading the folders for local photos or clicking the remote
            // source's row again.
            if (!this.showingAllPhotos) {
                this.allPhotosLayout.setVisibility(View.VISIBLE);
                this.titleText.setText("모든 사진");
                ((ImageView) findViewById(R.id.showPhotos)).setImageResource(R.drawable.cf_showphotos2);
                this.viewToggleButton.setVisibility(View.GONE);
                this.gridPanel.setVisibility(View.GONE);
                this.sourceLayout.setVisibility(View.GONE);
                this.folderLayout.setVisibility(View.VISIBLE);
                this.showingAllPhotos = true;
                return;
            }
            this.showingAllPhotos = false;
            if (this.sourceType == 0) {
                showAlbums();
            } else if (this.sourceType == 1) {
                // Sending the row back through onClick reuses that source's branch below,
                // including its login check.
                onClick(findViewById(R.id.kakaoLayout));
            } else if (this.sourceType == 2) {
                onClick(findViewById(R.id.googleLayout));
            } else if (this.sourceType == 3) {
                onClick(findViewById(R.id.facebookLayout));
            } else if (this.sourceType == 4) {
                onClick(findViewById(R.id.instagramLayout));
            }
        } else if (id == R.id.kakaoLayout) {
            this.showingAllPhotos = false;

            // A remote group with a count of 0 starts that source's login for a result;
            // onActivityResult then shows the list.
            if (((PhotoGroup) SelectionStore.groups.elementAt(this.kakaoSource)).count == 0) {
                startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class), this.kakaoLoginRequest);
                overridePendingTransition(0, 0);
                return;
            }
            this.sourceType = this.kakaoSource;
            this.titleText.setText("카카오스토리");
            ((ImageView) findViewById(R.id.showPhotos)).setImageResource(R.drawable.cf_showphotos);

            View sourceHeader = this.sourceLayout;
            sourceHeader.setVisibility(View.VISIBLE);
            findViewById(R.id.orderTypeSelect).setVisibility(View.GONE);
            this.allPhotosLayout.setVisibility(View.GONE);
            this.folderLayout.setVisibility(View.GONE);
            this.photoIds.clear();
            for (photoIndex = 0; photoIndex < ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.size(); photoIndex++) {
                this.photoIds.add(photoIndex);
            }
            buildPhotoList(0);
        } else if (id == R.id.googleLayout) {
            this.showingAllPhotos = false;

            if (((PhotoGroup) SelectionStore.groups.elementAt(this.googleSource)).count == 0) {
                startActivityForResult(new Intent(this, GoogleSignInActivity.class), this.googleLoginRequest);
                overridePendingTransition(0, 0);
                return;
            }

            this.sourceType = this.googleSource;
            this.titleText.setText("구글드라이브");
            View sourceHeader = this.sourceLayout;
            sourceHeader.setVisibility(View.VISIBLE);
            findViewById(R.id.orderTypeSelect).setVisibility(View.GONE);
            this.allPhotosLayout.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.showPhotos)).setImageResource(R.drawable.cf_showphotos);
            this.folderLayout.setVisibility(View.GONE);
            this.photoIds.clear();
            for (photoIndex = 0; photoIndex < ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.size(); photoIndex++) {
                this.photoIds.add(photoIndex);
            }
            buildPhotoList(0);
        } else if (id == R.id.facebookLayout) {
            this.showingAllPhotos = false;

            if (((PhotoGroup) SelectionStore.groups.elementAt(this.facebookSource)).count == 0) {
                startActivityForResult(new Intent(this, FacebookLoginActivity.class), this.facebookLoginRequest);
                overridePendingTransition(0, 0);
                return;
            }

            this.sourceType = this.facebookSource;
            titleText.setText("페이스북");

            View sourceHeader = this.sourceLayout;
            sourceHeader.setVisibility(View.VISIBLE);
            findViewById(R.id.orderTypeSelect).setVisibility(View.GONE);
            this.allPhotosLayout.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.showPhotos)).setImageResource(R.drawable.cf_showphotos);
            this.folderLayout.setVisibility(View.GONE);
            this.photoIds.clear();
            for (photoIndex = 0; photoIndex < ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.size(); photoIndex++) {
                this.photoIds.add(photoIndex);
            }
            buildPhotoList(0);
        } else if (id == R.id.instagramLayout) {
            this.showingAllPhotos = false;

            if (((PhotoGroup) SelectionStore.groups.elementAt(this.instagramSource)).count == 0) {
                startActivityForResult(new Intent(this, InstagramLoginActivity.class), this.instagramLoginRequest);
                overridePendingTransition(0, 0);
                return;
            }
            this.sourceType = this.instagramSource;
            this.titleText.setText("인스타그램");

            View sourceHeader = this.sourceLayout;
            sourceHeader.setVisibility(View.VISIBLE);
            findViewById(R.id.orderTypeSelect).setVisibility(View.GONE);
            this.allPhotosLayout.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.showPhotos)).setImageResource(R.drawable.cf_showphotos);
            this.folderLayout.setVisibility(View.GONE);
            this.photoIds.clear();
            for (photoIndex = 0; photoIndex < ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.size(); photoIndex++) {
                this.photoIds.add(photoIndex);
            }
            buildPhotoList(0);
        } else if (id == R.id.imgSaveBtn) {
            // Saving needs exactly requiredCount selections; otherwise a message asks for that
            // many.
            if (SelectionStore.selected.size() != this.requiredCount) {
                MessageDialog2 dialog = new MessageDialog2(this, FileDownloader.appendCountMessage(new StringBuilder(), this.requiredCount, "장을 선택해 주십시오."));
                dialog.show();
                return;
            }
            submitCanvasFrame();
        } else if (id == R.id.btnReset) {
            // Reset clears the selected flag of each local photo, then group 0's slot flags, then
            // every header's all-selected mark, and finally the shared selection list.
            for (SelectedItem selectedItem : (ArrayList<SelectedItem>) SelectionStore.selected) {
                int type = selectedItem.type;
                if (type == 0) {
                    PhotoRepository.findPhoto(selectedItem.id).selected = false;
                } else {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(type)).items.elementAt(selectedItem.id.intValue())).getClass();
                }
            }
            for (photoIndex = 0; photoIndex < this.requiredCount; photoIndex++) {
                ((ArrayList) this.selectStatus.get(0)).set(photoIndex, false);
            }
            photoIndex = 0;
            while (true) {
                if (photoIndex < this.displayItems.size()) {
                    if ((this.displayItems.get(photoIndex)).expanded) {
                        (this.displayItems.get(photoIndex)).expanded = false;
                    }
                    photoIndex++;
                } else {
                    this.autoFillMode = false;
                    SelectionStore.selected.clear();

                    refreshAdapter();
                    updateSelectedView();
                    return;
                }
            }
        } else if (id == R.id.autoSelect) {
            // Auto select computes availableCount the same way as the bulk fill, then runs the
            // one-at-a-time fill from the first photo, so a refused photo stops the fill at a
            // dialog.
            if (this.sourceType != 0) {
                this.availableCount = ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).count;
            } else if (this.selectedAlbumId < 0) {
                this.availableCount = PhotoRepository.photos.size();
            } else {
                this.availableCount = PhotoRepository.countInFolder(this.selectedAlbumId);
            }
            this.autoFillMode = false;
            this.autoFillPhotos(0);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Builds the slot model before any view work. requiredCount comes from the product's
        // pageCount, and each slot gets a false flag and a minimum ImageSize computed from its
        // page; these are gathered into one group each for selectStatus and pageSlotsList.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cf_select_image);
        this.canvasFrameData = (CanvasItem) getIntent().getSerializableExtra("CanvasFrame");
        this.requiredCount = this.canvasFrameData.pageCount;
        ArrayList statusList = new ArrayList();
        ArrayList sizeList = new ArrayList();
        for (int i = 0; i < this.requiredCount; i++) {

            statusList.add(false);
            // The A1 to A4 paper names are mapped to size keys for BookUtils; any other paperSize
            // is passed through unchanged.
            String sizeKey = this.canvasFrameData.document.paperSize;
            if (sizeKey.equals("A1")) {
                sizeKey = "26x36";
            } else if (sizeKey.equals("A2")) {
                sizeKey = "19x26";
            } else if (sizeKey.equals("A3")) {
                sizeKey = "14x19";
            } else if (sizeKey.equals("A4")) {
                sizeKey = "11x14";
            }

            float docWidth = canvasDocument.getWidth();
            canvasDocument.getHeight();
            // A slot's pixel size is derived from the whole document's size, the size key, and the
            // page's own width and height, so the document must hold at least requiredCount pages.
            int pageWidth = BookUtils.calcPixelX(docWidth, sizeKey,
                    ((CanvasPage) canvasDocument.pages.get(i)).width, sizeKey);
            canvasDocument.getWidth();
            int pageHeight = BookUtils.calcPixelY(canvasDocument.getHeight(), sizeKey,
                    ((CanvasPage) canvasDocument.pages.get(i)).height, sizeKey);

            ImageSize pageSize = new ImageSize();
            pageSize.width = pageWidth;
            pageSize.height = pageHeight;
            sizeList.add(pageSize);
        }
        // Only one group is added, which is why the fill and reset code works on group 0.
        this.selectStatus.add(statusList);
        this.pageSlotsList.add(sizeList);

        // The title text also serves as the btnFixBook toggle between folders and photos.
        this.titleText = (TextView) findViewById(R.id.btnFixBook);
        this.titleText.setOnClickListener(this);

        findViewById(R.id.textMode).setVisibility(View.INVISIBLE);
        findViewById(R.id.topModeButton).setVisibility(View.INVISIBLE);
        findViewById(R.id.photoFrameButton).setVisibility(View.INVISIBLE);
        findViewById(R.id.editLayout).setVisibility(View.INVISIBLE);
        this.albumListLayout = (LinearLayout) findViewById(R.id.albumListLayout);
        this.selectedListLayout = (LinearLayout) findViewById(R.id.selectedIllust);
        RelativeLayout illustGridLayout = (RelativeLayout) findViewById(R.id.illustGrid);
        this.folderLayout = (LinearLayout) findViewById(R.id.layoutFolder);
        this.previewLayout = (LinearLayout) findViewById(R.id.previewLayout);
        LinearLayout selectedIllustLayout = (LinearLayout) findViewById(R.id.selectedIllustLayout);
        ScrollView albumScrollView = (ScrollView) findViewById(R.id.albumScrollView);
        GridView albumGrid = (GridView) findViewById(R.id.albumGrid);
        this.allPhotosLayout = (RelativeLayout) findViewById(R.id.layoutAllPhotos);
        this.photoRecycler = (RecyclerView) findViewById(R.id.photoRecycler);
        this.sourceLayout = (RelativeLayout) findViewById(R.id.sourceLayout);
        this.sourceLayout.setVisibility(View.GONE);

        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.imgSaveBtn).setOnClickListener(this);
        findViewById(R.id.btnReset).setOnClickListener(this);
        findViewById(R.id.autoSelect).setOnClickListener(this);
        findViewById(R.id.orderTypeSelect).setOnClickListener(this);
        findViewById(R.id.showPhotos2).setOnClickListener(this);
        findViewById(R.id.kakaoLayout).setOnClickListener(this);
        findViewById(R.id.googleLayout).setOnClickListener(this);
        findViewById(R.id.facebookLayout).setOnClickListener(this);
        findViewById(R.id.instagramLayout).setOnClickListener(this);
        this.gridPanel = (RelativeLayout) findViewById(R.id.gridPanel);
        this.gridPanel.setVisibility(View.GONE);
        this.viewToggleButton = (RelativeLayout) findViewById(R.id.photoMode);
        this.viewToggleButton.setVisibility(View.GONE);
        this.viewToggleButton.setOnClickListener(this);
        this.previewImage = (ImageView) findViewById(R.id.previewImage);
        // A single-slot frame hides the save button, because the single-photo result in
        // onActivityResult submits directly. Larger frames hide the sort and source bars and show
        // the preview image.
        if (this.requiredCount <= 1) {
            findViewById(R.id.imgSaveBtn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.orderTypeLayout).setVisibility(View.GONE);
            findViewById(R.id.sourceTypeLayout).setVisibility(View.GONE);
            findViewById(R.id.selectedPhotoLayout).setVisibility(View.GONE);
            this.previewImage.setVisibility(View.VISIBLE);
        }
        // This first call creates the adapter and wires up photoRecycler.
        refreshAdapter();
        updateSelectedView();


        if (requiredCount > 1) {
            updatePreview();
        }
        this.folderLayout.setVisibility(View.GONE);
        this.allPhotosLayout.setVisibility(View.GONE);
        this.sourceLayout.setVisibility(View.VISIBLE);
        this.selectedListLayout.setVisibility(View.VISIBLE);


        findViewById(R.id.autoSelect).setVisibility(View.GONE);
        this.delayHandler.sendEmptyMessageDelayed(0, 50L);
        try {
            Vector items = ((PhotoGroup) SelectionStore.groups.elementAt(this.instagramSource)).items;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        // The first resume comes right after onCreate and is skipped; later resumes rebuild the
        // folder list only when isGalleryChanged reports a change.
        super.onResume();
        if (this.skipResume) {
            this.skipResume = false;
        } else {
            if (isGalleryChanged()) {
                showAlbums();
            }
        }
    }

    //폴더 목록
    public final void showAlbums() {

        // Rebuilds the folder list. Row 0 is all photos, with folder id -1 and the first folder's
        // cover, and then there is one row per PhotoRepository folder. Each row is tagged with its
        // folder id and gets click listeners for the row and for its cover.
        this.albumListLayout.removeAllViews();
        int albumCount = PhotoRepository.folders.size();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < albumCount + 1; i++) {
            View view = inflater.inflate(R.layout.layout_album_item, null);
            TextView albumName = view.findViewById(R.id.albumName);
            int folderId;
            ImageView iv = view.findViewById(R.id.albumCover);
            if (i == 0) {
                albumName.setText("모든 사진");
                TextView photoCount = view.findViewById(R.id.imgCount);
                FileDownloader.setTotalText(PhotoRepository.photos, (new StringBuilder()), "장", photoCount);

                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder coverFolder = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    // Errors while loading a cover are swallowed so the list is still built;
                    // out-of-memory errors are printed and then ignored as well.
                    try {
                        imageLoader.displayImage(("file://" + PhotoRepository.findPhoto(coverFolder.coverPhotoId).path), iv, options);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError oom) {
                        oom.printStackTrace();
                    }
                }
                folderId = -1;
            } else {
                PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                folderId = folder.folderId;
                albumName.setText(folder.name);
                TextView photoCount = view.findViewById(R.id.imgCount);
                ViewUtils.setCountText(new StringBuilder(), folder.photoCount, "장", photoCount);
                try {
                    imageLoader.displayImage(("file://" + PhotoRepository.findPhoto(folder.coverPhotoId).path), iv, options);
                } catch (Exception e) {
                } catch (OutOfMemoryError oom) {
                    oom.printStackTrace();
                }
            }
            view.setTag(Integer.valueOf(folderId));
            view.setOnClickListener(new ItemClickListener(this, 0));
            ViewUtils.tagView(folderId, R.id.albumCover, iv, view).setOnClickListener(new ItemClickListener(this, 1));

            // Row 0 is clicked while needInitialLoad is set or when no folder is selected; any
            // other row is clicked when its id matches selectedAlbumId. With needInitialLoad false
            // and selectedAlbumId 7, only the row tagged 7 is clicked.
            if ((!this.needInitialLoad && this.selectedAlbumId >= 0) || i != 0) {
                if (folderId == this.selectedAlbumId) {
                    view.callOnClick();
                }
            } else {
                view.callOnClick();
                this.needInitialLoad = false;
            }
            // The last row hides its divider line.
            if (i == albumCount) {
                view.findViewById(R.id.lineNumber).setVisibility(View.GONE);
            }
            // -1 and -2 are MATCH_PARENT for the width and WRAP_CONTENT for the height.
            albumListLayout.addView(view, -1, -2);
        }
    }

}
