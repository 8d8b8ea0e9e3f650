/*
 * Lists legal-entity clients, filtered by the groups picked in a multi-select list and optionally
 * by one client, in a six-column table. buildCriteria turns the picks into query keys for
 * queryData and also updates printCriteria, which is kept between runs and passed to the Excel
 * export. Rows the user marks are gathered in selectedPartners, a vector reached by the listeners
 * built with this panel and by the static accessors. The e-Factura button refreshes the marked
 * partners from a company registry, and exportContacts writes them to Excel. doStuff wires the
 * cell renderer, the table mouse listener and the client-manager listeners.
 */
package ro.ixsanix.clienti.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import jxl.write.WriteException;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Logger;

import unnamed.CompanyDirectoryClient;
import unnamed.ClientManager;
import unnamed.PersJuridicaRowWriter;
import unnamed.ClientGroup;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.UiUtils;
import unnamed.ScrollableListPanel;
import unnamed.DateRangeSource;
import unnamed.DialogUtils;
import unnamed.ListTableModel;
import unnamed.RowActions;
import unnamed.SortableTable;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.ClientInfo;
import unnamed.TextFieldCComparator;
import unnamed.TextFieldBComparator;
import unnamed.RankComparator;
import unnamed.SelectAllRowsListener;
import unnamed.ExportMenuHolder;
import unnamed.ClearSelectionListener;
import unnamed.PersJuridicaSheetWriter;
import unnamed.ReportTableMouseListener2;
import unnamed.ClientsRefreshListener;
import unnamed.ClientsReloadListener;
import unnamed.TextFieldDComparator;
import unnamed.HighlightCellRenderer;
import unnamed.AtiRowModel;
import unnamed.AtiNameComparator;

public class PersJuridicaReport extends AbstractReportPanel {

	/**
	 * Column headers. getComparator returns a comparator only for indices 1 to 5, so index 0 gets
	 * none.
	 */
	private static final String[] columnNames = {
		"Nr", "Alias", "Societate", "Oras", "CUI", "Probleme"
	};
	
	/**
	 * Keys are "Grupuri" (comma-joined group ids) and "client_pj". The map lives as long as the
	 * panel, so buildCriteria must remove "client_pj" itself when no client is chosen.
	 */
	private Hashtable printCriteria = new Hashtable();
	
	private ScrollableListPanel grupuriCombo;
	private JButton stergeSelectia;
	private JButton comaseazaProduse;
	private JButton invertSelection;
	private JButton exportDateContact;
	private JLabel numarLabel;
	private JLabel selectateLabel;
	
	protected SearchComboBox  clienti;
	public FilterableListModel        clientiModel;
	/**
	 * The partners the user has marked. refreshTotals and clearSelection empty it, the e-Factura
	 * update removes the partners it refreshed, and exportContacts reads it.
	 */
	private Vector<ClientInfo>		  selectedPartners	= new Vector<ClientInfo>();
	
	public RowActions 	action;
	
	/**
	 * Static comparators shared by every instance, one for each sortable column index.
	 */
	private static Comparator nrComparator        = new TextFieldDComparator();
	private static Comparator aliasComparator     = new AtiNameComparator();
	private static Comparator societateComparator = new TextFieldCComparator();
	private static Comparator orasComparator      = new TextFieldBComparator();
	private static Comparator cuiComparator       = new RankComparator();

	@Override
	public final Hashtable buildCriteria(Date start, Date stop) {
	    // Joins the selected groups into parallel strings. For groups A (id 3) and B (id 7), the
	    // names become "A,B" and the ids "3,7". With nothing selected, both stay empty.
	    final Hashtable hashtable = new Hashtable();
	    String          groupNames = "";
	    String          groupIds = "";
	    Vector v = grupuriCombo.getSelectedItems();
	    for (int i = 0; i < v.size(); i++) {
	        final ClientGroup g;
	        // Casts the element and keeps it in g inside the concatenation, so that g.id can be
	        // read on the next line.
	        groupNames = groupNames + (g = (ClientGroup) v.elementAt(i)).name;
	        groupIds += g.id;
	        // Adds the comma only between items, so no separator trails the last one.
	        if (i < v.size() - 1) {
	            groupNames += ",";
	            groupIds += ",";
	        }
	    }

	    hashtable.put("Grupuri", groupNames);
	    // The query gets group names, while printCriteria gets group ids under the same key.
	    printCriteria.put("Grupuri", groupIds);
	    // Filters by client only when the combo is not on its "all" entry. Otherwise a client left
	    // from an earlier run is cleared from printCriteria.
	    if (LoggerFactory$1.anythingButAllSelected(clienti)) {
	        ClientPersJuridica clientPersJuridica = (ClientPersJuridica) clienti.getSelectedItem();
	        hashtable.put("client_pj", clientPersJuridica);
	        printCriteria.put("client_pj", clientPersJuridica);
	    } else {
	        printCriteria.remove("client_pj");
	    }
	    return hashtable;
	}

	@Override
	public final JPanel createCustomParamsPanel() {
	    JPanel panel = new JPanel(new MigLayout("", "grow"));
	    panel.add(new JLabel(UiStrings.grup));

	    Vector groups  = ClientManager.getInstance().getGroups();
	    grupuriCombo   = new ScrollableListPanel(groups, 10);
	    grupuriCombo.setSelectedItems(groups, false);

	    panel.add(grupuriCombo, "grow,push,wrap");
	    // The combo searches a filterable model over every legal-entity client known to the
	    // manager.
	    clientiModel   = new FilterableListModel(ClientManager.getInstance().getPersJuridice());
	    clienti        = new SearchComboBox(clientiModel, true);
	    // Sizes the combo by a fixed prototype string, so its width does not follow the longest
	    // client name.
	    clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
	    panel.add(new JLabel(UiStrings.client));
	    panel.add(clienti, "grow,push,wrap");
	    return panel;
	}

	@Override
	public final ListTableModel createTableModel() {
	    // Stores the model in the inherited tableModel field as well as returning it, because the
	    // renderer, the listeners and the static accessors read that field.
	    return tableModel = new ListTableModel(columnNames, AppUtils.stringClasses(6), new AtiRowModel());
	}

	@Override
	public final JPanel createTotalPanel() {
	    // All controls sit on one grid row. Each one moves gridx one cell to the right.
	    JPanel panel = new JPanel(new GridBagLayout());
	    GridBagConstraints gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.insets    = new Insets(2, 2, 2, 2);
	    gridBagConstraints.gridheight = 1;
	    gridBagConstraints.gridwidth  = 1;
	    gridBagConstraints.weightx    = 0.1;
	    gridBagConstraints.weighty    = 0.1;
	    gridBagConstraints.anchor     = GridBagConstraints.CENTER;
	    gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints.gridy      = 0;
	    gridBagConstraints.gridx      = 0;
	    panel.add(new JLabel("Nr linii"), gridBagConstraints);
	    gridBagConstraints.gridx++;
	    numarLabel = new JLabel("");
	    panel.add(numarLabel, gridBagConstraints);
	    gridBagConstraints.gridx++;
	    panel.add(new JLabel("Selectate"), gridBagConstraints);
	    gridBagConstraints.gridx++;
	    selectateLabel = new JLabel("");
	    panel.add(selectateLabel, gridBagConstraints);
	    // From here on the buttons take all spare width, while the labels before them keep weight
	    // 0.1.
	    gridBagConstraints.weightx = 1.0;
	    gridBagConstraints.gridx++;
	    invertSelection = new JButton("Invert selection");
	    invertSelection.addActionListener(new SelectAllRowsListener(this));
	    panel.add(invertSelection, gridBagConstraints);
	    gridBagConstraints.gridx++;
	    exportDateContact = new JButton("Colecteaza date contact");
	    exportDateContact.addMouseListener(new ExportMenuHolder(this, this));
	    panel.add(exportDateContact, gridBagConstraints);
	    gridBagConstraints.gridx++;
	    stergeSelectia = new JButton("Sterge selectia");
	    stergeSelectia.addActionListener(new ClearSelectionListener(this));
	    panel.add(stergeSelectia, gridBagConstraints);
	    gridBagConstraints.gridx++;
	    JButton button = new JButton("Actualizeaza date parteneri pt e-Factura");
	    // Refuses an empty marking, asks for confirmation with the count, and needs a directory
	    // client before contacting the registry.
	    button.addActionListener(event -> {
	        if (selectedPartners.size() <= 0) {
	            DialogUtils.showNimbusMessage(this, "Nu ati selectat nimic", UiStrings.nuPotContinua);
	            return;
	        }
	        if (!DialogUtils.confirm(this, new StringBuilder("Doriti sa actualizati \"").append(selectedPartners.size()).append(" parteneri ").toString(), UiStrings.confirmare)) {
	            return;
	        }
	        // A null directory client means the module is off, and the else branch reports this.
	        CompanyDirectoryClient directoryClient = RestLogic.copyCount().locationInfo;
	        Vector<ClientInfo> vector = new Vector<>();
	        if (directoryClient != null) {
	            // Stops at the first failed refresh. With five marked and the third failing, the
	            // first two are refreshed and unmarked, one error is shown, and three stay marked.
	            for (ClientInfo clientInfo : selectedPartners) {
	                if (ClientManager.getInstance().refreshCompanyFromRegistry(clientInfo.getClientPersJuridica())) {
	                    vector.add(clientInfo);
	                } else {
	                    DialogUtils.showNimbusMessage(this, AppUtils.lookup(UiStrings.serviciuCompanyDirectoryNotWorking, new String[0]), UiStrings.eroare);
	                    break;
	                }
	            }
	            // Unmarks in a second loop, because removing from selectedPartners during the
	            // first loop would break its iterator.
	            for (ClientInfo clientInfo : vector) {
	                clientInfo.isVatPayer = false;
	                selectedPartners.remove(clientInfo);
	            }
	            // Repaints the table so the cleared flags show.
	            tableModel.fireTableDataChanged();
	        } else {
	            DialogUtils.showNimbusMessage(this, "Modul neactivat", UiStrings.nuPotContinua);
	        }
	    });
	    panel.add(button, gridBagConstraints);
	    return panel;
	}

	/**
	 * Builds a new vector of each row's ClientPersJuridica, in the same order.
	 */
	private static Vector<ClientPersJuridica> mapToClients(Vector<ClientInfo> data) {
	    return new Vector<>(data.stream().map(ClientInfo::getClientPersJuridica).collect(Collectors.toList()));
	}
	
	@Override
	public String getName() {
		return "Persoane juridice";
	}

	@Override
	public final Vector queryData(Hashtable hashtable) {
	    // Receives the table built by buildCriteria, so the group names and any "client_pj" key
	    // drive the search.
	    return ClientManager.getInstance().searchClientInfos(hashtable);
	}

	@Override
	public final void previewReport() {
	    // Preview and print are not supported here. The user is pointed to the Excel export.
	    DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Functie indisponibila. Incercat Excel", UiStrings.nuPotContinua);
	}

	@Override
	public final void printReport() {
	    DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Functie indisponibila. Incercat Excel", UiStrings.nuPotContinua);
	}

	@Override
	public final void refreshTotals() {
		// Each refresh drops the marking and shows the loaded row count in numarLabel.
		this.selectedPartners.clear();
		selectateLabel.setText("0");
		numarLabel.setText(data.size() + "");
	}

	@Override
	public final void exportExcel(File file) {
		try {
			// Write and IO failures are only logged, so the caller gets no sign that the export
			// failed.
			ExcelExporter.export(file, this.data, new PersJuridicaSheetWriter(this), printCriteria);
		} catch (WriteException e) {
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);
		}
	}

	@Override
	public void doStuff() {
	    // One renderer instance serves every column and is built over the same table model.
	    HighlightCellRenderer renderer = new HighlightCellRenderer(this.tableModel);
	    Enumeration column = table.getColumnModel().getColumns();
	    while (column.hasMoreElements()) {
	        ((TableColumn) column.nextElement()).setCellRenderer(renderer);
	    }
	    // Multi-row marking goes through selectedPartners instead.
	    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    // Registers the table mouse listener and two client-manager listeners, each of which
	    // receives this panel.
	    table.addMouseListener(new ReportTableMouseListener2(this));
	    ClientManager.getInstance().addListener(new ClientsRefreshListener(this), 42);
	    ClientManager.getInstance().addListener(new ClientsReloadListener(this), 41);
	}

	@Override
	public final DateRangeSource createDateSelector() {
	    // Returns null because this report takes no date range.
	    return null;
	}

	@Override
	public final Comparator getComparator(int i) {
	    // Any index outside 1 to 5 falls through to null, which leaves that column without a
	    // comparator.
	    switch (i) {
	        case 1: {
	            return nrComparator;
	        }
	        case 2: {
	            return aliasComparator;
	        }
	        case 3: {
	            return societateComparator;
	        }
	        case 4: {
	            return orasComparator;
	        }
	        case 5: {
	            return cuiComparator;
	        }
	    }
	    return null;
	}
	
   /**
    * getData and getRows both return the live data vector, not a copy.
    */
   public static Vector getData(final PersJuridicaReport persJuridicaReport) {
		return persJuridicaReport.data;
	}
   
   public static Vector getRows(final PersJuridicaReport persJuridicaReport) {
		return persJuridicaReport.data;
	}
	
	/**
	 * Returns the live vector, so changes made by callers change the marking itself.
	 */
	public static Vector getSelectedPartners(final PersJuridicaReport persJuridicaReport) {
		return persJuridicaReport.selectedPartners;
	}
	
	public static JLabel getSelectedLabel(final PersJuridicaReport persJuridicaReport) {
		return persJuridicaReport.selectateLabel;
	}
	
	public static ListTableModel getTableModel(final PersJuridicaReport persJuridicaReport) {
		return persJuridicaReport.tableModel;
	}

   /**
    * Writes the marked partners' clients with an empty criteria table. Failures are logged against
    * the client manager.
    */
   public static void exportContacts(PersJuridicaReport report, File fileName) {
		ClientManager manager = ClientManager.getInstance();
		try {
			ExcelExporter.export(fileName, mapToClients(report.selectedPartners), new PersJuridicaRowWriter(), new Hashtable());
		} catch (WriteException e) {
			Logger.logException(manager, e);
		} catch (IOException e) {
			Logger.logException(manager, e);
		}
	}	
	
	public static Vector convertToClients(Vector<ClientInfo> selectedClients) {
		return mapToClients(selectedClients);
	}
	
	/**
	 * Unlike refreshTotals, this also clears isVatPayer on every loaded row and repaints the
	 * table.
	 */
	public static void clearSelection(PersJuridicaReport report) {
		report.selectedPartners.clear();
		report.selectateLabel.setText("0");
		for (int i = 0; i < report.data.size(); i++) {
			((ClientInfo)report.data.elementAt(i)).isVatPayer = false;
		}
		report.tableModel.fireTableDataChanged();		
	}

	public static String[] getColumnNames() {
		return columnNames;
	}

	/**
	 * Returns the same live model as getTableModel.
	 */
	public static ListTableModel getTableModelView(PersJuridicaReport bonReport) {
		return bonReport.tableModel;
	}

	/**
	 * Despite its name, returns the live model, not a copy.
	 */
	public static ListTableModel getTableModelCopy(PersJuridicaReport report) {
		return report.tableModel;
	}

	public static SortableTable getTable(PersJuridicaReport report) {
		return report.table;
	}

	public static RowActions getAction(PersJuridicaReport report) {
		return report.action;
	}
}
