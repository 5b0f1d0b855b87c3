package fenralix.app.canvas;

import aluminum.PageRect;

/**
 * CanvasPage - 캔버스 액자 한 면의 사진 자리: 문서 단위 자리와 크기
 */
public class CanvasPage extends PageRect {
}
