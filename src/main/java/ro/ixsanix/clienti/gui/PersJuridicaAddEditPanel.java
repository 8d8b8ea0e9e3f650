/*
 * Swing form for adding and editing a company client: it builds the input panels, fills them from
 * a stored record or clears them, and on save either updates the loaded record or inserts a new
 * one. createContentPanel assigns logic and creates every subpanel and text field, so it must run
 * before any other method here. setEditedObject and setEditedClient set the client field and then
 * call loadClient or resetForm. onSave, onDelete and onBack read that field, and a null client
 * means the next save inserts. Update and delete run a commit, rollback and release sequence on
 * logic.connection, then notify listeners with event 42.
 */
package ro.ixsanix.clienti.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ClientManager;
import unnamed.ClientGroup;
import unnamed.GroupsFieldsListener;
import unnamed.StockRecord;
import unnamed.AccessManager;
import unnamed.NamedCode;
import unnamed.ComboItem;
import unnamed.AppUtils;
import unnamed.ScrollableListPanel;
import unnamed.AddressPanel;
import unnamed.UiStrings;
import unnamed.Translations;
import unnamed.ClientInfo;
import unnamed.StringUtils;
import unnamed.FinancialPanel;
import unnamed.CompanyNamePanel;
import unnamed.ApplyCallback;
import unnamed.RefreshCallback2;
import unnamed.GroupsListener;
import unnamed.AnafLookupListener;

public class PersJuridicaAddEditPanel extends ClientiAddEditPanel {
    public AddressPanel adresaPanel;
    public CompanyNamePanel namePanel;
    private FinancialPanel financiarePanel;
    /**
     * Record currently being edited. Null means add mode, where onSave inserts. Non-null means
     * onSave writes the fields back into this object and updates it.
     */
    private ClientPersJuridica client;

    /**
     * Set only by the insert branch of onSave. A value of -1 is treated as a failed insert, and in
     * that case the form is neither cleared nor closed.
     */
    public int newClientId;
    private ScrollableListPanel multiBoxGroup;
    private JTextField codExternClient;
    private JTextField codExtendFurnizor;
    private JTextField analiticClient;
    private JTextField analiticFurnizor;
    /**
     * Created in createContentPanel but not attached to any component here. It is reachable only
     * through the static getGroupsFieldsListener accessor.
     */
    private GroupsFieldsListener groupsFieldsListener;

    @Override
    public final JPanel createContentPanel() {
        // Every other method reads logic, so calling them before this assignment finds it unset.
        logic = ClientManager.getInstance();

        // gridBagConstraints1 is reused for all five top-level panels and changed between add
        // calls. GridBagLayout copies the constraints on add, so later changes do not move panels
        // already added.
        JPanel formPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.CENTER;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.gridheight = 1;
        gridBagConstraints1.gridwidth = 1;
        gridBagConstraints1.insets = new Insets(2, 0, 2, 0);

        namePanel = new CompanyNamePanel();

        gridBagConstraints1.gridy=0;
        gridBagConstraints1.gridx=0;
        // The name panel spans rows 0 to 3 of column 0. The four panels added later in column 1,
        // at rows 0 to 3, stack beside it.
        gridBagConstraints1.gridheight = 4;


        formPanel.add(namePanel, gridBagConstraints1);

        // weighty 0 keeps the group panel from taking extra height. gridx stays 1 for all
        // remaining panels, and only gridy changes.
        gridBagConstraints1.weighty = 0;
        gridBagConstraints1.gridheight = 1;
        gridBagConstraints1.gridy=0;
        gridBagConstraints1.gridx=1;


        JPanel groupPanel = new JPanel(new GridBagLayout());

        // The inner gbc grid is separate from the outer one. Each inner panel lays out its label
        // in column 0 and its control in column 1.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(2, 0, 2, 0);

        gbc.gridy=0;
        gbc.gridx=0;

        JLabel grupLabel = new JLabel(UiStrings.grup);
        groupPanel.add(grupLabel,gbc);

        gbc.gridx++;
        Vector groups = ClientManager.getInstance().getGroups();

        multiBoxGroup = new ScrollableListPanel(groups,10);

        groupPanel.add(multiBoxGroup, gbc);

        groupPanel.setBorder(new TitledBorder("Grupuri"));

        // The listener is only stored here. Other code reaches it through getGroupsFieldsListener.
        groupsFieldsListener = (new GroupsListener(this));

        formPanel.add(groupPanel, gridBagConstraints1);

        adresaPanel = new AddressPanel();

// Initialize country list
        Translations translations = Translations.getInstance();
        adresaPanel.setCountries(translations.getTranslationList());
        translations.addListener(new ApplyCallback(this, translations), 43);

// Initialize county list
        ClientManager manager = ClientManager.getInstance();
        adresaPanel.setCounties(manager.getAllJudete());
        translations.addListener(new RefreshCallback2(this), 44);

        // weighty returns to 1 so that the address, financial and transfer panels in rows 1 to 3
        // share any extra vertical space.
        gridBagConstraints1.weighty = 1.0;

        gridBagConstraints1.gridy=1;
        formPanel.add(adresaPanel, gridBagConstraints1);

        gridBagConstraints1.gridy=2;

        financiarePanel = new FinancialPanel();

         formPanel.add(financiarePanel, gridBagConstraints1);

        gridBagConstraints1.gridy=3;

        JPanel cdFurnizorPanel = new JPanel(new GridBagLayout());

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(2, 0, 2, 0);

        gbc.gridy=0;
        gbc.gridx=0;

        cdFurnizorPanel.add(new JLabel("Cod extern furnizor"),gbc);

        gbc.gridx++;

        codExtendFurnizor = new JTextField(10);
        cdFurnizorPanel.add(codExtendFurnizor,gbc);

        // Each of the four rows resets gridx to 0 for the label and increments it for the field,
        // giving a two-column label and field grid.
        gbc.gridy++;
        gbc.gridx=0;
        cdFurnizorPanel.add(new JLabel("Analitic furnizor"),gbc);
        gbc.gridx++;
        analiticFurnizor = new JTextField(10);
        cdFurnizorPanel.add(analiticFurnizor,gbc);

        gbc.gridy++;
        gbc.gridx=0;
        cdFurnizorPanel.add(new JLabel("Cod extern client"),gbc);
        gbc.gridx++;
        codExternClient = new JTextField(10);
        cdFurnizorPanel.add(codExternClient,gbc);

        gbc.gridy++;
        gbc.gridx=0;
        cdFurnizorPanel.add(new JLabel("Analitic client"),gbc);
        gbc.gridx++;
        analiticClient = new JTextField(10);
        cdFurnizorPanel.add(analiticClient,gbc);

        cdFurnizorPanel.setBorder(new TitledBorder("Transfer date"));

        formPanel.add(cdFurnizorPanel, gridBagConstraints1);

        return formPanel;
    }

    /**
     * Clears every field, selects Romania as the country and the first agent, and deselects all
     * groups. It leaves client as it is, so after onReset in edit mode a save still updates the
     * loaded record, now with the blanked values.
     */
    private void resetForm() {
        adresaPanel.setAddresses("");
        adresaPanel.setCity("");
        adresaPanel.selectCountry("Romania");

        namePanel.setCompanyName("");
        namePanel.setCui("");
        namePanel.setJ("");
        namePanel.setBankIban("");
        namePanel.setBank("");
        namePanel.setPunctDeLucru("");
        namePanel.setTelefonFix("");
        namePanel.setFax("");
        namePanel.setTelefonMobil("");
        namePanel.setEmail("");
        namePanel.setPaginaWeb("");
        namePanel.setPersoanaContact("");
        namePanel.setAlias("");

        financiarePanel.observatii.setText("");
        financiarePanel.nrZileScadenta.setText("");
        financiarePanel.credit.setText("");
        financiarePanel.garantie.setText("");
        // setSelectedIndex(0) needs the agent combo to hold at least one entry; on an empty
        // JComboBox it throws IllegalArgumentException.
        financiarePanel.agenti.setSelectedIndex(0);

        Vector groups = ClientManager.getInstance().getGroups();
        // Passing the full group list with false serves as a clear-all step. loadClient and
        // refreshGroups use the same step before marking chosen groups with true.
        multiBoxGroup.setSelectedItems(groups, false);
        codExtendFurnizor.setText("");
        codExternClient.setText("");
        analiticClient.setText("");
        analiticFurnizor.setText("");

    }

    /**
     * Copies each property of the given record into its field. The country combo item comes from a
     * translations lookup by country id, and the county comes from manager.loadCounty.
     */
    private void loadClient(ClientPersJuridica client) {
        namePanel.setCompanyName(client.getCompanyName());
        namePanel.setCui(client.getCui());
        namePanel.setJ(client.getJ());
        namePanel.setBankIban(client.getBankIban());
        namePanel.setBank(client.getBank());
        namePanel.setAlias(client.getAlias());

        adresaPanel.setCity(client.getCity());
        adresaPanel.setAddresses(client.getAddress1());

// Country
        int idCountry = client.getIdCountry();
        Translations translations = Translations.getInstance();
        ComboItem country = translations.getTranslation(idCountry);
        adresaPanel.countriesCombo.setSelectedItem(country);

        // County
        ClientManager manager = ClientManager.getInstance();
        NamedCode judet = manager.loadCounty(client);
        adresaPanel.judetJComboBox.setSelectedItem(judet);

        namePanel.setPunctDeLucru(client.getPunctDeLucru());
        namePanel.setTelefonFix(client.getTelefonFix());

        namePanel.setFax(client.getFax());
        namePanel.setTelefonMobil(client.getTelefonMobil());
        namePanel.setEmail(client.getEmail());
        namePanel.setPaginaWeb(client.getPaginaWeb());
        namePanel.setPersoanaContact(client.getPersoanaContact());

        financiarePanel.garantie.setText(AppUtils.formatMoney2(client.getGarantie()));
        // Converts the int to text by concatenation, so 30 becomes "30" and 0 becomes "0", never
        // an empty field.
        financiarePanel.nrZileScadenta.setText(client.getNrZileScadenta() + "");
        financiarePanel.observatii.setText(client.getObservatii());
        financiarePanel.credit.setText(AppUtils.formatMoney2(client.getCredit()));

        // When no user matches the agent id, the first agent entry is selected rather than leaving
        // the previous selection.
        int idAgent = client.getIdAgent();
        StockRecord agent = AccessManager.getInstance().getUserById(idAgent);
        if (agent != null) {
            financiarePanel.agenti.setSelectedItem(agent);
        } else {
            financiarePanel.agenti.setSelectedIndex(0);
        }

        // Clears all group selections first, so groups from a previously loaded client do not stay
        // marked. Then only this client's groups are marked.
        Vector groups = ClientManager.getInstance().getGroups();
        multiBoxGroup.setSelectedItems(groups, false);

        Vector selectedGroups = manager.getClientGroups(client.getId());

        multiBoxGroup.setSelectedItems(selectedGroups, true);
        codExtendFurnizor.setText(client.getCodFurnizor());
        codExternClient.setText(client.getCodClient());
        analiticClient.setText(client.getAnaliticClient());
        analiticFurnizor.setText(client.getAnaliticFurnizor());
    }

    /**
     * The id passed to loadPersJuridica is read from info.vatStatus. The save button text is
     * updated before the branch, for both null and non-null input.
     */
    public final void setEditedObject(Object editedObject) {
        super.updateSaveButtonText(editedObject);
        if (editedObject != null) {
            ClientInfo info = (ClientInfo) editedObject;
            client = logic.loadPersJuridica(info.vatStatus);
            loadClient(client);
        } else {
            client = null;
            resetForm();
        }
    }

    /**
     * Casts the given client to ClientPersJuridica, so any other Client subtype throws
     * ClassCastException. It then reloads the record by getIdPersJuridica instead of using c
     * directly, so the form shows the stored values.
     */
    public final void setEditedClient(Client c) {
        super.updateSaveButtonText(c);
        if (c != null) {
            ClientPersJuridica juridica = (ClientPersJuridica)(c);

            client = logic.loadPersJuridica(juridica.getIdPersJuridica());
            loadClient(client);
        } else {
            client = null;
            resetForm();
        }

    }

    @Override
    public final void onSave() {
        // Saving proceeds only when the name passes correctString and a country is chosen, meaning
        // getCountryId is not -1. Otherwise the method returns without saving or showing a
        // message.
        if (Validators.correctString(namePanel.numeField.getText()) &&
                adresaPanel.getCountryId() != -1) {

            // Builds a comma-separated id list without a trailing comma. For example, selected
            // groups with ids 3, 7 and 12 give "3,7,12", and an empty selection gives "". Every
            // selected item must be a ClientGroup, or the cast throws.
            String cGroups = "";

            Vector g = multiBoxGroup.getSelectedItems();
            for (int q = 0; q < g.size(); q ++) {
                ClientGroup group = (ClientGroup)g.elementAt(q);
                cGroups += group.id;
                if (q < g.size() - 1) {
                    cGroups += ",";
                }
            }


            // Text that fails correctInteger leaves the due days at 0. For example, "abc" or ""
            // saves 0.
            String nrZileS = financiarePanel.nrZileScadenta.getText();
            int nrZile = 0;
            if (Validators.correctInteger(nrZileS))
                nrZile = ( Integer.parseInt(nrZileS) );

            // Credit and guarantee fall back to 0.00 when their text fails correctDouble.
            String defCredit = financiarePanel.credit.getText();
            double credit = 0.00;
            if (Validators.correctDouble(defCredit)){
                credit = (StringUtils.parseDouble(defCredit));
            }

            String garantie = financiarePanel.garantie.getText();
            double garantieV = 0.00;
            if (Validators.correctDouble(garantie)){
                garantieV = (StringUtils.parseDouble(garantie));
            }

            // The update branch copies every field back into the loaded object, including values
            // the user may not have touched.
            if (client != null) {
                client.setCompanyName(namePanel.numeField.getText());
                client.setCui(namePanel.cuiField.getText());
                client.setJ(namePanel.jField.getText());
                client.setBank(namePanel.bancaField.getText());
                client.setBankIban(namePanel.ibanField.getText());
                client.setAddress1(adresaPanel.getAddresses());
                client.setCity(adresaPanel.orasField.getText());
                client.setIdCountry(adresaPanel.getCountryId());
                client.setPunctDeLucru(namePanel.punctLucruField.getText());
                client.setTelefonFix(namePanel.telFixField.getText());
                client.setFax(namePanel.faxField.getText());
                client.setTelefonMobil(namePanel.telMobilField.getText());
                client.setEmail(namePanel.emailField.getText());
                client.setPaginaWeb(namePanel.webField.getText());
                client.setPersoanaContact(namePanel.persContactField.getText());
                client.setGarantie(garantieV);
                client.setIdAgent(financiarePanel.getSelectedAgentId());
                client.setObservatii(financiarePanel.observatii.getText());
                client.setNrZileScadenta(nrZile);
                client.setCredit(credit);
                client.setCodClient(codExternClient.getText());
                client.setCodFurnizor(codExtendFurnizor.getText());
                client.setAnaliticClient(analiticClient.getText());
                client.setAnaliticFurnizor(analiticFurnizor.getText());
                client.setAlias(namePanel.alias.getText());
                client.setIdJudet(adresaPanel.getCountyId());
                // The update, the group replacement and the commit share one connection. A
                // SQLException rolls back and returns, leaving the form filled for another try.
                // release runs in finally, on that return as well.
                try {
                    logic.updatePersJuridica(client);
                    logic.replaceClientGroups(client.getId(), cGroups);
                    logic.connection.commit();
                    // The flag and the event are set only after the commit succeeds.
                    logic.persFizicaStale = true;
                    // event 42: client data was modified
                    logic.notifyListeners(42);
                } catch (SQLException e) {
                    Logger.logException(logic, e);
                    try {
                        logic.connection.rollback();
                    } catch (SQLException e1) {
                        Logger.logException(logic, e1);
                    }
                    return;
                } finally {
                    logic.connection.release();
                }
                // The form is cleared and the action runs only after a successful update; on failure
                // the form keeps its values. Since client becomes null, the next save would insert.
                setEditedObject(null);
                action.execute();
            } else {
                // The arguments are positional and must follow the parameter order of
                // insertPersJuridica. Swapping two String fields would store them in each other's
                // columns without any error.
                newClientId = logic.insertPersJuridica(namePanel.numeField.getText(),
                        namePanel.cuiField.getText(),
                        namePanel.jField.getText(),
                        adresaPanel.getAddresses(), adresaPanel.getCountryId(),
                        adresaPanel.orasField.getText(),
                        namePanel.bancaField.getText(),
                        namePanel.ibanField.getText(),
                        namePanel.punctLucruField.getText(),
                        namePanel.telFixField.getText(),
                        namePanel.faxField.getText(),
                        namePanel.telMobilField.getText(),
                        namePanel.emailField.getText(),
                        namePanel.webField.getText(),
                        namePanel.persContactField.getText(),
                        garantieV,
                        financiarePanel.getSelectedAgentId(),
                        financiarePanel.observatii.getText(), nrZile, credit, cGroups,
                        codExtendFurnizor.getText(), analiticFurnizor.getText(),
                        codExternClient.getText(), analiticClient.getText(), namePanel.alias.getText(),
                        adresaPanel.getCountyId());
                // On success the form is cleared twice, once by resetForm and again through
                // setEditedObject. The follow-up action runs only when actionAtAdauga is set, so
                // the form can stay open for the next entry.
                if (newClientId != -1) {
                    resetForm();
                    setEditedObject(null);
                    if (actionAtAdauga)
                        action.execute();
                }
            }
        }
    }

    @Override
    public final void onBack() {
        // Discards any unsaved edits and switches back to add mode before the action runs.
        setEditedObject(null);
        action.execute();
    }

    @Override
    public final void onReset() {
        resetForm();
    }

    @Override
    public final void onDelete() {
        // Deactivation and removal of relations are committed together. Unlike onSave, the form is
        // cleared and the action runs even when the delete failed. With no client loaded, it just
        // closes.
        if (client != null) {
            try {
                logic.deactivatePersJuridica(client);
                logic.deleteRelations(client);
                logic.connection.commit();
                logic.persFizicaStale = true;
                // event 42: client data was modified
                logic.notifyListeners(42);
            } catch (SQLException e) {
                Logger.logException(logic, e);
                try {
                    logic.connection.rollback();
                } catch (SQLException e1) {
                    Logger.logException(logic, e1);
                }
            } finally {
                logic.connection.release();
            }
        }
        setEditedObject(null);
        action.execute();
    }

    /**
     * Clears all group selections and then selects only the group returned by getDefaultGroup,
     * giving a new client one preselected group.
     */
    public final void refreshGroups() {

        Vector g = ClientManager.getInstance().getGroups();
        multiBoxGroup.setSelectedItems(g, false);

        Vector v = new Vector();
        ClientGroup group = logic.getDefaultGroup();
        v.add(group);
        multiBoxGroup.setSelectedItems(v, true);

    }

    @Override
    public final JButton createExtraButton() {
        // The panel is passed to AnafLookupListener in both constructor arguments.
        JButton bPreluareDate = new JButton("Preluare date din ANAF");
        bPreluareDate.addActionListener(new AnafLookupListener(this, this));
        return bPreluareDate;
    }

    /**
     * The static accessors let helper classes reach the subpanels and the listener through a panel
     * instance. adresaPanel and namePanel are also public fields.
     */
    public static AddressPanel getAdresaPanel(PersJuridicaAddEditPanel panel) {
        return panel.adresaPanel;
    }

    public static ScrollableListPanel getMultiBoxGroup(PersJuridicaAddEditPanel panel) {
        return panel.multiBoxGroup;
    }

    public static CompanyNamePanel getNamePanel(PersJuridicaAddEditPanel panel) {
        return panel.namePanel;
    }

    public static GroupsFieldsListener getGroupsFieldsListener(PersJuridicaAddEditPanel panel) {
        return panel.groupsFieldsListener;
    }
}
