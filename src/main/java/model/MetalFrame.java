/*
 * Pairs a cart item's metal frame type with the BookCover design placed in it; both fields are
 * public and can be set freely.
 */
package model;

import java.io.Serializable;

import app.model.BookCover;

/** A metal frame of the cart (METALFRAME record): its frame type and the design placed in it. */
public class MetalFrame implements Serializable {
    private static final long serialVersionUID = 1L;

    public int frameType;
    public BookCover design;
}
