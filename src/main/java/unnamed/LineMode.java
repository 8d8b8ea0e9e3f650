/*
 * Line drawing mode whose new LineFig starts and ends at the press point, so it begins with zero
 * length.
 */
package unnamed;

import java.awt.event.MouseEvent;

import org.tigris.gef.base.ModeCreateFigLine;
import org.tigris.gef.presentation.Fig;

public class LineMode extends ModeCreateFigLine {

    public LineMode() {
    }

    @Override
    public Fig createNewItem(MouseEvent mouseevent, int x, int y) {
        return new LineFig(x, y, x, y);
    }
}
