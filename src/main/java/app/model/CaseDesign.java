/*
 * A design can be built two ways. The no-argument constructor leaves all fields empty. The JSON
 * constructor reads each key, and a string key missing from the object becomes an empty string,
 * since optString defaults to one.
 */
package app.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * CaseDesign - 폰케이스 디자인(테마) 하나: 테마 목록 XML(mobilecover.asp)의 theme 항목, 또는 설치한 테마로 저장해 둔
 * JSON 항목.
 */
public final class CaseDesign implements Serializable {

    public String id = "";
    public String name = "";
    public String path = "";
    public String size = "";
    public String version = "";
    public String hot = "";
    public String desc = "";

    /**
     * 1: 하드케이스(m_case), 2: 터프케이스(t_case)
     */
    public int caseType;

    public CaseDesign() {
    }

    public CaseDesign(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        path = json.optString("path");
        size = json.optString("size");
        version = json.optString("version");
        hot = json.optString("hot");
        desc = json.optString("desc");
        // case_type m_case gives 1 and t_case gives 2. Any other value, including an absent key,
        // falls back to the integer under caseType, or to 0 if that is missing or not a number.
        String type = json.optString("case_type");
        if ("m_case".equals(type)) {
            caseType = 1;
        } else if ("t_case".equals(type)) {
            caseType = 2;
        } else {
            caseType = json.optInt("caseType", 0);
        }
    }
}
