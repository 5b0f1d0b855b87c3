/*
 * Single-method callback; its parameter is events.AnalyticsEvent, not the analytics class of the
 * same name.
 */
package analytics;

import events.AnalyticsEvent;

/**
 * AnalyticsListener - 서버 호출의 결과를 받는다 (성공이면 app.api.Result, 실패면 보통 AnalyticsEvent).
 */
public interface AnalyticsListener {

    void onEvent(AnalyticsEvent event);
}
