/*
 * Imports companies from a pipe-separated file whose field layout is spelled out in the chooser's
 * title; there is no confirmation step. Each line is a separate transaction: group ids are
 * resolved and fields are read. The country and an optional coded field are looked up, each
 * falling back to 1, and VAT flags add extra groups. The company is then inserted and committed.
 * Any exception on a line logs that line's number, rolls it back and moves on, and the connection
 * is released after each line. After the file, listeners are notified with 42, 41 and 11 and a
 * success dialog is shown; a read error shows an error dialog instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JPanel;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class PersJuridiceCsvImporter implements ActionListener {
    private JPanel panel;

    public PersJuridiceCsvImporter(JPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String file;
        // A null path from the chooser ends the action without reading anything.
        if ((file = FileChooserUtils.chooseOpenFileWithFilter(this.panel, "Selectati fisierul de persoane juridice (nume|alias|cui|platitoaretva|platitoaretvaincasare|j|adresa|oras|tara|zip|banca|iban|persoanacontact|email|fix|mobil|fax|website|observatii|zilescandeta|credit)!", "csv")) != null) {
            SharedRegistry registry = SharedRegistry.getInstance();

            LineNumberReader reader;
            try {
                reader = new LineNumberReader(new FileReader(file));

                String line;
                int lineNumber;
                // Every line, the first included, is treated as data. The counter advances for
                // failed lines too, so each warning names the right line.
                for(lineNumber = 1; (line = reader.readLine()) != null; ++lineNumber) {
                    try {
                        // The three group id lists are resolved again for each line inside the
                        // try, so a failure resolving them fails only that line.
                        String vatPayerGroups = ClientManager.getInstance().convertCodeListToIds("pers_juridice_groups_platitor_tva");
                        String vatOnCashGroups = ClientManager.getInstance().convertCodeListToIds("pers_juridice_groups_tvaincasare");
                        String clientGroups = ClientManager.getInstance().convertCodeListToIds("pers_juridice_groups_client");
                        // Fields 0 to 20 are required and field 21 is optional; a shorter line
                        // throws on get, is logged as an error on that line and is rolled back.
                        Vector fields = StringUtils.splitLine(line, '|', ' ');
                        String name = (String)fields.get(0);
                        String alias = (String)fields.get(1);
                        String cui = (String)fields.get(2);
                        String vatPayer = (String)fields.get(3);
                        String vatOnCash = (String)fields.get(4);
                        String registrationNumber = (String)fields.get(5);
                        String address = (String)fields.get(6);
                        String city = (String)fields.get(7);
                        int countryId = 1;
                        String country;
                        ComboItem countryItem;
                        // An unknown country key keeps the default country id 1.
                        if ((countryItem = Translations.getInstance().loadTranslationByKey(country = (String)fields.get(8))) != null) {
                            countryId = countryItem.code;
                        }

                        String zip = (String)fields.get(9);
                        String bank = (String)fields.get(10);
                        String iban = (String)fields.get(11);
                        String contactPerson = (String)fields.get(12);
                        String email = (String)fields.get(13);
                        String phone = (String)fields.get(14);
                        String mobile = (String)fields.get(15);
                        String fax = (String)fields.get(16);
                        String website = (String)fields.get(17);
                        String notes = (String)fields.get(18);
                        String dueDaysText = (String)fields.get(19);
                        // Due days and credit fall back to 0 when the validators reject them.
                        int dueDays = Validators.correctInteger(dueDaysText) ? Integer.parseInt(dueDaysText) : 0;
                        String creditText;
                        double credit = Validators.correctDouble(creditText = (String)fields.get(20)) ? Double.parseDouble(creditText) : 0.0D;
                        // Falls back to id 1 when field 21 is missing or matches no named code.
                        int codeId = 1;
                        String codeKey = fields.size() > 21 ? (String)fields.get(21) : null;
                        NamedCode namedCode;
                        if (codeKey != null && (namedCode = ClientManager.getInstance().findJudetByCode(codeKey)) != null) {
                            codeId = namedCode.id;
                        }

                        // every imported company gets the client groups, plus the VAT groups when flagged
                        String groups = clientGroups;
                        // A flag is set by "da", "yes" or "y" in any letter case, or by exactly
                        // "1". For example, vatPayer "DA" and vatOnCash "0" give the client
                        // groups, a comma, then the VAT-payer groups.
                        if (Validators.correctString(vatPayer) && (vatPayer.equalsIgnoreCase("da") || vatPayer.equalsIgnoreCase("yes") || vatPayer.equalsIgnoreCase("y") || vatPayer.equals("1"))) {
                            groups = groups + "," + vatPayerGroups;
                        }

                        if (Validators.correctString(vatOnCash) && (vatOnCash.equalsIgnoreCase("da") || vatOnCash.equalsIgnoreCase("yes") || vatOnCash.equalsIgnoreCase("y") || vatOnCash.equals("1"))) {
                            groups = groups + "," + vatOnCashGroups;
                        }

                        // Address and zip are joined with a space. The agent id passed is -1, and
                        // the alias and code id go last.
                        ClientManager.getInstance().insertPersJuridica(name, cui, registrationNumber, address + " " + zip, countryId, city, bank, iban, "", phone, fax, mobile, email, website, contactPerson, 0.0D, -1, notes, dueDays, credit, groups, "", "", "", "", alias, codeId);
                        // Committing after each line keeps earlier lines in place when a later one
                        // fails.
                        ConnectionPool.peekInstance().commitConnection();
                    } catch (Exception e) {
                        Logger.logWarning(registry, "Eroare la Linia: " + String.valueOf(lineNumber));
                        Logger.logException(registry, e);

                        try {
                            // Rolls back only this line's insert; a failed rollback is just
                            // logged.
                            ConnectionPool.peekInstance().rollbackConnection();
                        } catch (SQLException e1) {
                            Logger.logException(registry, e1);
                        }
                    } finally {
                        // Released after every line, whether it succeeded or not, before the next
                        // read.
                        ConnectionPool.peekInstance().releaseConnection();
                    }
                }

                // Fired once after the whole file rather than per line, and skipped when a read
                // error ends the loop early.
                ClientManager.getInstance().notifyListeners(42);
                ClientManager.getInstance().notifyListeners(41);
                ClientManager.getInstance().notifyListeners(11);
                DialogUtils.showError(this.panel, "Import efectuat", UiStrings.succes);
            } catch (IOException e) {
                Logger.logException(registry, e);
                DialogUtils.showError(this.panel, "Eroare la import: " + e.getMessage(), UiStrings.eroare);
            }
        }

    }
}
