package fenralix.app.apparel;

import java.io.Serializable;

/**
 * ApparelItem - 의류 상품 편집 화면(ApparelMakeProductActivity)이 편집 중인 상품.
 */
public final class ApparelItem implements Serializable {
}
