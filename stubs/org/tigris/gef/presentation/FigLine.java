// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.presentation;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/** A straight line between two points. */
public class FigLine extends Fig {

    protected int _x1;
    protected int _y1;
    protected int _x2;
    protected int _y2;

    public FigLine(int x1, int y1, int x2, int y2) {
        setEnds(x1, y1, x2, y2);
    }

    private void setEnds(int x1, int y1, int x2, int y2) {
        _x1 = x1;
        _y1 = y1;
        _x2 = x2;
        _y2 = y2;
        _x = Math.min(x1, x2);
        _y = Math.min(y1, y2);
        _w = Math.abs(x2 - x1);
        _h = Math.abs(y2 - y1);
    }

    public int getX1() {
        return _x1;
    }

    public int getY1() {
        return _y1;
    }

    public int getX2() {
        return _x2;
    }

    public int getY2() {
        return _y2;
    }

    @Override
    public void translate(int dx, int dy) {
        setEnds(_x1 + dx, _y1 + dy, _x2 + dx, _y2 + dy);
    }

    @Override
    public void createDrag(int anchorX, int anchorY, int x, int y) {
        setEnds(_x1, _y1, x, y);
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setStroke(new BasicStroke(_lineWidth));
        g2.setColor(getLineColor());
        g2.drawLine(_x1, _y1, _x2, _y2);
        g2.dispose();
    }

    @Override
    public boolean hit(int x, int y) {
        return Line2D.ptSegDist(_x1, _y1, _x2, _y2, x, y) <= Math.max(4, _lineWidth);
    }
}
