/*
 * An immutable pair of an owner object and a kind number, both fixed at construction and read
 * through public final fields.
 */
package holders;

/**
 * CartHolder - 사진 격자 간격(SpacingDecoration)에 넘기는 화면 도우미: 화면(owner)과 kind
 * (메탈 액자 사진 선택 7)를 쥔다.
 */
public final class CartHolder {
    public final Object owner;
    public final int kind;

    public CartHolder(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
