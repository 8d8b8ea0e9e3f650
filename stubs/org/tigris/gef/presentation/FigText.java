// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.presentation;

import java.awt.Graphics;

/** A line of text; the project only names the class (as a log category). */
public class FigText extends Fig {

    protected String _text;

    public FigText(int x, int y, int w, int h, String text) {
        super(x, y, w, h);
        _text = text;
    }

    @Override
    public void paint(Graphics g) {
        g.setColor(getLineColor());
        g.drawString(_text, _x, _y + g.getFontMetrics().getAscent());
    }
}
