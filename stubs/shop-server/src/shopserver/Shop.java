package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement shop server (stubs/shop-server): the state its APIs share, in memory for the JVM: the members (registered
 * by MemberApi) and the orders (recorded when an order is placed; listed by BoardApi's order list).
 */
final class Shop {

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

        Member(String id, String no) {
            this.id = id;
            this.no = no;
        }
    }

    /** An order a member placed. */
    static final class Order {
        final String no;
        final String userId;
        final String userNo;
        final String subject;
        final String date = today();
        String status;

        Order(String no, String userId, String userNo, String subject, String status) {
            this.no = no;
            this.userId = userId;
            this.userNo = userNo;
            this.subject = subject;
            this.status = status;
        }
    }

    private static final Map<String, Member> MEMBERS = new LinkedHashMap<>();
    private static final List<Order> ORDERS = new ArrayList<>();

    private Shop() {
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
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

    /** Records an order (the order APIs call this when an order is placed). */
    static synchronized Order addOrder(String orderNo, String userId, String userNo, String subject, String status) {
        Order order = new Order(orderNo, userId, userNo, subject, status);
        ORDERS.add(order);
        return order;
    }

    /** The orders of a member (by id or member number), newest first. */
    static synchronized List<Order> orders(String userId, String userNo) {
        List<Order> found = new ArrayList<>();
        for (Order order : ORDERS) {
            if (!userId.isEmpty() && order.userId.equals(userId) || !userNo.isEmpty() && order.userNo.equals(userNo)) {
                found.add(0, order);
            }
        }
        return found;
    }
}
