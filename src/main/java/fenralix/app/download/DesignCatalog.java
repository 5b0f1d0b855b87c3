/*
 * Looks up a design record by id in the shared downloaded library list. The list is walked in
 * order, so the first record with a matching id wins.
 */
package fenralix.app.download;

import java.util.ArrayList;

import app.model.DataRecord;

/**
 * DesignCatalog - 내려받은 액자 디자인 목록(DownloadCatalog.libraries)에서 디자인을 찾는다
 */
public final class DesignCatalog {

    private DesignCatalog() {
    }

    /** id 가 같은 첫 디자인, 없으면 null */
    public static DataRecord findDesign(int id) {
        for (DataRecord record : (ArrayList<DataRecord>) DownloadCatalog.libraries) {
            if (record.id == id) {
                return record;
            }
        }
        return null;
    }
}
