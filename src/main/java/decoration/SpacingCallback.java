package decoration;

/**
 * SpacingCallback - 사진 격자 간격(SpacingDecoration)에 넘기는 화면 도우미: 화면(owner)과 kind
 * (긴 스티커 사진 선택 8)를 쥔다.
 */
public final class SpacingCallback {
    public final Object owner;
    public final int kind;

    public SpacingCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
