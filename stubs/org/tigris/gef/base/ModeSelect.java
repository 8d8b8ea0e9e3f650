// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.base;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import org.tigris.gef.presentation.Fig;

/**
 * Selects figures (click, shift-click, or a rubber band over empty space) and moves the selected
 * ones by dragging. Does nothing while the editor's elements are not selectable.
 */
public class ModeSelect extends Mode {

    private boolean moving;
    private int lastX;
    private int lastY;
    private int bandX;
    private int bandY;
    private Rectangle band;

    @Override
    public void mousePressed(MouseEvent me) {
        if (me.isConsumed() || !editor.canSelectElements()) {
            return;
        }
        SelectionManager sm = editor.getSelectionManager();
        Fig f = editor.getLayerManager().figAt(me.getX(), me.getY());
        lastX = me.getX();
        lastY = me.getY();
        if (f != null) {
            if (me.isShiftDown()) {
                sm.toggle(f);
            } else if (!sm.containsFig(f)) {
                sm.select(f);
            }
            moving = sm.containsFig(f);
        } else {
            if (!me.isShiftDown()) {
                sm.deselectAll();
            }
            bandX = lastX;
            bandY = lastY;
            band = new Rectangle(bandX, bandY, 0, 0);
        }
        editor.damageAll();
    }

    @Override
    public void mouseDragged(MouseEvent me) {
        if (moving) {
            int dx = me.getX() - lastX;
            int dy = me.getY() - lastY;
            for (Iterator it = editor.getSelectionManager().getSelectedFigs().iterator(); it.hasNext();) {
                ((Fig) it.next()).translate(dx, dy);
            }
            lastX = me.getX();
            lastY = me.getY();
            editor.damageAll();
        } else if (band != null) {
            band = new Rectangle(Math.min(bandX, me.getX()), Math.min(bandY, me.getY()),
                    Math.abs(me.getX() - bandX), Math.abs(me.getY() - bandY));
            editor.damageAll();
        }
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        if (band != null) {
            Vector<Fig> inside = new Vector<Fig>(editor.getSelectionManager().getSelectedFigs());
            for (Iterator it = editor.getLayerManager().getContents().iterator(); it.hasNext();) {
                Fig f = (Fig) it.next();
                if (band.contains(f.getBounds()) && !inside.contains(f)) {
                    inside.add(f);
                }
            }
            editor.getSelectionManager().select(inside);
            band = null;
        }
        moving = false;
        editor.damageAll();
    }

    @Override
    public void paint(Graphics g) {
        if (band != null) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setColor(Color.gray);
            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 3, 3 }, 0));
            g2.draw(band);
            g2.dispose();
        }
    }
}
