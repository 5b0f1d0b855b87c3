package fenralix.app.sticker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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

/** Sticker (home bridge sticker_make_5x5): the design chosen in the list opens the photo picker with the sticker and its pages. */
@RunWith(RobolectricTestRunner.class)
public class StickerDesignSelectActivityTest {

    @Test
    public void chosenDesignOpensThePickerWithItsPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the design list would come from the server
        StickerDesignSelectActivity activity = Robolectric.buildActivity(StickerDesignSelectActivity.class,
                new Intent(app, StickerDesignSelectActivity.class).putExtra("Product", 1)).setup().get();
        DesignInfo design = new DesignInfo();
        design.name = "하트";
        design.templateCode = "heart";
        design.pageCount = 2;
        activity.designs = new ArrayList();
        activity.designs.add(design);
        new ShowDialogRunnable(new PhotoProcessTask(activity, 5)).run(); // what the task posts once the list is read
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerSelectImageActivity.class.getName(), next.getComponent().getClassName());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(); // an intent carries the book serialised
        new ObjectOutputStream(bytes).writeObject(next.getSerializableExtra("Sticker"));
        StickerBook book = (StickerBook) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(1, book.productType);
        assertEquals(2, book.photoCount);
        assertEquals(1, book.pages.size());
        assertEquals(1, StickerSelectImageActivity.stickerPages.size());
    }
}
