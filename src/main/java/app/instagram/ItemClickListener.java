/*
 * One click listener serves several screens. The constructor fixes an owner and a kind, and
 * onClick switches on the kind, casts the owner to the screen or dialog that kind expects, and
 * reads the clicked view's tag as its argument. Album clicks rebuild the activity's photo id list
 * from the shared PhotoRepository, then reset its title and panels before regrouping. Removal
 * clicks change the shared SelectionStore and the activity's slot flags together, then redraw. If
 * the owner is not of the type its kind expects, the cast throws a ClassCastException on the first
 * click.
 */
package app.instagram;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import app.model.SelectedItem;
import app.upload.PopupDialog;
import app.upload.SizeSelectDialog;
import fenralix.app.diagonal.DiagonalSelectImageActivity;
import fenralix.app.mask.MaskEditActivity;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * 여러 화면이 함께 쓰는 누름 처리. kind 가 동작을 고르며, owner 는 그 kind 가 바라는 형이어야 한다.
 * 0, 1: 사선 사진 선택 화면의 사진첩 줄(또는 그 표지, 태그가 사진첩 번호, -1 은 모든 사진)을 누르면 그
 * 사진첩의 사진을 연다. 2: 고른 사진 줄의 빼기 단추(태그가 고른 사진)를 누르면 선택에서 뺀다.
 * 8, 15: PopupDialog 를 닫는다(푸시 동의 결과의 확인, 로고 팝업의 닫기 - 15 는 본 것으로 적는다). 17: 크기 선택 창을 닫는다.
 * 22: 마스크 편집 화면에서 누른 틀(태그가 틀 번호)을 고르거나 풀어 준다.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public ItemClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (kind) {
            case 0, 1 -> {
                DiagonalSelectImageActivity a = (DiagonalSelectImageActivity) owner;
                // The tag must be an Integer. Any negative value, such as -1, selects all photos;
                // otherwise the value is both the groupId matched below and the index into
                // PhotoRepository.folders.
                int album = (Integer) v.getTag();
                a.selectedFolderIndex = album;
                a.sourceType = 0;
                // The list is cleared first so ids from the album shown before do not remain. For
                // example, photos with groupIds 0, 2, 0 and album 0 leave photoIds = [0, 2], which
                // are indices into PhotoRepository.photos.
                a.photoIds.clear();
                for (int i = 0; i < PhotoRepository.photos.size(); i++) {
                    if (album < 0 || PhotoRepository.photos.elementAt(i).groupId == album) {
                        a.photoIds.add(i);
                    }
                }
                if (album < 0) {
                    a.selectedFolder = null;
                    a.titleText.setText("모든 사진");
                } else {
                    a.selectedFolder = (PhotoFolder) PhotoRepository.folders.elementAt(album);
                    a.titleText.setText(a.selectedFolder.name);
                }
                a.categoryLayout.setVisibility(View.GONE); // the folder list closes on the picked folder's photos
                a.allPhotosLayout.setVisibility(View.GONE);
                a.toolbarLayout.setVisibility(View.VISIBLE);
                // Regrouping is called only after photoIds, selectedFolder and the panels are
                // updated, so anything built from them uses the new album.
                a.buildPhotoGroups(0);
            }
            case 2 -> {
                DiagonalSelectImageActivity a = (DiagonalSelectImageActivity) owner;
                // The tag carries the page and slot the photo occupies, and those two indices
                // locate its flag in selectStatus below.
                SelectedItem selectedItem = (SelectedItem) v.getTag();
                // The entry and its slot in selectStatus are freed together, so the slot can be
                // filled again.
                SelectionStore.remove(SelectionStore.selectedItems, selectedItem);
                ((ArrayList) a.selectStatus.get(selectedItem.pageIndex)).set(selectedItem.slotIndex, Boolean.FALSE);
                // After the model changes, the adapter is refreshed, then either the preview or
                // the selected-photo strip depending on gridMode, the same way the fill tasks
                // redraw.
                a.refreshAdapter();
                if (a.gridMode) {
                    a.updatePreview();
                } else {
                    a.refreshSelectedView();
                }
            }
            case 8 -> ((PopupDialog) owner).dismiss();
            case 15 -> {
                // 로고 팝업(접근 권한 안내)을 닫으면 본 것으로 적어, 다음 시작부터 띄우지 않는다 (LogoActivity 가 읽는 값)
                PopupDialog popup = (PopupDialog) owner;
                // commit() writes synchronously, so the flag is stored before the popup closes.
                popup.getContext().getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit().putBoolean("permission_alarm", true).commit();
                popup.dismiss();
            }
            case 17 -> ((SizeSelectDialog) owner).dismiss();
            // The tag must be the frame number as an Integer. Selecting or releasing that frame is
            // left to MaskEditActivity.highlightSelection.
            case 22 -> MaskEditActivity.highlightSelection((MaskEditActivity) owner, (Integer) v.getTag());
            // Any kind not listed also closes its owner as a PopupDialog, so the owner must be
            // one.
            default -> ((PopupDialog) owner).dismiss();
        }
    }
}
