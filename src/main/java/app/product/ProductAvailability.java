/*
 * Downloads the server's mask layout settings into the mask directory, parses them as XML, and
 * returns the update_version found among the root's direct children. Any failure leaves the stored
 * local version as the result.
 */
package app.product;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import app.content.ImageUtils;
import app.content.TextStyleDialog;

/**
 * ProductAvailability - 마스크 레이아웃 자료의 서버 버전 확인
 */
public final class ProductAvailability {

    private ProductAvailability() {
    }

    /**
     * 서버의 마스크 레이아웃 설정을 내려받아 update_version 을 돌려준다. 내려받기나 읽기에 실패하면
     * 저장된 로컬 버전을 돌려준다.
     */
    public static int fetchMaskLayoutVersion(Context context) {
        // Starting from the local version means a failed download, an unreadable file or a bad
        // number all fall back to it.
        int version = ImageUtils.getIntPref(context, "mask_layout_local_version");
        String path = TextStyleDialog.maskDirectory + "layout.asp";
        ImageUtils.downloadFile("https://service.example/download/mask_s1/layout.asp", path);
        try (InputStream in = new FileInputStream(path)) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references are kept as they are rather than expanded while parsing.
            factory.setExpandEntityReferences(false);
            Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
            NodeList list = root.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                // Only direct children of the root are checked, and if update_version appears more
                // than once the last one wins. A non-numeric value throws, so the version stays at
                // whatever was set before it.
                if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("update_version")) {
                    version = Integer.parseInt(node.getTextContent().trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
