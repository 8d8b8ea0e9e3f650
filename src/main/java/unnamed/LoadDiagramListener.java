package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import org.tigris.gef.base.Editor;
import org.tigris.gef.presentation.Fig;

/**
 * Replaces all figures on screen with those loaded from a chosen XML file.
 */
final class LoadDiagramListener implements ActionListener {
    private EditorToolBar toolBar;

    LoadDiagramListener(EditorToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        String filename = FileChooserUtils.chooseOpenFile((Component) null, "Selectati fisierul diagrama", "xml");
        if (filename != null) {
            Frame frame = UiUtils.getWindowFrame(toolBar.diagramPanel);
            // obtin editorul
            Editor editorCopy = toolBar.diagramPanel._graph.getEditor();
            // incarc fisierul
            Vector loadVector = null;
            loadVector = LoggerFactory$1.getFigures(filename, new FigLoadListener(toolBar.diagramPanel._graph, new ProgressDialog2(frame)));
            // A null result means the file could not be loaded, and the screen stays unchanged.
            if (loadVector != null) {
                // la acest punct stiu ca am o diagrama, aka
                // functioneaza fisierul incarcat
                // sterg figurile vechi si pun cele noi
                // 1. obtin o copie a figurilor de pe ecran
                Vector clonedFigures = new Vector();
                // The figures are copied first so removing them does not change the list being
                // iterated.
                Iterator iterator = editorCopy.getFigs().iterator();
                while (iterator.hasNext()) {
                    clonedFigures.add(iterator.next());
                }

                // 2. stergere
                iterator = clonedFigures.iterator();
                while (iterator.hasNext()) {
                    Fig figure = (Fig) iterator.next();
                    editorCopy.remove(figure);
                }

                // la acest punct stiu ca am sterge TOT DE PE ECRAN
                // incarc figurile noi
                ClientFollowUpBase.placeFigs(editorCopy, loadVector);
                // The loaded diagram is only shown on screen. The user is reminded to save it.
                DialogUtils.showError(UiUtils.mainFrame, "Salvati pentru incarcarea diagramei", UiStrings.atentie);

            } else {
                DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Diagrama invalida", "Incercati din nou");
            }
        } else {
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Fisier incorect", "Eroare!");
        }
    }
}
