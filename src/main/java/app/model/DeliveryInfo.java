package app.model;

/**
 * DeliveryInfo - 배송 정보 응답 목록의 한 항목(include/class/db/delivery.info.asp).
 */
public final class DeliveryInfo {
}
