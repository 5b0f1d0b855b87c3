/*
 * Photo reorder screen: copies the book's photos from the "IXRITRA" extra into photos and shows
 * them as thumbnails in a 4-column draggable grid. Each drag is mirrored in photos. OK opens a
 * confirm dialog whose dismissal is handled by DismissDispatcher mode 25 through a
 * PhotoManageHolder, and close finishes without it. The book's own photo list is not touched here.
 */
package fenralix.app.ixritra;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.morako.ui.dragablegrid.DraggableGridView;

import app.content.ImageUtils;
import app.model.IxriTra;
import app.model.PhotoItem3;
import app.upload.MessageDialog2;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.newphotobook.DismissDispatcher;

/**
 * 포토북 사진 이동: 책("IXRITRA")의 사진들을 칸 순서대로 보이고, 길게 눌러 끌어 놓으면 그 자리로 옮긴다. 확인하면
 * DismissDispatcher 25 가 바뀐 순서의 책을 REORDER_IXRITRA 로 편집기에 돌려준다.
 */
public class IxriTraPhotoManageActivity extends FenralixBaseActivity
        implements DraggableGridView.OnRearrangeListener, View.OnClickListener {

    /** 넘겨받은 책과 순서를 바꿀 사진들(처음엔 책의 사진 순서 그대로) */
    public IxriTra ixriTra;
    /**
     * Kept in the same order as the grid's views; onRearrange updates it on every drop.
     */
    public java.util.Vector<PhotoItem3> photos = new java.util.Vector<PhotoItem3>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixritra_photo_manage);
        ixriTra = (IxriTra) getIntent().getSerializableExtra("IXRITRA");
        // Copies the references into a separate list, so reordering does not change ixriTra.photos
        // until something downstream applies it.
        photos.addAll(ixriTra.photos);
        DraggableGridView grid = (DraggableGridView) findViewById(R.id.photo_manage_grid);
        grid.columns = 4;
        for (PhotoItem3 photo : photos) {
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Thumbnails are loaded at sample size 200 with each photo's orientation, all on the
            // main thread while the screen is created.
            view.setImageBitmap(ImageUtils.loadSampledBitmap(200, photo.orientation, photo.path));
            grid.addView(view);
        }
        grid.setOnRearrangeListener(this);
        findViewById(R.id.photo_manage_close).setOnClickListener(this);
        findViewById(R.id.photo_manage_ok).setOnClickListener(this);
    }

    @Override
    public void onRearrange(int oldIndex, int newIndex) {
        // Remove, then insert: [A,B,C,D] with old 0 and new 2 becomes [B,C,A,D].
        photos.add(newIndex, photos.remove(oldIndex));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photo_manage_ok) {
            MessageDialog2 dialog = new MessageDialog2(this, "바꾼 순서로 사진을 넣으시겠습니까?");
            // The holder gives the dispatcher access to this screen, so mode 25 can read photos
            // when the dialog closes.
            dialog.setOnDismissListener(new DismissDispatcher(new PhotoManageHolder(this), 25));
            dialog.show();
        } else {
            finish();
        }
    }
}
