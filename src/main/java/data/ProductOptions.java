package data;

/**
 * ProductOptions - 상품 옵션 코드와 화면에 보일 이름 (같은 순서).
 */
public final class ProductOptions {

    /** 텀블러 크기 코드 (상품 정보의 size) */
    public static final String[] tumbler_size = {"350", "500"};
    /** 텀블러 크기 이름 */
    public static final String[] display_tumbler_size = {"350ml", "500ml"};

    private ProductOptions() {
    }
}
