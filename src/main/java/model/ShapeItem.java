package model;

import aluminum.PageRect;

/**
 * ShapeItem - 메탈 액자 한 면의 사진이 들어가는 틀 하나: 면 단위 자리와 크기
 */
public class ShapeItem extends PageRect {
}
