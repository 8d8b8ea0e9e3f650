/*
 * Builds a tabbed client screen with a report tab and an add/edit tab for physical persons, then
 * the same pair for legal persons. Both add/edit panels share the ClientManager singleton, and
 * each gets an action object built from this panel and its matching report. doStuff creates the
 * tabs and fields, so selectPhysicalPerson and the static accessors need it to run first. Every
 * tab then receives this panel's userLogInterface and a red tab background.
 */
package ro.ixsanix.clienti.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.prinezo.android.foodtablet.Enums;

import unnamed.ClientManager;
import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.TabColorPanel;
import unnamed.ReportTabSelector;
import unnamed.ClientPanelCallback;
import unnamed.LegalReportTabSelector;

public class ClientiPanel extends TabColorPanel implements Action
{

    private JTabbedPane _tabbedPane = null;
    private PersJuridicaAddEditPanel juridicAddEdit;
    private PersFizicaAddEditPanel fizicAddEdit;

	 
	 
    @Override
    public void doStuff()
    {
        _tabbedPane = new JTabbedPane();
        final ClientManager entityManager=ClientManager.getInstance();

        fizicAddEdit=new PersFizicaAddEditPanel();
        fizicAddEdit.setLogic(entityManager);
        final PersFizicaReport physicalReport=new PersFizicaReport();
        // The two reports are wired differently: the physical one gets this panel through its main
        // field, the legal one a callback through its action field. Each is set before that
        // report's doStuff runs.
        physicalReport.main=this;
        physicalReport.doStuff();
        fizicAddEdit.setAction(new ReportTabSelector(this, physicalReport));

        _tabbedPane.add("Persoane fizice", physicalReport);
        _tabbedPane.add("Adaugare persoane fizice", fizicAddEdit);

        juridicAddEdit=new PersJuridicaAddEditPanel();
        juridicAddEdit.setLogic(entityManager);
        final PersJuridicaReport juridicReport=new PersJuridicaReport();
        juridicReport.action=new ClientPanelCallback(this);
        juridicReport.doStuff();
        juridicAddEdit.setAction(new LegalReportTabSelector(this, juridicReport));
        // The legal report's tab title comes from its getName. All other titles are fixed strings.
        _tabbedPane.add(juridicReport.getName(), juridicReport);
        _tabbedPane.add("Adaugare persoane juridice", juridicAddEdit);

        final int count = _tabbedPane.getTabCount();
        for (int i = 0; i < count; i++)
        {
            // Every tab is cast to TabColorPanel, so a tab of any other type would throw a
            // ClassCastException here.
            final TabColorPanel panel=(TabColorPanel) _tabbedPane.getComponentAt(i);
            // The reference is copied at build time, so later reassignments of this panel's field
            // do not reach the tabs.
            panel.userLogInterface=userLogInterface;
            _tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
        }

        // A single cell that stretches the tabbed pane over the whole panel.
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

    public final void selectPhysicalPerson(Enums entity) {
        // Loads the entity into the physical-person form, then brings that form's tab to the
        // front.
        fizicAddEdit.selectEntity(entity);
        _tabbedPane.setSelectedComponent(fizicAddEdit);
    }

    @Override
    public final void execute() {
    }

    /**
     * Static accessors expose the tabbed pane and the legal add/edit panel, both null until
     * doStuff runs.
     */
    public static JTabbedPane getTabbedPane(ClientiPanel panel) {
        return panel._tabbedPane;
    }

    public static PersJuridicaAddEditPanel getJuridicAddEdit(ClientiPanel panel) {
        return panel.juridicAddEdit;
    }
}
