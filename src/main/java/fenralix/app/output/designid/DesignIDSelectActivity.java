/*
 * Reuses the whole design choice flow and changes only the kind used without a "Product" extra, to
 * 22.
 */
package fenralix.app.output.designid;

import fenralix.app.output.OutputDesignSelectActivity;

/**
 * Design choice of the design ID product (output kind 22).
 */
public class DesignIDSelectActivity extends OutputDesignSelectActivity {

    @Override
    public int defaultProduct() {
        return 22;
    }
}
