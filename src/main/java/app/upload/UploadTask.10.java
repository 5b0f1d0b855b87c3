package app.upload;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import body.FilePart;
import body.FormField;
import callbacks.HandlerCallback;
import client.UploadClient;
import entity.ContentTypes;
import http.HttpRequest;
import app.model.PrintItem;
import multipart.MultipartBody;
import network.NetworkException;
import fenralix.app.dicabook.BookImage;
import fenralix.app.output.DecoItem;
import fenralix.app.output.OutputItem;
import fenralix.app.output.OutputPage;
import fenralix.app.output.SlotItem;
import fenralix.app.ixritra.IxriTraCache;
import response.HttpBody;
import app.ixritra.db.CartStore;
import app.content.BookUtils;
import app.content.ImageUtils;
import util.PathUtils;
import xml.ArchiveWriter;
import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class UploadTask extends AsyncTask {

    public String currentPath = "";
    public boolean done = false;
    public final UploadActivity owner;
    public final Handler handler = new Handler(new HandlerCallback(this, 3));


    public final Boolean buildDesignXml(CartStore store, PrintItem item, String xmlDir) {
        OutputItem target = item.getOutputData(store);
        Context context = owner.context;

        Vector<OutputPage> pages = target.getPages(false);
        ArchiveWriter writer = new ArchiveWriter(owner.context, 1);
        for (int i = 0; i < pages.size(); i++) {
            OutputPage page = pages.get(i);
            // A page without a design file stops the whole build: the error text is set for the
            // owner, the store is closed, retryCount = -1 marks the failure as not worth retrying,
            // and no XML is saved.
            if (!page.hasDesignFile) {
                owner.errorTitle = BookUtils.getBookTitle(target.bookData);
                owner.errorTitle += " ";
                owner.errorTitle += BookUtils.getBookSubtitle(target.bookData);
                owner.errorTitle += " 업로드에 실패 하였습니다.";
                owner.errorMessage = " 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
                store.close();
                owner.retryCount = -1;
                return Boolean.FALSE;
            }
            ArrayList<Node> images = new ArrayList<>();
            ArrayList<Node> decos1 = new ArrayList<>();
            ArrayList<Node> decos2 = new ArrayList<>();

            Element pageRoot = (Element) page.root;
            Attr attr = page.document.createAttribute("type");
            page.root.getAttributes().setNamedItem(attr);
// 이미지 배열
            for (int j = 0; j < page.slots.size(); j++) {
                SlotItem slot = page.slots.get(j);
                BookImage slotImage = page.images.get(j);
                if (slotImage == null) {
                    continue;
                }
                OutputPage slotPage = slot.page;
                Node slotNode = slot.node;
                try {
                    if (slotImage.stretch) {
                        float slotX;
                        float slotY;
                        float slotWidth;
                        float slotHeight;
                        // a framed slot is shrunk inward on every side
                        if (slotImage.frameColor > -1) {
                            slotX = slot.x + 4.55F;
                            slotY = slot.y + 4.55F;
                            slotWidth = slot.width - 9.1F;
                            slotHeight = slot.height - 9.1F;
                        } else {
                            slotX = slot.x;
                            slotY = slot.y;
                            slotWidth = slot.width;
                            slotHeight = slot.height;
                        }
                        // Slot geometry attributes are created from outputDocument, because
                        // slotNode belongs to that document; the image attributes below come from
                        // page.document instead.
                        Node xAttr = slotPage.outputDocument.createAttribute("x");
                        xAttr.setTextContent("" + slotX);
                        slotNode.getAttributes().setNamedItem(xAttr);
                        Node yAttr = slotPage.outputDocument.createAttribute("y");
                        yAttr.setTextContent("" + slotY);
                        slotNode.getAttributes().setNamedItem(yAttr);
                        Node widthAttr = slotPage.outputDocument.createAttribute("width");
                        widthAttr.setTextContent("" + slotWidth);
                        slotNode.getAttributes().setNamedItem(widthAttr);
                        Node heightAttr = slotPage.outputDocument.createAttribute("height");
                        heightAttr.setTextContent("" + slotHeight);
                        slotNode.getAttributes().setNamedItem(heightAttr);
                    }

                    Node imageNode = slotPage.document.createElement("image");
                    if (slotImage.stretch) {
                        float imageX;
                        float imageY;
                        float imageWidth;
                        float imageHeight;
                        // The image box is inset by the same 4.55 per side as the slot, so both
                        // stay aligned inside the frame; width and height come from right - left
                        // and bottom - top minus 9.1.
                        if (slotImage.frameColor > -1) {
                            float left = slotImage.left;
                            imageX = left + 4.55F;
                            float top = slotImage.top;
                            imageWidth = slotImage.right - left - 9.1F;
                            imageHeight = slotImage.bottom - top - 9.1F;
                            imageY = top + 4.55F;
                        } else {
                            imageX = slotImage.left;
                            imageY = slotImage.top;
                            imageWidth = slotImage.right - imageX;
                            imageHeight = slotImage.bottom - imageY;
                        }
                        Node xAttr = slotPage.document.createAttribute("x");
                        xAttr.setTextContent("" + imageX);
                        imageNode.getAttributes().setNamedItem(xAttr);
                        Node yAttr = slotPage.document.createAttribute("y");
                        yAttr.setTextContent("" + imageY);
                        imageNode.getAttributes().setNamedItem(yAttr);
                        Node widthAttr = slotPage.document.createAttribute("width");
                        widthAttr.setTextContent("" + imageWidth);
                        imageNode.getAttributes().setNamedItem(widthAttr);
                        Node heightAttr = slotPage.document.createAttribute("height");
                        heightAttr.setTextContent("" + imageHeight);
                        imageNode.getAttributes().setNamedItem(heightAttr);
                    }
                    Node filenameAttr = slotPage.document.createAttribute("filename");
                    String imageName = slotImage.name;
                    String extension = slotImage.getExtension();
                    // Locale.ENGLISH keeps the lowercase extension independent of the device
                    // locale, so the filename and src stay the same on every device.
                    Locale locale = Locale.ENGLISH;
                    filenameAttr.setTextContent(imageName + "." + extension.toLowerCase(locale));
                    imageNode.getAttributes().setNamedItem(filenameAttr);
                    Node srcAttr = slotPage.document.createAttribute("src");
                    srcAttr.setTextContent(PathUtils.srcPrefix(UploadActivity.defaultText) + slotImage.name + "." + slotImage.getExtension().toLowerCase(locale));
                    imageNode.getAttributes().setNamedItem(srcAttr);

                    // read only the image size, not the pixels
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only outWidth and outHeight are filled in, so no bitmap memory is used; if
                    // the file cannot be decoded they stay at their defaults and that value is
                    // written as src-width and src-height.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(slotImage.path, options);
                    int outWidth = options.outWidth;
                    int outHeight = options.outHeight;
                    Node srcWidthAttr = slotPage.document.createAttribute("src-width");
                    srcWidthAttr.setTextContent("" + outWidth);
                    imageNode.getAttributes().setNamedItem(srcWidthAttr);
                    Node srcHeightAttr = slotPage.document.createAttribute("src-height");
                    srcHeightAttr.setTextContent("" + outHeight);
                    imageNode.getAttributes().setNamedItem(srcHeightAttr);
                    Node filterAttr = slotPage.document.createAttribute("filter");
                    filterAttr.setTextContent("color:none");
                    imageNode.getAttributes().setNamedItem(filterAttr);
                    Node alignAttr = slotPage.document.createAttribute("align");
                    if (slotImage.stretch) {
                        alignAttr.setTextContent("stretch");
                    } else {
                        alignAttr.setTextContent("outer");
                    }
                    imageNode.getAttributes().setNamedItem(alignAttr);
                    Node rotateAttr = slotPage.document.createAttribute("rotate-flip");
                    int rotation = slotImage.rotation;
                    // Only 0, 90, 180 and 270 set a value; any other rotation leaves rotate-flip
                    // with no text.
                    if (rotation == 0) {
                        rotateAttr.setTextContent("none");
                    } else if (rotation == 90) {
                        rotateAttr.setTextContent("rotate90");
                    } else if (rotation == 180) {
                        rotateAttr.setTextContent("rotate180");
                    } else if (rotation == 270) {
                        rotateAttr.setTextContent("rotate270");
                    }
                    imageNode.getAttributes().setNamedItem(rotateAttr);
                    // imageNode was created in page.document, so it is adopted into outputDocument
                    // before it is appended under slotNode.
                    slotPage.outputDocument.adoptNode(imageNode);
                    slotNode.appendChild(imageNode);
                } catch (Exception ex) {
                    Log.e("Error", "Error =" + ex);
                }

                // paint the slot's frame rectangle in the chosen color
                int frameColor = slotImage.frameColor;
                // frameColor -1 or lower means no frame; otherwise it indexes
                // IxriTraCache.colors, and only the first rect child gets the style and
                // target="auto".
                if (frameColor > -1) {
                    NodeList childNodes = slotNode.getChildNodes();
                    for (int k = 0; k < childNodes.getLength(); k++) {
                        Node child = childNodes.item(k);
                        if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("rect")) {
                            String color = IxriTraCache.colors[frameColor];
                            String style = "fill:" + color + ";fill-opacity:1; stroke:" + color
                                    + ";stroke-width:7;stroke-opacity:1;stroke-dash:solid;stroke-join:miter;stroke-cap:butt;stroke-start-anchor:none;stroke-end-anchor:none;";
                            child.getAttributes().getNamedItem("style").setTextContent(style);
                            Node targetAttr = slotPage.outputDocument.createAttribute("target");
                            targetAttr.setTextContent("auto");
                            child.getAttributes().setNamedItem(targetAttr);
                            break;
                        }
                    }
                }

                // The slot is cloned deeply after the image and frame changes, so the copy that
                // goes into the page includes them.
                Node srcNode = slotNode.cloneNode(true);
                images.add(srcNode);
            }
// 장식 배열
            if (page.decos1.size() > 0) {
                for (final DecoItem decoItem : page.decos1) {
                    Node srcNode = decoItem.node.cloneNode(true);
                    decos1.add(srcNode);
                }
            }
            if (page.decos2.size() > 0) {
                for (final DecoItem decoItem : page.decos2) {
                    Node srcNode = decoItem.node.cloneNode(true);
                    decos2.add(srcNode);
                }
            }

// 페이지에 아래쪽 장식 추가
            for (int j = 0; j < decos1.size(); j++) {
                if (((Element) decos1.get(j)).getAttribute("id").contains("low")) {
                    page.document.adoptNode(decos1.get(j));
                    pageRoot.appendChild(decos1.get(j));
                }
            }
            for (int j = 0; j < decos2.size(); j++) {
                if (((Element) decos2.get(j)).getAttribute("id").contains("low")) {
                    page.document.adoptNode(decos2.get(j));
                    pageRoot.appendChild(decos2.get(j));
                }
            }
// 페이지에 그림 추가
            for (int j = 0; j < images.size(); j++) {
                page.document.adoptNode(images.get(j));
                pageRoot.appendChild(images.get(j));
            }
// 페이지에 위쪽 장식 추가
            for (int j = 0; j < decos1.size(); j++) {
                if (((Element) decos1.get(j)).getAttribute("id").contains("high")) {
                    page.document.adoptNode(decos1.get(j));
                    pageRoot.appendChild(decos1.get(j));
                }
            }
            for (int j = 0; j < decos2.size(); j++) {
                if (((Element) decos2.get(j)).getAttribute("id").contains("high")) {
                    page.document.adoptNode(decos2.get(j));
                    pageRoot.appendChild(decos2.get(j));
                }
            }
            // A failed write records the error and sets retryCount to -1 but does not return, so
            // the loop goes on with the next page and the method still saves the file and returns
            // TRUE; callers cannot tell from the return value that a page was lost.
            if (!writer.writeNode(page.root)) {
                owner.errorTitle = BookUtils.getBookTitle(target.bookData);
                owner.errorTitle += " ";
                owner.errorTitle += BookUtils.getBookSubtitle(target.bookData);
                owner.errorTitle += " 출력 업로드에 실패 하였습니다.";
                owner.errorMessage = "출력 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
                store.close();
                owner.retryCount = -1;
            }
        }

        // Every page is written into one archive, saved at the end as podlite.xml in xmlDir, so
        // xmlDir must already end with a separator.
        String xmlPath = xmlDir + "podlite.xml";
        writer.save(xmlPath);
        return Boolean.TRUE;
    }

    /**
     * The current progress is logged, and message 1 goes to the handler, which updates the display
     * on its own thread.
     */
    public final void updateProgress() {
        Log.d("UPLOAD", "setTotalUploadPercent:" + owner.progress);
        handler.sendEmptyMessage(1);
    }

    /**
     * Marks the upload failed and sets done, and leaves the network message for the owner to show.
     */
    public final void handleNetworkError() {
        markFailed();
        owner.errorTitle = "네트워크상태가 원할하지 못합니다";
        owner.errorMessage = "계속 업로드 할까요?";
        done = true;
    }

    /**
     * Uploads the preview and then the delegate image for one cart item. Each step adds 1 to
     * owner.progress only when the server answers with result "success". A network or timeout
     * exception is rethrown to the caller; any other failure is reported and sets retryCount = -1.
     */
    public final void uploadImages(CartStore store, PrintItem item) throws IOException {
        try {

            // Cancellation is checked only here, before the first request; after that it is
            // checked only in the catch blocks.
            if (isCancelled()) {
                store.close();
                return;
            }

            owner.currentPath = "app_upload_preview_img";
            owner.stage = item.productType;
            ImageUtils.prepare(owner.context);


            // make url
            String url = "https://uploads.example//api/upload.class.asp";
            url += "?mode=" + owner.currentPath;
            url += "&server_no=" + item.nameLine2;
            url += "&book_type=" + item.getCategoryCode(owner.context);

            // Make Post Params
            UploadClient aClient = ImageUtils.createClient();
            HttpRequest request = new HttpRequest(url);

            MultipartBody multipartRequest
                    = new MultipartUploadRequest(this, request, new UploadOptions(0));
            multipartRequest.addPart("user_id", new FormField(owner.mode));
            multipartRequest.addPart("basket_no", new FormField(item.nameLine1));
            File file = new File(BookUtils.getBookPath(item.itemId));
            multipartRequest.addPart("preview", new FilePart(file));
            request.body = multipartRequest;

            // Make Response
            HttpBody resEntity = aClient.execute(request).getBody();

            // Parse
            if (resEntity == null) {
                store.close();
                markFailed();
                return;
            }

            byte[] html = resEntity.getBytes();
            // The response is decoded as euc-kr and must be a JSON object with a "result" field; a
            // missing field or text that is not JSON throws JSONException, which is handled below.
            owner.userNo = ImageUtils.decode(html, "euc-kr");
            JSONObject object = new JSONObject(owner.userNo);
            String type = object.getString("result");
            // A result other than "success" reports the raw response text and marks the item
            // failed. Unlike the null-body case above, the store is not closed here.
            if (!type.equals("success")) {
                UploadActivity.reportError(owner, item.productType, "app_upload_preview_img", owner.mode, item.nameLine1, owner.userNo, currentPath);
                markFailed();
                return;
            }
            owner.progress += 1.0f;
            publishProgress();


            owner.currentPath = "app_upload_delegate_img";
            owner.stage = item.productType;
            ImageUtils.prepare(owner.context);


            url = "https://uploads.example//api/upload.class.asp";
            url += "?mode=" + owner.currentPath;
            url += "&server_no=" + item.nameLine2;
            url += "&book_type=" + item.getCategoryCode(owner.context);

            // Make Post Params
            aClient = ImageUtils.createClient();
            request = new HttpRequest(url);

            multipartRequest = new MultipartUploadRequest(this, request, new UploadOptions(0));
            multipartRequest.addPart("user_id", new FormField(owner.mode));
            multipartRequest.addPart("basket_no", new FormField(item.nameLine1));
            file = new File(BookUtils.getBookPath(item.itemId));
            // This uses the same book file as the preview but sends it as JPEG under the name
            // delegate_img.jpg.
            multipartRequest.addPart("delegate", new FilePart(file, ContentTypes.JPEG, "delegate_img.jpg"));
            request.body = multipartRequest;

            // Make Response
            resEntity = aClient.execute(request).getBody();

            // Parse
            if (resEntity == null) {
                UploadActivity.reportError(owner, item.productType, "app_upload_delegate_img", owner.mode, item.nameLine1, "resEntity is null.", "");
                markFailed();
                return;
            }

            html = resEntity.getBytes();
            owner.userNo = ImageUtils.decode(html, "euc-kr");
            object = new JSONObject(owner.userNo);
            type = object.getString("result");
            if (!type.equals("success")) {
                UploadActivity.reportError(owner, item.productType, "app_upload_delegate_img", owner.mode, item.nameLine1, owner.userNo, "");
                markFailed();
                return;
            }
            owner.progress += 1.0f;
            publishProgress();


        } catch (IOException e) {
            // After a cancel, any exception is dropped without a report.
            if (isCancelled()) {
                return;
            }

            // 소켓 타임아웃 및 연결 오류는 호출한 곳으로 넘긴다.
            if ((e instanceof NetworkException)
                    || (e instanceof SocketTimeoutException)) {
                throw e;
            }

            // owner.stage and owner.currentPath show which of the two steps was running when the
            // exception was thrown.
            UploadActivity.reportError(owner, owner.stage, owner.currentPath, owner.mode, UploadActivity.defaultText, e.toString() + "\n\n" + owner.userNo, currentPath);
            e.printStackTrace();
            owner.retryCount = -1;

        } catch (JSONException e) {
            if (isCancelled()) {
                return;
            }

            UploadActivity.reportError(owner, owner.stage, owner.currentPath, owner.mode, UploadActivity.defaultText, e.toString() + "\n\n" + owner.userNo, currentPath);
            e.printStackTrace();
            owner.retryCount = -1;

        }
    }


}
