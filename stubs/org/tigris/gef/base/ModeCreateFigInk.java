// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.base;

import java.awt.event.MouseEvent;

import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigInk;

/** Draws a free-hand line: a point every few pixels the mouse is dragged. */
public class ModeCreateFigInk extends ModeCreate {

    protected int _lastX;
    protected int _lastY;

    @Override
    public Fig createNewItem(MouseEvent me, int x, int y) {
        _lastX = x;
        _lastY = y;
        return new FigInk(x, y);
    }

    @Override
    public void mouseDragged(MouseEvent me) {
        if (me.isConsumed() || !(_newItem instanceof FigInk)) {
            return;
        }
        int x = me.getX();
        int y = me.getY();
        if (Math.abs(x - _lastX) + Math.abs(y - _lastY) > 3) {
            ((FigInk) _newItem).addPoint(x, y);
            _lastX = x;
            _lastY = y;
            editor.damageAll();
        }
        me.consume();
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        if (_newItem != null && _newItem.getWidth() == 0 && _newItem.getHeight() == 0) {
            _newItem = null;
            editor.damageAll();
            done();
            me.consume();
            return;
        }
        super.mouseReleased(me);
    }
}
