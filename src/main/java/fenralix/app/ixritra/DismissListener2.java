/*
 * As in DismissListener, mode picks which dialog type onDismiss casts to. The settings screen
 * keeps its choices in its own fields until they are confirmed. Only mode 0 copies them into the
 * book, may reorder the photos and returns the book to the caller with flags.
 */
package fenralix.app.ixritra;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.Collections;
import java.util.Comparator;

import app.model.PhotoItem3;
import app.upload.FontEvent;
import app.upload.MessageDialog2;
import model.SelectionStore;

/**
 * 포토북 설정 화면의 창이 닫힐 때. mode 0 "설정을 적용합니다" 확인이면 설정을 책에 넣고(사진
 * 순서 바꾸기 포함) 책을 돌려준다, 1 "사진을 새로 선택하시겠습니까?" 확인이면 사진 고르기로,
 * 2 면 수 고르기, 3 사진 틀 고르기.
 */
public final class DismissListener2 implements DialogInterface.OnDismissListener {

    public final IxriTraSettingActivity activity;
    public final int mode;

    public DismissListener2(IxriTraSettingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        final IxriTraSettingActivity a = activity;
        switch (mode) {
            case 0: {
                // Closing without confirmation leaves every setting unapplied.
                if (!((MessageDialog2) dialog).confirmed) {
                    return;
                }
                a.ixriTra.dateFirst = a.dateFirst;
                a.ixriTra.maxPages = a.maxPages;
                a.ixriTra.printPaper = a.paperIndex;
                // The frame key changes only when a frame was picked; otherwise the book keeps its
                // own.
                if (a.selectedFrame != null) {
                    a.ixriTra.frameKey = a.selectedFrame.key;
                }
                // orderIndex 1 sorts by path text and 2 by date compared as text, for example "20"
                // before "3"; 0 keeps the current order.
                if (a.orderIndex == 1) {
                    Collections.sort(a.ixriTra.photos, new Comparator<PhotoItem3>() {
                        @Override
                        public int compare(PhotoItem3 p1, PhotoItem3 p2) {
                            return p1.path.compareTo(p2.path);
                        }
                    });
                } else if (a.orderIndex == 2) {
                    Collections.sort(a.ixriTra.photos, new Comparator<PhotoItem3>() {
                        @Override
                        public int compare(PhotoItem3 p1, PhotoItem3 p2) {
                            return String.valueOf(p1.date).compareTo(String.valueOf(p2.date));
                        }
                    });
                }
                Intent data = new Intent();
                data.putExtra("PHOTO_BOOK", a.ixriTra);
                // True for any nonzero order choice, even if sorting left the order unchanged.
                data.putExtra("IS_CHANGE_ORDER", a.orderIndex > 0);
                data.putExtra("IS_SELECT_THEME", a.themeChanged);
                a.setResult(IxriTraSettingActivity.RESULT_OK, data);
                a.finish();
                return;
            }
            case 1: {
                if (!((MessageDialog2) dialog).confirmed) {
                    return;
                }
                // The shared selection is emptied before the picker opens, and finish lets the
                // picker take this screen's place.
                SelectionStore.items.clear();
                Intent intent = new Intent(a, PhotoSelectMainActivity.class);
                intent.putExtra("PHOTO_BOOK", a.ixriTra);
                a.startActivity(intent);
                a.finish();
                a.overridePendingTransition(0, 0);
                return;
            }
            case 2: {
                CheckChangeListener pages = (CheckChangeListener) dialog;
                // Only a confirmed count is taken, followed by a redraw.
                if (pages.confirmed) {
                    a.maxPages = pages.value;
                    a.refreshViews();
                }
                return;
            }
            default: {
                // Every mode other than 0–2 is treated as the frame dialog.
                FontEvent frames = (FontEvent) dialog;
                if (frames.confirmed) {
                    a.selectedFrame = frames.item;
                    a.frameNameText.setText(frames.item.title);
                }
            }
        }
    }
}
