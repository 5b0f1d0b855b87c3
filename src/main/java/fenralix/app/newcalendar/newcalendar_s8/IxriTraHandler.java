/*
 * One main-thread Handler shared by several screens; the mode fixed at construction picks the
 * owner type and the action. Every message runs the same branch no matter its what value. Mode 18
 * loads themes in two passes. It first fills the screen from the local store, then fetches the
 * remote list once on a worker thread. It posts back a message if anything was added, and that
 * message triggers a second local reload.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.BookCover;
import app.model.ThemeCategory;
import fenralix.app.ixritra.DownloadClickListener;
import fenralix.app.ixritra.IxriTraPageDialog;
import fenralix.app.ixritra.IxriTraPageFragment;
import fenralix.app.ixritra.IxriTraThemeMainActivity;
import storage.ThemeStore;

/**
 * 여러 화면이 함께 쓰는 처리기; mode 가 누구의 무엇인지 정한다.
 * 0 포토북 면: 글 커서 다시 그리기, 1 포토북 면: 면 다시 그리기,
 * 16 페이지 디자인 고르기 창: 고른 뒤 창 닫기, 18 테마 목록: 저장된 테마와 분류를 읽어 목록과
 * 분류 탭을 채우고, 처음에 한 번 서버의 테마 목록을 받아 새 것이 있으면 다시 채우기,
 * 22 옛 액자 사진 편집: 화면 크기가 정해진 뒤 사진과 액자로 편집 칸을 채우기, 28 투명 포토카드 편집: 썸네일 줄과 카드 쪽들을 붙이고 지금 카드를 보이기,
 * 29 투명 포토카드 쪽: 카드 그리기.
 */
public final class IxriTraHandler extends Handler {

    public final Object owner;
    public final int mode;
    /** 18: 이 화면에서 테마 목록을 이미 받았는지 */
    private boolean themesFetched;

    public IxriTraHandler(Object owner, int mode) {
        // Bound to the main looper, so every branch that touches views runs on the UI thread, even
        // when the message comes from the worker.
        super(Looper.getMainLooper());
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void handleMessage(Message msg) {
        // The switch is on mode, not msg.what, so sendEmptyMessage(0) from the worker replays this
        // same owner's branch.
        switch (mode) {
            case 0:
                ((IxriTraPageFragment) owner).showTextCursorAtCell();
                break;
            case 1: {
                IxriTraPageFragment fragment = (IxriTraPageFragment) owner;
                // Skips the reload when the fragment is detached or its view is gone, since
                // loading needs the root view.
                if (fragment.isAdded() && fragment.rootView != null) {
                    fragment.loadPageContent();
                }
                break;
            }
            case 16:
                ((IxriTraPageDialog) owner).dismiss();
                break;
            case 18: {
                final IxriTraThemeMainActivity a = (IxriTraThemeMainActivity) owner;
                // Reloads on every message, so the first pass shows local themes before any
                // network work.
                reloadThemes(a);
                if (!themesFetched) {
                    // Set before the thread starts, so the reload the worker triggers does not
                    // start a second fetch.
                    themesFetched = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (fetchThemes(a)) {
                                // Posted from the worker thread, this message is handled on the
                                // main thread, where the rebuilt lists are shown.
                                sendEmptyMessage(0);
                            }
                        }
                    }).start();
                }
                break;
            }
            case 22: {
                fenralix.app.photoframe.PhotoFramePhotoEditActivity a = (fenralix.app.photoframe.PhotoFramePhotoEditActivity) owner;
                a.imageView.init(a.photoInfo, a.frameInfo);
                break;
            }
            case 28: {
                fenralix.app.transparentphotocard.CardEditActivity a = (fenralix.app.transparentphotocard.CardEditActivity) owner;
                a.thumbAdapter = a.new ThumbAdapter(a);
                a.thumbList.setAdapter(a.thumbAdapter);
                a.pageAdapter = new fenralix.app.longsticker.PageFragmentAdapter(a.getSupportFragmentManager(),
                        fenralix.app.transparentphotocard.CardEditActivity.cards.size(), a, a.pager, 2);
                a.pager.setAdapter(a.pageAdapter);
                a.pager.setOnPageChangeListener(a);
                a.updateControls(false);
                break;
            }
            case 29:
                ((fenralix.app.transparentphotocard.CardPageFragment) owner).showCard();
                break;
            default:
                break;
        }
    }

    /**
     * 18: 테마 목록(theme_list.xml: category code name, theme name title category photo_count rank
     * download_count)을 받아 저장소에 없는 분류와 이 판형의 테마를 넣는다(내려받기 전 상태로). 넣은 것이
     * 있으면 참.
     */
    static boolean fetchThemes(IxriTraThemeMainActivity a) {
        // Reports whether anything was stored. If an exception stops it halfway, the rows saved
        // before the failure stay, and the return value still shows whether any were saved.
        boolean added = false;
        ThemeStore store = new ThemeStore(a, 6);
        try (java.io.InputStream in = app.content.ImageUtils.openStream(DownloadClickListener.THEME_URL + "theme_list.xml")) {
            org.w3c.dom.Element root = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            store.open();
            // Categories are matched by code against what the store already has, so running this
            // again adds nothing twice.
            ArrayList<String> codes = new ArrayList<String>();
            for (ThemeCategory category : store.getCategories()) {
                codes.add(category.code);
            }
            org.w3c.dom.NodeList nodes = root.getElementsByTagName("category");
            for (int i = 0; i < nodes.getLength(); i++) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) nodes.item(i);
                if (!codes.contains(e.getAttribute("code"))) {
                    ThemeCategory category = new ThemeCategory();
                    category.code = e.getAttribute("code");
                    category.name = e.getAttribute("name");
                    // A missing sort attribute reads as an empty string, and parseInt then throws;
                    // the outer catch ends the rest of the import.
                    store.saveCategory(category, Integer.parseInt(e.getAttribute("sort")));
                    added = true;
                }
            }
            ArrayList<String> names = new ArrayList<String>();
            // Themes are compared by name only within this activity's cover size, so the same name
            // can exist once per size.
            for (BookCover theme : store.getThemes(a.coverSize)) {
                names.add(theme.themeName);
            }
            nodes = root.getElementsByTagName("theme");
            for (int i = 0; i < nodes.getLength(); i++) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) nodes.item(i);
                if (!names.contains(e.getAttribute("name"))) {
                    BookCover theme = new BookCover();
                    // The id is the node's position in the XML plus one, not a count of added
                    // themes. If the third node is the only new one, it gets id 3.
                    theme.id = i + 1;
                    theme.themeName = theme.name = e.getAttribute("name");
                    theme.title = e.getAttribute("title");
                    theme.categoryCode = e.getAttribute("category");
                    theme.photoCount = Integer.parseInt(e.getAttribute("photo_count"));
                    theme.rank = Integer.parseInt(e.getAttribute("rank"));
                    theme.downloadCount = Integer.parseInt(e.getAttribute("download_count"));
                    store.saveTheme(a.coverSize, theme);
                    added = true;
                }
            }
        } catch (Exception e) {
            // Errors are only logged, so a failed fetch leaves the screen showing the local data
            // from the first pass.
            e.printStackTrace();
        } finally {
            // Runs on every exit path, so the store is released even when parsing throws.
            store.close();
        }
        return added;
    }

    /**
     * Rebuilds the category tabs and theme lists from the local store, then recolours the selected
     * tab.
     */
    private static void reloadThemes(final IxriTraThemeMainActivity a) {
        ThemeStore store = new ThemeStore(a, 6);
        store.open();
        a.categories = store.getCategories();
        a.localList = store.getThemes(a.coverSize);
        store.close();
        // 분류 표가 비었으면 테마들에 적힌 분류 코드마다 분류를 하나씩 만든다
        if (a.categories.size() == 0) {
            ArrayList<String> codes = new ArrayList<String>();
            for (BookCover theme : a.localList) {
                if (!codes.contains(theme.categoryCode)) {
                    codes.add(theme.categoryCode);
                    ThemeCategory category = new ThemeCategory();
                    category.code = theme.categoryCode;
                    category.name = theme.categoryCode.length() == 0 ? "전체" : theme.categoryCode;
                    a.categories.add(category);
                }
            }
        }
        IxriTraThemeMainActivity.regroupThemes(a, true, true);
        // Keeps the selection in range after categories shrink. For example, index 5 with only 3
        // categories resets to 0.
        if (a.selectedIndex >= a.categories.size()) {
            a.selectedIndex = 0;
        }
        // Old tabs are removed first, so repeated reloads do not pile up tab views.
        a.contentLayout.removeAllViews();
        for (int i = 0; i < a.categories.size(); i++) {
            TextView tab = new TextView(a);
            tab.setText(a.categories.get(i).name);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 12, 24, 12);
            tab.setTextColor(i == a.selectedIndex ? Color.parseColor("#009ce1") : Color.DKGRAY);
            // The tab's index is kept in its tag and read back on click, so one listener shape
            // serves every tab.
            tab.setTag(Integer.valueOf(i));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    a.selectedIndex = (Integer) v.getTag();
                    // Every child of contentLayout is treated as a tab TextView, because only tabs
                    // are added to it.
                    for (int j = 0; j < a.contentLayout.getChildCount(); j++) {
                        ((TextView) a.contentLayout.getChildAt(j)).setTextColor(
                                j == a.selectedIndex ? Color.parseColor("#009ce1") : Color.DKGRAY);
                    }
                    a.themeAdapter.notifyDataSetChanged();
                }
            });
            // Zero width with weight 1 makes all tabs share the row's width equally.
            a.contentLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        a.themeAdapter.notifyDataSetChanged();
    }
}
