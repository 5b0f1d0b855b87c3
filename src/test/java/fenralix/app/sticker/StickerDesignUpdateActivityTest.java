/*
 * Tests the screen that makes sure a chosen sticker design's layout files are on the device before
 * the image picker opens. The StickerBook from book() goes in as the "Sticker" extra. Its one
 * design's layout URL ends in the given file name, and its folder sits under STICKER_DIR. When
 * that file is already in the folder, the picker starts with pages parsed from it. When the
 * download stalls, a watchdog on the main looper shows a retry prompt.
 */
package fenralix.app.sticker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.content.PathConstants;
import app.upload.ConfirmDialog;
import fenralix.app.dicabook.BookLayout;
import fenralix.app.dicabook.DesignInfo;

/** Sticker design update (a design chosen whose layouts are not on the device): layouts into the folder, then the picker; offline the retry prompt. */
@RunWith(RobolectricTestRunner.class)
public class StickerDesignUpdateActivityTest {

    /**
     * Only the layout file name varies; the template code "heart", the URL prefix and the folder
     * are fixed.
     */
    private static StickerBook book(String layoutName) {
        DesignInfo design = new DesignInfo();
        design.templateCode = "heart";
        BookLayout layout = new BookLayout(0);
        layout.xml = "https://files.photoprint.example/download/sticker_s1/layout/" + layoutName;
        design.layouts.add(layout);
        StickerBook book = new StickerBook(); // as StickerDesignSelectActivity.selectDesign hands it on
        book.productType = 1;
        book.designs.add(design);
        book.templateCodes.add("heart");
        book.folder = PathConstants.STICKER_DIR + "layout/";
        return book;
    }

    @Test
    public void layoutsOnTheDeviceOpenThePickerWithTheirFrames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A heart.xml with one imageFrame is written where book() points its folder; that single
        // frame is what the last assertion counts.
        new File(PathConstants.STICKER_DIR + "layout/").mkdirs();
        try (FileWriter out = new FileWriter(PathConstants.STICKER_DIR + "layout/heart.xml")) {
            out.write("<page width=\"50\" height=\"50\"><imageFrame x=\"0\" y=\"0\" width=\"50\" height=\"50\"/></page>");
        }
        // Tasks run inline, so any layout check finishes during setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StickerDesignUpdateActivity activity = Robolectric.buildActivity(StickerDesignUpdateActivity.class,
                new Intent(context, StickerDesignUpdateActivity.class).putExtra("Sticker", book("heart.xml"))).setup().get();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerSelectImageActivity.class.getName(), next.getComponent().getClassName());
        // stickerPages is static on the picker class and filled before it starts; its first page
        // holds the file's one frame.
        assertEquals(1, ((StickerPage2) StickerSelectImageActivity.stickerPages.get(0)).imageFrames.size());
    }

    @Test
    public void stalledLayoutDownloadAsksToRetry() {
        Context context = RuntimeEnvironment.getApplication();
        // Every task is dropped, so star.xml, absent from the folder, never downloads.
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // offline: the download never moves on
        Robolectric.buildActivity(StickerDesignUpdateActivity.class,
                new Intent(context, StickerDesignUpdateActivity.class).putExtra("Sticker", book("star.xml"))).setup();
        // Advancing main-looper time lets the watchdog's delayed checks run, since no background
        // task does.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS); // two watchdog checks with no progress

        // The prompt is a ConfirmDialog, and its message is compared in full.
        assertEquals("네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", ((ConfirmDialog) ShadowDialog.getLatestDialog()).message);
    }
}
