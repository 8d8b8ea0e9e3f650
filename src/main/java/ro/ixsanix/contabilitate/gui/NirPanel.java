/*
 * Hosts an editor panel and four report panels as the tabs of one panel. doStuff creates each
 * child, runs its own setup, adds it as a tab and wires two helper objects that receive this
 * panel. Every tab then gets this panel's user log and background. execute forwards to every
 * child.
 */
package ro.ixsanix.contabilitate.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JTabbedPane;

import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.FacturaSelectionListener;
import unnamed.NirService;
import unnamed.NirTabSwitcher;
import unnamed.RestGuiUtils;
import unnamed.TabColorPanel;

public class NirPanel extends TabColorPanel implements Action {
  private NirService logic = NirService.getInstance();
  public static NirService getLogic(NirPanel report) {
    return report.logic;
  }

  public static EditNirPanel getEditNirPanel(NirPanel report) {
    return report.eNirPanel;
  }

  public static JTabbedPane getTabbedPane(NirPanel report) {
    return report._tabbedPane;
  }

  public static FacturiReport getFacturiReport(NirPanel report) {
    return report.facturi;
  }

  private EditNirPanel eNirPanel;
  private IntrariFurnizoriReport intrariReport;
  private FacturiReport facturi;
  private IntrariReport intrari;
  private IncomingInvoiceReport incomingInvoiceReport;
  private JTabbedPane _tabbedPane;

  @Override
  public void doStuff() {
    setLayout(new GridBagLayout());

    eNirPanel = new EditNirPanel(logic, this);
    _tabbedPane = new JTabbedPane();

    incomingInvoiceReport = new IncomingInvoiceReport();
    incomingInvoiceReport.doStuff();
    _tabbedPane.add(incomingInvoiceReport, incomingInvoiceReport.getName());

    _tabbedPane.add(eNirPanel, "Adaugare nir");

    facturi = new FacturiReport();
    facturi.doStuff();
    _tabbedPane.add(facturi, facturi.getName());
    // facturi.action and eNirPanel.activatable are set only after both children exist, and each
    // helper is built with this panel.
    facturi.action = new FacturaSelectionListener(this);

    eNirPanel.activatable = new NirTabSwitcher(this);

    intrari = new IntrariReport();
    intrari.doStuff();
    _tabbedPane.add(intrari, intrari.getName());

    intrariReport = new IntrariFurnizoriReport();
    intrariReport.doStuff();
    _tabbedPane.add(intrariReport, intrariReport.getName());

    // every tab shares this panel's user log and gets the same background
    final int count = _tabbedPane.getTabCount();
    for (int i=0; i<count; i++) {
      // The cast requires every tab to be a TabColorPanel; any other component added above would
      // throw ClassCastException here.
      TabColorPanel tabPanel = (TabColorPanel)_tabbedPane.getComponentAt(i);
      tabPanel.userLogInterface = userLogInterface;
      _tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
    }

    RestGuiUtils.installPirateMode(_tabbedPane);
    final GridBagConstraints gridBagConstraints = new GridBagConstraints();
    // Fill BOTH with weights of 1 lets the tabbed pane take all the space of this panel.
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    add(_tabbedPane, gridBagConstraints);

  }

  @Override
  public final void execute() {
    // Forwards execute in a fixed order, editor first and incoming invoice report last, which
    // differs from the tab order.
    eNirPanel.execute();
    intrariReport.execute();
    intrari.execute();
    facturi.execute();
    incomingInvoiceReport.execute();
  }
}
