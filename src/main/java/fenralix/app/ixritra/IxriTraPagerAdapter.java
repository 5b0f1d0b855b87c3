/*
 * Handles one click on a photo book page, and the integer mode set when the listener is built
 * picks the action. A page with no bookPage ignores the click. Mode 6 goes to cell selection and
 * modes 7 to 14 go to text editing. Every other mode acts on the fragment's selectedCell, whose
 * tag holds its slot index in page.items. Slot edits that end with break share one tail that syncs
 * photos and refreshes the pager. Actions that open another screen first store page.selectedSlot
 * so the result can be put back into that slot.
 */
package fenralix.app.ixritra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import app.model.BookPage;
import app.model.ElementInfo;
import app.model.PhotoItem3;
import app.model.TextItem2;
import fenralix.app.drag.IxriTraImageCell;
import model.SelectionStore;

/**
 * 포토북 면(IxriTraPageFragment)의 편집 단추와 사진 칸 클릭. mode 0 오른쪽 돌리기, 15 왼쪽
 * 돌리기, 1 좌우 뒤집기, 2 앞 칸과 바꾸기, 3 뒤 칸과 바꾸기, 4 빈 칸에 복사, 5 칸 비우기, 6 칸
 * 고르기, 16 사진 바꾸기, 17 사진 편집; 글 단추는 7 색, 8 왼쪽 맞춤, 9 가운데 맞춤, 10 굵게, 11 글꼴, 12 크기, 13 글 지우기,
 * 14 도움말이다. 글 단추는 면 위에서 고른 글(TextEditView.selectedIndex)에 적용한다.
 */
public final class IxriTraPagerAdapter implements View.OnClickListener {

    /**
     * FONTS and FONT_NAMES are parallel by index: the font dialog lists FONT_NAMES and stores
     * FONTS at the tapped position, so both arrays need the same length and order.
     */
    public static final String[] FONTS = {"nanumgothic", "nanummyeongjo", "nanumpen", "nanumbrush"};
    public static final String[] FONT_NAMES = {"나눔고딕", "나눔명조", "나눔손글씨 펜", "나눔손글씨 붓"};
    /**
     * Sizes for the size dialog, each shown with a "pt" suffix: 14 is listed as "14pt" and stored
     * as fontSize 14.
     */
    public static final int[] SIZES = {8, 10, 12, 14, 16, 18, 20, 24, 28, 32};

    public final IxriTraPageFragment fragment;
    public final int mode;

    public IxriTraPagerAdapter(IxriTraPageFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        IxriTraPageFragment f = fragment;
        BookPage page = f.bookPage;
        if (page == null) {
            return;
        }
        // Mode 6 is set on the cells themselves, so the clicked view is the cell. It is handled
        // before the selectedCell check because this is what sets selectedCell.
        if (mode == 6) {
            selectCell((IxriTraImageCell) v);
            return;
        }
        // Text modes act on the text chosen on the page, so they run without any photo cell being
        // selected.
        if (mode >= 7 && mode <= 14) {
            editText(page);
            return;
        }
        IxriTraImageCell cell = f.selectedCell;
        // Nothing happens unless a cell is selected and carries its slot index as its tag.
        if (cell == null || cell.getTag() == null) {
            return;
        }
        int index = (Integer) cell.getTag();
        switch (mode) {
            case 0:
            case 15:
                if (cell.placeholder) {
                    return;
                }
                cell.photoItem.adjusted = false; // 돌린 사진은 편집이 놓은 자리 대신 칸에 꽉 차게 놓인다
                // Worked cases: mode 0 unflipped gives 90, mode 0 flipped gives 270, mode 15
                // unflipped gives 270, and mode 15 flipped gives 90.
                f.rotateCurrentImage((mode == 0) != cell.photoItem.flipped ? 90 : 270); // 뒤집은 사진은 반대로 돌려야 보기에 그쪽으로 돈다
                // cell.rotation is read after the turn, so both photo fields record the angle the
                // cell now shows. The return skips the sync and refresh at the end.
                if (cell.photoItem != null) {
                    cell.photoItem.orientation = cell.rotation;
                    cell.photoItem.rotation = cell.rotation;
                }
                return;
            case 1:
                if (cell.placeholder) {
                    return;
                }
                cell.photoItem.flipped = !cell.photoItem.flipped;
                break;
            case 2:
                // Moves the photo one slot back. At slot 0 the target is -1, and swap leaves the
                // page unchanged.
                swap(page, index, index - 1);
                break;
            case 3:
                swap(page, index, index + 1);
                break;
            case 4: {
                // Puts the same PhotoItem3 reference into the first null slot of the page. An
                // empty source slot, or a page with no null slot, changes nothing.
                PhotoItem3 photo = page.items.get(index);
                if (photo == null) {
                    return;
                }
                for (int i = 0; i < page.items.size(); i++) {
                    if (page.items.get(i) == null) {
                        page.items.set(i, photo);
                        break;
                    }
                }
                break;
            }
            case 5:
                page.items.set(index, null);
                // The selection is dropped because the slot it pointed at is now empty.
                f.selectedCell = null;
                break;
            case 16:
                // 사진 바꾸기: 한 장 고르기가 돌려준 사진(SelFile)을 편집기가 이 칸에 넣는다(요청 15)
                page.selectedSlot = index;
                // items is the shared selection list in SelectionStore; it is emptied so the
                // picker opens with nothing chosen.
                SelectionStore.items.clear();
                f.activity.startActivityForResult(new Intent(f.activity, PhotoSelectMainActivity.class).putExtra("CHANGE_IXRITRA_PHOTO", true)
                        .putExtra("PHOTO_BOOK", f.activity.ixriTra).putExtra("TITLE", "사진 바꾸기"), 15);
                return;
            case 17: {
                // 사진 편집: 칸의 사진을 그 틀(디자인 단위) 안에서 돌리고 옮기며, 편집기가 돌려받은 사진(BOOK_FILE)을 이 칸에 넣는다(요청 17)
                if (cell.placeholder) {
                    return;
                }
                page.selectedSlot = index;
                // elementInfos is read at the same index as items, so the slot's frame bounds go
                // to the editor along with its photo.
                ElementInfo frame = page.elementInfos.get(index);
                f.activity.startActivityForResult(new Intent(f.activity, IxriTraPhotoEditActivity.class).putExtra("BOOK_FILE", page.items.get(index))
                        .putExtra("FRAME_LEFT", frame.left).putExtra("FRAME_TOP", frame.top).putExtra("FRAME_WIDTH", frame.width)
                        .putExtra("FRAME_HEIGHT", frame.height).putExtra("IMAGE_MODE", 1), 17);
                return;
            }
            default:
                return;
        }
        // Only the cases that break reach this point: flip, both swaps, copy and clear.
        LayoutDialog.syncPhotos(f.activity);
        f.activity.refreshPager();
    }

    /**
     * Swaps two slots of page.items, null ones included. Does nothing when either index lies
     * outside 0..size-1.
     */
    private static void swap(BookPage page, int from, int to) {
        if (to < 0 || to >= page.items.size() || from < 0 || from >= page.items.size()) {
            return;
        }
        PhotoItem3 photo = page.items.get(from);
        page.items.set(from, page.items.get(to));
        page.items.set(to, photo);
    }

    /** 칸을 고르면 칸 편집 단추와 선택 테두리를 보이고, 같은 칸을 다시 누르면 고름을 푼다. */
    private void selectCell(IxriTraImageCell cell) {
        IxriTraPageFragment f = fragment;
        // The previously selected cell loses its selected state, and the second child of its
        // parent layout is hidden.
        if (f.selectedCell != null && f.selectedCell != cell) {
            f.selectedCell.pendingState = 0;
            ((FrameLayout) f.selectedCell.getParent()).getChildAt(1).setVisibility(View.GONE);
        }
        // Tapping the already selected cell again (pendingState 2) deselects it and hides the cell
        // panel and the cursor image.
        if (f.selectedCell == cell && cell.pendingState == 2) {
            cell.pendingState = 0;
            f.selectedCell = null;
            f.cellOptionsPanel.setVisibility(View.GONE);
            f.textCursorImage.setVisibility(View.GONE);
            return;
        }
        // Otherwise this cell becomes the selection with pendingState 2, and the text panel is
        // hidden so only the cell tools show.
        f.selectedCell = cell;
        cell.pendingState = 2;
        f.cellOptionsPanel.setVisibility(View.VISIBLE);
        f.textOptionsPanel.setVisibility(View.GONE);
        f.showTextCursorAtCell();
    }

    private void editText(BookPage page) {
        final IxriTraPageFragment f = fragment;
        int selected = f.textEditView.selectedIndex;
        // Help is shown even without a valid selection. Its payload is the raw selectedIndex,
        // which may be out of range.
        if (mode == 14) {
            IxriTraEvent help = new IxriTraEvent(f.activity);
            help.payload = selected;
            help.show();
            return;
        }
        // Every other text mode needs an index inside page.textItems.
        if (selected < 0 || selected >= page.textItems.size()) {
            return;
        }
        final TextItem2 text = page.textItems.get(selected);
        switch (mode) {
            case 7: {
                final int[] colors = IxriTraCache.colors;
                String[] names = new String[colors.length];
                for (int i = 0; i < colors.length; i++) {
                    // Alpha is masked off for the label: 0xFFFF0000 & 0xffffff is 0xFF0000, shown
                    // as #FF0000.
                    names[i] = String.format("#%06X", colors[i] & 0xffffff);
                }
                new AlertDialog.Builder(f.activity).setTitle("글자 색").setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The colour is stored both as red, green and blue parts and as the packed
                        // int. The dialog callback refreshes on its own, so the case returns
                        // instead of reaching the final refresh.
                        text.red = Color.red(colors[which]);
                        text.green = Color.green(colors[which]);
                        text.blue = Color.blue(colors[which]);
                        text.fontColor = colors[which];
                        f.activity.refreshPager();
                    }
                }).show();
                return;
            }
            case 8:
                text.align = Paint.Align.LEFT;
                break;
            case 9:
                text.align = Paint.Align.CENTER;
                break;
            case 10:
                // Toggles between 1 and 0; any style other than 1 becomes 1.
                text.style = text.style == 1 ? 0 : 1;
                break;
            case 11:
                new AlertDialog.Builder(f.activity).setTitle("글꼴").setItems(FONT_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        text.fontName = FONTS[which];
                        f.activity.refreshPager();
                    }
                }).show();
                return;
            case 12: {
                String[] names = new String[SIZES.length];
                for (int i = 0; i < SIZES.length; i++) {
                    names[i] = SIZES[i] + "pt";
                }
                new AlertDialog.Builder(f.activity).setTitle("글자 크기").setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        text.fontSize = SIZES[which];
                        f.activity.refreshPager();
                    }
                }).show();
                return;
            }
            case 13:
                // Empties the text but keeps the item in textItems, so the indexes of later texts
                // do not shift.
                text.text = "";
                break;
            default:
                return;
        }
        f.activity.refreshPager();
    }
}
