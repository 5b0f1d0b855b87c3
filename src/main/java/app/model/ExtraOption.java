/*
 * A data holder for one add-on option. The getters return the fields unchanged, including empty
 * values.
 */
package app.model;

import java.io.Serializable;

/**
 * 인화 옵션(PrintOption)에 덧붙인 옵션 하나: 코드, 이름, 더하는 값. 코드나 이름이 비었으면 고르지 않은 것이다.
 */
public class ExtraOption implements Serializable {
    public String code = "";
    public String name = "";
    public int price;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
