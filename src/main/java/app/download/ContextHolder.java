/*
 * An AsyncTask bound to one screen. Its kind selects both the background work and the main-thread
 * follow-up. doInBackground casts owner to the screen that kind expects and runs its loader or
 * saver. onPostExecute then updates that screen, leaves it, or leaves it open. Downloads report
 * through the screen's count and progress fields as they go. A Boolean.FALSE result means a
 * download failed or the task was cancelled, and the screen stays. Any other result, null
 * included, counts as done.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import fenralix.app.ixritra.AlbumClickListener;
import fenralix.app.ixritra.PhotoSelectMainActivity;

/**
 * 화면에 묶인 뒤 작업; kind 가 어떤 작업인지 정한다.
 * 3 인생네컷 (집 화면 WebViewBridge 의 4cut_make_U5x7): 네컷 설정의 템플릿들을 받아 읽고 네컷 만들기 화면을 연다.
 * 9 포토북 사진 고르기, 6 달력 사진 고르기: 기기 사진첩을 읽고 앨범 목록을 보인다.
 * 11 포토팩 편집: 면과 넣을 사진을 준비하고 면 갤러리를 붙여 첫 면을 보인다.
 * 7 긴 스티커 디자인 업데이트: 상품("Product")의 디자인 목록을 받는다. 8 긴 스티커 상품 만들기: 장바구니에 담는다.
 * 12 스티커 디자인 업데이트: 고른 디자인의 레이아웃을 받고 사진 고르기로 간다.
 * 10 포토카드 상품 만들기, 15 투명 포토카드 상품 만들기: 장바구니에 담고 장바구니로 간다.
 * 14 투명 포토카드 편집 저장: 장바구니에 담고 장바구니로 갈지 묻는다.
 * 7, 12, 15 의 받기가 실패하면 화면은 그대로 두어 감시(ActionRunnable 7, DispatchRunnable 21, 25)가 재시도를 묻는다.
 */
public class ContextHolder extends AsyncTask<Void, Void, Object> {

    public final Object owner;
    public final Context context;
    public final Activity activity;
    public final int kind;

    public ContextHolder(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
        // context and activity are simply owner seen as those types. Both are null when owner is
        // neither, as with the WebViewBridge of kind 3.
        this.context = owner instanceof Context ? (Context) owner : null;
        this.activity = owner instanceof Activity ? (Activity) owner : null;
    }

    @Override
    protected Object doInBackground(Void... params) {
        switch (kind) {
            case 9:
                return ((PhotoSelectMainActivity) owner).loadPhotos();
            case 6:
                return ((fenralix.app.calendar.CalPhotoSelectMainActivity) owner).loadPhotos();
            case 11:
                loadPackPhotos((fenralix.app.photopack.PhotoPackPhotoSettingActivity) owner);
                return null;
            case 7:
                return loadLongStickerDesigns((fenralix.app.longsticker.LongStickerDesignUpdateActivity) owner);
            case 8:
                saveLongSticker((fenralix.app.longsticker.LongStickerMakeProductActivity) owner);
                return null;
            case 12:
                return loadStickerLayouts((fenralix.app.sticker.StickerDesignUpdateActivity) owner);
            case 10:
                savePhotocard((fenralix.app.photocard.PhotoCardMakeProductActivity) owner);
                return null;
            case 14:
                saveTransparentCard((fenralix.app.transparentphotocard.CardEditActivity) owner);
                return null;
            case 15:
                return makeTransparentCard((fenralix.app.transparentphotocard.CardMakeProductActivity) owner);
            case 3:
                return fenralix.app.fourcut.FourCutMakeActivity.loadTemplates(((fenralix.app.WebViewBridge) owner).activity);
            // An unlisted kind throws IllegalStateException on the background thread instead of
            // yielding a result.
            default:
                throw new IllegalStateException("ContextHolder kind " + kind + " has no work");
        }
    }

    /** 7: 긴 스티커 상품의 디자인 목록(스티커와 같은 자리의 longsticker_s1)을 설정 폴더에 받는다. */
    private static Boolean loadLongStickerDesigns(fenralix.app.longsticker.LongStickerDesignUpdateActivity a) {
        // Defaults to 0 when the intent has no Product extra. The number also names the saved
        // file: Product 3 is saved as longsticker_design_3.xml in the config folder.
        int product = a.getIntent().getIntExtra("Product", 0);
        app.content.ImageUtils.prepare(a);
        a.progress = 10;
        boolean done = app.content.ImageUtils.download("https://files.photoprint.example//download/longsticker_s1/design_" + product + ".xml",
                app.content.PathConstants.CONFIG_DIR + "longsticker_design_" + product + ".xml");
        // The chained assignment sets both fields. A failure leaves both at the 10 set before the
        // download, and success sets both to 100.
        a.subProgress = a.progress = done ? 100 : a.progress;
        return done;
    }

    /**
     * 8: 사진 고르기가 넘긴 긴 스티커("LongSticker": 판들과 판마다 칸에 넣은 사진)를 장바구니의 긴 스티커 주문으로
     * 담는다.
     */
    private static void saveLongSticker(fenralix.app.longsticker.LongStickerMakeProductActivity a) {
        fenralix.app.longsticker.LongStickerInfo info = (fenralix.app.longsticker.LongStickerInfo) a.getIntent().getSerializableExtra("LongSticker");
        fenralix.app.longsticker.LongSticker sticker = new fenralix.app.longsticker.LongSticker();
        // The design code fills both designCode and templateCode, and length is the number of
        // pages.
        sticker.designCode = sticker.templateCode = info.designCode;
        sticker.length = info.pages.size();
        sticker.items.addAll(info.pages);
        // Images are flattened page by page and slot by slot, skipping empty slots. For example,
        // pages [[a, null], [b]] give images [a, b].
        for (Object page : info.images) {
            for (Object image : (java.util.ArrayList) page) {
                if (image != null) {
                    // 올리기는 사진을 그 파일 이름으로 올린다 (사진 고르기들이 적듯이)
                    ((fenralix.app.dicabook.BookImage) image).fileName = app.content.ImageUtils.getFileName(((fenralix.app.dicabook.BookImage) image).path);
                    sticker.images.add((fenralix.app.dicabook.BookImage) image);
                }
            }
        }
        // 50 marks the images as gathered before the cart write; 100 follows only a save that did
        // not throw.
        a.subProgress = a.progress = 50;
        app.ixritra.db.CartStore store = new app.ixritra.db.CartStore(a);
        store.openDatabase();
        // finally closes the store even when the save throws, and the exception still leaves
        // doInBackground.
        try {
            store.saveLongSticker(sticker);
        } finally {
            store.closeDatabase();
        }
        a.subProgress = a.progress = 100;
    }

    /**
     * 12: 고른 디자인의 레이아웃(DesignInfo.layouts 의 xml 주소) 중 폴더에 없는 것을 같은 이름으로 받고, 받은 수와
     * 진행률을 화면에 적는다. 다 받으면 스티커의 쪽들을 레이아웃에서 읽는다.
     */
    private Boolean loadStickerLayouts(fenralix.app.sticker.StickerDesignUpdateActivity a) {
        fenralix.app.sticker.StickerBook book = a.stickerBook;
        // Only the first design's layouts are fetched.
        java.util.ArrayList layouts = ((fenralix.app.dicabook.DesignInfo) book.designs.get(0)).layouts;
        app.content.ImageUtils.prepare(a);
        for (int i = 0; i < layouts.size(); i++) {
            // Checked once per layout, so a cancel takes effect before the next download and
            // returns FALSE.
            if (isCancelled()) {
                return Boolean.FALSE;
            }
            String url = ((fenralix.app.dicabook.BookLayout) layouts.get(i)).xml;
            java.io.File file = new java.io.File(book.folder + fenralix.app.sticker.StickerDesignUpdateActivity.fileName(url));
            // An existing file is not fetched again. The first failed download returns FALSE,
            // leaving count and progress at the last success.
            if (!file.exists() && !app.content.ImageUtils.download(url, file.getPath())) {
                return Boolean.FALSE;
            }
            a.count = i + 1;
            // An integer percent: with 3 layouts it goes 33, 66, then 100.
            a.progress = (i + 1) * 100 / layouts.size();
        }
        // Pages are built only once every layout file is present.
        book.pages = book.createPages(a);
        return Boolean.TRUE;
    }

    /**
     * 10: 편집 화면이 넘긴 포토카드 주문("Photocard": 면과 사진)을 고른 코팅("OPTION": 0 무광, 1 유광, 2 스파클,
     * 3 프리즘; 올리기가 용지 MP, GP, SP, RP 로 읽는다)으로 장바구니에 담는다.
     */
    private static void savePhotocard(fenralix.app.photocard.PhotoCardMakeProductActivity a) {
        fenralix.app.photocard.PhotocardOrder order = (fenralix.app.photocard.PhotocardOrder) a.getIntent().getSerializableExtra("Photocard");
        // The single OPTION value, 0 when absent, is written to both glossType and paperType.
        order.glossType = order.paperType = a.getIntent().getIntExtra("OPTION", 0);
        a.progress = 50;
        app.ixritra.db.CartStore store = new app.ixritra.db.CartStore(a);
        store.openDatabase();
        try {
            store.savePhotocard(order);
        } finally {
            store.closeDatabase();
        }
        a.progress = 100;
    }

    /**
     * 14: 편집한 카드들(CardEditActivity.cards)과 들어간 사진, 채운 장수를 카드 주문(cardInfo)에 적어 장바구니에
     * 담는다.
     */
    private static void saveTransparentCard(fenralix.app.transparentphotocard.CardEditActivity a) {
        // cardInfo and cards are static fields of CardEditActivity, so the order is filled from
        // the editor's shared state, not from the intent.
        fenralix.app.transparentphotocard.CardInfo info = fenralix.app.transparentphotocard.CardEditActivity.cardInfo;
        info.cards = fenralix.app.transparentphotocard.CardEditActivity.cards;
        // totalCount becomes cardCount and requiredCount becomes pageCount.
        info.cardCount = a.totalCount;
        info.pageCount = a.requiredCount;
        saveTransparentCard(a, info);
    }

    /** 카드들에 들어간 사진을 주문의 사진(images)으로 모으고 주문을 장바구니에 담는다 (14, 15) */
    private static void saveTransparentCard(Context context, fenralix.app.transparentphotocard.CardInfo info) {
        // Cleared first so a repeated save does not add the same images twice. Images are then
        // gathered card by card, skipping null slots, each getting fileName from its path.
        info.images.clear();
        for (Object card : info.cards) {
            for (Object image : ((fenralix.app.transparentphotocard.CardPage2) card).images) {
                if (image != null) {
                    ((fenralix.app.dicabook.BookImage) image).fileName = app.content.ImageUtils.getFileName(((fenralix.app.dicabook.BookImage) image).path);
                    info.images.add((fenralix.app.dicabook.BookImage) image);
                }
            }
        }
        // The store is closed in finally, so a failed save still releases the database before the
        // exception leaves.
        app.ixritra.db.CartStore store = new app.ixritra.db.CartStore(context);
        store.openDatabase();
        try {
            store.saveTransparentPhotocard(info);
        } finally {
            store.closeDatabase();
        }
    }

    /**
     * 15: 만들 카드 주문(CardMakeProductActivity.currentProduct)의 카드마다 레이아웃을 읽고, 폴더에 없는 배경과
     * 꾸밈 그림을 받아(편집 저장 CardSaveTask 와 같은 자리) 카드 그림을 그려 두고, 주문을 장바구니에 담는다.
     * 받은 카드 수와 진행률을 화면에 적는다.
     */
    private Boolean makeTransparentCard(fenralix.app.transparentphotocard.CardMakeProductActivity a) {
        // Reads the static currentProduct, which onPostExecute sets to null after a successful
        // kind 15 run.
        fenralix.app.transparentphotocard.CardInfo info = fenralix.app.transparentphotocard.CardMakeProductActivity.currentProduct;
        app.content.ImageUtils.prepareDirectories(a);
        // Cancelling is seen only between cards, so cards already rendered keep their PNG files.
        for (int i = 0; i < info.cards.size(); i++) {
            if (isCancelled()) {
                return Boolean.FALSE;
            }
            fenralix.app.transparentphotocard.CardPage2 card = (fenralix.app.transparentphotocard.CardPage2) info.cards.get(i);
            card.loadLayout();
            // 사진은 칸마다 하나 (빈 칸은 null)
            while (card.images.size() < card.slots.size()) {
                card.images.add(null);
            }
            java.util.ArrayList<String> files = new java.util.ArrayList<String>();
            // The background comes first, then every icon. Each sits under its own subfolder of
            // CARD_PATH and under the same relative name on the server.
            files.add("background/" + card.background);
            for (Object icon : card.icons) {
                files.add("icon/" + ((fenralix.app.transparentphotocard.CardIcon) icon).fileName);
            }
            // A file already present is reused. Any failed download returns FALSE before the cart
            // write, so the order is not added to the cart.
            for (String name : files) {
                java.io.File file = new java.io.File(app.content.PathConstants.CARD_PATH + name);
                if (!file.exists() && !app.content.ImageUtils.download("https://files.example//download/transparency_card_s1/" + name, file.getPath())) {
                    return Boolean.FALSE;
                }
            }
            // A card with no file name gets one before its picture is written.
            if (card.fileName.length() == 0) {
                card.createFileName();
            }
            try {
                // Rendered at scale 4 and written as PNG, which is lossless, so the quality
                // argument of 100 does not change the output.
                android.graphics.Bitmap bitmap = app.content.BookUtils.renderCard(a, card, 4.0F);
                java.io.FileOutputStream out = new java.io.FileOutputStream(app.content.PathConstants.CARD_PATH + card.fileName);
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                bitmap.recycle();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            a.count = i + 1;
            // With 4 cards, progress steps through 25, 50, 75 and 100.
            a.progress = (i + 1) * 100 / info.cards.size();
        }
        saveTransparentCard(a, info);
        return Boolean.TRUE;
    }

    /**
     * 11: 설정과 테마로 면(앞표지와 뒷면은 extraPhotos, 속지는 pagePhotos)을 만들고 넣을 사진을 채운다. 장바구니에서
     * 연 것은 담아 둔 사진을, 아니면 사진 고르기에서 고른 차례대로의 사진(imgPath, 기기 사진이면 사진 id)을 쓴다.
     */
    private static void loadPackPhotos(fenralix.app.photopack.PhotoPackPhotoSettingActivity a) {
        // Pages are rebuilt from the config and theme on every run, with extraPhotos passed in
        // alongside.
        a.pagePhotos = app.content.BookUtils.buildPackPages(a.configXml, a.themeData, a.extraPhotos, a);
        a.photos.clear();
        // A product opened from the cart takes its stored photo files as they are and skips the
        // selection handling below.
        if (a.fromCart) {
            app.ixritra.db.CartStore store = new app.ixritra.db.CartStore(a);
            store.openDatabase();
            a.photos.addAll(store.loadPhotoPack(a.projectId).photoFiles);
            store.closeDatabase();
            return;
        }
        // 고른 사진은 카드 칸에 맞춘다, 사진 고르기에서 돌아온 사진에 onActivityResult 가 하듯이 (칸은 모두 카드 크기다)
        app.model.PhotoCoordinate slot = (app.model.PhotoCoordinate) a.pagePhotos.get(0).coordinates.get(0);
        for (Object o : model.SelectionStore.selectedItems) {
            app.model.SelectedItem item = (app.model.SelectedItem) o;
            fenralix.app.photoprint.id.PhotoFile file = new fenralix.app.photoprint.id.PhotoFile();
            // sourceType 0 finds the photo by imgPath among device photos. Any other value indexes
            // a group in SelectionStore.groups, uses imgPath as the photo's position in it, and
            // builds the path from PATHS for that source.
            if (item.sourceType == 0) {
                fenralix.app.photoprint.PhotoItem photo = fenralix.app.photoprint.PhotoRepository.findPhoto(item.imgPath);
                file.path = photo.path;
                file.id = photo.id;
            } else {
                app.model.PhotoItem2 photo = (app.model.PhotoItem2) ((app.model.PhotoGroup) model.SelectionStore.groups
                        .elementAt(item.sourceType)).photos.elementAt(item.imgPath.intValue());
                file.path = app.content.PathConstants.PATHS[item.sourceType] + photo.fileName;
                file.id = photo.id;
            }
            file.prepare();
            file.applyCoordinate(slot.width, slot.height);
            // photos keeps the order of SelectionStore.selectedItems.
            a.photos.add(file);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        switch (kind) {
            case 6: {
                fenralix.app.calendar.CalPhotoSelectMainActivity a = (fenralix.app.calendar.CalPhotoSelectMainActivity) owner;
                // A screen that is already closing is left alone.
                if (a.isFinishing()) {
                    return;
                }
                // albumIndex is reset to -1, and that same value is passed to displayOrderOf to
                // pick the display order.
                a.photoIndices = AlbumClickListener.displayOrderOf(a.albumIndex = -1);
                a.showAlbums();
                a.adapter.notifyDataSetChanged();
                break;
            }
            case 9: {
                PhotoSelectMainActivity a = (PhotoSelectMainActivity) owner;
                if (a.isFinishing()) {
                    return;
                }
                // The same reset as kind 6, for the photobook picker's fields.
                a.displayOrder = AlbumClickListener.displayOrderOf(a.albumIndex = -1);
                a.showAlbums();
                a.photoAdapter.notifyDataSetChanged();
                break;
            }
            case 11: {
                // 면 수는 테마의 카드 수에 바탕 그림이 있는 앞표지, 뒷면을 더한 것이다 (면 갤러리의 getItem 과 같이)
                fenralix.app.photopack.PhotoPackPhotoSettingActivity a = (fenralix.app.photopack.PhotoPackPhotoSettingActivity) owner;
                // Example: 10 theme slots, a cover image and no back image give 10 + 1 + 0 = 11
                // pages.
                a.pageCount = a.themeData.slotCount + (a.configXml.coverSide.imagePath.equals("") ? 0 : 1)
                        + (a.configXml.backSide.imagePath.equals("") ? 0 : 1);
                // The adapter is built only now, after doInBackground has filled pagePhotos, and
                // the gallery then opens on page 0.
                a.imageAdapter = a.new PhotoPackImageAdapter(a, a.configXml, a.extraPhotos, a.pagePhotos, a.themeData);
                a.gallery.setAdapter(a.imageAdapter);
                a.showPage(0);
                break;
            }
            case 7:
            case 8: {
                // 받기에 실패한 디자인 업데이트는 감시에 맡긴다; 끝나면 감시를 멈추고 디자인 업데이트는 돌아가고,
                // 상품 만들기는 장바구니로 간다
                if (Boolean.FALSE.equals(result)) {
                    return;
                }
                Activity a = (Activity) owner;
                if (kind == 7) {
                    ((fenralix.app.longsticker.LongStickerDesignUpdateActivity) owner).isChecking = false;
                    a.setResult(Activity.RESULT_OK);
                } else {
                    ((fenralix.app.longsticker.LongStickerMakeProductActivity) owner).isChecking = false;
                    a.startActivity(new android.content.Intent(a, fenralix.app.CartActivity.class));
                }
                a.finish();
                a.overridePendingTransition(0, 0);
                break;
            }
            case 10:
            case 15: {
                // 받기에 실패한 카드 만들기는 감시에 맡긴다; 끝나면 감시를 멈추고 장바구니로 간다
                if (Boolean.FALSE.equals(result)) {
                    return;
                }
                Activity a = (Activity) owner;
                if (kind == 10) {
                    ((fenralix.app.photocard.PhotoCardMakeProductActivity) owner).checking = false;
                } else {
                    ((fenralix.app.transparentphotocard.CardMakeProductActivity) owner).checking = false;
                    // With currentProduct cleared, makeTransparentCard has nothing to read until a
                    // new product is set.
                    fenralix.app.transparentphotocard.CardMakeProductActivity.currentProduct = null;
                }
                model.SelectionStore.items.clear();
                a.startActivity(new android.content.Intent(a, fenralix.app.CartActivity.class));
                a.finish();
                a.overridePendingTransition(0, 0);
                break;
            }
            case 14: {
                // 담았으면 장바구니로 갈지 묻는다 ("예" 면 DialogDismissListener 19 가 장바구니로 간다)
                android.app.Dialog dialog = new app.upload.ResultEvent2(activity);
                dialog.show();
                dialog.setOnDismissListener(new fenralix.app.photocard.DialogDismissListener(this, 19));
                break;
            }
            case 3: {
                // 템플릿을 읽었으면 네컷 만들기로 가고, 못 읽었으면 네트워크를 확인하라고 알린다
                Activity home = ((fenralix.app.WebViewBridge) owner).activity;
                java.util.ArrayList templates = (java.util.ArrayList) result;
                // An empty template list is treated as a failed load, and the user stays on the
                // home screen.
                if (templates.isEmpty()) {
                    android.widget.Toast.makeText(home, "네트워크가 불안정합니다. \n 네트워크 연결 상태를 확인해 주세요.", android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }
                home.startActivity(new android.content.Intent(home, fenralix.app.fourcut.FourCutMakeActivity.class).putExtra("templates", templates));
                // Selections are cleared only after the four-cut screen has been started. On
                // failure they stay as they were.
                model.SelectionStore.selections.clear();
                break;
            }
            case 12: {
                // 받기에 실패하면 화면을 그대로 두어 감시가 재시도를 묻는다
                if (!(Boolean) result) {
                    return;
                }
                fenralix.app.sticker.StickerDesignUpdateActivity a = (fenralix.app.sticker.StickerDesignUpdateActivity) owner;
                a.checking = false;
                fenralix.app.sticker.StickerDesignSelectActivity.openPicker(a, a.stickerBook);
                a.finish();
                a.overridePendingTransition(0, 0);
                break;
            }
            default:
                break;
        }
    }
}
