/*
 * Every exporter follows one path: fetch the record from the cart store, create a DOM root with
 * rootElement, walk the record by reflection through writeFields and writeList, then serialize
 * with save. Photo naming depends on the one-element int array photoIndex. It is shared across the
 * whole walk of one document, so sequential numbers keep counting through nested lists; starting
 * it at BY_FILE_NAME switches every photo to its own file name. The identity map seen is also
 * shared per document and stops cycles, and stops a record or list reached through two fields from
 * being written twice. All methods are static and keep no state between calls.
 */
package exporter;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import app.ixritra.db.CartStore;
import app.model.MediaFile;
import app.model.PhotoItem;
import app.model.PrintItem;
import fenralix.app.dicabook.BookImage;
import fenralix.app.instagrambook.InstagramPage;
import fenralix.app.photoprint.id.PhotoFile;

/**
 * KakaoApi - 올리기(UploadTask)에서 장바구니 상품 하나의 주문 설명 XML(서버에 "exml" 로 보내는 디자인/인쇄 XML)을
 * 쓴다. 상품의 기록은 장바구니 DB(CartStore)에서 상품 종류마다 그 기록을 읽는 방법(PrintItem.getItemCode 와 같다)으로
 * 읽는다. 문서는 상품마다 뿌리 요소 하나로, 뿌리에 장바구니 번호와 상품 종류, 코드를 적고, 기록의 값(코드, 크기, 수량,
 * 옵션...)을 속성으로, 기록 안의 목록(쪽, 사진...)은 그 이름의 요소 아래 하나씩 요소로 적는다. 사진(PhotoFile)은
 * photo 요소로, 올리기(UploadTask)가 서버에 올린 이름(차례로 올리는 상품은 pp_%04d.확장자, 번호는 0부터; 사진을 그
 * 파일 이름으로 올리는 액자들과 마스크, 카드들과 롱스티커(BookImage), 인스타그램 북(InstagramPage)은 그 이름.확장자)과 주소(imagePath + 이름),
 * 잘라낸 영역, 놓인 자리, 회전과 크기를 적는다. 파일은 filePath 아래 photo.xml(종류 2) 또는 podlite.xml 이다.
 * 기록이 없으면 파일을 쓰지 않는다(올리기가 파일이 없다고 알린다).
 */
public final class KakaoApi {

    /**
     * Both names are appended straight to filePath with no separator added, so filePath has to end
     * with one for the file to land inside that directory.
     */
    static final String PODLITE = "podlite.xml";
    static final String PHOTO = "photo.xml";

    private KakaoApi() {
    }

    // ---------------------------------------------------------------- 상품 종류별

    /** 종류 25 (투명 포토카드) */
    public static File exportCanvasXml(PrintItem item, CartStore db, Context context, String filePath) throws IOException {
        // Passing BY_FILE_NAME as firstPhoto makes every PhotoFile, PhotoItem, BookImage or
        // InstagramPage in the record carry its own file name; the overload without it starts the
        // counter at 0.
        return write("transcard", item, item.getTransparentCardData(db), "", filePath, PODLITE, BY_FILE_NAME);
    }

    /** 종류 26 (포토카드) */
    public static File exportBookXml(PrintItem item, CartStore db, Context context, String filePath) throws IOException {
        return write("photocard", item, item.getPhotoCardData(db), "", filePath, PODLITE, BY_FILE_NAME);
    }

    /** 종류 30 (롱스티커) */
    public static File exportCalendarXml(PrintItem item, CartStore db, Context context, String filePath) throws IOException {
        return write("longsticker", item, item.getLongStickerData(db), "", filePath, PODLITE, BY_FILE_NAME);
    }

    /** 종류 27 (네임스티커) */
    public static File exportPhotoCardXml(CartStore db, PrintItem item, String filePath) throws IOException {
        // With no firstPhoto, photos are numbered pp_0000, pp_0001 and so on in walk order; with
        // an empty imagePath, each image attribute equals its filename.
        return write("namesticker", item, item.getNameStickerData(db), "", filePath, PODLITE);
    }

    /** 종류 11 (키즈북) */
    public static File exportCaseXml(PrintItem item, CartStore db, Context context, String filePath) throws IOException {
        return write("kidsbook", item, item.getKidsGomData(db), "", filePath, PODLITE);
    }

    /** 종류 8 (인스타그램 북) */
    public static File exportMugXml(PrintItem item, CartStore db, Context context, String filePath) throws IOException {
        return write("instabook", item, item.getInstagramBookData(db), "", filePath, PODLITE, BY_FILE_NAME);
    }

    /** 종류 2 (사진 액자): 액자에 넣은 사진 한 장은 papp_0001.확장자 로 올라간다. orderNo 는 주문 번호다. */
    public static File exportPhotoXml(PrintItem item, CartStore db, String orderNo, String filePath) throws IOException {
        MediaFile picture = db.loadPrintFrame(item.itemId);
        if (picture == null) {
            // No picture means no document: the path is returned, but nothing is written and no
            // directory is created.
            return new File(filePath + PHOTO);
        }
        Document doc = newDocument();
        Element root = rootElement(doc, "photoframe", item);
        root.setAttribute("orderno", orderNo);
        // The picture's public fields go onto the root as attributes and nested elements; the
        // fixed-name photo element is appended after that walk, so it is always the root's last
        // child.
        writeFields(doc, root, picture, "", new int[]{0}, new IdentityHashMap<>(), 0);
        Element photo = doc.createElement("photo");
        photo.setAttribute("filename", "papp_0001." + picture.getExtension().toLowerCase(Locale.ENGLISH));
        root.appendChild(photo);
        return save(doc, filePath + PHOTO);
    }

    /** 종류 13 (새 포토액자) */
    public static File exportFrameXml(PrintItem item, CartStore db, Context context, String filePath) throws IOException {
        return write("photoframe", item, item.getNewPhotoFrameData(db), "", filePath, PODLITE, BY_FILE_NAME);
    }

    /** 종류 20 (캔버스) */
    public static File exportDicaXml(PrintItem item, CartStore db, Context context, String filePath) throws IOException {
        return write("canvas", item, item.getCanvasData(db), "", filePath, PODLITE, BY_FILE_NAME);
    }

    /** 종류 23 (대형출력) */
    public static File exportNewCalendarXml(PrintItem item, CartStore db, Context context, String filePath) throws IOException {
        return write("bigprint", item, item.getCalendarSetData(db), "", filePath, PODLITE, BY_FILE_NAME);
    }

    /** 종류 24 (알루미늄 액자) */
    public static File exportPhotoFrameXml(PrintItem item, CartStore db, Context context, String filePath) throws IOException {
        return write("aluminum", item, item.getPictureSetData(db), "", filePath, PODLITE, BY_FILE_NAME);
    }

    /** 종류 29 (마스크) */
    public static File exportPhotoPrintXml(PrintItem item, CartStore db, Context context, String filePath) throws IOException {
        return write("mask", item, db.loadMask(item.itemId), "", filePath, PODLITE, BY_FILE_NAME);
    }

    /** 종류 28 (사선 액자) */
    public static File exportStickerXml(PrintItem item, CartStore db, Context context, String filePath) throws IOException {
        return write("diagonal", item, item.getPhotoCalendarData(db), "", filePath, PODLITE, BY_FILE_NAME);
    }

    /** 종류 3 (폰케이스): 장바구니 행의 케이스(기종과 디자인, toModelKey)와 그 사진들(CASE_FILE) */
    public static File exportOutputXml(CartStore db, PrintItem item, String filePath) throws IOException {
        // The case record itself supplies the root's attributes and any nested records and lists.
        Object set = item.toModelKey();
        Document doc = newDocument();
        Element root = rootElement(doc, "phonecase", item);
        // seen and photoIndex are made here rather than inside write, so the record walk and the
        // files list share them. Numbering continues from the record's last photo into files, and
        // a list already written from the record is not written again under files.
        Map<Object, Boolean> seen = new IdentityHashMap<>();
        int[] photoIndex = {0};
        writeFields(doc, root, set, "", photoIndex, seen, 0);
        writeList(doc, root, "files", db.loadPhoneCaseFiles(item.itemId), "", photoIndex, seen, 0);
        return save(doc, filePath + PODLITE);
    }

    /** 종류 5 (인화 옵션 상품) */
    public static File exportLongStickerXml(PrintItem item, CartStore db, String imagePath, String filePath) throws IOException {
        // A non-empty imagePath is prefixed to each uploaded name, so the image attribute reads
        // imagePath followed by, for example, pp_0000.jpg.
        return write("printoption", item, db.loadProduct(item.itemId), imagePath, filePath, PODLITE);
    }

    /** 종류 6 (메탈액자) */
    public static File exportKidsBookXml(PrintItem item, CartStore db, String imagePath, String filePath) throws IOException {
        return write("metalframe", item, db.loadMetalFrame(item.itemId), imagePath, filePath, PODLITE);
    }

    /** 종류 14 (미니배너) */
    public static File exportNamestickerXml(PrintItem item, CartStore db, String imagePath, String filePath) throws IOException {
        return write("minibanner", item, db.loadXBannerItem(item.itemId), imagePath, filePath, PODLITE);
    }

    /** 종류 19 (네컷) */
    public static File exportInstaBookXml(Context context, CartStore db, PrintItem item, String imagePath, String filePath) throws IOException {
        return write("fourcut", item, db.loadFourCut(context, item.itemId), imagePath, filePath, PODLITE);
    }

    /** 종류 16 (머그컵) */
    public static File exportBabyBookXml(Context context, CartStore db, PrintItem item, String imagePath, String filePath) throws IOException {
        return write("mugcup", item, db.loadMugcupCart(context, item.itemId), imagePath, filePath, PODLITE);
    }

    /** 종류 22 (텀블러) */
    public static File exportCanvasFrameXml(Context context, CartStore db, PrintItem item, String imagePath, String filePath) throws IOException {
        return write("tumbler", item, db.loadTumblerItem(context, item.itemId), imagePath, filePath, PODLITE);
    }

    /** 종류 15 (포토버튼) */
    public static File exportPhotoPackXml(Context context, CartStore db, PrintItem item, String imagePath, String filePath) throws IOException {
        return write("photobutton", item, db.loadIxritra(context, item.itemId), imagePath, filePath, PODLITE);
    }

    // ---------------------------------------------------------------- 문서

    /** 사진을 차례 이름 대신 그 파일 이름으로 적는 문서의 사진 번호 (UploadTask 가 사진을 getFileName().확장자 로 올리는 상품) */
    static final int BY_FILE_NAME = -1;

    /** record 를 rootName 의 문서로 filePath + fileName 에 쓴다. record 가 없으면 쓰지 않고 그 파일을 돌려준다. */
    static File write(String rootName, PrintItem item, Object record, String imagePath, String filePath, String fileName) throws IOException {
        return write(rootName, item, record, imagePath, filePath, fileName, 0);
    }

    /** write 와 같고, 사진은 firstPhoto 부터 차례로(BY_FILE_NAME 이면 그 파일 이름으로) 적는다 */
    static File write(String rootName, PrintItem item, Object record, String imagePath, String filePath, String fileName,
                      int firstPhoto) throws IOException {
        // A null record returns the path without writing anything, so the returned File alone does
        // not show whether a document exists on disk.
        if (record == null) {
            return new File(filePath + fileName);
        }
        Document doc = newDocument();
        Element root = rootElement(doc, rootName, item);
        // A fresh counter and identity map for each document keep numbering and duplicate checks
        // from carrying over between exports.
        writeFields(doc, root, record, imagePath, new int[]{firstPhoto}, new IdentityHashMap<>(), 0);
        return save(doc, filePath + fileName);
    }

    static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Element rootElement(Document doc, String rootName, PrintItem item) {
        Element root = doc.createElement(rootName);
        root.setAttribute("basket_no", String.valueOf(item.nameLine1));
        root.setAttribute("product_type", String.valueOf(item.productType));
        // product_code is left out when null; the other root attributes are always written.
        if (item.productCode != null) {
            root.setAttribute("product_code", item.productCode);
        }
        root.setAttribute("count", String.valueOf(item.copies));
        // A DOM Document accepts a single root element, so each document gets exactly one
        // rootElement call.
        doc.appendChild(root);
        return root;
    }

    static File save(Document doc, String path) throws IOException {
        File file = new File(path);
        // Missing parent directories are created first; if that fails, the transform cannot open
        // the file and the error comes back as an IOException.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            // A Transformer without a stylesheet copies the DOM as it is; only the encoding is
            // set, so the output is not indented.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(doc), new StreamResult(file));
        } catch (TransformerException e) {
            throw new IOException(e);
        }
        return file;
    }

    // ---------------------------------------------------------------- 기록의 값

    /** 깊이 6 까지: 그 아래의 기록은 상품 설명에 들지 않는다 */
    private static final int MAX_DEPTH = 6;

    /**
     * Values of these types become a single attribute through String.valueOf, and enums write
     * their toString.
     */
    private static boolean isPlain(Object value) {
        return value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum;
    }

    /** 앱의 기록만 따라간다 (안드로이드, DOM, 자바 라이브러리의 객체는 적지 않는다) */
    private static boolean isRecord(Object value) {
        // Classes are sorted only by the package prefix of the runtime class. A java.util.Date
        // field is skipped, and a record from the app's own packages is followed. Anything under
        // com. is skipped as well.
        String name = value.getClass().getName();
        return !(name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
                || name.startsWith("javax.") || name.startsWith("org.") || name.startsWith("kotlin.")
                || name.startsWith("com."));
    }

    /** record 의 공개 값은 element 의 속성으로, 목록과 안의 기록은 그 이름의 요소로 적는다. */
    static void writeFields(Document doc, Element element, Object record, String imagePath, int[] photoIndex,
                            Map<Object, Boolean> seen, int depth) {
        // PhotoFile is handled before the seen check, so the same PhotoFile reached twice gets two
        // photo elements and, in sequential mode, two numbers.
        if (record instanceof PhotoFile) {
            writePhoto(doc, element, (PhotoFile) record, imagePath, photoIndex);
            return;
        }
        // Map.put returns the previous value, so a record already entered returns TRUE and is
        // skipped. Because the map compares by identity, two equal but distinct objects are both
        // written. The root walks at depth 0 and nested records at depth + 1, so depths 0 to 6 are
        // written and a record at depth 7 returns after being marked seen.
        if (seen.put(record, Boolean.TRUE) != null || depth > MAX_DEPTH) {
            return;
        }
        // getFields lists public fields, inherited ones included, in an order the JDK does not
        // specify, so attribute and child order can differ between runs.
        for (Field field : record.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value;
            try {
                value = field.get(record);
            } catch (IllegalAccessException e) {
                // A field that cannot be read is skipped instead of failing the whole export.
                continue;
            }
            if (value == null) {
                continue;
            }
            String name = field.getName();
            if (isPlain(value)) {
                element.setAttribute(name, String.valueOf(value));
            } else if (value instanceof Collection) {
                // The list keeps the current depth, and its items are walked at depth + 1.
                writeList(doc, element, name, (Collection<?>) value, imagePath, photoIndex, seen, depth);
            } else if (value.getClass().isArray()) {
                // These four primitive array types become one comma-joined attribute; for example,
                // a float[] {1.0, 2.5} gives 1.0,2.5. Other primitive arrays such as byte[] match
                // neither branch and are not written.
                if (value instanceof float[] || value instanceof int[] || value instanceof double[] || value instanceof long[]) {
                    element.setAttribute(name, arrayText(value));
                } else if (value instanceof Object[]) {
                    writeList(doc, element, name, java.util.Arrays.asList((Object[]) value), imagePath, photoIndex, seen, depth);
                }
            } else if (isRecord(value)) {
                Element child = doc.createElement(name);
                writeFields(doc, child, value, imagePath, photoIndex, seen, depth + 1);
                // A nested record that produced nothing is dropped, so no empty element is left
                // behind.
                if (child.hasAttributes() || child.hasChildNodes()) {
                    element.appendChild(child);
                }
            }
        }
    }

    /** 목록 하나: name 요소 아래 항목마다 요소 (사진은 photo, 값은 item, 기록은 그 종류 이름) */
    static void writeList(Document doc, Element element, String name, Collection<?> list, String imagePath, int[] photoIndex,
                          Map<Object, Boolean> seen, int depth) {
        // 같은 목록이 여러 이름(photos, files, photoFiles)에 걸려 있으면 한 번만 적는다
        if (list.isEmpty() || seen.put(list, Boolean.TRUE) != null) {
            return;
        }
        Element group = doc.createElement(name);
        for (Object o : list) {
            if (o == null) {
                continue;
            }
            // Plain items become item elements with text content, since one element cannot carry
            // the same attribute name more than once.
            if (isPlain(o)) {
                Element value = doc.createElement("item");
                value.setTextContent(String.valueOf(o));
                group.appendChild(value);
            } else if (o instanceof PhotoFile) {
                writePhoto(doc, group, (PhotoFile) o, imagePath, photoIndex);
            } else if (o instanceof PhotoItem || o instanceof BookImage || o instanceof InstagramPage) {
                Element photo = doc.createElement("photo");
                // Exactly one uploadName call is made per item, so in sequential mode each item
                // advances the counter by one.
                String fileName = o instanceof PhotoItem ? uploadName(photoIndex, ((PhotoItem) o).fileName, ((PhotoItem) o).getExtension())
                        : o instanceof InstagramPage ? uploadName(photoIndex, ((InstagramPage) o).fileName, ((InstagramPage) o).getExtension())
                        : uploadName(photoIndex, ((BookImage) o).fileName, ((BookImage) o).getExtension());
                photo.setAttribute("filename", fileName);
                photo.setAttribute("image", imagePath + fileName);
                writeFields(doc, photo, o, imagePath, photoIndex, seen, depth + 1);
                group.appendChild(photo);
            } else if (isRecord(o)) {
                // Other records are named after their lower-cased simple class name, so a class
                // Page gives page. An anonymous class has an empty simple name, which is why item
                // is the fallback.
                String kind = o.getClass().getSimpleName().toLowerCase(Locale.ENGLISH);
                Element child = doc.createElement(kind.length() > 0 ? kind : "item");
                writeFields(doc, child, o, imagePath, photoIndex, seen, depth + 1);
                group.appendChild(child);
            }
        }
        // A list whose items were all null or not writable, such as library objects, leaves no
        // element at all.
        if (group.hasChildNodes()) {
            element.appendChild(group);
        }
    }

    /**
     * 사진이 서버에 올라간 이름: 차례로 올리는 상품은 pp_%04d.확장자(UploadTask.uploadPhotoFile, 번호는 0부터), photoIndex 가
     * BY_FILE_NAME 이면 그 파일 이름.확장자
     */
    static String uploadName(int[] photoIndex, String fileName, String extension) {
        String ext = extension.toLowerCase(Locale.ENGLISH);
        // The name uses the current number and then post-increments it: counter 0 with extension
        // JPG gives pp_0000.jpg and leaves 1 for the next photo. %04d pads to at least four
        // digits, so 12 gives pp_0012 and 10000 gives pp_10000. In BY_FILE_NAME mode the counter
        // stays at -1 for the whole document, so every photo keeps its own name.
        return photoIndex[0] == BY_FILE_NAME ? fileName + "." + ext : String.format(Locale.ENGLISH, "pp_%04d.%s", photoIndex[0]++, ext);
    }

    /** 사진 한 장: 올린 이름과 주소, 잘라낸 영역, 놓인 자리, 회전, 크기 */
    static void writePhoto(Document doc, Element parent, PhotoFile file, String imagePath, int[] photoIndex) {
        Element photo = doc.createElement("photo");
        String fileName = uploadName(photoIndex, file.getFileName(), file.getExtension());
        photo.setAttribute("filename", fileName);
        photo.setAttribute("image", imagePath + fileName);
        photo.setAttribute("page", String.valueOf(file.page));
        photo.setAttribute("slot", String.valueOf(file.slot));
        photo.setAttribute("width", String.valueOf(file.width));
        photo.setAttribute("height", String.valueOf(file.height));
        photo.setAttribute("rotation", String.valueOf(file.rotation));
        // crop and position are each four comma-joined numbers, in left, top, right, bottom order.
        photo.setAttribute("crop", file.cropLeft + "," + file.cropTop + "," + file.cropRight + "," + file.cropBottom);
        photo.setAttribute("position", file.imageLeft + "," + file.imageTop + "," + file.imageRight + "," + file.imageBottom);
        // matrixValues has to be a non-null array, because arrayText reads it through
        // java.lang.reflect.Array.
        photo.setAttribute("matrix", arrayText(file.matrixValues));
        parent.appendChild(photo);
    }

    /**
     * Joins the elements with commas through reflection, so one method serves every primitive
     * array type; each element is boxed and printed with its toString, so int {3, 4} gives 3,4.
     */
    private static String arrayText(Object array) {
        StringBuilder sb = new StringBuilder();
        int n = java.lang.reflect.Array.getLength(array);
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(java.lang.reflect.Array.get(array, i));
        }
        return sb.toString();
    }
}
