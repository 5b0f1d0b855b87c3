/*
 * Holds a form field pair whose value is never null: a null value is stored as an empty string,
 * while the name is kept as given.
 */
package params;

/** One name=value field of a form. */
public class NameValuePair {
    public final String name;
    public final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value == null ? "" : value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
