/*
 * Reads a font candidate's weight and italic flag straight from FontsContractCompat.FontInfo; the
 * kind given at construction does not change what either method returns.
 */
package fontstyle;

import androidx.core.provider.FontsContractCompat;

/**
 * FontStyleReader - 글꼴 후보의 굵기와 기울임을 읽는다 (kind 4: FontsContractCompat.FontInfo).
 */
public final class FontStyleReader {

    public final int kind;

    public FontStyleReader(int kind) {
        this.kind = kind;
    }

    public int getWeight(FontsContractCompat.FontInfo info) {
        return info.getWeight();
    }

    public boolean isItalic(FontsContractCompat.FontInfo info) {
        return info.isItalic();
    }
}
