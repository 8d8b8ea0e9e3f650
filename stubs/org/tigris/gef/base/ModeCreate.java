// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.base;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import org.tigris.gef.presentation.Fig;

/**
 * Draws a new figure: pressing creates it (createNewItem), dragging shapes it, releasing adds it
 * to the editor, selected. A figure of no size gets the default size.
 */
public abstract class ModeCreate extends Mode {

    protected int _defaultWidth = 32;
    protected int _defaultHeight = 32;
    public Fig _newItem;
    protected int anchorX;
    protected int anchorY;

    public abstract Fig createNewItem(MouseEvent me, int x, int y);

    @Override
    public Cursor getInitialCursor() {
        return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    }

    @Override
    public void mousePressed(MouseEvent me) {
        if (me.isConsumed()) {
            return;
        }
        anchorX = me.getX();
        anchorY = me.getY();
        _newItem = createNewItem(me, anchorX, anchorY);
        editor.damageAll();
        me.consume();
    }

    @Override
    public void mouseDragged(MouseEvent me) {
        if (me.isConsumed() || _newItem == null) {
            return;
        }
        _newItem.createDrag(anchorX, anchorY, me.getX(), me.getY());
        editor.damageAll();
        me.consume();
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        if (me.isConsumed() || _newItem == null) {
            return;
        }
        if (_newItem.getWidth() == 0 && _newItem.getHeight() == 0) {
            _newItem.setSize(_defaultWidth, _defaultHeight);
        }
        editor.add(_newItem);
        editor.getSelectionManager().select(_newItem);
        _newItem = null;
        done();
        me.consume();
    }

    @Override
    public void paint(Graphics g) {
        if (_newItem != null) {
            _newItem.paint(g);
        }
    }
}
