package fenralix.app.diagonal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.instagram.CardProductInfo;
import app.instagram.ConfigDownloader;
import app.instagram.PageLayout;
import app.instagram.PageSize;
import fenralix.app.R;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import fenralix.app.photoprint.id.PhotoFile;
import model.SelectionStore;
import util.Content;

/** Diagonal frame picker (two-photo frame, config and layout loaded by the design steps): a date header fills both slots and "confirm" opens the editor with them. */
@RunWith(RobolectricTestRunner.class)
public class DiagonalSelectImageActivityTest {

    @Test
    public void headerFillsBothSlotsAndConfirmOpensTheEditor() throws Exception {
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        SelectionStore.selectedItems.clear();
        File config = File.createTempFile("diagonal", ".xml");
        Files.write(config.toPath(), "<config><size name=\"T2\" code=\"c2\" size=\"254x203 mm\"/></config>".getBytes("UTF-8"));
        Content.saveConfig(ConfigDownloader.CONFIG_URL, config.getPath()); // what UpdateCheckTask 0 downloaded
        PageLayout layout = new PageLayout();
        layout.pageSizes.add(new PageSize(1000, 800));
        DiagonalSelectImageActivity.pageLayout = layout;
        CardProductInfo frame = new CardProductInfo();
        frame.templateId = "T2";
        frame.direction = "height";
        frame.photoCount = 2;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagonalSelectImageActivity.class).putExtra("DiagonalFrame", frame);
        DiagonalSelectImageActivity activity = Robolectric.buildActivity(DiagonalSelectImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, activity.photoListAdapter.getItemCount()); // one date header and the two photos

        DiagonalSelectImageActivity.toggleGroupSelection(activity, 0); // what RecyclerTouchListener mode 0 does on a header tap
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SelectionStore.selectedItems.size());
        activity.findViewById(R.id.confirmButton).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiagonalEditActivity.class.getName(), next.getComponent().getClassName());
        CardProductInfo made = (CardProductInfo) next.getSerializableExtra("DiagonalFrame");
        assertEquals(2, made.photoFiles.size());
        assertEquals(3000, ((PhotoFile) made.photoFiles.get(0)).width);
    }
}
