/*
 * A serializable holder whose only state is one list of selectable products, created once and
 * never reassigned.
 */
package fenralix.app.newphotobook;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 새 포토북 옵션 창(IxriTraOptionDialog)이 보이는 책 자료: 고를 수 있는 용지/제본 상품들(IxriTraProduct).
 */
public class IxriTraData implements Serializable {
    public final ArrayList<IxriTraProduct> products = new ArrayList<IxriTraProduct>();
}
