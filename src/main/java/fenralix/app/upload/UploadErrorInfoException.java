/*
 * A user-facing upload failure with no cart item attached. It passes null as the item, the title
 * as the exception message and the message as the detail, and it also keeps both texts under their
 * own getters.
 */
package fenralix.app.upload;

/**
 * An upload failure with its own title and message for the user, shown as they are and not
 * reported to the server.
 */
public class UploadErrorInfoException extends UploadException {
    private final String errorTitle;
    private final String errorMessage;

    public UploadErrorInfoException(String errorTitle, String errorMessage) {
        // After this call getMessage returns the title, getDetail returns the message and getItem
        // returns null.
        super(null, errorTitle, errorMessage);
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
