/*
 * Imports companies and contact persons from a pipe-separated text export, after the user confirms
 * and picks a file. Each line is split into fields. A line with at least 31 fields becomes either
 * a new company, with an optional linked contact person, or a standalone person when its tax code
 * field is not valid. Every line gets its own database transaction: it is committed at the end of
 * the line, rolled back on SQLException, and the pooled connection is released in finally before
 * the next line is read. After the last line, listeners are notified with 42, 41 and 11 and a
 * closing dialog is shown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.sql.SQLException;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Swing action listener. The panel it holds is used only as the parent of its dialogs and of the
 * file chooser.
 */
public final class CielClientsImporter implements ActionListener {
    private JPanel panel;

    public CielClientsImporter(JPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String file;
        // Nothing is read unless the user confirms and the chooser returns a non-null path.
        if (DialogUtils.confirm(this.panel, "Export din Ciel (clienti) , separator = | , fisier txt. Confirmati", "Continuam"))
            if ((file = FileChooserUtils.chooseOpenFileWithFilter(this.panel, "Selectati fisierul de import", "txt")) != null) {
                SharedSettings settings = SharedSettings.getInstance();

                LineNumberReader reader;
                try {
                    reader = new LineNumberReader(new FileReader(file));
                    String line = reader.readLine();
                    // Starts at 1 and is incremented after each line, so warnings name the file's
                    // 1-based line.
                    int lineNumber = 1;

                    while(line != null) {
                        try {
                            int dueDays;
                            Vector fields;
                            // Lines with fewer than 31 fields add nothing, but they still pass
                            // through the commit and connection release below.
                            if ((fields = StringUtils.splitLine(line, '|', ' ')).size() >= 31) {
                                String name = (String)fields.get(1);
                                String secondGroupFlag = (String)fields.get(3);
                                String firstGroupFlag = (String)fields.get(4);
                                String cui = (String)fields.get(6);
                                String registrationNumber = (String)fields.get(7);
                                String zip = (String)fields.get(8);
                                String city = (String)fields.get(9);
                                String address = (String)fields.get(11);
                                String phone = (String)fields.get(12);
                                String fax = (String)fields.get(13);
                                String email = (String)fields.get(14);
                                String website = (String)fields.get(15);
                                String bank = (String)fields.get(16);
                                String iban = (String)fields.get(17);
                                String contactName = (String)fields.get(18);
                                String contactSurname = (String)fields.get(19);
                                String dueDaysText = (String)fields.get(20);
                                String creditText = (String)fields.get(21);
                                String agentName = (String)fields.get(22);
                                String notes = (String)fields.get(30);
                                String description = "";
                                // A valid name and tax code select the company path. A valid name
                                // alone falls to the standalone person path in the else branch.
                                if (Validators.correctString(name) && Validators.correctString(cui)) {
                                    // An unknown agent only logs a warning. The company is still
                                    // added, with agent id -1 and the raw agent name.
                                    int agentId = -1;
                                    AccountRecord agent;
                                    if ((agent = AccessManager.getInstance().findUserByName(agentName)) != null) {
                                        agentId = agent.id;
                                    } else {
                                        Logger.logWarning(settings, "Linia: " + String.valueOf(lineNumber) + " agent \"" + agentName + "\" inexistent");
                                    }

                                    // Due days that are not an integer log a warning and stay 0.
                                    // Credit below likewise stays 0.0 when rejected.
                                    dueDays = 0;
                                    if (Validators.correctInteger(dueDaysText)) {
                                        dueDays = Integer.parseInt(dueDaysText);
                                    } else {
                                        Logger.logWarning(settings, "Linia: " + String.valueOf(lineNumber) + " scadenta is not a number");
                                    }

                                    double credit = 0.0D;
                                    if (Validators.correctDouble(creditText))
                                        credit = StringUtils.parseAmount(creditText);
                                    else {
                                        Logger.logWarning(settings, "Linia: " + String.valueOf(lineNumber) + " credit is not a number");
                                    }

                                    Vector existing;
                                    // Duplicates are detected by tax code. If any company is found
                                    // with this code, the line only prints a notice and adds
                                    // nothing, so a repeated run skips companies found this way.
                                    if ((existing = ClientManager.getInstance().loadPersJuridice(cui)).size() > 0) {
                                        existing.get(0);
                                        System.out.println("Linia " + String.valueOf(lineNumber) + " : CLIENT DEJA EXISTENT");
                                    } else {
                                        // A flag counts only when it equals "-1" (case-insensitive
                                        // compare). Field 4 appends "1," and field 3 appends "2,",
                                        // so both flags set give "1,2," with a trailing comma, and
                                        // neither gives an empty string.
                                        boolean inFirstGroup = firstGroupFlag.equalsIgnoreCase("-1");
                                        boolean inSecondGroup = secondGroupFlag.equalsIgnoreCase("-1");
                                        String groups = "";
                                        if (inFirstGroup)
                                            groups = groups + "1,";

                                        if (inSecondGroup)
                                            groups = groups + "2,";

                                        // Address and zip are joined with a space, e.g. "A" and
                                        // "B" give "A B". The returned id is used to reload the
                                        // company, so the contact person can be linked to it.
                                        int clientId = ClientManager.getInstance().addPersJuridica(name, cui, registrationNumber, address + " " + zip, 1, city, bank, iban, "", phone, fax, "", email, website, agentName, 0.0D, agentId, notes, dueDays, credit, groups, "", "", "", "", "", 1);
                                        ClientPersJuridica company = (ClientPersJuridica)ClientManager.getInstance().getClient(clientId);
                                        // A contact person is created when either the first or the
                                        // last name is valid, and is linked through the company's
                                        // own id.
                                        if (Validators.correctString(contactName) || Validators.correctString(contactSurname))
                                            ClientManager.getInstance().addPersFizica(contactName, contactSurname, "", "", -1, company.getIdPersJuridica(), "", "", "", "", "", "", "", "", new Date(), new Date(), "");
                                    }
                                } else if (Validators.correctString(name) && ClientManager.getInstance().findPersFizica(name) == null)
                                    ClientManager.getInstance().addPersFizica(name, "", zip, city, -1, -1, phone, fax, "", email, website, notes, description, "", new Date(), new Date(), "");
                            }

                            // Runs for every line, including lines that added nothing, so each
                            // line's work is committed on its own and a later failure does not
                            // undo earlier lines.
                            ConnectionPool.peekInstance().commitConnection();
                        } catch (SQLException e) {
                            Logger.logException(settings, e);

                            try {
                                // Only the failing line's work is rolled back; the loop then
                                // continues with the next line.
                                ConnectionPool.peekInstance().rollbackConnection();
                            } catch (SQLException e1) {
                                Logger.logException(settings, e1);
                            }
                        } catch (NoSuchElementException e) {
                        } finally {
                            // Released in finally, so the connection goes back to the pool whether
                            // the line committed, rolled back or threw NoSuchElementException,
                            // which is dropped without logging.
                            ConnectionPool.peekInstance().releaseConnection();
                        }

                        ++lineNumber;
                        line = reader.readLine();
                    }

                    // Fired once after all lines rather than per line, so listeners are notified a
                    // single time.
                    ClientManager.getInstance().notifyListeners(42);
                    ClientManager.getInstance().notifyListeners(41);
                    ClientManager.getInstance().notifyListeners(11);
                } catch (IOException e) {
                    // An IOException ends the loop; lines already committed stay in the database.
                    Logger.logException("CielPersJuridiceImporter", e);
                }

                DialogUtils.showError(this.panel, "Import efectuat", UiStrings.succes);
            }

    }
}
