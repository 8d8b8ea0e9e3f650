/*
 * Toggles a LocationsPanel2 diagram between viewing and editing, keeping owner.editMode, the
 * diagram's editable flag, the plan's enabled state and the button's text and colour in step.
 * Entering edit mode may require a login. Leaving it saves the current editor's figures first and
 * switches back only if that save succeeds, so a failed save leaves the panel editing.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.tigris.gef.base.Editor;

final class EditModeToggleListener implements ActionListener {
  private StyledButton label;
  private String restoreText;
  private String editText;
  private LocationsPanel2 owner;

  EditModeToggleListener(LocationsPanel2 owner, StyledButton label, String editText, String restoreText) {
    this.owner = owner;
    this.label = label;
    this.editText = editText;
    this.restoreText = restoreText;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    if (!owner.editMode) {
      StockRecord user = null;
      if (AppSettings3.getInstance().requireLogin) {
        user = AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().allowPasswords);
      }
      if (user != null || !AppSettings3.getInstance().requireLogin) {
        owner.currentDiagram.setEditable(true);
        owner.plan.setEnabled(false);
        label.setText(editText);
        label.setForeground(Color.RED);
        owner.editMode = true;
      }
    } else {
      Editor currentEditor = owner.currentDiagram._graph.getEditor();

      String locFile = "";
      // Level 1 uses locatii.xml and level 2 uses the diagram's own name, so a diagram named
      // Terasa saves to Terasa.xml; any other level keeps the empty name.
      if (owner.diagramLevel == 1) {
        locFile = "locatii.xml";
      } else if (owner.diagramLevel == 2) {
        locFile = owner.currentDiagram.diagramName + ".xml";
      }

      if (LoggerFactory$1.saveFigures(locFile, currentEditor)) {
        owner.logic.saveDiagram(owner.idDiagram, "", locFile);
        owner.currentDiagram.setEditable(false);
        label.setText(restoreText);
        label.setForeground(Color.BLACK);
        owner.editMode = false;
        owner.plan.setEnabled(true);
      }
      // Runs after a failed save as well, so the toolbar selection is dropped on every exit
      // attempt.
      EditorToolBar.selectedFigures = null;
    }
  }
}
