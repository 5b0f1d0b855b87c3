/*
 * Holds the home screen that requested a sign-out, set once in the constructor and never changed.
 */
package fenralix.app;

/**
 * SignOutHelper - 구글 로그아웃을 부른 홈 화면(owner)을 들고 있다; 로그아웃이 끝나면 ApiClient 가 owner 의 로그 태그로 알린다.
 */
public final class SignOutHelper {

    public final MainHomeActivity owner;

    public SignOutHelper(MainHomeActivity owner) {
        this.owner = owner;
    }
}
