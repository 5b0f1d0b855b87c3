/*
 * Gathers phone case data for one case type by delegating to CaseHelper, and builds the local path
 * of a rendered case image. All methods are static and the class holds no state.
 */
package loaders;

import android.content.Context;

import java.util.ArrayList;

import app.content.PathConstants;
import app.cover.CaseHelper;
import app.model.CaseDesign;
import app.model.CaseSize;
import listeners3.ImageSample;

/**
 * CaseDataLoader - 폰케이스 자료를 읽는다: 기종(앱 시작 때 저장한 CASE9_LIST_FROM_START), 디자인(받아 둔
 * 테마 목록 mobilecover.asp 의 theme), 샘플 그림(이미지 목록 mobilecover_img.asp 의 img). 읽기는 CaseHelper 가
 * 한다. type 1 은 하드케이스, 2 는 터프케이스다.
 */
public final class CaseDataLoader {

    private CaseDataLoader() {
    }

    private static String caseDir() {
        return PathConstants.ROOT_DIR + "case/";
    }

    /** type 의 기종들 */
    public static ArrayList<CaseSize> loadSizes(Context context, int type) {
        return CaseHelper.loadCaseList(context, type);
    }

    /** type 의 디자인들 */
    public static ArrayList<CaseDesign> loadDesigns(Context context, int type) {
        return CaseHelper.loadThemeList(context, type);
    }

    /** 샘플 그림들 (그림은 IMAGE_DIR 에 받아 둔다) */
    public static ArrayList<ImageSample> loadSamples(Context context) {
        return CaseHelper.Companion.loadImageList(context);
    }

    /** type 의 디자인을 그 기종에 입힌 그림의 경로 */
    public static String buildImagePath(Context context, int type, String designId, String sizeId) {
        // Type 2 reads from t_case and every other type from m_case; for example type 1, design
        // "A" and size "B" give ROOT_DIR + "case/m_case/A_B.png". The path is built whether or not
        // the file exists.
        return caseDir() + (type == 2 ? "t_case/" : "m_case/") + designId + "_" + sizeId + ".png";
    }
}
