/*
 * Builds the server folder path of an order's images from its order number.
 */
package util;

/** Server paths of an order's uploaded files. */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * The src prefix of the images of an order in the design XML: the order's images folder under
     * its date, taken from the yyyyMMdd start of the order number. A shorter number gives "".
     */
    public static String srcPrefix(String orderNo) {
        // A missing or short number returns the empty prefix instead of letting substring throw.
        if (orderNo == null || orderNo.length() < 8) {
            return "";
        }
        // Example: order number "12345678X" gives ".../1234/56/78/12345678X/images/".
        return "https://app100.photoprint.example/UserStorage/" + orderNo.substring(0, 4) + "/" + orderNo.substring(4, 6) + "/"
                + orderNo.substring(6, 8) + "/" + orderNo + "/images/";
    }
}
