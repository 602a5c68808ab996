/*
 * Builds the alpha part of an ARGB colour int from either an opacity or a transparency value.
 */
package app.spelling;

/**
 * Colour helpers.
 */
public abstract class ColorUtils {
    
    /**
     * The alpha bits of a colour, to be OR-ed with an RGB value. With opaque set, alpha is the
     * opacity (255 fully opaque); otherwise it is the transparency (255 fully transparent).
     */
    public static int alphaColor(final int alpha, final boolean opaque) {
        // The mask keeps only the low eight bits, and the shift moves them to bits 24 to 31.
        // Transparency 55 gives 200, which is 0xC8000000.
        return ((opaque ? alpha : 255 - alpha) & 0xFF) << 24;
    }
}
