package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks for a new font size for a note, starting from its current size.
 */
final class FontSizeListener implements ActionListener {

  private CommentFig textFig;

  FontSizeListener(CommentFig textFig1) {
    textFig = textFig1;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    ModelFacade plansa = textFig.owner.getModel();
    FontSizeDialog dialog = new FontSizeDialog(plansa.getFrame(), plansa.getFrame(), "Font Size", textFig.figTextDrawer._font.getSize());
    int fontSize = dialog.fontSize;
    // A result of -1 from the dialog means no size was chosen.
    if (fontSize != -1) {
      textFig.setFontSize(fontSize);
      textFig.damage();
    }
  }
}
