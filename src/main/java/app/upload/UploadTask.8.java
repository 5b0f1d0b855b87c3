package app.upload;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import api.ApiClient;
import callback.HandlerCallback;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.ixritra.db.CartStore;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import app.model.MugCupTemplate;
import app.model.PhotoButtonTemplate;
import app.model.PhotoPackInfo;
import app.model.PrintItem;
import app.model.PrintOption;
import app.model.ProductPrice;
import app.model.ProductPrintItem;
import app.model.ProductStickerItem;
import network.ServerErrorException;
import org.json.JSONException;
import org.json.JSONObject;
import prefs.UserPrefs;
import fenralix.app.fourcut.FourCutDocument;
import fenralix.app.instagrambook.InstagramBook;
import fenralix.app.sticker.StickerPage2;
import fenralix.app.upload.UploadErrorInfoException;
import fenralix.app.upload.UploadException;

public final class UploadTask extends AsyncTask<Void, Void, Void> {
    public final UploadDialog owner;

    public final Handler handler = new Handler(new HandlerCallback(this, 3));

    public final ApiClient apiClient;

    public String errorDetail = "";

    public boolean stopped = false;

    // Step results: 3 stops the item loop, 1 ends the task right away.
    public final void runUpload() {
        Log.d("UPLOAD", "doInBackground");
        UploadDialog uploadDialog = this.owner;
        CartStore cartStore = new CartStore(uploadDialog.context);
        cartStore.openDatabase();
        String userNo = UserPrefs.getUserNo(uploadDialog.context);
        uploadDialog.errorTitle = "업로드에 실패 하였습니다.";
        uploadDialog.errorMessage = "";
        // lastErrorCode below 1 means the order info has not been stored yet, so it is inserted
        // only on the first attempt and retries skip it. Setting it to 1 records that this step is
        // done.
        if (uploadDialog.lastErrorCode < 1) {
            cartStore.insertOrderInfo(uploadDialog.cart, uploadDialog.mode);
            uploadDialog.lastErrorCode = 1;
        }
        if (isCancelled()) {
            cartStore.close();
            return;
        }
        UploadDialog.resetTotalProgress(uploadDialog);
        try {
            if (!UploadDialog.checkUploadItems(uploadDialog, cartStore)) {
                PrintItem currentItem = uploadDialog.currentItem;
                int productType = currentItem.productType;
                String basketNo = currentItem.nameLine1;
                UploadDialog.reportError(uploadDialog, productType, "app_resource_check", uploadDialog.mode, basketNo, uploadDialog.errorMessage, uploadDialog.errorTitle);
                markFailed();
                return;
            }
            UploadDialog.setProgress(uploadDialog, 0.0f);
            updateProgress();
            publishProgress(new Void[0]);
            // This is an empty app_info response used when no item has a basket number. It lets
            // the JSON parse below succeed without making a server request.
            String str = "{\"app_info\":[]}";
            ArrayList validateBasket = new ArrayList();
            for (int i = 0; i < uploadDialog.cart.items.size(); i++) {
                PrintItem item = (PrintItem) uploadDialog.cart.items.get(i);
                // Type 36 items are left out of the batch validation request. Their basket numbers
                // are still checked below, with the type 36 flag passed to checkBasketNo.
                if (item.productType != 36) {
                    String basketNo = item.nameLine1;
                    if (basketNo != null && !basketNo.isEmpty()) {
                        validateBasket.add(basketNo);
                    }
                }
            }
            if (!validateBasket.isEmpty()) {
                String userNo2 = UserPrefs.getUserNo(uploadDialog.context);
                Context context = uploadDialog.context;
                String url = ImageUtils.getValidateBasketNoListUrl(context, ImageUtils.getServerUrl(context), userNo2, validateBasket);
                Log.d("UPLOAD", "getValidateBasketNoListUrl: " + url);
                str = ImageUtils.requestUrl(url);
            }
            Log.d("UPLOAD", "resultSSL: " + str);
            // One response covers every item. A malformed body goes to the JSONException handler
            // and fails the whole task.
            JSONObject json = new JSONObject(str);
            for (int i = 0; i < uploadDialog.cart.items.size(); i++) {
                if (isCancelled()) {
                    cartStore.close();
                    break;
                }
                PrintItem item = (PrintItem) uploadDialog.cart.items.get(i);
                // Dirty items are skipped entirely and add nothing to progress.
                if (!item.isDirty) {
                    uploadDialog.currentItemName = item.nameLine1;
                    if (UploadDialog.hasText(uploadDialog, uploadDialog.currentItemName) && UploadDialog.hasText(uploadDialog, uploadDialog.mode)) {
                        // A result of 3 ends the task through network error handling. A result of
                        // 2 clears the item's texts so it is uploaded again from scratch.
                        int ret = BookUtils.checkBasketNo(json, item.nameLine1, item.productType == 36);
                        if (ret == 3) {
                            handleNetworkError();
                            return;
                        } else if (ret == 2) {
                            item.clearTexts();
                        }
                    }
                    String itemMode = item.nameLine4;
                    // pageIndexA is the stage already reached. If the item was staged under a
                    // different mode, or under none, every stage is redone.
                    if (itemMode == null || itemMode.equals("") || !item.nameLine4.equals(uploadDialog.mode)) {
                        item.pageIndexA = 0;
                    }
                    String basketNo = item.nameLine1;
                    if (basketNo != null && !basketNo.isEmpty()) {
                        // An invalid basket number is dropped along with the stage, so a fresh
                        // basket is requested.
                        if (BookUtils.isInvalidBasketNo(item.nameLine1)) {
                            item.pageIndexA = 0;
                            item.nameLine1 = "";
                        } else {
                            // defaultText keeps the basket number of the item in progress, and
                            // later error reports use it.
                            UploadDialog.defaultText = item.nameLine1;
                            // Only fully staged items, at stage 6, are checked again against the
                            // server response. resetInvalidBasket returns only 2 or 3, and 3 means
                            // the task was cancelled.
                            if (item.pageIndexA == 6) {
                                int resetResult = resetInvalidBasket(json, cartStore, item);
                                if (resetResult == 1) {
                                    cartStore.close();
                                    return;
                                } else if (resetResult == 3) {
                                    break;
                                }
                            }
                        }
                    }
                    // The start stage is worth 2 progress units. When it was already done, or the
                    // item already has full info, those units are added without uploading.
                    if (item.pageIndexA >= 1 || item.hasFullInfo()) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 2.0f);
                        publishProgress(new Void[0]);
                    } else {
                        int startResult = startUpload(cartStore, item, userNo);
                        if (startResult == 3) {
                            break;
                        } else if (startResult == 1) {
                            return;
                        }
                    }
                    if (isCancelled()) {
                        cartStore.close();
                        break;
                    }
                    // Type 36 is forced to stage 6 before the preview and upload checks, so both
                    // of those stages are skipped for it.
                    if (item.productType == 36) {
                        item.pageIndexA = 6;
                    }
                    // The preview is skipped once stage 2 is reached. The exception is type 2 at
                    // stage 6, which uploads it again. Types 32, 35 and 36 never upload a preview
                    // and just add 1 unit.
                    if ((item.pageIndexA >= 2 && (item.pageIndexA != 6 || item.productType != 2)) || item.productType == 32 || item.productType == 35 || item.productType == 36) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                        publishProgress(new Void[0]);
                    } else {
                        int resultA = uploadPreview(cartStore, item, userNo);
                        if (resultA == 3) {
                            break;
                        } else if (resultA == 1) {
                            return;
                        }
                    }
                    if (isCancelled()) {
                        cartStore.close();
                        break;
                    } else if (item.pageIndexA < 3) {
                        int resultC = uploadBasketPreviews(cartStore, item, userNo);
                        if (resultC == 3) {
                            break;
                        } else if (resultC == 1) {
                            return;
                        }
                    } else if (item.productType == 0) {
                        // Type 0 adds no extra unit, unlike the data-loading types below.
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + item.itemList.size());
                        publishProgress(new Void[0]);
                    } else if (item.productType == 12) {
                        item.getIxriTraData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 9) {
                        item.getCalendarData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 10) {
                        item.getDicaBookData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 18) {
                        item.getOutputData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 21) {
                        item.getStickerData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 25) {
                        item.getTransparentCardData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 26) {
                        item.getPhotoCardData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 30) {
                        item.getLongStickerData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 27) {
                        item.getNameStickerData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 11) {
                        item.getKidsGomData(cartStore);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 8) {
                        // The book is loaded and prepared here even though only its item count
                        // goes into progress.
                        InstagramBook book = item.getInstagramBookData(cartStore);
                        int pageCount = book.pageCount;
                        book.prepare(false, false);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (item.itemList.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 13) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                        publishProgress(new Void[0]);
                    } else if (item.productType == 20) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                        publishProgress(new Void[0]);
                    } else if (item.productType == 23) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                        publishProgress(new Void[0]);
                    } else if (item.productType == 24) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                        publishProgress(new Void[0]);
                    } else if (item.productType == 29) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                        publishProgress(new Void[0]);
                    } else if (item.productType == 28) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                        publishProgress(new Void[0]);
                    } else if (item.productType == 2) {
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                        publishProgress(new Void[0]);
                    } else if (item.productType == 3) {
                        // Phone case progress counts its stored files, plus 1.
                        ArrayList files = cartStore.loadPhoneCaseFiles(item.itemId);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (files.size() + 1));
                        publishProgress(new Void[0]);
                    } else if (item.productType == 5) {
                        PrintOption option = cartStore.loadProduct(item.itemId);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (option.items.size() + 1));
                        publishProgress(new Void[0]);
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    } else if (item.productType == 6) {
                        ProductPrice price = cartStore.loadMetalFrame(item.itemId);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (price.items.size() + 1));
                        publishProgress(new Void[0]);
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    } else if (item.productType == 14) {
                        ProductPrintItem printItem = cartStore.loadXBannerItem(item.itemId);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (printItem.items.size() + 1));
                        publishProgress(new Void[0]);
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    } else if (item.productType == 19) {
                        long itemId = item.itemId;
                        FourCutDocument document = cartStore.loadFourCut(uploadDialog.context, itemId);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (document.items.size() + 1));
                        publishProgress(new Void[0]);
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    } else if (item.productType == 16) {
                        long itemId = item.itemId;
                        MugCupTemplate template = cartStore.loadMugcupCart(uploadDialog.context, itemId);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (template.items.size() + 1));
                        publishProgress(new Void[0]);
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    } else if (item.productType == 22) {
                        long itemId = item.itemId;
                        ProductStickerItem sticker = cartStore.loadTumblerItem(uploadDialog.context, itemId);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (sticker.items.size() + 1));
                        publishProgress(new Void[0]);
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    } else if (item.productType == 15) {
                        long itemId = item.itemId;
                        PhotoButtonTemplate button = cartStore.loadIxritra(uploadDialog.context, itemId);
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (button.items.size() + 1));
                        publishProgress(new Void[0]);
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    } else if (item.productType == 7 || item.productType == 17) {
                        PhotoPackInfo info = cartStore.loadPhotoPack(item.itemId);
                        // Photo packs count 2 units per photo plus 1. With 10 photos that is 21.
                        UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + (info.items.size() * 2 + 1));
                        publishProgress(new Void[0]);
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    }
                    if (isCancelled()) {
                        cartStore.close();
                        break;
                    }
                    // Types 32, 35 and 36 never use the upload stage, so they are moved to stage 6
                    // to skip it.
                    if (item.productType == 32 || item.productType == 35 || item.productType == 36) {
                        item.pageIndexA = 6;
                    }
                    // Below stage 5 the files are uploaded. Otherwise the upload weight is added
                    // without the extra unit of the preview stage. For a 20-page ixritra that is
                    // 20.
                    if (item.pageIndexA < 5) {
                        int resultD = upload(cartStore, item, userNo);
                        if (resultD == 3) {
                            break;
                        } else if (resultD == 1) {
                            return;
                        }
                    } else {
                        if (item.productType == 0 || item.productType == 12 || item.productType == 9 || item.productType == 10 || item.productType == 18 || item.productType == 21 || item.productType == 25 || item.productType == 26 || item.productType == 30 || item.productType == 27 || item.productType == 11 || item.productType == 8) {
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + item.itemList.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 13 || item.productType == 20 || item.productType == 23 || item.productType == 24 || item.productType == 28 || item.productType == 29 || item.productType == 2) {
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + 1.0f);
                            publishProgress(new Void[0]);
                        } else if (item.productType == 3) {
                            ArrayList files = cartStore.loadPhoneCaseFiles(item.itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + files.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 14) {
                            ProductPrintItem printItem = cartStore.loadXBannerItem(item.itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + printItem.items.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 19) {
                            long itemId = item.itemId;
                            FourCutDocument document = cartStore.loadFourCut(uploadDialog.context, itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + document.items.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 16) {
                            long itemId = item.itemId;
                            MugCupTemplate template = cartStore.loadMugcupCart(uploadDialog.context, itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + template.items.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 22) {
                            long itemId = item.itemId;
                            ProductStickerItem sticker = cartStore.loadTumblerItem(uploadDialog.context, itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + sticker.items.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 15) {
                            long itemId = item.itemId;
                            PhotoButtonTemplate button = cartStore.loadIxritra(uploadDialog.context, itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + button.items.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 5) {
                            PrintOption option = cartStore.loadProduct(item.itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + option.items.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 6) {
                            ProductPrice price = cartStore.loadMetalFrame(item.itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + price.items.size());
                            publishProgress(new Void[0]);
                        } else if (item.productType == 7 || item.productType == 17) {
                            PhotoPackInfo info = cartStore.loadPhotoPack(item.itemId);
                            UploadDialog.setProgress(uploadDialog, UploadDialog.getProgress(uploadDialog) + info.items.size());
                            publishProgress(new Void[0]);
                        }
                        if (isCancelled()) {
                            cartStore.close();
                            break;
                        }
                    }
                    // Cancelling at this point marks the task failed instead of leaving the loop,
                    // so the order is never placed.
                    if (isCancelled()) {
                        markFailed();
                        return;
                    }
                    // The path and stage are set before uploadOrder so that any error report names
                    // this step and product type.
                    UploadDialog.setCurrentPath(uploadDialog, "app_upload_complete_201510");
                    UploadDialog.setStage(uploadDialog, item.productType);
                    uploadOrder(cartStore, item, userNo);
                }
            }
            cartStore.close();
            // Progress is snapped to the total so the bar ends full even when the per-stage
            // weights do not add up to it exactly.
            UploadDialog.setProgress(uploadDialog, UploadDialog.getTotalProgress(uploadDialog));
            publishProgress(new Void[0]);
            // A retryCount of 3 marks success. Every failure path below sets it to -1 instead.
            uploadDialog.retryCount = 3;
            return;
        } catch (IOException e) {
            if (isCancelled()) {
                return;
            }
            // Server errors and timeouts go to network error handling. A plain SocketException
            // only sends message 2 to the dialog's handler, if there is one, and is not reported.
            if (e instanceof ServerErrorException || e instanceof SocketTimeoutException) {
                e.getMessage();
                handleNetworkError();
                cartStore.close();
                return;
            } else if (e instanceof SocketException) {
                Handler dialogHandler = uploadDialog.handler;
                if (dialogHandler != null) {
                    dialogHandler.sendEmptyMessage(2);
                }
                cartStore.close();
                return;
            } else {
                UploadDialog.reportError(uploadDialog, uploadDialog.stage, uploadDialog.currentPath, uploadDialog.mode, UploadDialog.defaultText, e.toString(), errorDetail);
                e.printStackTrace();
            }
        } catch (JSONException e) {
            if (isCancelled()) {
                return;
            }
            // JSON failures also include the user number in the report.
            UploadDialog.reportError(uploadDialog, uploadDialog.stage, uploadDialog.currentPath, uploadDialog.mode, UploadDialog.defaultText, e.toString() + "\n\n" + uploadDialog.userNo, errorDetail);
            e.printStackTrace();
        } catch (UploadErrorInfoException e) {
            // This exception carries its own title and message for the user. It is not reported,
            // and the store is closed before returning.
            uploadDialog.errorTitle = e.getErrorTitle();
            uploadDialog.errorMessage = e.getErrorMessage();
            cartStore.close();
            uploadDialog.retryCount = -1;
            return;
        } catch (UploadException e) {
            PrintItem currentItem = e.getItem();
            // UploadException names the failing item, so the report uses that item's type and
            // basket number instead of the dialog's current stage.
            UploadDialog.reportError(uploadDialog, currentItem.productType, "app_upload_preview_img", uploadDialog.mode, currentItem.nameLine1, e.getMessage(), e.getDetail());
            markFailed();
            return;
        } catch (Exception e) {
            if (isCancelled()) {
                return;
            }
            if (e instanceof ServerErrorException || e instanceof SocketTimeoutException) {
                e.getMessage();
                handleNetworkError();
                cartStore.close();
                return;
            } else {
                UploadDialog.reportError(uploadDialog, uploadDialog.stage, uploadDialog.currentPath, uploadDialog.mode, UploadDialog.defaultText, e.toString(), errorDetail);
                e.printStackTrace();
            }
        }
        // Reached only after a reported IO, JSON or generic error.
        uploadDialog.retryCount = -1;
    }

    /**
     * Rechecks a stage-6 item's basket number against the validation response. It returns 3 if
     * cancelled and 2 otherwise. An invalid basket resets the item to stage 0 in memory and in the
     * store.
     */
    public final int resetInvalidBasket(final JSONObject root, CartStore store, PrintItem item) throws JSONException {
        boolean valid = ImageUtils.validateBasketNo(root, item.nameLine1, item.productType == 36);
        Log.d("UPLOAD", "validateBasketNo: " + item.nameLine1 + ": " + valid);
        if (isCancelled()) return 3;
        if (valid) return 2;

        // Both name lines and the stored basket_no and server_no are cleared together, so the next
        // attempt starts with a new basket.
        item.pageIndexA = 0;
        item.nameLine2 = "";
        item.nameLine1 = "";

        ContentValues cv = new ContentValues();
        cv.put("basket_no", "");
        cv.put("server_no", "");
        store.database.update("CART_INFO", cv, "idx=" + item.itemId, null);
        store.saveUploadStatus(item);

        // retryCount is set to -1 here while the upload task continues.
        this.owner.retryCount = -1;
        item.uploadProgress = 0;
        store.saveUploadProgress(item);
        return 2;
    }

    /**
     * Renders a sticker page at width w, composes it with the title and background, and writes it
     * to dstFullPath as PNG. It returns false if composition yields null or anything throws.
     */
    public final boolean saveStickerImage(StickerPage2 sticker, String dstFullPath, int w, String bg, String title) {
        final UploadDialog o = owner;
        try {
            Bitmap bmp = BookUtils.renderSticker(o.context, sticker, 1.0f, w);
            Bitmap resized = BookUtils.composeStickerImage(o.context, bmp, title, w, bg);
            if (resized == null) return false;

            File dst = new File(dstFullPath);
            FileOutputStream fos = new FileOutputStream(dst);
            // PNG is lossless, so the quality value of 100 has no effect.
            resized.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Both bitmaps are recycled only after the file is written. The rendered one may be
            // null.
            resized.recycle();
            if (bmp != null) bmp.recycle();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final Void doInBackground(Void[] args) {
        runUpload();
        return null;
    }
}
