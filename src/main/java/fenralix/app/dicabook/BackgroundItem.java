/*
 * Holds one background or page row of design data as public fields that loaders fill directly,
 * with every string starting empty so readers need no null checks. One constructor seeds the kind
 * and the other seeds the four file-name fields with the same value. localPath joins a product
 * family's asset directory with fileName.
 */
package fenralix.app.dicabook;

import java.io.Serializable;

/**
 * 디자인 자료의 배경/면 한 줄: 종류(type, kind: "cover", "prolog", "epilog", "page"), 배경 그림
 * 파일과 레이아웃, 장식, 코드와 크기, 면 번호. 포토북, 디카북, 달력, 스티커 디자인 자료가 함께
 * 쓴다.
 */
public class BackgroundItem implements Serializable {

    public String type = "";
    public String kind = "";
    public String code = "";
    public String key = "";
    public String productCode = "";
    public String size = "";
    public String number = "";
    public String page = "";
    public String pageNumber = "";
    public String index = "";
    public String value = "";
    public String value1 = "";
    public String value2 = "";
    public String value3 = "";
    public String caption = "";

    /** 배경 그림 파일 이름. background, fileName, imageName, resourceName 은 같은 파일을 가리킨다. */
    public String background = "";
    public String fileName = "";
    public String imageName = "";
    public String resourceName = "";
    public String path = "";
    public String localPath = "";
    public String imagePath = "";
    public String thumb = "";
    public String backgroundColor = "";
    public int color;

    public String layout = "";
    public String layoutKey = "";
    public String deco = "";
    public String design = "";
    public String designOption = "";

    public float width;
    public float height;

    /** 종류 번호(0 보통)로 만든다 */
    public BackgroundItem(int kind) {
        // Zero becomes an empty kind rather than "0", and any other number is kept as its decimal
        // text, so 3 gives "3".
        this.kind = kind == 0 ? "" : String.valueOf(kind);
    }

    /** 배경 그림 파일 이름으로 만든다 */
    public BackgroundItem(String file) {
        // A null file is stored as an empty name in all four fields.
        this.background = this.fileName = this.imageName = this.resourceName = file == null ? "" : file;
    }

    /**
     * Local file of this background for one print product family (0 ID photo, 1 wallet, 2
     * polaroid, 3 square, 4 partition), see PhotoOrder.
     */
    public final String localPath(int productKind) {
        // Only fileName is used, so an item built with the kind constructor yields just the
        // directory.
        return app.model.PhotoOrder.assetDir(productKind) + fileName;
    }
}
