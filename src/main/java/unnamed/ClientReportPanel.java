/*
 * Shows two tabs, NoteReportPanel and FisaClientReport, both locked to one client. The period runs
 * from that client's settlement timestamp up to now. Each report runs doStuff() before it is
 * added. Both then get the same forced client, the same start and stop dates and their preview,
 * DBF, Excel and XML disable flags set. loadData() is called last so loading sees all of these
 * values.
 */
package unnamed;

import java.sql.Timestamp;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.clienti.gui.FisaClientReport;
import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.ixsanix.utils.Client;

public final class ClientReportPanel extends JPanel {

    JTabbedPane tabs = new JTabbedPane();

    public ClientReportPanel(Client forcedClient) {

        this.setLayout(new MigLayout("", "fill,grow", "fill,grow"));

        final NoteReportPanel notePanel = new NoteReportPanel();
        notePanel.doStuff();
        tabs.addTab("Note", notePanel);

        final FisaClientReport fisaReport = new FisaClientReport();
        fisaReport.doStuff();
        tabs.addTab("Fisa client", fisaReport);

        this.add(tabs, "grow, wrap");

        // Taken once so both tabs end at the same instant.
        Timestamp stopDate = DateUtils.nowTimestamp();


        final Timestamp truncateDate = AppSettings2.getInstance().getReportStartDate();
        // forcedClient must be non-null because getId() is called on it. The AppSettings2 report
        // start date is passed along to ClientManager with the client id.
        final Timestamp startDate = ClientManager.getInstance().findSettlementTimestamp(forcedClient.getId(), truncateDate);

        notePanel.setForcedClient(forcedClient);

        // selectPeriod() comes before setStart and setStop, so the explicit dates are the ones the
        // selector keeps.
        notePanel.dateSelector.selectPeriod();

        notePanel.dateSelector.setStart(startDate);
        notePanel.dateSelector.setStop(stopDate);
        notePanel.forcedStartDate = startDate;
        notePanel.forcedStopDate = stopDate;
        notePanel.actiuni.setEnabled(false);

        notePanel.disablePreviewButton = true;
        notePanel.disableDbfButton = true;
        notePanel.disableExcelButton = true;
        notePanel.disableXmlButton = true;

        // Loads only after every forced setting on the notes tab is in place.
        notePanel.loadData();

        //TODO: is there theoretically ever any reason for forcedClient to be null?
        fisaReport.clienti.setSelectedItem(forcedClient);
        // The client is set both as the combo selection and as forcedClient, just as the notes tab
        // gets it.
        fisaReport.forcedClient = forcedClient;

        fisaReport.dateSelector.selectPeriod();
        fisaReport.dateSelector.setStart(startDate);
        fisaReport.dateSelector.setStop(stopDate);
        fisaReport.forcedStartDate = startDate;
        fisaReport.forcedStopDate = stopDate;

        fisaReport.disablePreviewButton = true;
        fisaReport.disableDbfButton = true;
        fisaReport.disableExcelButton = true;
        fisaReport.disableXmlButton = true;

        fisaReport.loadData();

    }
}
