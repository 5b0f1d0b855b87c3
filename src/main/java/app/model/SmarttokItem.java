/*
 * Wraps one smart-tok design code so it can be stored and passed as a serializable object.
 */
package app.model;

import java.io.Serializable;

/** One smart-tok design option of the sticker design data: its product code. */
public final class SmarttokItem implements Serializable {
    public String code;

    public SmarttokItem(String code) {
        this.code = code;
    }
}
