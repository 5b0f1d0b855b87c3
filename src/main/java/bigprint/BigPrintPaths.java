/*
 * Builds the local path of a design xml from four parts joined by underscores, creating the design
 * directory first.
 */
package bigprint;

import app.content.PathConstants;

import android.content.Context;

import java.io.File;

/**
 * BigPrintPaths - 대형출력 디자인 파일의 자리.
 */
public final class BigPrintPaths {

    private BigPrintPaths() {
    }

    /** 크기, 재질, 방향, 옵션으로 정해지는 디자인 xml 의 로컬 경로 (예: .../bigprint/design/A1_canvas_H_0.xml) */
    public static String buildDesignPath(Context context, Object sizeName, Object material, Object direction, Object option) {
        File dir = new File(PathConstants.ROOT_DIR + "bigprint/design/");
        // Runs on every call. mkdirs does nothing when the directory already exists, and its
        // result is not checked.
        dir.mkdirs();
        return dir.getPath() + "/" + sizeName + "_" + material + "_" + direction + "_" + option + ".xml";
    }
}
