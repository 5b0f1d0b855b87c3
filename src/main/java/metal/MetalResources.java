/*
 * Lists the metal frame data files whose names contain a given kind name.
 */
package metal;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import app.content.PathConstants;

/**
 * MetalResources - 메탈 액자 자료 폴더(metalframe/)에서 한 종류(실버, 골드, 블랙)의 자료 파일들.
 */
public final class MetalResources {

    private MetalResources() {
    }

    /** 종류 이름이 든 자료 파일들의 경로 (폴더가 없거나 비었으면 빈 목록) */
    public static ArrayList<String> load(Context context, String kindName) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(PathConstants.ROOT_DIR + "metalframe/").listFiles();
        // listFiles returns null when the folder is missing or unreadable, and an empty list is
        // returned then.
        if (files == null) {
            return paths;
        }
        for (File file : files) {
            // A null kind name matches nothing; the match is a case-sensitive substring test, and
            // the result follows listFiles order, which is not guaranteed.
            if (kindName != null && file.getName().contains(kindName)) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }
}
