/*
 * Handles taps on the gallery screen in one of two roles set by mode. Mode 0 takes a picked photo
 * back out of the shared selection, and any other mode switches the photo grid to an album. The
 * listener keeps no state besides its activity and mode. It reads and writes the GalleryActivity's
 * public fields and the static stores SelectionStore and PhotoRepository, then has the activity
 * redraw or start loading.
 */
package fenralix.app.gallery;

import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import fenralix.app.R;
import model.SelectionStore;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

public final class GalleryClickListener
  implements View.OnClickListener
{

  public GalleryClickListener(GalleryActivity activity, int mode){
	this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
	  // The view's tag must be a SelectedItem in mode 0 and an Integer album index in any other
	  // mode; a tag of the wrong type throws ClassCastException at the cast.
	  switch(mode){
	  	case 0:
	  		final SelectedItem item = (SelectedItem)view.getTag();
	  		// The item is taken out of the selection in either mode. The code
	  		// below, in either mode, then takes the photo off.
	  		if (activity.isTemplateMode){
	  		  	SelectionStore.removeItem(SelectionStore.selected, item);
	  		}else{
	  			SelectionStore.removeItem(SelectionStore.selected, item);
	  	    }
	
	  		// sourceType 0 means a device photo looked up by id. Any other value indexes
	  		// SelectionStore.groups, and photoId is then a position within that group's items.
	  		if(item.sourceType==0){
	  			PhotoItem photoitem = PhotoRepository.getPhoto(item.photoId);
	  		  
	  			if (photoitem != null) {
	  				// In template mode a photo can be placed several times, so its count drops by
	  				// one and it is unmarked only at zero; e.g. count 2 becomes 1 and the photo
	  				// stays marked.
	  				if (activity.isTemplateMode) {
	  					photoitem.count = photoitem.count-1;
	  					if(photoitem.count == 0){
	  						photoitem.selected = false;
	  					}
	  				
	  					// The size check skips a groupPosition past the end of pageSelections;
	  					// itemPosition is not checked against the inner list.
	  					if(item.groupPosition<activity.pageSelections.size())
	  					((ArrayList) activity.pageSelections.get(item.groupPosition)).set(item.itemPosition, Boolean.valueOf(false));
	  				} else {
	  					photoitem.selected = false;
	  				}
	  				// Shows the name of the removed photo's group, guarded the same way against an
	  				// index past the end of galleryItems.
	  				if(photoitem.groupIndex<activity.galleryItems.size())
	  				activity.setGroupName(((GalleryItem)activity.galleryItems.get(photoitem.groupIndex)).name);
	  			}
	  		}else{
	  			// For a group photo only template mode changes anything: its count drops by one
	  			// with no floor at zero, and its page slot is cleared.
	  			PhotoGroup group=(PhotoGroup) SelectionStore.groups.elementAt(item.sourceType);
	  			PhotoItem2 sns=(PhotoItem2) group.items.get(item.photoId.intValue());
	  			if(activity.isTemplateMode){
	  				sns.count--;
	  				if(item.groupPosition<activity.pageSelections.size())
	  				((ArrayList) activity.pageSelections.get(item.groupPosition)).set(item.itemPosition, Boolean.valueOf(false));
	  			}
	  		}
	  		
	  		activity.refreshGrid();
	  		// The selected bar is refreshed only when multi-select is off; the grid is redrawn
	  		// either way.
	  		if (!activity.allowMulti) {
	  		  activity.refreshSelectedBar();
	  		}
	  	
	  		return;
	  	
	  	case 1:
	  		// A negative album index means all photos. The panels are switched before the group
	  		// lookup, so an unknown album returns with them already switched but nothing loaded.
	  		final int albumIndex = (Integer)view.getTag();
	  		activity.currentAlbum = albumIndex;
	  		activity.albumPanel.setVisibility(View.GONE);
	  		((ImageView)this.activity.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
	  		activity.loginPanel.setVisibility(View.VISIBLE);
	  		activity.findViewById(R.id.gallery_photo_list_layout).setVisibility(View.VISIBLE);
	  		activity.selectionPanel.setVisibility(View.GONE);
	  		if (activity.currentAlbum >= 0) {
	  			activity.lastPhoto = PhotoRepository.getGroup(activity.currentAlbum);
	  			if (activity.lastPhoto == null) {
	  				return;
	  			}
	  			activity.titleText.setText(activity.lastPhoto.name);
	  		} else {
	  			activity.titleText.setText("모든 사진");
	  		}
	  		// pendingItems is rebuilt as indexes into PhotoRepository.photos: all of them when no
	  		// album is chosen, or only those whose groupId matches; e.g. album 2 over groupIds 1,
	  		// 2, 2 gives [1, 2].
	  		activity.pendingItems.clear();
	  		int count = PhotoRepository.photos.size();
	  		for (int i = 0; i < count; i++) {
	  			final PhotoItem photo = (PhotoItem)PhotoRepository.photos.elementAt(i);
	  			if (activity.currentAlbum < 0) {
	  				activity.pendingItems.add(Integer.valueOf(i));
	  			} else if (photo.groupId == activity.currentAlbum) {
	  				activity.pendingItems.add(Integer.valueOf(i));
	  			}
	  		}
	  		// Select mode is left, the source reset to device photos and the grid scrolled to the
	  		// top before the load starts, so the new list shows from its first item.
	  		activity.inSelectMode = false;
	  		activity.currentSource = 0;
	  		activity.photoGrid.scrollToPosition(0);
	  		activity.startLoadTask(activity.cacheSize);
	  		return;
	
	  	// Every mode other than 0 and 1 repeats the mode 1 steps exactly.
	  	default:
	  		final int albumIndex2 = (Integer)view.getTag();
	  		activity.currentAlbum = albumIndex2;
	  		activity.albumPanel.setVisibility(View.GONE);
	  		((ImageView)activity.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
	  		activity.loginPanel.setVisibility(View.VISIBLE);
	  		activity.findViewById(R.id.gallery_photo_list_layout).setVisibility(View.VISIBLE);
	  		activity.selectionPanel.setVisibility(View.GONE);
	  		if (activity.currentAlbum >= 0) {
	  			activity.lastPhoto = PhotoRepository.getGroup(activity.currentAlbum);
	  			if (activity.lastPhoto == null) {
	  				return;
	  			}
	  			activity.titleText.setText(activity.lastPhoto.name);
	  		} else {
	  			activity.titleText.setText("모든 사진");
	  		}
	  		activity.pendingItems.clear();
	  		int count2 = PhotoRepository.photos.size();
	  		for (int i = 0; i < count2; i++) {
	  			final PhotoItem photo2 = (PhotoItem)PhotoRepository.photos.elementAt(i);
	  			if (activity.currentAlbum < 0) {
	  				activity.pendingItems.add(Integer.valueOf(i));
	  			} else if (photo2.groupId == activity.currentAlbum) {
	  				activity.pendingItems.add(Integer.valueOf(i));
	  			}
	  		}
	  		activity.inSelectMode = false;
	  		activity.currentSource = 0;
	  		activity.photoGrid.scrollToPosition(0);
	  		activity.startLoadTask(activity.cacheSize);
  
	  }
  }

  public final int mode;
  public final GalleryActivity activity;
}
