/*
 * Restaurant table mode that draws a 70x70 CircleFig instead of a rectangle. Like square tables,
 * it registers items with tip 1.
 */
package unnamed;

import java.awt.event.MouseEvent;

import org.tigris.gef.presentation.Fig;

public class CircleTableMode extends TableCreateMode {

    public CircleTableMode(BoardEditor boardEditor) {
        super(boardEditor, 1);
        _defaultWidth = 45;
        _defaultHeight = 25;
    }

    @Override
    public String instructions() {
        return "Drag to define a text rectangle, then type";
    }

    @Override
    public Fig createNewItem(MouseEvent mouseevent, int x, int y) {
        return new CircleFig(dataInterface, x, y, 70, 70);
    }
}
