package fenralix.app.aluminum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.w3c.dom.Element;

import aluminum.AluminumConfigDownloader;
import aluminum.AluminumInfo;
import aluminum.FrameCell;
import app.instagram.PageLayout;
import app.instagram.PageSize;
import fenralix.app.R;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import fenralix.app.photoprint.id.PhotoFile;
import model.SelectionStore;
import util.Content;

/** Aluminum frame picker (two-cell frame, config and layout loaded by the option step): a date header fills both cells and "next" opens the editor with them. */
@RunWith(RobolectricTestRunner.class)
public class AluminumSelectImageActivityTest {

    @Test
    public void headerFillsBothCellsAndNextOpensTheEditor() throws Exception {
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        SelectionStore.selected.clear();
        PhotoRepository.loadPhotos(RuntimeEnvironment.getApplication()); // as the application does at start
        File config = File.createTempFile("aluminum", ".xml");
        Files.write(config.toPath(), "<config><size code=\"s10\" size=\"254x203 mm\"/></config>".getBytes("UTF-8"));
        Content.saveConfig(AluminumConfigDownloader.CONFIG_URL, config.getPath()); // what UpdateCheckTask 1 downloaded
        PageLayout layout = new PageLayout();
        layout.pageSizes.add(new PageSize(1000, 800));
        Element half = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("imageFrame");
        half.setAttribute("width", "500");
        half.setAttribute("height", "800");
        layout.cells.add(new FrameCell(layout, half)); // the layout's two halves
        layout.cells.add(new FrameCell(layout, half));
        AluminumSelectImageActivity.pageLayout = layout;
        AluminumInfo frame = new AluminumInfo();
        frame.count = 2;
        frame.sizeCode = "s10";
        frame.orientation = "width";
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AluminumSelectImageActivity.class).putExtra("AluminumFrame", frame);
        AluminumSelectImageActivity activity = Robolectric.buildActivity(AluminumSelectImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, activity.thumbnailAdapter.getItemCount()); // one date header and the two photos

        AluminumSelectImageActivity.toggleGroup(activity, 0); // what RecyclerTouchListener mode 23 does on a header tap
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SelectionStore.selected.size());
        activity.findViewById(R.id.nextButton).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AluminumEditActivity.class.getName(), next.getComponent().getClassName());
        AluminumInfo made = (AluminumInfo) next.getSerializableExtra("AluminumFrame");
        assertEquals(2, made.items.size());
        assertEquals(3000, ((PhotoFile) made.items.get(0)).width);
    }
}
