package fenralix.app.sticker.smattok;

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
import fenralix.app.photoprint.id.PrintProductTask;
import fenralix.app.sticker.StickerBook;
import fenralix.app.sticker.StickerSelectImageActivity;

/** Smarttok (home bridge smarttok_make): the design chosen in the list opens the sticker photo picker for a smarttok (product 12). */
@RunWith(RobolectricTestRunner.class)
public class SmarttokDesignSelectActivityTest {

    @Test
    public void chosenDesignOpensThePickerForTheSmarttok() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the design list would come from the server
        SmarttokDesignSelectActivity activity = Robolectric.buildActivity(SmarttokDesignSelectActivity.class,
                new Intent(app, SmarttokDesignSelectActivity.class).putExtra("Product", 12)).setup().get();
        DesignInfo design = new DesignInfo();
        design.name = "고양이";
        design.templateCode = "cat";
        design.pageCount = 1;
        activity.designs = new ArrayList();
        activity.designs.add(design);
        new SmarttokListRunnable(new PrintProductTask(activity, 15)).run(); // what the task posts once the list is read
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerSelectImageActivity.class.getName(), next.getComponent().getClassName());
        StickerBook book = (StickerBook) next.getSerializableExtra("Sticker");
        assertEquals(12, book.productType);
        assertEquals(1, book.photoCount);
        assertEquals(1, StickerSelectImageActivity.stickerPages.size());
    }
}
