package app.upload;

import android.content.Context;
import android.os.AsyncTask;
import app.api.ApiClient;
import app.content.BookUtils;
import app.export.ArchiveWriter;
import app.model.PrintItem;
import app.ixritra.db.CartStore;
import java.util.Vector;
import org.w3c.dom.Node;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.newphotobook.PageEntry;
import fenralix.app.newphotobook.IxriTra;
import fenralix.app.newphotobook.IxriTraPage;

public final class UploadTask extends AsyncTask {
    public String currentPath = "";
    public final ApiClient listener;
    public final UploadDialog owner;

    /**
     * Builds the page list for one print item, adjusts cover geometry where needed, and writes
     * every page into podlite.xml under path. It returns true only when all pages were archived;
     * every failure path returns false.
     */
    public final boolean exportPodlite(CartStore cartStore, PrintItem printItem, String path) {
        UploadDialog uploadDialog = this.owner;
        try {
            // On cancellation before any work, the store is closed here because no later step
            // runs.
            if (isCancelled()) {
                cartStore.close();
                return false;
            }
            IxriTra ad = printItem.getIxriTraData(cartStore);
            Vector<IxriTraPage> pages;
            int idx = 1;
            // Single-page books take their cover pages directly. Multi-page books first get a
            // background entry per page entry in pageData, and getPages then reads those entries.
            if (!ad.multiPage) {
                pages = ad.getCoverPages(false);
            } else {
                for (int i = 0; i < ad.pageEntries.size(); i++) {
                    PageEntry entry = (PageEntry) ad.pageEntries.get(i);
                    BackgroundItem data = new BackgroundItem(0);
                    if (entry.type == 1) {
                        data.type = "cover";
                        data.value1 = entry.value1;
                        data.value2 = entry.value2;
                        data.value3 = entry.value3;
                        data.path = BookUtils.getCoverPath(ad.bookPath);
                        ad.pageData.entries.add(data);
                    } else if (entry.type == 2) {
                        data.type = "prolog";
                        data.value1 = entry.value1;
                        data.value2 = entry.value2;
                        data.value3 = entry.value3;
                        ad.pageData.entries.add(data);
                    } else if (entry.type == 3) {
                        data.type = "epilog";
                        data.value1 = entry.value1;
                        data.value2 = entry.value2;
                        data.value3 = entry.value3;
                        ad.pageData.entries.add(data);
                    } else if (entry.type == 0) {
                        // Only type 0 entries get an index, numbered from 1 in list order. For
                        // example, cover, page, prolog, page gives the two pages indexes 1 and 2.
                        data.type = "page";
                        data.value1 = entry.value1;
                        data.value2 = entry.value2;
                        data.value3 = entry.value3;
                        data.index = String.valueOf(idx);
                        idx++;
                        ad.pageData.entries.add(data);
                    }
                }
                pages = ad.getPages(false);
            }
            ArchiveWriter archiveWriter = new ArchiveWriter(uploadDialog.context, 1);
            int idx2 = 0;
            // idx2 advances only after a page is archived. Any failure returns, so the loop cannot
            // spin on one page.
            while (idx2 < pages.size()) {
                IxriTraPage page = (IxriTraPage) pages.get(idx2);
                if (!page.valid) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(ad.bookName);
                    stringBuilder.append(" ");
                    uploadDialog.errorTitle = stringBuilder.toString();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(uploadDialog.errorTitle);
                    stringBuilder.append(BookUtils.getDisplayName(ad.bookPath));
                    uploadDialog.errorTitle = stringBuilder.toString();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(uploadDialog.errorTitle);
                    stringBuilder.append("(");
                    // idx2 is zero-based, so the first page shows as 0 in the error title.
                    stringBuilder.append(idx2);
                    stringBuilder.append("페이지_로딩실패)");
                    uploadDialog.errorTitle = stringBuilder.toString();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(uploadDialog.errorTitle);
                    stringBuilder.append(" 포토북 업로드에 실패 하였습니다.");
                    uploadDialog.errorTitle = stringBuilder.toString();
                    uploadDialog.errorMessage = "포토북 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
                    cartStore.close();
                    // Every failure path sets retryCount to -1, and the archive-failure and
                    // exception paths do the same.
                    uploadDialog.retryCount = -1;
                    return false;
                }
                float limitX;
                page.load(uploadDialog.context);
                // Widen the cover by the shift and move the elements of its right half along with it
                if (page.type == 1 && ad.shift > 0.0f || BookUtils.getLayoutType(ad.bookPath, ad.layoutCode).toLowerCase().equals("lf") && page.type == 1) {
                    // The midpoint is taken from the width before it is widened. Elements to its
                    // right count as the right half.
                    limitX = page.getWidth() / 2.0f;
                    String zeroPrifix = String.valueOf(Float.parseFloat(page.element.getAttributes().getNamedItem("width").getNodeValue()) + ad.shift);
                    page.element.getAttributes().getNamedItem("width").setNodeValue(zeroPrifix);
                    for (int i2 = 0; i2 < page.element.getChildNodes().getLength(); i2++) {
                        Node child = page.element.getChildNodes().item(i2);
                        if (child.getNodeName().equals("image") && child.getAttributes().getNamedItem("src").getTextContent().equals("res:background")) {
                            String name = child.getAttributes().getNamedItem("filename").getNodeValue();
                            // The last underscore-separated token is replaced with bgSuffix and
                            // the extension is kept. For example, "bg_cover_01.jpg" with suffix
                            // "w" becomes "bg_cover_w.jpg". The last token must contain a dot, or
                            // extStrArray[1] throws. With several dots, only the text after the
                            // first dot survives.
                            String[] nameStrArray = name.split("_");
                            String tempStr = nameStrArray[nameStrArray.length - 1];
                            String typeStr = "";
                            String[] extStrArray = tempStr.split("\\.");
                            for (int i3 = 0; i3 < nameStrArray.length - 1; i3++) {
                                typeStr = typeStr + nameStrArray[i3] + "_";
                            }
                            typeStr = typeStr + ad.bgSuffix + "." + extStrArray[1];
                            page.element.getChildNodes().item(i2).getAttributes().getNamedItem("filename").setNodeValue(typeStr);
                            // The background grows by the same shift as the page, so it still
                            // spans the wider cover.
                            float width = Float.parseFloat(child.getAttributes().getNamedItem("width").getNodeValue()) + ad.shift;
                            page.element.getChildNodes().item(i2).getAttributes().getNamedItem("width").setNodeValue(String.valueOf(width));
                        } else if (child.getNodeName().equals("image") && child.getAttributes().getNamedItem("src").getTextContent().equals("res:icon") || child.getNodeName().equals("imageFrame") || child.getNodeName().equals("textFrame")) {
                            float xx = Float.parseFloat(child.getAttributes().getNamedItem("x").getNodeValue());
                            // The angle is truncated to an int. An angle such as 0.4 therefore
                            // counts as unrotated.
                            int angles = (int) Float.parseFloat(child.getAttributes().getNamedItem("angle").getTextContent());
                            // Icons, image frames and unrotated text frames keep their size and
                            // move by the full shift only when they start right of the midpoint.
                            // Rotated text frames take the else branch.
                            if (!child.getNodeName().equals("textFrame") || angles == 0) {
                                int i4 = 0;
                                if (xx > limitX) {
                                    float shiftpos = xx + ad.shift;
                                    page.element.getChildNodes().item(i2).getAttributes().getNamedItem("x").setNodeValue(String.valueOf(shiftpos));
                                    // Child images of a moved element carry their own x and are
                                    // shifted too, so their position relative to the frame stays
                                    // the same. Children without an x attribute are left alone.
                                    while (i4 < child.getChildNodes().getLength()) {
                                        Node sub = child.getChildNodes().item(i4);
                                        if (sub.getNodeName().equals("image") && sub.getAttributes() != null) {
                                            if (sub.getAttributes().getNamedItem("x") != null) {
                                                sub.getAttributes().getNamedItem("x").setNodeValue(String.valueOf(Float.parseFloat(sub.getAttributes().getNamedItem("x").getNodeValue()) + ad.shift));
                                            }
                                        }
                                        i4++;
                                    }
                                }
                            } else {
                                // A rotated text frame moves by half the shift whatever its
                                // position. With shift 20 and x 100, it goes to 110.
                                page.element.getChildNodes().item(i2).getAttributes().getNamedItem("x").setNodeValue(String.valueOf((ad.shift / 2.0f) + xx));
                            }
                        }
                    }
                }
                if (archiveWriter.addPage(page.element)) {
                    idx2++;
                } else {
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(ad.bookName);
                    stringBuilder2.append(" ");
                    uploadDialog.errorTitle = stringBuilder2.toString();
                    stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(uploadDialog.errorTitle);
                    stringBuilder2.append(BookUtils.getDisplayName(ad.bookPath));
                    uploadDialog.errorTitle = stringBuilder2.toString();
                    stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(uploadDialog.errorTitle);
                    stringBuilder2.append("(");
                    stringBuilder2.append(idx2);
                    stringBuilder2.append("페이지_보관실패)");
                    uploadDialog.errorTitle = stringBuilder2.toString();
                    uploadDialog.errorTitle += " 포토북 업로드에 실패 하였습니다.";
                    uploadDialog.errorMessage = "포토북 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
                    cartStore.close();
                    uploadDialog.retryCount = -1;
                    return false;
                }
            }
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(path);
            stringBuilder3.append("podlite.xml");
            // path is concatenated without a separator, so it must already end with one.
            archiveWriter.writeFile(stringBuilder3.toString());
            return true;
        } catch (Exception e) {
            // An exception after cancellation is dropped without a report, and retryCount is left
            // unchanged.
            if (isCancelled()) {
                return false;
            }
            // The report includes userNo and this task's currentPath alongside the dialog's stage,
            // path and mode.
            UploadDialog.reportError(uploadDialog, uploadDialog.stage, uploadDialog.currentPath, uploadDialog.mode, UploadDialog.defaultText, e.toString() + "\n\n" + uploadDialog.userNo, this.currentPath);
            e.printStackTrace();
            uploadDialog.retryCount = -1;
            return false;
        }
    }
}
