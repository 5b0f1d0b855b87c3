package fenralix.app.phonecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** Phone case (case_tough_make from the web bridge): the screen opens on the tough case the bridge asked for ("caseType") and hands that case on after the photos are picked. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCaseToughTest {

    @Test
    public void toughCaseExtraOpensToughAndIsHandedOn() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit().putString("CASE9_LIST_FROM_START",
                "[{\"size\":\"s10\",\"price\":\"29000\"},{\"size\":\"s10_t\",\"book_type\":\"UUU\",\"price\":\"35000\"}]").commit();
        File xml = new File(PathConstants.THEME_XML_DIR, "mobilecover.asp");
        xml.getParentFile().mkdirs();
        Files.write(xml.toPath(), ("<themes><theme id=\"d1\" name=\"Flower\" case_type=\"m_case\"/>"
                + "<theme id=\"d1t\" name=\"Flower\" case_type=\"t_case\"/></themes>").getBytes("UTF-8"));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(context, PhoneCaseSelectActivity.class).putExtra("caseType", 2);
        PhoneCaseSelectActivity activity = Robolectric.buildActivity(PhoneCaseSelectActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("35,000원", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_tough_case).isClickable());

        activity.findViewById(R.id.btn_nextBtn).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneCasePhotoSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s10_t", next.getStringExtra("phoneSize"));
        assertEquals("d1t", next.getStringExtra("caseId"));
        assertEquals(2L, next.getLongExtra("caseType", 0));
    }
}
