/*
 * A plain code and name pair for one theme category, both defaulting to empty strings.
 */
package app.model;

import java.io.Serializable;

/**
 * 포토북 테마 분류 하나(코드와 이름).
 */
public class ThemeCategory implements Serializable {

    public String code = "";
    public String name = "";
}
