/*
 * A serializable pair of id and name, both starting empty.
 */
package masks;

import java.io.Serializable;

/**
 * LoginAccount - 마스크 주문에 붙는 제휴 계정 하나
 */
public class LoginAccount implements Serializable {
    public String id = "";
    public String name = "";
}
