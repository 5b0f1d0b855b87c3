/*
 * Plain serializable record of one gallery folder, filled by PhotoRepository.loadPhotos. Until
 * then its numbers are zero and its strings are empty rather than null.
 */
package fenralix.app.photoprint;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 핸드폰 갤러리의 폴더 하나. PhotoRepository.loadPhotos 가 사진을 읽으며 만든다. id 는 폴더 목록에서의
 * 자리이고, 그 폴더 사진들의 PhotoItem.groupId 와 같다. 화면마다 다른 이름으로 읽는 값
 * (id/folderId/bucketId/index, count/photoCount, name/title, coverPhotoId/coverId)은 함께 적는다.
 */
public class PhotoFolder implements Serializable {

    public int id;
    public int folderId;
    public int bucketId;
    public int index;
    public int source;
    public long key;
    public String path = "";
    public String name = "";
    public String title = "";
    /**
     * Incremented once for each photo loadPhotos files under the folder; photoCount is copied from
     * it after every increment.
     */
    public int count;
    public int photoCount;
    public long coverPhotoId;
    public long coverId;
    public long coverIndex;
    public int photoIndex;
    public boolean checked;
    public boolean expanded;
    public ArrayList children = new ArrayList();

    public PhotoFolder() {
    }
}
