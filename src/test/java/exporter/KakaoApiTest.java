/*
 * Checks the order export for mask products. A mask order is stored in a fresh cart database and
 * read back as a cart item. It is then exported, and the written podlite.xml is parsed with the
 * JDK's DOM parser. The root element and the first photo's attributes must match what was stored.
 */
package exporter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;

import app.ixritra.db.CartStore;
import app.model.PrintItem;
import fenralix.app.photoprint.id.PhotoFile;
import mask.MaskInfo;

/** Order upload: a stored mask order's XML is written as podlite.xml, the file UploadTask attaches for type 29. */
@RunWith(RobolectricTestRunner.class)
public class KakaoApiTest {

    @Test
    public void maskOrderXmlIsWrittenFromTheCartRow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric gives each test its own app data, so the cart starts empty.
        CartStore db = new CartStore(context);
        MaskInfo info = new MaskInfo();
        info.productCode = "MK01";
        PhotoFile photo = new PhotoFile();
        photo.setPath("/sdcard/DCIM/a.JPG");
        info.photos.add(photo);
        // saveMask returns the new row's id, and getCartItem looks it up by that id as a string.
        PrintItem item = db.getCartItem(String.valueOf(db.saveMask(0, info)));
        // A folder per item id; the trailing slash matters because the export writes podlite.xml
        // under this prefix and the test appends the same name.
        String filePath = context.getFilesDir() + "/" + item.itemId + "/";

        KakaoApi.exportPhotoPrintXml(item, db, context, filePath);

        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(filePath + "podlite.xml")).getDocumentElement();
        // The root tag and product type identify the mask order, and productCode must carry the
        // stored "MK01".
        assertEquals("mask", root.getTagName());
        assertEquals("29", root.getAttribute("product_type"));
        assertEquals("MK01", root.getAttribute("productCode"));
        // From "/sdcard/DCIM/a.JPG" only the file name is kept, lower-cased to "a.jpg".
        assertEquals("a.jpg", ((Element) root.getElementsByTagName("photo").item(0)).getAttribute("filename")); // as the upload puts it
        db.close();
    }
}
