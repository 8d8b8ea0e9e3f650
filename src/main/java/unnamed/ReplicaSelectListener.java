/*
 * First step of replication: stores the editor's current selection in the static
 * EditorToolBar.selectedFigures and reports how many figures it holds. The next drag in a
 * TableCreateMode then marks the paste origin instead of creating an item.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.tigris.gef.base.SelectionManager;

final class ReplicaSelectListener implements ActionListener {
    private EditorToolBar toolBar;

    ReplicaSelectListener(EditorToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {

        SelectionManager manager = toolBar.diagramPanel._graph.getEditor().getSelectionManager();

        List selectedFigs = null;
        // Even an empty selection is stored, and because the stored list is non-null the next
        // table drag still opens the replica dialog.
        EditorToolBar.selectedFigures = selectedFigs = manager.getSelectedFigs();

        int size = selectedFigs.size();

        DialogUtils.showError(UiUtils.mainFrame,
                "Am selectat " + size + ". Creati o forma noua tip restaurant, pentru alegerea locatiei de PASTE",
                UiStrings.atentie);
    }

}
