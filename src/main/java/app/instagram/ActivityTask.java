/*
 * Holds a screen object and its integer kind in two final fields; this class neither reads nor
 * acts on either value after construction.
 */
package app.instagram;

/**
 * ActivityTask - 사진 고르기 화면들과 베이스 화면이 만들 때 하나씩 쥐고 있는 (화면, kind) 묶음.
 * kind 는 화면마다 다르다: 0 사선 액자, 1 한 페이지, 2 마스크, 3 BaseActivity, 4 아이로 세로 편집, 5 캔버스 액자,
 * 6/7/8 디카북(기본/프로/심플), 9 긴 스티커, 10 메탈 액자, 11/12 달력, 13 새 포토북, 14 새 포토액자, 16 스티커,
 * 17 알루미늄 액자, 18 대형 인화.
 * 트리의 어느 코드도 이 묶음에서 무엇을 부르지 않으므로 화면과 kind 만 가진다.
 */
public final class ActivityTask {
    public final Object activity;
    public final int kind;

    public ActivityTask(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
