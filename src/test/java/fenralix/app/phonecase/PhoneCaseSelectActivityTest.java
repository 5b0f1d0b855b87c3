package fenralix.app.phonecase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import androidx.test.core.app.ApplicationProvider;
import app.content.PathConstants;
import fenralix.app.R;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;

/** Phone case (case_hard_make from the web bridge): the stored models and designs show with the price, and "next" opens the photo picker for the case size. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCaseSelectActivityTest {

    @Test
    public void hardCaseShowsPriceAndNextOpensThePicker() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit().putString("CASE9_LIST_FROM_START",
                "[{\"size\":\"s10\",\"name\":\"Galaxy S10\",\"price\":\"29000\"}]").commit();
        File xml = new File(PathConstants.THEME_XML_DIR, "mobilecover.asp");
        xml.getParentFile().mkdirs();
        Files.write(xml.toPath(), "<themes><theme id=\"d1\" name=\"Flower\" case_type=\"m_case\"/></themes>".getBytes("UTF-8"));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(context, PhoneCaseSelectActivity.class).putExtra("caseType", 1);
        PhoneCaseSelectActivity activity = Robolectric.buildActivity(PhoneCaseSelectActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("29,000원", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
        activity.findViewById(R.id.btn_nextBtn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectMainDuplicationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(370, next.getIntExtra("MIN_WIDTH", 0));
    }
}
