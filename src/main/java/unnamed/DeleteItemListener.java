/*
 * Handles the delete menu action for either a rectangle figure or a circle table; the constructor
 * used decides which field is set. A non-null table selects the circle path. Both paths ask the
 * model first and remove the figure only if the model agrees; otherwise they show a message naming
 * the item.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class DeleteItemListener implements ActionListener {
    private FigRectWithText figure;

  private CircleFig table;

    DeleteItemListener(FigRectWithText figure) {
        this.figure = figure;
    }

  DeleteItemListener(CircleFig table1) {
    table = table1;
  }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        if (table != null) {
            deleteTable(actionevent);
            return;
        }
        // Errors on the rectangle path are printed rather than passed on to Swing.
        try {
            ModelFacade modelFacade = figure.dataInterface.getModelFacade();
            String name = figure.nume;
            if (modelFacade.removeItem(name)) {
                figure.deleteFromModel();
            } else {
                JOptionPane.showMessageDialog(modelFacade.getFrame(), "NU se poate sterge :\"" + name + "\"");
            }

        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

  private final void deleteTable(ActionEvent e) {
    ModelFacade plansa = table.owner.getModel();
    if (plansa.canDelete(table.nume)) {
      table.deleteFromModel();
    } else {
      JOptionPane.showMessageDialog(plansa.getFrame(), "NU se poate sterge : \"" + table.nume + "\"");
    }
  }

}
