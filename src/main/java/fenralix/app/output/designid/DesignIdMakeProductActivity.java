package fenralix.app.output.designid;

import fenralix.app.output.OutputMakeProductActivity;

/**
 * Makes a design ID product (output kind 22): the same steps as the other output products.
 */
public class DesignIdMakeProductActivity extends OutputMakeProductActivity {
}
