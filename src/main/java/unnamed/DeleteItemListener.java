package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Popup action that removes the item from the model first, and removes the figure only if the
 * model accepts.
 */
final class DeleteItemListener implements ActionListener {
    private FigRectWithText figure;

    DeleteItemListener(FigRectWithText figure) {
        this.figure = figure;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        try {
            ModelFacade modelFacade = figure.dataInterface.getModelFacade();
            String name = figure.nume;
            if (modelFacade.removeItem(name)) {
                figure.deleteFromModel();
            } else {
                // The figure stays on screen when the model refuses the removal.
                JOptionPane.showMessageDialog(modelFacade.getFrame(), "NU se poate sterge :\"" + name + "\"");
            }

        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

}
