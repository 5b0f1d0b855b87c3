/*
 * Runs the background loading steps for many print-product screens as one AsyncTask. An integer
 * task type picks the work, and a single target object is cast to the screen or dialog that type
 * expects. onPreExecute shows a progress indicator or resets flags on the target. doInBackground
 * downloads product XML, icon catalogs, backgrounds and design files into local caches and parses
 * them into fields of the target. onPostExecute reads those fields back on the UI thread to size
 * previews, save product lists or start the next activity. Every background branch returns null,
 * so the target's fields are the only channel between the phases.
 */
package fenralix.app.photoprint.id;

import android.widget.LinearLayout;
import fenralix.app.dicabook.BackgroundItem;
import app.model.FrameInfo;
import app.model.FrameRect;
import app.model.IconEntry;
import app.model.IconItem;
import app.model.PhotoOrder;
import app.model.ProductItem;
import model.SelectionStore;
import app.model.SmarttokItem;
import app.model.ProductStickerItem;
import app.model.ProductPrintItem;

import app.upload.MessageDialog3;
import app.upload.PopupDialog;
import app.upload.ProgressDialog;

import app.ixritra.db.CartStore;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;

import paths.PathUtils;

import fileutils.CouponLookup;
import fileutils.FileUtils;

import charge.ExtraChargeLookup;

import product.ProductAvailability;

import device.DeviceChecker;

import aluminum.AluminumConfigDownloader;

import text.StringUtils;

import helpers.FileDownloader;

import smarttok.SmarttokDesignData;

import app.ui.BigPrintTask;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.datastore.preferences.protobuf.r0_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import fenralix.app.LoginActivity;
import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.aluminum.AluminumFrameDesignSelectActivity;
import fenralix.app.aluminum.AluminumFrameOptionActivity;
import fenralix.app.dicabook.BookImage;
import fenralix.app.dicabook.BookLayout;
import fenralix.app.dicabook.DesignEntry;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.general.SinglePageSelectImageActivity;
import fenralix.app.longsticker.PageFragmentAdapter;
import fenralix.app.newphotoframe.ActivityTask;
import fenralix.app.photoprint.partition.PartitionProductDialog;
import fenralix.app.photoprint.partition.ProductPartitionSelectActivity;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;
import fenralix.app.photoprint.polaroid.PolaroidProductDialog;
import fenralix.app.photoprint.polaroid.ProductPolaroidSelectActivity;
import fenralix.app.photoprint.square.ProductSquareDialog;
import fenralix.app.photoprint.square.ProductSquareSelectActivity;
import fenralix.app.photoprint.wallet.ProductWalletDialog;
import fenralix.app.photoprint.wallet.ProductWalletSelectActivity;
import fenralix.app.sticker.smattok.SmarttokDesignSelectActivity;
import fenralix.app.sticker.smattok.SmarttokListRunnable;
import fenralix.app.transparentphotocard.CardEditActivity;
import fenralix.app.transparentphotocard.CardOption;
import fenralix.app.transparentphotocard.CardPage2;
import fenralix.app.transparentphotocard.TransparentPhotoCardOptionActivity;
import fenralix.app.tumbler.TumblerDesignDetailActivity;
import fenralix.app.tumbler.TumblerDesignSelectActivity;
import fenralix.app.xbanner.XbannerOptionSelectActivity;

/**
 * Types 0 to 22 each name one screen or dialog, and any other value is handled as a big-print
 * refresh whose target is a BigPrintTask. The same type selects the branch in all three lifecycle
 * methods. A new type therefore needs matching cases in onPreExecute, doInBackground and
 * onPostExecute, and its target must be the class those cases cast to, or a ClassCastException is
 * thrown.
 */
public final class PrintProductTask extends AsyncTask {

    /**
     * Fixed at construction and read by the switch in every lifecycle method.
     */
    public final int taskType;
    /**
     * Screen or dialog the task reads its inputs from and writes its results into; its runtime
     * class must match the cast in the taskType's branch.
     */
    public final Object target;

    /**
     * Only stores the two values; nothing runs until execute is called, and as an AsyncTask this
     * instance can be executed once.
     */
    public PrintProductTask(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    /**
     * Type 5: resolves the selected size item's XML URL to a cache path through FileUtils,
     * downloads the file only when none exists there, and parses it into orderInfo. Any exception
     * or OutOfMemoryError, including an index outside sizeItems, is printed and swallowed, so
     * orderInfo is then not assigned by this call. onPostExecute case 5 treats a null orderInfo as
     * a network failure. A file that exists but is empty is not fetched again here, unlike the
     * product-list refreshes, which also test the length.
     */
    private Object loadPartitionOrder(Object[] params) {
        ProductPartitionSelectActivity selectActivity = (ProductPartitionSelectActivity) this.target;
        try {
            String path = FileUtils.getLocalPath(((ProductItem) selectActivity.sizeItems.get(selectActivity.selectedIndex)).xml);
            if (!new File(path).exists())
                ImageUtils.download(((ProductItem) selectActivity.sizeItems.get(selectActivity.selectedIndex)).xml, path);
            selectActivity.orderInfo = new PhotoOrder(path);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Type 7: prepares what the polaroid editor draws. It caches and parses the chosen product's
     * order XML into printOrder, fetches each missing background into its localPath(2) slot, makes
     * sure the polaroid icon catalog is cached, then resolves every icon of the order against that
     * catalog and fetches missing icon files. The wallet, square and partition settings loaders
     * follow the same order of steps with their own path helper, server folder and localPath
     * argument.
     */
    private Object loadPolaroidSettings(Object[] params) {
        PhotoSettingActivity photoSettingActivity = (PhotoSettingActivity) this.target;
        try {
            String path = ExtraChargeLookup.getLocalPath(photoSettingActivity.photoInfo.xml);
            if (!new File(path).exists())
                ImageUtils.download(photoSettingActivity.photoInfo.xml, path);
            photoSettingActivity.printOrder = new PhotoOrder(path);
            // Backgrounds come from the product's own folder on the server, built from
            // photoInfo.path and the item's fileName; files already on disk are skipped, so a
            // second open of the same product downloads nothing here.
            for (int i = 0; i < photoSettingActivity.printOrder.backgrounds.size(); i++) {
                BackgroundItem backgroundItem = (BackgroundItem) photoSettingActivity.printOrder.backgrounds.get(i);
                if (!ImageUtils.fileExists(backgroundItem.localPath(2))) {
                    ImageUtils.getServerUrl(photoSettingActivity);
                    ImageUtils.download("https://app.photoprint.example/" + "/download/polaroid/" + photoSettingActivity.photoInfo.path + "/background/" + backgroundItem.fileName, backgroundItem.localPath(2));
                }
            }
            ImageUtils.getServerUrl(photoSettingActivity);
            // The icon catalog is one file for all polaroid products. It is downloaded only when
            // absent, and ExtraChargeLookup.getIcons below reads it, so this step must come before
            // the icon loop.
            String iconPath = ExtraChargeLookup.getLocalPath("https://app.photoprint.example/" + "/download/polaroid/icon/icon.xml");
            if (!new File(iconPath).exists()) {
                ImageUtils.getServerUrl(photoSettingActivity);
                ImageUtils.download("https://app.photoprint.example/" + "/download/polaroid/icon/icon.xml", iconPath);
            }
            ArrayList icons = ExtraChargeLookup.getIcons(photoSettingActivity);
            // Each order icon is matched by a linear search over the catalog, and the first entry
            // with an equal fileName supplies the icon value. With 4 order icons and 30 catalog
            // entries that is at most 120 comparisons. An icon with no match gets an empty icon
            // string and a console message, but its file is still fetched below.
            for (int i = 0; i < photoSettingActivity.printOrder.icons.size(); i++) {
                IconItem iconItem = (IconItem) photoSettingActivity.printOrder.icons.get(i);
                IconEntry iconEntry = null;
                for (int j = 0; j < icons.size(); j++) {
                    if (iconItem.fileName.equals(((IconEntry) icons.get(j)).fileName)) {
                        iconEntry = (IconEntry) icons.get(j);
                        break;
                    }
                }
                if (iconEntry == null) {
                    System.out.println("등록되지 않은 아이콘이 있습니다.");
                    iconItem.icon = "";
                } else {
                    iconItem.icon = iconEntry.icon;
                }
                // Icon files are fetched from the product's background folder, the same folder as
                // the backgrounds, into the icon's localPath(2) slot.
                if (!ImageUtils.fileExists(iconItem.localPath(2))) {
                    ImageUtils.getServerUrl(photoSettingActivity);
                    ImageUtils.download("https://app.photoprint.example/" + "/download/polaroid/" + photoSettingActivity.photoInfo.path + "/background/" + iconItem.fileName, iconItem.localPath(2));
                }
            }
        } catch (Exception e) {
            // Errors are only printed. printOrder may already be set while later backgrounds or
            // icons were not fetched, and the UI step in onPostExecute case 7 still runs.
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Type 8: caches the XML of filteredProducts at currentIndex and parses it into photoOrder,
     * which onPostExecute case 8 tests for null to choose between the network-failure toast and
     * photo selection. An out-of-range index throws inside the try and is swallowed like a failed
     * download.
     */
    private Object loadPolaroidOrder(Object[] params) {
        ProductPolaroidSelectActivity selectActivity = (ProductPolaroidSelectActivity) this.target;
        try {
            String path = ExtraChargeLookup.getLocalPath(((ProductItem) selectActivity.filteredProducts.get(selectActivity.currentIndex)).xml);
            if (!new File(path).exists())
                ImageUtils.download(((ProductItem) selectActivity.filteredProducts.get(selectActivity.currentIndex)).xml, path);
            selectActivity.photoOrder = new PhotoOrder(path);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Type 9: refreshes the square product cache. The icon catalog and every product XML are
     * downloaded when the local copy is missing or zero bytes long, so an earlier download that
     * left an empty file is retried. The version reported by ProductAvailability is stored here
     * under the square version key, while onPostExecute case 9 saves the product list itself as
     * JSON.
     */
    private Object updateSquareProducts(Object[] params) {
        ProductSquareDialog productSquareDialog = (ProductSquareDialog) this.target;
        ImageUtils.getServerUrl(productSquareDialog.context);
        String iconPath = ProductAvailability.getLocalPath("https://app.photoprint.example//download/square/icon/icon.xml");
        File file = new File(iconPath);
        boolean exists = file.exists();
        Context context = productSquareDialog.context;
        if (!exists || file.length() == 0L) {
            ImageUtils.getServerUrl(context);
            ImageUtils.download("https://app.photoprint.example//download/square/icon/icon.xml", iconPath);
        }
        // Cached products are skipped. For example, of three products whose files are 4 KB, 0
        // bytes and missing, only the second and third are downloaded.
        for (ProductItem productItem : (ArrayList<ProductItem>) productSquareDialog.products) {
            File file2 = new File(ProductAvailability.getLocalPath(productItem.xml));
            if (file2.exists() && file2.length() != 0L) {
                continue;
            }
            String xml = productItem.xml;
            ImageUtils.download(xml, ProductAvailability.getLocalPath(xml));
        }
        String version = ProductAvailability.getProductInfoVersion(context);
        try {
            // A failure while storing the version is swallowed, and the method still returns
            // normally, so onPostExecute still saves the list.
            ImageUtils.putString(context, "printSquare_updated_product_info_version", version);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Type 10: same sequence as the polaroid settings loader, but with ProductAvailability paths,
     * the square server folder and localPath(3). onPostExecute case 10 sizes the preview from the
     * printOrder parsed here.
     */
    private Object loadSquareSettings(Object[] params) {
        PhotoSettingActivity pSAct = (PhotoSettingActivity) this.target;
        try {
            String path = ProductAvailability.getLocalPath(pSAct.photoInfo.xml);
            if (!new File(path).exists())
                ImageUtils.download(pSAct.photoInfo.xml, path);
            pSAct.printOrder = new PhotoOrder(path);
            for (int i = 0; i < pSAct.printOrder.backgrounds.size(); i++) {
                BackgroundItem backgroundItem = (BackgroundItem) pSAct.printOrder.backgrounds.get(i);
                // Slot 3 of localPath is the square slot; the ID, wallet, polaroid and partition
                // loaders pass 0, 1, 2 and 4.
                if (!ImageUtils.fileExists(backgroundItem.localPath(3))) {
                    ImageUtils.getServerUrl(pSAct);
                    ImageUtils.download("https://app.photoprint.example/" + "/download/square/" + pSAct.photoInfo.path + "/background/" + backgroundItem.fileName, backgroundItem.localPath(3));
                }
            }
            ImageUtils.getServerUrl(pSAct);
            String iconPath = ProductAvailability.getLocalPath("https://app.photoprint.example/" + "/download/square/icon/icon.xml");
            if (!new File(iconPath).exists()) {
                ImageUtils.getServerUrl(pSAct);
                ImageUtils.download("https://app.photoprint.example/" + "/download/square/icon/icon.xml", iconPath);
            }
            // Reads the square catalog cached just above, so the download step must run first;
            // each order icon is then resolved by fileName as in the polaroid loader.
            ArrayList icons = ProductAvailability.getIcons(pSAct);
            for (int i = 0; i < pSAct.printOrder.icons.size(); i++) {
                IconItem iconItem = (IconItem) pSAct.printOrder.icons.get(i);
                IconEntry iconEntry = null;
                for (int j = 0; j < icons.size(); j++) {
                    if (iconItem.fileName.equals(((IconEntry) icons.get(j)).fileName)) {
                        iconEntry = (IconEntry) icons.get(j);
                        break;
                    }
                }
                if (iconEntry == null) {
                    System.out.println("등록되지 않은 아이콘이 있습니다.");
                    iconItem.icon = "";
                } else {
                    iconItem.icon = iconEntry.icon;
                }
                if (!ImageUtils.fileExists(iconItem.localPath(3))) {
                    ImageUtils.getServerUrl(pSAct);
                    ImageUtils.download("https://app.photoprint.example/" + "/download/square/" + pSAct.photoInfo.path + "/background/" + iconItem.fileName, iconItem.localPath(3));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Type 11: caches and parses the XML at filteredProducts[selectedPosition] into the field
     * ixriTra, which onPostExecute case 11 checks for null. The file is downloaded only when it
     * does not exist.
     */
    private Object loadSquareOrder(Object[] params) {
        ProductSquareSelectActivity productSquareSelectActivity = (ProductSquareSelectActivity) this.target;
        try {
            String path = ProductAvailability.getLocalPath(((ProductItem) productSquareSelectActivity.filteredProducts.get(productSquareSelectActivity.selectedPosition)).xml);
            if (!new File(path).exists())
                ImageUtils.download(((ProductItem) productSquareSelectActivity.filteredProducts.get(productSquareSelectActivity.selectedPosition)).xml, path);
            productSquareSelectActivity.ixriTra = new PhotoOrder(path);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Type 12: wallet version of the square refresh, using DeviceChecker for local paths and the
     * wallet keys. Only the icon catalog and the product XMLs are checked; no product images are
     * fetched. saveWalletProducts stores the matching product list afterwards.
     */
    private Object updateWalletProducts(Object[] params) {
        ProductWalletDialog productWalletDialog = (ProductWalletDialog) this.target;
        ImageUtils.getServerUrl(productWalletDialog.context);
        String iconPath = DeviceChecker.getLocalPath("https://app.photoprint.example//download/wallet/icon/icon.xml");
        File file = new File(iconPath);
        boolean exists = file.exists();
        Context context = productWalletDialog.context;
        // Missing or zero-length catalogs are downloaded again, so a zero-byte leftover from an
        // earlier run is replaced.
        if (!exists || file.length() == 0L) {
            ImageUtils.getServerUrl(context);
            ImageUtils.download("https://app.photoprint.example//download/wallet/icon/icon.xml", iconPath);
        }
        for (ProductItem productItem : (ArrayList<ProductItem>) productWalletDialog.products) {
            File file2 = new File(DeviceChecker.getLocalPath(productItem.xml));
            if (file2.exists() && file2.length() != 0L) {
                continue;
            }
            String xml = productItem.xml;
            ImageUtils.download(xml, DeviceChecker.getLocalPath(xml));
        }
        String version = DeviceChecker.getProductInfoVersion(context);
        try {
            ImageUtils.putString(context, "printWallet_updated_product_info_version", version);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Type 13: wallet version of the polaroid settings loader, with DeviceChecker paths and
     * localPath(1). showWalletSettings lays out the printOrder parsed here.
     */
    private Object loadWalletSettings(Object[] params) {
        PhotoSettingActivity photoSettingActivity = (PhotoSettingActivity) this.target;
        try {
            String path = DeviceChecker.getLocalPath(photoSettingActivity.photoInfo.xml);

            if (!new File(path).exists())
                ImageUtils.download(photoSettingActivity.photoInfo.xml, path);
            photoSettingActivity.printOrder = new PhotoOrder(path);

            for (int i = 0; i < photoSettingActivity.printOrder.backgrounds.size(); i++) {
                BackgroundItem backgroundItem = (BackgroundItem) photoSettingActivity.printOrder.backgrounds.get(i);
                if (!ImageUtils.fileExists(backgroundItem.localPath(1))) {
                    ImageUtils.getServerUrl(photoSettingActivity);
                    ImageUtils.download("https://app.photoprint.example/" + "/download/wallet/" + photoSettingActivity.photoInfo.path + "/background/" + backgroundItem.fileName, backgroundItem.localPath(1));
                }
            }

            ImageUtils.getServerUrl(photoSettingActivity);
            String path1 = DeviceChecker.getLocalPath("https://app.photoprint.example/" + "/download/wallet/icon/icon.xml");
            if (!new File(path1).exists()) {
                ImageUtils.getServerUrl(photoSettingActivity);
                ImageUtils.download("https://app.photoprint.example/" + "/download/wallet/icon/icon.xml", path1);
            }
            // The wallet catalog is read only after the download step above, and every order icon
            // takes the icon of the first catalog entry with the same fileName, or an empty
            // string.
            ArrayList icons = DeviceChecker.getIcons(photoSettingActivity);
            for (int i = 0; i < photoSettingActivity.printOrder.icons.size(); i++) {
                IconItem iconItem = (IconItem) photoSettingActivity.printOrder.icons.get(i);
                IconEntry iconEntry = null;
                for (int j = 0; j < icons.size(); j++) {
                    if (iconItem.fileName.equals(((IconEntry) icons.get(j)).fileName)) {
                        iconEntry = (IconEntry) icons.get(j);
                        break;
                    }
                }
                if (iconEntry == null) {
                    System.out.println("등록되지 않은 아이콘이 있습니다.");
                    iconItem.icon = "";
                } else {
                    iconItem.icon = iconEntry.icon;
                }
                if (!ImageUtils.fileExists(iconItem.localPath(1))) {
                    ImageUtils.getServerUrl(photoSettingActivity);
                    ImageUtils.download("https://app.photoprint.example/" + "/download/wallet/" + photoSettingActivity.photoInfo.path + "/background/" + iconItem.fileName, iconItem.localPath(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Type 14: caches and parses productList[selectedIndex] into photoOrder for
     * openWalletPhotoSelect, downloading only when no local file exists.
     */
    private Object loadWalletOrder(Object[] params) {
        ProductWalletSelectActivity productWalletSelectActivity = (ProductWalletSelectActivity) this.target;
        try {
            String path = DeviceChecker.getLocalPath(((ProductItem) productWalletSelectActivity.productList.get(productWalletSelectActivity.selectedIndex)).xml);
            if (!new File(path).exists())
                ImageUtils.download(((ProductItem) productWalletSelectActivity.productList.get(productWalletSelectActivity.selectedIndex)).xml, path);
            productWalletSelectActivity.photoOrder = new PhotoOrder(path);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * This appends a copy of the current card page and makes it current. Images are cloned one by
     * one, and textItems and stickerItems are copied into lists of the copy's own.
     */
    private Object duplicateCard(Object[] params) {
        CardEditActivity activity = (CardEditActivity) this.target;
        CardPage2 cardPage2 = (CardPage2) CardEditActivity.cards.get(activity.currentPage);
        // The empty defaults set on the copy are overwritten right after by the source's values,
        // so the copy ends with the source's layout name, images, size and page type, and with
        // modified false and editCount 0.
        CardPage2 cardPage22 = new CardPage2();
        cardPage22.backgroundImage = null;
        cardPage22.frameImage = null;
        cardPage22.textItems = new ArrayList<>();
        cardPage22.stickerItems = new ArrayList<>();
        cardPage22.modified = false;
        cardPage22.editCount = 0;
        cardPage22.layoutName = cardPage2.layoutName;
        // backgroundImage and frameImage are shared references, and the new text and sticker lists
        // hold the same item objects as the source lists, so changing one of those items in place
        // shows on both pages.
        cardPage22.backgroundImage = cardPage2.backgroundImage;
        cardPage22.frameImage = cardPage2.frameImage;
        cardPage22.textItems = new ArrayList<>(cardPage2.textItems);
        cardPage22.stickerItems = new ArrayList<>(cardPage2.stickerItems);
        cardPage22.pageHeight = cardPage2.pageHeight;
        cardPage22.pageWidth = cardPage2.pageWidth;
        cardPage22.pageType = cardPage2.pageType;
        cardPage22.images = new ArrayList<>();
        // Only the images are cloned one by one with BookImage.clone, so each page holds its own
        // image objects.
        for (int i = 0; i < cardPage2.images.size(); i++) {
            cardPage22.images.add(((BookImage) cardPage2.images.get(i)).clone());
        }
        // createFileName must run before rendering, because the PNG written below is named after
        // the copy's fileName.
        cardPage22.createFileName();
        CardEditActivity.cards.add(cardPage22);
        // The copy goes at the end, so currentPage becomes the last index. With three pages the
        // copy gets index 3, and showCardPages later moves the pager to it.
        activity.currentPage = CardEditActivity.cards.size() - 1;
        try {
            // The page is rendered at scale 4.0 and written as PNG into the card image directory;
            // PNG is lossless, so the quality argument 100 has no effect. An exception is printed,
            // and the copy stays in the card list whether or not its image was written.
            Bitmap bitmap = BookUtils.renderPage(activity, cardPage22, 4.0F);
            File file = new File(PathConstants.CARD_IMAGE_DIR + cardPage22.fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            bitmap.recycle();
            fileOutputStream.flush();
            fileOutputStream.close();
            bitmap.recycle();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Type 17: downloads the transparent-card config to CONFIG_DIR/config.asp, parses it with DOM,
     * fills designInfo from the product-list section and adds CardOption entries from the option
     * section. Results are appended to designInfo.layouts and options, so running it twice on the
     * same activity doubles them. Numbers go through Integer.parseInt, whose NumberFormatException
     * is not one of the three exception types caught at the end.
     */
    private Object loadCardOptions(Object[] params) {
        TransparentPhotoCardOptionActivity activity = (TransparentPhotoCardOptionActivity) this.target;
        ImageUtils.getServerUrl(activity);
        ViewUtils.downloadTo(new StringBuilder(), PathConstants.CONFIG_DIR, "config.asp",
                "https://app.photoprint.example//download/transparency_card_s2/config.asp");
        try {
            FileInputStream stream = new FileInputStream(PathConstants.CONFIG_DIR + "config.asp");
            Node documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream)
                    .getDocumentElement();
            // Both lists start as the root's children. Each of the next two loops narrows one list
            // to the children of the first element with the wanted name. If a section is absent,
            // its list stays the root's own children and the later loops scan those instead.
            NodeList optionNodes = documentElement.getChildNodes();
            NodeList productNodes = documentElement.getChildNodes();
            for (int i = 0; i < productNodes.getLength(); i++) {
                // Node type 1 is the DOM ELEMENT_NODE, so whitespace text and comments between
                // tags are skipped.
                if (productNodes.item(i).getNodeType() == 1
                        && productNodes.item(i).getNodeName().equals("fenralix_product_list")) {
                    productNodes = productNodes.item(i).getChildNodes();
                    break;
                }
            }
            for (int i = 0; i < optionNodes.getLength(); i++) {
                if (optionNodes.item(i).getNodeType() == 1
                        && optionNodes.item(i).getNodeName().equals("fenralix_product_option")) {
                    optionNodes = optionNodes.item(i).getChildNodes();
                    break;
                }
            }
            // Every product element writes into the same designInfo. With several products, the
            // last value of each scalar field wins, while every item element adds another layout.
            for (int i = 0; i < productNodes.getLength(); i++) {
                if (productNodes.item(i).getNodeType() == 1 && productNodes.item(i).getNodeName().equals("product")) {
                    NodeList fieldNodes = productNodes.item(i).getChildNodes();
                    for (int i1 = 0; i1 < fieldNodes.getLength(); i1++) {
                        Node node = fieldNodes.item(i1);
                        // The book type, name, version, content and need-image values are copied
                        // as text. version is parsed as an int.
                        if (node.getNodeType() == 1 && node.getNodeName().equals("book_type")) {
                            activity.designInfo.bookType = node.getTextContent();
                        } else if (node.getNodeType() == 1 && node.getNodeName().equals("name")) {
                            activity.designInfo.name = node.getTextContent();
                        } else if (node.getNodeType() != 1 || !node.getNodeName().equals("size")) {
                            if (node.getNodeType() == 1 && node.getNodeName().equals("version")) {
                                activity.designInfo.version = Integer.parseInt(node.getTextContent());
                            } else if (node.getNodeType() == 1 && node.getNodeName().equals("book_content")) {
                                activity.designInfo.bookContent = node.getTextContent();
                            } else if (node.getNodeType() == 1 && node.getNodeName().equals("need_img")) {
                                activity.designInfo.needImage = node.getTextContent();
                            } else if (node.getNodeType() == 1 && node.getNodeName().equals("item")) {
                                // Each item becomes a BookLayout built with 0 that carries the
                                // item's xml and thumb attributes; an attribute that is absent
                                // comes back from getAttribute as an empty string.
                                Element element = (Element) fieldNodes.item(i1);
                                BookLayout bookLayout = new BookLayout(0);
                                bookLayout.xml = element.getAttribute("xml");
                                bookLayout.thumb = element.getAttribute("thumb");
                                activity.designInfo.layouts.add(bookLayout);
                            }
                        }
                    }
                }
            }
            // Options are nested one level deeper, as option elements inside each option_page
            // element, and options from all pages go into one list.
            for (int i = 0; i < optionNodes.getLength(); i++) {
                if (optionNodes.item(i).getNodeType() == 1 && optionNodes.item(i).getNodeName().equals("option_page")) {
                    NodeList pageNodes = optionNodes.item(i).getChildNodes();
                    for (int i1 = 0; i1 < pageNodes.getLength(); i1++) {
                        if (pageNodes.item(i1).getNodeType() == 1
                                && pageNodes.item(i1).getNodeName().equals("option")) {
                            // Option values live in attributes, and node type 2 is the DOM
                            // ATTRIBUTE_NODE. Attributes not listed here keep CardOption's
                            // defaults, and showCardOptions compares selected with 1.
                            NamedNodeMap attributes = pageNodes.item(i1).getAttributes();
                            CardOption option = new CardOption();
                            for (int i2 = 0; i2 < attributes.getLength(); i2++) {
                                Node node = attributes.item(i2);
                                if (node.getNodeType() == 2 && node.getNodeName().equals("book_size")) {
                                    option.bookSize = node.getTextContent();
                                } else if (node.getNodeType() == 2 && node.getNodeName().equals("product_count")) {
                                    option.productCount = Integer.parseInt(node.getTextContent());
                                } else if (node.getNodeType() == 2 && node.getNodeName().equals("origin_price")) {
                                    option.originPrice = Integer.parseInt(node.getTextContent());
                                } else if (node.getNodeType() == 2 && node.getNodeName().equals("sale_price")) {
                                    option.salePrice = Integer.parseInt(node.getTextContent());
                                } else if (node.getNodeType() == 2 && node.getNodeName().equals("selected")) {
                                    option.selected = Integer.parseInt(node.getTextContent());
                                }
                            }
                            // One CardOption is added per option element, even when none of its
                            // attributes matched.
                            activity.options.add(option);
                        }
                    }
                }
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Type 18: downloads the first layout's XML every time, replacing any cached copy, and builds
     * tumblerItem from it. The design-select loader below skips the download when the file exists.
     * An empty layouts list throws IndexOutOfBoundsException, which is caught and printed, so
     * tumblerItem is then not assigned.
     */
    private Object loadTumblerDetail(Object[] params) {
        TumblerDesignDetailActivity activity = (TumblerDesignDetailActivity) this.target;
        try {
            String path = PathUtils.getLocalPath(((BookLayout) activity.designInfo.layouts.get(0)).xml);
            ImageUtils.download(((BookLayout) activity.designInfo.layouts.get(0)).xml, path);
            activity.tumblerItem = new ProductStickerItem(activity, path);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Type 19: same as the detail loader, but a cached layout file is reused when present.
     */
    private Object loadTumblerDesign(Object[] params) {
        TumblerDesignSelectActivity activity = (TumblerDesignSelectActivity) this.target;
        try {
            String path = PathUtils.getLocalPath(((BookLayout) activity.designInfo.layouts.get(0)).xml);
            if (!new File(path).exists())
                ImageUtils.download(((BookLayout) activity.designInfo.layouts.get(0)).xml, path);
            activity.tumblerItem = new ProductStickerItem(activity, path);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Type 20: caches the first layout XML and builds xbannerItem from it. The same statement
     * copies the size option chosen by selectedSizeIndex into the item, so the size is already set
     * before openXbannerDesign adds design and product.
     */
    private Object loadXbannerDesign(Object[] params) {
        XbannerOptionSelectActivity activity = (XbannerOptionSelectActivity) this.target;
        try {
            String path = r0_2.B(((BookLayout) activity.designInfo.layouts.get(0)).xml);
            if (!new File(path).exists())
                ImageUtils.download(((BookLayout) activity.designInfo.layouts.get(0)).xml, path);
            (activity.xbannerItem = new ProductPrintItem(activity, path)).sizeOption = activity.sizeOptions[activity.selectedSizeIndex];
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Type 21: loadDesigns with true supplies the design list. showAluminumDesigns treats a null
     * or empty list as a network failure.
     */
    private Object loadAluminumDesigns(Object[] params) {
        try {
            AluminumFrameDesignSelectActivity activity = (AluminumFrameDesignSelectActivity) this.target;
            activity.designs = AluminumConfigDownloader.loadDesigns(activity, true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Type 22: loadOptions writes its results into the option activity itself. onPostExecute case
     * 22 then derives sizeCode and refreshes the options.
     */
    private Object loadAluminumOptions(Object[] params) {
        try {
            AluminumConfigDownloader.loadOptions((AluminumFrameOptionActivity) this.target, true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Post step of type 12: builds one JSON object with nine fields per wallet product and saves
     * the array under the wallet product-info key, next to the version the background step stored.
     * It writes no category fields, unlike the partition, polaroid and square savers, and no book
     * fields, unlike the ID saver. A JSON or storage failure is swallowed, and the dialog is
     * marked updated and dismissed either way.
     */
    private void saveWalletProducts(Object result) {
        ProductWalletDialog productWalletDialog = (ProductWalletDialog) this.target;
        Context context = productWalletDialog.context;
        ArrayList products = productWalletDialog.products;
        try {
            JSONArray jSONArray = new JSONArray();
            for (ProductItem productItem : (ArrayList<ProductItem>) products) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("id", productItem.id);
                jSONObject.put("name", productItem.name);
                jSONObject.put("path", productItem.path);
                jSONObject.put("size", productItem.sizeCode);
                jSONObject.put("version", productItem.version);
                jSONObject.put("hot", productItem.hot);
                jSONObject.put("desc", productItem.desc);
                jSONObject.put("img", productItem.img);
                jSONObject.put("xml", productItem.xml);
                jSONArray.put(jSONObject);
            }
            ImageUtils.putString(context, "printWallet_updated_product_info", jSONArray.toString());
        } catch (Exception e) {
        }
        productWalletDialog.updated = true;
        productWalletDialog.dismiss();
    }

    /**
     * Post step of type 13: hides the loading indicator, fits the preview to the order's aspect
     * ratio, loads the cart photos or starts a new edit, adds one tappable view per frame, then
     * starts PhotoProcessTask type 4.
     */
    private void showWalletSettings(Object result) {
        super.onPostExecute((Void) result);
        PhotoSettingActivity photoSettingActivity = (PhotoSettingActivity) this.target;
        PhotoSettingActivity.hideLoading(photoSettingActivity);
        // The available box is the screen width minus 38 dp, and the screen height minus the
        // status bar, 175 dp and another 38 dp.
        float previewWidth = (float) ImageUtils.getScreenWidth(photoSettingActivity) - ImageUtils.dpToPx(photoSettingActivity, 38.0F);
        float previewHeight = (float) (ImageUtils.getScreenHeight(photoSettingActivity) - ImageUtils.getStatusBarHeight(photoSettingActivity) - ImageUtils.dpToPx(photoSettingActivity, 175.0F)) - ImageUtils.dpToPx(photoSettingActivity, 38.0F);
        PhotoOrder photoOrder = photoSettingActivity.printOrder;
        float orderHeight = photoOrder.height;
        float orderWidth = photoOrder.width;
        float ratio = orderHeight / orderWidth;
        // Aspect fit: if the box is relatively taller than the order, the width is kept and the
        // height shrinks; otherwise the height is kept and the width shrinks. Example: a 1000 x
        // 1500 px box and an order 600 wide and 400 high give a ratio of 0.667. Since 1.5 > 0.667,
        // the height becomes 667 and scale becomes 1000 / 600 = 1.667.
        if (previewHeight / previewWidth > ratio) {
            previewHeight = previewWidth * ratio;
        } else {
            previewWidth = previewHeight / ratio;
        }
        photoSettingActivity.scale = previewWidth / orderWidth;

        RelativeLayout relativeLayout = (RelativeLayout) photoSettingActivity.findViewById(R.id.photo_preview_rl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams.width = (int) previewWidth;
        layoutParams.height = (int) previewHeight;
        relativeLayout.setLayoutParams(layoutParams);

        // A positive cartId reopens a cart entry: its stored photos replace selectedPhotos, and
        // the shared SelectionStore is emptied. The loop stops at the first photo that is no
        // longer available and shows a one-button message dialog, so photos after it are not
        // checked. Otherwise startNewEdit begins a fresh edit.
        if (photoSettingActivity.cartId > 0L) {
            CartStore cartStore = new CartStore(photoSettingActivity);
            cartStore.openDatabase();
            photoSettingActivity.selectedPhotos.clear();
            photoSettingActivity.selectedPhotos = cartStore.getPhotos(photoSettingActivity.cartId);
            cartStore.closeDatabase();
            SelectionStore.items.clear();
            for (PhotoFile photoFile : (ArrayList<PhotoFile>) photoSettingActivity.selectedPhotos) {
                if (!photoFile.isAvailable()) {
                    Dialog messageDialog = new MessageDialog3(photoSettingActivity, "지갑사진인화에 사용할 이미지가 삭제되었거나 이동되어 지갑사진을 사용하실수 없습니다.\n장바구니에 있는 지갑사진인화를 삭제하시고 새롭게 편집해 주십시오.", 1);
                    messageDialog.setOnDismissListener(new TextStyleDialog(photoSettingActivity, 1));
                    messageDialog.show();
                    break;
                }
            }
        } else {
            photoSettingActivity.startNewEdit();
        }
        // contentLayout is looked up here, before the frame views are added to it.
        photoSettingActivity.contentLayout = (RelativeLayout) photoSettingActivity.findViewById(R.id.content_rl);
        // Wallet frames get views even for a one-frame order, unlike the polaroid, square and
        // partition editors. Each view is placed at the frame's rectangle times scale, tagged with
        // its index as a string and wired to editClickHandler. With scale 1.667, a frame at x 60
        // and width 120 gets leftMargin 100 and width 200.
        for (int i2 = 0; i2 < photoSettingActivity.printOrder.frames.size(); i2++) {
            FrameRect frameRect = (FrameRect) photoSettingActivity.printOrder.frames.get(i2);
            ImageView imageView3 = new ImageView(photoSettingActivity);
            photoSettingActivity.contentLayout.addView(imageView3);
            RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) imageView3.getLayoutParams();
            float frameWidth = frameRect.width;
            float scale = photoSettingActivity.scale;
            lp3.width = (int) (frameWidth * scale);
            lp3.height = (int) (frameRect.height * scale);
            lp3.leftMargin = (int) (frameRect.x * scale);
            lp3.topMargin = (int) (frameRect.y * scale);
            imageView3.setLayoutParams(lp3);
            imageView3.setTag(String.valueOf(i2));
            imageView3.setOnClickListener(photoSettingActivity.editClickHandler);
        }
        // PhotoProcessTask type 4 starts only after the frame views exist and the cart or new-edit
        // state is set.
        new PhotoProcessTask(photoSettingActivity, 4).execute(new Void[0]);
    }

    /**
     * Post step of type 14: dismisses the progress dialog. A null photoOrder shows the
     * network-failure toast and stops. Otherwise the selection store is cleared, and a user who is
     * not logged in goes to LoginActivity with request code 1 instead of photo selection.
     */
    private void openWalletPhotoSelect(Object result) {
        super.onPostExecute((Void) result);
        ProductWalletSelectActivity productWalletSelectActivity = (ProductWalletSelectActivity) this.target;
        ProgressDialog progressDialog = productWalletSelectActivity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Object bool = productWalletSelectActivity.photoOrder != null ? Boolean.TRUE : Boolean.FALSE;
        if (!((Boolean) bool).booleanValue()) {
            Toast.makeText(productWalletSelectActivity, "네트워크가 불안정합니다. \n 네트워크 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        PhotoOrder photoOrder = productWalletSelectActivity.photoOrder;
        if (photoOrder == null) {
            return;
        }
        float maxWidth = 0.0f, maxHeight = 0.0f;
        for (FrameRect frameRect : (ArrayList<FrameRect>) photoOrder.frames) {
            if (frameRect.width > maxWidth) {
                maxWidth = frameRect.width;
            }
            if (frameRect.height > maxHeight) {
                maxHeight = frameRect.height;
            }
        }
        SelectionStore.items.clear();
        if (!BookUtils.isLoggedIn(productWalletSelectActivity.getApplicationContext())) {
            Intent intent4 = new Intent(productWalletSelectActivity.getApplicationContext(), LoginActivity.class);
            intent4.putExtra("reqresult", true);
            productWalletSelectActivity.startActivityForResult(intent4, 1);
            return;
        }
        // Photo selection gets the frame count as IMG_COUNT, a fixed minimum of 200 x 300, product
        // type 1 and ALLOW_LOW true. Its result comes back under request code 10, which is
        // separate from the login request code 1.
        Intent intent3 = new Intent(productWalletSelectActivity, SelectMainDuplicationActivity.class);
        intent3.putExtra("IMG_COUNT", productWalletSelectActivity.photoOrder.frames.size());
        intent3.putExtra("CHANGE_PHOTO", false);
        intent3.putExtra("MIN_WIDTH", 200);
        intent3.putExtra("MIN_HEIGHT", 300);
        intent3.putExtra("TYPE_PRODUCT", 1);
        intent3.putExtra("ALLOW_LOW", true);
        productWalletSelectActivity.startActivityForResult(intent3, 10);
    }

    /**
     * Post step of type 15: dismisses the PopupDialog made in onPreExecute. A null or empty
     * designs list shows the network toast. Otherwise SmarttokListRunnable is posted with this
     * task; onPostExecute already runs on the UI thread, so runOnUiThread runs it at once.
     */
    private void showSmarttokDesigns(Object result) {
        SmarttokDesignSelectActivity activity = (SmarttokDesignSelectActivity) this.target;
        activity.loadingDialog.dismiss();
        ArrayList designs = activity.designs;
        Boolean bool3 = designs != null && designs.size() != 0 ? Boolean.TRUE : Boolean.FALSE;
        if (!bool3) {
            Toast.makeText(activity, "네트워크가 불안정합니다. \n 네트워크 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.runOnUiThread(new SmarttokListRunnable(this));
    }

    /**
     * Post step of type 16: after duplicateCard, the pager gets a new PageFragmentAdapter sized to
     * the new page count and jumps to currentPage, the copy's index. completeLayout, disabled in
     * onPreExecute, is enabled again here, so it stays off for the whole copy-and-render step.
     */
    private void showCardPages(Object result) {
        CardEditActivity card3 = (CardEditActivity) this.target;
        Dialog dialog = card3.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            card3.progressDialog.dismiss();
        }
        PageFragmentAdapter adapter = card3.pageAdapter = new PageFragmentAdapter(card3.getSupportFragmentManager(),
                CardEditActivity.cards.size(), card3, card3.pager, 2);
        card3.pager.setAdapter(adapter);
        card3.pager.setOnPageChangeListener(card3);
        card3.pager.setCurrentItem(card3.currentPage);
        card3.updateControls(false);
        card3.completeLayout.setEnabled(true);
    }

    /**
     * Post step of type 17: adds one radio button per parsed option to countGroup, laid out
     * horizontally with an 8 px left margin. The button id is the option's productCount, so two
     * options with the same count share an id. An option whose selected equals 1 becomes
     * selectedOption and triggers updatePrice before its button is checked; if several are marked,
     * the field keeps the last one. An empty list leaves the group untouched.
     */
    private void showCardOptions(Object result) {
        TransparentPhotoCardOptionActivity activity = (TransparentPhotoCardOptionActivity) this.target;
        ArrayList options = activity.options;
        if (!options.isEmpty()) {
            activity.countGroup.setOrientation(LinearLayout.HORIZONTAL);
            for (int i5 = 0; i5 < options.size(); i5++) {
                CardOption option = (CardOption) options.get(i5);
                RadioButton radioButton = new RadioButton(activity);
                ViewGroup.MarginLayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(8, 0, 0, 0);
                radioButton.setLayoutParams(layoutParams);
                radioButton.setId(option.productCount);
                radioButton.setTextSize(16.0f);
                radioButton.setTextColor(-16777216);
                // The label is the product count in a fixed format string, for example 10 for an
                // option with productCount 10.
                radioButton.setText(String.format("%d장", Integer.valueOf(option.productCount)));
                if (option.selected == 1) {
                    activity.selectedOption = option;
                    activity.updatePrice();
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
                radioButton.setOnCheckedChangeListener(activity);
                activity.countGroup.addView(radioButton);
            }
        }
    }

    /**
     * Post step of type 18: attaches designInfo and product to the loaded tumblerItem, passes it
     * as the tumbler extra to single-page image selection and finishes this activity. This path
     * has no login check.
     */
    private void openTumblerDetail(Object result) {
        super.onPostExecute((Void) result);
        TumblerDesignDetailActivity tumblerDesignDetailActivity = (TumblerDesignDetailActivity) this.target;
        ProgressDialog progressDialog = tumblerDesignDetailActivity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        SelectionStore.items.clear();
        tumblerDesignDetailActivity.tumblerItem.designInfo = tumblerDesignDetailActivity.designInfo;
        tumblerDesignDetailActivity.tumblerItem.productInfo = tumblerDesignDetailActivity.product;
        Intent intent = new Intent(tumblerDesignDetailActivity, SinglePageSelectImageActivity.class);
        intent.putExtra("product_name", "tumbler");
        intent.putExtra("tumbler", tumblerDesignDetailActivity.tumblerItem);
        tumblerDesignDetailActivity.startActivity(intent);
        tumblerDesignDetailActivity.finish();
    }

    /**
     * Post step of type 19: same hand-off as the detail screen, but a logged-out user gets
     * LoginActivity with request code 1, and this activity stays open.
     */
    private void openTumblerDesign(Object result) {
        super.onPostExecute((Void) result);
        TumblerDesignSelectActivity tumblerDesignSelectActivity = (TumblerDesignSelectActivity) this.target;
        ProgressDialog progressDialog = tumblerDesignSelectActivity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        SelectionStore.items.clear();
        tumblerDesignSelectActivity.tumblerItem.designInfo = tumblerDesignSelectActivity.designInfo;
        tumblerDesignSelectActivity.tumblerItem.productInfo = tumblerDesignSelectActivity.product;
        if (!BookUtils.isLoggedIn(tumblerDesignSelectActivity.getApplicationContext())) {
            Intent intent2 = new Intent(tumblerDesignSelectActivity.getApplicationContext(), LoginActivity.class);
            intent2.putExtra("reqresult", true);
            tumblerDesignSelectActivity.startActivityForResult(intent2, 1);
            return;
        }
        Intent intent3 = new Intent(tumblerDesignSelectActivity, SinglePageSelectImageActivity.class);
        intent3.putExtra("product_name", "tumbler");
        intent3.putExtra("tumbler", tumblerDesignSelectActivity.tumblerItem);
        tumblerDesignSelectActivity.startActivity(intent3);
        tumblerDesignSelectActivity.finish();
    }

    /**
     * Post step of type 20: completes xbannerItem with design, product, frame name and layout
     * code. After the same login check, it passes the item as the xbanner extra to single-page
     * image selection and finishes.
     */
    private void openXbannerDesign(Object result) {
        super.onPostExecute((Void) result);
        XbannerOptionSelectActivity xbannerOptionSelectActivity = (XbannerOptionSelectActivity) this.target;
        ProgressDialog progressDialog = xbannerOptionSelectActivity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        SelectionStore.items.clear();
        xbannerOptionSelectActivity.xbannerItem.designInfo = xbannerOptionSelectActivity.designInfo;
        xbannerOptionSelectActivity.xbannerItem.productInfo = xbannerOptionSelectActivity.product;
        // the design chosen, as the order sheet names the banner by them
        xbannerOptionSelectActivity.xbannerItem.frameName = xbannerOptionSelectActivity.designInfo.name;
        xbannerOptionSelectActivity.xbannerItem.layoutCode = xbannerOptionSelectActivity.designInfo.code;
        if (!BookUtils.isLoggedIn(xbannerOptionSelectActivity.getApplicationContext())) {
            Intent intent4 = new Intent(xbannerOptionSelectActivity.getApplicationContext(), LoginActivity.class);
            intent4.putExtra("reqresult", true);
            xbannerOptionSelectActivity.startActivityForResult(intent4, 1);
            return;
        }
        Intent intent5 = new Intent(xbannerOptionSelectActivity, SinglePageSelectImageActivity.class);
        intent5.putExtra("product_name", "xbanner");
        intent5.putExtra("xbanner", xbannerOptionSelectActivity.xbannerItem);
        xbannerOptionSelectActivity.startActivity(intent5);
        xbannerOptionSelectActivity.finish();
    }

    /**
     * Post step of type 21: after the empty-list check, selectedIndex becomes the position of the
     * first design whose id equals selectedId, or 0 when no id is set. An id that matches no
     * design leaves selectedIndex at its earlier value. The static showDesigns then draws the
     * list.
     */
    private void showAluminumDesigns(Object result) {
        super.onPostExecute((Void) result);
        AluminumFrameDesignSelectActivity aluminumFrameDesignSelectActivity = (AluminumFrameDesignSelectActivity) this.target;
        Dialog progressDialog = aluminumFrameDesignSelectActivity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ArrayList designs = aluminumFrameDesignSelectActivity.designs;
        Object loaded = designs != null && designs.size() != 0 ? Boolean.TRUE : Boolean.FALSE;
        if (!((Boolean) loaded).booleanValue()) {
            Toast.makeText(aluminumFrameDesignSelectActivity, "네트워크가 불안정합니다. \n 네트워크 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        String selectedId = aluminumFrameDesignSelectActivity.selectedId;
        if (selectedId != null && !selectedId.isEmpty()) {
            for (int i6 = 0; i6 < aluminumFrameDesignSelectActivity.designs.size(); i6++) {
                if (aluminumFrameDesignSelectActivity.selectedId.equals(((DesignEntry) aluminumFrameDesignSelectActivity.designs.get(i6)).id)) {
                    aluminumFrameDesignSelectActivity.selectedIndex = i6;
                    break;
                }
            }
        } else {
            aluminumFrameDesignSelectActivity.selectedIndex = 0;
        }
        AluminumFrameDesignSelectActivity.showDesigns(aluminumFrameDesignSelectActivity);
    }

    /**
     * Runs on the worker thread, and every branch returns null. Types 5 and 7 to 22 delegate to
     * the private loaders above; types 0 to 4, 6 and 15 and the default are written inline.
     */
    @Override
    public final Object doInBackground(Object[] voids) {
        switch (this.taskType) {
            // Type 0: ID-photo product refresh. Each product XML that is missing or zero bytes
            // long is downloaded through CouponLookup paths, then the product-info version is
            // stored under the ID version key; onPostExecute case 0 saves the list. No icon
            // catalog is fetched for this product line.
            case 0: {
                IdProductDialog idProductDialog = (IdProductDialog) this.target;
                for (ProductItem next : (ArrayList<ProductItem>) idProductDialog.products) {
                    File file = new File(CouponLookup.getLocalPath(next.xml));
                    if (file.exists() && file.length() != 0L) {
                        continue;
                    }
                    String xml = next.xml;
                    ImageUtils.download(xml, CouponLookup.getLocalPath(xml));
                }
                Context context = idProductDialog.context;
                String version = CouponLookup.getProductInfoVersion(context);
                try {
                    ImageUtils.putString(context, "printID_updated_product_info_version", version);
                } catch (Exception e) {
                }
                return null;
            }
            // Type 1: ID-photo settings. Unlike the other settings loaders, it downloads the order
            // XML, every background and the icon catalog even when they are cached, so each open
            // fetches them again; only icon files are skipped when present. loadState becomes 1 as
            // soon as printOrder is parsed, before any background is fetched.
            case 1: {
                PhotoSettingActivity photoSettingActivity = (PhotoSettingActivity) this.target;
                try {
                    String path = CouponLookup.getLocalPath(photoSettingActivity.photoInfo.xml);
                    ImageUtils.download(photoSettingActivity.photoInfo.xml, path);
                    photoSettingActivity.printOrder = new PhotoOrder(path);
                    photoSettingActivity.loadState = 1;
                    // Backgrounds use slot 0 of localPath and the ID-photo folder on the server.
                    for (int i = 0; i < photoSettingActivity.printOrder.backgrounds.size(); i++) {
                        BackgroundItem backgroundItem = (BackgroundItem) photoSettingActivity.printOrder.backgrounds.get(i);
                        ImageUtils.getServerUrl(photoSettingActivity);
                        ImageUtils.download("https://app.photoprint.example/" + "/download/idphoto/" + photoSettingActivity.photoInfo.path + "/background/" + backgroundItem.fileName, backgroundItem.localPath(0));
                    }
                    ImageUtils.getServerUrl(photoSettingActivity);
                    String iconPath = CouponLookup.getLocalPath("https://app.photoprint.example/" + "/download/idphoto/icon/icon.xml");
                    ImageUtils.getServerUrl(photoSettingActivity);
                    ImageUtils.download("https://app.photoprint.example/" + "/download/idphoto/icon/icon.xml", iconPath);
                    ArrayList icons = CouponLookup.getIcons(photoSettingActivity);
                    // Icons are resolved as in the other settings loaders: the first catalog entry
                    // with the same fileName wins, and an icon with no match gets an empty string.
                    for (int i3 = 0; i3 < photoSettingActivity.printOrder.icons.size(); i3++) {
                        IconItem iconItem = (IconItem) photoSettingActivity.printOrder.icons.get(i3);
                        IconEntry iconEntry = null;
                        for (int i2 = 0; i2 < icons.size(); i2++) {
                            if (iconItem.fileName.equals(((IconEntry) icons.get(i2)).fileName)) {
                                iconEntry = (IconEntry) icons.get(i2);
                                break;
                            }
                        }
                        if (iconEntry == null) {
                            System.out.println("등록되지 않은 아이콘이 있습니다.");
                            iconItem.icon = "";
                        } else {
                            iconItem.icon = iconEntry.icon;
                        }
                        if (!ImageUtils.fileExists(iconItem.localPath(0))) {
                            ImageUtils.getServerUrl(photoSettingActivity);
                            ImageUtils.download("https://app.photoprint.example/" + "/download/idphoto/" + photoSettingActivity.photoInfo.path + "/background/" + iconItem.fileName, iconItem.localPath(0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                }
                return null;
            }
            // Type 2: appends the products from CouponLookup.getProducts to productList, then
            // rebuilds productNames from the whole list, so the names stay index-aligned with the
            // products. A list holding 2 items that gains 3 yields five names. Running the task
            // again on the same activity appends the same products again.
            case 2: {
                ProductIDSelectActivity productIDSelectActivity = (ProductIDSelectActivity) this.target;
                ArrayList productList = productIDSelectActivity.productList;
                productList.addAll(CouponLookup.getProducts(productIDSelectActivity));
                productIDSelectActivity.productNames = new String[productList.size()];
                for (int i = 0; i < productList.size(); i++) {
                    productIDSelectActivity.productNames[i] = ((ProductItem) productList.get(i)).name;
                }
                return null;
            }
            // Type 3: partition refresh in four passes: product thumbnails; then the icon catalog
            // and frame.xml; then product XMLs; then frame images. thumbnailsLoaded is set after
            // the first pass and filesLoaded only at the end. onPostExecute case 3 dismisses the
            // dialog only when both are true.
            case 3: {
                PartitionProductDialog partitionProductDialog = (PartitionProductDialog) this.target;
                for (ProductItem productItem : (ArrayList<ProductItem>) partitionProductDialog.products) {
                    // Thumbnails are stored under FileUtils.getImagePath of the URL's file name,
                    // while XMLs use getLocalPath of the full URL.
                    File file = new File(FileUtils.getImagePath(ImageUtils.getFileName(productItem.img)));
                    if (file.exists() && file.length() != 0L) {
                        continue;
                    }
                    String img = productItem.img;
                    ImageUtils.download(img, FileUtils.getImagePath(ImageUtils.getFileName(img)));
                }
                partitionProductDialog.thumbnailsLoaded = true;
                Context context = partitionProductDialog.context;
                ImageUtils.getServerUrl(context);
                String iconPath = FileUtils.getLocalPath("https://app.photoprint.example//download/partition/icon/icon.xml");
                File file2 = new File(iconPath);
                // The icon catalog and frame.xml are fetched again when missing or zero bytes
                // long, and frame.xml must be present before the frames are loaded below.
                if (!file2.exists() || file2.length() == 0L) {
                    ImageUtils.getServerUrl(context);
                    ImageUtils.download("https://app.photoprint.example//download/partition/icon/icon.xml", iconPath);
                }
                ImageUtils.getServerUrl(context);
                String framePath = FileUtils.getLocalPath("https://app.photoprint.example//download/partition/frame.xml");
                File file3 = new File(framePath);
                if (!file3.exists() || file3.length() == 0L) {
                    ImageUtils.getServerUrl(context);
                    ImageUtils.download("https://app.photoprint.example//download/partition/frame.xml", framePath);
                }
                // The frames whose pictures are fetched below are those of this frame.xml.
                partitionProductDialog.frames.addAll(FileUtils.loadFrameInfos(context));
                for (ProductItem productItem2 : (ArrayList<ProductItem>) partitionProductDialog.products) {
                    File file4 = new File(FileUtils.getLocalPath(productItem2.xml));
                    if (file4.exists() && file4.length() != 0L) {
                        continue;
                    }
                    String xml = productItem2.xml;
                    ImageUtils.download(xml, FileUtils.getLocalPath(xml));
                }
                // Frame images are cached like thumbnails, keyed by file name, and only missing or
                // empty ones are downloaded.
                for (FrameInfo frameInfo : (ArrayList<FrameInfo>) partitionProductDialog.frames) {
                    File file5 = new File(FileUtils.getImagePath(ImageUtils.getFileName(frameInfo.imageUrl)));
                    if (file5.exists() && file5.length() != 0L) {
                        continue;
                    }
                    String imageUrl = frameInfo.imageUrl;
                    ImageUtils.download(imageUrl, FileUtils.getImagePath(ImageUtils.getFileName(imageUrl)));
                }
                String version = FileUtils.getProductInfoVersion(context);
                try {
                    ImageUtils.putString(context, "printPartition_updated_product_info_version", version);
                } catch (Exception e) {
                }
                // Set last, after the version is stored; together with thumbnailsLoaded it gates
                // the dismissal in onPostExecute case 3.
                partitionProductDialog.filesLoaded = true;
                return null;
            }
            // Type 4: partition settings, the same as the polaroid loader but with FileUtils paths
            // and localPath(4), plus the optional frame overlay below.
            case 4: {
                PhotoSettingActivity photoSettingActivity = (PhotoSettingActivity) this.target;
                try {
                    String path = FileUtils.getLocalPath(photoSettingActivity.photoInfo.xml);
                    if (!new File(path).exists())
                        ImageUtils.download(photoSettingActivity.photoInfo.xml, path);
                    photoSettingActivity.printOrder = new PhotoOrder(path);
                    for (int i = 0; i < photoSettingActivity.printOrder.backgrounds.size(); i++) {
                        BackgroundItem backgroundItem = (BackgroundItem) photoSettingActivity.printOrder.backgrounds.get(i);
                        if (!ImageUtils.fileExists(backgroundItem.localPath(4))) {
                            ImageUtils.getServerUrl(photoSettingActivity);
                            ImageUtils.download("https://app.photoprint.example/" + "/download/partition/" + photoSettingActivity.photoInfo.path + "/background/" + backgroundItem.fileName, backgroundItem.localPath(4));
                        }
                    }
                    ImageUtils.getServerUrl(photoSettingActivity);
                    String iconPath = FileUtils.getLocalPath("https://app.photoprint.example/" + "/download/partition/icon/icon.xml");
                    if (!new File(iconPath).exists()) {
                        ImageUtils.getServerUrl(photoSettingActivity);
                        ImageUtils.download("https://app.photoprint.example/" + "/download/partition/icon/icon.xml", iconPath);
                    }
                    ArrayList icons = FileUtils.getIcons(photoSettingActivity);
                    for (int i2 = 0; i2 < photoSettingActivity.printOrder.icons.size(); i2++) {
                        IconItem iconItem = (IconItem) photoSettingActivity.printOrder.icons.get(i2);
                        IconEntry iconEntry = null;
                        for (int i3 = 0; i3 < icons.size(); i3++) {
                            if (iconItem.fileName.equals(((IconEntry) icons.get(i3)).fileName)) {
                                iconEntry = (IconEntry) icons.get(i3);
                                break;
                            }
                        }
                        if (iconEntry == null) {
                            System.out.println("등록되지 않은 아이콘이 있습니다.");
                            iconItem.icon = "";
                        } else {
                            iconItem.icon = iconEntry.icon;
                        }
                        if (!ImageUtils.fileExists(iconItem.localPath(4))) {
                            ImageUtils.getServerUrl(photoSettingActivity);
                            ImageUtils.download("https://app.photoprint.example/" + "/download/partition/" + photoSettingActivity.photoInfo.path + "/background/" + iconItem.fileName, iconItem.localPath(4));
                        }
                    }
                    // When hasFrame is true, framePath is assigned inside the condition to the
                    // image-directory path of frameInfo's image, and the image is fetched only if
                    // it is missing. When hasFrame is false, the && stops evaluation, so framePath
                    // is left untouched.
                    if (photoSettingActivity.hasFrame && !ImageUtils.fileExists(photoSettingActivity.framePath = FileUtils.getImagePath(ImageUtils.getFileName(photoSettingActivity.frameInfo.imageUrl)))) {
                        ImageUtils.download(photoSettingActivity.frameInfo.imageUrl, photoSettingActivity.framePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                }
                return null;
            }
            case 5:
                return loadPartitionOrder(voids);
            // Type 6: polaroid product refresh, the same as the square and wallet refreshes but
            // with ExtraChargeLookup paths and the polaroid keys.
            case 6: {
                PolaroidProductDialog polaroidProductDialog = (PolaroidProductDialog) this.target;
                ImageUtils.getServerUrl(polaroidProductDialog.context);
                String iconPath = ExtraChargeLookup.getLocalPath("https://app.photoprint.example//download/polaroid/icon/icon.xml");
                File file = new File(iconPath);
                boolean exists = file.exists();
                Context context = polaroidProductDialog.context;
                if (!exists || file.length() == 0L) {
                    ImageUtils.getServerUrl(context);
                    ImageUtils.download("https://app.photoprint.example//download/polaroid/icon/icon.xml", iconPath);
                }
                for (ProductItem productItem : (ArrayList<ProductItem>) polaroidProductDialog.products) {
                    File file2 = new File(ExtraChargeLookup.getLocalPath(productItem.xml));
                    if (file2.exists() && file2.length() != 0L) {
                        continue;
                    }
                    String xml = productItem.xml;
                    ImageUtils.download(xml, ExtraChargeLookup.getLocalPath(xml));
                }
                String version = ExtraChargeLookup.getProductInfoVersion(context);
                try {
                    ImageUtils.putString(context, "printPolaroid_updated_product_info_version", version);
                } catch (Exception e) {
                }
                return null;
            }
            case 7:
                return loadPolaroidSettings(voids);
            case 8:
                return loadPolaroidOrder(voids);
            case 9:
                return updateSquareProducts(voids);
            case 10:
                return loadSquareSettings(voids);
            case 11:
                return loadSquareOrder(voids);
            case 12:
                return updateWalletProducts(voids);
            case 13:
                return loadWalletSettings(voids);
            case 14:
                return loadWalletOrder(voids);
            // Type 15: SmarttokDesignData is built for the activity, and its designs list becomes
            // the activity's list.
            case 15: {
                SmarttokDesignSelectActivity activity;
                SmarttokDesignData designData = new SmarttokDesignData(activity = (SmarttokDesignSelectActivity) this.target);
                activity.designs = (ArrayList) designData.designs;
                ArrayList items = (ArrayList) designData.items;
                // The first design item's code becomes the initial selection. A failed download
                // leaves items empty, and showSmarttokDesigns reports it as a network failure.
                if (!items.isEmpty()) {
                    activity.selectedDesign.code = ((SmarttokItem) items.get(0)).code;
                }
                return null;
            }
            case 16:
                return duplicateCard(voids);
            case 17:
                return loadCardOptions(voids);
            case 18:
                return loadTumblerDetail(voids);
            case 19:
                return loadTumblerDesign(voids);
            case 20:
                return loadXbannerDesign(voids);
            case 21:
                return loadAluminumDesigns(voids);
            case 22:
                return loadAluminumOptions(voids);
            // Any other type: big-print refresh for a BigPrintTask target. Only each design's
            // first layout is used: its XML goes into BIGPRINT_LAYOUT_DIR and its thumbnail into
            // BIGPRINT_PREVIEW_DIR, each only when missing or empty. A design with no layouts
            // throws IndexOutOfBoundsException, which this branch does not catch.
            default: {
                String layoutDir = PathConstants.BIGPRINT_LAYOUT_DIR;
                String previewDir = PathConstants.BIGPRINT_PREVIEW_DIR;
                BigPrintTask bigPrintTask = (BigPrintTask) this.target;
                for (DesignInfo next2 : (ArrayList<DesignInfo>) bigPrintTask.designs) {
                    String xml = ((BookLayout) next2.layouts.get(0)).xml;
                    File file2 = new File(StringUtils.concat(layoutDir, xml));
                    boolean exists = file2.exists();
                    Context context = bigPrintTask.context;
                    if (!exists || file2.length() == 0L) {
                        ImageUtils.getServerUrl(context);
                        // FileDownloader takes the directory and file name separately, and the
                        // server URL ends with the same name, so the local and remote file names
                        // match.
                        FileDownloader.download(layoutDir, xml, "https://app.photoprint.example//download/bigprint_s2/layout/" + xml);
                    }
                    String thumb = ((BookLayout) next2.layouts.get(0)).thumb;
                    File file3 = new File(StringUtils.concat(previewDir, thumb));
                    if (file3.exists() && file3.length() != 0L) {
                        continue;
                    }
                    ImageUtils.getServerUrl(context);
                    FileDownloader.download(previewDir, thumb, "https://app.photoprint.example//download/bigprint_s2/preview/" + thumb);
                }
                // Only a true loaded lets onPostExecute store the version and dismiss;
                // onPreExecute resets it to false before each run.
                bigPrintTask.loaded = true;
                return null;
            }
        }
    }

    /**
     * Runs on the UI thread after doInBackground. Each branch reads what the matching background
     * step left on the target. The super calls cast the result to Void, which works because the
     * result is always null.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (this.taskType) {
            // Type 0: saves the ID products as a JSON array under the ID product-info key, with
            // eleven fields per product including book_size and book_type. It then marks the
            // dialog updated and dismisses it. A JSON or storage failure is ignored, and the
            // dialog still closes.
            case 0: {
                IdProductDialog idProductDialog = (IdProductDialog) this.target;
                Context context = idProductDialog.context;
                ArrayList products = idProductDialog.products;
                try {
                    JSONArray jSONArray = new JSONArray();
                    for (ProductItem productItem : (ArrayList<ProductItem>) products) {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("id", productItem.id);
                        jSONObject.put("name", productItem.name);
                        jSONObject.put("path", productItem.path);
                        jSONObject.put("size", productItem.sizeCode);
                        jSONObject.put("version", productItem.version);
                        jSONObject.put("hot", productItem.hot);
                        jSONObject.put("desc", productItem.desc);
                        jSONObject.put("img", productItem.img);
                        jSONObject.put("xml", productItem.xml);
                        jSONObject.put("book_size", productItem.bookSize);
                        jSONObject.put("book_type", productItem.bookType);
                        jSONArray.put(jSONObject);
                    }
                    ImageUtils.putString(context, "printID_updated_product_info", jSONArray.toString());
                } catch (Exception e) {
                }
                idProductDialog.updated = true;
                idProductDialog.dismiss();
                return;
            }
            // Type 1: starts the ID-photo editor. A reopened cart entry restores each photo in
            // turn with restore, stopping with a message dialog at the first unavailable one, so
            // only the photos before it are restored. A new edit calls startNewEdit. ActivityTask
            // type 23 continues the setup, and no preview sizing happens in this branch.
            case 1: {
                super.onPostExecute((Void) result);
                PhotoSettingActivity photoSettingActivity = (PhotoSettingActivity) this.target;
                PhotoSettingActivity.hideLoading(photoSettingActivity);
                if (photoSettingActivity.cartId > 0L) {
                    CartStore cartStore = new CartStore(photoSettingActivity);
                    cartStore.openDatabase();
                    photoSettingActivity.selectedPhotos.clear();
                    photoSettingActivity.selectedPhotos = cartStore.getPhotos(photoSettingActivity.cartId);
                    cartStore.closeDatabase();
                    SelectionStore.items.clear();
                    for (PhotoFile photoFile : (ArrayList<PhotoFile>) photoSettingActivity.selectedPhotos) {
                        if (!photoFile.isAvailable()) {
                            Dialog messageDialog = new MessageDialog3(photoSettingActivity, "증명사진인화에 사용할 이미지가 삭제되었거나 이동되어 증명사진을 사용하실수 없습니다.\n장바구니에 있는 증명사진을 삭제하시고 새롭게 편집해 주십시오.", 1);
                            messageDialog.setOnDismissListener(new TextStyleDialog(photoSettingActivity, 1));
                            messageDialog.show();
                            break;
                        }
                        photoFile.restore();
                    }
                } else {
                    photoSettingActivity.startNewEdit();
                }
                new ActivityTask((Object) photoSettingActivity, 23).execute(new Void[0]);
                return;
            }
            // Type 2: the first run creates SampleImageAdapter over productList and attaches it to
            // productView; later runs only notify the existing adapter that the list grew.
            case 2: {
                super.onPostExecute((Void) result);
                ProductIDSelectActivity productIDSelectActivity = (ProductIDSelectActivity) this.target;
                ProgressDialog progressDialog = productIDSelectActivity.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                BaseAdapter adapter = productIDSelectActivity.adapter;
                ArrayList productList = productIDSelectActivity.productList;
                if (adapter == null) {
                    ProductIDSelectActivity.SampleImageAdapter sampleImageAdapter = productIDSelectActivity.adapter = productIDSelectActivity.new SampleImageAdapter(productIDSelectActivity, productList);
                    productIDSelectActivity.productView.setAdapter(sampleImageAdapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The flag is cleared before the search, so the scroll happens once. The first
                // product whose id equals selectedProduct's id is selected in productView.
                // selectedProduct must be non-null whenever the flag is set.
                if (productIDSelectActivity.scrollToSelected) {
                    productIDSelectActivity.scrollToSelected = false;
                    for (int i = 0; i < productList.size(); i++) {
                        if (productIDSelectActivity.selectedProduct.id.equals(((ProductItem) productList.get(i)).id)) {
                            AdapterView productView = productIDSelectActivity.productView;
                            if (productView != null) {
                                productView.setSelection(i);
                            }
                            return;
                        }
                    }
                }
                return;
            }
            // Type 3: saves the partition products as JSON with category number and name plus the
            // nine common fields. Dismissal waits for both load flags; if either is false, the
            // dialog stays open and updated is not set.
            case 3: {
                PartitionProductDialog partitionProductDialog = (PartitionProductDialog) this.target;
                Context context2 = partitionProductDialog.context;
                ArrayList products = partitionProductDialog.products;
                try {
                    JSONArray jSONArray = new JSONArray();
                    for (ProductItem productItem : (ArrayList<ProductItem>) products) {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("category_no", productItem.categoryNo);
                        jSONObject.put("category_name", productItem.categoryName);
                        jSONObject.put("id", productItem.id);
                        jSONObject.put("name", productItem.name);
                        jSONObject.put("path", productItem.path);
                        jSONObject.put("size", productItem.sizeCode);
                        jSONObject.put("version", productItem.version);
                        jSONObject.put("hot", productItem.hot);
                        jSONObject.put("desc", productItem.desc);
                        jSONObject.put("img", productItem.img);
                        jSONObject.put("xml", productItem.xml);
                        jSONArray.put(jSONObject);
                    }
                    ImageUtils.putString(context2, "printPartition_updated_product_info", jSONArray.toString());
                } catch (Exception e) {
                }
                if (partitionProductDialog.filesLoaded && partitionProductDialog.thumbnailsLoaded) {
                    partitionProductDialog.updated = true;
                    partitionProductDialog.dismiss();
                }
                return;
            }
            // Type 4: partition editor layout. The preview box is fitted to a fixed 360 x 300
            // reference, where 300 / 360 = 0.8333, not to the order's own ratio. The print area
            // inside it comes from a table keyed by productCode.
            case 4: {
                super.onPostExecute((Void) result);
                PhotoSettingActivity photoSettingActivity2 = (PhotoSettingActivity) this.target;
                PhotoSettingActivity.hideLoading(photoSettingActivity2);
                float previewWidth = (float) ImageUtils.getScreenWidth(photoSettingActivity2) - ImageUtils.dpToPx(photoSettingActivity2, 38.0F);
                float previewHeight = (float) (ImageUtils.getScreenHeight(photoSettingActivity2) - ImageUtils.getStatusBarHeight(photoSettingActivity2) - ImageUtils.dpToPx(photoSettingActivity2, 175.0F))
                        - ImageUtils.dpToPx(photoSettingActivity2, 38.0F);
                int sizeType = photoSettingActivity2.productCode;
                // frame bounds in a 360 x 300 reference preview
                float left;
                float top;
                float right = 0.0F;
                float bottom;
                // productCode selects the print area's bounds in reference pixels. A code other
                // than 0, 1 or 2 leaves all four bounds at zero.
                if (sizeType == 0) {
                    left = 36.0F;
                    top = 52.0F;
                    right = 324.0F;
                    bottom = 250.0F;
                } else if (sizeType == 1) {
                    left = 32.0F;
                    top = 46.0F;
                    right = 329.0F;
                    bottom = 255.0F;
                } else if (sizeType == 2) {
                    left = 34.0F;
                    top = 33.0F;
                    right = 328.0F;
                    bottom = 268.0F;
                } else {
                    left = 0.0F;
                    top = 0.0F;
                    bottom = 0.0F;
                }

                // Example: a 720 x 1200 box is relatively taller than 0.8333, so its height
                // becomes 720 x 0.8333 = 600; new_w and new_h then both come out as 2.
                if (previewHeight / previewWidth > 0.8333333F) {
                    previewHeight = previewWidth * 0.8333333F;
                } else {
                    previewWidth = previewHeight / 0.8333333F;
                }

                float new_w = previewWidth / 360.0F;
                float new_h = previewHeight / 300.0F;

                // With code 0 and both factors 2: cx is 72, cw is 648 - 72 = 576, cy is 104, and
                // ch is 500 - 104 = 396. marginX is 24 percent of cx, 17.28, and marginY keeps the
                // area's aspect: 396 / 576 x 17.28 = 11.88.
                float cx = left * new_w;
                float cw = right * new_w - cx;
                float cy = top * new_h;
                float ch = bottom * new_h - cy;
                float marginX = 0.24F * cx;
                float marginY = ch / cw * marginX;

                // contentLayout grows by the margins on every side and is shifted back by them. In
                // the example it gets width 610, height 419, left 54 and top 92, each truncated by
                // the int cast.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoSettingActivity2.contentLayout.getLayoutParams();
                float contentWidth = marginX * 2.0F + cw;
                layoutParams.width = (int) contentWidth;
                float contentHeight = 2.0F * marginY + ch;
                layoutParams.height = (int) contentHeight;
                layoutParams.leftMargin = (int) (cx - marginX);
                layoutParams.topMargin = (int) (cy - marginY);
                photoSettingActivity2.contentLayout.setLayoutParams(layoutParams);

                PhotoOrder photoOrder = photoSettingActivity2.printOrder;
                // scaleX and scaleY map order units to content pixels separately, so frames
                // stretch when the content box and the order differ in aspect. With a content
                // width of 610.56 and an order 1200 wide, scaleX is about 0.509.
                photoSettingActivity2.scaleX = contentWidth / photoOrder.width;
                photoSettingActivity2.scaleY = contentHeight / photoOrder.height;

                RelativeLayout relativeLayout2 = (RelativeLayout) photoSettingActivity2.findViewById(R.id.photo_preview_rl);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) relativeLayout2.getLayoutParams();
                layoutParams2.width = (int) previewWidth;
                layoutParams2.height = (int) previewHeight;
                relativeLayout2.setLayoutParams(layoutParams2);

                // An order with exactly one frame gets no frame views here. With two or more, each
                // frame is placed with scaleX and scaleY, tagged with its index and wired to
                // editClickHandler.
                if (photoSettingActivity2.printOrder.frames.size() != 1) {
                    for (int i2 = 0; i2 < photoSettingActivity2.printOrder.frames.size(); i2++) {
                        FrameRect frameRect = (FrameRect) photoSettingActivity2.printOrder.frames.get(i2);

                        float frameWidth = frameRect.width;
                        float scaleX = photoSettingActivity2.scaleX;
                        float frameHeight = frameRect.height;
                        float scaleY = photoSettingActivity2.scaleY;
                        float frameX = frameRect.x * scaleX;
                        float frameY = frameRect.y * scaleY;

                        ImageView imageView = new ImageView(photoSettingActivity2);
                        photoSettingActivity2.contentLayout.addView(imageView);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                        lp.width = (int) (frameWidth * scaleX);
                        lp.height = (int) (frameHeight * scaleY);
                        lp.leftMargin = (int) frameX;
                        lp.topMargin = (int) frameY;
                        imageView.setLayoutParams(lp);
                        imageView.setTag(String.valueOf(i2));
                        imageView.setOnClickListener(photoSettingActivity2.editClickHandler);
                    }
                }
                // The cart branch only checks availability; unlike type 1, it does not call
                // restore on the photos.
                if (photoSettingActivity2.cartId > 0L) {
                    CartStore cartStore2 = new CartStore(photoSettingActivity2);
                    cartStore2.openDatabase();
                    photoSettingActivity2.selectedPhotos.clear();
                    photoSettingActivity2.selectedPhotos = cartStore2.getPhotos(photoSettingActivity2.cartId);
                    cartStore2.closeDatabase();
                    SelectionStore.items.clear();
                    for (PhotoFile photoFile : (ArrayList<PhotoFile>) photoSettingActivity2.selectedPhotos) {
                        if (!photoFile.isAvailable()) {
                            Dialog messageDialog2 = new MessageDialog3(photoSettingActivity2, "분할사진인화에 사용할 이미지가 삭제되었거나 이동되어 분할사진을 사용하실수 없습니다.\n장바구니에 있는 분할사진인화를 삭제하시고 새롭게 편집해 주십시오.", 1);
                            messageDialog2.setOnDismissListener(new TextStyleDialog(photoSettingActivity2, 1));
                            messageDialog2.show();
                            break;
                        }
                    }
                } else {
                    photoSettingActivity2.startNewEdit();
                }
                // ActivityTask type 28 continues once the layout and the photo state are set.
                new ActivityTask((Object) photoSettingActivity2, 28).execute(new Void[0]);
                return;
            }
            // Type 5: a partition product was chosen. A null orderInfo shows the network toast.
            // Otherwise, after the login check, photo selection opens with minimum sizes by
            // productType: 0 gives 400 x 600, 1 gives 500 x 700, 2 gives 800 x 1000, and any other
            // value falls back to 400 x 600.
            case 5: {
                super.onPostExecute((Void) result);
                ProductPartitionSelectActivity productPartitionSelectActivity = (ProductPartitionSelectActivity) this.target;
                Dialog progressDialog = productPartitionSelectActivity.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Object bool = productPartitionSelectActivity.orderInfo != null ? Boolean.TRUE : Boolean.FALSE;
                if (!((Boolean) bool).booleanValue()) {
                    Toast.makeText(productPartitionSelectActivity, "네트워크가 불안정합니다. \n 네트워크 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show();
                } else {
                    PhotoOrder photoOrder = productPartitionSelectActivity.orderInfo;
                    if (photoOrder != null) {
                        float maxWidth = 0.0f, maxHeight = 0.0f;
                        for (FrameRect frameRect : (ArrayList<FrameRect>) photoOrder.frames) {
                            if (frameRect.width > maxWidth)
                                maxWidth = frameRect.width;
                            if (frameRect.height > maxHeight)
                                maxHeight = frameRect.height;
                        }
                        SelectionStore.items.clear();
                        if (!BookUtils.isLoggedIn(productPartitionSelectActivity.getApplicationContext())) {
                            Intent intent2 = new Intent(productPartitionSelectActivity.getApplicationContext(), LoginActivity.class);
                            intent2.putExtra("reqresult", true);
                            productPartitionSelectActivity.startActivityForResult(intent2, 1);
                        } else {
                            Intent intent = new Intent(productPartitionSelectActivity, SelectMainDuplicationActivity.class);
                            int min_w, min_h;
                            switch (productPartitionSelectActivity.productType) {
                                case 0:
                                    min_w = 400;
                                    min_h = 600;
                                    break;
                                case 1:
                                    min_w = 500;
                                    min_h = 700;
                                    break;
                                case 2:
                                    min_w = 800;
                                    min_h = 1000;
                                    break;

                                default:
                                    min_w = 400;
                                    min_h = 600;
                                    break;
                            }
                            // The partition request uses SelectMainDuplicationActivity with
                            // product type 4 and ALLOW_LOW true, and its result returns under
                            // request code 10.
                            intent.putExtra("IMG_COUNT", productPartitionSelectActivity.orderInfo.frames.size());
                            intent.putExtra("CHANGE_PHOTO", false);
                            intent.putExtra("MIN_WIDTH", min_w);
                            intent.putExtra("MIN_HEIGHT", min_h);
                            intent.putExtra("TYPE_PRODUCT", 4);
                            intent.putExtra("ALLOW_LOW", true);
                            productPartitionSelectActivity.startActivityForResult(intent, 10);
                        }
                    }
                }
                return;
            }
            // Type 6: saves the polaroid product list as JSON in the same shape as the partition
            // list, then sets updated and dismisses without any flag check.
            case 6: {
                PolaroidProductDialog polaroidProductDialog = (PolaroidProductDialog) this.target;
                Context context3 = polaroidProductDialog.context;
                ArrayList products = polaroidProductDialog.products;
                try {
                    JSONArray jSONArray = new JSONArray();
                    for (ProductItem productItem : (ArrayList<ProductItem>) products) {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("category_no", productItem.categoryNo);
                        jSONObject.put("category_name", productItem.categoryName);
                        jSONObject.put("id", productItem.id);
                        jSONObject.put("name", productItem.name);
                        jSONObject.put("path", productItem.path);
                        jSONObject.put("size", productItem.sizeCode);
                        jSONObject.put("version", productItem.version);
                        jSONObject.put("hot", productItem.hot);
                        jSONObject.put("desc", productItem.desc);
                        jSONObject.put("img", productItem.img);
                        jSONObject.put("xml", productItem.xml);
                        jSONArray.put(jSONObject);
                    }
                    ImageUtils.putString(context3, "printPolaroid_updated_product_info", jSONArray.toString());
                } catch (Exception e3) {
                }
                polaroidProductDialog.updated = true;
                polaroidProductDialog.dismiss();
                return;
            }
            // Type 7: polaroid editor layout, with the same aspect fit and cart handling as the
            // wallet screen, except that a one-frame order gets no frame views. PhotoProcessTask
            // type 0 follows.
            case 7: {
                super.onPostExecute((Void) result);
                PhotoSettingActivity photoSettingActivity3 = (PhotoSettingActivity) this.target;
                PhotoSettingActivity.hideLoading(photoSettingActivity3);
                float previewWidth = (float) ImageUtils.getScreenWidth(photoSettingActivity3) - ImageUtils.dpToPx(photoSettingActivity3, 38.0F);
                float previewHeight = (float) (ImageUtils.getScreenHeight(photoSettingActivity3) - ImageUtils.getStatusBarHeight(photoSettingActivity3) - ImageUtils.dpToPx(photoSettingActivity3, 175.0F))
                        - ImageUtils.dpToPx(photoSettingActivity3, 38.0F);
                PhotoOrder photoOrder = photoSettingActivity3.printOrder;
                float orderHeight = photoOrder.height;
                float orderWidth = photoOrder.width;
                float ratio = orderHeight / orderWidth;
                if (previewHeight / previewWidth > ratio) {
                    previewHeight = previewWidth * ratio;
                } else {
                    previewWidth = previewHeight / ratio;
                }
                photoSettingActivity3.scale = previewWidth / orderWidth;
                RelativeLayout relativeLayout = (RelativeLayout) photoSettingActivity3.findViewById(R.id.photo_preview_rl);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                layoutParams.width = (int) previewWidth;
                layoutParams.height = (int) previewHeight;
                relativeLayout.setLayoutParams(layoutParams);
                if (photoSettingActivity3.cartId > 0L) {
                    CartStore cartStore3 = new CartStore(photoSettingActivity3);
                    cartStore3.openDatabase();
                    photoSettingActivity3.selectedPhotos.clear();
                    photoSettingActivity3.selectedPhotos = cartStore3.getPhotos(photoSettingActivity3.cartId);
                    cartStore3.closeDatabase();
                    SelectionStore.items.clear();
                    for (PhotoFile photoFile : (ArrayList<PhotoFile>) photoSettingActivity3.selectedPhotos) {
                        if (!photoFile.isAvailable()) {
                            Dialog messageDialog3 = new MessageDialog3(photoSettingActivity3, "폴라로이드사진인화에 사용할 이미지가 삭제되었거나 이동되어 폴라로이드사진을 사용하실수 없습니다.\n장바구니에 있는 폴라로이드사진인화를 삭제하시고 새롭게 편집해 주십시오.", 1);
                            messageDialog3.setOnDismissListener(new TextStyleDialog(photoSettingActivity3, 1));
                            messageDialog3.show();
                            break;
                        }
                    }
                } else {
                    photoSettingActivity3.startNewEdit();
                }
                photoSettingActivity3.contentLayout = (RelativeLayout) photoSettingActivity3.findViewById(R.id.content_rl);
                if (photoSettingActivity3.printOrder.frames.size() != 1) {
                    for (int i3 = 0; i3 < photoSettingActivity3.printOrder.frames.size(); i3++) {
                        FrameRect frameRect = (FrameRect) photoSettingActivity3.printOrder.frames.get(i3);
                        ImageView imageView = new ImageView(photoSettingActivity3);
                        photoSettingActivity3.contentLayout.addView(imageView);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                        float frameWidth = frameRect.width;
                        float scale = photoSettingActivity3.scale;
                        lp.width = (int) (frameWidth * scale);
                        lp.height = (int) (frameRect.height * scale);
                        lp.leftMargin = (int) (frameRect.x * scale);
                        lp.topMargin = (int) (frameRect.y * scale);
                        imageView.setLayoutParams(lp);
                        imageView.setTag(String.valueOf(i3));
                        imageView.setOnClickListener(photoSettingActivity3.editClickHandler);
                    }
                }
                new PhotoProcessTask(photoSettingActivity3, 0).execute(new Void[0]);
                return;
            }
            // Type 8: a polaroid product was chosen. Minimum sizes by sizeType: 0 gives 400 x 350,
            // 1 gives 400 x 400, 2 gives 500 x 340, and others 400 x 350. This path opens
            // SelectMainActivity, not the duplication variant, with product type 2 and no
            // ALLOW_LOW extra.
            case 8: {
                super.onPostExecute((Void) result);
                ProductPolaroidSelectActivity productPolaroidSelectActivity = (ProductPolaroidSelectActivity) this.target;
                Dialog progressDialog = productPolaroidSelectActivity.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Object bool = productPolaroidSelectActivity.photoOrder != null ? Boolean.TRUE : Boolean.FALSE;
                if (!((Boolean) bool).booleanValue()) {
                    Toast.makeText(productPolaroidSelectActivity, "네트워크가 불안정합니다. \n 네트워크 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show();
                } else {
                    PhotoOrder photoOrder = productPolaroidSelectActivity.photoOrder;
                    if (photoOrder != null) {
                        float maxWidth = 0.0f, maxHeight = 0.0f;
                        for (FrameRect frameRect : (ArrayList<FrameRect>) photoOrder.frames) {
                            if (frameRect.width > maxWidth) {
                                maxWidth = frameRect.width;
                            }
                            if (frameRect.height > maxHeight) {
                                maxHeight = frameRect.height;
                            }
                        }
                        SelectionStore.items.clear();
                        if (!BookUtils.isLoggedIn(productPolaroidSelectActivity.getApplicationContext())) {
                            Intent intent2 = new Intent(productPolaroidSelectActivity.getApplicationContext(), LoginActivity.class);
                            intent2.putExtra("reqresult", true);
                            productPolaroidSelectActivity.startActivityForResult(intent2, 1);
                        } else {
                            Intent intent = new Intent(productPolaroidSelectActivity, SelectMainActivity.class);
                            int min_w, min_h;
                            switch (productPolaroidSelectActivity.sizeType) {
                                case 0:
                                    min_w = 400;
                                    min_h = 350;
                                    break;
                                case 1:
                                    min_w = 400;
                                    min_h = 400;
                                    break;
                                case 2:
                                    min_w = 500;
                                    min_h = 340;
                                    break;

                                default:
                                    min_w = 400;
                                    min_h = 350;
                                    break;
                            }
                            intent.putExtra("IMG_COUNT", productPolaroidSelectActivity.photoOrder.frames.size());
                            intent.putExtra("CHANGE_PHOTO", false);
                            intent.putExtra("MIN_WIDTH", min_w);
                            intent.putExtra("MIN_HEIGHT", min_h);
                            intent.putExtra("TYPE_PRODUCT", 2);
                            productPolaroidSelectActivity.startActivityForResult(intent, 10);
                        }
                    }
                }
                return;
            }
            // Type 9: saves the square product list like the polaroid one, under the square
            // product-info key, then marks the dialog updated and dismisses it.
            case 9: {
                ProductSquareDialog productSquareDialog = (ProductSquareDialog) this.target;
                Context context5 = productSquareDialog.context;
                ArrayList products = productSquareDialog.products;
                try {
                    JSONArray jSONArray = new JSONArray();
                    for (ProductItem productItem : (ArrayList<ProductItem>) products) {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("category_no", productItem.categoryNo);
                        jSONObject.put("category_name", productItem.categoryName);
                        jSONObject.put("id", productItem.id);
                        jSONObject.put("name", productItem.name);
                        jSONObject.put("path", productItem.path);
                        jSONObject.put("size", productItem.sizeCode);
                        jSONObject.put("version", productItem.version);
                        jSONObject.put("hot", productItem.hot);
                        jSONObject.put("desc", productItem.desc);
                        jSONObject.put("img", productItem.img);
                        jSONObject.put("xml", productItem.xml);
                        jSONArray.put(jSONObject);
                    }
                    ImageUtils.putString(context5, "printSquare_updated_product_info", jSONArray.toString());
                } catch (Exception e5) {
                }
                productSquareDialog.updated = true;
                productSquareDialog.dismiss();
                return;
            }
            // Type 10: square editor, the same flow as type 7 but followed by PhotoProcessTask
            // type 2.
            case 10: {
                super.onPostExecute((Void) result);
                PhotoSettingActivity photoSettingActivity4 = (PhotoSettingActivity) this.target;
                PhotoSettingActivity.hideLoading(photoSettingActivity4);
                float previewWidth = (float) ImageUtils.getScreenWidth(photoSettingActivity4) - ImageUtils.dpToPx(photoSettingActivity4, 38.0F);
                float previewHeight = (float) (ImageUtils.getScreenHeight(photoSettingActivity4) - ImageUtils.getStatusBarHeight(photoSettingActivity4) - ImageUtils.dpToPx(photoSettingActivity4, 175.0F))
                        - ImageUtils.dpToPx(photoSettingActivity4, 38.0F);
                PhotoOrder photoOrder = photoSettingActivity4.printOrder;
                float orderHeight = photoOrder.height;
                float orderWidth = photoOrder.width;
                float ratio = orderHeight / orderWidth;
                if (previewHeight / previewWidth > ratio) {
                    previewHeight = previewWidth * ratio;
                } else {
                    previewWidth = previewHeight / ratio;
                }
                photoSettingActivity4.scale = previewWidth / orderWidth;
                RelativeLayout relativeLayout = (RelativeLayout) photoSettingActivity4.findViewById(R.id.photo_preview_rl);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                layoutParams.width = (int) previewWidth;
                layoutParams.height = (int) previewHeight;
                relativeLayout.setLayoutParams(layoutParams);
                if (photoSettingActivity4.cartId > 0L) {
                    CartStore cartStore4 = new CartStore(photoSettingActivity4);
                    cartStore4.openDatabase();
                    photoSettingActivity4.selectedPhotos.clear();
                    photoSettingActivity4.selectedPhotos = cartStore4.getPhotos(photoSettingActivity4.cartId);
                    cartStore4.closeDatabase();
                    SelectionStore.items.clear();
                    for (PhotoFile photoFile : (ArrayList<PhotoFile>) photoSettingActivity4.selectedPhotos) {
                        if (!photoFile.isAvailable()) {
                            Dialog messageDialog4 = new MessageDialog3(photoSettingActivity4, "정사각형사진인화에 사용할 이미지가 삭제되었거나 이동되어 정사각형사진을 사용하실수 없습니다.\n장바구니에 있는 정사각형사진인화를 삭제하시고 새롭게 편집해 주십시오.", 1);
                            messageDialog4.setOnDismissListener(new TextStyleDialog(photoSettingActivity4, 1));
                            messageDialog4.show();
                            break;
                        }
                    }
                } else {
                    photoSettingActivity4.startNewEdit();
                }
                photoSettingActivity4.contentLayout = (RelativeLayout) photoSettingActivity4.findViewById(R.id.content_rl);
                if (photoSettingActivity4.printOrder.frames.size() != 1) {
                    for (int i4 = 0; i4 < photoSettingActivity4.printOrder.frames.size(); i4++) {
                        FrameRect frameRect = (FrameRect) photoSettingActivity4.printOrder.frames.get(i4);
                        ImageView imageView2 = new ImageView(photoSettingActivity4);
                        photoSettingActivity4.contentLayout.addView(imageView2);
                        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) imageView2.getLayoutParams();
                        float frameWidth = frameRect.width;
                        float scale = photoSettingActivity4.scale;
                        lp2.width = (int) (frameWidth * scale);
                        lp2.height = (int) (frameRect.height * scale);
                        lp2.leftMargin = (int) (frameRect.x * scale);
                        lp2.topMargin = (int) (frameRect.y * scale);
                        imageView2.setLayoutParams(lp2);
                        imageView2.setTag(String.valueOf(i4));
                        imageView2.setOnClickListener(photoSettingActivity4.editClickHandler);
                    }
                }
                new PhotoProcessTask(photoSettingActivity4, 2).execute(new Void[0]);
                return;
            }
            // Type 11: a square product was chosen. Minimums by sizeIndex are 400, 500, 600, 1100
            // and 1200 pixels on both sides for indexes 0 to 4, and 400 x 400 for any other index.
            // Product type 3 is sent, with no ALLOW_LOW extra.
            case 11: {
                super.onPostExecute((Void) result);
                ProductSquareSelectActivity productSquareSelectActivity = (ProductSquareSelectActivity) this.target;
                Dialog progressDialog = productSquareSelectActivity.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Object bool = productSquareSelectActivity.ixriTra != null ? Boolean.TRUE : Boolean.FALSE;
                if (!((Boolean) bool).booleanValue()) {
                    Toast.makeText(productSquareSelectActivity, "네트워크가 불안정합니다. \n 네트워크 연결 상태를 확인해 주세요.", Toast.LENGTH_SHORT).show();
                } else {
                    PhotoOrder photoOrder = productSquareSelectActivity.ixriTra;
                    if (photoOrder != null) {
                        float maxWidth = 0.0f, maxHeight = 0.0f;
                        for (FrameRect frameRect : (ArrayList<FrameRect>) photoOrder.frames) {
                            if (frameRect.width > maxWidth) {
                                maxWidth = frameRect.width;
                            }
                            if (frameRect.height > maxHeight) {
                                maxHeight = frameRect.height;
                            }
                        }
                        SelectionStore.items.clear();
                        if (!BookUtils.isLoggedIn(productSquareSelectActivity.getApplicationContext())) {
                            Intent intent2 = new Intent(productSquareSelectActivity.getApplicationContext(), LoginActivity.class);
                            intent2.putExtra("reqresult", true);
                            productSquareSelectActivity.startActivityForResult(intent2, 1);
                        } else {
                            Intent intent = new Intent(productSquareSelectActivity, SelectMainActivity.class);
                            int min_w, min_h;
                            switch (productSquareSelectActivity.sizeIndex) {
                                case 0:
                                    min_w = 400;
                                    min_h = 400;
                                    break;
                                case 1:
                                    min_w = 500;
                                    min_h = 500;
                                    break;
                                case 2:
                                    min_w = 600;
                                    min_h = 600;
                                    break;
                                case 3:
                                    min_w = 1100;
                                    min_h = 1100;
                                    break;
                                case 4:
                                    min_w = 1200;
                                    min_h = 1200;
                                    break;

                                default:
                                    min_w = 400;
                                    min_h = 400;
                                    break;
                            }
                            intent.putExtra("IMG_COUNT", productSquareSelectActivity.ixriTra.frames.size());
                            intent.putExtra("CHANGE_PHOTO", false);
                            intent.putExtra("MIN_WIDTH", min_w);
                            intent.putExtra("MIN_HEIGHT", min_h);
                            intent.putExtra("TYPE_PRODUCT", 3);
                            productSquareSelectActivity.startActivityForResult(intent, 10);
                        }
                    }
                }
                return;
            }
            // Types 12 to 21 delegate to the post helpers above, each matching the loader of the
            // same type.
            case 12:
                saveWalletProducts(result);
                return;
            case 13:
                showWalletSettings(result);
                return;
            case 14:
                openWalletPhotoSelect(result);
                return;
            case 15:
                showSmarttokDesigns(result);
                return;
            case 16:
                showCardPages(result);
                return;
            case 17:
                showCardOptions(result);
                return;
            case 18:
                openTumblerDetail(result);
                return;
            case 19:
                openTumblerDesign(result);
                return;
            case 20:
                openXbannerDesign(result);
                return;
            case 21:
                showAluminumDesigns(result);
                return;
            // Type 22: dismisses the progress dialog and refreshes the options from what
            // loadOptions stored.
            case 22: {
                super.onPostExecute((Void) result);
                AluminumFrameOptionActivity aluminumFrameOptionActivity = (AluminumFrameOptionActivity) this.target;
                Dialog progressDialog = aluminumFrameOptionActivity.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // sizeCode is the second underscore-separated token of the product's XML name; for
                // example, a value a_b_c gives b. A name without an underscore makes split return
                // one element, and index 1 then throws ArrayIndexOutOfBoundsException.
                aluminumFrameOptionActivity.sizeCode = aluminumFrameOptionActivity.product.xml.split("_")[1];
                aluminumFrameOptionActivity.updateOptions();
                return;
            }
            // Default: only a finished big-print pass stores its version under the big-print key,
            // marks the task updated and dismisses it; otherwise nothing changes.
            default: {
                BigPrintTask bigPrintTask = (BigPrintTask) this.target;
                if (bigPrintTask.loaded) {
                    int version = bigPrintTask.version;
                    ImageUtils.putInt(bigPrintTask.context, "pref_key_big_pring_local_version", version);
                    bigPrintTask.updated = true;
                    bigPrintTask.dismiss();
                }
                return;
            }
        }
    }

    /**
     * Runs on the UI thread before the background step. Types whose target has a progressDialog
     * show it when present, while the list refreshes 0, 6, 9 and 12 and the option load 17 show
     * nothing. Cases 7, 10, 13 and 18 end without return and fall through into the next, empty
     * case, which returns; any code added to those empty cases would also run for them.
     */
    @Override
    public final void onPreExecute() {
        switch (this.taskType) {
            case 0:
                break;
            case 1: {
                super.onPreExecute();
                Dialog progressDialog = ((PhotoSettingActivity) this.target).progressDialog;
                if (progressDialog != null) {
                    progressDialog.show();
                }
                break;
            }
            case 2: {
                super.onPreExecute();
                Dialog progressDialog = ((ProductIDSelectActivity) this.target).progressDialog;
                if (progressDialog != null) {
                    progressDialog.show();
                }
                return;
            }
            // Type 3 clears both load flags, so a dialog refreshed a second time cannot dismiss on
            // flags left from the first run.
            case 3: {
                PartitionProductDialog partitionProductDialog = (PartitionProductDialog) this.target;
                partitionProductDialog.thumbnailsLoaded = false;
                partitionProductDialog.filesLoaded = false;
                return;
            }
            case 4: {
                super.onPreExecute();
                Dialog progressDialog = ((PhotoSettingActivity) this.target).progressDialog;
                if (progressDialog != null) {
                    progressDialog.show();
                }
                return;
            }
            case 5: {
                super.onPreExecute();
                Dialog progressDialog = ((ProductPartitionSelectActivity) this.target).progressDialog;
                if (progressDialog != null) {
                    progressDialog.show();
                }
                return;
            }
            case 7: {
                super.onPreExecute();
                Dialog progressDialog = ((PhotoSettingActivity) this.target).progressDialog;
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
            case 6:
                return;
            case 8: {
                super.onPreExecute();
                Dialog progressDialog = ((ProductPolaroidSelectActivity) this.target).progressDialog;
                if (progressDialog != null) {
                    progressDialog.show();
                }
                return;
            }
            case 10: {
                super.onPreExecute();
                Dialog progressDialog = ((PhotoSettingActivity) this.target).progressDialog;
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
            case 9:
                return;
            case 11: {
                super.onPreExecute();
                Dialog progressDialog = ((ProductSquareSelectActivity) this.target).progressDialog;
                if (progressDialog != null) {
                    progressDialog.show();
                }
                return;
            }
            case 13: {
                super.onPreExecute();
                Dialog progressDialog = ((PhotoSettingActivity) this.target).progressDialog;
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
            case 12:
                return;
            case 14: {
                super.onPreExecute();
                Dialog progressDialog = ((ProductWalletSelectActivity) this.target).progressDialog;
                if (progressDialog != null) {
                    progressDialog.show();
                }
                return;
            }
            // Type 15 makes a new non-cancelable PopupDialog on each run and stores it on the
            // activity, where showSmarttokDesigns dismisses it.
            case 15: {
                SmarttokDesignSelectActivity activity = (SmarttokDesignSelectActivity) this.target;
                activity.loadingDialog = new PopupDialog(activity);
                activity.loadingDialog.setCancelable(false);
                activity.loadingDialog.show();
                return;
            }
            // Type 16 shows the dialog only if it is not already showing, and disables
            // completeLayout until showCardPages enables it again.
            case 16: {
                CardEditActivity card3 = (CardEditActivity) this.target;
                Dialog dialog = card3.progressDialog;
                if (dialog != null && !dialog.isShowing()) {
                    card3.progressDialog.show();
                }
                card3.completeLayout.setEnabled(false);
                return;
            }
            case 18: {
                super.onPreExecute();
                Dialog progressDialog = ((TumblerDesignDetailActivity) this.target).progressDialog;
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
            case 17:
                return;
            case 19: {
                super.onPreExecute();
                Dialog progressDialog = ((TumblerDesignSelectActivity) this.target).progressDialog;
                if (progressDialog != null) {
                    progressDialog.show();
                }
                return;
            }
            case 20: {
                super.onPreExecute();
                Dialog progressDialog = ((XbannerOptionSelectActivity) this.target).progressDialog;
                if (progressDialog != null) {
                    progressDialog.show();
                }
                return;
            }
            case 21: {
                super.onPreExecute();
                Dialog progressDialog = ((AluminumFrameDesignSelectActivity) this.target).progressDialog;
                if (progressDialog != null) {
                    progressDialog.show();
                }
                return;
            }
            case 22: {
                super.onPreExecute();
                Dialog progressDialog = ((AluminumFrameOptionActivity) this.target).progressDialog;
                if (progressDialog != null) {
                    progressDialog.show();
                }
                return;
            }
            // Default: resets loaded so that only the pass started now can set it.
            default:
                ((BigPrintTask) this.target).loaded = false;
                return;
        }
    }
}
