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

import aluminum.AluminumConfigDownloader;
import aluminum.AluminumInfo;
import app.content.PathConstants;
import app.model.ProductItem;
import fenralix.app.R;
import util.Content;

/** Aluminum design screen: "next" opens the option screen, whose loaded options (PrintProductTask 22) make the frame the picker opens with. */
@RunWith(RobolectricTestRunner.class)
public class AluminumFrameDesignNextTest {

    private static void write(String path, String text) throws Exception {
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void designGoesToOptionsAndOptionsToThePicker() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit().putBoolean("loginstatus", true).commit();
        // as UpdateCheckTask 1 and the update dialog left them (nothing is downloaded when present)
        File config = File.createTempFile("aluminum", ".xml");
        Files.write(config.toPath(), "<config><design id=\"d1\" xml=\"alu_s10_d1.xml\"/></config>".getBytes("UTF-8"));
        Content.saveConfig(AluminumConfigDownloader.CONFIG_URL, config.getPath());
        write(AluminumConfigDownloader.getLocalPath("alu_s10_d1.xml"), "<product><size value=\"8x10\" background=\"bg.xml\" layout=\"two.xml\"/>"
                + "<color value=\"silver\"/><direction value=\"width\"/><frame name=\"basic\"/></product>");
        write(PathConstants.aluminumBackgroundDir + "bg.xml", "<x><book><page><image src=\"res:background\" filename=\"bg.png\"/></page></book></x>");
        write(PathConstants.aluminumBackgroundDir + "bg.png", "1");
        write(PathConstants.aluminumLayoutDir + "two.xml", "<x><book><page width=\"1000\" height=\"800\"><imageFrame width=\"500\" height=\"800\"/>"
                + "<imageFrame x=\"500\" width=\"500\" height=\"800\"/></page></book></x>");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        AluminumFrameDesignSelectActivity designs = Robolectric.buildActivity(AluminumFrameDesignSelectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        designs.findViewById(R.id.plain_next).performClick();
        Intent options = shadowOf(designs).getNextStartedActivity();
        assertEquals(AluminumFrameOptionActivity.class.getName(), options.getComponent().getClassName());
        assertEquals("alu_s10_d1.xml", ((ProductItem) options.getSerializableExtra("Product")).xml);

        AluminumFrameOptionActivity option = Robolectric.buildActivity(AluminumFrameOptionActivity.class, options).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        option.findViewById(R.id.plain_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(option).getNextStartedActivity();
        assertEquals(AluminumSelectImageActivity.class.getName(), next.getComponent().getClassName());
        AluminumInfo frame = (AluminumInfo) next.getSerializableExtra("AluminumFrame");
        assertEquals("s10", frame.sizeCode);
        assertEquals("8x10", frame.size);
        assertEquals(2, frame.count);
    }
}
