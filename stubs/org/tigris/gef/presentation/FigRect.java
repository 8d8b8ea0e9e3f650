// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.presentation;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;

/** A filled rectangle with an outline. */
public class FigRect extends Fig {

    public FigRect(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

    /** Draws with the stroke of the given Graphics unless the figure has a line width of its own. */
    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        if (_lineWidth > 1) {
            g2.setStroke(new BasicStroke(_lineWidth));
        }
        g2.setColor(getFillColor());
        g2.fillRect(_x, _y, _w, _h);
        g2.setColor(getLineColor());
        g2.drawRect(_x, _y, _w, _h);
        g2.dispose();
    }
}
