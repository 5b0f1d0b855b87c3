package fenralix.app.sticker;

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

import app.content.PathConstants;
import fenralix.app.dicabook.BookLayout;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;

/** Sticker design list: a design whose layout is not on the device opens the design update with the sticker and its layout folder. */
@RunWith(RobolectricTestRunner.class)
public class StickerDesignSelectToUpdateTest {

    @Test
    public void designWithoutItsLayoutGoesToTheUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the design list would come from the server
        StickerDesignSelectActivity activity = Robolectric.buildActivity(StickerDesignSelectActivity.class,
                new Intent(app, StickerDesignSelectActivity.class).putExtra("Product", 1)).setup().get();
        DesignInfo design = new DesignInfo();
        design.name = "달";
        design.templateCode = "moon";
        BookLayout layout = new BookLayout(0);
        layout.xml = "https://files.photoprint.example/download/sticker_s1/layout/moon.xml";
        design.layouts.add(layout);
        activity.designs = new ArrayList();
        activity.designs.add(design);
        new ShowDialogRunnable(new PhotoProcessTask(activity, 5)).run();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerDesignUpdateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PathConstants.STICKER_DIR + "layout/", ((StickerBook) next.getSerializableExtra("Sticker")).folder);
    }
}
