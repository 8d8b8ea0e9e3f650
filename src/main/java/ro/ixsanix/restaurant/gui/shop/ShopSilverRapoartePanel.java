/*
 * Builds the reports screen as a tabbed pane. doStuff creates each report panel, runs its doStuff
 * and adds it as a tab titled with the panel's component name. Two tabs are conditional, so the
 * pane ends up with eight to ten tabs. Afterwards every tab gets this panel's userLogInterface and
 * a red background, the pane is passed to RestGuiUtils.installPirateMode, and it is laid out to
 * fill this panel. execute does nothing, so invoking this panel as an Action has no effect.
 */
package ro.ixsanix.restaurant.gui.shop;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.restaurant.base.reports.CustomReportsPanel;
import ro.ixsanix.restaurant.gui.reports.ClientiIncasariReport;
import ro.ixsanix.restaurant.gui.reports.CorrectionsPanel;
import ro.ixsanix.restaurant.gui.reports.DocumenteReportPanel;
import ro.ixsanix.restaurant.gui.reports.IncasariReport;
import ro.ixsanix.restaurant.gui.reports.ManagerReport;
import ro.ixsanix.restaurant.gui.reports.MonetarReportPanel;
import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.ixsanix.restaurant.gui.reports.SalesReport;
import ro.ixsanix.users.gui.UserLogReport;

import unnamed.Action;
import unnamed.AppSettings3;
import unnamed.DisplayKeys;
import unnamed.RestGuiUtils;
import unnamed.TabColorPanel;

public class ShopSilverRapoartePanel
    extends TabColorPanel
    implements Action
{
  @Override
  public final void execute()
  {
    // do nothing
  }

  public ShopSilverRapoartePanel()
  {
    super();
  }

  // atribute
  private JTabbedPane _tabbedPane = null;



  // panouri
  private IncasariReport _incasariPanel;
  private SalesReport _reportSales;
  /**
   * Stays null when corrections are turned off in AppSettings3.
   */
  private CorrectionsPanel _reportCorrections;
  private NoteReportPanel _reportNote;
  private MonetarReportPanel _reportMonetare;
  private DocumenteReportPanel _reportDocumente;

  @Override
  public void doStuff()
  {
    CustomReportsPanel cp;
    // initializam panellui
    _tabbedPane = new JTabbedPane();
    TabColorPanel panel;

    // INCASARI
    panel = _incasariPanel = new IncasariReport();
    ((IncasariReport)panel).doStuff();
    // The tab title is read through getName() after the panel's own doStuff has run.
    _tabbedPane.add(panel,panel.getName());

    // RAPORT VANZARI
    panel = _reportSales = new SalesReport();
    ((SalesReport)panel).doStuff();
    _tabbedPane.add(panel,panel.getName());

    // The settings flag is read only here, so changing it takes effect the next time doStuff runs.
    if( AppSettings3.getInstance().showCorrections)
    {
      panel = _reportCorrections = new CorrectionsPanel();
      ((CorrectionsPanel)panel).doStuff();
      _tabbedPane.add(panel, panel.getName());
    }

    panel = _reportNote = new NoteReportPanel();
    ((NoteReportPanel)panel).doStuff();
    _tabbedPane.add(panel,panel.getName());

    panel = new ClientiIncasariReport();
    ((ClientiIncasariReport)panel).doStuff();
    _tabbedPane.add(panel,panel.getName());

    panel = _reportMonetare = new MonetarReportPanel();
    ((MonetarReportPanel)panel).doStuff();
    _tabbedPane.add(panel,panel.getName());

    panel = _reportDocumente = new DocumenteReportPanel();
    ((DocumenteReportPanel)panel).doStuff();
    _tabbedPane.add(panel,panel.getName());

    panel = new UserLogReport();
    ((UserLogReport)panel).doStuff();
    _tabbedPane.add(panel, panel.getName());

    // RAPORTUL MANAGERULUI
    panel = new ManagerReport();
    ((ManagerReport)panel).doStuff();
    _tabbedPane.add(panel,panel.getName());

    // The custom reports panel is always built and run. It becomes a tab only when hasReports() is
    // true and is otherwise discarded.
    cp = new CustomReportsPanel();
    cp.doStuff();
    if( cp.hasReports() )
    {
      _tabbedPane.add(cp, cp.getName());
    }

    // The count is taken after the conditional tabs are added. It is 8 with corrections off and no
    // custom reports, and 10 with corrections shown and custom reports present. The cast requires
    // every tab, including CustomReportsPanel, to be a TabColorPanel.
    int k = _tabbedPane.getTabCount();
    for(int i = 0; i < k; i++)
    {
      ((TabColorPanel)_tabbedPane.getComponentAt(i)).
          userLogInterface = userLogInterface;
      _tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
    }

    // Applied only after every tab exists and has been colored.
    RestGuiUtils.installPirateMode(_tabbedPane);

      // al doilea aranjarea elementelor
      this.setLayout(new GridBagLayout());
      // A single cell with weights 1.0 and fill BOTH lets the tabbed pane take all of this panel's
      // space.
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.CENTER;
      gridBagConstraints.insets = new Insets(0, 0, 0, 0);
      this.add(_tabbedPane, gridBagConstraints);
  }



}
