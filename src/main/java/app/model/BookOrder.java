/*
 * Serializable holder for the book order key, which is empty until set; the version id is fixed at
 * 1.
 */
package app.model;

import java.io.Serializable;

/**
 * A book order of the cart to copy: its key "server^book_order_no^book_server^book_type" as the
 * cart entry carries it.
 */
public class BookOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    public String orderKey = "";
}
