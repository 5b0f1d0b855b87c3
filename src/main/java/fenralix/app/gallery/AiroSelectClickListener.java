package fenralix.app.gallery;

import android.view.View;

import java.util.ArrayList;

import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * 사진 크게 보기 (에어로 포토북) 의 "사진선택"/"선택취소" 단추. 단추의 태그가 사진 자리다. 고르지 않은 사진이면 고른 사진 목록에
 * 더하고 (한 장만 고르는 화면이면 그 한 장으로 바꾸고), 이미 고른 사진이면 뺀 뒤 화면을 다시 그린다.
 */
public final class AiroSelectClickListener implements View.OnClickListener {

    public final Object adapter;

    public AiroSelectClickListener(Object adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ImageZoomViewerAiroActivity activity = (ImageZoomViewerAiroActivity) view.getContext();
        int position = ((Integer) view.getTag()).intValue();
        Long photoId = photoIdAt(activity.fromSns, activity.imageList, position);
        int selected = indexOfSelected(photoId, activity.fromSns);
        if (selected >= 0) {
            SelectionStore.selected.remove(selected);
        } else {
            if (activity.imageCount == 1) {
                SelectionStore.selected.clear();
            }
            addSelected(photoId, activity.fromSns);
        }
        activity.adapter.notifyDataSetChanged();
    }

    /** tag 자리 (화면에 넘겨받은 사진 목록의 자리) 의 사진 id. 핸드폰 사진이면 PhotoItem.photoId, 아니면 그 출처 목록의 PhotoItem2.photoId. */
    static Long photoIdAt(int fromSns, ArrayList<Integer> imageList, int position) {
        int index = imageList.get(position).intValue();
        if (fromSns == 0) {
            return Long.valueOf(((PhotoItem) PhotoRepository.photos.elementAt(index)).photoId);
        }
        return ((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(fromSns)).items.elementAt(index)).photoId;
    }

    /** 고른 사진 목록에서 같은 사진 (photoId, 출처) 의 자리, 없으면 -1. */
    static int indexOfSelected(Long photoId, int fromSns) {
        for (int i = 0; i < SelectionStore.selected.size(); i++) {
            SelectedItem item = SelectionStore.selected.get(i);
            if (item.photoId != null && item.photoId.equals(photoId) && item.sourceType == fromSns) {
                return i;
            }
        }
        return -1;
    }

    /** 그 사진을 고른 사진 목록 끝에 더한다. */
    static void addSelected(Long photoId, int fromSns) {
        SelectedItem item = new SelectedItem();
        item.sourceType = fromSns;
        item.source = fromSns;
        item.photoId = photoId;
        item.id = item.index = photoId;
        SelectionStore.selected.add(item);
    }
}
