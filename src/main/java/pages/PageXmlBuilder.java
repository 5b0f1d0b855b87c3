/*
 * Builds the print order XML with the standard DOM. The constructor makes a document whose root is
 * print, and addPage appends one page element per photo. buildNode makes a separate page for a
 * photo pack face inside a fresh document of its own, and loadPack reuses PackLoader's query and
 * parser with this builder's mode.
 */
package pages;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.model.PhotoItem;
import fenralix.app.photopack.PhotoPack;
import fenralix.app.photoprint.id.PhotoFile;
import org.w3c.dom.Node;

import java.io.File;
import java.util.Locale;

import pack.PackLoader;

/**
 * PageXmlBuilder - 사진 인화(print.xml)의 문서: 뿌리 print 요소 아래에 사진 한 장마다 page 요소를 둔다.
 * addPage 가 사진 하나의 page 요소(node)를 만들어 뿌리에 붙이고, 뿌리의 imagecount 에 인화 장수를 적는다.
 * 올리기(UploadTask)는 둘째 사진부터 새 builder 로 만든 node 를 첫 builder 의 문서로 옮겨 합치고, imageCount 를
 * 더해 간다.
 */
public class PageXmlBuilder {

    public final Context context;
    public Document document;
    public Element root;
    /** 마지막으로 만든 page 요소 */
    public Element node;
    /** 이 문서의 인화 장수 합 */
    public int imageCount;

    public PageXmlBuilder(Context context) {
        this.context = context;
        try {
            // A parser configuration failure becomes an unchecked error, so the constructor needs
            // no throws clause.
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        root = document.createElement("print");
        document.appendChild(root);
    }

    /**
     * 사진 하나의 page 요소: 서버의 사진 주소(imagePath + fileName), 미리보기 이름, 인화 장수와 인화 선택
     * (크기, 맞춤, 테두리, 날짜, 잘라낸 영역, 사진 크기).
     */
    public void addPage(PhotoItem photo, String imagePath, String fileName, String previewName) {
        Element page = document.createElement("page");
        // The image address is imagePath and fileName joined as they are, so imagePath has to end
        // with its own separator.
        page.setAttribute("image", imagePath + fileName);
        page.setAttribute("filename", fileName);
        page.setAttribute("preview", previewName);
        page.setAttribute("count", String.valueOf(photo.quantity));
        page.setAttribute("size", String.valueOf(photo.printSize));
        page.setAttribute("fit", String.valueOf(photo.cropType));
        page.setAttribute("border", String.valueOf(photo.borderFlag));
        page.setAttribute("date", String.valueOf(photo.shootDate));
        page.setAttribute("width", String.valueOf(photo.width));
        page.setAttribute("height", String.valueOf(photo.height));
        // Crop edges are joined with commas in left, top, right, bottom order, for example
        // 10,20,310,420.
        page.setAttribute("crop", photo.cropLeft + "," + photo.cropTop + "," + photo.cropRight + "," + photo.cropBottom);
        root.appendChild(page);
        node = page;
        // The count is assigned, not added. After two calls with quantities 2 and 3, both
        // imageCount and the root imagecount read 3.
        imageCount = photo.quantity;
        root.setAttribute("imagecount", String.valueOf(imageCount));
    }

    /** 포토팩을 읽을 때: 팩 종류와 디자인 자료를 여는 종류 (storage.CartHolder 의 mode) */
    public String packType = "";
    /**
     * This is 0 with the one-argument constructor; loadPack passes it on to queryLayout.
     */
    public int mode;

    public PageXmlBuilder(Context context, String packType, int mode) {
        this(context);
        this.packType = packType;
        this.mode = mode;
    }

    /**
     * 포토팩 테마(테마 코드^종류^번호)와 크기의 면들: 앞표지, 뒷면, 속지. 면 구성은 디자인 자료의 pack_theme 기록의
     * layout_data 이다 (형식은 PackLoader). 테마가 없으면 면이 없는 팩이다.
     */
    public PhotoPack loadPack(Context context, String packKey, String sizeCode) {
        // Missing key pieces become empty strings, as in PackLoader, and the size code is the
        // fourth query argument.
        String[] key = packKey.split("\\^", -1);
        String layoutData = PackLoader.queryLayout(context, mode,
                "SELECT layout_data FROM pack_theme WHERE theme_code=? AND theme_type=? AND id=? AND size_code=?",
                new String[]{key.length > 0 ? key[0] : "", key.length > 1 ? key[1] : "", key.length > 2 ? key[2] : "", sizeCode});
        return PackLoader.readPack(layoutData);
    }

    /**
     * 포토팩 면 하나의 page 요소: 크기, 바탕 그림 파일(design)과, 사진이 있으면 그 image 요소(서버의 사진 주소
     * imagePath + pp_%04d.확장자, 올리기(UploadTask.uploadPhotos)가 올린 이름, 번호는 index; 잘라낸 영역, 놓인 자리, 회전). 바탕 그림 파일이 자료 폴더에
     * 없으면 null 이다.
     */
    public static Node buildNode(String sizeCode, String imagePath, String fileName, PhotoFile file, int index) {
        // Returns null unless the name is non-empty and the design file already exists under
        // PACK_DIR.
        if (fileName == null || fileName.length() == 0 || !new File(PackLoader.designPath(fileName)).exists()) {
            return null;
        }
        Document doc;
        try {
            // Each node gets its own document, so under DOM rules a caller appending it into
            // another document must first import or adopt it.
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        Element page = doc.createElement("page");
        page.setAttribute("size", sizeCode);
        page.setAttribute("design", fileName);
        doc.appendChild(page);
        if (file != null) {
            // Locale.ENGLISH makes the digits and the lowercasing independent of the device
            // language. Example: index 7 with extension JPG gives pp_0007.jpg.
            String name = String.format(Locale.ENGLISH, "pp_%04d.%s", index, file.getExtension().toLowerCase(Locale.ENGLISH));
            Element image = doc.createElement("image");
            image.setAttribute("index", String.valueOf(index));
            image.setAttribute("image", imagePath + name);
            image.setAttribute("filename", name);
            image.setAttribute("rotation", String.valueOf(file.rotation));
            // Crop and position are each four comma-joined numbers in left, top, right, bottom
            // order.
            image.setAttribute("crop", file.cropLeft + "," + file.cropTop + "," + file.cropRight + "," + file.cropBottom);
            image.setAttribute("position", file.imageLeft + "," + file.imageTop + "," + file.imageRight + "," + file.imageBottom);
            page.appendChild(image);
        }
        return page;
    }
}
