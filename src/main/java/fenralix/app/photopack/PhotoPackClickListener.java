/*
 * Handles taps on the photo pack screens by running the branch that `kind` selects against the
 * `host` activity; the host is cast to the activity type that branch needs. Kinds 0 and 1 open a
 * folder: they switch the visible layouts, set the title, and fill `photoIndexes` from
 * `PhotoRepository.photos`, filtered by group. The list is then rebuilt through
 * `buildSectionItems`. Kind 2 takes a photo out of `SelectionStore` and lowers its use count
 * before refreshing the adapter and the selected strip.
 */
package fenralix.app.photopack;

import model.SelectedPhoto;
import model.SelectionStore;
import app.model.PhotoItem2;
import model.SourcePhotoList;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

import android.view.View;
import android.widget.ImageView;

/**
 * Click listeners for PhotoPack activities. The {@code kind} index picks which handler runs.
 * <p>Members (by kind):
 * <ol start="0">
 *   <li>{@link PhotoPackSelectImageActivity} — open a folder's photos (sets {@code selectedFolderId}, switches to the photo list, fills {@code photoIndexes})</li>
 *   <li>{@link PhotoPackSelectImageActivity} — same as kind 0</li>
 *   <li>{@link PhotoPackSelectImageActivity} — remove the tapped photo from the selection</li>
 *   <li>{@link PhotoPackDetailViewActivity} — finishes the detail viewer with no transition</li>
 * </ol>
 */
public final class PhotoPackClickListener implements View.OnClickListener
{
    /**
     * Fixed at construction; 0 and 1 open a folder, 2 removes a selection, and any other value
     * closes the detail viewer.
     */
    public final int kind;
    /**
     * Must be a `PhotoPackSelectImageActivity` for kinds 0 to 2 and a
     * `PhotoPackDetailViewActivity` otherwise, or the cast in `onClick` throws
     * `ClassCastException`.
     */
    public final FenralixBaseActivity host;

    public PhotoPackClickListener(FenralixBaseActivity host, int kind)
    {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view)
    {
        FenralixBaseActivity activityContext = host;
        switch (kind)
        {
        case 0: // open a folder's photos
        {
            // The tapped view's tag must hold an `Integer` folder id; a negative id means every
            // photo.
            int folderIndex = ((Integer) view.getTag()).intValue();
            PhotoPackSelectImageActivity selectActivity = (PhotoPackSelectImageActivity) activityContext;
            selectActivity.selectedFolderId = folderIndex;
            selectActivity.albumViewLayout.setVisibility(View.GONE);
            ((ImageView) selectActivity.findViewById(R.id.iv_photopack_select_image_arrow)).setImageResource(R.drawable.allphoto_up);
            selectActivity.albumListLayout.setVisibility(View.VISIBLE);
            selectActivity.previewToggleLayout.setVisibility(View.VISIBLE);
            selectActivity.selectedListLayout.setVisibility(View.VISIBLE);
            selectActivity.findViewById(R.id.photopackselectimage_selected).setVisibility(View.VISIBLE);
            selectActivity.sourceLayout.setVisibility(View.GONE);
            // For a real folder, the title comes from the repository's folder record. A negative
            // id uses the fixed title in the else branch.
            if (selectActivity.selectedFolderId >= 0)
            {
                selectActivity.selectedFolder = PhotoRepository.findFolder(selectActivity.selectedFolderId);
                // When no folder matches, the layouts above are already switched, but
                // `photoIndexes` and the list keep their previous contents.
                if (selectActivity.selectedFolder == null) { return; }
                selectActivity.titleTextView.setText(selectActivity.selectedFolder.title);
            }
            else
            {
                selectActivity.titleTextView.setText("모든 사진");
            }
            // The list is rebuilt from scratch, so its order follows `PhotoRepository.photos`. For
            // example, group ids [3,5,3] with folder 3 give [0,2], and folder -1 gives [0,1,2].
            selectActivity.photoIndexes.clear();
            int photoCount = PhotoRepository.photos.size();
            for (int i = 0; i < photoCount; i++)
            {
                PhotoItem item = (PhotoItem) PhotoRepository.photos.elementAt(i);
                int fi = selectActivity.selectedFolderId;
                if (fi < 0)
                {
                    selectActivity.photoIndexes.add(Integer.valueOf(i));
                }
                else if (item.groupId == fi)
                {
                    selectActivity.photoIndexes.add(Integer.valueOf(i));
                }
            }
            // Opening a folder resets select-all and selection mode, so a new folder never
            // inherits the previous one's bulk selection.
            selectActivity.selectAllMode = false;
            selectActivity.selectionMode = 0;
            // Scrolls to the top before `buildSectionItems` regroups the indexes by the current
            // `sortType`.
            selectActivity.photoRecyclerView.scrollToPosition(0);
            selectActivity.buildSectionItems(selectActivity.sortType);
            return;
        }
        case 1: // same as kind 0: open a folder's photos
        {
            // Runs the same steps as kind 0, so the notes there apply here as well.
            int folderIndex = ((Integer) view.getTag()).intValue();
            PhotoPackSelectImageActivity selectActivity = (PhotoPackSelectImageActivity) activityContext;
            selectActivity.selectedFolderId = folderIndex;
            selectActivity.albumViewLayout.setVisibility(View.GONE);
            ((ImageView) selectActivity.findViewById(R.id.iv_photopack_select_image_arrow)).setImageResource(R.drawable.allphoto_up);
            selectActivity.albumListLayout.setVisibility(View.VISIBLE);
            selectActivity.previewToggleLayout.setVisibility(View.VISIBLE);
            selectActivity.selectedListLayout.setVisibility(View.VISIBLE);
            selectActivity.findViewById(R.id.photopackselectimage_selected).setVisibility(View.VISIBLE);
            selectActivity.sourceLayout.setVisibility(View.GONE);
            if (selectActivity.selectedFolderId >= 0)
            {
                selectActivity.selectedFolder = PhotoRepository.findFolder(selectActivity.selectedFolderId);
                if (selectActivity.selectedFolder == null) { return; }
                selectActivity.titleTextView.setText(selectActivity.selectedFolder.title);
            }
            else
            {
                selectActivity.titleTextView.setText("모든 사진");
            }
            selectActivity.photoIndexes.clear();
            int photoCount = PhotoRepository.photos.size();
            for (int i = 0; i < photoCount; i++)
            {
                PhotoItem item = (PhotoItem) PhotoRepository.photos.elementAt(i);
                int fi = selectActivity.selectedFolderId;
                if (fi < 0)
                {
                    selectActivity.photoIndexes.add(Integer.valueOf(i));
                }
                else if (item.groupId == fi)
                {
                    selectActivity.photoIndexes.add(Integer.valueOf(i));
                }
            }
            selectActivity.selectAllMode = false;
            selectActivity.selectionMode = 0;
            selectActivity.photoRecyclerView.scrollToPosition(0);
            selectActivity.buildSectionItems(selectActivity.sortType);
            return;
        }
        case 2: // remove the tapped photo from the selection
        {
            // The tag must be a `SelectedPhoto`; it is removed from the main selection before the
            // per-photo counters are updated.
            SelectedPhoto tag = (SelectedPhoto) view.getTag();
            SelectionStore.removeSelected(SelectionStore.mainSource, tag);
            int sourceIndex = tag.sourceIndex;
            PhotoPackSelectImageActivity selectActivity = (PhotoPackSelectImageActivity) activityContext;
            // Source 0 is the local `PhotoRepository`; any other index points into
            // `SelectionStore.sourceLists`, with `tag.position` indexing that source's photos.
            if (sourceIndex == 0)
            {
                PhotoItem item = PhotoRepository.findPhoto(tag.position);
                // A photo chosen twice goes from a use count of 2 to 1 and stays selected; only
                // the drop to 0 clears `selected`.
                if (--item.useCount == 0) { item.selected = false; }
                // If the gallery lookup or the section update throws, the exception is swallowed,
                // so the adapter refresh and the strip update below still run.
                try
                {
                    GalleryItem galleryItem = (GalleryItem) selectActivity.galleryItems.get(item.galleryIndex);
                    selectActivity.updateSectionCheck(galleryItem.sectionIndex);
                }
                catch (Exception e) {}
            }
            else
            {
                ((PhotoItem2) ((SourcePhotoList) SelectionStore.sourceLists.elementAt(sourceIndex)).photos.get(tag.position)).selectCount--;
            }
            // Both refreshes run for either source, so the grid checkmarks and the selected strip
            // show the removal.
            selectActivity.selectImageAdapter.notifyDataSetChanged();
            selectActivity.updateSelectedStrip();
            return;
        }
        default: // finish the detail viewer screen without animation
        {
            PhotoPackDetailViewActivity detailActivity = (PhotoPackDetailViewActivity) activityContext;
            detailActivity.finish();
            // Called right after `finish()` with zero animations, so the viewer closes without a
            // transition.
            detailActivity.overridePendingTransition(0, 0);
            return;
        }
        }
    }

}
