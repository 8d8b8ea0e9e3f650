/*
 * GEF creation mode for square restaurant tables, and the base for circle tables and hotel rooms:
 * the user drags a figure, and the release decides what the drag means. With no stored selection
 * it queues AddNewItemTask to name and register the item. With a selection from the Replica button
 * it takes the drag's position as paste origin, asks for replica parameters, queues
 * ReplicateFigures and discards the drawn figure. tip goes to the model with each item this mode
 * or its tasks register.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.tigris.gef.base.ModeCreate;
import org.tigris.gef.presentation.Fig;

public class TableCreateMode extends ModeCreate {

    protected BoardEditor dataInterface;
    /**
     * Item kind passed to addItem: 1 for restaurant tables and 2 for hotel rooms, as set by the
     * constructors.
     */
    int tip;

    public TableCreateMode(BoardEditor boardEditor, int tip) {
        dataInterface = boardEditor;
        _defaultWidth = 45;
        _defaultHeight = 25;
        this.tip = tip;
    }

    @Override
    public String instructions() {
        return "Drag to define a text rectangle, then type";
    }

    @Override
    public Fig createNewItem(MouseEvent mouseevent, int x, int y) {
        // Figures start at 70x70 and only grow to fit their text.
        return new FigRectWithText(dataInterface, x, y, 70, 70);
    }

    @Override
    public void keyTyped(KeyEvent keyevent) {
    }

    @Override
    public void mouseReleased(MouseEvent mouseevent) {
        // An already consumed release is ignored.
        if (mouseevent.isConsumed()) return;
        if (_newItem != null) {
            // verificam daca avem o selectie si in acest caz facem replicare acolo
            if (EditorToolBar.selectedFigures != null) {
                // trimitem pozitia originii
                int startX = _newItem.getX();
                // The drawn figure's top-left corner becomes the top-left of the first replica
                // group.
                int startY = _newItem.getY();

                // obtine parametrii de replicare
                ReplicaParams replicaParams = null;
                {
                    ReplicaDialog dialog = new ReplicaDialog();
                    DialogUtils.createDialog(dialog, UiUtils.mainFrame, "Completeaza campurile pentru replicare", 1.5D).setVisible(true);

                    replicaParams = new ReplicaParams();
                    // All four numeric fields must pass SagaExporter.isInteger. The first failure
                    // skips the remaining checks and cancels the replica with a message.
                    boolean isParseable = true;
                    if (!SagaExporter.isInteger(dialog.nrForme.getText())) isParseable = false;
                    if (isParseable && !SagaExporter.isInteger(dialog.distanta.getText())) isParseable = false;
                    if (isParseable && !SagaExporter.isInteger(dialog.incepeLa.getText())) isParseable = false;
                    if (isParseable && !SagaExporter.isInteger(dialog.nrDigits.getText())) isParseable = false;
                    if (isParseable) {
                        replicaParams.spacing = Integer.parseInt(dialog.distanta.getText());
                        replicaParams.copyCount = Integer.parseInt(dialog.nrForme.getText());
                        replicaParams.startNumber = Integer.parseInt(dialog.incepeLa.getText());
                        replicaParams.digits = Integer.parseInt(dialog.nrDigits.getText());
                        replicaParams.prefix = dialog.prefix.getText();
                        replicaParams.orientation = (Orientation) dialog.orientareJComboBox.getSelectedItem();
                    } else {
                        DialogUtils.showNimbusMessage(dialog, "Completati corect campurile", UiStrings.nuPotContinua);
                        replicaParams = null;
                    }
                }

                // On a dialog error the stored selection is kept, so the next drag asks again;
                // only ReplicateFigures clears it.
                if (replicaParams != null) {
                    // Runs after this handler returns, so the drawn figure is already deleted and
                    // the mode finished when the copies are added.
                    SwingUtilities.invokeLater(new ReplicateFigures(this, startX, startY, replicaParams));
                }

                // sterg figura desenata de pe ecran
                _newItem.deleteFromModel();
                editor.damageAll();
                done();
            } else {
                // Repaints the new figure before AddNewItemTask later opens the naming dialog.
                editor.damaged(_newItem);
                SwingUtilities.invokeLater(new AddNewItemTask(this));
            }
        }
        // Consumed so that handlers which check isConsumed, such as FigRectWithText.mouseReleased,
        // ignore this release.
        mouseevent.consume();
    }
}
