/*
 * Serializable holder with no logic. A fresh instance starts with empty strings, status 3, isLocal
 * 1 and style 1. A row whose fields are never filled therefore reads as a theme not yet
 * downloaded, by the status codes below.
 */
package app.model;

import java.io.Serializable;

/**
 * 포토북 디자인 목록의 한 줄: 테마(이름, 분류, 사진 수, 상태, 순위)이거나 페이지 배경
 * 레이아웃(배경 파일, 이름표, 우선순위, 스타일).
 */
public class BookCover implements Serializable {

    public int id;
    /** 테마 이름(코드). name 과 themeName 은 같은 값으로 채워진다. */
    public String themeName = "";
    public String name = "";
    public String title = "";
    public String categoryCode = "";
    public int photoCount;
    /** 0 사용가능, 1 업데이트 있음, 3 내려받기 전, 5 내려받는 중 */
    public int status = 3;
    public int isLocal = 1;
    public int downloadCount;
    public int rank;

    public String backgroundName = "";
    public String label = "";
    public int priority;
    public int layoutType;
    public int style = 1;
}
