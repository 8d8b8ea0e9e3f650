/*
 * Builds a reduced client screen with a list tab and an add tab for physical persons, plus an add
 * tab for legal persons, and no report tabs. The physical list and form are linked in both
 * directions through action objects built from this panel. A listener registered on the shared
 * ClientManager refreshes the list. Tabs receive this panel's userLogInterface but, unlike the
 * fuller client panel, no background color.
 */
package ro.ixsanix.clienti.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import unnamed.ClientManager;
import unnamed.Action;
import unnamed.TabColorPanel;
import unnamed.PersFizicaListRefresher;
import unnamed.ClientListTabSelector;
import unnamed.PersFizicaEditCallback;

public class EasySellClientiPanel extends TabColorPanel implements Action
{

    private JTabbedPane _tabbedPane = null;
	 
	 
    @Override
    public void doStuff()
    {
        _tabbedPane = new JTabbedPane();
        final ClientManager entityManager=ClientManager.getInstance();

        final PersFizicaAddEditPanel physicalAddEdit=new PersFizicaAddEditPanel();
        physicalAddEdit.setLogic(entityManager);
        final PersFizicaListPanel physicalListPanel=new PersFizicaListPanel();
        physicalListPanel.setLogic(entityManager);
        // The list gets its manager before doStuff, since doStuff calls init on the list.
        physicalListPanel.doStuff();
        // The listener is registered again on every doStuff call, so repeated calls add duplicate
        // refreshers to the shared manager.
        entityManager.addListener(new PersFizicaListRefresher(physicalListPanel), 41);
        physicalAddEdit.setAction(new ClientListTabSelector(this, physicalListPanel));
        // The list's action receives the add panel, and the add panel's action receives the list,
        // linking the two tabs.
        physicalListPanel.action=new PersFizicaEditCallback(this, physicalAddEdit);

        _tabbedPane.add("Clienti persoane fizice", physicalListPanel);
        _tabbedPane.add("Adaugare persoane fizice", physicalAddEdit);

        final PersJuridicaAddEditPanel juridicAddEdit=new PersJuridicaAddEditPanel();
        juridicAddEdit.setLogic(entityManager);
        // The legal-person form gets the manager but no action object.
        _tabbedPane.add("Adaugare persoane juridice", juridicAddEdit);

        final int count = _tabbedPane.getTabCount();
        for (int i = 0; i < count; i++)
        {
            // Every tab is cast to TabColorPanel, so any other component type here would throw a
            // ClassCastException.
            final TabColorPanel panel=(TabColorPanel) _tabbedPane.getComponentAt(i);
            panel.userLogInterface=userLogInterface;
        }

        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.gridheight=1;
        gridBagConstraints.gridwidth=1;
        gridBagConstraints.fill=GridBagConstraints.BOTH;
        gridBagConstraints.anchor=GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets(0, 0, 0,0);
        add(_tabbedPane, gridBagConstraints);
    }

    @Override
    public final void execute() {
    }

    /**
     * Returns null until doStuff has created the tabbed pane.
     */
    public static JTabbedPane getTabbedPane(EasySellClientiPanel panel) {
        return panel._tabbedPane;
    }
}
