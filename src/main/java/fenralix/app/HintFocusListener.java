/*
 * Focus listener that clears an input's hint while it has focus and restores it when focus is
 * lost. Mode 0 targets MainHomeActivity's search box, and any other mode targets the calendar
 * cover's title box.
 */
package fenralix.app;

import android.view.View;

import fenralix.app.calendar.CalendarCoverActivity;

public final class HintFocusListener implements View.OnFocusChangeListener
{
    public final int mode;
    public final BaseActivity host;

    public HintFocusListener(final BaseActivity host, final int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onFocusChange(final View view, final boolean b) {
        switch (mode) {
            case 0:
                final MainHomeActivity host = (MainHomeActivity) this.host;
                if (b) {
                    host.searchInput.setHint("");
                    return;
                }
                // The restored search hint comes from the ads_banner preference and is empty when
                // that preference is unset.
                host.searchInput.setHint(host.prefs.getString("ads_banner", ""));
                break;
            default:
                // The cast requires the host to be a CalendarCoverActivity; the restored hint is a
                // fixed title prompt.
                final CalendarCoverActivity host2 = (CalendarCoverActivity) this.host;
                if (b) {
                    host2.titleInput.setHint("");
                }
                else {
                    host2.titleInput.setHint("제목을 입력하세요");
                }
        }
    }
}
