/*
 * Holds a reference to the pack photo-selection screen and carries no behaviour of its own.
 */
package fenralix.app.photopack;

/**
 * GridHeaderLookup - 사진 격자 간격(SpacingDecoration)에 넘기는 포토팩 사진 선택 화면
 */
public final class GridHeaderLookup {
    public final PhotoPackSelectImageActivity activity;

    public GridHeaderLookup(PhotoPackSelectImageActivity activity) {
        this.activity = activity;
    }
}
