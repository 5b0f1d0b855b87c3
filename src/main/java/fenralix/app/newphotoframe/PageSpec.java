package fenralix.app.newphotoframe;

import aluminum.PageRect;

/**
 * PageSpec - 포토액자 배치의 사진 자리 하나: 배치 단위 자리와 크기
 */
public class PageSpec extends PageRect {
}
