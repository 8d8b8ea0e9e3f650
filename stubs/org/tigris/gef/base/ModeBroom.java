// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.base;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import org.tigris.gef.presentation.Fig;

/**
 * Lines figures up: dragging pushes a broom (a line across the drag, 200 pixels long, centred on
 * the press point) that carries along the figures ahead of it, so their leading edges end up
 * aligned on it.
 */
public class ModeBroom extends Mode {

    private static final int HALF = 100;

    private int startX;
    private int startY;
    private int x;
    private int y;
    /** 0 until the drag direction is known, then +1/-1 (right/left) or +2/-2 (down/up). */
    private int direction;

    @Override
    public void mousePressed(MouseEvent me) {
        if (me.isConsumed() || !editor.canSelectElements()) {
            return;
        }
        startX = x = me.getX();
        startY = y = me.getY();
        direction = 0;
        me.consume();
    }

    @Override
    public void mouseDragged(MouseEvent me) {
        if (!editor.canSelectElements()) {
            return;
        }
        x = me.getX();
        y = me.getY();
        int dx = x - startX;
        int dy = y - startY;
        if (direction == 0 && Math.abs(dx) + Math.abs(dy) > 10) {
            direction = Math.abs(dx) >= Math.abs(dy) ? Integer.signum(dx) : 2 * Integer.signum(dy);
        }
        if (direction != 0) {
            sweep();
            editor.damageAll();
        }
        me.consume();
    }

    private void sweep() {
        for (Iterator it = editor.getLayerManager().getContents().iterator(); it.hasNext();) {
            Fig f = (Fig) it.next();
            Rectangle b = f.getBounds();
            if (Math.abs(direction) == 1) {
                if (b.y >= startY + HALF || b.y + b.height <= startY - HALF) {
                    continue;
                }
                if (direction == 1 && b.x >= startX && b.x < x) {
                    f.translate(x - b.x, 0);
                } else if (direction == -1 && b.x + b.width <= startX && b.x + b.width > x) {
                    f.translate(x - b.x - b.width, 0);
                }
            } else {
                if (b.x >= startX + HALF || b.x + b.width <= startX - HALF) {
                    continue;
                }
                if (direction == 2 && b.y >= startY && b.y < y) {
                    f.translate(0, y - b.y);
                } else if (direction == -2 && b.y + b.height <= startY && b.y + b.height > y) {
                    f.translate(0, y - b.y - b.height);
                }
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        if (direction != 0) {
            direction = 0;
            editor.damageAll();
            me.consume();
        }
    }

    @Override
    public void paint(Graphics g) {
        if (direction == 0) {
            return;
        }
        g.setColor(Color.blue);
        if (Math.abs(direction) == 1) {
            g.drawLine(x, startY - HALF, x, startY + HALF);
        } else {
            g.drawLine(startX - HALF, y, startX + HALF, y);
        }
    }
}
