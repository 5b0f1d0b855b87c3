/*
 * Follows a mask order from the home bridge click through the photo picker and the mask editor to
 * the cart and the upload. The picker reads how many photos the served layout needs, and a header
 * tap fills that many. The editor gets the MaskInfo through the intent's "maskinfo" extra. After
 * save, the row id is read back with CartStore.loadMask. The test checks the stored product code,
 * layout, price and photos, the picture file at BookUtils.getMaskImage, and the files the upload
 * sends.
 */
package fenralix.app.mask;

import static fenralix.app.GoodsSteps.click;
import static fenralix.app.GoodsSteps.next;
import static fenralix.app.GoodsSteps.start;
import static fenralix.app.GoodsSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cart.adapter.CartItemViewHolder;
import app.content.BookUtils;
import app.ixritra.db.CartStore;
import fenralix.app.CartActivity;
import fenralix.app.GoodsSteps;
import fenralix.app.R;
import fenralix.app.UploadJobTest;
import fenralix.app.general.GridTaps;
import mask.MaskInfo;
import model.SelectionStore;

/**
 * Mask (home bridge makemask_...): the served config and layout are fetched (their versions are newer than none), the
 * picker asks for the layout's two photos, a day's header and photo taps pick them, edit opens the mask editor (its photos
 * and buttons on the phone's screen), save puts the mask in the cart with the served product's layout and price and its
 * picture, which the order sheet and the cart row show and the upload sends as its preview and delegate.
 */
@RunWith(RobolectricTestRunner.class)
public class MaskSelectImageActivityTest {

    @Test
    public void maskGoesFromTheBridgeToTheCart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GoodsSteps.gallery(GoodsSteps.RealPhotos.class);
        // The bridge code names the product; the same code is expected back as the saved mask's
        // productCode.
        Intent picker = click("makemask_fenralix^L^MT");
        assertEquals(MaskSelectImageActivity.class.getName(), picker.getComponent().getClassName());
        MaskSelectImageActivity activity = start(picker);
        // The adapter is filled asynchronously, so the wait lasts until it holds three items.
        waitFor(() -> activity.photoAdapter != null && activity.photoAdapter.getItemCount() == 3);
        // requiredCount comes from the served layout's frames, and the header tap below fills that
        // many.
        assertEquals(2, activity.requiredCount); // the served layout's two frames

        GridTaps.pickByTaps(activity.recyclerView, 2); // the date header and the photos tapped (RecyclerTouchListener mode 4)
        GridTaps.assertPickerFits(activity, activity.recyclerView, activity.findViewById(R.id.btn_edit)); // two rows over the mask's preview, 편집
        GridTaps.assertOnDarkBar(activity.findViewById(R.id.tv_selected)); // "2장 / <white>2</white>장"
        activity.findViewById(R.id.btn_edit).performClick();
        Intent next = next(activity);
        assertEquals(MaskEditActivity.class.getName(), next.getComponent().getClassName());
        // The MaskInfo going to the editor must already hold a second photo, so both frames were
        // filled before editing.
        MaskInfo info = (MaskInfo) next.getSerializableExtra("maskinfo");
        assertNotNull(info.photos.get(1));

        MaskEditActivity edit = start(next);
        // maskContainer is set once the editor has built the mask, so the views are laid out only
        // after that.
        waitFor(() -> edit.maskContainer != null);
        GridTaps.layOut(edit); // the mask's two photos on the phone's screen, with the buttons the editor listens to
        // offScreen gives back the first of these views that lies outside the screen, so null
        // means every photo and button is on screen.
        assertNull(GridTaps.offScreen(edit.maskContainer.getChildAt(0), edit.maskContainer.getChildAt(1), edit.findViewById(R.id.edit_icon),
                edit.findViewById(R.id.back_button), edit.findViewById(R.id.home_button), edit.findViewById(R.id.edit_layout_button),
                edit.findViewById(R.id.edit_photo_button), edit.findViewById(R.id.preview_button), edit.findViewById(R.id.tools_layout),
                edit.findViewById(R.id.save_button), edit.findViewById(R.id.product_price)));
        edit.findViewById(R.id.save_button).performClick();
        // Saving runs asynchronously. A non-zero cartItemId marks the row as written, and only
        // then is the cart intent read.
        waitFor(() -> edit.cartItemId != 0);
        Intent cart = next(edit);
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        // Opens the cart from the intent and takes its first row's thumbnail, which loads
        // asynchronously and so is waited on.
        ImageView picture = ((CartItemViewHolder) UploadJobTest.showCart(cart).cartList.findViewHolderForAdapterPosition(0)).getThumbnail();
        waitFor(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable()); // the row shows the picture its order sheet row reads
        MaskInfo saved = new CartStore(app).loadMask(edit.cartItemId);
        assertEquals("makemask_fenralix^L^MT", saved.productCode);
        assertEquals("mask_l.xml", saved.layout);
        // The served product's price and its layout file are stored with the mask.
        assertEquals(3000, saved.price);
        assertEquals(2, saved.photos.size());
        assertTrue(new File(BookUtils.getMaskImage(edit.cartItemId)).exists()); // the made mask's picture, where the order sheet reads it
        // The upload is expected to send the mask picture, named by its cart id, as the preview,
        // along with delegate_img.jpg.
        assertTrue(GoodsSteps.upload(cart).files.containsAll(List.of(edit.cartItemId + ".png", "delegate_img.jpg"))); // the upload's preview and delegate
    }
}
