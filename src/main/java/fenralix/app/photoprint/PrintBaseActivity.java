/*
 * Shared base for the print screens. It owns a single loading dialog and works out per-size counts
 * and a total price for a PrintItem before the item moves toward the cart. showPriceThen opens the
 * loading dialog and posts a SaveInfoRunnable to the UI thread. saveToCart and confirmSaveToCart
 * do the same counting and pricing and write the results back into the PrintItem they receive. The
 * first then closes the loading dialog and executes an ActivityTask. The second shows a
 * MessageDialog2 listing the counts and price, and a DialogCloseListener handles its dismissal.
 */
package fenralix.app.photoprint;

import app.content.BookUtils;
import app.model.PhotoItem;
import app.model.PrintItem;
import app.upload.MessageDialog2;
import app.upload.PopupDialog;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.ViewUtils;
import fenralix.app.newphotoframe.ActivityTask;
import fenralix.app.output.DialogCloseListener;

import android.app.Dialog;

public abstract class PrintBaseActivity extends FenralixBaseActivity {


    /**
     * ActionDismissListener's case 1 calls cancel(true) on this field, so it must be assigned
     * before that dialog closes.
     */
    public TextStyleDialog priceTask;
    /**
     * Only one loading dialog is referenced at a time. showLoadingDialog dismisses the old one
     * before replacing it, and the cart methods and onDestroy dismiss it whenever it is set.
     */
    public PopupDialog loadingDialog;
    /**
     * Stays -1 until a screen picks an item; code that uses it as an index into itemList needs a
     * real position first.
     */
    public int selectedIndex = -1;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from staying attached to the window of a destroyed
        // activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The loading dialog is shown first. runOnUiThread runs the runnable at once when called on
     * the UI thread, and otherwise queues it.
     */
    public final void showPriceThen(PrintItem printInfo) {
        showLoadingDialog();
        SaveInfoRunnable delayedTask = new SaveInfoRunnable(this, printInfo, 0);
        runOnUiThread(delayedTask);
    }


    public final void saveToCart(PrintItem printInfo) {
        // The counters are reset first because the loop below adds with +=. Without the reset, a
        // second call on the same PrintItem would double every count.
        printInfo.count3x4 = 0;
        printInfo.count3x5 = 0;
        printInfo.countD4 = 0;
        printInfo.count4x6 = 0;
        printInfo.count5x7 = 0;
        printInfo.count6x8 = 0;
        printInfo.count8x10 = 0;
        printInfo.countA4 = 0;
        printInfo.count10x14 = 0;
        printInfo.count11x14 = 0;
        printInfo.count12x17 = 0;

        // Sum the quantities per print size
        for (PhotoItem item : printInfo.itemList) {

            // printSize codes map as follows: 0 is 3x4, 1 is 3x5, 2 is D4, 3 is 4x6, 4 is 5x7, 5
            // is 6x8, 6 is 8x10, 7 is 10x14, 8 is 11x14, 9 is 12x17 and 10 is A4. Any other code
            // is skipped. Example: items (3, qty 2), (3, qty 1) and (10, qty 1) give count4x6 = 3
            // and countA4 = 1.
            switch (item.printSize) {
                case 0:
                    printInfo.count3x4 += item.quantity;
                    break;
                case 1:
                    printInfo.count3x5 += item.quantity;
                    break;
                case 10:
                    printInfo.countA4 += item.quantity;
                    break;
                case 2:
                    printInfo.countD4 += item.quantity;
                    break;
                case 3:
                    printInfo.count4x6 += item.quantity;
                    break;
                case 4:
                    printInfo.count5x7 += item.quantity;
                    break;
                case 5:
                    printInfo.count6x8 += item.quantity;
                    break;
                case 6:
                    printInfo.count8x10 += item.quantity;
                    break;
                case 7:
                    printInfo.count10x14 += item.quantity;
                    break;
                case 8:
                    printInfo.count11x14 += item.quantity;
                    break;
                case 9:
                    printInfo.count12x17 += item.quantity;
                    break;

            }

        }

        // Accumulate the total price over all print sizes
        printInfo.flags = BookUtils.getPrice(this, 0) * printInfo.count3x4;
        // The line above starts the total afresh from the 3x4 price times its count, overwriting
        // any earlier flags. Each addPrice call then gets a size code, its count and the running
        // total, and its result replaces flags. The sizes go in the same order as the summary,
        // with A4 (code 10) placed after 8x10.
        printInfo.flags = ViewUtils.addPrice(this, 1, printInfo.count3x5, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 2, printInfo.countD4, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 3, printInfo.count4x6, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 4, printInfo.count5x7, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 5, printInfo.count6x8, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 6, printInfo.count8x10, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 10, printInfo.countA4, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 7, printInfo.count10x14, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 8, printInfo.count11x14, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 9, printInfo.count12x17, printInfo.flags);

        // Summary lines such as "4x6 2장", one per size with a nonzero count, joined by newlines. It
        // is built but not used on this path.
        String code = "";
        // A newline is added only once code is non-empty, so the text never starts with a blank
        // line. With count4x6 = 3 and countA4 = 1, it holds the 4x6 name and " 3장", then a
        // newline, then the A4 name and " 1장".
        if (printInfo.count3x4 > 0) {
            code += BookUtils.getSizeName(0) + " " + printInfo.count3x4 + "장";
        }
        if (printInfo.count3x5 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(1) + " " + printInfo.count3x5 + "장";
        }
        if (printInfo.countD4 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(2) + " " + printInfo.countD4 + "장";
        }
        if (printInfo.count4x6 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(3) + " " + printInfo.count4x6 + "장";
        }
        if (printInfo.count5x7 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(4) + " " + printInfo.count5x7 + "장";
        }
        if (printInfo.count6x8 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(5) + " " + printInfo.count6x8 + "장";
        }
        if (printInfo.count8x10 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(6) + " " + printInfo.count8x10 + "장";
        }
        if (printInfo.countA4 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(10) + " " + printInfo.countA4 + "장";
        }
        if (printInfo.count10x14 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(7) + " " + printInfo.count10x14 + "장";
        }
        if (printInfo.count11x14 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(8) + " " + printInfo.count11x14 + "장";
        }
        if (printInfo.count12x17 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(9) + " " + printInfo.count12x17 + "장";
        }

        // %,d formats with the default locale's digit grouping, so a total of 12500 appears as
        // 12,500 after a blank line.
        code += "\n\n인화가격 " + String.format("%,d", printInfo.flags) + "원";
        if (loadingDialog != null) {
            // Closes the dialog opened by showLoadingDialog before the ActivityTask starts.
            loadingDialog.dismiss();
        }
        // Executes an ActivityTask built with this activity and the recomputed printInfo.
        new ActivityTask(this, printInfo).execute(new Void[0]);
    }

    public final void confirmSaveToCart(PrintItem printInfo) {
        // Same reset, counting and pricing as saveToCart. Any change to the size codes or their
        // order has to be made in both methods.
        printInfo.count3x4 = 0;
        printInfo.count3x5 = 0;
        printInfo.countD4 = 0;
        printInfo.count4x6 = 0;
        printInfo.count5x7 = 0;
        printInfo.count6x8 = 0;
        printInfo.count8x10 = 0;
        printInfo.countA4 = 0;
        printInfo.count10x14 = 0;
        printInfo.count11x14 = 0;
        printInfo.count12x17 = 0;

        // Sum the quantities per print size
        for (PhotoItem item : printInfo.itemList) {

            switch (item.printSize) {
                case 0:
                    printInfo.count3x4 += item.quantity;
                    break;
                case 1:
                    printInfo.count3x5 += item.quantity;
                    break;
                case 10:
                    printInfo.countA4 += item.quantity;
                    break;
                case 2:
                    printInfo.countD4 += item.quantity;
                    break;
                case 3:
                    printInfo.count4x6 += item.quantity;
                    break;
                case 4:
                    printInfo.count5x7 += item.quantity;
                    break;
                case 5:
                    printInfo.count6x8 += item.quantity;
                    break;
                case 6:
                    printInfo.count8x10 += item.quantity;
                    break;
                case 7:
                    printInfo.count10x14 += item.quantity;
                    break;
                case 8:
                    printInfo.count11x14 += item.quantity;
                    break;
                case 9:
                    printInfo.count12x17 += item.quantity;
                    break;

            }

        }

        // Accumulate the total price over all print sizes
        printInfo.flags = BookUtils.getPrice(this, 0) * printInfo.count3x4;
        printInfo.flags = ViewUtils.addPrice(this, 1, printInfo.count3x5, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 2, printInfo.countD4, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 3, printInfo.count4x6, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 4, printInfo.count5x7, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 5, printInfo.count6x8, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 6, printInfo.count8x10, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 10, printInfo.countA4, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 7, printInfo.count10x14, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 8, printInfo.count11x14, printInfo.flags);
        printInfo.flags = ViewUtils.addPrice(this, 9, printInfo.count12x17, printInfo.flags);
        String code = "";
        if (printInfo.count3x4 > 0) {
            code += BookUtils.getSizeName(0) + " " + printInfo.count3x4 + "장";
        }
        if (printInfo.count3x5 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(1) + " " + printInfo.count3x5 + "장";
        }
        if (printInfo.countD4 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(2) + " " + printInfo.countD4 + "장";
        }
        if (printInfo.count4x6 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(3) + " " + printInfo.count4x6 + "장";
        }
        if (printInfo.count5x7 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(4) + " " + printInfo.count5x7 + "장";
        }
        if (printInfo.count6x8 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(5) + " " + printInfo.count6x8 + "장";
        }
        if (printInfo.count8x10 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(6) + " " + printInfo.count8x10 + "장";
        }
        if (printInfo.countA4 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(10) + " " + printInfo.countA4 + "장";
        }
        if (printInfo.count10x14 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(7) + " " + printInfo.count10x14 + "장";
        }
        if (printInfo.count11x14 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(8) + " " + printInfo.count11x14 + "장";
        }
        if (printInfo.count12x17 > 0) {
            if (!code.equals("")) {
                code += "\n";
            }
            code += BookUtils.getSizeName(9) + " " + printInfo.count12x17 + "장";
        }
        // The prompt header goes before the size lines. The final text is the header, the size
        // lines, a blank line and the formatted price.
        String code2 = "다음 사진을 장바구니에 \n저장하시겠습니까?\n\n";

        code = code2 + code + "\n\n인화가격 " + String.format("%,d", printInfo.flags) + "원";
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Dialog dialog = new MessageDialog2(this, code);
        dialog.show();
        // The listener is attached after show(), but it still runs when the dialog later closes.
        // It receives code 4 together with this activity and printInfo.
        dialog.setOnDismissListener(new DialogCloseListener(4, this, printInfo));

    }

    public final void showLoadingDialog() {
        // Returns without showing anything only when the activity is both finishing and destroyed.
        if (isFinishing() && isDestroyed()) {
            return;
        }
        // Dismissing the previous dialog before replacing the reference keeps an older dialog from
        // staying on screen with nothing left pointing to it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new PopupDialog(this);
        // Touches outside the dialog do not close it, so it stays up until code dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }



}
