/*
 * Builds an automatic photobook as a chain of background steps, each run by a fresh task whose
 * mode picks both its background work and the next step it starts when done. One chain (modes 0,
 * 2, 8, 7, 6) loads tips, asks the server for a page count for the selected photos, groups the
 * photos into pages by date key, fetches a layout for each group size, and finally gives every
 * selection a page and slot. A second chain (modes 3, 1, 4, 5) picks a design from the title,
 * fetches backgrounds, crops photos around detected faces, and renders cover and page images to
 * PNG files. The steps share state only through the activity's fields (bookLoader, bookState,
 * pageGroups, ixriTra, progressBar) and the static SelectionStore and
 * AiroPortraitEditActivity.sharedPages, so each step relies on the earlier ones having filled
 * them. Every completion handler stops when the activity is destroyed. File names taken from
 * loaded data are checked with isWithin before any download writes them.
 */
package app.ixritra.task;

import app.model.AutoEditRect;
import app.model.ElementRegion;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.PhotoItem3;
import app.model.SelectedItem;
import model.SelectionStore;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;

import googleRequest.CursorValues;
import app.dialog.BookConfigLoader;
import frame.Frame;
import app.upload.MessageDialog3;
import helpers.FileDownloader;
import face.FaceResult;
import text.StringUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import fenralix.app.R;
import fenralix.app.airophotobook.AiroMakeIxritraActivity;
import fenralix.app.airophotobook.AiroPortraitEditActivity;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.BookData;
import fenralix.app.dicabook.BookItemRef;
import fenralix.app.dicabook.BookPage;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.dicabook.DicaBookDecoLoader;
import fenralix.app.dicabook.PageInfo;
import fenralix.app.newphotobook.DecoItem;
import fenralix.app.newphotobook.PageFrame;
import fenralix.app.newphotobook.IxriTra;
import fenralix.app.newphotobook.IxriTraPage;
import fenralix.app.newphotobook.PhotoText;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.SortComparator;

/**
 * One step of the build runs per instance, because an AsyncTask can only be executed once. Each
 * completion handler therefore chains by constructing a new task with the next mode instead of
 * reusing this one.
 */
public final class IxritraLoadTask extends AsyncTask {
    /**
     * Holds every step's input and output. The progress bar and views are updated from
     * onProgressUpdate and the completion handlers, which AsyncTask runs on the main thread.
     */
    public final AiroMakeIxritraActivity activity;
    /**
     * Selects the step: 0 tips, 1 backgrounds, 2 page count, 3 design choice, 4 previews, 5 cover
     * and page images, 6 slot assignment, 7 layouts. Any other value runs the photo grouping;
     * onBookPageLoaded uses 8 for it.
     */
    public final int mode;
    /**
     * Set by groupPages only after the layout request succeeded and its response was parsed.
     * onPagesGrouped closes the activity when it is still false.
     */
    private boolean layoutsLoaded;


    /**
     * Only stores the activity and the mode. No work starts until execute is called, and every
     * step in this file passes an empty Void array.
     */
    public IxritraLoadTask(AiroMakeIxritraActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onPreExecute() {
        // No mode needs any setup on the main thread before its background step.
        switch (mode) {
            default: break;
        }
    }

    @Override
    public final Object doInBackground(Object[] voids) {
        // Returns null for every mode. Results travel through the activity's fields and
        // SelectionStore instead, so onPostExecute ignores its argument. Modes 4 and 5 share
        // renderStep, which checks the mode again to choose between previews and cover rendering.
        switch (mode) {
            case 0: return loadTips();
            case 1: return loadBackgrounds();
            case 2: return loadBookPage();
            case 3: return arrangePages();
            case 4: return renderStep();
            case 5: return renderStep();
            case 6: return buildPageSlots();
            case 7: return prepareLayouts();
            // Mode 8, started by onBookPageLoaded, reaches this default branch.
            default: return groupPages();
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // Each handler first checks activity.destroyed. A closed screen therefore gets no view
        // updates, and the chain ends there.
        switch (mode) {
            case 0: onTipsLoaded(); break;
            case 1: onBackgroundsLoaded(); break;
            case 2: onBookPageLoaded(); break;
            case 3: onPagesArranged(); break;
            case 4: onPreviewsRendered(); break;
            case 5: onCoverPagesRendered(); break;
            case 6: onPageSlotsBuilt(); break;
            case 7: onLayoutsPrepared(); break;
            default: onPagesGrouped(); break;
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        // Every publishProgress call in this file sends {unit, done, total}, and only done and
        // total are read here. Each mode maps done/total into its own slice of the bar: mode 1
        // covers 5–10, mode 4 covers 10–80, mode 5 covers 80–100 and mode 7 covers 30–90.
        // Multiplying before dividing keeps integer precision until the last step. The total must
        // not be zero.
        switch (mode) {
            case 1: {
                Integer[] v = (Integer[]) values;
                int rem = v[2].intValue();
                int p = v[1].intValue();
                // Mode 1 works out 5 + 5*p/rem. With 3 of 6 items done that is 5 + 15/6 = 7
                // percent.
                activity.progressBar.setPercent(5 + (5 * p / rem));
                break;
            }
            case 4: {
                Integer[] v = (Integer[]) values;
                int rem = v[2].intValue();
                int p = v[1].intValue();
                // With 7 of 14 units done this gives 10 + 70*7/14 = 45 percent.
                activity.progressBar.setPercent(10 + (70 * p / rem));
                break;
            }
            case 5: {
                Integer[] v = (Integer[]) values;
                int rem = v[2].intValue();
                int p = v[1].intValue();
                // The last unit gives 80 + 20 = 100 percent, so the cover rendering finishes the
                // bar.
                activity.progressBar.setPercent(80 + (20 * p / rem));
                break;
            }
            case 7: {
                Integer[] v = (Integer[]) values;
                int rem = v[2].intValue();
                int p = v[1].intValue();
                // prepareLayouts counts one unit per design item plus two per loader page item.
                // The bar therefore moves from 30 toward 90 during that step.
                activity.progressBar.setPercent(30 + (60 * p / rem));
                break;
            }
            default: {
                // Other modes publish no progress, and the base implementation does nothing.
                super.onProgressUpdate(values);
                break;
            }
        }
    }

    /**
     * Reads the tips XML from loader.tipUrl and appends one item per tip_info element directly
     * under the root to loader.tips, keeping only its text content. Deeper elements are not
     * visited. An IO, parser-configuration or SAX error is printed and leaves the tips list
     * unchanged. The step still returns null, so the chain goes on to the page count request.
     */
    private Object loadTips() {
        BookData loader = activity.bookLoader;
        InputStream is = null;
        try {
            is = ImageUtils.openStream(loader.tipUrl);
            // openStream may return null; then nothing is parsed and no tips are added.
            if (is != null) {
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document xmlDoc = builder.parse(is);
                Element root = xmlDoc.getDocumentElement();
                NodeList xmlMsg = root.getChildNodes();
                for (int i = 0; i < xmlMsg.getLength(); i++) {
                    // Node type 1 is Node.ELEMENT_NODE, so whitespace text and comment nodes
                    // between the tip elements are skipped.
                    if (xmlMsg.item(i).getNodeType() == 1
                            && xmlMsg.item(i).getNodeName().equals("tip_info")) {
                        Element node = (Element) xmlMsg.item(i);
                        BaseActivity2 item = new BaseActivity2();
                        // both attributes must be numeric; their values are not kept
                        Integer.valueOf(node.getAttribute("fixed"));
                        Integer.valueOf(node.getAttribute("sort"));
                        item.text = node.getTextContent();
                        loader.tips.add(item);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        // The stream is closed after the try, so it is released even when parsing ended in one of
        // the caught exceptions.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends message 0 to the activity's timer handler, sets the bar to 10 percent and starts mode
     * 2 to fetch the page count.
     */
    private void onTipsLoaded() {
        if (activity.destroyed) {
            return;
        }
        activity.timerHandler.sendEmptyMessage(0);
        activity.progressBar.setPercent(10);
        new IxritraLoadTask((AiroMakeIxritraActivity) activity, 2).execute(new Void[0]);
    }

    /**
     * Fetches background names, fills the empty page backgrounds with them and downloads the
     * files. It then creates activity.ixriTra and fills its photoGroups, using the page and slot
     * values that buildPageSlots assigns to each selection. It relies on bookState having the
     * shape prepareLayouts builds: the product's first item, the prolog, one item per photo group,
     * then the epilog.
     */
    private Object loadBackgrounds() {
        BookData loader = activity.bookLoader;
        // Each photo group stands for two pages in the request, the same factor pageCount uses
        // below.
        int count = activity.pageGroups.size() * 2;
        String url = StringUtils.concat(new StringBuilder(), count, (String) loader.backgroundUrl);
        try {
            String result = ImageUtils.httpGet(url);
            if (result != null) {
                JSONObject jo = new JSONObject(result);
                // Only a success result replaces the list. Any failure keeps whatever backgrounds
                // were loaded before, which may be none.
                if (jo.getString("result_msg").equals("success")) {
                    loader.backgrounds.clear();
                    JSONArray bgChapter = jo.getJSONArray("background_data");
                    for (int j = 0; j < bgChapter.length(); j++) {
                        JSONObject bg = bgChapter.getJSONObject(j);
                        loader.backgrounds.add(bg.getString("background"));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Index 2 is the first page item when the cover and prolog items were both found.
        // arrangePages fills the page backgrounds when it matched a design, so server backgrounds
        // are applied only when it did not, leaving the empty names from prepareLayouts. The fill
        // covers items 2 through size-2, leaves the epilog alone, and stops early if fewer
        // backgrounds arrived.
        if (((BackgroundItem) activity.bookState.items.get(2)).background.isEmpty()) {
            for (int k = 2; k < activity.bookState.items.size() - 1 && k - 2 < activity.bookLoader.backgrounds.size(); k++) {
                ((BackgroundItem) activity.bookState.items.get(k)).background
                        = (String) activity.bookLoader.backgrounds.get(k - 2);
            }
        }
        activity.ixriTra = new IxriTra();
        activity.ixriTra.product = activity.ixriTra.productType = activity.ixriTra.bookType = activity.product;
        activity.ixriTra.design = activity.bookState;
        activity.ixriTra.designCode = activity.bookState.code;
        activity.ixriTra.designName = activity.bookState.name;
        activity.ixriTra.themeCode = activity.bookState.code;
        // Two pages per group plus two more, so 10 groups give a page count of 22.
        activity.ixriTra.pageCount = activity.pageGroups.size() * 2 + 2;
        activity.ixriTra.status = 0;
        activity.ixriTra.title = activity.title;
        activity.ixriTra.autoCreated = true;
        int total = activity.bookState.items.size();
        String btDirPath = PathConstants.BACKGROUND_DIR;
        String ltDirPath = PathConstants.LAYOUT_DIR;
        BookUtils.makeDirs(btDirPath);
        int progress = 0;
        // A background is downloaded only when it has a name, resolves inside the background
        // folder and is not already on disk. Only item 0 also has its layout fetched in this loop.
        for (int m = 0; m < activity.bookState.items.size(); m++) {
            String bgName = ((BackgroundItem) activity.bookState.items.get(m)).background;
            File bgFile = new File(StringUtils.join(btDirPath, bgName));
            if (!bgName.isEmpty() && isWithin(btDirPath, bgFile)) {
                if (!bgFile.exists()) {
                    ImageUtils.prepareDownload(activity);
                    FileDownloader.download(btDirPath, bgName, "https://app100.ixritra.example//download/ixritra_s8/background/".concat(bgName));
                }
            }
            // Checked after each download, so leaving the screen stops the step before the next
            // network call.
            if (activity.destroyed) {
                return null;
            }
            if (m == 0) {
                String ltName = ((BackgroundItem) activity.bookState.items.get(m)).layout;
                File ltFile = new File(StringUtils.join(ltDirPath, ltName));
                if (!ltName.isEmpty() && isWithin(ltDirPath, ltFile)) {
                    if (!ltFile.exists()) {
                        ImageUtils.prepareDownload(activity);
                        FileDownloader.download(ltDirPath, ltName, "https://app100.ixritra.example//download/ixritra_s8/layout/".concat(ltName));
                    }
                }
                if (activity.destroyed) {
                    return null;
                }
            }
            progress += 1;
            // The total is the item count, so mode 1's bar reaches 10 percent after the last item.
            publishProgress(new Integer[]{1, progress, total});
        }
        // photoGroups is rebuilt from scratch: one list per page index, in page order, holding the
        // photos whose selections name that page.
        activity.ixriTra.photoGroups.clear();
        int RandNum = 0;
        PhotoItem3 getPhoto = null;
        ArrayList<PhotoItem3> tempPhotos = null;
        RandNum = StringUtils.offsetCount(activity.ixriTra.pageCount, 2, 2, 3);
        for (int i = 0; i < RandNum; i++) {
            tempPhotos = FileDownloader.newList();
            int itemCount = 0;
            // Page 0 holds one photo. Page 1, and the index offsetCount returns in the condition,
            // hold four; this matches the single selection buildPageSlots puts on page 0 and the
            // four it puts on page 1. Any other index i takes the size of pageGroups[i-2], because
            // group j was placed on page j+2.
            if (i == 0) {
                itemCount = 1;
            } else if (i != 1 && i != StringUtils.offsetCount(activity.ixriTra.pageCount, 2, 2, 2)) {
                itemCount = ((ArrayList) activity.pageGroups.get(i - 2)).size();
            } else {
                itemCount = 4;
            }
            // A slot with no matching selection adds nothing. A page list can therefore be shorter
            // than itemCount, and the following photos move up one position.
            for (int k = 0; k < itemCount; k++) {
                getPhoto = new PhotoItem3();
                // only the first selection placed at this page and slot is used
                for (int j = 0; j < SelectionStore.items.size(); j++) {
                    SelectedItem s = (SelectedItem) SelectionStore.items.get(j);
                    if (s.page != i || s.slot != k) {
                        continue;
                    }
                    // Source 0 means the photo is looked up in the repository by the selection's
                    // index. Any other source names a group in SelectionStore.groups, where the
                    // index is the photo's position and the file name is prefixed with that
                    // source's folder from SOURCE_DIRS.
                    if (s.source == 0) {
                        PhotoItem tempPhoto = PhotoRepository.findPhoto(s.index);
                        getPhoto.id = tempPhoto.id;
                        getPhoto.path = tempPhoto.path;
                        getPhoto.rotation = ImageUtils.getRotation(getPhoto.path);
                        getPhoto.width = tempPhoto.width;
                        getPhoto.height = tempPhoto.height;
                    } else {
                        PhotoItem2 tempPhoto = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(s.source)).photos.get(s.index.intValue());
                        getPhoto.id = tempPhoto.id;
                        getPhoto.path = PathConstants.SOURCE_DIRS[s.source] + tempPhoto.fileName;
                        getPhoto.rotation = ImageUtils.getRotation(tempPhoto.path);
                        getPhoto.width = tempPhoto.width;
                        getPhoto.height = tempPhoto.height;
                    }
                    tempPhotos.add(getPhoto);
                    break;
                }
            }
            activity.ixriTra.photoGroups.add(tempPhotos);
        }
        return null;
    }

    /**
     * Keeps the bar at 10 percent and starts mode 4, which needs the ixriTra object and
     * photoGroups this step created.
     */
    private void onBackgroundsLoaded() {
        if (activity.destroyed) {
            return;
        }
        activity.progressBar.setPercent(10);
        new IxritraLoadTask((AiroMakeIxritraActivity) activity, 4).execute(new Void[0]);
    }

    /**
     * Asks the server for a page count, sending the number of selections after the first one.
     * groupPages also leaves that first selection out, and buildPageSlots places it alone on page
     * 0. This must run before buildPageSlots, which appends eight more selections and would change
     * the count.
     */
    private Object loadBookPage() {
        BookData loader = activity.bookLoader;
        int srcPage = SelectionStore.items.size() - 1;
        int pageCount = -1;
        try {
            // The selection count is appended directly to bookPageUrl as the request argument.
            String result = ImageUtils.httpGet(loader.bookPageUrl + srcPage);
            if (result != null) {
                JSONObject jo = new JSONObject(result);
                if (jo.getString("result_msg").equals("success")) {
                    pageCount = jo.getInt("book_page");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // pageIndex keeps the raw count, and onBookPageLoaded reads a negative value as failure.
        // maxPages uses integer division, so 40 or 41 pages give 20 groups and a failed -1 gives
        // 0.
        activity.pageIndex = pageCount;
        activity.maxPages = pageCount / 2;
        return null;
    }

    /**
     * A negative count means the request failed or was rejected. The activity is marked destroyed
     * before finish is called, so any task still running sees the flag and stops. Otherwise mode 8
     * groups the photos.
     */
    private void onBookPageLoaded() {
        if (activity.destroyed) {
            return;
        }
        if (activity.pageIndex < 0) {
            activity.destroyed = true;
            activity.finish();
        } else {
            activity.progressBar.setPercent(20);
            new IxritraLoadTask((AiroMakeIxritraActivity) activity, 8).execute(new Void[0]);
        }
    }

    /**
     * Loads the product's chapters and designs, rebuilds activity.thumbnails as one list of
     * designs per chapter, then picks the design whose tags best match the title. The chosen
     * design's cover, prolog, page and epilog backgrounds are copied into bookState. With no
     * match, bookState keeps its empty page backgrounds, and loadBackgrounds fills them from the
     * server.
     */
    private Object arrangePages() {
        activity.photoLoader = new BookConfigLoader(activity, activity.product);
        // Cleared first so the chapter lists are rebuilt from scratch instead of being appended to
        // an earlier set.
        activity.thumbnails.clear();
        ArrayList<PageInfo> chapters = (ArrayList<PageInfo>) activity.photoLoader.chapters;
        for (PageInfo c : chapters) {
            ArrayList<DesignInfo> pageInfos = new ArrayList<>();
            ArrayList<DesignInfo> designInfos = (ArrayList<DesignInfo>) activity.photoLoader.designs;
            for (DesignInfo designInfo : designInfos) {
                // Each matched design is also given its chapter's label. A design whose category
                // matches no chapter id stays out of thumbnails.
                if (c.id.equals(designInfo.category)) {
                    designInfo.categoryLabel = c.label;
                    pageInfos.add(designInfo);
                }
            }
            activity.thumbnails.add(pageInfos);
        }
        int menuIndex = -1;
        // nearest starts at 4096, so a tag found at or beyond that position in the title never
        // counts. Because the comparison is strict, the first design to reach a given position
        // keeps it against later ties.
        int nearest = 4096;
        // pick the design whose tag appears earliest in the title
        for (int k = 0; k < activity.photoLoader.designs.size(); k++) {
            DesignInfo d = (DesignInfo) activity.photoLoader.designs.get(k);
            if (d.tags == null || d.tags.isEmpty()) {
                continue;
            }
            // Tags are separated by spaces and may carry '#'. Empty pieces, left by repeated
            // spaces, are skipped.
            String[] temp = d.tags.split(" ");
            for (int j = 0; j < temp.length; j++) {
                String target = temp[j];
                if (target.isEmpty()) {
                    continue;
                }
                if (target.contains("#")) {
                    target = target.replace("#", "");
                }
                String keyword = activity.title;
                // Lowercasing happens only when the whole string is ASCII letters. So the title
                // "Jeju" matches the tag "#JEJU" at position 0, but a title with a space or
                // non-Latin text is compared with its case unchanged.
                if (Pattern.matches("^[a-zA-Z]*$", keyword)) {
                    keyword = keyword.toLowerCase();
                }
                if (Pattern.matches("^[a-zA-Z]*$", target)) {
                    target = target.toLowerCase();
                }
                if (!keyword.contains(target)) {
                    continue;
                }
                if (nearest > keyword.indexOf(target)) {
                    nearest = keyword.indexOf(target);
                    menuIndex = k;
                }
            }
        }
        // Only a matched design changes bookState. Item 0, item 1 and the last item are the slots
        // prepareLayouts fills with the product's first item, the prolog and the epilog.
        if (menuIndex != -1) {
            DesignInfo background = (DesignInfo) activity.photoLoader.designs.get(menuIndex);
            activity.bookState.name = background.name;
            activity.bookState.category = background.category;
            activity.bookState.code = background.code;
            activity.bookState.tags = background.tags;
            ArrayList<String> pageBgs = new ArrayList<>();
            for (int i = 0; i < background.items.size(); i++) {
                // A cover entry is used only when it belongs to the current product code. When
                // several entries of one type match, the last one wins; the same holds for prolog
                // and epilog entries.
                if (((BackgroundItem) background.items.get(i)).type.equals("cover")) {
                    BackgroundItem item = (BackgroundItem) background.items.get(i);
                    if (BookUtils.getProductCode(activity.product).equals(item.productCode)) {
                        ((BackgroundItem) activity.bookState.items.get(0)).layout
                                = ((BackgroundItem) background.items.get(i)).layout;
                        ((BackgroundItem) activity.bookState.items.get(0)).background
                                = ((BackgroundItem) background.items.get(i)).background;
                    }
                }
                if (((BackgroundItem) background.items.get(i)).type.equals("prolog")) {
                    ((BackgroundItem) activity.bookState.items.get(1)).background
                            = ((BackgroundItem) background.items.get(i)).background;
                }
                if (((BackgroundItem) background.items.get(i)).type.equals("page")) {
                    pageBgs.add(((BackgroundItem) background.items.get(i)).background);
                }
                if (((BackgroundItem) background.items.get(i)).type.equals("epilog")) {
                    ((BackgroundItem) activity.bookState.items.get(activity.bookState.items.size() - 1)).background
                            = ((BackgroundItem) background.items.get(i)).background;
                }
            }
            // Page backgrounds repeat in order across the page items: backgrounds A, B, C over
            // five pages give A, B, C, A, B. At least one page entry is needed whenever there are
            // page items, since the first one is read unconditionally.
            int k = 0;
            for (int j = 2; j < activity.bookState.items.size() - 1; j++) {
                ((BackgroundItem) activity.bookState.items.get(j)).background = pageBgs.get(k);
                k++;
                if (k >= pageBgs.size()) {
                    k = 0;
                }
            }
        }
        return null;
    }

    /**
     * Sets 5 percent, the start of mode 1's slice, and starts the background step.
     */
    private void onPagesArranged() {
        if (activity.destroyed) {
            return;
        }
        activity.progressBar.setPercent(5);
        new IxritraLoadTask((AiroMakeIxritraActivity) activity, 1).execute(new Void[0]);
    }

    /**
     * Shared by modes 4 and 5; runPhase chooses the work by mode.
     */
    private Object renderStep() {
        runPhase();
        return null;
    }

    /**
     * Starts mode 5 without setting the bar, because mode 4's progress updates have already
     * carried it toward 80 percent.
     */
    private void onPreviewsRendered() {
        if (activity.destroyed) {
            return;
        }
        new IxritraLoadTask((AiroMakeIxritraActivity) activity, 5).execute(new Void[0]);
    }

    /**
     * Ends the rendering chain. It reveals the hidden views, shows the thumbnail layout in place
     * of the book list and scroll layouts, switches the info button icon and sets the thumbnail
     * title. It then shows a message dialog whose dismissal is handled by ActivityDismissListener
     * with code 0.
     */
    private void onCoverPagesRendered() {
        if (activity.destroyed) {
            return;
        }
        for (int i = 0; i < activity.hiddenViewIds.length; i++) {
            activity.findViewById(activity.hiddenViewIds[i]).setVisibility(View.VISIBLE);
        }
        activity.busy = true;
        activity.findViewById(R.id.book_rv_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.book_scroll_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.thumbnail_layout).setVisibility(View.VISIBLE);
        ImageView iv = (ImageView) activity.findViewById(R.id.bookinfo_button);
        iv.setImageResource(R.drawable.ic_ixritra_back);
        TextView title = (TextView) activity.findViewById(R.id.thumbnail_title);
        title.setText("포토북 구성이 완료되었습니다.\n주문 전 미리보기를 꼭 확인해주세요.");
        Dialog dialog = new MessageDialog3(activity, "얼굴 등 중요 부위가 잘리진 않는지\n미리보기를 꼭 확인해 주세요.\n", 1);
        dialog.setOnDismissListener(new ActivityDismissListener(activity, 0));
        dialog.show();
    }

    /**
     * Gives every selection its page and slot once the groups are final. Selection 0 goes alone to
     * page 0, and each grouped selection lands on page j+2 at its position k within group j.
     * Copies of the first photos of groups 9, 8, 7 and 6 fill page 1, and copies of the first
     * photos of groups 0 to 3 fill the last design item's page. At least ten groups, none of them
     * empty, are required.
     */
    private Object buildPageSlots() {
        ArrayList<ArrayList<PhotoEntry>> groups = activity.pageGroups;
        ((SelectedItem) SelectionStore.items.get(0)).page = 0;
        ((SelectedItem) SelectionStore.items.get(0)).slot = 0;
        // Each copy carries only the source and index. The original selection keeps its own page,
        // so every copied photo is placed twice in the book.
        SelectedItem s9 = new SelectedItem();
        // Group entries hold positions in SelectionStore.items, so the copy reads its source and
        // index from the selection at that position.
        int s = groups.get(9).get(0).index;
        s9.source = ((SelectedItem) SelectionStore.items.get(s)).source;
        s9.index = ((SelectedItem) SelectionStore.items.get(s)).index;
        s9.page = 1;
        s9.slot = 0;
        SelectionStore.items.add(s9);
        SelectedItem s8 = new SelectedItem();
        s = groups.get(8).get(0).index;
        s8.source = ((SelectedItem) SelectionStore.items.get(s)).source;
        s8.index = ((SelectedItem) SelectionStore.items.get(s)).index;
        s8.page = 1;
        s8.slot = 1;
        SelectionStore.items.add(s8);
        SelectedItem s7 = new SelectedItem();
        s = groups.get(7).get(0).index;
        s7.source = ((SelectedItem) SelectionStore.items.get(s)).source;
        s7.index = ((SelectedItem) SelectionStore.items.get(s)).index;
        s7.page = 1;
        s7.slot = 2;
        SelectionStore.items.add(s7);
        SelectedItem s6 = new SelectedItem();
        s = groups.get(6).get(0).index;
        s6.source = ((SelectedItem) SelectionStore.items.get(s)).source;
        s6.index = ((SelectedItem) SelectionStore.items.get(s)).index;
        s6.page = 1;
        s6.slot = 3;
        SelectionStore.items.add(s6);
        SelectedItem s0 = new SelectedItem();
        s = groups.get(0).get(0).index;
        s0.source = ((SelectedItem) SelectionStore.items.get(s)).source;
        s0.index = ((SelectedItem) SelectionStore.items.get(s)).index;
        // The page number is the index of the last design item, the epilog slot that
        // prepareLayouts appends.
        s0.page = activity.bookState.items.size() - 1;
        s0.slot = 0;
        SelectionStore.items.add(s0);
        SelectedItem s1 = new SelectedItem();
        s = groups.get(1).get(0).index;
        s1.source = ((SelectedItem) SelectionStore.items.get(s)).source;
        s1.index = ((SelectedItem) SelectionStore.items.get(s)).index;
        s1.page = activity.bookState.items.size() - 1;
        s1.slot = 1;
        SelectionStore.items.add(s1);
        SelectedItem s2 = new SelectedItem();
        s = groups.get(2).get(0).index;
        s2.source = ((SelectedItem) SelectionStore.items.get(s)).source;
        s2.index = ((SelectedItem) SelectionStore.items.get(s)).index;
        s2.page = activity.bookState.items.size() - 1;
        s2.slot = 2;
        SelectionStore.items.add(s2);
        SelectedItem s3 = new SelectedItem();
        s = groups.get(3).get(0).index;
        s3.source = ((SelectedItem) SelectionStore.items.get(s)).source;
        s3.index = ((SelectedItem) SelectionStore.items.get(s)).index;
        s3.page = activity.bookState.items.size() - 1;
        s3.slot = 3;
        SelectionStore.items.add(s3);
        // This runs after the copies are appended, yet it cannot overwrite them: group entries
        // only point at selections that existed before, so the copies keep the pages set above.
        for (int j = 0; j < groups.size(); j++) {
            for (int k = 0; k < groups.get(j).size(); k++) {
                ((SelectedItem) SelectionStore.items.get(groups.get(j).get(k).index)).page
                        = j + 2;
                ((SelectedItem) SelectionStore.items.get(groups.get(j).get(k).index)).slot
                        = k;
            }
        }
        return null;
    }

    /**
     * Ends the loading chain at 100 percent. It stops the loading animation, shows the book list
     * and scroll layouts, hides the thumbnail and loading views and sets the thumbnail title.
     */
    private void onPageSlotsBuilt() {
        if (activity.destroyed) {
            return;
        }
        activity.progressBar.setPercent(100);
        for (int i = 0; i < activity.hiddenViewIds.length; i++) {
            activity.findViewById(activity.hiddenViewIds[i]).setVisibility(View.VISIBLE);
        }
        activity.busy = true;
        activity.loadingAnimation.stop();
        activity.findViewById(R.id.book_rv_layout).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.book_scroll_layout).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.thumbnail_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.thumbnail_layout_loading).setVisibility(View.GONE);
        ImageView iv = (ImageView) activity.findViewById(R.id.bookinfo_button);
        iv.setImageResource(R.drawable.ic_ixritra_back);
        TextView title = (TextView) activity.findViewById(R.id.thumbnail_title);
        title.setText("포토북 구성이 완료되었습니다.\n주문 전 미리보기를 꼭 확인해주세요.");
    }

    /**
     * Splits the selections after the first into maxPages groups by date key and balances the
     * group sizes. It then asks the server for layout names matching the resulting sizes. The
     * order is: build and sort the entries, fill the groups from the end by key, repeat merge and
     * split passes until no group holds one photo, then request the layouts.
     */
    private Object groupPages() {
        ArrayList<PhotoEntry> entries = activity.pages;
        ArrayList<ArrayList<PhotoEntry>> groups = activity.pageGroups;
        for (int i = 1; i < SelectionStore.items.size(); i++) {
            // Each entry remembers its selection index, which buildPageSlots uses later to write
            // the page and slot back.
            PhotoEntry pageTitle = new PhotoEntry();
            pageTitle.index = i;
            SelectedItem s = (SelectedItem) SelectionStore.items.get(i);
            // Repository photos fall back to the modified date when no taken date is recorded.
            // Photos from other sources keep the entry's default key when their taken date is
            // empty.
            if (s.source == 0) {
                PhotoItem tempPhoto = PhotoRepository.findPhoto(s.index);
                if (tempPhoto.takenDate == null) {
                    pageTitle.groupKey = tempPhoto.modifiedDate;
                } else if (tempPhoto.takenDate.isEmpty()) {
                    pageTitle.groupKey = tempPhoto.modifiedDate;
                } else {
                    pageTitle.groupKey = tempPhoto.takenDate;
                }
            } else {
                PhotoItem2 tempPhoto = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(s.source)).photos.elementAt(s.index.intValue());
                if (!tempPhoto.takenDate.isEmpty()) {
                    pageTitle.groupKey = tempPhoto.takenDate;
                }
            }
            entries.add(pageTitle);
        }
        // Sorted with SortComparator(9). Equal keys must be adjacent after sorting to end up in
        // one group, because the fill below only compares neighbours.
        Collections.sort(entries, new SortComparator(9));
        groups.clear();
        // groups is reset to maxPages empty lists, one per expected spread.
        for (int j = 0; j < activity.maxPages; j++) {
            groups.add(new ArrayList<PhotoEntry>());
        }
        // The walk runs backwards, so the last keys in sort order fill the last group, and each
        // change of key moves one group to the left. Once group 0 is reached, every earlier key is
        // piled into it. Keys A,A,B,C,C,C with four groups give [], [A,A], [B], [C,C,C].
        // Prepending keeps each group in sorted order. The entry list must not be empty.
        String temp = entries.get(entries.size() - 1).groupKey;
        int groupIndex = groups.size() - 1;
        for (int k = entries.size() - 1; k >= 0; k--) {
            if (entries.get(k).groupKey.equals(temp)) {
                groups.get(groupIndex).add(0, entries.get(k));
            } else {
                temp = entries.get(k).groupKey;
                if (groupIndex != 0) {
                    groupIndex--;
                }
                // the same entry is checked again against the new key
                k++;
            }
        }
        boolean flag = false;
        // Balancing passes repeat until no group holds a single photo or the activity is
        // destroyed. At the end of a pass, flag is true only when no single-photo group is left.
        while (!activity.destroyed) {
            flag = true;
            for (int j = groups.size() - 1; j >= 0; j--) {
                // A single-photo group absorbs its left neighbour, and every group further left
                // moves one place right, leaving group 0 empty; sizes [2,3,1,4] become [0,2,4,4].
                // A single photo in group 0 instead moves to the front of group 1, so at least two
                // groups are needed.
                if (groups.get(j).size() == 1) {
                    if (j == 0) {
                        groups.get(1).add(0, groups.get(0).get(0));
                        groups.get(0).clear();
                    } else {
                        for (int k = groups.get(j - 1).size() - 1; k >= 0; k--) {
                            groups.get(j).add(0, groups.get(j - 1).get(k));
                        }
                        groups.get(j - 1).clear();
                    }
                    for (int k = j - 2; k >= 0; k--) {
                        for (int m = groups.get(k).size() - 1; m >= 0; m--) {
                            groups.get(k + 1).add(0, groups.get(k).get(m));
                        }
                        groups.get(k).clear();
                    }
                }
            }
            AiroMakeIxritraActivity.regroupPages(activity, -1);
            // Splitting runs only when group 0 has more than five photos. It then handles every
            // group that has more than five.
            if (groups.get(0).size() > 5) {
                for (int k = 0; k < groups.size(); k++) {
                    if (groups.get(k).size() > 5) {
                        int next = k + 1;
                        int m = -1;
                        boolean noMoreLeftSide = false;
                        // Finds the first pair of groups n and z after k whose combined size is
                        // below six, and takes z as m. All groups from k+1 to m-1 are then merged
                        // into the front of m, which empties k+1 to receive the overflow. When no
                        // such pair exists, group k is left as it is.
                        for (int n = next; n < groups.size() - 1; n++) {
                            for (int z = n + 1; z < groups.size(); z++) {
                                if (groups.get(n).size() + groups.get(z).size() < 6) {
                                    m = z;
                                    noMoreLeftSide = true;
                                    break;
                                }
                            }
                            if (noMoreLeftSide) {
                                break;
                            }
                        }
                        if (noMoreLeftSide) {
                            for (int n = m - 1; n > k; n--) {
                                for (int j = groups.get(n).size() - 1; j >= 0; j--) {
                                    groups.get(m).add(0, groups.get(n).get(j));
                                }
                                groups.get(n).clear();
                            }
                            AiroMakeIxritraActivity.regroupPages(activity, k);
                            // Moves the overflow from the end of group k to group k+1: a group of
                            // 8 keeps 5 and sends 3. For a group of 6 this would move a single
                            // photo, so half of it, 3, moves instead.
                            int target = groups.get(k).size() - 5;
                            if (target == 1) {
                                target = groups.get(k).size() / 2;
                            }
                            for (int j = 0; j < target; j++) {
                                groups.get(next).add(groups.get(k).get(groups.get(k).size() - 1));
                                groups.get(k).remove(groups.get(k).size() - 1);
                            }
                        }
                    }
                }
            }
            // Fixes empty groups. xx is the largest group, the last one on ties. Groups 0 and 1
            // merge, groups 2 to xx-1 slide one place left, and the emptied group xx-1 takes the
            // first half of group xx. Sizes [0,3,2,6,2] give xx = 3 and become [3,2,3,3,2]. This
            // repeats while any group is empty, and the largest group must not be group 0.
            boolean needFix = false;
            int xx = 0;
            for (int k = 0; k < groups.size(); k++) {
                if (groups.get(k).size() == 0) {
                    needFix = true;
                }
                if (groups.get(k).size() >= groups.get(xx).size()) {
                    xx = k;
                }
            }
            while (needFix) {
                for (int j = 0; j < xx - 1; j++) {
                    for (int k = 0; k < groups.get(j + 1).size(); k++) {
                        groups.get(j).add(groups.get(j + 1).get(k));
                    }
                    groups.get(j + 1).clear();
                }
                int half = groups.get(xx).size() / 2;
                for (int j = 0; j < half; j++) {
                    groups.get(xx - 1).add(groups.get(xx).get(0));
                    groups.get(xx).remove(0);
                }
                needFix = false;
                for (int k = 0; k < groups.size(); k++) {
                    if (groups.get(k).size() == 0) {
                        needFix = true;
                    }
                    if (groups.get(k).size() >= groups.get(xx).size()) {
                        xx = k;
                    }
                }
            }
            // A pass that still leaves a single-photo group sends the loop round again.
            for (int k = 0; k < groups.size(); k++) {
                if (groups.get(k).size() == 1) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                break;
            }
        }
        // flag is false here only when the loop stopped because the activity was destroyed. No
        // layouts are requested, and layoutsLoaded stays false.
        if (!flag) {
            return null;
        }
        int xx1 = 0;
        int xx2 = 0;
        int xx3 = 0;
        int xx4 = 0;
        int xx5 = 0;
        int xx6 = 0;
        // Counts the groups of each size from one to six; larger groups are not counted. Sizes
        // [3,4,4,2] give the counts 0,1,1,2,0,0.
        for (int k = 0; k < groups.size(); k++) {
            int value = groups.get(k).size();
            switch (value) {
                case 1: xx1++; break;
                case 2: xx2++; break;
                case 3: xx3++; break;
                case 4: xx4++; break;
                case 5: xx5++; break;
                case 6: xx6++; break;
            }
        }
        BookData loader = activity.bookLoader;
        Object[] counts = {xx1, xx2, xx3, xx4, xx5, xx6};
        // The six counts fill the placeholders of layoutUrlFormat in order, for sizes one to six.
        String url = String.format(loader.layoutUrlFormat, counts);
        try {
            String result = ImageUtils.httpGet(url);
            if (result == null) {
                return null;
            }
            JSONObject jo = new JSONObject(result);
            if (!jo.getString("result_msg").equals("success")) {
                return null;
            }
            // Six lists are appended; list n holds layouts for groups of n+1 photos, and
            // prepareLayouts reads them by group size minus one. Each returned item is filed under
            // the first of lay1 to lay6 it contains, with .xml added to the name.
            for (int z = 0; z < 6; z++) {
                loader.layouts.add(new ArrayList<String>());
            }
            JSONArray bgChapter = jo.getJSONArray("layout_data");
            for (int z = 0; z < bgChapter.length(); z++) {
                JSONObject item = bgChapter.getJSONObject(z);
                if (item.has("lay1")) {
                    ((ArrayList) loader.layouts.get(0))
                            .add(item.getString("lay1") + ".xml");
                } else if (item.has("lay2")) {
                    ((ArrayList) loader.layouts.get(1))
                            .add(item.getString("lay2") + ".xml");
                } else if (item.has("lay3")) {
                    ((ArrayList) loader.layouts.get(2))
                            .add(item.getString("lay3") + ".xml");
                } else if (item.has("lay4")) {
                    ((ArrayList) loader.layouts.get(3))
                            .add(item.getString("lay4") + ".xml");
                } else if (item.has("lay5")) {
                    ((ArrayList) loader.layouts.get(4))
                            .add(item.getString("lay5") + ".xml");
                } else if (item.has("lay6")) {
                    ((ArrayList) loader.layouts.get(5))
                            .add(item.getString("lay6") + ".xml");
                }
            }
            // Set last, so any failure above leaves the flag false.
            layoutsLoaded = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The pages cannot be built without layouts, so a failed request marks the activity destroyed
     * and closes it. Otherwise the bar goes to 30 percent and mode 7 applies the layouts.
     */
    private void onPagesGrouped() {
        if (activity.destroyed) {
            return;
        }
        if (!layoutsLoaded) {
            activity.destroyed = true;
            activity.finish();
            return;
        }
        activity.progressBar.setPercent(30);
        new IxritraLoadTask((AiroMakeIxritraActivity) activity, 7).execute(new Void[0]);
    }

    /**
     * Entry point for the two rendering modes: mode 4 renders previews, and any other mode, 5 in
     * practice, renders cover and page images.
     */
    public void runPhase() {
        switch (mode) {
            case 4:
                renderPreviews();
                break;
            default:
                renderCoverPages();
                break;
        }
    }

    /**
     * Prepares every page for display. It fetches decoration and text box files, creates the pages
     * into the static AiroPortraitEditActivity.sharedPages, and puts each page's photos and the
     * title on them. It then downloads each page's assets, detects faces in every photo and sets a
     * crop that keeps the faces centred in the photo's frame. Any exception ends the step, is
     * printed and reported to Crashlytics, and the chain still goes on to mode 5.
     */
    private void renderPreviews() {
        try {
            // Cover size is copied only for horizontal books, from the first BookPage entry for
            // this product code.
            if (BookUtils.getDirection(activity.ixriTra.product).equals("H")) {
                for (Object entry : activity.photoLoader.bookPages) {
                    BookPage info = (BookPage) entry;
                    if (BookUtils.getProductCode(activity.ixriTra.product).equals(info.productCode)) {
                        activity.ixriTra.coverWidth = info.coverWidth;
                        activity.ixriTra.coverHeight = info.coverHeight;
                        break;
                    }
                }
            }
            String deDirPath = PathConstants.DECO_DIR;
            BookUtils.makeDirs(deDirPath);
            // Decorations named by the design items are fetched into DECO_DIR before the pages
            // exist. Cancellation is checked after each item and ends the step without building
            // pages.
            for (int i = 0; i < activity.ixriTra.design.items.size(); i++) {
                String deName = ((BackgroundItem) activity.ixriTra.design.items.get(i)).deco;
                File deFile = new File(deDirPath + deName);
                if (!deName.isEmpty() && isWithin(deDirPath, deFile)) {
                    if (!deFile.exists()) {
                        ImageUtils.prepareDownload(activity);
                        ImageUtils.download("https://app100" +
                                ".ixritra.example//download/ixritra_s8/deco/" + deName, deDirPath + deName);
                    }
                }
                if (isCancelled()) {
                    return;
                }
            }
            BookUtils.makeDirs(PathConstants.TEXTBOX_DIR);
            File txFile = new File(PathConstants.TEXTBOX_FILE);
            // The text box definition is one fixed file, fetched only when it is missing.
            if (!txFile.exists()) {
                String url = "https://app100" +
                        ".ixritra.example/" + "/download/textbox/horizontal_11pt.xml";
                ImageUtils.prepareDownload(activity);
                ImageUtils.download(url, PathConstants.TEXTBOX_FILE);
            }
            // createPages builds the page list. Photo list i is appended to page i for every index
            // in pageList, so photoGroups needs at least that many lists.
            AiroPortraitEditActivity.sharedPages = activity.ixriTra.createPages(true);
            for (int i = 0; i < activity.ixriTra.pageList.size(); i++) {
                for (int k = 0; k < ((ArrayList) activity.ixriTra.photoGroups.get(i)).size(); k++) {
                    ((IxriTraPage) AiroPortraitEditActivity.sharedPages.get(i)).photos
                            .add((PhotoItem3) ((ArrayList) activity.ixriTra.photoGroups.get(i)).get(k));
                }
            }
            // Only the first text box named book_textbox_seneca on the first page receives the
            // title.
            IxriTraPage firstPage = (IxriTraPage) AiroPortraitEditActivity.sharedPages.get(0);
            for (int i = 0; i < firstPage.texts.size(); i++) {
                String inputString = ((PhotoText) firstPage.texts.get(i)).name;
                if (inputString.equals("book_textbox_seneca")) {
                    ((PhotoText) firstPage.texts.get(i)).text = activity.ixriTra.title;
                    break;
                }
            }
            // total counts one unit per page for its background plus one per deco, sticker, mask
            // and photo item. A page that completes all its items advances progress that many
            // times, so a full run ends at 80 percent.
            int progress = 0;
            int total = AiroPortraitEditActivity.sharedPages.size();
            String btDirPath = PathConstants.BACKGROUND_DIR;
            String ltDirPath = PathConstants.LAYOUT_DIR;
            String bgTest = "";
            BookUtils.makeDirs(btDirPath);
            BookUtils.makeDirs(ltDirPath);
            for (int i = 0; i < AiroPortraitEditActivity.sharedPages.size(); i++) {
                IxriTraPage ph = (IxriTraPage) AiroPortraitEditActivity.sharedPages.get(i);
                total += ph.decoItems.size() + ph.stickerItems.size() + ph.maskItems.size() + ph.photos.size();
            }
            for (int i = 0; i < AiroPortraitEditActivity.sharedPages.size(); i++) {
                int pageIndex = i;
                bgTest = bgTest + "페이수" + AiroPortraitEditActivity.sharedPages.size() + "\\n";
                IxriTraPage ixriTraPage = (IxriTraPage) AiroPortraitEditActivity.sharedPages.get(pageIndex);
                String bgName = ixriTraPage.getBackgroundFile();
                File bgFile = new File(btDirPath + bgName);
                if (!bgFile.exists() && isWithin(btDirPath, bgFile)) {
                    ImageUtils.prepareDownload(activity);
                    ImageUtils.download("https://app100" +
                            ".ixritra.example//download/ixritra_s8/background/" + bgName, btDirPath + bgName);
                }
                int progUnit = 1;
                publishProgress(new Integer[]{progUnit, progress + 1, total});
                progress++;
                // checkDestroyed is called after each download, so leaving the screen stops any
                // further network and decoding work.
                if (AiroMakeIxritraActivity.checkDestroyed(activity)) {
                    return;
                }
                // Decorations, stickers and masks all come from the same deco folder and path.
                // They differ only in the unit number they report.
                for (int m = 0; m < ixriTraPage.decoItems.size(); m++) {
                    DecoItem item = (DecoItem) ixriTraPage.decoItems.get(m);
                    String deName = item.fileName;
                    File deFile = new File(deDirPath + deName);
                    if (!deFile.exists() && isWithin(deDirPath, deFile)) {
                        ImageUtils.prepareDownload(activity);
                        ImageUtils.download("https://app100" +
                                ".ixritra.example//download/ixritra_s8/deco/" + deName, deDirPath + deName);
                    }
                    progUnit = 2;
                    publishProgress(new Integer[]{progUnit, progress + 1, total});
                    progress++;
                    if (AiroMakeIxritraActivity.checkDestroyed(activity)) {
                        return;
                    }
                }
                for (int m = 0; m < ixriTraPage.stickerItems.size(); m++) {
                    DecoItem item = (DecoItem) ixriTraPage.stickerItems.get(m);
                    String deName = item.fileName;
                    File deFile = new File(deDirPath + deName);
                    if (!deFile.exists() && isWithin(deDirPath, deFile)) {
                        ImageUtils.prepareDownload(activity);
                        ImageUtils.download("https://app100" +
                                ".ixritra.example//download/ixritra_s8/deco/" + deName, deDirPath + deName);
                    }
                    progUnit = 2;
                    publishProgress(new Integer[]{progUnit, progress + 1, total});
                    progress++;
                    if (AiroMakeIxritraActivity.checkDestroyed(activity)) {
                        return;
                    }
                }
                for (int m = 0; m < ixriTraPage.maskItems.size(); m++) {
                    DecoItem item = (DecoItem) ixriTraPage.maskItems.get(m);
                    String deName = item.fileName;
                    File deFile = new File(deDirPath + deName);
                    if (!deFile.exists() && isWithin(deDirPath, deFile)) {
                        ImageUtils.prepareDownload(activity);
                        ImageUtils.download("https://app100" +
                                ".ixritra.example//download/ixritra_s8/deco/" + deName, deDirPath + deName);
                    }
                    progUnit = 3;
                    publishProgress(new Integer[]{progUnit, progress + 1, total});
                    progress++;
                    if (AiroMakeIxritraActivity.checkDestroyed(activity)) {
                        return;
                    }
                }
                // Empty slots, photos without a path and photos that cannot be decoded each still
                // count one progress unit, keeping progress in step with total.
                for (int m = 0; m < ixriTraPage.photos.size(); m++) {
                    if (AiroMakeIxritraActivity.checkDestroyed(activity)) {
                        return;
                    }
                    PhotoItem3 photoItem = (PhotoItem3) ixriTraPage.photos.get(m);
                    if (photoItem == null) {
                        progUnit = 4;
                        publishProgress(new Integer[]{progUnit, progress + 1, total});
                        progress++;
                    } else if (photoItem.path == null) {
                        progUnit = 4;
                        publishProgress(new Integer[]{progUnit, progress + 1, total});
                        progress++;
                    } else if (photoItem.path.isEmpty()) {
                        progUnit = 4;
                        publishProgress(new Integer[]{progUnit, progress + 1, total});
                        progress++;
                    } else {
                        bgTest = "photoboofile:" + photoItem.path;
                        String wPuPath = photoItem.path;
                        Bitmap photobitmap = ImageUtils.decodeBitmap(256, photoItem.rotation, wPuPath);
                        if (photobitmap == null) {
                            bgTest = "get bitmap failed.path:" + photoItem.path;
                            progUnit = 4;
                            publishProgress(new Integer[]{progUnit, progress + 1, total});
                            progress++;
                            continue;
                        }
                        Frame request = new Frame();
                        int w = photobitmap.getWidth();
                        int h = photobitmap.getHeight();
                        request.bitmap = photobitmap;
                        request.metadata.width = w;
                        request.metadata.height = h;
                        // When faces is empty, the crop changes only its image size, and the photo
                        // is not marked adjusted.
                        SparseArray faces = AiroMakeIxritraActivity.getLoadingDialog(activity).detect(request);
                        if (AiroMakeIxritraActivity.checkDestroyed(activity)) {
                            return;
                        }
                        int pageW;
                        int pageH;
                        // When the rotation is not a multiple of 180, such as 90 or 270, the
                        // stored width and height are swapped so that pageW and pageH describe the
                        // upright image.
                        if (photoItem.rotation % 180 == 0) {
                            pageW = photoItem.width;
                            pageH = photoItem.height;
                        } else {
                            pageW = photoItem.height;
                            pageH = photoItem.width;
                        }
                        // faces are found on the downscaled bitmap, so scale them back to the photo size
                        float fitScale = (float) pageW / photobitmap.getWidth();
                        AutoEditRect crop = photoItem.crop;
                        crop.imageWidth = pageW;
                        crop.imageHeight = pageH;
                        if (faces.size() > 0) {
                            float posX = 0.0f;
                            float posY = 0.0f;
                            for (int j = 0; j < faces.size(); j++) {
                                FaceResult face = (FaceResult) faces.valueAt(j);
                                // Negative positions are clamped to zero before the region is
                                // stored. Position, width and height are all scaled by the same
                                // factor.
                                float px = face.getPosition().x * fitScale;
                                float py = face.getPosition().y * fitScale;
                                if (px < 0.0f) {
                                    px = 0.0f;
                                }
                                if (py < 0.0f) {
                                    py = 0.0f;
                                }
                                ElementRegion face2 = new ElementRegion(px, py,
                                        face.width * fitScale, face.height * fitScale);
                                photoItem.crop.faces.add(face2);
                                posX += face2.width / 2.0f + face2.x;
                                posY += face2.height / 2.0f + face2.y;
                            }
                            // The crop centre is the mean of the face centres: faces centred at x
                            // 1000 and 3000 give avgX 2000.
                            float avgX = posX / photoItem.crop.faces.size();
                            float avgY = posY / photoItem.crop.faces.size();
                            // A photo with no frame at its position ends the photo loop for this
                            // page.
                            if (ixriTraPage.frames.size() <= m) {
                                break;
                            }
                            float pageHorizontal = ((PageFrame) ixriTraPage.frames.get(m)).width;
                            float pageVertical = ((PageFrame) ixriTraPage.frames.get(m)).height;
                            float ratio = pageHorizontal / pageVertical;
                            float scale;
                            // crop to the frame's aspect ratio, centred on the faces
                            if (ratio < (float) pageW / (float) pageH) {
                                photoItem.crop.top = 0.0f;
                                photoItem.crop.bottom = pageH;
                                float r = ratio * pageH;
                                photoItem.crop.left = avgX - r / 2.0f;
                                photoItem.crop.right = photoItem.crop.left + r;
                                if (photoItem.crop.left < 0.0f) {
                                    photoItem.crop.left = 0.0f;
                                    photoItem.crop.right = r;
                                } else if (photoItem.crop.right > pageW) {
                                    photoItem.crop.right = pageW;
                                    photoItem.crop.left = pageW - r;
                                }
                                scale = pageH / pageVertical;
                            } else {
                                photoItem.crop.left = 0.0f;
                                photoItem.crop.right = pageW;
                                float r = pageW / ratio;
                                photoItem.crop.top = avgY - r / 2.0f;
                                photoItem.crop.bottom = photoItem.crop.top + r;
                                if (photoItem.crop.top < 0.0f) {
                                    photoItem.crop.top = 0.0f;
                                    photoItem.crop.bottom = r;
                                } else if (photoItem.crop.bottom > pageH) {
                                    photoItem.crop.bottom = pageH;
                                    photoItem.crop.top = pageH - r;
                                }
                                scale = pageW / pageHorizontal;
                            }
                            PageFrame frame = (PageFrame) ixriTraPage.frames.get(m);
                            // left and top place the photo so the crop's corner sits on the
                            // frame's corner: crop.left 1000, scale 30 and frame.x 50 give 50 -
                            // 33.3 = 16.7. bottom and right come from CursorValues.edge, given the
                            // full size, the crop edge, the scale and the frame's far edge.
                            photoItem.left = frame.x
                                    - (photoItem.crop.left / scale);
                            photoItem.top = frame.y
                                    - (photoItem.crop.top / scale);
                            photoItem.bottom = CursorValues.edge(
                                    (float) pageH, photoItem.crop.bottom, scale, frame.y + frame.height);
                            photoItem.right = CursorValues.edge(
                                    (float) pageW, photoItem.crop.right, scale, frame.x + frame.width);
                            photoItem.adjusted = true;
                            ixriTraPage.photos.set(m, photoItem);
                        }
                        // The decoded bitmap is recycled once the crop is set, releasing its pixel
                        // memory before the next photo is decoded.
                        photobitmap.recycle();
                        progUnit = 4;
                        publishProgress(new Integer[]{progUnit, progress + 1, total});
                        progress++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Renders the book to PNG files in PAGE_DIR. It clears the folder, refreshes downloadable
     * decorations, and renders one cover image per pending item. It then puts the saved cover
     * layout back on the first page and renders every shared page. Pending covers are named
     * <id>_cover_1, _cover_2 and so on, the first page is <id>_cover_0 and page i is <id>_page_i.
     * A failed render is printed and skipped; any other error ends the step.
     */
    private void renderCoverPages() {
        try {
            String PageDirPath = PathConstants.PAGE_DIR;
            BookUtils.makeDirs(PageDirPath);
            File targetDel = new File(PageDirPath);
            // Every file already in the folder is deleted first, so no stale image remains among
            // the new ones.
            String[] names = targetDel.list();
            for (int i = 0; i < names.length; i++) {
                new File(targetDel, names[i]).delete();
            }
            // The pending list is rebuilt from the loader's items for this product whose number is
            // not the string "1".
            AiroMakeIxritraActivity.getPendingItems(activity).clear();
            for (int i = 0; i < activity.bookLoader.pageItems.size(); i++) {
                BackgroundItem ginfo = (BackgroundItem) activity.bookLoader.pageItems.get(i);
                if (ginfo.productCode.equals(BookUtils.getProductCode(AiroMakeIxritraActivity.getProduct(activity)))) {
                    if (!ginfo.number.equals("1")) {
                        AiroMakeIxritraActivity.getPendingItems(activity)
                                .add(ginfo);
                    }
                }
            }
            // Decorations from DicaBookDecoLoader with code "01" are refreshed in DOWNLOAD_DIR
            // before any page is rendered.
            DicaBookDecoLoader decoLoader = new DicaBookDecoLoader(activity,
                    activity.ixriTra.product, "01", 3);
            ArrayList decoes = (ArrayList) decoLoader.result.items;
            String deDirPath = PathConstants.DOWNLOAD_DIR;
            BookUtils.makeDirs(deDirPath);
            // total adds one unit per shared page, pending item and decoration, one for each loop
            // below, so mode 5's bar runs from 80 to 100.
            int total = AiroPortraitEditActivity.sharedPages.size()
                    + AiroMakeIxritraActivity.getPendingItems(activity).size() + decoes.size();
            int progress = 0;
            SharedPreferences prefs = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
            for (int i = 0; i < decoes.size(); i++) {
                BookItemRef ri = (BookItemRef) decoes.get(i);
                String name = ri.fileName;
                File rf = new File(deDirPath + name);
                // A decoration is fetched again when its version stored in the fenralix_photo
                // preferences is older than the loader's, or when the file is gone, and only if it
                // resolves inside the folder. The new version is recorded after the download call;
                // commit writes synchronously, which is acceptable on this background thread.
                int number = prefs.getInt(name, 0);
                if ((number < ri.version || !rf.exists()) && isWithin(deDirPath, rf)) {
                    ImageUtils.prepareDownload(activity);
                    ImageUtils.download("https://app100" +
                            ".ixritra.example//download/ixritra_s8/download/" + name, deDirPath + name);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt(name, ri.version);
                    editor.commit();
                }
                int progUnit = 4;
                publishProgress(new Integer[]{progUnit, progress + 1, total});
                progress++;
                if (AiroMakeIxritraActivity.checkDestroyed(activity)) {
                    return;
                }
            }
            // The first page's layout and background names are saved here and applied to page 0
            // again in the second loop.
            String mainText = ((IxriTraPage) AiroPortraitEditActivity.sharedPages.get(0)).layoutName;
            String subText = ((IxriTraPage) AiroPortraitEditActivity.sharedPages.get(0)).backgroundName;
            String bgDirPath = PathConstants.BACKGROUND_DIR;
            String deDirPath2 = PathConstants.DECO_DIR;
            for (int i = 0; i < AiroMakeIxritraActivity.getPendingItems(activity).size(); i++) {
                IxriTraPage getSetPage = null;
                String path = PageDirPath + activity.ixriTra.id + "_cover_" + (i + 1) + ".png";
                // Each cover starts from a copy of the first page with a new photo list. The list
                // is new, but its photo objects are the first page's own, so crop changes here
                // also show on the first page.
                getSetPage = ((IxriTraPage) AiroPortraitEditActivity.sharedPages.get(0)).copy();
                getSetPage.photos = new ArrayList<>(((IxriTraPage) AiroPortraitEditActivity.sharedPages.get(0)).photos);
                getSetPage.pageType = 1;
                getSetPage.setLayout(((BackgroundItem) AiroMakeIxritraActivity.getPendingItems(activity)
                        .get(i)).layout, ((BackgroundItem) AiroMakeIxritraActivity.getPendingItems(activity).get
                        (i)).deco);
                getSetPage.setBackground(((BackgroundItem) AiroMakeIxritraActivity.getPendingItems(activity)
                        .get(i)).background);
                for (int j = 0; j < getSetPage.texts.size(); j++) {
                    String inputString = ((PhotoText) getSetPage.texts.get(j)).name;
                    if (inputString.equals("book_textbox_seneca")) {
                        ((PhotoText) getSetPage.texts.get(j)).text = activity.ixriTra.title;
                        break;
                    }
                }
                // With several frames, only the last photo is kept and frames-1 empty slots are
                // put in front of it, so the photo sits in the last frame: three frames turn [p]
                // into [null, null, p].
                if (getSetPage.frames.size() > 1) {
                    int removeCount = getSetPage.photos.size() - 1;
                    for (int j = 0; j < removeCount; j++) {
                        getSetPage.photos.remove(0);
                    }
                    for (int j = 0; j < getSetPage.frames.size() - 1; j++) {
                        getSetPage.photos.add(0, null);
                    }
                    // Only the first selection assigned to page 0 has its slot changed;
                    // buildPageSlots puts selection 0 there.
                    for (int j = 0; j < SelectionStore.items.size(); j++) {
                        if (((SelectedItem) SelectionStore.items.get(j)).page == 0) {
                            ((SelectedItem) SelectionStore.items.get(j)).slot
                                    = getSetPage.frames.size() - 1;
                            break;
                        }
                    }
                } else {
                    // With a single frame, only the last photo is kept, and its selection takes
                    // slot 0.
                    if (getSetPage.photos.size() > 1) {
                        int removeCount = getSetPage.photos.size() - 1;
                        for (int j = 0; j < removeCount; j++) {
                            getSetPage.photos.remove(0);
                        }
                    }
                    for (int j = 0; j < SelectionStore.items.size(); j++) {
                        if (((SelectedItem) SelectionStore.items.get(j)).page == 0) {
                            ((SelectedItem) SelectionStore.items.get(j)).slot = 0;
                            break;
                        }
                    }
                }
                IxriTraPage ph = getSetPage;
                // Crops are recomputed from the faces stored by renderPreviews, with no new
                // detection. Unlike the first page below, the placement edges are left as they
                // were.
                for (int m = 0; m < ph.photos.size(); m++) {
                    if (AiroMakeIxritraActivity.checkDestroyed(activity)) {
                        return;
                    }
                    PhotoItem3 photoItem = (PhotoItem3) ph.photos.get(m);
                    if (photoItem != null) {
                        if (photoItem.path != null) {
                            if (!photoItem.path.isEmpty()) {
                                int pageW;
                                int pageH;
                                if (photoItem.rotation % 180 == 0) {
                                    pageW = photoItem.width;
                                    pageH = photoItem.height;
                                } else {
                                    pageW = photoItem.height;
                                    pageH = photoItem.width;
                                }
                                photoItem.crop.imageWidth = pageW;
                                photoItem.crop.imageHeight = pageH;
                                if (photoItem.crop.faces.size() > 0) {
                                    float posX = 0.0f;
                                    float posY = 0.0f;
                                    for (int target = 0; target < photoItem.crop.faces.size(); target++) {
                                        ElementRegion face = (ElementRegion) photoItem.crop.faces.get(target);
                                        posX += face.width / 2.0f + face.x;
                                        posY += face.height / 2.0f + face.y;
                                    }
                                    float avgX = posX / photoItem.crop.faces.size();
                                    float avgY = posY / photoItem.crop.faces.size();
                                    float ratio = ((PageFrame) ph.frames.get(m)).width
                                            / ((PageFrame) ph.frames.get(m)).height;
                                    if (ratio < (float) pageW / (float) pageH) {
                                        photoItem.crop.top = 0.0f;
                                        photoItem.crop.bottom = pageH;
                                        float r = pageH * ratio;
                                        photoItem.crop.left = avgX - (r / 2.0f);
                                        photoItem.crop.right = photoItem.crop.left + r;
                                        if (photoItem.crop.left < 0.0f) {
                                            photoItem.crop.left = 0.0f;
                                            photoItem.crop.right = r;
                                        } else if (photoItem.crop.right > pageW) {
                                            photoItem.crop.right = pageW;
                                            photoItem.crop.left = pageW - r;
                                        }
                                    } else {
                                        photoItem.crop.left = 0.0f;
                                        photoItem.crop.right = pageW;
                                        float r = pageW / ratio;
                                        photoItem.crop.top = avgY - (r / 2.0f);
                                        photoItem.crop.bottom = photoItem.crop.top + r;
                                        if (photoItem.crop.top < 0.0f) {
                                            photoItem.crop.top = 0.0f;
                                            photoItem.crop.bottom = r;
                                        } else if (photoItem.crop.bottom > pageH) {
                                            photoItem.crop.bottom = pageH;
                                            photoItem.crop.top = pageH - r;
                                        }
                                    }
                                    photoItem.adjusted = true;
                                    ph.photos.set(m, photoItem);
                                }
                            }
                        }
                    }
                }
                String bgName = getSetPage.getBackgroundFile();
                File bgFile = new File(bgDirPath + bgName);
                // The assets are fetched for this cover's own background and decorations before it
                // is rendered.
                if (!bgFile.exists() && isWithin(bgDirPath, bgFile)) {
                    ImageUtils.prepareDownload(activity);
                    ImageUtils.download("https://app100" +
                            ".ixritra.example//download/ixritra_s8/background/" + bgName, bgDirPath + bgName);
                }
                // If the step was cancelled, it returns before fetching decorations or rendering
                // this cover.
                if (!isCancelled()) {
                    for (int m = 0; m < getSetPage.decoItems.size(); m++) {
                        DecoItem item = (DecoItem) getSetPage.decoItems.get(m);
                        String deName = item.fileName;
                        File deFile = new File(deDirPath2 + deName);
                        if (!deFile.exists() && isWithin(deDirPath2, deFile)) {
                            ImageUtils.prepareDownload(activity);
                            ImageUtils.download("https://app100" +
                                    ".ixritra.example//download/ixritra_s8/deco/" + deName, deDirPath2 + deName);
                        }
                        if (isCancelled()) {
                            return;
                        }
                    }
                    for (int m = 0; m < getSetPage.stickerItems.size(); m++) {
                        DecoItem item = (DecoItem) getSetPage.stickerItems.get(m);
                        String deName = item.fileName;
                        File deFile = new File(deDirPath2 + deName);
                        if (!deFile.exists() && isWithin(deDirPath2, deFile)) {
                            ImageUtils.prepareDownload(activity);
                            ImageUtils.download("https://app100" +
                                    ".ixritra.example//download/ixritra_s8/deco/" + deName, deDirPath2 + deName);
                        }
                        if (isCancelled()) {
                            return;
                        }
                    }
                    for (int m = 0; m < getSetPage.maskItems.size(); m++) {
                        DecoItem item = (DecoItem) getSetPage.maskItems.get(m);
                        String deName = item.fileName;
                        File deFile = new File(deDirPath2 + deName);
                        if (!deFile.exists() && isWithin(deDirPath2, deFile)) {
                            ImageUtils.prepareDownload(activity);
                            ImageUtils.download("https://app100" +
                                    ".ixritra.example//download/ixritra_s8/deco/" + deName, deDirPath2 + deName);
                        }
                        if (isCancelled()) {
                            return;
                        }
                    }
                    // renderPage receives this cover together with the real first page. The PNG is
                    // written at full quality and the bitmap is recycled; a failure here skips
                    // only this image.
                    try {
                        Bitmap grid = BookUtils.renderPage(activity, activity.ixriTra,
                                getSetPage, (IxriTraPage) AiroPortraitEditActivity.sharedPages.get(0), 1.0f);
                        File f2 = new File(path);
                        FileOutputStream toFile = new FileOutputStream(f2);
                        grid.compress(Bitmap.CompressFormat.PNG, 100, toFile);
                        toFile.flush();
                        toFile.close();
                        grid.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    // The cover counts toward progress whether or not its image was written.
                    progress = progress + 1;
                    publishProgress(new Integer[]{0, progress, total});
                    continue;
                } else {
                    return;
                }
            }
            // Renders every shared page in order; only page 0 is changed first.
            for (int i = 0; i < AiroPortraitEditActivity.sharedPages.size(); i++) {
                IxriTraPage ph = (IxriTraPage) AiroPortraitEditActivity.sharedPages.get(i);
                String path;
                if (i == 0) {
                    path = PageDirPath + activity.ixriTra.id + "_cover_" + i + ".png";
                } else {
                    path = PageDirPath + activity.ixriTra.id + "_page_" + i + ".png";
                }
                // Page 0 gets back the saved layout and background, with the deco of the first
                // pending item, so at least one pending item is needed. When the layout has
                // several frames, empty slots are added both to the page and to photoGroups[0],
                // keeping the two lists aligned.
                if (i == 0) {
                    IxriTraPage coverPage = (IxriTraPage) AiroPortraitEditActivity.sharedPages.get(0);
                    coverPage.pageType = 1;
                    coverPage.setLayout(mainText,
                            ((BackgroundItem) AiroMakeIxritraActivity.getPendingItems(activity).get(i)).deco);
                    coverPage.setBackground(subText);
                    for (int j = 0; j < coverPage.texts.size(); j++) {
                        String inputString = ((PhotoText) coverPage.texts.get(j)).name;
                        if (inputString.equals("book_textbox_seneca")) {
                            ((PhotoText) coverPage.texts.get(j)).text = activity.ixriTra.title;
                            break;
                        }
                    }
                    if (coverPage.frames.size() > 1) {
                        for (int j = 0; j < coverPage.photos.size() - 1; j++) {
                            coverPage.photos.remove(0);
                        }
                        for (int j = 0; j < coverPage.frames.size() - 1; j++) {
                            ((ArrayList) activity.ixriTra.photoGroups.get(i)).add(0, null);
                            coverPage.photos.add(0, null);
                        }
                        for (int j = 0; j < SelectionStore.items.size(); j++) {
                            if (((SelectedItem) SelectionStore.items.get(j)).page == 0) {
                                ((SelectedItem) SelectionStore.items.get(j)).slot
                                        = coverPage.frames.size() - 1;
                                break;
                            }
                        }
                    } else {
                        if (coverPage.photos.size() > 1) {
                            for (int j = 0; j < coverPage.photos.size() - 1; j++) {
                                coverPage.photos.remove(0);
                            }
                        }
                        for (int j = 0; j < SelectionStore.items.size(); j++) {
                            if (((SelectedItem) SelectionStore.items.get(j)).page == 0) {
                                ((SelectedItem) SelectionStore.items.get(j)).slot = 0;
                                break;
                            }
                        }
                    }
                    ph = coverPage;
                    // The same face-centred crop as in renderPreviews, built from the stored
                    // faces, and here the placement edges are recomputed as well.
                    for (int m = 0; m < ph.photos.size(); m++) {
                        if (AiroMakeIxritraActivity.checkDestroyed(activity)) {
                            return;
                        }
                        PhotoItem3 photoItem = (PhotoItem3) ph.photos.get(m);
                        if (photoItem != null) {
                            if (photoItem.path != null) {
                                if (!photoItem.path.isEmpty()) {
                                    int pageW;
                                    int pageH;
                                    if (photoItem.rotation % 180 == 0) {
                                        pageW = photoItem.width;
                                        pageH = photoItem.height;
                                    } else {
                                        pageW = photoItem.height;
                                        pageH = photoItem.width;
                                    }
                                    photoItem.crop.imageWidth = pageW;
                                    photoItem.crop.imageHeight = pageH;
                                    if (photoItem.crop.faces.size() > 0) {
                                        float posX = 0.0f;
                                        float posY = 0.0f;
                                        for (int target = 0; target < photoItem.crop.faces.size(); target++) {
                                            ElementRegion face = (ElementRegion) photoItem.crop.faces.get(target);
                                            posX += face.width / 2.0f + face.x;
                                            posY += face.height / 2.0f + face.y;
                                        }
                                        float avgX = posX / photoItem.crop.faces.size();
                                        float avgY = posY / photoItem.crop.faces.size();
                                        float pageHorizontal = ((PageFrame) ph.frames.get(m)).width;
                                        float pageVertical = ((PageFrame) ph.frames.get(m)).height;
                                        float ratio = pageHorizontal / pageVertical;
                                        float scale;
                                        if (ratio < (float) pageW / (float) pageH) {
                                            photoItem.crop.top = 0.0f;
                                            photoItem.crop.bottom = pageH;
                                            float r = pageH * ratio;
                                            photoItem.crop.left = avgX - (r / 2.0f);
                                            photoItem.crop.right = photoItem.crop.left + r;
                                            if (photoItem.crop.left < 0.0f) {
                                                photoItem.crop.left = 0.0f;
                                                photoItem.crop.right = r;
                                            } else if (photoItem.crop.right > pageW) {
                                                photoItem.crop.right = pageW;
                                                photoItem.crop.left = pageW - r;
                                            }
                                            scale = pageH / pageVertical;
                                        } else {
                                            photoItem.crop.left = 0.0f;
                                            photoItem.crop.right = pageW;
                                            float r = pageW / ratio;
                                            photoItem.crop.top = avgY - (r / 2.0f);
                                            photoItem.crop.bottom = photoItem.crop.top + r;
                                            if (photoItem.crop.top < 0.0f) {
                                                photoItem.crop.top = 0.0f;
                                                photoItem.crop.bottom = r;
                                            } else if (photoItem.crop.bottom > pageH) {
                                                photoItem.crop.bottom = pageH;
                                                photoItem.crop.top = pageH - r;
                                            }
                                            scale = pageW / pageHorizontal;
                                        }
                                        PageFrame frame = (PageFrame) ph.frames.get(m);
                                        photoItem.left = frame.x
                                                - (photoItem.crop.left / scale);
                                        photoItem.top = frame.y
                                                - (photoItem.crop.top / scale);
                                        photoItem.bottom = CursorValues.edge(
                                                (float) pageH, photoItem.crop.bottom, scale, frame.y
                                                        + frame.height);
                                        photoItem.right = CursorValues.edge(
                                                (float) pageW, photoItem.crop.right, scale, frame.x
                                                        + frame.width);
                                        photoItem.adjusted = true;
                                        ph.photos.set(m, photoItem);
                                    }
                                }
                            }
                        }
                    }
                }
                // Each page is rendered with page 0 as the reference page and written as a PNG. It
                // counts one unit even when rendering fails.
                try {
                    Bitmap grid = BookUtils.renderPage(activity, activity.ixriTra,
                            (IxriTraPage) AiroPortraitEditActivity.sharedPages.get(i),
                            (IxriTraPage) AiroPortraitEditActivity.sharedPages.get(0), 1.0f);
                    File f2 = new File(path);
                    FileOutputStream toFile = new FileOutputStream(f2);
                    grid.compress(Bitmap.CompressFormat.PNG, 100, toFile);
                    toFile.flush();
                    toFile.close();
                    grid.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                progress = progress + 1;
                publishProgress(new Integer[]{0, progress, total});
            }
            new DicaBookDecoLoader(activity, activity.ixriTra.product,
                    "11", 3);
            int stop = AiroMakeIxritraActivity.INITIAL_VALUE;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Builds bookState for a fixed horizontal square design. Its items are the product's item
     * numbered 1, the first prolog, one generated page per group with a layout chosen by group
     * size, and the first epilog. It then downloads the layouts for those items, plus the layout
     * and background of every page item the loader holds.
     */
    private Object prepareLayouts() {
        BookData loader = activity.bookLoader;
        loader.load();
        // bookState is replaced here; arrangePages and loadBackgrounds later write into this
        // object.
        activity.bookState = new DesignInfo();
        activity.bookState.direction = "H";
        activity.bookState.shape = "square";
        activity.bookState.code = "airo_ixritra";
        activity.bookState.name = "아이로";
        activity.bookState.category = "simple";
        ArrayList<BackgroundItem> items = new ArrayList<>();
        for (int i = 0; i < loader.pageItems.size(); i++) {
            BackgroundItem ginfo = (BackgroundItem) loader.pageItems.get(i);
            if (ginfo.productCode.equals(BookUtils.getProductCode(activity.product))) {
                // parseInt also accepts forms such as "01" as 1, and a non-numeric number throws.
                // The first matching item wins.
                if (Integer.parseInt(ginfo.number) == 1) {
                    items.add((BackgroundItem) loader.pageItems.get(i));
                    break;
                }
            }
        }
        for (int i = 0; i < loader.pageItems.size(); i++) {
            if (((BackgroundItem) loader.pageItems.get(i)).type.equals("prolog")) {
                items.add((BackgroundItem) loader.pageItems.get(i));
                break;
            }
        }
        for (int j = 0; j < activity.pageGroups.size(); j++) {
            BackgroundItem data = new BackgroundItem(0);
            data.type = "page";
            // Group size picks the layout list: a group of three uses loader.layouts[2]. The first
            // name is taken and removed, so pages of equal size get successive names in server
            // order. Each size needs as many names as it has groups; the request in groupPages
            // sends those per-size counts.
            int layoutIndex = ((ArrayList) activity.pageGroups.get(j)).size() - 1;
            data.layout = (String) ((ArrayList) loader.layouts.get(layoutIndex)).get(0);
            ((ArrayList) loader.layouts.get(layoutIndex)).remove(0);
            // Page backgrounds start empty; arrangePages or loadBackgrounds fill them later.
            data.background = "";
            data.deco = "";
            data.caption = "";
            data.number = j + 1 + "";
            items.add(data);
        }
        for (int i = 0; i < loader.pageItems.size(); i++) {
            if (((BackgroundItem) loader.pageItems.get(i)).type.equals("epilog")) {
                items.add((BackgroundItem) loader.pageItems.get(i));
                break;
            }
        }
        activity.bookState.items = items;
        // Two units per loader page item, one after its layout and one after its background.
        int total = activity.bookState.items.size() + loader.pageItems.size() * 2;
        int progress = 0;
        String ltDirPath = PathConstants.LAYOUT_DIR;
        BookUtils.makeDirs(ltDirPath);
        String btDirPath = PathConstants.BACKGROUND_DIR;
        BookUtils.makeDirs(btDirPath);
        // destroyed is checked before each item and isCancelled after each download; either one
        // ends the step.
        for (int j = 0; j < activity.bookState.items.size(); j++) {
            if (activity.destroyed) {
                return null;
            }
            String ltName = ((BackgroundItem) activity.bookState.items.get(j)).layout;
            File ltFile = new File(StringUtils.join(ltDirPath, ltName));
            if (!ltName.isEmpty() && isWithin(ltDirPath, ltFile)) {
                if (!ltFile.exists()) {
                    ImageUtils.prepareDownload(activity);
                    FileDownloader.download(ltDirPath, ltName, "https://app100.ixritra.example//download/ixritra_s8/layout/".concat(ltName));
                }
            }
            if (isCancelled()) {
                return null;
            }
            progress += 1;
            publishProgress(new Integer[]{1, progress, total});
        }
        int i = 0;
        // The loop stops as soon as the activity is destroyed, leaving the remaining items
        // unfetched.
        while (i < loader.pageItems.size()) {
            String ltName = "";
            File ltFile = null;
            String bgName = "";
            File bgFile = null;
            if (!activity.destroyed) {
                ltName = ((BackgroundItem) loader.pageItems.get(i)).layout;
                ltFile = new File(StringUtils.join(ltDirPath, ltName));
                if (!ltName.isEmpty() && isWithin(ltDirPath, ltFile)) {
                    if (!ltFile.exists()) {
                        ImageUtils.prepareDownload(activity);
                        FileDownloader.download(ltDirPath, ltName, "https://app100.ixritra.example//download/ixritra_s8/layout/".concat(ltName));
                    }
                }
                if (isCancelled()) {
                    return null;
                }
                // Reports progress+1 after the layout, then advances by two after the background,
                // so each page item moves the bar twice.
                publishProgress(new Integer[]{1, progress + 1, total});
                bgName = ((BackgroundItem) loader.pageItems.get(i)).background;
                bgFile = new File(StringUtils.join(btDirPath, bgName));
                if (!bgName.isEmpty() && isWithin(btDirPath, bgFile)) {
                    if (!bgFile.exists()) {
                        ImageUtils.prepareDownload(activity);
                        FileDownloader.download(btDirPath, bgName, "https://app100.ixritra.example//download/ixritra_s8/background/".concat(bgName));
                    }
                }
                if (isCancelled()) {
                    return null;
                }
                progress += 2;
                publishProgress(new Integer[]{1, progress, total});
                i += 1;
            } else {
                break;
            }
        }
        return null;
    }

    /**
     * Sets 80 percent and starts mode 6 to assign the pages and slots.
     */
    private void onLayoutsPrepared() {
        if (activity.destroyed) {
            return;
        }
        activity.progressBar.setPercent(80);
        new IxritraLoadTask((AiroMakeIxritraActivity) activity, 6).execute(new Void[0]);
    }

    /**
     * Checks that the file resolves inside dirPath after canonicalisation, so names containing ..
     * or links that lead elsewhere are rejected. The separator is added to the prefix so that a
     * sibling folder does not pass: /data/bg2/x does not start with /data/bg/. An IOException
     * while resolving returns false, which skips the download.
     */
    private static boolean isWithin(String dirPath, File file) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }


}
