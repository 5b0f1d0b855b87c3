/*
 * Runs the design pick for the dicabook, probook and simplebook lines. showDesigns either opens
 * the line's update screen for result 1 or lists the designs and starts a task for the tapped one.
 * The task fetches each missing background and its matching layout file off the main thread.
 * onPostExecute then builds a DicaBook from the design, hands its pages to the line's picker
 * through a static field, clears the shared selection, starts the picker and finishes the current
 * screen.
 */
package fenralix.app.dicabook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import app.callback.DicaBookLayout;
import app.callback.LayoutSection;
import app.content.PathConstants;
import app.dialog.BookConfigLoader;
import helpers.FileDownloader;
import model.SelectionStore;

/**
 * 디카북 줄(mode: 5 디카북, 9 프로북, 15 심플북; calendar.AiroAdapterClickListener 의 mode)의 디자인 고르기.
 * 디자인 설정이 아직 없으면 그 줄의 디자인 업데이트 화면을 열고, 있으면 디자인들을 목록으로 보인다. 고른 디자인의
 * 면 배경과 그 레이아웃(배경 이름.xml)을 받아 책과 면들을 만들고, 그 줄의 사진 고르기 화면으로 간다.
 */
public final class DesignPickTask extends AsyncTask<Void, Void, Void> {
    public static final String URL = "https://files.example/download/simplebook_v2/";

    public final Activity activity;
    public final int mode;
    public final DesignInfo design;

    public DesignPickTask(Activity activity, int mode, DesignInfo design) {
        this.activity = activity;
        this.mode = mode;
        this.design = design;
    }

    private static String series(int mode) {
        // Any mode other than 9 or 15, including 5 and unknown values, falls back to dicabook.
        return mode == 9 ? "probook" : mode == 15 ? "simplebook" : "dicabook";
    }

    /** 읽은 디자인들을 보인다; 설정이 없으면 업데이트 화면(결과 1)을 연다 */
    public static void showDesigns(final Activity activity, final int mode, final ArrayList<DesignInfo> designs) {
        int product = activity.getIntent().getIntExtra("Product", 0);
        // The update screen opens only when the list is empty and no configuration file exists for
        // this series and product; an empty list with the file present still shows the dialog.
        if (designs.isEmpty() && !new File(PathConstants.CONFIG_DIR + "ixritra_" + series(mode) + "_" + product + ".xml").exists()) {
            Class<?> update = mode == 9 ? fenralix.app.dicabook.probook.DicaBookDesignUpdateActivity.class
                    : mode == 15 ? fenralix.app.dicabook.simplebook.DicaBookDesignUpdateActivity.class : DicaBookDesignUpdateActivity.class;
            activity.startActivityForResult(new Intent(activity, update).putExtra("Product", product), 1);
            return;
        }
        String[] names = new String[designs.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = designs.get(i).name;
        }
        new AlertDialog.Builder(activity).setTitle("디자인 선택").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new DesignPickTask(activity, mode, designs.get(which)).execute();
            }
        }).create().show();
    }

    private static String layoutName(String background) {
        int dot = background.lastIndexOf('.');
        // Replaces the last extension with .xml, so "bg01.jpg" gives "bg01.xml", and a name
        // without a dot just gets .xml appended.
        return (dot < 0 ? background : background.substring(0, dot)) + ".xml";
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (BackgroundItem item : design.items) {
            String layout = layoutName(item.background);
            // Files already on disk are skipped, so repeated picks fetch only what is missing.
            if (!new File(DicaBookPage.LAYOUT_DIR + layout).exists()) {
                FileDownloader.download(DicaBookPage.LAYOUT_DIR, layout, URL + "layout/" + layout);
            }
            if (!new File(PathConstants.dicaBookBgPath + item.background).exists()) {
                FileDownloader.download(PathConstants.dicaBookBgPath, item.background, URL + "background/" + item.background);
            }
        }
        return null;
    }

    /**
     * 책: 상품, 판형(설정의 size), 디자인의 면 자료 파일들과 칸 수. 면 수는 줄마다 고르기 화면이 읽는 값에 둔다
     * (디카북 pageCount, 심플북 pageTotal: 커버 뒤 펼침면의 두 배; 프로북 slotCount: 커버, 프롤로그 뒤의 두 배).
     */
    @Override
    protected void onPostExecute(Void result) {
        int product = activity.getIntent().getIntExtra("Product", 0);
        DicaBook book = new DicaBook();
        book.bookType = book.productType = book.bookCode = product;
        book.productCode = String.valueOf(product);
        book.design = book.template = book.bookTemplate = design;
        book.designCode = book.templateCode = design.code;
        // Each row overwrites the size, so the last configuration row decides pageWidth and
        // pageHeight; with no rows both stay zero.
        for (BookPage size : new BookConfigLoader(activity, series(mode) + "_" + product).bookPages) {
            book.pageWidth = size.coverWidth;
            book.pageHeight = size.coverHeight;
        }
        DicaBookLayout layout = new DicaBookLayout(design.code);
        LayoutSection backgrounds = layout.addSection("background");
        for (BackgroundItem item : design.items) {
            BookFile file = new BookFile();
            file.background = item.background;
            file.layout = layoutName(item.background);
            book.pages.add(file);
            backgrounds.addSlot(item.background, item.background);
        }
        // Called after book.pages is filled, so there is one built page per design item.
        Vector<DicaBookPage> pages = book.getPages(true);
        for (DicaBookPage page : pages) {
            book.photoCount += page.slots.size();
        }
        book.maxPhotos = book.photoCount;
        // With 11 built pages, pageCount and pageTotal become (11 - 1) * 2 = 20 and slotCount (11
        // - 2) * 2 = 18.
        book.pageCount = book.pageTotal = (pages.size() - 1) * 2;
        book.slotCount = (pages.size() - 2) * 2;
        Class<?> picker;
        if (mode == 9) {
            // The page list travels through a static field rather than the intent, so it is set
            // before the intent is sent.
            fenralix.app.dicabook.probook.DicaBookSelectImageActivity.mainHandler = pages;
            picker = fenralix.app.dicabook.probook.DicaBookSelectImageActivity.class;
        } else if (mode == 15) {
            fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity.pages = pages;
            picker = fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity.class;
        } else {
            DicaBookSelectImageActivity.pageList = pages;
            picker = DicaBookSelectImageActivity.class;
        }
        // Cleared so that photos chosen for an earlier book do not carry into the new picker.
        SelectionStore.selectedItems.clear();
        Intent intent = new Intent(activity, picker);
        intent.putExtra("DicaBook", book);
        intent.putExtra("Layout", layout);
        activity.startActivity(intent);
        activity.finish();
    }
}
