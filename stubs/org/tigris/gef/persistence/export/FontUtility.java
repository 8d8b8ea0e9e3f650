// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.persistence.export;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Font metrics without a screen (measured on an off-screen image). */
public class FontUtility {

    private static final Graphics2D GRAPHICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    public static synchronized FontMetrics getFontMetrics(Font font) {
        return GRAPHICS.getFontMetrics(font);
    }
}
