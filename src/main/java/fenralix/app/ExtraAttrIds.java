/*
 * Holds three fixed integer attribute-id arrays, grouped as theme, android and flag sets.
 */
package fenralix.app;

public abstract class ExtraAttrIds {
    public static final int[] themeAttrIds = new int[]{2130968909, 2130968910, 2130969500};
    public static final int[] androidAttrIds = new int[]{16842976, 16843049, 16843685, 2130968987};
    public static final int[] flagAttrIds = new int[]{2130969521};
}
