/*
 * Holds a legal-entity client on top of the shared Client fields: registration codes, bank data,
 * accounting codes, agent, credit terms and contact person. companyName is the toString value and
 * the case-insensitive compareTo key. It is also the source of the cached fullNameLowerCase, which
 * the full constructor and setCompanyName refresh. getDateContact renders contact and registration
 * data as separator-led lines, with a marker for each required item that is missing. getProblems
 * returns only markers, run together, for a somewhat different set of required items. Both query
 * ClientManager for the client's groups, getDateContact also asks AccessManager for the agent's
 * record, and equals and hashCode cover the same fields of this class.
 */
package ro.ixsanix.clienti;

import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.ExportedByXml;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AccessManager;
import unnamed.ClientGroup;
import unnamed.ClientManager;
import unnamed.Identifiable;
import unnamed.StockRecord;

public class ClientPersJuridica extends Client implements Identifiable, Comparable,
        ExportedByXml {
    /**
     * No constructor takes legalReprezentativeId, so it stays 0 until its setter runs;
     * getDateContact and getProblems treat idAgent as present only when it is positive.
     */
    private int legalReprezentativeId,
            idPersJuridica,
            idAgent,
            nrZileScadenta;

    /**
     * fullNameLowerCase is derived from companyName; codSyncPersJuridica takes no part in equals
     * or hashCode.
     */
    private String companyName,
            cui,
            j,
            bank,
            bankIban,
            alias,
            punctDeLucru,
            persoanaContact,
            observatii,
            codFurnizor,
            codClient,
            analiticFurnizor,
            analiticClient,
            fullNameLowerCase,
            codSyncPersJuridica;


    /**
     * Plain doubles with no range checks; neither getDateContact nor getProblems reads them.
     */
    private double credit,
            garantie;

    public ClientPersJuridica(int id,
                              int idPersJuridica,
                              String companyName,
                              String cui,
                              String j,
                              String address,
                              String city,
                              String bank,
                              String bankIban,
                              int idAdresa,
                              String punctDeLucru,
                              String telefonFix,
                              String telefonMobil,
                              String fax,
                              String email,
                              String paginaWeb,
                              String persoanaContact,
                              double garantie,
                              int idAgent,
                              String observatii,
                              int nrZileScadenta,
                              double credit,
                              String codFurnizor,
                              String codClient,
                              String analiticFurnizor,
                              String analiticClient,
                              String alias,
                              Timestamp uniqueDate,
                              int status) {
        super(id, city, address,
                idAdresa,
                telefonFix,
                telefonMobil,
                fax,
                email,
                paginaWeb,
                uniqueDate,
                status);


        // legalReprezentativeId and codSyncPersJuridica have no constructor parameter and keep
        // their defaults, 0 and null.
        this.idPersJuridica = idPersJuridica;
        this.companyName = companyName;
        this.cui = cui;
        this.j = j;
        this.bank = bank;
        this.bankIban = bankIban;
        this.punctDeLucru = punctDeLucru;
        this.persoanaContact = persoanaContact;
        this.garantie = garantie;
        this.idAgent = idAgent;
        this.observatii = observatii;
        this.nrZileScadenta = nrZileScadenta;
        this.credit = credit;
        this.codClient = codClient;
        this.analiticClient = analiticClient;
        this.codFurnizor = codFurnizor;
        this.analiticFurnizor = analiticFurnizor;
        this.alias = alias;

        // Computed from companyName here, and recomputed by setCompanyName. A null
        // companyName throws NullPointerException here, because toString returns null. For
        // example, "ACME SRL" gives "acme srl".
        fullNameLowerCase = toString().toLowerCase();
    }

    public String getCodSyncPersJuridica() {
        return codSyncPersJuridica;
    }

    public void setCodSyncPersJuridica(String codSyncPersJuridica) {
        this.codSyncPersJuridica = codSyncPersJuridica;
    }

    public void setIdPersJuridica(int idPersJuridica) {
        this.idPersJuridica = idPersJuridica;
    }

    /**
     * Leaves companyName null, so toString returns null and compareTo throws NullPointerException
     * until setCompanyName supplies a name.
     */
    public ClientPersJuridica() {
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCodFurnizor() {
        return codFurnizor;
    }

    public void setCodFurnizor(String codFurnizor) {
        this.codFurnizor = codFurnizor;
    }

    public String getCodClient() {
        return codClient;
    }

    public void setCodClient(String codClient) {
        this.codClient = codClient;
    }

    public String getAnaliticFurnizor() {
        return analiticFurnizor;
    }

    public void setAnaliticFurnizor(String analiticFurnizor) {
        this.analiticFurnizor = analiticFurnizor;
    }

    public String getAnaliticClient() {
        return analiticClient;
    }

    public void setAnaliticClient(String analiticClient) {
        this.analiticClient = analiticClient;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public int getNrZileScadenta() {
        return nrZileScadenta;
    }

    public void setNrZileScadenta(int nrZileScadenta) {
        this.nrZileScadenta = nrZileScadenta;
    }

    public String getObservatii() {
        return observatii;
    }

    public void setObservatii(String observatii) {
        this.observatii = observatii;
    }

    public double getGarantie() {
        return garantie;
    }

    public void setGarantie(double garantie) {
        this.garantie = garantie;
    }

    public String getPunctDeLucru() {
        return punctDeLucru;
    }

    public void setPunctDeLucru(String punctDeLucru) {
        this.punctDeLucru = punctDeLucru;
    }

    public String getPersoanaContact() {
        return persoanaContact;
    }

    public void setPersoanaContact(String persoanaContact) {
        this.persoanaContact = persoanaContact;
    }

    public int getIdPersJuridica() {
        return idPersJuridica;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankIban() {
        return bankIban;
    }

    public void setBankIban(String bankIban) {
        this.bankIban = bankIban;
    }

    @Override
    public String getCity() {
        // Reads the inherited city field directly; getDateContact appends the same field after the
        // address.
        return city;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
        // Unlike the full constructor, this accepts null: fullNameLowerCase then becomes null
        // instead of the call throwing.
        this.fullNameLowerCase = companyName != null ? companyName.toLowerCase() : null;
    }

    public String getCui() {
        return cui;
    }

    public void setCui(String cui) {
        this.cui = cui;
    }

    public String getJ() {
        return j;
    }

    public void setJ(String j) {
        this.j = j;
    }

    public int getLegalReprezentativeId() {
        return legalReprezentativeId;
    }

    public void setLegalReprezentativeId(int legalReprezentativeId) {
        this.legalReprezentativeId = legalReprezentativeId;
    }

    public int getIdAgent() {
        return idAgent;
    }

    public void setIdAgent(int idAgent) {
        this.idAgent = idAgent;
    }

    // ---------------------------- Object ---------------------------------------

    @Override
    public String toString() {
        // Returns companyName as is, possibly null, with no trimming or formatting.
        return companyName;
    }
    // ---------------------------- Comparable ---------------------------------------

    @Override
    public int compareTo(Object o) {
        ClientPersJuridica c = (ClientPersJuridica) o;
        // Case-insensitive, so "ACME" and "acme" compare as 0; o must be a ClientPersJuridica and
        // both names must be non-null, or the call throws.
        return getCompanyName().compareToIgnoreCase(c.getCompanyName());
    }

    @Override
    public String getDateContact(String separator) {
        // Each section starts with the separator, and the CUI/J line is always appended, so the
        // result always begins with the separator.
        StringBuffer value = new StringBuffer();

        // The company name and alias lines appear only when set, and leaving them out adds no
        // marker here.
        if (Validators.correctString(companyName)) {
            value.append(separator);
            value.append("Societate: " + companyName);
        }

        if (Validators.correctString(alias)) {
            value.append(separator);
            value.append("Alias: " + alias);
        }

        // tmp collects the CUI and J parts, each followed by a space; for example, cui "RO123" and
        // j "J40/1" give "CUI: RO123 J: J40/1 ".
        String tmp = "";
        // The separator goes in before the check, so this line is always present and holds either
        // the codes or the marker.
        value.append(separator);
        if (Validators.correctString(cui))
            tmp += "CUI: " + cui + " ";

        if (Validators.correctString(j))
            tmp += "J: " + j + " ";

        if (Validators.correctString(tmp))
            value.append(tmp);
        else
            value.append("NO CUI/J !!");

        // Bank data follows the same pattern, with the IBAN placed before the bank name and each
        // followed by a space.
        tmp = "";
        if (Validators.correctString(bankIban)) {
            tmp += bankIban + " ";
        }

        if (Validators.correctString(bank))
            tmp += bank + " ";

        value.append(separator);
        if (Validators.correctString(tmp))
            value.append(tmp);
        else
            value.append("NO BANK/IBAN !!");

        // Any positive idAgent is looked up through AccessManager; zero or negative prints the
        // marker.
        if (idAgent > 0) {
            // The line shows the looked-up record's code field, not the id itself.
            StockRecord agentRec = AccessManager.getInstance().getRecord(idAgent);
            value.append(separator);
            value.append("Agent: " + agentRec.code);
        } else {
            value.append(separator);
            value.append("NO AGENT !!");
        }

        Vector groups;
        // Groups are fetched once and joined with ", ", so names "A", "B" and "C" give "Grupuri:
        // A, B, C"; with no groups the line is omitted without a marker, unlike in getProblems.
        if ((groups = ClientManager.getInstance().getClientGroups(id)).size() > 0) {
            String str = "";
            for (int i = 0; i < groups.size(); i++) {
                ClientGroup cg = (ClientGroup) groups.elementAt(i);

                str += cg.name;
                // The comma is skipped after the last name, so a single group prints without any.
                if (i < groups.size() - 1)
                    str += ", ";
            }

            value.append(separator);
            value.append("Grupuri: " + str);
        }

        // Contact person, mobile, fax and email always produce a line, holding either the data or
        // a marker; the fixed phone and web lines appear only when set.
        if (Validators.correctString(persoanaContact)) {
            value.append(separator);
            value.append("Persoana contact: " + persoanaContact);
        } else {
            value.append(separator);
            value.append("NO Persoana contact !!");
        }

        if (Validators.correctString(telefonFix)) {
            value.append(separator);
            value.append("Fix: " + telefonFix);
        }

        if (Validators.correctString(telefonMobil)) {
            value.append(separator);
            value.append("Mobil: " + telefonMobil);
        } else {
            value.append(separator);
            value.append("NO Mobil !!");
        }

        if (Validators.correctString(fax)) {
            value.append(separator);
            value.append("Fax: " + fax);
        } else {
            value.append(separator);
            value.append("NO Fax !!");
        }

        if (Validators.correctString(email)) {
            value.append(separator);
            value.append("Email: " + email);
        } else {
            value.append(separator);
            value.append("NO Email !!");
        }

        if (Validators.correctString(paginaWeb)) {
            value.append(separator);
            value.append("Web: " + paginaWeb);
        }

        // Uses the address list inherited from Client; the address text and city are joined by a
        // comma with no space, so "Str. Mare 1" and "Cluj" give "Adresa: Str. Mare 1,Cluj", and a
        // null city prints as "null".
        if (adrese.size() > 0) {
            value.append(separator);
            value.append("Adresa: " + getAddressAsString() + "," + city);
        }

        return value.toString();
    }

    @Override
    public String getProblems() {
        // Concatenates markers with no separator, so a missing alias and fax give "NO Alias !!NO
        // Fax !!"; an empty result means nothing was flagged.
        StringBuffer str = new StringBuffer();

        // Unlike getDateContact, a missing alias counts as a problem here, while company name,
        // fixed phone, web and address are not checked.
        if (!Validators.correctString(alias)) {
            str.append("NO Alias !!");
        }

        // Assembles CUI/J and then bank data the same way getDateContact does, but keeps only the
        // markers.
        String tmp = "";
        if (Validators.correctString(cui))
            tmp += "CUI: " + cui + " ";

        if (Validators.correctString(j))
            tmp += "J: " + j + " ";

        if (!Validators.correctString(tmp)) {
            str.append("NO CUI/J !!");
        }

        tmp = "";
        if (Validators.correctString(bankIban)) {
            tmp += bankIban + " ";
        }

        if (Validators.correctString(bank))
            tmp += bank + " ";

        if (!Validators.correctString(tmp)) {
            str.append("NO BANK/IBAN !!");
        }

        // A zero or negative idAgent counts as missing, matching getDateContact.
        if (idAgent <= 0) {
            str.append("NO AGENT !!");
        }

        // Each call asks ClientManager for the groups again, and the copy into a new Vector is
        // used only for its size.
        if (new Vector(ClientManager.getInstance().getClientGroups(id)).size() <= 0) {
            str.append("NO Group !!");
        }

        if (!Validators.correctString(persoanaContact)) {
            str.append("NO Persoana contact !!");
        }

        if (!Validators.correctString(telefonMobil)) {
            str.append("NO Mobil !!");
        }

        if (!Validators.correctString(fax)) {
            str.append("NO Fax !!");
        }

        if (!Validators.correctString(email)) {
            str.append("NO Email !!");
        }

        return str.toString();
    }

    @Override
    public String getFullNameLowerCase() {
        return fullNameLowerCase;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match and then Client.equals must agree before any field of this
        // class is compared.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ClientPersJuridica that = (ClientPersJuridica) o;

        if (legalReprezentativeId != that.legalReprezentativeId) return false;
        if (idPersJuridica != that.idPersJuridica) return false;
        if (idAgent != that.idAgent) return false;
        if (nrZileScadenta != that.nrZileScadenta) return false;
        // Double.compare goes by bit pattern, so NaN equals NaN and 0.0 differs from -0.0, in step
        // with the doubleToLongBits hashing below.
        if (Double.compare(that.credit, credit) != 0) return false;
        if (Double.compare(that.garantie, garantie) != 0) return false;
        if (companyName != null ? !companyName.equals(that.companyName) : that.companyName != null) return false;
        if (cui != null ? !cui.equals(that.cui) : that.cui != null) return false;
        if (j != null ? !j.equals(that.j) : that.j != null) return false;
        if (bank != null ? !bank.equals(that.bank) : that.bank != null) return false;
        if (bankIban != null ? !bankIban.equals(that.bankIban) : that.bankIban != null) return false;
        if (alias != null ? !alias.equals(that.alias) : that.alias != null) return false;
        if (punctDeLucru != null ? !punctDeLucru.equals(that.punctDeLucru) : that.punctDeLucru != null) return false;
        if (persoanaContact != null ? !persoanaContact.equals(that.persoanaContact) : that.persoanaContact != null)
            return false;
        if (observatii != null ? !observatii.equals(that.observatii) : that.observatii != null) return false;
        if (codFurnizor != null ? !codFurnizor.equals(that.codFurnizor) : that.codFurnizor != null) return false;
        if (codClient != null ? !codClient.equals(that.codClient) : that.codClient != null) return false;
        if (analiticFurnizor != null ? !analiticFurnizor.equals(that.analiticFurnizor) : that.analiticFurnizor != null)
            return false;
        if (analiticClient != null ? !analiticClient.equals(that.analiticClient) : that.analiticClient != null)
            return false;

        // fullNameLowerCase is compared as well, though for objects built or renamed through this
        // class it follows from companyName.
        return fullNameLowerCase != null ? fullNameLowerCase.equals(that.fullNameLowerCase) : that.fullNameLowerCase == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Folds exactly the fields equals compares from this class, starting from companyName, so
        // equal objects hash alike; inherited Client fields are left out.
        result = companyName != null ? companyName.hashCode() : 0;
        result = 31 * result + (cui != null ? cui.hashCode() : 0);
        result = 31 * result + (j != null ? j.hashCode() : 0);
        result = 31 * result + (bank != null ? bank.hashCode() : 0);
        result = 31 * result + (bankIban != null ? bankIban.hashCode() : 0);
        result = 31 * result + (alias != null ? alias.hashCode() : 0);
        result = 31 * result + (punctDeLucru != null ? punctDeLucru.hashCode() : 0);
        result = 31 * result + (persoanaContact != null ? persoanaContact.hashCode() : 0);
        result = 31 * result + (observatii != null ? observatii.hashCode() : 0);
        result = 31 * result + legalReprezentativeId;
        result = 31 * result + idPersJuridica;
        result = 31 * result + idAgent;
        result = 31 * result + nrZileScadenta;
        // Each double is turned into its 64-bit pattern, and its high and low halves are XORed
        // into an int, as Double.hashCode does.
        temp = Double.doubleToLongBits(credit);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(garantie);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (codFurnizor != null ? codFurnizor.hashCode() : 0);
        result = 31 * result + (codClient != null ? codClient.hashCode() : 0);
        result = 31 * result + (analiticFurnizor != null ? analiticFurnizor.hashCode() : 0);
        result = 31 * result + (analiticClient != null ? analiticClient.hashCode() : 0);
        result = 31 * result + (fullNameLowerCase != null ? fullNameLowerCase.hashCode() : 0);
        return result;
    }
}
