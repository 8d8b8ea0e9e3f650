/*
 * Provides a Swing form for editing one storage record (fisa) and its list of tyre rows. The form
 * has a header for client and vehicle data, a detail form for one tyre, a table of rows, a totals
 * panel and a grid of action buttons. The constructor only builds the components. doStuff then
 * fills the combos and registers change listeners, and must run before any record is shown:
 * fillDetailsFromRow and setFisaToEdit select index 0 or items in combos that only doStuff
 * populates. setFisaToEdit loads a record into the header and the table, calls applyContractState
 * to enable only the buttons allowed in that state, and then recalculates the totals.
 * updateFisaState writes a new state to the database and then refreshes the same button set.
 */
package ro.ixsanix.restaurant.modules.hotelanvelope;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.RefreshClientAction;
import unnamed.RefreshClientAltAction;
import unnamed.RefreshCarAction;
import unnamed.SaveFisaAction;
import unnamed.PayAdvanceAction;
import unnamed.PayInvoiceAction;
import unnamed.PrintContractAction;
import unnamed.AttachContractAction;
import unnamed.FisaRowMouseListener;
import unnamed.ViewContractAction;
import unnamed.MarkDepositedAction;
import unnamed.IntermediatePaymentAction;
import unnamed.MarkPaidInFullAction;
import unnamed.MarkPaidInFullAltAction;
import unnamed.MarkReturnPrintedAction;
import unnamed.CloseFisaAction;
import unnamed.ClientCodeKeyListener;
import unnamed.NewFisaNumberAction;
import unnamed.FocusReloadListener;
import unnamed.TireModelAddListener;
import unnamed.DetailsToggleListener;
import unnamed.LabelPrintListener;
import unnamed.AddTireListener;
import unnamed.FisaRow;
import unnamed.FisaTableModel;
import unnamed.PanelFocusListener;
import unnamed.AddClientListener;
import unnamed.ClientManager;
import unnamed.AnvelopeService;
import unnamed.ContractState;
import unnamed.DataRecord;
import unnamed.FisaRecord;
import unnamed.TyrePosition;
import unnamed.Action;
import unnamed.DateUtils;
import unnamed.TabColorPanel;
import unnamed.AppUtils;
import unnamed.ListTableModel;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.CategoryItem;
import unnamed.ProductManager;
import unnamed.Promotion;
import unnamed.PromotionManager;
import unnamed.AppSettings;

public class EditFisaPanel extends TabColorPanel implements Action
{
    /**
     * Set only by recalculateTotals: t1 is the sum of subtotal and t2 the sum of paid, both taken
     * only over rows whose productId is positive.
     */
    private double t1;
    private double t2;

    /**
     * Each static accessor takes the panel as an argument and returns one of its private fields,
     * so code outside the class can reach the panel's components and state.
     */
    public static DataRecord getFisaToEdit(EditFisaPanel panel)
    {
        return panel.fisaToEdit;
    }

    public static ListTableModel getAnvelopeTm(EditFisaPanel panel)
    {
        return panel.anvelopeTm;
    }

    /** The table row being edited; null when a new row is being added. */
    private FisaRow editingRow;

    /**
     * Only stores the reference; the detail fields are filled separately by fillDetailsFromRow.
     */
    public static void setEditingRow(EditFisaPanel panel, FisaRow row)
    {
        panel.editingRow = row;
    }

    /**
     * Copies one table row into the detail form, or clears the form when row is null. The promotie
     * and pozitiaPeMasina combos must already hold items, because setSelectedIndex(0) on an empty
     * JComboBox throws IllegalArgumentException.
     */
    public static void fillDetailsFromRow(EditFisaPanel panel, FisaRow row)
    {
        if (row == null) {
            panel.codBare.setText("");
            panel.latime.setText("");
            panel.inaltime.setText("");
            panel.diametru.setText("");
            panel.model.setSelectedItem(null);
            panel.uzura.setText("");
            panel.dot.setText("");
            panel.observatii.setText("");
        } else {
            // The row's numeric fields go through AppUtils.formatMoney2 before being shown, so the
            // text fields hold formatted values, not raw doubles.
            panel.inaltime.setText(AppUtils.formatMoney2(row.discount));
            panel.latime.setText(AppUtils.formatMoney2(row.unitPrice));
            panel.diametru.setText(AppUtils.formatMoney2(row.vatRate));
            panel.uzura.setText(AppUtils.formatMoney2(row.amount));
            panel.dot.setText(row.roomNumber);

            // The model combo is selected by looking up a record whose number equals
            // row.description; the same description is also placed in codBare.
            FisaRecord fisa = AnvelopeService.getInstance().getFisaByNumber(row.description);
            panel.model.setSelectedItem(fisa);
            panel.codBare.setText(row.description);
            panel.observatii.setText(row.notes);
        }

        if (row == null) {
            panel.janta.setSelected(false);
            panel.detaliiJanta.setText("");
            panel.detaliiJanta.setEnabled(false);
            panel.pozitiaInDepozit.setText("");
            panel.pozitiaPeMasina.setSelectedIndex(0);
            panel.promotie.setSelectedIndex(0);
        } else {
            // The active flag decides whether janta is checked and detaliiJanta is editable; when
            // the flag is off, the detail text is cleared so no stale text remains.
            if (row.active) {
                panel.detaliiJanta.setText(row.reference);
                panel.janta.setSelected(true);
                panel.detaliiJanta.setEnabled(true);
            } else {
                panel.janta.setSelected(false);
                panel.detaliiJanta.setEnabled(false);
                panel.detaliiJanta.setText("");
            }
            // The product is taken from the product cache by row.productId and selected in the
            // tarif combo.
            Product product = ProductManager.getInstance().getCachedProductSafe(row.productId);
            panel.tarif.setSelectedItem(product);
            panel.pozitiaInDepozit.setText(row.guestName);
            String masina = row.guestDocument;
            // The position on the car is stored as a label string in guestDocument and converted
            // back to a TyrePosition so the combo can select the matching enum item.
            TyrePosition position = TyrePosition.fromLabel(masina);
            panel.pozitiaPeMasina.setSelectedItem(position);
            int promotieId = row.categoryId;
            // A categoryId of zero or less means no promotion, and index 0 of the promotie combo
            // is selected instead of doing a lookup.
            if (promotieId > 0) {
                Promotion promo = PromotionManager.getInstance().getPromotion(promotieId);
                panel.promotie.setSelectedItem(promo);
            } else {
                panel.promotie.setSelectedIndex(0);
            }
        }
    }

    public static void removeRow(EditFisaPanel panel, int v)
    {
        // Throws ArrayIndexOutOfBoundsException if v is outside the row vector. The totals labels
        // are not refreshed here; recalculateTotals has to be called for them to change.
        panel.anvelopeTm.data.removeElementAt(v);
        panel.anvelopeTm.fireTableDataChanged();
    }

    public static void recalculateTotals(EditFisaPanel panel)
    {
        panel.recalculateTotals();
    }

    public static HotelAnvelopePanel getParent(EditFisaPanel panel)
    {
        return panel.parent;
    }

    public static JTable getAnvelopeTable(EditFisaPanel panel)
    {
        return panel.anvelopeTable;
    }

    public static JTextField getCodBare(EditFisaPanel panel)
    {
        return panel.codBare;
    }

    public static SearchComboBox getModel(EditFisaPanel panel)
    {
        return panel.model;
    }

    public static JTextField getInaltime(EditFisaPanel panel)
    {
        return panel.inaltime;
    }

    public static JTextField getLatime(EditFisaPanel panel)
    {
        return panel.latime;
    }

    public static JTextField getDiametru(EditFisaPanel panel)
    {
        return panel.diametru;
    }

    public static JTextField getDot(EditFisaPanel panel)
    {
        return panel.dot;
    }

    public static JTextField getUzura(EditFisaPanel panel)
    {
        return panel.uzura;
    }

    public static SearchComboBox getClienti(EditFisaPanel panel)
    {
        return panel.clienti;
    }

    public static JCheckBox getJanta(EditFisaPanel panel)
    {
        return panel.janta;
    }

    public static JTextField getDetaliiJanta(EditFisaPanel panel)
    {
        return panel.detaliiJanta;
    }

    public static JTextField getNrAuto(EditFisaPanel panel)
    {
        return panel.nrAuto;
    }

    public static JComboBox getPozitiaPeMasina(EditFisaPanel panel)
    {
        return panel.pozitiaPeMasina;
    }

    public static JTextField getPozitiaInDepozit(EditFisaPanel panel)
    {
        return panel.pozitiaInDepozit;
    }

    public static JTextField getObservatii(EditFisaPanel panel)
    {
        return panel.observatii;
    }

    public static JComboBox getTarif(EditFisaPanel panel)
    {
        return panel.tarif;
    }

    public static JComboBox getPromotie(EditFisaPanel panel)
    {
        return panel.promotie;
    }

    public static FilterableListModel getClientsComboModel(EditFisaPanel panel)
    {
        return panel.clientsComboModel;
    }

    public static FilterableListModel getModelsComboModel(EditFisaPanel panel)
    {
        return panel.modelsComboModel;
    }

    public static MDateEntryField getData(EditFisaPanel panel)
    {
        return panel.data;
    }

    public static JTextField getTime(EditFisaPanel panel)
    {
        return panel.time;
    }

    public static MDateEntryField getTermen(EditFisaPanel fisaPanel)
    {
        return fisaPanel.termen;
    }

    public static JTextField getNrKm(EditFisaPanel panel)
    {
        return panel.nrKm;
    }

    public static double getT1(EditFisaPanel panel)
    {
        return panel.t1;
    }

    public static double getT3(EditFisaPanel panel)
    {
        return panel.t3;
    }

    public static double getT2(EditFisaPanel panel)
    {
        return panel.t2;
    }

    /**
     * Saves the new state of the edited fisa and updates the enabled buttons.
     */
    public static void updateFisaState(EditFisaPanel panel, ContractState state)
    {
        // With no record loaded, nothing is written and the buttons stay as they are.
        if (panel.fisaToEdit != null) {
            AnvelopeService service = AnvelopeService.getInstance();
            int fisaId = panel.fisaToEdit.rowId;
            try {
                HaDao dao = service.getDao();
                // Parameter 1 of the prepared update is the numeric state and parameter 2 is the
                // record's rowId.
                dao.updateFisaStatus.setInt(1, state.state);
                dao.updateFisaStatus.setInt(2, fisaId);
                dao.updateFisaStatus.execute();
                service.sessionManager.commit();
            } catch (SQLException e) {
                Logger.logException(service, e);
                try {
                    service.sessionManager.rollback();
                } catch (SQLException e1) {
                    Logger.logException(service, e1);
                }
                // On failure, the method returns after the rollback, so neither the in-memory
                // status nor the buttons change. The finally block still releases the session.
                return;
            } finally {
                // Runs on success and on the early return alike, so the session is released
                // exactly once per call.
                service.sessionManager.release();
            }
            // The in-memory record and the buttons are updated only after the database write
            // succeeded, so the panel shows only a state that was stored.
            panel.fisaToEdit.rowStatus = state.state;
            panel.applyContractState(state);
        }
    }

    private JComboBox pozitiaPeMasina;
    private JComboBox tarif;
    private JComboBox promotie;
    private SearchComboBox clienti;
    private SearchComboBox model;
    private MDateEntryField data;
    private MDateEntryField termen;
    private JCheckBox janta;
    private JLabel totalDePlataPerLuna;
    private FilterableListModel clientsComboModel;
    private FilterableListModel modelsComboModel;
    private JTable anvelopeTable;
    private ListTableModel anvelopeTm;
    private JTextField nrAuto;
    private JTextField nrKm;
    private JTextField codBare;
    private JTextField uzura;
    private JTextField observatii;
    private JTextField latime;
    private JTextField inaltime;
    private JTextField diametru;
    private JTextField dot;
    private JTextField time;
    private JTextField pozitiaInDepozit;
    private JTextField detaliiJanta;
    private JLabel totalValoarePerLuna;
    private JLabel totalDiscountPerLuna;
    private JButton temporar;
    private JButton avansCuBonFiscal;
    private JButton avansCuFactura;
    private JButton finalizareCuBonFiscal;
    private JButton finalizareCuFactura;
    private JButton tiparesteContract;
    private JButton renunta;
    private JButton depozitare;
    private JButton clientNou;
    private JButton codBareNou;
    private JButton modelNou;
    private JButton printEticheta;
    private JButton adaugaLaLista;
    private JButton ataseazaContract;
    private JButton tiparesteRestituire;
    private JButton ataseazaRestituire;
    private JButton veziContract;
    private JButton veziRestituire;
    private JButton intermediaraCuBonFiscal;
    private JButton intermediaraCuFactura;
    private HotelAnvelopePanel parent;
    /**
     * Set by recalculateTotals to t1 + t2.
     */
    private double t3;
    /**
     * The record being edited; null means a new, unsaved record. applyContractState and
     * updateFisaState rely on this distinction.
     */
    private DataRecord fisaToEdit = null;

    /**
     * Loads a record into the panel, or resets the panel for a new record when given null. Either
     * way the table is replaced, the buttons follow the record's state, and the totals are
     * recomputed from the new rows.
     */
    public final void setFisaToEdit(DataRecord fisaRecord)
    {
        this.fisaToEdit = fisaRecord;
        if (fisaRecord != null) {
            nrAuto.setText(new StringBuilder().append(fisaRecord.code).toString());
            nrKm.setText(new StringBuilder().append(fisaRecord.sequence).toString());
            Timestamp data_ = fisaRecord.startedAt;
            // The client is loaded by the record's rowType value and selected in the clienti
            // combo.
            clienti.setSelectedItem(ClientManager.getInstance().loadClient(fisaRecord.rowType));
            this.data.setValue(data_);
            // The date field and the time text are both taken from the same startedAt timestamp,
            // so they always describe one instant.
            time.setText(Formatters.TIME_FORMAT.format(data_));
        } else {
            // A new record starts dated now, with an empty client, plate and kilometre count.
            Date date = new Date();
            data.setValue(date);
            time.setText(Formatters.TIME_FORMAT.format(date));
            clienti.setSelectedItem(null);
            nrAuto.setText("");
            nrKm.setText("");
        }
        if (fisaRecord != null) {
            // The record's rows are fetched from the service by rowId and become the table's
            // backing vector. fireTableDataChanged makes the JTable repaint with them.
            Vector rows = AnvelopeService.getInstance().getAnvelopesByFisa(fisaRecord.rowId);
            anvelopeTm.setData(rows);
            anvelopeTm.fireTableDataChanged();
            // The stored integer status is mapped back to a ContractState, and that state decides
            // which buttons and fields are enabled.
            ContractState state = ContractState.fromState(fisaRecord.rowStatus);
            applyContractState(state);
        } else {
            anvelopeTm.setData(new Vector());
            anvelopeTm.fireTableDataChanged();
            // A new record always starts in the TEMPORAR state, which is the only case that
            // enables the client and detail fields.
            applyContractState(ContractState.TEMPORAR);
        }
        // Must follow the table reload, because the totals are summed from anvelopeTm's current
        // rows.
        recalculateTotals();
    }

    /**
     * Toggles the header inputs as a group: client combo, new-client button, plate, kilometres,
     * date and time. The termen field is not part of this group.
     */
    private void setClientFieldsEnabled(boolean flag)
    {
        clienti.setEnabled(flag);
        clientNou.setEnabled(flag);
        nrAuto.setEnabled(flag);
        nrKm.setEnabled(flag);
        data.setEnabled(flag);
        time.setEnabled(flag);
    }

    /**
     * Toggles every input of the tyre detail form plus the label-print button. The adaugaLaLista
     * button is handled separately by applyContractState.
     */
    private void setDetailFieldsEnabled(boolean flag)
    {
        codBare.setEnabled(flag);
        codBareNou.setEnabled(flag);
        model.setEnabled(flag);
        modelNou.setEnabled(flag);
        latime.setEnabled(flag);
        inaltime.setEnabled(flag);
        diametru.setEnabled(flag);
        uzura.setEnabled(flag);
        dot.setEnabled(flag);
        pozitiaInDepozit.setEnabled(flag);
        pozitiaPeMasina.setEnabled(flag);
        observatii.setEnabled(flag);
        tarif.setEnabled(flag);
        janta.setEnabled(flag);
        printEticheta.setEnabled(flag);
    }

    /**
     * First disables every action button and both field groups, then the switch enables only what
     * the given state allows. Any state not listed keeps everything disabled. Example:
     * PLATIT_AVANS enables only temporar and tiparesteContract, so the client and detail fields
     * stay read-only.
     */
    private void applyContractState(ContractState contractState)
    {
        temporar.setEnabled(false);
        tiparesteContract.setEnabled(false);
        ataseazaContract.setEnabled(false);
        veziContract.setEnabled(false);
        avansCuBonFiscal.setEnabled(false);
        avansCuFactura.setEnabled(false);
        depozitare.setEnabled(false);
        tiparesteRestituire.setEnabled(false);
        ataseazaRestituire.setEnabled(false);
        veziRestituire.setEnabled(false);
        finalizareCuBonFiscal.setEnabled(false);
        finalizareCuFactura.setEnabled(false);
        intermediaraCuBonFiscal.setEnabled(false);
        intermediaraCuFactura.setEnabled(false);
        adaugaLaLista.setEnabled(false);
        setClientFieldsEnabled(false);
        setDetailFieldsEnabled(false);
        switch (contractState) {
            // TEMPORAR is the only editable state: both field groups, the add-to-list button, the
            // save button and the two advance-payment buttons become active.
            case TEMPORAR:
                temporar.setEnabled(true);
                avansCuBonFiscal.setEnabled(true);
                avansCuFactura.setEnabled(true);
                adaugaLaLista.setEnabled(true);
                setClientFieldsEnabled(true);
                setDetailFieldsEnabled(true);
                break;
            case PLATIT_AVANS:
                temporar.setEnabled(true);
                tiparesteContract.setEnabled(true);
                break;
            // Once stored (DEPOZITATA), the contract can be viewed and attached, and intermediate
            // or final payments can be made by receipt or invoice.
            case DEPOZITATA:
                veziContract.setEnabled(true);
                ataseazaContract.setEnabled(true);
                intermediaraCuBonFiscal.setEnabled(true);
                intermediaraCuFactura.setEnabled(true);
                finalizareCuBonFiscal.setEnabled(true);
                finalizareCuFactura.setEnabled(true);
                break;
            // After the return document is printed, only the viewing and attaching buttons for the
            // contract and the return remain.
            case RESTITUIRE_PRINTED:
                veziContract.setEnabled(true);
                veziRestituire.setEnabled(true);
                ataseazaContract.setEnabled(true);
                ataseazaRestituire.setEnabled(true);
                break;
            case PLATITA_INTEGRAL:
                tiparesteRestituire.setEnabled(true);
                veziContract.setEnabled(true);
                ataseazaContract.setEnabled(true);
                break;
            // After the contract is printed, it can be attached, viewed, marked as stored, or
            // saved again with temporar.
            case CONTRACT_PRINTED:
                ataseazaContract.setEnabled(true);
                veziContract.setEnabled(true);
                depozitare.setEnabled(true);
                temporar.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Walks every row in the table model, adds subtotal into t1 and paid into t2 for rows with a
     * positive productId, sets t3 = t1 + t2, and writes all three into the labels with a " LEI"
     * suffix.
     */
    private void recalculateTotals()
    {
        // t1: to pay, t2: discount, t3: full value; only rows with a tariff count
        t1 = 0.0d;
        t2 = 0.0d;
        for (int i = 0; i < anvelopeTm.data.size(); i++) {
            FisaRow row = (FisaRow) anvelopeTm.data.elementAt(i);
            // Rows with productId 0 or below count for nothing. Example: rows with (productId 5,
            // subtotal 90, paid 10) and (productId 0, subtotal 50, paid 5) give t1 = 90, t2 = 10,
            // t3 = 100.
            if (row.productId > 0) {
                t1 += row.subtotal;
                t2 += row.paid;
            }
        }
        t3 = t1 + t2;
        totalValoarePerLuna.setText(AppUtils.formatMoney2(t3) + " LEI");
        totalDiscountPerLuna.setText(AppUtils.formatMoney2(t2) + " LEI");
        totalDePlataPerLuna.setText(AppUtils.formatMoney2(t1) + " LEI");
    }


    /**
     * Builds five sub-panels and stacks them in a GridBagLayout on this panel: the record header,
     * the tyre details, the row table, and then totals and buttons side by side. Listeners get a
     * reference to this panel; data is loaded only later, by doStuff and setFisaToEdit.
     */
    public EditFisaPanel(final HotelAnvelopePanel parent)
    {
        super();
        this.parent = parent;
        setLayout(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        cons.fill = GridBagConstraints.BOTH;
        cons.anchor = GridBagConstraints.CENTER;
        cons.weightx = 1;
        cons.weighty = 0;
        // The first three sub-panels span two grid columns so that they cover the width of the
        // totals and buttons pair placed on the bottom row.
        cons.gridwidth = 2;
        cons.insets = new Insets(2, 2, 2, 2);
        cons.gridx = 0;
        cons.gridy = 0;

        final JPanel form = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridx = c.gridy = 0;

        c.weightx = 0;
        form.add(new JLabel(UiStrings.client), c);
        c.gridx++;
        c.weightx = 1;
        // The client combo spans seven columns, so the next cell is found by adding gridwidth to
        // gridx instead of incrementing it by one.
        c.gridwidth = 7;
        clientsComboModel = new FilterableListModel(ClientManager.getInstance().getAllClients());
        clienti = new SearchComboBox(clientsComboModel, true);
        clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
        clienti.addFocusListener(new PanelFocusListener(this));
        form.add(clienti, c);
        c.gridx += c.gridwidth;
        c.weightx = 0;
        c.gridwidth = 1;
        clientNou = new JButton("+");
        clientNou.addActionListener(new AddClientListener(this));
        form.add(clientNou, c);

        c.gridy++;
        c.gridx = 0;
        form.add(new JLabel("Nr auto"), c);
        c.gridx++;
        c.weightx = 1;
        nrAuto = new JTextField(12);
        form.add(nrAuto, c);
        c.gridx++;
        c.weightx = 0;

        form.add(new JLabel("Nr km"), c);
        c.gridx++;
        c.weightx = 1;
        nrKm = new JTextField(8);
        form.add(nrKm, c);

        c.gridx++;
        c.weightx = 0;
        form.add(new JLabel("Termen depozitare"), c);
        c.gridx++;
        c.weightx = 1;

        // The storage deadline and the start date use the same Romanian short date format,
        // calendar pull-down settings and minimum date. Both start at today.
        termen = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
        termen.setValue(new Date());
        termen.setEditable(true);
        MDefaultPullDownConstraints pullDown = new MDefaultPullDownConstraints();
        pullDown.firstDay = 2;
        pullDown.changerStyle = 2;
        termen.setConstraints(pullDown);
        termen.setToolTipText("Termen depozitare");
        termen.setMinimum(DateUtils.minDate());
        termen.setShowTodayButton(true);
        form.add(termen, c);

        c.gridx++;
        c.weightx = 0;
        form.add(new JLabel(UiStrings.data), c);
        c.gridx++;
        c.weightx = 1;

        data = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
        data.setValue(new Date());
        data.setEditable(true);
        pullDown = new MDefaultPullDownConstraints();
        pullDown.firstDay = 2;
        pullDown.changerStyle = 2;
        data.setConstraints(pullDown);
        data.setToolTipText(UiStrings.data);
        data.setMinimum(DateUtils.minDate());
        data.setShowTodayButton(true);
        form.add(data, c);

        c.gridx++;
        c.weightx = 0;
        time = new JTextField(6);
        // A placeholder only; setFisaToEdit overwrites it with the time of the loaded record or of
        // now.
        time.setText("00:00");
        form.add(time, c);
        form.setBorder(new TitledBorder("Detaliii fisa"));
        add(form, cons);

        cons.gridy++;
        cons.gridx = 0;



        final JPanel anvelopeForm = new JPanel(new GridBagLayout());
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridx = c.gridy = 0;
        c.weightx = 0;
        anvelopeForm.add(new JLabel(UiStrings.codBare), c);
        c.gridx++;
        // codBare spans five columns; the new-number button is placed right after it by adding
        // gridwidth to gridx.
        c.gridwidth = 5;
        codBare = new JTextField(20);
        codBare.addKeyListener(new ClientCodeKeyListener(this));
        anvelopeForm.add(codBare, c);

        c.gridx += c.gridwidth;
        c.weightx = 0;
        c.gridwidth = 1;
        codBareNou = new JButton("+");
        codBareNou.addActionListener(new NewFisaNumberAction(this));
        anvelopeForm.add(codBareNou, c);

        c.gridwidth = 1;
        c.weightx = 0;
        c.gridx++;
        anvelopeForm.add(new JLabel("Model"), c);
        c.gridx++;
        c.weightx = 1;
        c.gridwidth = 4;
        modelsComboModel = new FilterableListModel(AnvelopeService.getInstance().listAllFise());
        model = new SearchComboBox(modelsComboModel, true);
        model.setPrototypeDisplayValue("111111111111111111111111111111111");
        model.addFocusListener(new FocusReloadListener(this));
        anvelopeForm.add(model, c);

        c.gridwidth = 1;
        // gridwidth is reset to 1 before this step, so gridx moves by 1 + 3 = 4. That equals the
        // four columns spanned by the model combo, so modelNou lands in the next free cell.
        c.gridx += c.gridwidth + 3;
        c.weightx = 0;
        modelNou = new JButton("+");
        modelNou.addActionListener(new TireModelAddListener(this));
        anvelopeForm.add(modelNou, c);

        c.gridy++;
        c.gridx = 0;
        c.weightx = 0;
        anvelopeForm.add(new JLabel("Dimensiunea"), c);
        c.gridx++;
        // The dimension, wear and DOT fields get a small horizontal weight so they grow a little
        // on resize, while the labels between them keep their width.
        c.weightx = .1;
        latime = new JTextField(3);
        anvelopeForm.add(latime, c);

        c.weightx = 0;
        c.gridx++;
        anvelopeForm.add(new JLabel("/"), c);
        c.gridx++;
        c.weightx = .1;
        c.gridwidth = 2;
        inaltime = new JTextField(3);
        anvelopeForm.add(inaltime, c);
        c.weightx = 0;
        c.gridx += c.gridwidth;
        c.gridwidth = 1;
        anvelopeForm.add(new JLabel("/"), c);
        c.gridx++;
        c.weightx = .1;
        diametru = new JTextField(3);
        anvelopeForm.add(diametru, c);

        c.gridx++;
        c.weightx = 0;
        anvelopeForm.add(new JLabel("Uzura"), c);
        c.gridx++;
        c.weightx = .1;
        uzura = new JTextField(3);
        anvelopeForm.add(uzura, c);
        c.gridx++;
        c.weightx = 0;
        anvelopeForm.add(new JLabel("DOT"), c);
        c.gridx++;
        c.weightx = .1;
        dot = new JTextField(8);
        anvelopeForm.add(dot, c);

        c.gridwidth = 1;
        c.gridx++;
        anvelopeForm.add(new JLabel("Poz depozit"), c);
        c.gridx++;
        pozitiaInDepozit = new JTextField(10);
        anvelopeForm.add(pozitiaInDepozit, c);

        c.gridy++;
        c.gridx = 0;
        anvelopeForm.add(new JLabel("Poz masina"), c);
        c.gridx++;
        c.gridwidth = 6;
        pozitiaPeMasina = new JComboBox();
        anvelopeForm.add(pozitiaPeMasina, c);

        c.gridx += c.gridwidth;
        anvelopeForm.add(new JLabel("Obs"), c);
        c.gridx++;
        c.gridwidth = 5;
        c.weightx = 1;
        observatii = new JTextField(30);
        anvelopeForm.add(observatii, c);

        c.gridy++;
        c.gridx = 0;
        c.weightx = 0;
        anvelopeForm.add(new JLabel("Tarif"), c);
        c.gridx++;
        c.weightx = 1;
        c.gridwidth = 3;
        tarif = new JComboBox();
        anvelopeForm.add(tarif, c);
        
        c.gridx += c.gridwidth;
        c.gridwidth = 1;
        c.weightx = 0;
        anvelopeForm.add(new JLabel(UiStrings.promotie), c);
        c.gridx++;
        c.weightx = 0;
        c.gridwidth = 2;
        promotie = new JComboBox();
        anvelopeForm.add(promotie, c);
        c.gridx += c.gridwidth;
        c.gridwidth = 1;
        c.weightx = 0;
        janta = new JCheckBox("Janta");
        janta.addActionListener(new DetailsToggleListener(this));
        anvelopeForm.add(janta, c);

        c.gridx++;
        c.gridwidth = 3;
        detaliiJanta = new JTextField(30);
        c.weightx = 1;
        anvelopeForm.add(detaliiJanta, c);
        // Starts disabled; fillDetailsFromRow and applyContractState control it afterwards,
        // depending on the row's active flag and the contract state.
        detaliiJanta.setEnabled(false);

        c.gridwidth = 1;
        c.weightx = 0;
        c.gridx += 3;
        printEticheta = new JButton("Eticheta");
        printEticheta.addActionListener(new LabelPrintListener(this));
        anvelopeForm.add(printEticheta, c);
        
        c.gridx++;
        adaugaLaLista = new JButton(UiStrings.adauga);
        adaugaLaLista.addActionListener(new AddTireListener(this, this));
        anvelopeForm.add(adaugaLaLista, c);
        anvelopeForm.setBorder(new TitledBorder("Detalii anvelopa"));
        add(anvelopeForm, cons);
        cons.gridy++;
        cons.gridx = 0;
        cons.weightx = 1;
        // The table panel is the only one with a vertical weight of 1, so it takes all the extra
        // height when the window grows.
        cons.weighty = 1;

        final JPanel tableForm = new JPanel(new GridBagLayout());
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridx = c.gridy = 0;
        // The table model is given five column titles, and the FisaTableModel built with this
        // panel is passed as its third argument.
        anvelopeTm = new ListTableModel(new String[]{"Model", "Poz depozit", "Poz pe masina", "Uzura", "Obs"}, AppUtils.stringClasses(6), new FisaTableModel(this));
        anvelopeTable = new JTable(anvelopeTm);
        anvelopeTable.addMouseListener(new FisaRowMouseListener(this));
        JScrollPane spane = new JScrollPane(anvelopeTable);
        c.weighty = 1;
        c.weightx = 1;
        tableForm.add(spane, c);
        add(tableForm, cons);

        cons.gridy++;
        cons.gridx = 0;
        cons.weighty = 0;
        cons.weightx = 0;
        // From here on, sub-panels occupy single columns so that totals and buttons can sit side
        // by side on the last row.
        cons.gridwidth = 1;

        final JPanel totalsForm = new JPanel(new GridBagLayout());
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(2, 2, 2, 2);
        c.weightx = 0;
        c.weighty = 0;
        c.gridx = c.gridy = 0;
        totalsForm.add(new JLabel("Valoare pe luna"), c);
        c.gridx++;
        totalValoarePerLuna = new JLabel();
        totalsForm.add(totalValoarePerLuna, c);

        c.gridy++;
        c.gridx = 0;
        totalsForm.add(new JLabel("Discount pe luna"), c);
        c.gridx++;
        totalDiscountPerLuna = new JLabel();
        totalsForm.add(totalDiscountPerLuna, c);

        c.gridy++;
        c.gridx = 0;
        totalsForm.add(new JLabel("De plata pe luna"), c);
        c.gridx++;
        totalDePlataPerLuna = new JLabel();
        totalsForm.add(totalDePlataPerLuna, c);
        totalsForm.setBorder(new TitledBorder(UiStrings.total));
        add(totalsForm, cons);

        // The buttons panel goes in the next column of the same row and takes all extra width,
        // because weightx is 1 while the totals panel has 0.
        cons.gridx++;
        cons.weightx = 1;
        cons.gridwidth = 1;

        final JPanel formButtons = new JPanel(new GridBagLayout());
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(2, 2, 2, 2);
        c.weightx = 1;
        c.gridx = c.gridy = 0;
        temporar = new JButton("Temporar");
        // The save, advance, print and state-change buttons get listeners constructed with this
        // panel. Which of them can be clicked at any moment is decided only by applyContractState.
        temporar.addActionListener(new SaveFisaAction(this, this));
        formButtons.add(temporar, c);
        c.gridx++;
        avansCuBonFiscal = new JButton("Avans cu bon fiscal");
        avansCuBonFiscal.addActionListener(new PayAdvanceAction(this, this));
        formButtons.add(avansCuBonFiscal, c);
        c.gridx++;
        avansCuFactura = new JButton("Avans cu factura");
        avansCuFactura.addActionListener(new PayInvoiceAction(this, this));
        formButtons.add(avansCuFactura, c);
        c.gridx++;
        tiparesteContract = new JButton("Tipareste contract");
        tiparesteContract.addActionListener(new PrintContractAction(this));
        formButtons.add(tiparesteContract, c);
        c.gridx++;
        ataseazaContract = new JButton("Ataseaza contract");
        ataseazaContract.addActionListener(new AttachContractAction());
        formButtons.add(ataseazaContract, c);

        // The buttons are laid out five per row, and gridy advances after each fifth button.
        c.gridy++;
        c.gridx = 0;
        veziContract = new JButton("Vezi contract");
        veziContract.addActionListener(new ViewContractAction());
        formButtons.add(veziContract, c);
        c.gridx++;
        depozitare = new JButton("Depozitare");
        depozitare.addActionListener(new MarkDepositedAction(this));
        formButtons.add(depozitare, c);
        c.gridx++;
        intermediaraCuBonFiscal = new JButton("Plata cu bon fiscal");
        intermediaraCuBonFiscal.addActionListener(new IntermediatePaymentAction());
        formButtons.add(intermediaraCuBonFiscal, c);
        c.gridx++;
        intermediaraCuFactura = new JButton("Plata cu factura");
        formButtons.add(intermediaraCuFactura, c);
        c.gridx++;
        finalizareCuBonFiscal = new JButton("Finalizare cu bon fiscal");
        finalizareCuBonFiscal.addActionListener(new MarkPaidInFullAction(this));
        formButtons.add(finalizareCuBonFiscal, c);
        c.gridy++;
        c.gridx = 0;
        finalizareCuFactura = new JButton("Finalizare cu factura");
        finalizareCuFactura.addActionListener(new MarkPaidInFullAltAction(this));
        formButtons.add(finalizareCuFactura, c);
        c.gridx++;
        tiparesteRestituire = new JButton("Tipareste restituire");
        tiparesteRestituire.addActionListener(new MarkReturnPrintedAction(this));
        formButtons.add(tiparesteRestituire, c);
        c.gridx++;
        ataseazaRestituire = new JButton("Ataseaza restituire");
        formButtons.add(ataseazaRestituire, c);
        c.gridx++;
        veziRestituire = new JButton("Vezi restituire");
        formButtons.add(veziRestituire, c);

        c.gridx++;
        renunta = new JButton(UiStrings.renunta);
        renunta.addActionListener(new CloseFisaAction(this));
        formButtons.add(renunta, c);
        formButtons.setBorder(new TitledBorder(UiStrings.actiuni));
        add(formButtons, cons);
    }

    /**
     * Has no body, so calling the Action's execute on this panel has no effect.
     */
    @Override
    public final void execute()
    {
    }

    /**
     * Completes setup after construction: registers refresh listeners with the client and tyre
     * services, reloads the client list, and fills the position, tariff and promotion combos. It
     * ends with setFisaToEdit(null) so the panel shows an empty TEMPORAR record.
     */
    @Override
    public void doStuff()
    {
        ClientManager clientManager = ClientManager.getInstance();
        clientManager.addListener(new RefreshClientAction(this), 42);
        clientManager.addListener(new RefreshClientAltAction(this), 41);
        clientsComboModel.setItems(ClientManager.getInstance().getAllClients());
        AnvelopeService s = AnvelopeService.getInstance();
        s.addListener(new RefreshCarAction(this), 901);
        // The positions are added in enum declaration order, so index 0, which the clearing code
        // selects, is the first TyrePosition constant.
        for (TyrePosition pos : TyrePosition.values()) {
            pozitiaPeMasina.addItem(pos);
        }
        s = AnvelopeService.getInstance();
        List items = new Vector();
        // The tariff combo lists only the products in the category named in the settings; if no
        // such category is found, the combo stays empty. Because addItem appends, each call to
        // this method adds the positions and tariffs again.
        CategoryItem category = ProductManager.getInstance().findCategoryByNameSafe(AppSettings.getInstance().tarifCategoryName);
        if (category != null) {
            items.addAll(ProductManager.getInstance().getProductsInCategory(category));
        }
        Iterator it = items.iterator();
        while (it.hasNext()) {
            tarif.addItem(it.next());
        }
        LoggerFactory$1.replaceItemsForCombo(promotie, PromotionManager.getInstance().listPromotions());
        // Must come last, since resetting the panel selects items in combos that are filled only
        // in the lines above.
        setFisaToEdit(null);
    }

    /**
     * These accessors return the same fields as earlier ones under other names; for example,
     * getStartDateField and getData both return data, and getRecord matches getFisaToEdit.
     */
    public static MDateEntryField getStartDateField(EditFisaPanel panel) { return panel.data; }
    public static JTextField getStartTimeField(EditFisaPanel panel) { return panel.time; }
    public static MDateEntryField getEndDateField(EditFisaPanel panel) { return panel.termen; }
    public static SearchComboBox getClientCombo(EditFisaPanel panel) { return panel.clienti; }
    public static JTextField getCarPlateField(EditFisaPanel panel) { return panel.nrAuto; }
    public static JTextField getKmField(EditFisaPanel panel) { return panel.nrKm; }
    public static DataRecord getRecord(EditFisaPanel panel) { return panel.fisaToEdit; }
    public static ListTableModel getTableModel(EditFisaPanel panel) { return panel.anvelopeTm; }
    public static SearchComboBox getTyreModelCombo(EditFisaPanel panel) { return panel.model; }
}
