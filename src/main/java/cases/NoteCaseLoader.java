/*
 * Stores one phone model's case list as a JSON string under PREF_KEY and reads it back as CaseSize
 * items filtered by case type, while design themes come from CaseHelper for every model.
 * needsDialog and loadCaseItems read the same entry, so the notice is due exactly when the list
 * would load empty.
 */
package cases;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.content.ImageUtils;
import app.cover.CaseHelper;
import app.model.CaseDesign;
import app.model.CaseSize;

/**
 * NoteCaseLoader - 노트9(Note9s) 폰케이스 목록: 앱 시작 정보에서 따로 받은 케이스 목록을 저장하고 읽는다
 * (다른 기종은 CaseHelper).
 */
public final class NoteCaseLoader {

    public static final String PREF_KEY = "CASE9_NOTE_LIST_FROM_START";

    private NoteCaseLoader() {
    }

    /**
     * 앱 시작 시 받은 노트9 케이스 목록을 저장한다.
     */
    public static void savePrices(Context context, JSONArray cases) {
        ImageUtils.putString(context, PREF_KEY, cases.toString());
    }

    /**
     * 저장된 노트9 케이스 목록 (caseType 3: 전체, 1: 하드, 2: 터프)
     */
    public static ArrayList<CaseSize> loadCaseItems(Context context, int caseType) {
        ArrayList<CaseSize> list = new ArrayList<>();
        String json = ImageUtils.getString(context, PREF_KEY);
        // Nothing saved yet yields an empty list, not null.
        if (json == null || json.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                CaseSize caseSize = new CaseSize(array.getJSONObject(i));
                // For example, caseType 1 keeps only entries whose caseType is 1, while 3 keeps
                // every entry.
                if (caseType == 3 || caseType == caseSize.caseType) {
                    list.add(caseSize);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON stops the loop, and the entries parsed before the bad one stay in the
            // returned list.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 케이스 디자인(테마) 목록: 기종과 관계없이 같은 테마 목록을 쓴다.
     */
    public static ArrayList<CaseDesign> loadCases(Context context, int caseType) {
        return CaseHelper.loadThemeList(context, caseType);
    }

    /**
     * 노트9 케이스 화면 전에 안내를 보여야 하는지 (저장된 노트9 케이스 목록이 아직 없으면 true)
     */
    public static boolean needsDialog(Context context) {
        String json = ImageUtils.getString(context, PREF_KEY);
        return json == null || json.isEmpty();
    }
}
