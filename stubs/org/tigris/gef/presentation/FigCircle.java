// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.presentation;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;

/** A filled ellipse inside its bounds, with an outline. */
public class FigCircle extends Fig {

    public FigCircle(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (_lineWidth > 1) {
            g2.setStroke(new BasicStroke(_lineWidth));
        }
        g2.setColor(getFillColor());
        g2.fillOval(_x, _y, _w, _h);
        g2.setColor(getLineColor());
        g2.drawOval(_x, _y, _w, _h);
        g2.dispose();
    }

    @Override
    public boolean hit(int x, int y) {
        return new Ellipse2D.Double(_x - 2, _y - 2, _w + 4, _h + 4).contains(x, y);
    }
}
