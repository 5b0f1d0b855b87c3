package fenralix.app.bigprint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ixritra.db.CartStore;
import app.model.PrintItem;
import app.ui.BigPrintData;
import fenralix.app.CartActivity;
import fenralix.app.photoprint.id.PhotoFile;

/** Big print (big_print_a3_make): the make screen puts the print with the photos the picker handed it in the cart and opens the cart. */
@RunWith(RobolectricTestRunner.class)
public class BigPrintMakeProductActivityTest {

    @Test
    public void printGoesInTheCartWithItsPhotos() {
        Context context = RuntimeEnvironment.getApplication();
        BigPrintData print = new BigPrintData(); // as BigPrintSelectImageActivity.submitSelection hands it on
        print.photoCount = 1;
        PhotoFile photo = new PhotoFile();
        photo.path = "/sdcard/DCIM/Camera/a.jpg";
        print.photoFiles.add(photo);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(context, BigPrintMakeProductActivity.class).putExtra("BigPrint", print)
                .putExtra("Url_List", new ArrayList<String>()).putExtra("File_Path", new ArrayList<String>());
        BigPrintMakeProductActivity activity = Robolectric.buildActivity(BigPrintMakeProductActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CartStore store = new CartStore(context);
        PrintItem row = store.loadCartItems(null).get(0);
        assertEquals(23, row.productType);
        assertEquals("/sdcard/DCIM/Camera/a.jpg", ((PhotoFile) store.loadBigPrintCart(row.itemId).photoFiles.get(0)).getPath());
        store.close();
    }
}
