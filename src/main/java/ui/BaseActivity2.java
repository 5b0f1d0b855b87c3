package ui;

import aluminum.PageRect;

/**
 * BaseActivity2 - 대형출력 배치의 사진 틀 하나: 배치 단위 자리와 크기
 */
public class BaseActivity2 extends PageRect {
}
