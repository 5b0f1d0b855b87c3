/*
 * By the time a Robolectric test runs, MainApplication has made itself reachable through
 * getInstance and has initialised the shared ImageLoader, so screens can use both without setting
 * them up.
 */
package fenralix.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Process start: the application publishes itself and installs the global image loader before any screen runs. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startPublishesTheInstanceAndConfiguresTheImageLoader() {
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
