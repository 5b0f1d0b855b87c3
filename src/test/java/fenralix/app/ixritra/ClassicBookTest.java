package fenralix.app.ixritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.model.BookInfo;
import app.model.IxriTra;
import app.model.PhotoItem3;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.WebAppBridge2;
import fenralix.app.WebViewActivity;

/**
 * Classic photo book (web page code book_make): the theme screen lists the shop's themes, downloads the chosen one and
 * starts the picker with it; the editor's "done" on a filled book puts it in the cart with its photos, theme, paper
 * and maker, and opens the cart; ordered from the cart, it is uploaded with its design file.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicBookTest {

    @Test
    public void servedThemeToTheCartRowAndUploaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        fenralix.app.newcalendar.CalendarPhotos.setUp(1); // a real photo on the device
        String photoPath = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/cal0.jpg").getPath();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(context, WebViewActivity.class).putExtra("TITLE", "포토북").putExtra("URL", "https://app.printshop.example/")).setup().get();
        ((WebAppBridge2) shadowOf(web.webView).getJavascriptInterface("javascriptAccessor")).getClickData("book_make");
        Intent next = shadowOf(web).getNextStartedActivity();
        IxriTraThemeMainActivity themes = Robolectric.buildActivity(IxriTraThemeMainActivity.class, next).setup().get();
        for (int i = 0; i < 250 && themes.themeAdapter.getCount() == 0; i++) { // the theme list comes from the shop
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Button button = themes.themeAdapter.getView(0, null, themes.themeListView).findViewById(R.id.btn_download);
        assertEquals("다운로드", button.getText().toString());
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new File(PathConstants.ROOT_DIR + "background/bg_88_1.jpg").isFile()); // the theme's zip, unpacked
        button = themes.themeAdapter.getView(0, null, themes.themeListView).findViewById(R.id.btn_download);
        assertEquals("사용하기", button.getText().toString());
        button.performClick();
        next = shadowOf(themes).getNextStartedActivity();
        assertEquals(PhotoSelectMainActivity.class.getName(), next.getComponent().getClassName());
        IxriTra book = (IxriTra) next.getSerializableExtra("PHOTO_BOOK");
        assertEquals("spring", book.themeName);

        // what the picker, the cover and the settings screens then put in the book
        book.id = 42;
        book.title = "여름";
        book.maker = "김";
        book.printPaper = 1;
        for (int i = 0; i < 80; i++) {
            PhotoItem3 photo = new PhotoItem3();
            photo.id = i;
            photo.path = photoPath;
            book.photos.add(photo);
        }
        IxriTraCurlActivity.pages = book.buildPages(context, 4, false); // what MediaLoadTask leaves for the editor
        IxriTraCurlActivity editor = Robolectric.buildActivity(IxriTraCurlActivity.class,
                new Intent(context, IxriTraCurlActivity.class).putExtra("PHOTO_BOOK", book)).setup().get();
        editor.findViewById(R.id.btn_done).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(CartActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        CartStore store = new CartStore(context);
        PrintItem row = store.loadCartItems(null).get(0);
        assertEquals(1, row.productType);
        BookInfo saved = store.loadBook(row.productId);
        store.close();
        assertEquals(4, saved.pageCount);
        assertEquals("여름", saved.titleText);
        assertEquals("김", saved.maker);
        assertEquals("spring", saved.themeName);
        assertEquals(1, saved.printPaper);
        assertEquals(80, saved.photos.size());
        assertEquals(photoPath, ((PhotoItem3) saved.photos.get(0)).path);

        shopserver.Shop.Basket basket = fenralix.app.photoprint.PrintProductJobs.uploaded("h10_classic"); // ordered from the cart
        assertEquals("H", basket.bookType);
        assertTrue(basket.stages.contains("app_upload_preview_xml"));
        String design = fenralix.app.UploadJobTest.uploaded(basket, "podlite.xml"); // the book's design, from its cart record
        assertTrue(design, design.contains("themeName=\"spring\"") && design.contains("pageCount=\"4\"") && design.contains("path=\"" + photoPath + "\""));
    }
}
