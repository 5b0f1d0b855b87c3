/*
 * Adds nothing to params.NameValuePair; the name and value go to its constructor as given.
 */
package app.net.param;

import params.NameValuePair;

/** One name=value field of a URL-encoded form. */
public class FormParam extends NameValuePair {

    public FormParam(String name, String value) {
        super(name, value);
    }
}
