/*
 * A Gson-mapped holder for one URL rule. pattern is filled from the JSON key "pattern" and stays
 * null when the key is absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * ManagedUrlRule - HTML 편집기 주소 규칙(mvc/ajax_file/Html_edit_proc.asp): 비로그인 사용자가 이 문자열을 담은
 * 주소를 열면 로그인 화면으로 보낸다.
 */
public final class ManagedUrlRule {

    @SerializedName("pattern")
    private String pattern;

    public String getPattern() {
        return pattern;
    }
}
