/*
 * Immutable description of one preview face: all three fields are final and set once, and photo is
 * null for the cover face that getPages builds.
 */
package fenralix.app.instagrambook;

/**
 * 인스타그램 책의 미리보기 면 하나: 면 종류(pageType 1 표지, 7 속지), 배치(layoutType), 그 면의 사진.
 */
public class InstaBookPage {
    public final int pageType;
    public final int layoutType;
    public final InstagramPage photo;

    public InstaBookPage(int pageType, int layoutType, InstagramPage photo) {
        this.pageType = pageType;
        this.layoutType = layoutType;
        this.photo = photo;
    }
}
