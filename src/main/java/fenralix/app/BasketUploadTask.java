/*
 * Builds one basket entry off the UI thread and hands the resulting value to the main activity.
 * The constructor fixes a mode, the owning MainHomeActivity and a '^'-separated item string.
 * doInBackground splits that string, saves its image field as a PNG named by the current time,
 * opens a CartStore and passes the item to it, keeping the returned long in uploadResult.
 * onPostExecute then gives uploadResult to MainHomeActivity.uploadIxriTra on the UI thread in
 * every mode, so a skipped or failed write still reports a value.
 */
package fenralix.app;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.ixritra.db.CartStore;

public final class BasketUploadTask extends AsyncTask<Void, Void, Void> {

    // 0: keyring basket item priced from the data itself, otherwise priced from the book info
    public final int mode;
    public final MainHomeActivity mainActivity;
    public final String basketData;
    /**
     * Starts at 0 and stays 0 whenever a branch breaks early, lands in a catch or finds no price;
     * that 0 is what onPostExecute then reports.
     */
    public long uploadResult = 0L;

    public BasketUploadTask(MainHomeActivity activity, String itemData, int flag) {
        this.mode = flag;
        this.mainActivity = activity;
        this.basketData = itemData;
    }

    @Override
    public void onPreExecute() {
        switch (this.mode) {
            case 0:
                break;
            default:
        }
    }

    @Override
    public Void doInBackground(Void... args) {
        switch (this.mode) {
            case 0:
                Log.d("UPLOAD", "TaskKeyringMakeBasketProcess doInBackground");
                MainHomeActivity activity = this.mainActivity;
                // The entry is skipped only when all three hold: it comes from the cart, it is a
                // server product and it is not HTML5. Every other combination saves it.
                if (!activity.fromCart || !activity.isServerProduct || activity.isHtml5) {
                    // One timestamp both names the saved image and is the first argument of the
                    // store call, so the file and the entry share a key.
                    long currentTimeMillis = System.currentTimeMillis();
                    String[] splitData = this.basketData.split("\\^");
                    // Fields used: 1 is passed last to the store; 4 is a comma list whose seventh
                    // entry is the count; 8 is the image; 9 is the price.
                    if (splitData.length <= 8) {
                        break;
                    }

                    String[] optionUidSplit = splitData[4].split(",");
                    int cartCnt = Integer.parseInt(optionUidSplit[6]);
                    ImageUtils.saveImage(splitData[8], PathConstants.BASKET_DIR + currentTimeMillis + ".png");

                    String[] optionSizeSplit = splitData[5].split(",");
                    String optionSize = optionSizeSplit.length > 1 ? optionSizeSplit[1].replaceAll(" ", "") : "";

                    try {
                        CartStore cartStore = new CartStore(activity);
                        cartStore.openDatabase();

                        this.uploadResult = cartStore.saveCaseCartItem(currentTimeMillis, Integer.parseInt(splitData[9]), cartCnt, this.basketData, splitData[1]);
                        cartStore.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // For cart items the value handed on is the activity's ixriTraIdx, which
                    // replaces whatever the store call returned.
                    if (activity.fromCart) {
                        this.uploadResult = activity.ixriTraIdx;
                    }
                }
                break;
            default:
                activity = this.mainActivity;
                long now = System.currentTimeMillis();
                String[] parts = this.basketData.split("\\^");
                // At least eight fields are needed. Here the image is always the last field,
                // whatever the count, and it goes to the photo directory rather than the basket
                // directory.
                if (parts.length <= 7) {
                    break;
                }

                String[] countFields = parts[4].split(",");
                int count = Integer.parseInt(countFields[6]);
                ImageUtils.saveImage(parts[parts.length - 1], PathConstants.PHOTO_DIR + now + ".png");
                String[] options = parts[5].split(",");
                String option;
                if (options.length > 1) {
                    option = options[1].replaceAll(" ", "");
                } else {
                    option = "";
                }

                CartStore store;
                try {
                    store = new CartStore(activity);
                    store.openDatabase();
                    JSONObject bookInfo = BookUtils.loadBookInfo(activity, parts[3]);
                    // option_uid and discount_price are parallel '^' lists, and priceIndex is
                    // where the option from field 5 sits in the first list. Example: option_uid
                    // A^B^C with option B gives index 1, so discount_price 900^1000^1100 yields
                    // 1000.
                    options = bookInfo.getString("option_uid").split("\\^");
                    // An option not found in the list keeps index 0, so the first price is used.
                    int priceIndex = 0;

                    int i;
                    for (i = 0; i < options.length; ++i) {
                        if (option.equals(options[i])) {
                            priceIndex = i;
                            break;
                        }
                    }

                    // Without a non-empty discount_price no item is added, and uploadResult stays
                    // 0.
                    if (bookInfo.has("discount_price")) {
                        String discountPrice = bookInfo.getString("discount_price");
                        if (discountPrice != null && !discountPrice.isEmpty()) {
                            this.uploadResult = store.addCartItem(now, Integer.parseInt(discountPrice.split("\\^")[priceIndex]),
                                    count, this.basketData, parts[1]);
                        }
                    }

                    store.close();
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        switch (this.mode) {
            case 0:
                Log.d("UPLOAD", "TaskKeyringMakeBasketProcess DoUpload");
                MainHomeActivity.uploadIxriTra(this.mainActivity, this.uploadResult);
                break;
            default:
                MainHomeActivity.uploadIxriTra(this.mainActivity, this.uploadResult);
        }
    }

    private void setUpTask() {
    }

    private void tearDownTask() {
    }
}
