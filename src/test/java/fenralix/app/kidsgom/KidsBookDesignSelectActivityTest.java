package fenralix.app.kidsgom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;


import app.content.PathConstants;
import app.upload.MessageDialog3;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;

/** Kids book (home bridge kidsbook_make_*): without a Kids app key a notice shows; with it the design screen opens for the product and lists its designs. */
@RunWith(RobolectricTestRunner.class)
public class KidsBookDesignSelectActivityTest {


    @Test
    public void withoutTheKidsKeyOnlyTheNoticeShows() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.getSharedPreferences("fenralix_photo", 0).edit().putString("kidsgomkey", "").commit();
        home.getJsBridge().getClickData("kidsbook_make_hard_8x8");
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog3);
    }

    @Test
    public void withTheKeySoftBookOpensItsDesigns() throws Exception {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.getSharedPreferences("fenralix_photo", 0).edit().putString("kidsgomkey", "k1").commit();
        home.getJsBridge().getClickData("kidsbook_make_soft_8x8");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(KidsBookDesignSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("Product", 0));

        File config = new File(PathConstants.CONFIG_DIR + "ixritra_kidsbook_2.xml");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), "<config><design code=\"k01\" name=\"곰돌이\"/></config>".getBytes("UTF-8"));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        KidsBookDesignSelectActivity screen = Robolectric.buildActivity(KidsBookDesignSelectActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        String shown = ((TextView) screen.findViewById(R.id.plain_info)).getText().toString();
        assertTrue(shown, shown.contains("디자인 1개\n곰돌이"));
    }
}
