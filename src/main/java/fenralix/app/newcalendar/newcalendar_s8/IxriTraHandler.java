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
import fenralix.app.ixritra.IxriTraPageDialog;
import fenralix.app.ixritra.IxriTraPageFragment;
import fenralix.app.ixritra.IxriTraThemeMainActivity;
import storage.ThemeStore;

/**
 * 여러 화면이 함께 쓰는 처리기; mode 가 누구의 무엇인지 정한다.
 * 0 포토북 면: 글 커서 다시 그리기, 1 포토북 면: 면 다시 그리기,
 * 16 페이지 디자인 고르기 창: 고른 뒤 창 닫기, 18 테마 목록: 저장된 테마와 분류를 읽어 목록과
 * 분류 탭을 채우기, 28 투명 포토카드 편집: 썸네일 줄과 카드 쪽들을 붙이고 지금 카드를 보이기,
 * 29 투명 포토카드 쪽: 카드 그리기.
 */
public final class IxriTraHandler extends Handler {

    public final Object owner;
    public final int mode;

    public IxriTraHandler(Object owner, int mode) {
        super(Looper.getMainLooper());
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (mode) {
            case 0:
                ((IxriTraPageFragment) owner).showTextCursorAtCell();
                break;
            case 1: {
                IxriTraPageFragment fragment = (IxriTraPageFragment) owner;
                if (fragment.isAdded() && fragment.rootView != null) {
                    fragment.loadPageContent();
                }
                break;
            }
            case 16:
                ((IxriTraPageDialog) owner).dismiss();
                break;
            case 18:
                reloadThemes((IxriTraThemeMainActivity) owner);
                break;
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
        if (a.selectedIndex >= a.categories.size()) {
            a.selectedIndex = 0;
        }
        a.contentLayout.removeAllViews();
        for (int i = 0; i < a.categories.size(); i++) {
            TextView tab = new TextView(a);
            tab.setText(a.categories.get(i).name);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 12, 24, 12);
            tab.setTextColor(i == a.selectedIndex ? Color.parseColor("#009ce1") : Color.DKGRAY);
            tab.setTag(Integer.valueOf(i));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    a.selectedIndex = (Integer) v.getTag();
                    for (int j = 0; j < a.contentLayout.getChildCount(); j++) {
                        ((TextView) a.contentLayout.getChildAt(j)).setTextColor(
                                j == a.selectedIndex ? Color.parseColor("#009ce1") : Color.DKGRAY);
                    }
                    a.themeAdapter.notifyDataSetChanged();
                }
            });
            a.contentLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        a.themeAdapter.notifyDataSetChanged();
    }
}
