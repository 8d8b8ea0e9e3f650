/*
 * Fills a tabbed panel with the clinic's report screens. doStuff creates each report, calls its
 * doStuff, and adds it under the title from its getName. The corrections tab is added only when
 * AppSettings3 enables corrections. After all tabs exist, each one receives this panel's
 * userLogInterface and a red tab background.
 */
package ro.ixsanix.restaurant.gui.clinica;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.restaurant.gui.reports.AdaosReportPanel;
import ro.ixsanix.restaurant.gui.reports.ClientiIncasariReport;
import ro.ixsanix.restaurant.gui.reports.CorrectionsPanel;
import ro.ixsanix.restaurant.gui.reports.DocumenteReportPanel;
import ro.ixsanix.restaurant.gui.reports.MonetarReportPanel;
import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.ixsanix.restaurant.gui.reports.SalesReport;
import ro.ixsanix.users.gui.UserLogReport;

import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.TabColorPanel;
import unnamed.AppSettings3;
import unnamed.RestGuiUtils;

public class ClinicaRapoartePanel extends TabColorPanel implements Action
{
    /**
     * Stays null until doStuff builds the tabs.
     */
    private JTabbedPane _tabbedPane;
    private SalesReport salesReport;
    private CorrectionsPanel correctionsPanel;
    private NoteReportPanel notePanel;
    private MonetarReportPanel monetarPanel;
    private AdaosReportPanel adaosPanel;
    private DocumenteReportPanel documentePanel;
    
    public ClinicaRapoartePanel() {
        this._tabbedPane = null;
    }
    
    @Override
    public final void execute() {
    }
    
    @Override
    public void doStuff() {
        this._tabbedPane = new JTabbedPane();
        // Each report is set up with doStuff before it is added, and the tab title is read from
        // getName.
        this.salesReport = new SalesReport();
        this.salesReport.doStuff();
        this._tabbedPane.add(this.salesReport, this.salesReport.getName());
        final AppSettings3 instance = AppSettings3.getInstance();
        // This tab is optional, so the position of every later tab shifts by one depending on the
        // setting.
        if (instance.correctionsEnabled) {
            this.correctionsPanel = new CorrectionsPanel();
            this.correctionsPanel.doStuff();
            this._tabbedPane.add(this.correctionsPanel, this.correctionsPanel.getName());
        }
        // The clinic variants are stored in fields declared with their base report types.
        this.notePanel = new ClinicaNoteRapoartePanel();
        this.notePanel.doStuff();
        this._tabbedPane.add(this.notePanel, this.notePanel.getName());
        final ClientiIncasariReport incasariClientiPanel = new ClientiIncasariReport();
        incasariClientiPanel.doStuff();
        this._tabbedPane.add(incasariClientiPanel, incasariClientiPanel.getName());
        this.monetarPanel = new ClinicaMonetarReportPanel();
        this.monetarPanel.doStuff();
        this._tabbedPane.add(this.monetarPanel, this.monetarPanel.getName());
        this.adaosPanel = new AdaosReportPanel();
        this.adaosPanel.doStuff();
        this._tabbedPane.add(this.adaosPanel, this.adaosPanel.getName());
        this.documentePanel = new DocumenteReportPanel();
        this.documentePanel.doStuff();
        this._tabbedPane.add(this.documentePanel, this.documentePanel.getName());
        final UserLogReport userLogReport = new UserLogReport();
        userLogReport.doStuff();
        this._tabbedPane.add(userLogReport, userLogReport.getName());
        // The last two tabs are the clinic-specific referral-ticket and commission reports; only
        // local variables refer to them.
        final BileteTrimitereReport bth = new BileteTrimitereReport();
        bth.doStuff();
        this._tabbedPane.add(bth, bth.getName());
        final ComisionMediciReport ptp = new ComisionMediciReport();
        ptp.doStuff();
        this._tabbedPane.add(ptp, ptp.getName());
        // Runs after every tab has been added, so every tab is covered. The cast requires every
        // tab to be a TabColorPanel, or it throws ClassCastException. Tabs get the reference held
        // at this moment; assigning a new userLogInterface to this panel later does not reach
        // them.
        for (int count = this._tabbedPane.getTabCount(), i = 0; i < count; ++i) {
            ((TabColorPanel)this._tabbedPane.getComponentAt(i)).userLogInterface = this.userLogInterface;
            this._tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
        }
        RestGuiUtils.installPirateMode(this._tabbedPane);
        // A single cell with weight 1.0 in both directions and fill BOTH, so the tabs take all the
        // space.
        this.setLayout(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        // The tabs fill the whole panel.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(0, 0, 0, 0);
        this.add(this._tabbedPane, gbc);
    }
}
