/*
 * Runs the transparent photo card from the home code through the option screen, where the served
 * default count and the sparkle coating are chosen, into the editor, where each of two cards gets
 * a device photo through PortOnePhotoSelectActivity, and then to the cart. cardsMade drives this
 * flow and returns the editor. The tests then check either the cart row as the upload reads it or
 * the basket GoodsSteps.upload builds. Inline AsyncTask execution is switched on before photos are
 * placed, so each card file is written before the next step.
 */
package fenralix.app.transparentphotocard;

import static fenralix.app.GoodsSteps.click;
import static fenralix.app.GoodsSteps.next;
import static fenralix.app.GoodsSteps.start;
import static fenralix.app.GoodsSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.model.PrintItem;
import app.model.SelectedItem;
import fenralix.app.CartActivity;
import fenralix.app.GoodsSteps;
import fenralix.app.R;
import fenralix.app.dicabook.BookImage;
import fenralix.app.general.PortOnePhotoSelectActivity;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * Transparent photo card from the home page (transparency_card_make): the served config's count options and layouts, the
 * sparkle coating, a card a layout with the slots its served layout file (tc01.xml) holds, a photo placed in each card's
 * slot through the one-photo picker, and the cart row with the cards, their images and the coating.
 */
@RunWith(RobolectricTestRunner.class)
public class TransparentCardToCartTest {

    /** Two sparkle transparent cards, a photo of the day each, completed: the editor that opened the cart. */
    private static CardEditActivity cardsMade() {
        TransparentPhotoCardOptionActivity options = start(click("transparency_card_make"));
        // selectedOption is set asynchronously once the served config is read.
        waitFor(() -> options.selectedOption != null);
        assertEquals(2, options.selectedOption.productCount); // the served option marked as chosen
        options.optionImage.performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items)).performItemClick(null, 1, 1); // 스파클
        // Position 1 in the coating list gives selectedStyle 1, which is the paperType the saved
        // card data later shows.
        waitFor(() -> options.selectedStyle == 1);
        options.findViewById(R.id.plain_next).performClick();

        CardEditActivity editor = start(next(options));
        waitFor(() -> editor.thumbAdapter != null);
        // each card is drawn (CardSaveTask) before the page shows it again; a device reads a half-written picture as none
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // One round per card. The count of 2 comes from the served default option asserted above.
        for (int card = 0; card < 2; card++) {
            assertEquals(1, ((CardPage2) CardEditActivity.cards.get(card)).slots.size()); // read from the served layout
            editor.currentPage = card;
            // Opens the picker for slot 0, the only slot each card has.
            editor.pickPhoto(0); // what a tap on the card's slot does (TextStyleDialog 2)
            Intent pick = next(editor);
            PortOnePhotoSelectActivity picker = start(pick);
            // Two photos are expected, and each card takes a different one by its loop index.
            waitFor(() -> PhotoRepository.photos.size() == 2); // read by the picker from the phone
            fenralix.app.general.GridTaps.assertPickerFits(picker, picker.recyclerView);
            SelectedItem taken = new SelectedItem(); // the photo taken in the picker
            // The selection is the card-th photo's id, so card 0 and card 1 hold different photos.
            taken.index = PhotoRepository.photos.get(card).id;
            SelectionStore.selectedItems.add(taken);
            // Feeds the picker its own selection result so that it builds the result intent it
            // returns.
            picker.onActivityResult(picker.requestSelect, Activity.RESULT_OK, null);
            // Passes the picker's result intent back to the editor as the answer to the pick
            // request.
            shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            CardPage2 page = (CardPage2) CardEditActivity.cards.get(card);
            // Waits until the card's file has content, which proves the drawing finished before
            // the next card.
            waitFor(() -> new File(PathConstants.CARD_PATH + page.fileName).length() > 0); // drawn by CardSaveTask
        }
        editor.findViewById(R.id.photoedit_complete).performClick();
        // The confirm dialog is a ResultEvent2, and its ok button is what starts the cart.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.upload.ResultEvent2);
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        return editor;
    }

    @Test
    public void transparentCardGoesFromTheBridgeToTheCart() {
        GoodsSteps.gallery();
        CardEditActivity editor = cardsMade();
        assertEquals(CartActivity.class.getName(), next(editor).getComponent().getClassName());

        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        PrintItem row = store.loadCartItems(null).get(0);
        CardInfo saved = row.getTransparentCardData(store); // as the upload reads it
        store.close();
        assertEquals(25, row.productType);
        assertEquals(1, saved.paperType);
        assertEquals(2, saved.cards.size());
        assertEquals(2, saved.images.size());
        // The second image's path lies under the camera folder, so the device photo is what was
        // stored.
        assertTrue(((BookImage) saved.images.get(1)).path.startsWith("/sdcard/DCIM/Camera/"));
    }

    @Test
    public void transparentCardIsUploadedWithItsCardsAndCoating() throws Exception {
        GoodsSteps.gallery(GoodsSteps.RealPhotos.class);
        shopserver.Shop.Basket basket = GoodsSteps.upload(next(cardsMade()));
        // The whole product string is compared. It holds the two cards and one copy.
        assertEquals("ND,3x5,S,2,0,0,1", basket.productInfo); // two cards, one copy
        assertEquals("SP", basket.paperInfo); // sparkle
        // Each photo is uploaded under its own file name with .jpg appended.
        assertTrue(basket.files.containsAll(java.util.List.of("camera_1.jpg.jpg", "camera_2.jpg.jpg", "delegate_img.jpg"))); // each photo under its name
        assertEquals(java.util.Set.of("camera_1.jpg.jpg", "camera_2.jpg.jpg"), new java.util.HashSet<>(fenralix.app.UploadJobTest.designPhotos(basket))); // named by the design as put
    }
}
