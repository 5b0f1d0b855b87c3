package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Replacement shop server (stubs/shop-server): the shop's state in memory, shared by its APIs. A basket is issued by
 * app_basket_no, filled by the upload stages and recorded with its product, paper and order info by the upload's
 * complete stage; the cart lists a member's recorded baskets; an order (app_order_no) takes baskets at settlement.
 * The member APIs read the orders and baskets of a member from here (ordersOf, basketsOf). The members are registered
 * and looked up by MemberApi.
 */
public final class Shop {

    /** A basket: one product of a member, from its basket number to its upload and order. */
    public static final class Basket {
        /** The basket's number in the cart list (basket_no of the list, basket_uid of its requests). */
        public final long uid;
        /** The number the app keeps (app_basket_no's basket_no, the list's book_order_no). */
        public final String basketNo;
        public final String serverNo;
        public final String bookType;
        public String userId = "";
        public String userNo = "";
        /** upload stages reached: start, preview_xml, preview_img, delegate_img, file names put */
        public final List<String> stages = new ArrayList<>();
        public final List<String> files = new ArrayList<>();
        public String productInfo = "";
        public String contentInfo = "";
        public String paperInfo = "";
        public String orderInfo = "";
        public String versionInfo = "";
        /** The hash field the design XML (app_upload_preview_xml) was sent with. */
        public String designHash = "";
        public int copies = 1;
        public int price;
        public String regDate = "";
        /** Set when the upload completed: the basket is in the member's cart. */
        public boolean recorded;
        /** The order that took the basket at settlement ("" while it is in the cart). */
        public String orderNo = "";

        Basket(long uid, String basketNo, String serverNo, String bookType) {
            this.uid = uid;
            this.basketNo = basketNo;
            this.serverNo = serverNo;
            this.bookType = bookType;
        }
    }

    /** An order: its number (app_order_no) and, once settled, the member, baskets, amount and state. */
    public static final class Order {
        public final String orderNo;
        public String userId = "";
        public final List<String> basketNos = new ArrayList<>();
        public final Map<String, String> fields = new LinkedHashMap<>();
        public int amount;
        public int deliveryPrice;
        public boolean paid;
        public String regDate = "";

        Order(String orderNo) {
            this.orderNo = orderNo;
        }

        /** The state the order list shows. */
        public String status() {
            return paid ? "결제완료" : basketNos.isEmpty() ? "주문서 작성중" : "입금대기";
        }
    }

    /** A member of the shop. */
    static final class Member {
        final String id;
        final String no;
        String password;
        String name;
        String email;
        String mobile;
        String snsSite = "";
        String snsId = "";
        String gcm = "";
        boolean gcmFlag;
        /** Points (vitamin), credits (economic_coupon: economic_remain_money lowered as used) and coupons (used ones kept, marked). */
        int vitamin;
        final List<org.json.JSONObject> credits = new ArrayList<>();
        final List<org.json.JSONObject> coupons = new ArrayList<>();
        final java.util.Set<String> usedCoupons = new java.util.HashSet<>();

        Member(String id, String no) {
            this.id = id;
            this.no = no;
        }
    }

    /** What the app reported of a refused upload step (error.class.asp). */
    public static final class ErrorReport {
        public final String mode;
        public final String userId;
        public final String basketNo;
        public final String message;

        ErrorReport(String mode, String userId, String basketNo, String message) {
            this.mode = mode;
            this.userId = userId;
            this.basketNo = basketNo;
            this.message = message;
        }
    }

    static final Map<String, Basket> BASKETS = new LinkedHashMap<>();
    static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    static final List<ErrorReport> ERRORS = new ArrayList<>();
    private static final Map<String, Member> MEMBERS = new LinkedHashMap<>();
    /** The cart webhook's items per member id: item_id -> the item as posted. */
    static final Map<String, Map<Long, org.json.JSONObject>> CART_ITEMS = new LinkedHashMap<>();
    private static long lastUid;
    private static int lastOrder;

    private Shop() {
    }

    static String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.KOREA).format(new Date());
    }

    /** A new basket: its number starts with the day (yyyyMMdd), which the upload reads back as the storage folder. */
    static synchronized Basket issueBasket(String bookType) {
        lastUid++;
        Basket basket = new Basket(lastUid, today("yyyyMMdd") + String.format("%06d", lastUid), "1", bookType);
        basket.regDate = today("yyyy-MM-dd HH:mm:ss");
        BASKETS.put(basket.basketNo, basket);
        return basket;
    }

    /**
     * A basket the shop's web editor made for a member (the app's web-edited rows, html5_to_basket and manual_to_basket):
     * the editor took its number and uploaded the design itself, so the basket stands as started by that member, and the
     * app sends only app_upload_complete for it.
     */
    public static synchronized Basket issueWebEditorBasket(String bookType, String userId) {
        Basket basket = issueBasket(bookType);
        basket.userId = userId;
        basket.stages.add("app_upload_start");
        return basket;
    }

    public static synchronized Basket basket(String basketNo) {
        return BASKETS.get(basketNo);
    }

    static synchronized Basket basketByUid(long uid) {
        for (Basket basket : BASKETS.values()) {
            if (basket.uid == uid) {
                return basket;
            }
        }
        return null;
    }

    /** A copy of a recorded basket under a new number (the cart's copy). */
    static synchronized Basket copy(Basket from) {
        Basket copy = issueBasket(from.bookType);
        copy.userId = from.userId;
        copy.userNo = from.userNo;
        copy.productInfo = from.productInfo;
        copy.contentInfo = from.contentInfo;
        copy.paperInfo = from.paperInfo;
        copy.orderInfo = from.orderInfo;
        copy.copies = from.copies;
        copy.price = from.price;
        copy.files.addAll(from.files);
        copy.stages.addAll(from.stages);
        copy.recorded = true;
        return copy;
    }

    static synchronized void remove(Basket basket) {
        BASKETS.remove(basket.basketNo);
    }

    static synchronized Order newOrder() {
        lastOrder++;
        Order order = new Order(today("yyyyMMdd") + "-" + String.format("%05d", lastOrder));
        order.regDate = today("yyyy-MM-dd HH:mm:ss");
        ORDERS.put(order.orderNo, order);
        return order;
    }

    public static synchronized Order order(String orderNo) {
        return ORDERS.get(orderNo);
    }

    static synchronized void report(ErrorReport report) {
        ERRORS.add(report);
    }

    /** The recorded baskets of a member (by member id, or by member number where the request names only that; none for no member). */
    public static synchronized List<Basket> basketsOf(String userId, String userNo) {
        List<Basket> found = new ArrayList<>();
        if (userId.isEmpty() && userNo.isEmpty()) {
            return found;
        }
        for (Basket basket : BASKETS.values()) {
            if (basket.recorded && (userId.isEmpty() ? basket.userNo.equals(userNo) : basket.userId.equalsIgnoreCase(userId))) {
                found.add(basket);
            }
        }
        return found;
    }

    /** The settled orders of a member, newest first. */
    public static synchronized List<Order> ordersOf(String userId) {
        List<Order> found = new ArrayList<>();
        for (Order order : ORDERS.values()) {
            if (!order.basketNos.isEmpty() && order.userId.equalsIgnoreCase(userId)) {
                found.add(0, order);
            }
        }
        return found;
    }

    /** The cart items the cart webhook holds for a member, in the order they were first reported. */
    public static synchronized List<org.json.JSONObject> cartItemsOf(String userId) {
        Map<Long, org.json.JSONObject> items = CART_ITEMS.get(userId.toLowerCase());
        return items == null ? new ArrayList<>() : new ArrayList<>(items.values());
    }

    /** The error reports kept for a basket (or all, for ""). */
    public static synchronized List<ErrorReport> errorsOf(String basketNo) {
        List<ErrorReport> found = new ArrayList<>();
        for (ErrorReport report : ERRORS) {
            if (basketNo.isEmpty() || report.basketNo.equals(basketNo)) {
                found.add(report);
            }
        }
        return found;
    }

    /** Registers a member under a free id; null when the id is taken. */
    static synchronized Member register(String id) {
        if (MEMBERS.containsKey(id)) {
            return null;
        }
        Member member = new Member(id, String.valueOf(100000 + MEMBERS.size() + 1));
        MEMBERS.put(id, member);
        return member;
    }

    /** The member with this id, or null. */
    static synchronized Member member(String id) {
        return MEMBERS.get(id);
    }

    /** The member with this member number, or null. */
    static synchronized Member memberByNo(String no) {
        for (Member member : MEMBERS.values()) {
            if (member.no.equals(no)) {
                return member;
            }
        }
        return null;
    }

    /** The member whose SNS account this is, or null. */
    static synchronized Member memberBySns(String site, String snsId) {
        for (Member member : MEMBERS.values()) {
            if (!snsId.isEmpty() && member.snsSite.equals(site) && member.snsId.equals(snsId)) {
                return member;
            }
        }
        return null;
    }
}
