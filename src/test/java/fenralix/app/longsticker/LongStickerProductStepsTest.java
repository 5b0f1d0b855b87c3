/*
 * Checks that the long-sticker design update screen, if its download never makes progress, ends up
 * asking whether to retry. The test blocks all AsyncTask work, starts the screen for product 5,
 * and lets a minute of main-looper time pass. It then reads the message of the latest
 * ConfirmDialog.
 */
package fenralix.app.longsticker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ixritra.db.CartStore;
import app.model.PrintItem;
import app.upload.ConfirmDialog;
import fenralix.app.CartActivity;
import fenralix.app.dicabook.BookImage;

/** Long sticker: the design update offline asks to retry. */
@RunWith(RobolectricTestRunner.class)
public class LongStickerProductStepsTest {

    @Test
    public void stalledDesignDownloadAsksToRetry() {
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // offline: the download never moves on
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LongStickerDesignUpdateActivity.class,
                new Intent(context, LongStickerDesignUpdateActivity.class).putExtra("Product", 5)).setup();
        // 61 seconds of looper time pass, so any prompt the screen posts with a delay of up to
        // that long has run before it is read.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);

        assertEquals("네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", ((ConfirmDialog) ShadowDialog.getLatestDialog()).message);
    }
}
