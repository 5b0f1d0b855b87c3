/*
 * Wraps one "deco" xml node. The field is transient, so a deserialized copy comes back with node
 * set to null.
 */
package fenralix.app.output;

import org.w3c.dom.Node;

import java.io.Serializable;

/** A decoration of an output page's design xml ("deco" element), kept as its xml node. */
public final class DecoItem implements Serializable {
    public transient Node node;

    public DecoItem(Node node) {
        this.node = node;
    }
}
