/*
 * The method follows entity: GET while it is null and POST once it is set, so entity must be
 * assigned before sending.
 */
package app.net.request;

import app.net.form.FormEntity;

/** A request to a URL; with an entity its form is sent as the body. */
public class RequestBase {
    public final String url;
    public FormEntity entity;

    public RequestBase(String url) {
        this.url = url;
    }

    public String getMethod() {
        return entity == null ? "GET" : "POST";
    }
}
