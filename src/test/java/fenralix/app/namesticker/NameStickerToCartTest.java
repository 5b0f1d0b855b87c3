/*
 * Walks the name sticker product from the home bridge code to the cart and to the upload.
 * stickerMade clicks the bridge code and checks the size it passes on. It then takes the second
 * entry of the layout list dialog, picks the second served background, adds two named sheets and
 * presses the cart button. One test reads the stored row back through CartStore, and the other
 * hands the next intent to GoodsSteps.upload. NameStickerEditActivity.stickerInfo is static and is
 * read directly.
 */
package fenralix.app.namesticker;

import static fenralix.app.GoodsSteps.click;
import static fenralix.app.GoodsSteps.next;
import static fenralix.app.GoodsSteps.start;
import static fenralix.app.GoodsSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.model.PrintItem;
import app.upload.StickerBackgroundDialog;
import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.general.GridTaps;

/**
 * Name sticker from the home page (namesticker_make_39x13): the served config's layouts of the size, the background chosen
 * in the background dialog among the size's served backgrounds, a sheet a name, and the cart row with each sheet's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class NameStickerToCartTest {

    /** A 39x13 name sticker with a picture and two names, put in the cart: the edit screen that opened the cart. */
    private static NameStickerEditActivity stickerMade() {
        Intent layouts = click("namesticker_make_39x13");
        assertEquals("39x13", layouts.getStringExtra("size"));
        NameStickerSizeLayoutActivity sizes = start(layouts);
        // The layout list dialog appears only after loading, so the test waits for an AlertDialog
        // before reading its entries.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, list.getListView().getAdapter().getCount());
        // Index 1 picks the second of the two listed layouts.
        shadowOf(list).clickOnItem(1); // 이름과 그림

        NameStickerEditActivity edit = start(next(sizes));
        edit.findViewById(R.id.name_sticker_background).performClick();
        StickerBackgroundDialog backgrounds = (StickerBackgroundDialog) ShadowDialog.getLatestDialog();
        // Only the backgrounds served for this size are offered, so a count of 2 shows the dialog
        // filtered by size.
        assertEquals(2, backgrounds.items.size()); // the 39x13 group
        GridTaps.cell(backgrounds.recyclerView, 1).performClick(); // a tap on the second background
        // The background reaches the static stickerInfo only when the dialog's dismissal is
        // handled, so the test waits for a non-empty path before asserting it.
        waitFor(() -> NameStickerEditActivity.stickerInfo.imagePath.length() > 0); // the dialog's dismissal is handled
        assertEquals("ns39_02.png", NameStickerEditActivity.stickerInfo.imagePath);
        // Each pass types a name and presses add, so two names make the two sheets counted after
        // saving.
        for (String name : new String[] {"김하늘", "이바다"}) {
            ((EditText) edit.findViewById(R.id.name_sticker_name)).setText(name);
            edit.findViewById(R.id.name_sticker_add).performClick();
        }
        edit.findViewById(R.id.goods_cart).performClick();
        return edit;
    }

    @Test
    public void nameStickerGoesFromTheBridgeToTheCart() {
        NameStickerEditActivity edit = stickerMade();
        assertEquals(CartActivity.class.getName(), next(edit).getComponent().getClassName());

        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        // The first row returned is taken as the one just stored, which holds only when the cart
        // starts with no other rows.
        PrintItem row = store.loadCartItems(null).get(0);
        NameSticker saved = row.getNameStickerData(store); // as the upload reads it
        // The store is closed after reading; the file check below needs only the file system.
        store.close();
        assertEquals(27, row.productType);
        assertEquals(1, saved.designType);
        assertEquals(2, saved.pages.size());
        NameStickerPage page = (NameStickerPage) saved.pages.get(1);
        assertEquals("이바다", page.name);
        // Each page's picture is written under nameStickerPath, and a non-zero length shows it was
        // actually rendered, not just named.
        assertTrue(new File(PathConstants.nameStickerPath + page.fileName).length() > 0);
    }

    @Test
    public void nameStickerIsUploaded() throws Exception {
        shopserver.Shop.Basket basket = fenralix.app.GoodsSteps.upload(next(stickerMade()));
        assertEquals("NV,39x13,S,1,0,0,1", basket.productInfo); // size, one copy
        assertEquals("nstic02,", basket.contentInfo); // names with a picture
        // One preview file per sheet, 00 and 01, matches the two names added in stickerMade.
        assertTrue(basket.files.containsAll(java.util.List.of("podlite.xml", "00_preview.jpg", "01_preview.jpg", "delegate_img.jpg")));
        org.junit.Assert.assertTrue(basket.price > 0); // priced by the server (served data/prices)
    }
}
