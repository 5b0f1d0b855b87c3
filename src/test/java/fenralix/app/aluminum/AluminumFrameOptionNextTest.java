package fenralix.app.aluminum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import aluminum.AluminumInfo;
import app.content.PathConstants;
import fenralix.app.R;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.dicabook.FrameOption;

/** Aluminum option screen: "next" builds the frame and its layout (PhotoProcessTask 16) and opens the picker with the size code, orientation and cell count it reads. */
@RunWith(RobolectricTestRunner.class)
public class AluminumFrameOptionNextTest {

    @Test
    public void nextOpensThePickerWithTheFrameItReads() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit().putBoolean("loginstatus", true).commit();
        new File(PathConstants.aluminumBackgroundDir).mkdirs();
        new File(PathConstants.aluminumLayoutDir).mkdirs();
        // the design's files, as downloaded earlier (no download happens when they exist)
        Files.write(new File(PathConstants.aluminumBackgroundDir + "bg.xml").toPath(),
                "<x><book><page><image src=\"res:background\" filename=\"bg.png\"/></page></book></x>".getBytes("UTF-8"));
        Files.write(new File(PathConstants.aluminumBackgroundDir + "bg.png").toPath(), new byte[] {1});
        Files.write(new File(PathConstants.aluminumLayoutDir + "two.xml").toPath(),
                ("<x><book><page width=\"1000\" height=\"800\"><imageFrame width=\"500\" height=\"800\"/>"
                        + "<imageFrame x=\"500\" width=\"500\" height=\"800\"/></page></book></x>").getBytes("UTF-8"));
        DesignInfo design = new DesignInfo();
        BackgroundItem files = new BackgroundItem(0);
        files.background = "bg.xml";
        files.layout = "two.xml";
        design.backgrounds.add(files);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AluminumFrameOptionActivity.class).putExtra("DesignInfo", design);
        AluminumFrameOptionActivity activity = Robolectric.buildActivity(AluminumFrameOptionActivity.class, intent).setup().get();
        // the options PrintProductTask 22 reads from the product xml
        activity.sizeOption = new BackgroundItem(0);
        activity.sizeOption.value = "8x10";
        activity.sizeCode = "s10";
        activity.direction = "width";
        activity.frameColor = "silver";
        activity.selectedFrame = new FrameOption("basic");
        activity.frames.add(activity.selectedFrame);

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.plain_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AluminumSelectImageActivity.class.getName(), next.getComponent().getClassName());
        AluminumInfo frame = (AluminumInfo) next.getSerializableExtra("AluminumFrame");
        assertEquals(2, frame.count);
        assertEquals("s10", frame.sizeCode);
        assertEquals("width", frame.orientation);
        assertEquals(2, AluminumSelectImageActivity.pageLayout.cells.size());
    }
}
