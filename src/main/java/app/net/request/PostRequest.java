/*
 * Always reports POST, even with no entity, where RequestBase would choose GET.
 */
package app.net.request;

/** A form POST to a URL. */
public class PostRequest extends RequestBase {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
