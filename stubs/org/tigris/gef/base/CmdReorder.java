// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.base;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;

import org.tigris.gef.presentation.Fig;

/** Moves the selected figures of the current editor back or forth in the drawing order. */
public class CmdReorder extends AbstractAction {

    public static final CmdReorder BringForward = new CmdReorder(LayerManager.BRING_FORWARD, "Bring Forward");
    public static final CmdReorder SendBackward = new CmdReorder(LayerManager.SEND_BACKWARD, "Send Backward");
    public static final CmdReorder BringToFront = new CmdReorder(LayerManager.BRING_TO_FRONT, "Bring To Front");
    public static final CmdReorder SendToBack = new CmdReorder(LayerManager.SEND_TO_BACK, "Send To Back");

    private final int how;

    public CmdReorder(int how, String name) {
        super(name);
        this.how = how;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        Editor editor = Globals.curEditor();
        if (editor == null) {
            return;
        }
        for (Iterator it = editor.getSelectionManager().getSelectedFigs().iterator(); it.hasNext();) {
            editor.getLayerManager().reorder((Fig) it.next(), how);
        }
        editor.damageAll();
    }
}
