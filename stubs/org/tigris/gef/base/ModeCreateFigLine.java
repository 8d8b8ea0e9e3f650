// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.base;

import java.awt.event.MouseEvent;

import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigLine;

/** Draws a straight line from the press point to the release point. */
public class ModeCreateFigLine extends ModeCreate {

    @Override
    public Fig createNewItem(MouseEvent me, int x, int y) {
        return new FigLine(x, y, x, y);
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        // a click without a drag leaves no line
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
