/*
 * Keeps each product screen in step with its preview gallery. kind names the screen, and owner is
 * cast to that screen's activity class. The position the gallery reports is then written to that
 * screen, or passed to its update method. Each kind has its own branch that returns when done;
 * kinds not handled do nothing.
 */
package views;

import android.view.View;
import android.widget.AdapterView;

import fenralix.app.sticker.StickerSelectImageActivity;

/**
 * GalleryItemSelectListener - 미리보기 갤러리에서 쪽이 바뀌면 화면의 지금 쪽과 쪽 번호를 맞춘다
 * (폰케이스 1, 디카북 6, 프로북 7, 심플북 8, 긴 스티커 10, 캘린더 11, 캘린더(s8) 12, 아이리트라 14, 출력 상품 15,
 * 액자 18, 분할 20, 폴라로이드 21, 정사각 22, 스티커 사진 선택 24)
 */
public final class GalleryItemSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Must be the activity class that matches kind, or the cast in the branch throws
     * ClassCastException.
     */
    public final Object owner;
    /**
     * Fixed when the listener is built; decides which single branch runs.
     */
    public final int kind;

    public GalleryItemSelectListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Unlike most branches, this one calls the update even when the position has not changed.
        if (kind == 1) {
            // 폰케이스 선택: 갤러리에서 넘긴 디자인으로 디자인 이름표를 맞춘다
            fenralix.app.phonecase.PhoneCaseSelectActivity phoneCase = (fenralix.app.phonecase.PhoneCaseSelectActivity) owner;
            phoneCase.showDesignName(position);
            return;
        }
        if (kind == 6) {
            // 디카북 사진 선택
            fenralix.app.dicabook.DicaBookSelectImageActivity dicaBook = (fenralix.app.dicabook.DicaBookSelectImageActivity) owner;
            // This guard, and the ones like it below, call the screen's update only when the
            // gallery moved to a different page than the one the screen holds.
            if (dicaBook.currentPreviewPage != position) {
                dicaBook.showPreviewPage(position);
            }
            return;
        }
        if (kind == 7) {
            // 프로북 사진 선택
            fenralix.app.dicabook.probook.DicaBookSelectImageActivity proBook = (fenralix.app.dicabook.probook.DicaBookSelectImageActivity) owner;
            if (proBook.previewIndex != position) {
                proBook.updatePreviewLabels(position);
            }
            return;
        }
        if (kind == 8) {
            // 심플북 사진 선택
            fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity simpleBook = (fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity) owner;
            if (simpleBook.currentPageIndex != position) {
                simpleBook.scrollPreviewTo(position);
            }
            return;
        }
        if (kind == 10) {
            // 긴 스티커 사진 선택: 미리보기에서 넘긴 쪽으로 쪽 번호를 맞춘다
            fenralix.app.longsticker.LongStickerSelectImageActivity longSticker = (fenralix.app.longsticker.LongStickerSelectImageActivity) owner;
            if (longSticker.currentPreviewPage != position) {
                longSticker.showPreviewPage(position);
            }
            return;
        }
        if (kind == 11) {
            // 캘린더 사진 선택: 미리보기에서 넘긴 쪽으로 쪽 이름표를 맞춘다
            fenralix.app.newcalendar.CalendarSelectImageActivity calendar = (fenralix.app.newcalendar.CalendarSelectImageActivity) owner;
            if (calendar.selectedPage != position) {
                calendar.updatePageLabel(position);
            }
            return;
        }
        if (kind == 12) {
            // 캘린더(s8) 사진 선택
            fenralix.app.newcalendar.newcalendar_s8.CalendarS8_SelectImageActivity calendarS8 = (fenralix.app.newcalendar.newcalendar_s8.CalendarS8_SelectImageActivity) owner;
            if (calendarS8.currentPreviewPage != position) {
                calendarS8.updatePreviewPage(position);
            }
            return;
        }
        if (kind == 14) {
            // 아이리트라 사진 선택: 미리보기에서 넘긴 쪽으로 쪽 이름표를 맞춘다
            fenralix.app.newphotobook.IxriTraSelectImageActivity ixriTra = (fenralix.app.newphotobook.IxriTraSelectImageActivity) owner;
            if (ixriTra.currentPreviewPage != position) {
                ixriTra.showPreviewPage(position);
            }
            return;
        }
        if (kind == 15) {
            // 출력 상품 사진 선택: 미리보기에서 넘긴 쪽으로 쪽 번호를 맞춘다
            fenralix.app.output.OutputSelectDuplicationImageActivity output = (fenralix.app.output.OutputSelectDuplicationImageActivity) owner;
            if (output.currentPage != position) {
                output.updatePageIndicator(position);
            }
            return;
        }
        if (kind == 18) {
            // 액자 선택: 갤러리에서 넘긴 디자인을 지금 디자인으로 하고 이름과 가격을 맞춘다
            fenralix.app.photoframe.PhotoFrameSelectActivity frame = (fenralix.app.photoframe.PhotoFrameSelectActivity) owner;
            // Both fields are set before updateView, and this branch runs for a repeated position
            // too.
            frame.m_fSelPos = position;
            // Reads the static design list by position, so the list must hold an entry at every
            // index the gallery shows.
            frame.currentDesign = fenralix.app.photoframe.PhotoFrameSelectActivity.m_arFrames.get(position);
            frame.updateView();
            return;
        }
        if (kind == 20) {
            // 분할 사진 상품 선택: 보이는 상품을 고른 상품으로
            fenralix.app.photoprint.partition.ProductPartitionSelectActivity partition = (fenralix.app.photoprint.partition.ProductPartitionSelectActivity) owner;
            // The new index is stored before refreshView is called, and refreshView is skipped
            // when the index is unchanged.
            if (partition.selectedIndex != position) {
                partition.selectedIndex = position;
                partition.refreshView();
            }
            return;
        }
        if (kind == 21) {
            // 폴라로이드 상품 선택
            fenralix.app.photoprint.polaroid.ProductPolaroidSelectActivity polaroid = (fenralix.app.photoprint.polaroid.ProductPolaroidSelectActivity) owner;
            // Same pattern as kind 20: store the index, then refresh only on a change.
            if (polaroid.currentIndex != position) {
                polaroid.currentIndex = position;
                polaroid.refreshView();
            }
            return;
        }
        if (kind == 22) {
            // 정사각 사진 상품 선택
            fenralix.app.photoprint.square.ProductSquareSelectActivity square = (fenralix.app.photoprint.square.ProductSquareSelectActivity) owner;
            // Same pattern, with its own field and refreshUi.
            if (square.selectedPosition != position) {
                square.selectedPosition = position;
                square.refreshUi();
            }
            return;
        }
        if (kind == 24) {
            // No guard here: the page field and the label are written for every selection.
            StickerSelectImageActivity activity = (StickerSelectImageActivity) owner;
            activity.currentPage = position;
            // The label is 1-based. Example: position 0 shows "1장".
            activity.pageCountText.setText((position + 1) + "장");
        }
    }

    /**
     * When nothing is selected, the screen keeps its last page.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
