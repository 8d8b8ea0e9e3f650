/*
 * Report panel listing loyalty-point events in a date range, filtered by event type, location,
 * client text, card type and card text. buildCriteria turns the widgets into a query map for
 * queryData, which asks EventManager for the client event report. It also keeps printCriteria, a
 * readable copy of the same filters that exportExcel writes beside the rows through
 * PointsExcelExporter. refreshTotals sums points and counts distinct cards and clients over the
 * table model rows. The widgets exist only after createCustomParamsPanel and createTotalPanel run,
 * and doStuff fills the combos, so those calls must come before criteria are built or totals
 * refreshed.
 */
package ro.ixsanix.restaurant.modules.fidelitybo;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jxl.write.WriteException;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.Action;
import unnamed.AppSingleton;
import unnamed.AppUtils;
import unnamed.ClientManager;
import unnamed.DisplayKeys;
import unnamed.EventDefinition;
import unnamed.EventManager;
import unnamed.EventRecord;
import unnamed.EventRecordComparator;
import unnamed.ExcelExporter;
import unnamed.IdentifiedLabel;
import unnamed.ListItem2;
import unnamed.ListTableModel;
import unnamed.PointsAmountComparator;
import unnamed.PointsExcelExporter;
import unnamed.PointsTableModel;
import unnamed.RecordCodeComparator;
import unnamed.RecordDateComparator;
import unnamed.RecordNameComparator;
import unnamed.RefreshComboListener;
import unnamed.SortByDComparator;
import unnamed.SortByEComparator;
import unnamed.UiStrings;

public class FidelityRaportPunctePanel extends AbstractReportPanel implements Action {

    /**
     * Seven column headers; createTableModel asks AppUtils.stringClasses for the same count, 7, so
     * both must change together.
     */
    private static final String[] columnNames = {
            "Tip eveniment",
            "Locatie",
            "Client",
            "Tip card",
            "Card",
            "Nr puncte",
            "Data"
    };


    private JLabel nrPuncteTotal;
    private JLabel nrEvenimente;
    private JLabel nrClientiDistincti;
    private JLabel nrCarduriDistincte;
    private JLabel nrLiniiTabel;
    /**
     * Running sum of amount over the current rows, reset to zero at the start of every
     * refreshTotals call.
     */
    private Double puncteTotal;
    private JComboBox<EventDefinition> tipEvenimentCombo;

    /**
     * Static accessor that reads the combo of the panel passed in, so code holding a panel
     * reference can reach the event-type selection.
     */
    public static JComboBox getTipEvenimentCombo(FidelityRaportPunctePanel panel) {
        return panel.tipEvenimentCombo;
    }

    public static String[] getColumnNames() {
        return columnNames;
    }
    private JComboBox<ListItem2> locatieCombo;
    private JTextField client;
    private JComboBox<IdentifiedLabel> tip_cardCombo;
    private JTextField card;

    /**
     * Readable filter description for the Excel export. It is never cleared as a whole: each
     * buildCriteria call overwrites start and stop and either puts or removes every filter key, so
     * a filter emptied in the UI also drops out of the export header.
     */
    private Hashtable printCriteria = new Hashtable();

    /**
     * Hold the distinct card descriptions and client codes seen by the last refreshTotals; their
     * sizes are the displayed counts.
     */
    private Vector clientiDistincti = new Vector();
    private Vector carduriDistincte = new Vector();

    // comparators are instantiated once when the class is loaded
    static {
        new RecordNameComparator();
        new RecordCodeComparator();
        new RecordDateComparator();
        new SortByDComparator();
        new SortByEComparator();
        new EventRecordComparator();
        new PointsAmountComparator();
    }

    @Override
    public final Hashtable buildCriteria(Date p_start, Date p_stop) {
        // Start and stop go into the query map as epoch milliseconds, while printCriteria gets
        // them as formatted date-and-time text.
        Hashtable criteria = new Hashtable();
        criteria.put(DisplayKeys.startKey, p_start.getTime());
        criteria.put(DisplayKeys.stopKey, p_stop.getTime());
        printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(p_start));
        printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(p_stop));

        // A filter enters the query only when it is set: combos are checked with
        // anythingButAllSelected, text fields with Validators.correctString. When it is unset, the
        // key is left out of criteria and removed from printCriteria, so a previous run's value
        // does not linger in the export.
        if (LoggerFactory$1.anythingButAllSelected(tipEvenimentCombo)) {
            EventDefinition temp = (EventDefinition) tipEvenimentCombo.getSelectedItem();
            // The value stored is the whole selected EventDefinition object under the literal key
            // "tip_eveniment", not an id.
            criteria.put("tip_eveniment", temp);
            printCriteria.put("tip_eveniment", temp);
        } else {
            printCriteria.remove("tip_eveniment");
        }

        if (LoggerFactory$1.anythingButAllSelected(locatieCombo)) {
            ListItem2 temp = (ListItem2) locatieCombo.getSelectedItem();
            criteria.put(DisplayKeys.locationKey, temp);
            printCriteria.put(DisplayKeys.locationKey, temp);
        } else {
            printCriteria.remove(DisplayKeys.locationKey);
        }

        if (Validators.correctString(client.getText())) {
            criteria.put(DisplayKeys.clientKey, client.getText());
            printCriteria.put(DisplayKeys.clientKey, client.getText());
        } else {
            printCriteria.remove(DisplayKeys.clientKey);
        }

        if (LoggerFactory$1.anythingButAllSelected(tip_cardCombo)) {
            IdentifiedLabel temp = (IdentifiedLabel) tip_cardCombo.getSelectedItem();
            // Card type and card text use the literal keys "tip_cont" and "cont" in both maps, not
            // DisplayKeys constants.
            criteria.put("tip_cont", temp);
            printCriteria.put("tip_cont", temp);
        } else {
            printCriteria.remove("tip_cont");
        }

        if (Validators.correctString(card.getText())) {
            criteria.put("cont", card.getText());
            printCriteria.put("cont", card.getText());
        } else {
            printCriteria.remove("cont");
        }


        return criteria;
    }

    @Override
    public final void printReport() {

    }

    @Override
    public final void previewReport() {

    }

    @Override
    public final Vector queryData(Hashtable criteria) {
        // The criteria map from buildCriteria is handed to EventManager unchanged.
        return EventManager.getInstance().getEventClientReport(criteria);
    }

    @Override
    public final void exportExcel(File file) {
        try {
            // Writes the inherited data rows with a PointsExcelExporter bound to this panel, plus
            // printCriteria as the filter description. Write and I/O failures are only logged, so
            // the caller gets no signal that the export failed.
            ExcelExporter.export(file, data, new PointsExcelExporter(this), printCriteria);
        } catch (WriteException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public String getName() {
        return "Raport puncte";
    }

    @Override
    public final ListTableModel createTableModel() {
        return new ListTableModel(columnNames, AppUtils.stringClasses(7), new PointsTableModel());
    }

    @Override
    public final JPanel createTotalPanel() {
        // The value labels created here are the ones refreshTotals writes into, so this must run
        // before any refreshTotals call.
        JPanel totalPanel = new JPanel(new MigLayout("fillx"));
        totalPanel.add(new JLabel("Nr puncte total"), "growx");
        nrPuncteTotal = new JLabel("");
        totalPanel.add(nrPuncteTotal, "growx");
        totalPanel.add(new JLabel("Nr clienti distincti"), "growx");
        nrClientiDistincti = new JLabel("");
        totalPanel.add(nrClientiDistincti, "growx");
        totalPanel.add(new JLabel("Nr linii din tabel"), "growx");
        nrLiniiTabel = new JLabel("");
        totalPanel.add(nrLiniiTabel, "growx");
        totalPanel.add(new JLabel("Nr carduri distincte"), "growx");
        nrCarduriDistincte = new JLabel("");
        totalPanel.add(nrCarduriDistincte, "growx");
        return totalPanel;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        JPanel mainPanel = new JPanel(new MigLayout("fill"));
        mainPanel.add(new JLabel("Tip eveniment"));
        // The combos start empty; doStuff fills them.
        tipEvenimentCombo = new JComboBox();
        mainPanel.add(tipEvenimentCombo, "growx, wrap");
        mainPanel.add(new JLabel("Locatie"));
        locatieCombo = new JComboBox<>();
        mainPanel.add(locatieCombo, "growx, wrap");
        mainPanel.add(new JLabel("Client"));
        client = new JTextField();
        mainPanel.add(client, "growx, wrap");
        mainPanel.add(new JLabel("Card"));
        card = new JTextField();
        mainPanel.add(card, "growx, wrap");
        mainPanel.add(new JLabel("Tip card"));
        tip_cardCombo = new JComboBox<>();
        mainPanel.add(tip_cardCombo, "growx, wrap");
        return mainPanel;
    }

    @Override
    public final void refreshTotals() {
        // Totals are rebuilt from scratch on each call, and rows are cast to EventRecord. Example:
        // rows (description A, code 1, amount 5), (A, 2, 3), (B, 1, 2) give 10.0 points, 2
        // distinct cards, 2 distinct clients and 3 lines.
        puncteTotal = 0D;
        carduriDistincte.removeAllElements();
        clientiDistincti.removeAllElements();
        for (EventRecord er : (Vector<EventRecord>) tableModel.data) {
            if (!carduriDistincte.contains(er.description)) {
                carduriDistincte.add(er.description);
            }
            if (!clientiDistincti.contains(er.code)) {
                clientiDistincti.add(er.code);
            }
            puncteTotal += er.amount;
        }
        // Concatenating the Double prints it in Double form, for example "10.0" rather than "10".
        nrPuncteTotal.setText(puncteTotal + "");
        nrCarduriDistincte.setText(carduriDistincte.size() + "");
        nrClientiDistincti.setText(clientiDistincti.size() + "");
        nrLiniiTabel.setText(tableModel.data.size() + "");
    }

    @Override
    public final void execute() {

    }

    @Override
    public void doStuff() {
        // Fills the event-type combo with the active event definitions, the location combo with
        // RestLogic.copyCount().getOrderItems(-1) and the card-type combo with ClientManager
        // accounts, passing true each time. It then registers a RefreshComboListener for this
        // panel under DisplayKeys.codeD.
        Vector defs = EventManager.getInstance().findActiveEventDefs(EventManager.getInstance().getAllEventTypes());
        LoggerFactory$1.replaceItemsForCombo(tipEvenimentCombo, defs, true);
        LoggerFactory$1.replaceItemsForCombo(locatieCombo, RestLogic.copyCount().getOrderItems(-1), true);
        LoggerFactory$1.replaceItemsForCombo(tip_cardCombo, ClientManager.getInstance().getAccounts(), true);
        AppSingleton.getInstance().addListener(new RefreshComboListener(this), DisplayKeys.codeD);
    }

    @Override
    public final Comparator getComparator(int col) {
        return null;
    }

}
