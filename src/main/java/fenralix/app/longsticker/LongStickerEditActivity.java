/*
 * Shows the long-sticker edit screen as a plain title screen and keeps the info text view as
 * editView. setupStickers re-lays and redraws that view, and inflate lets list adapters build
 * cells with this activity's layout inflater. layoutHandler is created when the object is built,
 * before onCreate runs.
 */
package fenralix.app.longsticker;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * LongStickerEditActivity - 긴 스티커 편집 화면 (제목을 보인다)
 */
public class LongStickerEditActivity extends FenralixBaseActivity {
    /** 스티커가 그려지는 보기 (목록 스크롤이 멈추면 다시 그린다) */
    public View editView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("롱포토 스티커 편집");
        // editView is the plain-info TextView, which is why the cast below holds. setupStickers
        // must not run before this assignment, or editView is still null.
        editView = findViewById(R.id.plain_info);
        ((TextView) editView).setText(getTitle());
    }

    /** 이 화면의 목록 칸 레이아웃을 펼친다 (배경 고르기 목록이 쓴다) */
    public View inflate(int layout, ViewGroup parent, boolean attach) {
        return getLayoutInflater().inflate(layout, parent, attach);
    }

    /** 스티커 보기의 크기가 잡히면 크기를 맞추는 처리기 (ActivityMessageHandler 21) */
    public final fenralix.app.calendar.ActivityMessageHandler layoutHandler = new fenralix.app.calendar.ActivityMessageHandler(this, 21);

    /** 스티커 보기의 새 크기에 맞춰 스티커를 다시 놓는다 */
    public static void setupStickers(LongStickerEditActivity activity) {
        // Static, so code that holds only the activity can call it; requestLayout asks for a new
        // measure pass and invalidate asks for a redraw.
        activity.editView.requestLayout();
        activity.editView.invalidate();
    }
}
