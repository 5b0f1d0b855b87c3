/*
 * Holds no state and does nothing beyond being constructed.
 */
package fenralix.app.kidsgom;

/**
 * KidsgomHelper - 키즈곰(kidsgom) 연동 상태를 앱 동안 하나 가지는 도우미 (MainApplication 이 만든다).
 */
public final class KidsgomHelper {

    public KidsgomHelper() {
    }
}
