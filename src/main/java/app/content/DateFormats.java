package app.content;

import java.time.format.DateTimeFormatter;

/**
 * DateFormats - 화면에 보이는 날짜 형식 (예: 2024.03.05).
 */
public final class DateFormats {

    private static final DateTimeFormatter DISPLAY = DateTimeFormatter.ofPattern("yyyy.MM.dd");

    private DateFormats() {
    }

    public static DateTimeFormatter displayFormatter() {
        return DISPLAY;
    }
}
