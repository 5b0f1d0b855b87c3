/*
 * Base upload failure that carries the cart item involved plus a detail text alongside the usual
 * exception message.
 */
package fenralix.app.upload;

import app.model.PrintItem;

/**
 * An upload step failed for one cart item; the report names that item, the message and the
 * detail (for example the files involved).
 */
public class UploadException extends Exception {
    /**
     * May be null, as in UploadErrorInfoException, which has no item.
     */
    private final PrintItem item;
    private final String detail;

    public UploadException(PrintItem item, String message, String detail) {
        super(message);
        this.item = item;
        this.detail = detail;
    }

    public PrintItem getItem() {
        return item;
    }

    public String getDetail() {
        return detail;
    }
}
