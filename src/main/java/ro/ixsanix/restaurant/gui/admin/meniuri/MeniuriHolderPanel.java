/*
 * Holds the menu list and the menu editor as two tabs and cross-links them so each can switch to
 * the other. It gives both panels one shared RestLogic and the tabbed pane as their parent, then
 * fills the editor's combos. Listeners registered in the panels' constructors stay on the
 * RestLogic instances those panels created for themselves.
 */
package ro.ixsanix.restaurant.gui.admin.meniuri;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.TabColorPanel;

public class MeniuriHolderPanel extends TabColorPanel implements Action
{
    private JTabbedPane _tabbedPane = null;
    private MeniuriPanel meniuriPanel;
    private AddMeniuPanel addMeniuPanel;
    private RestLogic logic = RestLogic.copyCount();

    @Override
    public final void execute()
    {
    }

    @Override
    public void doStuff()
    {
        this._tabbedPane = new JTabbedPane();

        meniuriPanel = new MeniuriPanel();
        this._tabbedPane.add("Meniuri", meniuriPanel);

        addMeniuPanel = new AddMeniuPanel();
        this._tabbedPane.add("Adauga meniu", addMeniuPanel);

        // set editPanel
        meniuriPanel.editPanel = addMeniuPanel;
        // Links both ways: the list opens the editor, and the editor returns to the list after a
        // save or a clear.
        addMeniuPanel.listaPanel = meniuriPanel;

        // copy logic
        meniuriPanel.logic = logic;
        // Replaces each panel's own RestLogic with the holder's, so later calls from both panels
        // go to the same instance.
        addMeniuPanel.logic = logic;

        // set parents
        meniuriPanel.parent = _tabbedPane;
        addMeniuPanel.parent = _tabbedPane;

        // Called only after logic and parent are assigned, because it loads the combos through
        // logic.
        addMeniuPanel.doStuff(); // pentru optiuni

        // Every tab added above is a TabColorPanel, which the cast relies on; each tab receives
        // the user log interface and a red tab background.
        for (int i = 0; i < _tabbedPane.getTabCount(); i++)
        {
            ((TabColorPanel) _tabbedPane.getComponentAt(i)).userLogInterface = userLogInterface;
            _tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
        }
        
        this.setLayout(new GridBagLayout());
        Insets insets = new Insets(0, 0, 0, 0);
        this.add(this._tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insets, 0, 0));
    }
}
