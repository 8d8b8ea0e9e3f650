/*
 * Creation mode for free text: each new item is a 100x100 CommentFig tied to the board editor, and
 * unlike the table modes it is not registered with the model.
 */
package unnamed;

import java.awt.event.MouseEvent;

import org.tigris.gef.base.ModeCreate;
import org.tigris.gef.presentation.Fig;

public class TextMode extends ModeCreate {

    protected BoardEditor dataInterface;

    public TextMode(BoardEditor boardEditor) {
        dataInterface = boardEditor;
    }

    @Override
    public Fig createNewItem(MouseEvent mouseevent, int x, int y) {
        return new CommentFig(dataInterface, x, y, 100, 100);
    }

}
