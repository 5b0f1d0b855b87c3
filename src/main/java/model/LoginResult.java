/*
 * Gson-mapped reply of the login check.
 */
package model;

import com.google.gson.annotations.SerializedName;

/** Reply of the login check: whether the stored login is still signed in. */
public final class LoginResult {
    @SerializedName("result")
    public String result = "";
    @SerializedName("login_flag")
    public String loginFlag = "";

    public boolean isLoggedIn() {
        // Both fields must match exactly; result "success" with flag "0" counts as logged out.
        return "success".equals(result) && "1".equals(loginFlag);
    }
}
