/*
 * Saves the figures of the diagram's editor to an XML file the user chooses, through
 * LoggerFactory$1.saveFigures. A message is shown only when that call reports failure; a null file
 * name does nothing.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveDiagramListener implements ActionListener {
    private EditorToolBar toolBar;

    SaveDiagramListener(EditorToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        /**
         * incerc sa salvez intai
         */
        String filename = FileChooserUtils.chooseSaveFile(null, "Alegeti fisierul destinatie", "xml");
        if (filename != null) {
            // apelez la business pentru salvare
            boolean isOk = LoggerFactory$1.saveFigures(filename, toolBar.diagramPanel._graph.getEditor());
            if (!isOk) {
                DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Salvare esuata", "Eroare!");
            }
        }
    }
}
