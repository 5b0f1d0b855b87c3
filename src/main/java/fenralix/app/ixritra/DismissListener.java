/*
 * One class serves several dialogs, and mode decides which dialog type onDismiss casts to, so each
 * instance must be attached to the matching dialog class. Every branch first resets its own
 * button's text color. Most then apply the dialog's outcome to the static
 * IxriTraCurlActivity.pages at currentPage and call refreshPager.
 */
package fenralix.app.ixritra;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;

import app.model.BookPage;
import app.model.PhotoItem3;
import fenralix.app.R;

/**
 * 포토북 편집기(IxriTraCurlActivity) 아래 단추들이 연 창이 닫힐 때. 단추 글자색을 되돌리고
 * 창에서 고른 것을 면에 적용한다. mode 0 배치, 1 페이지 디자인, 2 테두리 색, 3 페이지 설정,
 * 4 사진 틀 모양, 5 빈 칸 알림.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

    public static final int NORMAL_COLOR = Color.parseColor("#666666");

    public final IxriTraCurlActivity activity;
    public final int mode;

    public DismissListener(IxriTraCurlActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IxriTraCurlActivity a = activity;
        switch (mode) {
            case 0:
                ((Button) a.findViewById(R.id.btn_dup)).setTextColor(NORMAL_COLOR);
                // Photos are synced and the pager redrawn only when the layout actually changed.
                if (((LayoutDialog) dialog).changed) {
                    LayoutDialog.syncPhotos(a);
                    a.refreshPager();
                }
                break;
            case 1:
                ((Button) a.findViewById(R.id.btn_page1)).setTextColor(NORMAL_COLOR);
                if (((IxriTraPageDialog) dialog).dirty) {
                    a.refreshPager();
                }
                break;
            case 2: {
                ((Button) a.findViewById(R.id.btn_page2)).setTextColor(NORMAL_COLOR);
                int colorIndex = ((ClickEvent) dialog).colorIndex;
                // -1 means closed without a pick and nothing changes; 100 ("none") is stored on
                // the page as -1, while a pick of 3 is stored as 3.
                if (colorIndex > -1) {
                    BookPage page = IxriTraCurlActivity.pages.get(a.currentPage);
                    page.borderColorIndex = colorIndex == 100 ? -1 : colorIndex;
                    a.refreshPager();
                }
                break;
            }
            case 3: {
                ((Button) a.findViewById(R.id.btn_page3)).setTextColor(NORMAL_COLOR);
                int selection = ((PageSettingDialog) dialog).mode;
                // 0 opens page management under request code 10, 1 toggles text for the whole
                // book, and any other value does nothing.
                if (selection == 0) {
                    Intent intent = new Intent(a, IxriTraPageManageActivity.class);
                    intent.putExtra("PHOTO_BOOK", a.ixriTra);
                    a.startActivityForResult(intent, 10);
                } else if (selection == 1) {
                    a.ixriTra.showText = !a.ixriTra.showText;
                    for (BookPage page : IxriTraCurlActivity.pages) {
                        // Every page gets drawMode and layoutMode 1 when text is now shown, and 0
                        // otherwise.
                        page.drawMode = page.layoutMode = a.ixriTra.showText ? 1 : 0;
                    }
                    a.refreshPager();
                }
                break;
            }
            case 4: {
                ((Button) a.findViewById(R.id.btn_style)).setTextColor(NORMAL_COLOR);
                int style = ((IxriTraPage) dialog).selectedStyle;
                // The style goes to every non-empty slot on the current page; style 1 also sets
                // shape 1, and every other style sets shape 0.
                if (style > -1) {
                    BookPage page = IxriTraCurlActivity.pages.get(a.currentPage);
                    for (PhotoItem3 photo : page.items) {
                        if (photo != null) {
                            photo.frameStyle = style;
                            photo.shape = style == 1 ? 1 : 0;
                        }
                    }
                    a.refreshPager();
                }
                break;
            }
            default:
                // Any mode above 4, such as the empty-slot notice, only moves the pager back to
                // the current page.
                a.pager.setCurrentItem(a.currentPage);
                break;
        }
    }
}
