/*
 * Handles clicks in the big-print image picker, in two modes chosen by type. Types 0 and 1 both
 * open a folder: they read a folder index from the view's tag, swap the category layout for the
 * photo list, set the title, refill the activity's photoIds from PhotoRepository and regroup. Any
 * other type removes one SelectedItem: it leaves the shared SelectionStore, its page/slot flag is
 * cleared, and for repository photos the photo's flag and its header check are reset. The
 * activity's lists are refreshed after that.
 */
package app.ui;

import app.model.PhotoItem2;
import app.model.PhotoGroup;
import app.model.SelectedItem;
import model.SelectionStore;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import fenralix.app.R;
import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.bigprint.BigPrintSelectImageActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

public final class ImageSelectListener implements View.OnClickListener {
	/**
	 * 0 and 1 run the same folder-opening steps, and any other value removes a selected item.
	 */
	public final int type;
	public final BigPrintSelectImageActivity activity;

	public ImageSelectListener(BigPrintSelectImageActivity paramBigPrintSelectImageActivity, int tag) {
		this.type = tag;
		this.activity = paramBigPrintSelectImageActivity;
	}

	@Override
	public final void onClick(View view) {

		int tag;
		BigPrintSelectImageActivity acticity = this.activity;
		switch (this.type) {
			case 0:
				// The tag must be an Integer. A negative value means no folder filter, so the loop
				// below then keeps every photo.
				acticity.selectedFolderIndex = ((Integer)view.getTag()).intValue();
				acticity.categoryLayout.setVisibility(View.GONE);
				((ImageView)acticity.findViewById(R.id.tabSelect)).setImageResource(R.drawable.ico_select_1);
				acticity.toolbarLayout.setVisibility(View.VISIBLE);
				acticity.findViewById(R.id.layoutList).setVisibility(View.VISIBLE);
				acticity.allPhotosLayout.setVisibility(View.GONE);
				tag = acticity.selectedFolderIndex;
				if (tag >= 0) {
					acticity.currentFolder = fenralix.app.photoprint.PhotoRepository.getAlbum(tag);
					// A null album ends the click early, after the layouts have already switched
					// but before photoIds is rebuilt, so the previous list and title stay.
					if (acticity.currentFolder == null)
						return;
					acticity.getClass();
					acticity.titleText.setText(acticity.currentFolder.name);
				} else {
					acticity.titleText.setText("모든 사진");
				}
				acticity.photoIds.clear();
				// photoIds holds positions in PhotoRepository.photos, not ids. For example, with
				// folder 2 chosen and only photos 0 and 3 in album 2, photoIds becomes [0, 3].
				int i = fenralix.app.photoprint.PhotoRepository.photos.size();
				for (int index = 0; index < i; index++) {
					PhotoItem photoItem = (PhotoItem) fenralix.app.photoprint.PhotoRepository.photos.elementAt(index);
					tag = acticity.selectedFolderIndex;
					if (tag < 0)
						acticity.photoIds.add(Integer.valueOf(index));
					else if (photoItem.albumIndex == tag)
						acticity.photoIds.add(Integer.valueOf(index));
				}
				// The list is rebuilt from photoIds, starting again at the top.
				acticity.photoRecyclerView.scrollToPosition(0);
				// Grouping runs only after photoIds is rebuilt, and the activity's current
				// sortIndex is passed on unchanged.
				acticity.groupPhotos(acticity.sortIndex);
				return;
			case 1:
				// These steps repeat case 0 exactly, so a change to one case must be copied to the
				// other.
				acticity.selectedFolderIndex = ((Integer)view.getTag()).intValue();
				acticity.categoryLayout.setVisibility(View.GONE);
				((ImageView)acticity.findViewById(R.id.tabSelect)).setImageResource(R.drawable.ico_select_1);
				acticity.toolbarLayout.setVisibility(View.VISIBLE);
				acticity.findViewById(R.id.layoutList).setVisibility(View.VISIBLE);
				acticity.allPhotosLayout.setVisibility(View.GONE);
				tag = acticity.selectedFolderIndex;
				if (tag >= 0) {
					acticity.currentFolder = fenralix.app.photoprint.PhotoRepository.getAlbum(tag);
					if (acticity.currentFolder == null)
						return;
					acticity.getClass();
					acticity.titleText.setText(acticity.currentFolder.name);
				} else {
					acticity.titleText.setText("모든 사진");
				}
				acticity.photoIds.clear();
				i = fenralix.app.photoprint.PhotoRepository.photos.size();
				for (int index = 0; index < i; index++) {
					PhotoItem photoItem = (PhotoItem) fenralix.app.photoprint.PhotoRepository.photos.elementAt(index);
					tag = acticity.selectedFolderIndex;
					if (tag < 0)
						acticity.photoIds.add(Integer.valueOf(index));
					else if (photoItem.albumIndex == tag)
						acticity.photoIds.add(Integer.valueOf(index));
				}
				acticity.photoRecyclerView.scrollToPosition(0);
				acticity.groupPhotos(acticity.sortIndex);
				return;
			default:
				// In this mode the tag is a SelectedItem rather than a folder index.
				SelectedItem select = (SelectedItem) view.getTag();
				//전역 선택 항목 제거
				SelectionStore.removeItem(SelectionStore.selectedItems, (SelectedItem) select);
				//현재 그룹에서 선택 해제 하도록 설정
				((ArrayList) acticity.selectStatus.get(select.page)).set(select.slot, false);

				// Source 0 means the item came from PhotoRepository, and any other value indexes a
				// group in SelectionStore.photoGroups.
				int groupIdxx = select.source;

				if (groupIdxx == 0) {
					// The result is used without a null check, so select.id must still name a
					// photo in the repository.
					PhotoItem photo = PhotoRepository.getPhoto(select.id);
					photo.selected = false;

					// The photo's row in the list names its date header, whose check is redone.
					Integer galleryIndex = photo.listPosition;
					GalleryItem gallery = (GalleryItem)acticity.folderItems.get(galleryIndex);
					acticity.refreshGroupCheck(gallery.headerIndex);


				} else {
					PhotoItem2 item2 = (PhotoItem2)((PhotoGroup)SelectionStore.photoGroups.elementAt(groupIdxx)).photos.get(select.id.intValue());
					item2.getClass();

				}
				SelectedPhotoAdapter selectionAdapter = acticity.selectedPhotoAdapter;
				// Both refreshes come after every flag above has been cleared, so they read the
				// final selection state.
				acticity.refreshAdapter();
				acticity.updateSelectedList();
				return;
		}


	}
}
