/*
 * Serves two roles, chosen by the constructor used. Built with a CommentFig, it opens a
 * FontSizeDialog preset to the figure's current size and applies the size that was chosen. Built
 * with a dialog and its combo box, it writes the selected size into the dialog and closes it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JComboBox;

final class FontSizeListener implements ActionListener {

  private CommentFig textFig;
    private JComboBox combo;
    private FontSizeDialog dialog;

  FontSizeListener(CommentFig textFig1) {
    textFig = textFig1;
  }

    FontSizeListener(final FontSizeDialog dialog0, final JComboBox combo0) {
        this.dialog = dialog0;
        this.combo = combo0;
    }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // Only the dialog constructor sets dialog, so a non-null dialog means this instance belongs to
    // that dialog's combo.
    if (dialog != null) {
      applyComboSize(e);
      return;
    }
    ModelFacade plansa = textFig.owner.getModel();
    FontSizeDialog dialog = new FontSizeDialog(plansa.getFrame(), plansa.getFrame(), "Font Size", textFig.figTextDrawer._font.getSize());
    // fontSize is read as soon as the dialog constructor returns; -1 means no size was picked, and
    // the figure is left unchanged.
    int fontSize = dialog.fontSize;
    if (fontSize != -1) {
      textFig.setFontSize(fontSize);
      textFig.damage();
    }
  }

    /**
     * If the selection does not parse as an integer, the error is printed, dialog.fontSize keeps
     * its previous value and the dialog is still disposed.
     */
    private final void applyComboSize(final ActionEvent e) {
        try {
            final String fontSizeString = (String)combo.getSelectedItem();
            dialog.fontSize = Integer.parseInt(fontSizeString);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        dialog.dispose();
    }
} /* end class FontSizeListener */
