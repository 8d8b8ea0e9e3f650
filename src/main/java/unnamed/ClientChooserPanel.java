/*
 * Builds a grid form with a phone field, a searchable client combo, an address combo with an add
 * action, a contact combo, a last-updated button, and OK, new client and reload buttons. Every
 * action is delegated to a listener object that receives this panel and calls back into it.
 * searchByPhone looks up clients by the typed phone text, and showClient fills the address and
 * contact combos from one client. The owning dialog must assign the dialog field, because the
 * address-add listener hides and reshows that dialog.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

public final class ClientChooserPanel extends JPanel {
    JComboBox angajati;
    SearchComboBox clienti;
    /**
     * Model behind the client combo; searchByPhone narrows it to the phone matches, and the
     * constructor loads it with all clients.
     */
    FilterableListModel clientsComboModel;
    private ClientManager logic;
    public Client selectedClient;
    public int selected;
    public boolean mustAdd;
    public boolean mustEdit;
    public JTextField telefon;
    private ComboWithAddPanel<AddressEntry> adresa;
    JDialog dialog;
    private JButton modifica, reloadClients, newClient, ok;

    /**
     * Empties the address combo first, so addresses from the previous client never mix with the
     * new ones, even when client is null.
     */
    final void showClient(Client client) {
        adresa.combo.removeAllItems();

        if (client != null) {
            // Only corporate clients have employee contacts, which are looked up by the corporate
            // id. Any other client gets an empty contact list.
            if (client instanceof ClientPersJuridica) {
                ClientPersJuridica corporate = (ClientPersJuridica) client;
                Vector contacts = logic.getPersFizicaByPersJuridica(corporate.getIdPersJuridica());

                LoggerFactory$1.replaceItemsForCombo(angajati, contacts, true);
            } else {
                LoggerFactory$1.replaceItemsForCombo(angajati, new Vector());
            }

            for (AddressEntry curAddress : RestGuiUtils.getAddressEntries(client))
                adresa.combo.addItem(curAddress);

            // contact data older than the configured number of days is shown in red
            String updated = (Formatters.DATE_FORMAT.format(client.getLastUpdated()));
            // The threshold comes from the "clientDaysUpdateDateContact" setting and falls back to
            // 180. With that default, a client updated 200 days ago fails the check, and the HTML
            // wrapper makes the button render the date in red.
            if (DateUtils.addDaysFixed(
                    new Date(client.getLastUpdated().getTime()),
                    ConfigManager.getInstance().getIntOrDefault("clientDaysUpdateDateContact", 180)).before(
                    new Date())) {
                updated = "<html><font color=\"red\">" + updated + "</font></html>";
            }

            modifica.setText(updated);

            // Selecting the first address means getSelectedAddress returns a value whenever the
            // client has at least one address.
            if (adresa.combo.getItemCount() > 0)
                adresa.combo.setSelectedIndex(0);
        } else {
            LoggerFactory$1.replaceItemsForCombo(angajati, new Vector());
            modifica.setText("");
        }
    }

    public ClientChooserPanel(String phoneText) {
        logic = ClientManager.getInstance();

        // -1 marks that nothing is selected yet.
        selected = -1;
        mustAdd = false;
        mustEdit = false;

        setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();

        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(2, 2, 2, 2);
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.anchor = GridBagConstraints.CENTER;

        newClient = new JButton("Client nou");
        ok = new JButton("OK");

        gc.gridx = 0;
        gc.gridy = 0;
        add(new JLabel("Telefon"), gc);
        // A width of 3 lets each input span columns 1 to 3, lining up with the three buttons on
        // the last row; it is reset to 1 after each input.
        gc.gridwidth = 3;
        gc.gridx++;
        telefon = new JTextField(10);
        telefon.addKeyListener(new PhoneKeyListener(this));
        add(telefon, gc);
        telefon.setText(phoneText);
        gc.gridwidth = 1;

        gc.gridy++;
        gc.gridx = 0;
        add(new JLabel(UiStrings.client), gc);
        gc.gridx++;
        gc.gridwidth = 3;
        clientsComboModel = new FilterableListModel(ClientManager.getInstance().getAllClients());
        clienti = new SearchComboBox(clientsComboModel, true);
        // The prototype string fixes the combo's preferred width, so the combo does not size
        // itself to the longest client name.
        clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
        add(clienti, gc);
        clientsComboModel.setItems(ClientManager.getInstance().getAllClients());
        gc.gridwidth = 1;

        gc.gridy++;
        gc.gridx = 0;
        add(new JLabel("Adresa"), gc);
        gc.gridx++;
        gc.gridwidth = 3;
        adresa = new ComboWithAddPanel<AddressEntry>(new Vector(), new ClientSelectionListener4(this));
        add(adresa, gc);
        gc.gridwidth = 1;

        gc.gridy++;
        gc.gridx = 0;
        add(new JLabel(UiStrings.angajat), gc);
        gc.gridx++;
        gc.gridwidth = 3;
        angajati = new JComboBox();
        add(angajati, gc);
        gc.gridwidth = 1;

        gc.gridy++;
        gc.gridx = 0;
        add(new JLabel("Actualizat"), gc);
        gc.gridx++;
        gc.gridwidth = 3;
        modifica = new JButton("");
        add(modifica, gc);
        // Clicking the last-updated date opens the modify action handled by ModifyActionListener.
        modifica.addActionListener(new ModifyActionListener(this));

        clienti.addActionListener(new ClientComboActionListener(this));
        gc.gridwidth = 1;

        gc.gridy++;
        gc.gridx = 1;
        add(ok, gc);
        ok.addActionListener(new OkActionListener(this));

        gc.gridx++;
        add(newClient, gc);
        newClient.addActionListener(new NewClientActionListener(this));

        gc.gridx++;
        reloadClients = new JButton(UiStrings.reincarcaClienti);
        reloadClients.addActionListener(new ReloadClientsActionListener(this));
        add(reloadClients, gc);

        telefon.requestFocus();

        // When the dialog is opened with a usable phone number, the search runs immediately, so
        // the matching client is already shown when the window appears.
        if (Validators.correctString(phoneText))
            searchByPhone();
    }

    /**
     * Returns null when the address combo is empty or has no selection. A non-null item is cast to
     * AddressValue.
     */
    public final AddressValue getSelectedAddress() {
        Object selected = adresa.combo.getSelectedItem();

        if (selected != null)
            return (AddressValue) selected;
        else {
            System.out.println("selected item is null");
            return null;
        }
    }

    /**
     * Acts on the match count: one match shows that client, several matches narrow the client
     * combo to them, and none moves focus to the new-client button.
     */
    final void searchByPhone() {
        String phone = telefon.getText();

        Vector persoane = ClientManager.getInstance().searchClientsByPhone(phone);

        if (persoane.size() == 1) {
            Client client = (Client) persoane.elementAt(0);

            // A single null result with a non-empty phone makes the code treat the phone text as a
            // client id. Integer.parseInt throws NumberFormatException if that text is not a plain
            // integer.
            if (client == null && Validators.correctString(phone)) {
                int idClient = Integer.parseInt(phone);
                client = ClientManager.getInstance().loadClient(idClient);
            }

            showClient(client);

            // Focus moves to OK so that Enter confirms the found client.
            ok.requestFocus();
            clienti.setSelectedItem(client);
        } else if (persoane.size() > 1) {
            // Clears the typed text and selection and resets the filter to "", so the combo lists
            // every phone match.
            clienti.clearText();
            clientsComboModel.setItems(persoane);
            clienti.setSelectedItem(null);
            clientsComboModel.filter("");

            // The runnable is queued with invokeLater, so it runs after the current event finishes
            // and the model changes above are already applied.
            ClientSearchRunnable runnable = new ClientSearchRunnable(this);
            SwingUtilities.invokeLater(runnable);
        } else {
            newClient.requestFocus();
        }
    }
}
