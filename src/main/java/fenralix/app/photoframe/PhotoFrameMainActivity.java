/*
 * Lists device photos by name for a single pick and passes the pick on through the shared
 * selection store. onCreate loads the repository only when it is empty. It then shows a choice
 * dialog whose index maps straight back into PhotoRepository.photos. choosePhoto replaces the
 * selection, then either returns a result or opens frame selection, finishing the screen in both
 * cases.
 */
package fenralix.app.photoframe;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import app.model.SelectedItem;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import java.util.ArrayList;
import model.SelectionStore;

/**
 * PhotoFrameMainActivity - 포토액자(단독, 매트) 첫 화면 (평이한 형태): 액자에 넣을 사진 한 장을 기기 사진 목록에서 고른다.
 * 고른 사진은 SelectionStore.selectedItems 의 첫 자리다. 액자 고르기 화면이 사진을 바꾸려고 연 것("ChangePhoto")이면
 * 결과(flid 0)로 돌아가고, 아니면 액자 종류("FRAME_TYPE")와 함께 액자 고르기 화면(PhotoFrameSelectActivity)을 연다.
 */
public class PhotoFrameMainActivity extends FenralixBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        if (PhotoRepository.photos.isEmpty()) {
            PhotoRepository.loadPhotos(this);
        }
        ArrayList<String> names = new ArrayList<>();
        for (PhotoItem photo : PhotoRepository.photos) {
            // An empty or missing name falls back to the path; one label is added per photo, so
            // dialog indices match repository indices.
            names.add(photo.name == null || photo.name.isEmpty() ? photo.path : photo.name);
        }
        ((TextView) findViewById(R.id.plain_info)).setText("액자에 넣을 사진을 골라 주세요.");
        showChoices("사진 고르기", names, (dialog, which) -> choosePhoto(PhotoRepository.photos.get(which)));
    }

    /** 고른 사진을 선택에 두고 액자 고르기로 가거나 (사진 바꾸기면) 돌아간다 */
    public final void choosePhoto(PhotoItem photo) {
        SelectedItem chosen = new SelectedItem();
        chosen.source = 0;
        // Both id and index take the photo id.
        chosen.id = chosen.index = photo.id;
        // Clearing first leaves exactly one selected photo.
        SelectionStore.selectedItems.clear();
        SelectionStore.selectedItems.add(chosen);
        // The result must be set before finish so the caller receives flid 0.
        if (getIntent().getBooleanExtra("ChangePhoto", false)) {
            setResult(RESULT_OK, new Intent().putExtra("flid", 0));
        } else {
            Intent intent = new Intent(this, PhotoFrameSelectActivity.class);
            // The frame type is forwarded only when the caller supplied one.
            if (getIntent().hasExtra("FRAME_TYPE")) {
                intent.putExtra("FRAME_TYPE", getIntent().getStringExtra("FRAME_TYPE"));
            }
            startActivity(intent);
        }
        finish();
    }
}
