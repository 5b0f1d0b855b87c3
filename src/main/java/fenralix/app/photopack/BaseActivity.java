/*
 * Keeps PhotoPackSelectImageActivity.currentCard equal to the position selected in the card
 * gallery, updating it each time the selection changes.
 */
package fenralix.app.photopack;

import android.view.View;
import android.widget.AdapterView;

/**
 * BaseActivity - 포토팩 사진 선택 화면의 카드 갤러리에서 카드가 바뀌면 지금 카드를 맞춘다 (2)
 */
public final class BaseActivity implements AdapterView.OnItemSelectedListener {
    public final PhotoPackSelectImageActivity activity;
    public final int kind;

    public BaseActivity(PhotoPackSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is the adapter index, counted from 0.
        activity.currentCard = position;
    }

    /**
     * When the selection is cleared, currentCard keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
