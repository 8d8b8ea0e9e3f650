/*
 * Freehand ink mode that creates a MultiLineFig at the press point and records that point in
 * _lastX and _lastY as the start of the stroke.
 */
package unnamed;

import java.awt.event.MouseEvent;

import org.tigris.gef.base.ModeCreateFigInk;
import org.tigris.gef.presentation.Fig;

public class MultiLineMode extends ModeCreateFigInk {

    public MultiLineMode() {
    }

    @Override
    public Fig createNewItem(MouseEvent mouseevent, int x, int y) {
        Fig figink = new MultiLineFig(x, y);
        _lastX = x;
        _lastY = y;
        return figink;
    }
}
