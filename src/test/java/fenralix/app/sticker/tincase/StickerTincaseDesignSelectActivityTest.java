package fenralix.app.sticker.tincase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import fenralix.app.dicabook.DesignInfo;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;
import fenralix.app.sticker.ShowDialogRunnable;
import fenralix.app.sticker.StickerBook;
import fenralix.app.sticker.StickerSelectImageActivity;

/** Tin case (home bridge tincase_make_middle): the design chosen in the list opens the sticker photo picker for the tin case product. */
@RunWith(RobolectricTestRunner.class)
public class StickerTincaseDesignSelectActivityTest {

    @Test
    public void chosenDesignOpensThePickerForTheTinCase() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the design list would come from the server
        StickerTincaseDesignSelectActivity activity = Robolectric.buildActivity(StickerTincaseDesignSelectActivity.class,
                new Intent(app, StickerTincaseDesignSelectActivity.class).putExtra("Product", 10)
                        .putExtra("selcategorycode", "middle")).setup().get();
        DesignInfo design = new DesignInfo();
        design.name = "별";
        design.templateCode = "star";
        activity.designs = new ArrayList();
        activity.designs.add(design);
        new ShowDialogRunnable(new PhotoProcessTask(activity, 5)).run(); // what the task posts once the list is read
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerSelectImageActivity.class.getName(), next.getComponent().getClassName());
        StickerBook book = (StickerBook) next.getSerializableExtra("Sticker");
        assertEquals(10, book.productType);
        assertEquals("star", book.templateCodes.get(0));
    }
}
