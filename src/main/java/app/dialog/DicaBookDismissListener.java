/*
 * Handles the closing of two dialogs in the older book editor, with the constructor's action code
 * choosing the branch. For action 0 it reads the chosen design and background and checks each
 * photo on the page against the minimum size its slot needs under that background. It then applies
 * the design at once, or first shows a list of the undersized photos; closing that list goes
 * through DismissActionListener action 0, which applies the design only on confirmation. Any other
 * action treats the dialog as a cover picker and copies the chosen cover onto the book info and
 * every page before redrawing the cover.
 */
package app.dialog;

import upload.SourcePhotoList;

import app.content.BookUtils;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

import java.util.ArrayList;

import fenralix.app.R;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.dicabook.DicaBookPage;
import fenralix.app.dicabook.DicaBookSlot;
import fenralix.app.dicabook.BookImage;
import fenralix.app.olddicabook.DicaBookEditActivity;

public final class DicaBookDismissListener implements DialogInterface.OnDismissListener {
    public final int action;
    public final DicaBookEditActivity activity;
    public final DicaBookPage page;

    public DicaBookDismissListener(DicaBookEditActivity activity, DicaBookPage page, int action) {
        this.action = action;
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        DicaBookPage page = this.page;
        DicaBookEditActivity activity = this.activity;
        switch (action) {
            case 0:
                {
                    // The button colour is reset on every close of the design dialog, even when no
                    // background was chosen.
                    activity.designButton.setTextColor(Color.parseColor("#000000"));
                    DicaBookDialogResult r = (DicaBookDialogResult) dialog;
                    BackgroundItem bg = r.background;
                    DesignInfo design = r.design;
                    // A null background means nothing was picked, so the page is left unchanged.
                    if (bg != null) {
                        // This scratch page copies the current page's type, size and cover but
                        // takes the book's page dimensions; after the new background is set, its
                        // slots are what each photo is measured against.
                        DicaBookPage arr = new DicaBookPage(page.bookType, page.sizeName, activity.bookInfo.pageWidth, activity.bookInfo.pageHeight, page.coverType, page.coverColor, false, activity.bookInfo.layoutOption);
                        arr.setBackground(bg.fileName, bg.color);

                        // collect photos that are smaller than their slot needs
                        SourcePhotoList spl = new SourcePhotoList(activity);
                        ArrayList<String> photoPaths = spl.photoPaths;
                        // Images and slots are paired by index and the loop stops at the shorter
                        // list, so with 4 images and 3 slots the fourth image is never checked;
                        // null image entries are skipped.
                        for (int i = 0; i < page.images.size() && i < arr.slots.size(); i++) {
                            if (page.images.get(i) == null) continue;
                            // The current size code is "10x10" unless bookType is 1, in which case
                            // it is taken from the book's product type.
                            String currentCode = "10x10";
                            if (page.bookType == 1)
                                currentCode = BookUtils.sizeCode(activity.bookInfo.productType);
                            // The minimum width starts from half the scratch page's width and the
                            // minimum height from its full height; each is then passed to
                            // BookUtils with the slot's size and both size codes.
                            float lw = arr.getWidth() / 2.0F;
                            arr.getHeight();
                            lw = BookUtils.minWidth(lw, currentCode, ((DicaBookSlot) arr.slots.get(i)).width, BookUtils.sizeCode(activity.bookInfo.productType));
                            arr.getWidth();
                            float lh = arr.getHeight();
                            lh = BookUtils.minHeight(lh, currentCode, ((DicaBookSlot) arr.slots.get(i)).height, BookUtils.sizeCode(activity.bookInfo.productType));
                            // Both sides are cut to whole numbers before the test, so a photo
                            // 799.9 wide counts as 799 against a minimum of 800 and is listed.
                            int lwidth = (int) (((BookImage) page.images.get(i)).width);
                            int lheight = (int) (((BookImage) page.images.get(i)).height);
                            // A photo is listed when either side is short, and the five lists get
                            // one entry each so they stay aligned by index.
                            if (lwidth < (int) lw || lheight < (int) lh) {
                                photoPaths.add(((BookImage) page.images.get(i)).path);
                                spl.photoWidths.add(lwidth);
                                spl.photoHeights.add(lheight);
                                spl.minWidths.add((int) lw);
                                spl.minHeights.add((int) lh);
                            }
                        }
                        int size = photoPaths.size();
                        int pos = 0;
                        // Any short photo means the list is shown and the design waits for the
                        // user's answer; with none, it goes straight to the activity's current
                        // page.
                        if (size > pos) {
                            spl.show();
                            spl.setOnDismissListener(new DismissActionListener(this, design, bg, 0));
                        } else {
                            activity.applyBookItem(design, bg, activity.currentPage);
                        }
                    }
                    return;
                }

            default:
                {
                    ((Button) activity.findViewById(R.id.tv_coupon_info)).setTextColor(Color.parseColor("#000000"));
                    // Here the dialog is a Coupon, and its values are used only when it returns
                    // both a cover type and an option name.
                    Coupon r = (Coupon) dialog;
                    if (!r.coverType.equals("") && !r.optionName.equals("")) {
                        activity.bookInfo.optionCode = r.optionCode;
                        activity.bookInfo.coverType = r.coverType;
                        activity.bookInfo.coverColor = r.coverColor;
                        activity.bookInfo.optionName = r.optionName;
                        // Cover type and colour go to every page in the shared static page list,
                        // while coverStyle and coverImage are set only on this listener's page.
                        for (DicaBookPage p : DicaBookEditActivity.pages) {
                            p.coverType = r.coverType;
                            p.coverColor = r.coverColor;
                        }
                        page.coverStyle = r.coverStyle;
                        // these products use a cover image of their own size
                        switch (activity.bookInfo.productType) {
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 15:
                            case 16:
                            case 18:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                                // For example, with sizeName "8x8" the file name ends in
                                // "_8x8.jpg"; every other product type uses the "_10x10.jpg"
                                // image.
                                page.coverImage = "leather_cover_" + BookUtils.coverCode(page.coverType) + "_" + page.sizeName + ".jpg";
                                break;
                            default:
                                page.coverImage = "leather_cover_" + BookUtils.coverCode(page.coverType) + "_10x10.jpg";
                        }
                        // The cover is redrawn only after the book info, the pages and the cover
                        // image have all been updated.
                        activity.refreshCover();
                    }
                    return;
                }
        }
    }
}
