package selection;

import app.model.ItemBase;

/**
 * SlotFrame - 면 위의 사진 칸 (자리와 크기는 ItemBase). 캘린더 사진 칸(PhotoSlot)이 이것이다.
 */
public class SlotFrame extends ItemBase {
}
