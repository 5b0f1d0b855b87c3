package fenralix.app.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ixritra.db.CartStore;
import app.model.ProductDesign;
import app.model.SelectedItem;
import app.upload.ChoiceDialogEvent;
import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.download.DownloadState;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/** Photo frame (frame_photo_make): the chosen photo shows in the 4x6 frames with the price, and "cart" stores the framed photo; "go to cart" opens it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFrameSelectActivityTest {

    @Test
    public void cartStoresTheFramedPhotoAndGoesToTheCart() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit().putBoolean("HELP_FRMAE_GUIDE", false).commit();
        ProductDesign design = new ProductDesign(); // the frame list the app downloads at start
        design.id = 3;
        design.name = "원목";
        design.size = "4x6";
        design.salePrice = 25000;
        DownloadState.singleFrames.clear();
        DownloadState.singleFrames.add(design);
        PhotoItem photo = new PhotoItem(); // the photo the frame main screen's picker left selected
        photo.id = 7;
        photo.path = "/sdcard/DCIM/Camera/a.jpg";
        PhotoRepository.photos.clear();
        PhotoRepository.photos.add(photo);
        SelectedItem chosen = new SelectedItem();
        chosen.source = 0;
        chosen.index = 7L;
        SelectionStore.selectedItems.add(chosen);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(context, PhotoFrameSelectActivity.class).putExtra("FRAME_TYPE", "frame_photo_make");
        PhotoFrameSelectActivity activity = Robolectric.buildActivity(PhotoFrameSelectActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("→25,000원", ((TextView) activity.findViewById(R.id.txtPurchasePriceW)).getText().toString());

        activity.findViewById(R.id.btnCart).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChoiceDialogEvent);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items)).performItemClick(null, 0, 0); // "장바구니로 가기"
        ShadowLooper.idleMainLooper();
        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CartStore store = new CartStore(context);
        assertEquals("/sdcard/DCIM/Camera/a.jpg", store.loadPrintFrame(activity.m_fCarIdx).path);
        assertEquals(2, store.getCartItem("" + activity.m_fCarIdx).productType);
        store.close();
    }
}
