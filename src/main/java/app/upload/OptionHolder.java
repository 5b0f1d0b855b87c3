/*
 * Seeds both selectedIndex and option.index from the frame's current optionType, so calling apply
 * before any new choice writes the same value back and only refreshes the screen. apply reads
 * option.index, not selectedIndex, so a new choice must reach option.index to take effect.
 */
package app.upload;

import fenralix.app.aluminum.AluminumEditActivity;

/**
 * OptionHolder - 알루미늄 액자 편집 화면의 옵션 바꾸기. 옵션 고르기 창(OptionSelectDialog)이 골라 닫히면
 * DismissHandler 4 가 고른 순번을 selectedIndex 와 option.index 에 두고 apply 로 액자에 적용한다.
 */
public final class OptionHolder {
    /** 옵션 한 가지: 고른 순번 */
    public static final class Option {
        public int index;
    }

    public final AluminumEditActivity activity;
    public int selectedIndex;
    public final Option option = new Option();

    public OptionHolder(AluminumEditActivity activity) {
        this.activity = activity;
        this.selectedIndex = activity.aluminumInfo.optionType;
        this.option.index = selectedIndex;
    }

    /** 고른 옵션을 액자에 두고 편집 화면의 액자 정보를 다시 보인다. */
    public void apply() {
        activity.aluminumInfo.optionType = option.index;
        activity.updateOptions();
    }
}
