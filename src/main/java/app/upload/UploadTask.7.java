package app.upload;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import api.ApiClient;
import archive.ArchiveWriter;
import app.ixritra.db.CartStore;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import exporter.KakaoApi;
import files.FileUtils;
import form.FilePart;
import form.FormField;
import helper.CursorValues;
import http.HttpRequest;
import app.model.PackPageItem;
import app.model.PackTheme;
import app.model.PhotoItem;
import app.model.PhotoPackInfo;
import app.model.PrintItem;
import net.HttpBody;
import net.HttpCall;
import pages.PageXmlBuilder;
import strings.StringUtils;
import web.UrlBuilder;
import fenralix.app.dicabook.BookImage;
import fenralix.app.newcalendar.CalendarBook;
import fenralix.app.newcalendar.CalendarPage;
import fenralix.app.newphotoframe.PhotoFrame;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.photopack.PhotoPack;
import fenralix.app.photopack.PhotoPackEntry;
import fenralix.app.sticker.StickerBook;
import fenralix.app.sticker.StickerFrame;
import fenralix.app.sticker.StickerIcon;
import fenralix.app.sticker.StickerImageFrame;
import fenralix.app.sticker.StickerPage2;
import fenralix.app.sticker.StickerText;
import fenralix.app.upload.UploadException;

public final class UploadTask extends AsyncTask {
    public final UploadDialog owner;

    public String currentPath = "";

    public final ApiClient listener;

    /**
     * Builds the preview XML for one cart item, attaches it to a multipart request and posts it.
     * Returns 1 on failure, 2 on success and 3 when the task was cancelled before the request ran.
     */
    public final int do_task(CartStore db, PrintItem item, String uploadUrl)
            throws IOException, NoSuchAlgorithmException, ParserConfigurationException,
            TransformerException, JSONException, UploadException {
        Context dialogContext = owner.getContext();
        String orderNo = UploadDialog.defaultText;
        String imagePath = "";
        try {
            // The order number is expected to start with yyyyMMdd. For example, "20240131..."
            // gives year 2024, month 01 and day 31. If it is shorter, substring throws, the catch
            // below logs it, and imagePath stays "".
            String year = orderNo.substring(0, 4);
            String month = orderNo.substring(4, 6);
            String day = orderNo.substring(6, 8);
            ImageUtils.init(dialogContext);
            // Every image path written into the page XML points under this per-order directory on
            // the server.
            imagePath = "https://app100.photoprint.example/UserStorage/" + year + "/" + month + "/" + day + "/"
                    + orderNo + "/images/";
        } catch (Exception e) {
            Log.d("UploadUtil", "getPartUrlUploadWithoutSource: " + e.getMessage());
        }
        Context context2 = owner.context;

        // 미리보기 업로드
        String previewUrl = StringUtils.concat(
                        CursorValues.startUrl(context2, "https://app100.photoprint.example//api/upload.class.asp?mode=app_upload_preview_xml&server_no=")
                                .append(item.nameLine2)
                                .toString(),
                        uploadUrl);


        String url = null;

        int productType = item.productType;
        // This chain only chooses the book_type query value. Frames use a code mapped from the
        // frame. Types 35 and 36 take it from the product code. All others let CursorValues add
        // their product parameters.
        if (productType == 13) {
            PhotoFrame frame = item.getNewPhotoFrameData(db);
            url = UrlBuilder.withParam(
                            previewUrl,
                            "&book_type=")
                    .append(BookUtils.getFrameCode(frame.code))
                    .toString();

        } else if (productType == 35) {
            // The product code is a '^'-separated list, and book_type is its fourth field. A code
            // with fewer than four fields throws ArrayIndexOutOfBoundsException here.
            String[] infos = item.productCode.split("\\^");


            url = UrlBuilder.withParam(
                            previewUrl,
                            "&book_type=")
                    .append(infos[3])
                    .toString();

        } else if (productType == 36) {
            String[] infos = item.productCode.split("\\^");
            url = UrlBuilder.withParam(
                            previewUrl,
                            "&book_type=")
                    .append(infos[3])
                    .toString();
        } else {
            url = CursorValues.appendProductParams(
                    item, context2,
                    UrlBuilder.withParam(
                            previewUrl,
                            "&book_type="));
        }

        HttpRequest request2 = new HttpRequest(url);
        MultipartRequest multiPart = new MultipartRequest(
                this, request2, new CallbackRouter(0));
        multiPart.add("user_id", new FormField(owner.mode));
        multiPart.add("basket_no", new FormField(item.nameLine1));

        File destDir = new File(PathConstants.rootPath + item.itemId);

        // The per-item working directory is created only when missing. Every XML below is written
        // into it through filePath, which ends in "/".
        if (!destDir.isDirectory()) {
            File a_dest2 = new File(PathConstants.rootPath + item.itemId);
            if (!a_dest2.exists()) {
                a_dest2.mkdirs();
                Log.i("FileManager", "!dir.exists");
            } else {
                Log.i("FileManager", "dir.exists");
            }
        }
        String filePath = StringUtils.joinPath(new StringBuilder()
                .append(PathConstants.rootPath), (item.itemId), "/");


        // Print items are photos. Each photo becomes one page node, and all nodes are merged into
        // the first builder's document, which is written to print.xml.
        if (item.productType == 0) {
            Context context = owner.context;
            if (item.itemList.size() > 0) {
                PhotoItem first = (PhotoItem) item.itemList.get(0);
                PageXmlBuilder builder = new PageXmlBuilder(context);
                // Photo and preview names are 1-based and zero-padded. The first photo is
                // papp_0001.<ext> with 01_preview.jpg, and index i gives papp_%04d with i + 1, so
                // i = 1 gives papp_0002.
                String string = "papp_0001." + first.getExtension().toLowerCase(Locale.ENGLISH);
                String string2 = "01_preview.jpg";
                builder.addPage(first, imagePath, string, string2);

                for (int i = 1; i < item.itemList.size(); i++) {

                    PhotoItem next = (PhotoItem) item.itemList.get(i);
                    PageXmlBuilder nextBuilder = new PageXmlBuilder(context);
                    String string_2 = String.format(
                            "papp_%04d.%s",
                            i + 1,
                            next.getExtension().toLowerCase(Locale.ENGLISH));
                    String string2_2 = String.format(
                            "%02d_preview.%s", i + 1, "jpg");
                    nextBuilder.addPage(next, imagePath, string_2, string2_2);


                    // NOTE: merge XML document into another
                    Node importedNode = (Node) nextBuilder.node;
                    int imageCount = next.copies;

                    // The node belongs to nextBuilder's document. Without adoptNode, appendChild
                    // on the first document would throw a wrong-document DOMException.
                    importedNode = ((Document) builder.document).adoptNode(importedNode);
                    ((Element) builder.root).appendChild(importedNode);
                    // imagecount is the running sum of copies, counting the first page's count
                    // held by builder.imageCount. For example, pages with 2, 1 and 3 copies end at
                    // 6.
                    builder.imageCount += imageCount;

                    // setNamedItem replaces any existing attribute of the same name, so the root
                    // keeps exactly one imagecount, holding the latest total.
                    Attr imageCountAttribute = ((Document) builder.document).createAttribute("imagecount");
                    imageCountAttribute.setTextContent("" + builder.imageCount);
                    ((Element) builder.root).getAttributes().setNamedItem(imageCountAttribute);
                }

                String a_saveName = StringUtils.concat(filePath, "print.xml");
                FileOutputStream outstream = null;
                try {
                    File destinationFile = new File(a_saveName);

                    if (!FileUtils.isValidFile(destinationFile)) {
                        destinationFile.createNewFile();
                    }

                    outstream = new FileOutputStream(destinationFile);

                    // 파일에 document중심으로 내려쓰기위해 Transform 이 필요합니다.
                    javax.xml.transform.Transformer t =
                            TransformerFactory.newInstance().newTransformer();
                    t.transform(new DOMSource((Document) builder.document), new StreamResult(outstream));

                    outstream.close();
                } catch (TransformerConfigurationException e) {
                    e.printStackTrace();
                } catch (TransformerException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (item.productType == 12) {
            if (!exportPodlite(db, item, filePath)) {
                // A retry count of -1 marks this failure as not worth retrying, for the export
                // steps that return false.
                owner.retryCount = -1;
                return 1;
            }
        } else if (item.productType == 9) {
            // Calendars are validated page by page before anything is written. The first invalid
            // page, or page the writer rejects, closes the database, sets the error title and
            // message, and stops with 1.
            CalendarBook cb = item.getCalendarData(db);
            Vector<CalendarPage> pages = cb.getPages(owner.context, false);
            Context a_context = owner.context;
            ArchiveWriter writer = new ArchiveWriter(a_context, 1);
            for (int i = 0; i < pages.size(); i++) {
                CalendarPage page = pages.get(i);
                boolean valid = page.valid;
                ArrayList listCalendarItems = page.items;
                if (!valid) {
                    // categoryNames is indexed by calendarType - 21, so calendar types start at
                    // 21. A smaller type would index below zero.
                    owner.errorTitle = androidx.concurrent.futures.a_2.m(
                            new StringBuilder().append(cb.bookName).append(" "),
                            PathConstants.categoryNames[cb.calendarType - 21], " 달력 업로드에 실패 하였습니다.");
                    // The log text lists which design parts are missing, to be appended to the
                    // user message.
                    String logText = "배경:" + page.backgroundName + "그리드:" + page.gridName + "레이아웃:" + page.layoutName;
                    if (page.background == null) {
                        logText = StringUtils.concat(logText, " 배경 오류 ");
                    }
                    if (page.layout == null) {
                        logText = StringUtils.concat(logText, " 레이아웃 오류 ");
                    }
                    if (page.grid == null) {
                        logText = StringUtils.concat(logText, " 그리드 오류 ");
                    }
                    if (page.page == null) {
                        logText = StringUtils.concat(logText, " 페이지 오류 ");
                    }

                    if (listCalendarItems.size() == 0) {
                        logText = StringUtils.concat(logText, " 그리드 이미지오류 ");
                    }
                    owner.errorMessage = CursorValues.buildErrorMessage("포토달력 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.", logText);
                    db.close();
                    owner.retryCount = -1;
                    return 1;
                }

                // Page resources are loaded only after the page passed validation and just before
                // its node is added to the archive.
                page.load(a_context);

                if (!writer.addEntry(page.page)) {
                    owner.errorTitle = androidx.concurrent.futures.a_2.m(
                            new StringBuilder().append(cb.bookName).append(" "),
                            PathConstants.categoryNames[cb.calendarType - 21], " 달력 업로드에 실패 하였습니다.");
                    String errorMessage = "배경 :" + page.backgroundName + "그리드 :" + page.gridName + "레이아웃 :" + page.layoutName;
                    if ((Node) writer.lastNode == null) {
                        errorMessage = StringUtils.concat(errorMessage, " 노드 오류 ");
                    }
                    if (page.page == null) {
                        errorMessage = StringUtils.concat(errorMessage, " 페이지 오류 ");
                    }
                    if (page.background == null) {
                        errorMessage = StringUtils.concat(errorMessage, " 배경 오류 ");
                    }
                    if (page.layout == null) {
                        errorMessage = StringUtils.concat(errorMessage, " 레이아웃 오류 ");
                    }
                    if (page.grid == null) {
                        errorMessage = StringUtils.concat(errorMessage, " 그리드 오류 ");
                    }
                    if (listCalendarItems.size() == 0) {
                        errorMessage = StringUtils.concat(errorMessage, " 그리드 이미지오류 ");
                    }
                    owner.errorMessage = CursorValues.buildErrorMessage("포토달력 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.", errorMessage);
                    db.close();
                    owner.retryCount = -1;
                    return 1;
                }
            }

            // All pages go into one podlite.xml container in the item directory.
            String str_container = filePath + "podlite.xml";
            writer.writeTo(str_container);
        } else if (item.productType == 10) {
            if (!writeDesignXml(db, item, filePath)) {
                return 1;
            }
        } else if (item.productType == 18) {
            if (!createDesignXml(db, item, filePath)) {
                return 1;
            }
        } else if (item.productType == 21) {

            Context c = owner.context;
            StickerBook book = item.getStickerData(db);
            Vector<StickerPage2> pages;
            // Sheet type 13 gets its pages from getPagesForType and is rebuilt frame by frame.
            // Other types rebuild from the page's image, icon and text lists.
            if (book.bookType == 13) {
                pages = book.getPagesForType(c);
            } else {
                pages = book.getPages();
            }
            ArchiveWriter zipWriter = new ArchiveWriter(c, 1);

            // Iterate and append each page node
            for (int i = 0; i < pages.size(); i++) {
                StickerPage2 page = pages.get(i);

                // A page without a design aborts the whole upload with an UploadException carrying
                // the user-facing title and message.
                if (!page.hasDesign) {
                    String tempMessage = StringUtils.concat(UrlBuilder.from(
                                    BookUtils.getSheetName(book.bookType).concat(" "))
                            .append(BookUtils.getSheetSuffix(book.bookType))
                            .toString(), " 업로드에 실패 하였습니다.");
                    String tempLog = " 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
                    throw new UploadException(tempMessage, tempLog);
                }

                if (book.bookType == 13) {
                    String file_name = book.backgroundName;
                    ArrayList<StickerFrame> frames = new ArrayList<>();
                    ArrayList<Node> images = new ArrayList<>();
                    ArrayList<Node> textFrames = new ArrayList<>();
                    Element pageNode = (Element) page.pageElement;
                    Attr a_attr = page.document.createAttribute("type");
                    page.pageElement.getAttributes().setNamedItem(a_attr);

                    // The background image's filename is replaced with the book's background name
                    // before frames are rebuilt.
                    NodeList nl = page.pageElement.getChildNodes();

                    for (int j = 0; j < nl.getLength(); j++) {
                        Node child = nl.item(j);
                        if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("image")
                                && child.getAttributes().getNamedItem("type").getTextContent().equals("background")) {
                            child.getAttributes().getNamedItem("filename").setNodeValue(file_name);
                        }
                    }

                    for (int j = 0; j < nl.getLength(); j++) {
                        Node child = nl.item(j);
                        if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("textFrame")) {
                            page.pageElement.removeChild(child);
                        }
                    }

                    ArrayList<Node> imageFrame = new ArrayList<>();

                    // This loop walks backward because removeChild shrinks the live child list,
                    // and a forward walk would skip the next sibling. Image frames are collected
                    // while they are removed, so the list holds them in reverse document order.
                    for (int j = page.pageElement.getChildNodes().getLength() - 1; j >= 0; j--) {

                        Node child = (Node) page.pageElement.getChildNodes().item(j);

                        if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("imageFrame")) {
                            imageFrame.add(child);
                            page.pageElement.removeChild(child);
                        } else if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("image")
                                && child.getAttributes().getNamedItem("src").getTextContent().equals("res:icon")) {
                            page.pageElement.removeChild(child);
                        }
                    }

                    int image_index = -1;
                    int image_index2 = -1;

                    for (int f = 0; f < page.frames.size(); f++) {
                        StickerFrame a_frame2 = (StickerFrame) page.frames.get(f);
                        int frame_type = a_frame2.type;

                        if (frame_type == 1) {
                            image_index++;
                            image_index2++;

                            StickerImageFrame a_imageFrame = (StickerImageFrame) a_frame2;

                            // Because imageFrame is reversed, size - 1 - image_index maps the n-th
                            // image frame (type 1) back to the n-th imageFrame element in document
                            // order.
                            Node last_imageframe = imageFrame.get(imageFrame.size() - 1 - image_index);
                            a_imageFrame.element = last_imageframe;

                            // A missing or bad image for a frame is printed and skipped. The page
                            // is still added without that image.
                            try {
                                BookImage a_bImg = (BookImage) page.images.get(image_index2);
                                if (a_bImg != null) {
                                    a_imageFrame.bindImage(a_bImg);

                                    if (a_bImg.angle > -1) {
                                        a_imageFrame.setAngle(a_bImg.angle);
                                    }

                                    Node a_imageInfoNode = a_imageFrame.element;
                                    pageNode.appendChild((Node) a_imageInfoNode.cloneNode(true));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (frame_type == 2) {
                            StickerIcon a_icon = (StickerIcon) a_frame2;

                            String u_file = a_icon.fileName;

                            float x = a_icon.x;
                            float y = a_icon.y;
                            float width2 = a_icon.width;
                            float height = a_icon.height;
                            // Angles are kept in radians and written in degrees. For example, π/2
                            // becomes 90.
                            float angle = a_icon.angleRad * 180 / (float) Math.PI;

                            Node iconFrame = a_icon.element;
                            StickerPage2 temp_Pag = a_icon.page;
                            // The icon element is adopted into its own page's document so that
                            // attributes created from that document can be set on it.
                            temp_Pag.document.adoptNode((Node) iconFrame);

                            Attr attr_x = temp_Pag.document.createAttribute("x");
                            CursorValues.setFloatAttr(x, "", attr_x);
                            iconFrame.getAttributes().setNamedItem(attr_x);

                            Attr attr_y = temp_Pag.document.createAttribute("y");
                            CursorValues.setFloatAttr(y, "", attr_y);
                            iconFrame.getAttributes().setNamedItem(attr_y);

                            Attr attr_width = temp_Pag.document.createAttribute("width");
                            CursorValues.setFloatAttr(width2, "", attr_width);
                            iconFrame.getAttributes().setNamedItem(attr_width);

                            Attr attr_height = temp_Pag.document.createAttribute("height");
                            CursorValues.setFloatAttr(height, "", attr_height);
                            iconFrame.getAttributes().setNamedItem(attr_height);

                            Attr attr_angle = temp_Pag.document.createAttribute("angle");
                            CursorValues.setFloatAttr(angle, "", attr_angle);
                            iconFrame.getAttributes().setNamedItem(attr_angle);


                            String str_flip = a_icon.rotateFlip;
                            if (str_flip != null && !str_flip.equals("")) {
                                Attr attr_flip = temp_Pag.document.createAttribute("rotate-flip");
                                String flip = a_icon.rotateFlip;
                                // rotate180 and rotate180flipx are swapped on output. Any other
                                // flip value is written unchanged.
                                if (flip.equals("rotate180")) {
                                    flip = "rotate180flipx";
                                } else if (flip.equals("rotate180flipx")) {
                                    flip = "rotate180";
                                }
                                str_flip = flip.concat("");
                                attr_flip.setTextContent(str_flip);
                                iconFrame.getAttributes().setNamedItem(attr_flip);
                            }

                            Attr attr_id = temp_Pag.document.createAttribute("id");
                            attr_id.setTextContent(a_icon.id);
                            iconFrame.getAttributes().setNamedItem(attr_id);

                            Attr attr_filename = temp_Pag.document.createAttribute("filename");
                            attr_filename.setTextContent(u_file);
                            iconFrame.getAttributes().setNamedItem(attr_filename);

                            iconFrame.getChildNodes();


                            // Only a deep clone is appended, so the icon's own element stays
                            // untouched for later use.
                            page.document.adoptNode(iconFrame.cloneNode(true));
                            Node n = (Node) pageNode;
                            n.appendChild(iconFrame.cloneNode(true));

                        } else if (frame_type == 3) {

                            StickerText text = (StickerText) a_frame2;
                            // Empty text frames are dropped entirely. The others are restyled and
                            // laid out again before a clone is appended.
                            if (!text.text.equals("")) {
                                int color_r = text.red;
                                int color_g = text.green;
                                int color_b = text.blue;
                                // Color.rgb packs the three 0–255 channels into one opaque ARGB
                                // int for the text styling call.
                                int temp_color = Color.rgb(color_r, color_g, color_b);

                                text.styleName.equals("book_textbox_seneca");
                                String temp_text = text.text;
                                temp_text = BookUtils.applyTextStyle(c, text.text, text.fontId, temp_color, text.fontSize, text.width, text.align);

                                text.text = temp_text;
                                text.applyLayout(
                                        c
                                        , temp_text, BookUtils.getFontPath(c, text.fontId)
                                        , Integer.toString(text.red)
                                        , Integer.toString(text.green)
                                        , Integer.toString(text.blue)

                                        , text.x, text.y
                                        , text.width, text.height
                                        , text.align, text.angleRad * 180 / (float) Math.PI);


                                Document t_doc = page.document;
                                Node newNode = t_doc.adoptNode((Node) text.element.cloneNode(true));
                                pageNode.appendChild((Node) text.element.cloneNode(true));
                            }
                        }
                    }
                } else {

                    ArrayList<Node> images = new ArrayList<>();
                    ArrayList<Node> icons2_high = new ArrayList<>();
                    ArrayList<Node> textFrames = new ArrayList<>();

                    Element pageNode = (Element) page.pageElement;
                    Attr a_attr = page.document.createAttribute("type");
                    page.pageElement.getAttributes().setNamedItem(a_attr);

                    NodeList nl = page.pageElement.getChildNodes();

                    // page.images is read by the same index as page.imageFrames, so the two lists
                    // must line up. A null image leaves its frame out.
                    for (int j = 0; j < page.imageFrames.size(); j++) {
                        StickerImageFrame imgFrmae = (StickerImageFrame) page.imageFrames.get(j);
                        BookImage a_bImg = (BookImage) page.images.get(j);
                        if (a_bImg != null) {
                            imgFrmae.bindImage(a_bImg);

                            if (a_bImg.angle > -1) {
                                imgFrmae.setAngle(a_bImg.angle);
                            }

                            Node a_imageInfoNode = imgFrmae.element;
                            images.add((Node) a_imageInfoNode.cloneNode(true));
                        }

                    }

                    if (page.icons.size() > 0) {

                        for (StickerIcon icon2 : (ArrayList<StickerIcon>) page.icons) {
                            icons2_high.add((Node) icon2.element.cloneNode(true));
                        }
                    }

                    // The walk is backward for the same reason as above: removing from the live
                    // NodeList while moving forward would skip nodes.
                    for (int j = nl.getLength() - 1; j >= 0; j--) {

                        Node child = nl.item(j);

                        if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("imageFrame")) {
                            page.pageElement.removeChild(child);
                        } else if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("image")
                                && child.getAttributes().getNamedItem("src").getTextContent().equals("res:icon")) {
                            page.pageElement.removeChild(child);
                        }
                    }

                    if (page.texts.size() > 0) {
                        for (StickerText text : (ArrayList<StickerText>) page.texts) {
                            if (!text.text.equals("")) {
                                int color_r = text.red;
                                int color_g = text.green;
                                int color_b = text.blue;
                                int temp_color = Color.rgb(color_r, color_g, color_b);
                                int rotate = 0;
                                // The seneca text box style is laid out with rotate 450. All other
                                // styles use 0.
                                if (text.styleName.equals("book_textbox_seneca")) {
                                    rotate = 450;
                                }
                                String temp_text = text.text;
                                temp_text = BookUtils.applyTextStyle(c, text.text, text.fontId, temp_color, text.fontSize, text.width, text.align);

                                text.text = temp_text;
                                text.applyLayout(
                                        c
                                        , temp_text, BookUtils.getFontPath(c, text.fontId)
                                        , Integer.toString(text.red)
                                        , Integer.toString(text.green)
                                        , Integer.toString(text.blue)

                                        , text.x, text.y
                                        , text.width, text.height
                                        , text.align, rotate);

                                textFrames.add((Node) text.element.cloneNode(true));
                            }
                        }
                    }

                    // The append order sets drawing order: icons with "low" in the id, then
                    // images, then icons with "high", then texts. An icon matching neither is
                    // dropped, and one matching both is appended once per loop.
                    for (int j = 0; j < icons2_high.size(); j++) {
                        String tId = ((Element) icons2_high.get(j)).getAttribute("id");

                        if (tId.contains("low")) {
                            Document t_doc = page.document;
                            pageNode.appendChild((Node) icons2_high.get(j));
                        }
                    }
                    for (int j = 0; j < images.size(); j++) {
                        pageNode.appendChild((Node) images.get(j));
                    }

                    for (int j = 0; j < icons2_high.size(); j++) {
                        String tId = ((Element) icons2_high.get(j)).getAttribute("id");

                        if (tId.contains("high")) {
                            Document t_doc = page.document;
                            pageNode.appendChild((Node) icons2_high.get(j));
                        }
                    }

                    for (int j = 0; j < textFrames.size(); j++) {
                        Document t_doc = page.document;
                        t_doc.adoptNode((Node) textFrames.get(j));
                        pageNode.appendChild((Node) textFrames.get(j));
                    }
                }

                // A page the writer rejects aborts the upload with a sticker-specific error.
                boolean r = zipWriter.addEntry(page.pageElement);

                if (r == false) {
                    String errorTitle = StringUtils.concat(UrlBuilder.from(
                                    BookUtils.getSheetName(book.bookType).concat(" "))
                            .append(BookUtils.getSheetSuffix(book.bookType))
                            .toString(), " 스티커 업로드에 실패 하였습니다.");
                    String errorMessage = "스티커 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
                    throw new UploadException(errorTitle, errorMessage);
                }
            }


            String str_container = filePath + "podlite.xml";
            zipWriter.writeTo(str_container);
            // The container is attached here under "exml", and the shared step below also adds a
            // part named "exml".
            CursorValues.attachFile(new File(str_container), multiPart, "exml");

        } else if (item.productType == 25) {
            File xmlFile = KakaoApi.exportCanvasXml(item, db, owner.context, filePath);
            CursorValues.attachFile(xmlFile, multiPart, "exml");
        } else if (item.productType == 26) {
            File xmlFile = KakaoApi.exportBookXml(item, db, owner.context, filePath);
            CursorValues.attachFile(xmlFile, multiPart, "exml");
        } else if (item.productType == 30) {
            File xmlFile = KakaoApi.exportCalendarXml(item, db, owner.context, filePath);
            CursorValues.attachFile(xmlFile, multiPart, "exml");
        } else if (item.productType == 27) {
            File xmlFile = KakaoApi.exportPhotoCardXml(db, item, filePath);
            CursorValues.attachFile(xmlFile, multiPart, "exml");
        } else if (item.productType == 11) {
            KakaoApi.exportCaseXml(item, db, owner.context, filePath);
        } else if (item.productType == 8) {
            KakaoApi.exportMugXml(item, db, owner.context, filePath);
        } else if (item.productType == 2) {
            KakaoApi.exportPhotoXml(item, db, UploadDialog.defaultText, filePath);
        } else if (item.productType == 13) {
            KakaoApi.exportFrameXml(item, db, owner.context, filePath);
        } else if (item.productType == 20) {
            KakaoApi.exportDicaXml(item, db, owner.context, filePath);
        } else if (item.productType == 23) {
            KakaoApi.exportNewCalendarXml(item, db, owner.context, filePath);
        } else if (item.productType == 24) {
            KakaoApi.exportPhotoFrameXml(item, db, owner.context, filePath);
        } else if (item.productType == 29) {
            KakaoApi.exportPhotoPrintXml(item, db, owner.context, filePath);
        } else if (item.productType == 28) {
            KakaoApi.exportStickerXml(item, db, owner.context, filePath);
        } else if (item.productType == 3) {
            KakaoApi.exportOutputXml(db, item, filePath);
        } else if (item.productType == 5) {
            KakaoApi.exportLongStickerXml(item, db, imagePath, filePath);
        } else if (item.productType == 6) {
            KakaoApi.exportKidsBookXml(item, db, imagePath, filePath);
        } else if (item.productType == 7 || item.productType == 17) {
            Context a_context = owner.context;
            PhotoPackInfo packInfo = db.loadPhotoPack(item.itemId);
            com.facebook.C_2 a_helperPack = new com.facebook.C_2(a_context, 4);
            a_helperPack.P();
            PackTheme packTheme = a_helperPack.G(packInfo.packId);
            a_helperPack.v();

            String strPackKey = packTheme.themeCode + "^" + packTheme.themeType + "^" + packTheme.themeId;
            PageXmlBuilder pgReader = new PageXmlBuilder(a_context, packInfo.packType, 6);
            PhotoPack a_pack = pgReader.loadPack(a_context, strPackKey, packTheme.sizeCode);

            ArrayList photoFiles = packInfo.entries;

            ArrayList itemContainer = BookUtils.buildPageItems(a_pack, packTheme, new ArrayList<>(), a_context);

            // 표지, 속지 이미지 리스트를 push 한다.
            ArchiveWriter zipWriter = new ArchiveWriter(a_context, 1);

            int editable_index = 0;
            // A front page exists only when its file name is non-empty. It consumes a photo only
            // when it has a photo slot.
            boolean hasFront = !a_pack.front.fileName.equals("");
            if (hasFront) {
                PhotoFile file = null;
                if (a_pack.front.hasPhoto) {
                    file = (PhotoFile) photoFiles.get(editable_index);
                    editable_index++;
                }

                Node pageNode = PageXmlBuilder.buildNode(packTheme.sizeCode, imagePath, a_pack.front.fileName, file, 0);
                boolean r = zipWriter.addEntry(pageNode);
                if (r == false) {
                    String errTypeName = "";
                    if (packTheme.themeType.equals("H")) {
                        errTypeName = " 틴케이스 포토팩 업로드에 실패 하였습니다.";
                    } else {
                        errTypeName = " 소프트케이스 포토팩 업로드에 실패 하였습니다.";

                    }
                    throw new UploadException(errTypeName, "포토팩 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.");
                }
            }

            boolean hasBack = !a_pack.back.fileName.equals("");

            if (hasBack) {
                Node pageNode = PageXmlBuilder.buildNode(packTheme.sizeCode, imagePath, a_pack.back.fileName, null, -1);
                boolean r2 = zipWriter.addEntry(pageNode);
                if (r2 == false) {
                    String errTypeName = "";
                    if (packTheme.themeType.equals("H")) {
                        errTypeName = " 틴케이스 포토팩 업로드에 실패 하였습니다.";
                    } else {
                        errTypeName = " 소프트케이스 포토팩 업로드에 실패 하였습니다.";

                    }
                    throw new UploadException(errTypeName, "포토팩 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.");
                }
            }

            for (int i = 0; i < itemContainer.size(); i++) {
                PackPageItem a_item2 = (PackPageItem) itemContainer.get(i);
                PhotoFile editable_file = null;

                // Inner pages cycle through the pack entries, and only even-indexed pages take the
                // next photo. For example, with 3 entries, pages i = 0..3 use entries 0, 1, 2, 0,
                // and photos go to pages 0 and 2. photoFiles must hold enough photos for these
                // pages, or get throws.
                int entry_index = i % a_pack.entries.size();
                Node pageNode = null;
                if (i % 2 == 0) {
                    editable_file = (PhotoFile) photoFiles.get(editable_index);
                    pageNode = PageXmlBuilder.buildNode(packTheme.sizeCode, imagePath, ((PhotoPackEntry) a_pack.entries.get(entry_index)).fileName, editable_file, editable_index);
                    editable_index++;
                } else {
                    // 홀수 번째 페이지는 사진 없이 만든다
                    pageNode = PageXmlBuilder.buildNode(packTheme.sizeCode, imagePath, ((PhotoPackEntry) a_pack.entries.get(entry_index)).fileName, null, -1);
                }

                boolean r = zipWriter.addEntry(pageNode);
                if (r == false) {
                    String errTypeName = "";
                    if (packTheme.themeType.equals("H")) {
                        errTypeName = " 틴케이스 포토팩 업로드에 실패 하였습니다.";
                    } else {
                        errTypeName = " 소프트케이스 포토팩 업로드에 실패 하였습니다.";

                    }
                    throw new UploadException(errTypeName, "포토팩 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.");
                }
            }

            String str_container = filePath + "podlite.xml";
            zipWriter.writeTo(str_container);
        } else if (item.productType == 14) {
            KakaoApi.exportNamestickerXml(item, db, imagePath, filePath);
        } else if (item.productType == 19) {
            KakaoApi.exportInstaBookXml(owner.context, db, item, imagePath, filePath);
        } else if (item.productType == 16) {
            KakaoApi.exportBabyBookXml(owner.context, db, item, imagePath, filePath);
        } else if (item.productType == 22) {
            KakaoApi.exportCanvasFrameXml(owner.context, db, item, imagePath, filePath);
        } else if (item.productType == 15) {
            KakaoApi.exportPhotoPackXml(owner.context, db, item, imagePath, filePath);
        }

        // The file to upload depends on the type: print.xml for type 0, photo.xml for type 2, and
        // podlite.xml for every other type.
        String imgPath = null;
        if (item.productType == 0) {
            imgPath = StringUtils.concat(filePath, "print.xml");
        } else if (item.productType == 2) {
            imgPath = StringUtils.concat(filePath, "photo.xml");
        } else {
            imgPath = StringUtils.concat(filePath, "podlite.xml");
        }

        /// 에러 체크 루틴
        Context context = owner.context;
        File imgFile = new File(imgPath);
        // The file is checked before it is rewritten and again after. Either way, a missing file
        // becomes an UploadException with the product name in the title.
        if (!imgFile.exists()) {
            String mmsg22 = item.getProductName(context).concat(" 업로드에 실패 하였습니다.");
            String mea3 = "디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
            throw new UploadException(mmsg22, mea3);
        }

        File a_xml_pass_file = new File(imgPath);

        String text = ImageUtils.readText(a_xml_pass_file);
        // References to .heic and .heif images are rewritten to .jpg, in any letter case, so the
        // uploaded XML names match the converted images. For example, "a.HEIC" becomes "a.jpg".
        Pattern pattern = Pattern.compile("(?i).heic");
        Matcher matcher = pattern.matcher(text);
        String replacedText = matcher.replaceAll(".jpg");
        Pattern pattern2 = Pattern.compile("(?i).heif");
        Matcher matcher2 = pattern2.matcher(replacedText);

        String replacedText2 = matcher2.replaceAll(".jpg");

        ImageUtils.renameFile(a_xml_pass_file, replacedText2);

        /// 에러 체크 루틴
        imgFile = new File(imgPath);
        if (!imgFile.exists()) {
            String mmsg22 = item.getProductName(context).concat(" 업로드에 실패 하였습니다.");
            String mea3 = "디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
            throw new UploadException(mmsg22, mea3);
        }


        FilePart part = new FilePart(imgFile);
        multiPart.add("exml", part);

        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(imgPath));

        byte[] array = new byte[bis.available()];
        bis.close();
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(array);
        byte[] b = digest.digest();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff makes each signed byte print as two lowercase hex digits. A
            // SHA-256 digest of 32 bytes gives 64 characters.
            sb.append(String.format("%02x", b[i] & 0xff));
        }
        String hash = sb.toString();
        String p = hash;
        FormField formField = new FormField(p);
        multiPart.add("hash", formField);
        // Cancellation is checked before the request is built and again before it runs, so a
        // cancelled task returns 3 without sending. The first check also closes the database.
        if (this.isCancelled()) {
            db.close();
            return 3;
        }

        request2.body = multiPart;
        HttpCall call = owner.fetchOrCache(ImageUtils.getHttpClient(), request2);
        if (this.isCancelled()) {
            return 3;
        }
        HttpBody body = call.execute();

        owner.currentPath = "app_upload_preview_xml";
        owner.stage = item.productType;
        // A null body counts as a failed upload.
        if (body == null) {
            markFailed();
            return 1;
        }

        // The response is decoded as EUC-KR and must be a JSON object whose "result" is "success".
        // Anything else is reported with the raw response and ends with 1.
        owner.userNo = ImageUtils.decodeText(body.readBytes(), "euc-kr");
        JSONObject json = new JSONObject(owner.userNo);
        if (!json.getString("result").equals("success")) {
            String errorMsg = "미리보기 파일 업로드에 실패했습니다.";
            UploadDialog.reportError(owner,
                    item.productType, "app_upload_preview_xml", owner.mode, item.nameLine1, owner.userNo, errorMsg);
            markFailed();
            return 1;
        }

        // Progress advances by one step per uploaded preview and is published to the UI thread.
        owner.progress += 1.0f;
        publishProgress(new Void[0]);

        // pageIndexA = 2 is saved as this item's upload status after the preview upload succeeds.
        item.pageIndexA = 2;
        db.saveUploadStatus(item);
        return 2;
    }
}
