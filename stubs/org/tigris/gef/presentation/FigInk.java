// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.presentation;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Line2D;

/** A free-hand line through the points the mouse went by. */
public class FigInk extends Fig {

    protected Polygon _points = new Polygon();

    public FigInk(int x, int y) {
        addPoint(x, y);
    }

    public void addPoint(int x, int y) {
        _points.addPoint(x, y);
        java.awt.Rectangle b = _points.getBounds();
        _x = b.x;
        _y = b.y;
        _w = b.width;
        _h = b.height;
    }

    @Override
    public void translate(int dx, int dy) {
        _points.translate(dx, dy);
        _x += dx;
        _y += dy;
    }

    @Override
    public void createDrag(int anchorX, int anchorY, int x, int y) {
        addPoint(x, y);
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setStroke(new BasicStroke(_lineWidth));
        g2.setColor(getLineColor());
        g2.drawPolyline(_points.xpoints, _points.ypoints, _points.npoints);
        g2.dispose();
    }

    @Override
    public boolean hit(int x, int y) {
        for (int i = 1; i < _points.npoints; i++) {
            if (Line2D.ptSegDist(_points.xpoints[i - 1], _points.ypoints[i - 1], _points.xpoints[i], _points.ypoints[i], x, y) <= 4) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object clone() {
        FigInk f = (FigInk) super.clone();
        f._points = new Polygon(_points.xpoints, _points.ypoints, _points.npoints);
        return f;
    }
}
