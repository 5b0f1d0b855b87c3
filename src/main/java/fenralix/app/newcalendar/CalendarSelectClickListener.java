/*
 * Handles clicks in the calendar photo picker in two ways. Modes 0 and 1 run the same steps: the
 * view's tag is a folder index, the folder list is hidden, the photo list is shown, and groupKeys
 * and the groups are rebuilt for that folder. Any other mode treats the click as removing one
 * selected photo, whose SelectedItem tag locates it in SelectionStore, in the activity's selection
 * flags and in the gallery grid. Each path ends by asking the activity to rebuild what it shows.
 */
package fenralix.app.newcalendar;

import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import fenralix.app.R;
import model.SelectionStore;

import fenralix.app.gallery.GalleryItem;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Vector;

public final class CalendarSelectClickListener implements android.view.View.OnClickListener {
  public final CalendarSelectImageActivity activity;
  public final int mode;

  public CalendarSelectClickListener(CalendarSelectImageActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    CalendarSelectImageActivity activity = this.activity;
    View itemView;
    int folder;
    int count;
    PhotoItem photo;
    switch (this.mode) {
      case 1:
         // The view tag must be an Integer; a negative value stands for all photos, and the title
         // then shows the all-photos label.
         activity.folderIndex = ((Integer) view.getTag()).intValue();
         activity.folderLayout.setVisibility(View.GONE);
         ((ImageView) activity.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
         activity.sourceLayout.setVisibility(View.VISIBLE);
         activity.findViewById(R.id.gallery_photo_list_layout).setVisibility(View.VISIBLE);
         activity.bottomLayout.setVisibility(View.GONE);
         folder = activity.folderIndex;
         if (folder >= 0) {
            activity.currentFolder = PhotoRepository.findFolder(folder);
            // For an unknown folder index the click stops here, after the layout has already
            // switched, leaving groupKeys and the groups unchanged.
            if (activity.currentFolder == null) {
               return;
            }

            activity.getClass();
            activity.titleText.setText(activity.currentFolder.name);
         } else {
            activity.titleText.setText("모든 사진");
         }

         activity.groupKeys.clear();
         count = PhotoRepository.photos.size();

         // groupKeys holds positions in PhotoRepository.photos, not folder ids: with photos in
         // folders [2, 5, 2] and folder 2 picked, it becomes [0, 2]; a negative folder adds every
         // position.
         for (int position = 0; position < count; ++position) {
            photo = (PhotoItem) PhotoRepository.photos.elementAt(position);
            int selectedFolder = activity.folderIndex;
            if (selectedFolder < 0) {
               activity.groupKeys.add(position);
            } else if (photo.folderId == selectedFolder) {
               activity.groupKeys.add(position);
            }
         }

         // Resets to the gallery source and scrolls to the top before the groups are rebuilt with
         // the current sort order.
         activity.allMode = false;
         activity.getClass();
         activity.sourceType = 0;
         activity.calendarRecycler.scrollToPosition(0);
         activity.buildGroups(activity.sortIndex);
         break;
      case 0:
         // Same steps as mode 1.
         activity.folderIndex = ((Integer) view.getTag()).intValue();
         activity.folderLayout.setVisibility(View.GONE);
         ((ImageView) activity.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
         activity.sourceLayout.setVisibility(View.VISIBLE);
         activity.findViewById(R.id.gallery_photo_list_layout).setVisibility(View.VISIBLE);
         activity.bottomLayout.setVisibility(View.GONE);
         folder = activity.folderIndex;
         if (folder >= 0) {
            activity.currentFolder = PhotoRepository.findFolder(folder);
            if (activity.currentFolder == null) {
               return;
            }

            activity.getClass();
            activity.titleText.setText(activity.currentFolder.name);
         } else {
            activity.titleText.setText("모든 사진");
         }

         activity.groupKeys.clear();
         count = PhotoRepository.photos.size();

         for (int position = 0; position < count; ++position) {
            photo = (PhotoItem) PhotoRepository.photos.elementAt(position);
            int selectedFolder = activity.folderIndex;
            if (selectedFolder < 0) {
               activity.groupKeys.add(position);
            } else if (photo.folderId == selectedFolder) {
               activity.groupKeys.add(position);
            }
         }

         activity.allMode = false;
         activity.getClass();
         activity.sourceType = 0;
         activity.calendarRecycler.scrollToPosition(0);
         activity.buildGroups(activity.sortIndex);
         break;
      default:
         SelectedItem tag = (SelectedItem) view.getTag();
         // The tag's group and item indexes must be in range for selectStatus, or set throws
         // IndexOutOfBoundsException.
         SelectionStore.remove(SelectionStore.selected, tag);
         ((ArrayList) activity.selectStatus.get(tag.groupIndex)).set(tag.itemIndex, false);
         int source = tag.source;
         // Source 0 is a gallery photo: its checked flag is cleared and its grid cell is redrawn
         // through the view index stored on the photo; other sources index SelectionStore.groups.
         if (source == 0) {
            PhotoItem item = PhotoRepository.findPhoto(tag.photoIndex);
            item.checked = false;
            itemView = ((GalleryItem) activity.groupItems.get(item.viewIndex)).view;
            activity.refreshItemView(itemView);
         } else {
            PhotoGroup group = (PhotoGroup) SelectionStore.groups.elementAt(source);
            java.util.List groupPhotos = group.photos;
            int position = tag.photoIndex.intValue();
            PhotoItem2 groupPhoto = (PhotoItem2) groupPhotos.get(position);
            groupPhoto.getClass();
         }

         Vector pages = CalendarSelectImageActivity.calendarPages;
         // Both the photo list and the strip of selected photos are refreshed so the removal shows
         // in each.
         activity.refreshRecycler();
         activity.refreshSelectedStrip();
  }

  }
}
