// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Vector;

import org.tigris.gef.base.LayerManager;

/**
 * A figure of the drawing: its bounds, colours and line width. It paints itself, says whether a
 * point hits it, and takes part in an editor's layer once added to it.
 */
public abstract class Fig implements Cloneable, Serializable {

    protected int _x;
    protected int _y;
    protected int _w;
    protected int _h;
    protected Color _fillColor = Color.white;
    protected Color _lineColor = Color.black;
    protected int _lineWidth = 1;
    protected boolean _locked = false;
    private transient LayerManager layer;

    public Fig() {
    }

    public Fig(int x, int y, int w, int h) {
        _x = x;
        _y = y;
        _w = w;
        _h = h;
    }

    public abstract void paint(Graphics g);

    public int getX() {
        return _x;
    }

    public int getY() {
        return _y;
    }

    public int getWidth() {
        return _w;
    }

    public int getHeight() {
        return _h;
    }

    public void setX(int x) {
        translate(x - getX(), 0);
    }

    public void setY(int y) {
        translate(0, y - getY());
    }

    public void translate(int dx, int dy) {
        _x += dx;
        _y += dy;
    }

    public void setSize(int w, int h) {
        _w = w;
        _h = h;
    }

    public void setBounds(int x, int y, int w, int h) {
        _x = x;
        _y = y;
        setSize(w, h);
    }

    public Rectangle getBounds() {
        return new Rectangle(getX(), getY(), getWidth(), getHeight());
    }

    public Dimension getMinimumSize() {
        return new Dimension(0, 0);
    }

    /** True when the point is on the figure (a few pixels of slack around it). */
    public boolean hit(int x, int y) {
        Rectangle r = getBounds();
        r.grow(2, 2);
        return r.contains(x, y);
    }

    /** While the figure is being drawn: the mouse went from the anchor to (x, y). */
    public void createDrag(int anchorX, int anchorY, int x, int y) {
        int w = Math.abs(x - anchorX);
        int h = Math.abs(y - anchorY);
        if (w > 4 || h > 4) {
            setBounds(Math.min(anchorX, x), Math.min(anchorY, y), w, h);
        }
    }

    public Color getFillColor() {
        return _fillColor;
    }

    public void setFillColor(Color c) {
        _fillColor = c;
    }

    public Color getLineColor() {
        return _lineColor;
    }

    public void setLineColor(Color c) {
        _lineColor = c;
    }

    public int getLineWidth() {
        return _lineWidth;
    }

    public void setLineWidth(int w) {
        _lineWidth = w;
    }

    public boolean getLocked() {
        return _locked;
    }

    /** The items of the figure's right-click menu (menu items, menus, actions, separators). */
    public Vector getPopUpActions(MouseEvent me) {
        return new Vector();
    }

    public LayerManager getLayer() {
        return layer;
    }

    public void setLayer(LayerManager layer) {
        this.layer = layer;
    }

    /** Asks the editor showing the figure to repaint it. */
    public void damage() {
        if (layer != null) {
            layer.getEditor().damaged(this);
        }
    }

    /** Takes the figure off its editor. */
    public void deleteFromModel() {
        if (layer != null) {
            layer.getEditor().remove(this);
        }
    }

    /** A copy that belongs to no editor until it is added to one. */
    @Override
    public Object clone() {
        try {
            Fig f = (Fig) super.clone();
            f.layer = null;
            return f;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
