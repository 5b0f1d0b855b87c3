/*
 * Re-renders the current page of CardEditActivity.cards in the background. It brings the images
 * list to the slot count, clears selection flags and downloads any missing background or icon
 * file. It then renders the page at scale 4 and writes a PNG to CARD_PATH under the page's file
 * name, which the thumbnails and page fragments load. The activity's progress dialog is shown
 * before the work and dismissed after it, then the sticker panel and thumbnails are refreshed.
 */
package fenralix.app.transparentphotocard;

import app.content.ImageUtils;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import fenralix.app.BaseActivity;
import fenralix.app.ViewUtils;
import fenralix.app.dicabook.BookImage;
import app.content.BookUtils;
import app.content.PathConstants;

public final class CardSaveTask extends AsyncTask {
    public final CardEditActivity activity;
    /**
     * Written into the page's name before loadLayout; it stays null unless assigned after
     * construction.
     */
    public String cardName;

    public CardSaveTask(CardEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        CardEditActivity act = this.activity;
        // The page is chosen from currentPage when the background step runs, not when the task is
        // created.
        CardPage2 cardPage = (CardPage2) CardEditActivity.cards.get(act.currentPage);
        cardPage.name = this.cardName;
        cardPage.loadLayout();
        
        // Makes images exactly as long as slots. For example, 3 slots and 1 image add two nulls,
        // while 2 slots and 4 images drop the last two entries.
        if (cardPage.slots.size() > cardPage.images.size()) {
            int diff = cardPage.slots.size() - cardPage.images.size();
            int i;
            for (i = 0; i < diff; i++) {
                cardPage.images.add(null);
            }
        } else if (cardPage.images.size() > cardPage.slots.size()) {
            int diff = cardPage.images.size() - cardPage.slots.size();
            int i;
            for (i = 0; i < diff; i++) {
                if (cardPage.images.size() > 0) {
                    cardPage.images.remove(cardPage.images.size() - 1);
                }
            }
        }
        
        int i;
        for (i = 0; i < cardPage.images.size(); i++) {
            BookImage slotImg = (BookImage) cardPage.images.get(i);
            // Null entries mark empty slots and are skipped.
            if (slotImg != null) {
                slotImg.selected = false;
            }
        }
        
        // fetch the background and icon files that are not stored yet
        String bgName = cardPage.background;
        File bgFile = new File(PathConstants.BACKGROUND_PATH + bgName);
        // Files are fetched only when absent, after the storage directories are prepared.
        if (bgFile.exists() == false) {
            ImageUtils.prepareDirectories(act);
            StringBuilder sb = new StringBuilder();
            sb.append("https://files.example//download/transparency_card_s1/background/");
            sb.append(bgName);
            String realUrl = sb.toString();
            ViewUtils.download(new StringBuilder(), PathConstants.BACKGROUND_PATH, bgName, realUrl);
        }

        for (i = 0; i < cardPage.icons.size(); i++) {
            CardIcon iconObj = (CardIcon) cardPage.icons.get(i);
            String iconName = iconObj.fileName;
            File iconFile = new File(PathConstants.ICON_PATH + iconName);
            if (iconFile.exists() == false) {
                ImageUtils.prepareDirectories(act);
                StringBuilder sb = new StringBuilder();
                sb.append("https://files.example//download/transparency_card_s1/icon/");
                sb.append(iconName);
                String realUrl = sb.toString();
                ViewUtils.download(new StringBuilder(), PathConstants.ICON_PATH, iconName, realUrl);
            }
        }
        
        try {
            // Any failure here is only printed, so the old PNG stays and onPostExecute still runs.
            Bitmap bm = BookUtils.renderCard(act, cardPage, 4.0F);
            File saveFile = new File(PathConstants.CARD_PATH + cardPage.fileName);

            FileOutputStream out = new FileOutputStream(saveFile);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            bm.recycle();
            out.flush();
            out.close();

            bm.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object param) {
        CardEditActivity act = this.activity;
        Dialog dlg = act.progressDialog;
        // progressDialog comes from BaseActivity; it is dismissed only when it exists and is
        // showing.
        if (dlg != null && dlg.isShowing()) {
            act.progressDialog.dismiss();
        }
        act.stickerPanel.refresh();
        act.thumbAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onPreExecute() {
        BaseActivity act = this.activity;
        Dialog dlg = act.progressDialog;
        if (dlg != null && dlg.isShowing() == false) {
            act.progressDialog.show();
        }
    }
}
