/*
 * Adds an image path to PageInfo. The three-argument form passes type and month to PageInfo, and
 * the empty form leaves imagePath empty.
 */
package app.model;

import model.PageInfo;

/**
 * 달력 미리보기(CalendarCurlActivity.pages)의 면 하나: 종류와 달(PageInfo), 그 면의 그림 파일.
 */
public class CalendarPageInfo extends PageInfo {
    public String imagePath = "";

    public CalendarPageInfo() {
    }

    public CalendarPageInfo(int type, int month, String imagePath) {
        super(type, month);
        this.imagePath = imagePath;
    }
}
