/*
 * Abstract base for client records holding contact data and an address list. Addresses live as a
 * Vector of parts: the full constructor and setAddress1 fill it by splitting a string on '|', and
 * getAddress1 joins it back with '|', so the stored string form round-trips. getTelefoane,
 * getTelefoaneShort and getDateContact build display text only from fields that pass
 * Validators.correctString. Equality and hash code both rest on id alone, and concrete subclasses
 * must supply compareTo because Comparable is declared here without it.
 */
package ro.ixsanix.utils;

import java.sql.Timestamp;
import java.util.Vector;

import ro.prinezo.utils.noarch.ExportedByXml;
import ro.prinezo.utils.noarch.Validators;

import unnamed.StringUtils;

public abstract class Client implements Comparable, ExportedByXml {

    protected int id;
    protected int status;
    protected String city;
    protected String telefonFix;
    protected String fax;
    protected String telefonMobil;
    protected String email;
    protected String paginaWeb;

    protected String codSyncClient;
    private int idCountry;
    private int idJudet;

    private Timestamp lastUpdated;

    /**
     * Starts empty, so the no-argument constructor leaves a usable empty list for the address
     * methods.
     */
    protected Vector<String> adrese = new Vector<String>();

    /**
     * status and codSyncClient are not set here, so they stay 0 and null until their setters are
     * called.
     */
    public Client(int id, String city, String address1, int idCountry, String telefonFix,
                  String fax, String telefonMobil, String email, String paginaWeb, Timestamp lastUpdated, int idJudet) {
        this.id = id;
        this.city = city;
        this.adrese = StringUtils.split(address1, '|');
        this.idCountry = idCountry;
        this.telefonFix = telefonFix;
        this.fax = fax;
        this.telefonMobil = telefonMobil;
        this.email = email;
        this.paginaWeb = paginaWeb;
        this.lastUpdated = lastUpdated;
        this.idJudet = idJudet;
    }

    public Client() {
    }

    public Timestamp getLastUpdated() {
        return lastUpdated;
    }

    public String getTelefoane(String separator) {
        // The separator is written only between the two numbers; e.g. fixed "021", mobile "0722"
        // and separator ", " give "F:021, M:0722", while only the mobile gives "M:0722".
        StringBuffer st = new StringBuffer();
        if (Validators.correctString(telefonFix)) {
            st.append("F:" + telefonFix);
        }
        if (Validators.correctString(telefonMobil)) {
            if (st.length() > 0) {
                st.append(separator);
            }
            st.append("M:" + telefonMobil);
        }
        return st.toString();
    }

    public String getTelefoaneShort(String separator) {
        // Same joining rule as getTelefoane but without the F:/M: prefixes.
        StringBuffer st = new StringBuffer();
        if (Validators.correctString(telefonFix)) {
            st.append(telefonFix);
        }
        if (Validators.correctString(telefonMobil)) {
            if (st.length() > 0) {
                st.append(separator);
            }
            st.append(telefonMobil);
        }
        return st.toString();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getIdCountry() {
        return idCountry;
    }

    public void setIdCountry(int idCountry) {
        this.idCountry = idCountry;
    }

    public String getAddress1() {
        return getAddressAsString();
    }

    public void setAddress1(String address1) {
        // A null argument leaves the previous address list as it was rather than clearing it.
        if (address1 != null) {
            this.adrese = StringUtils.split(address1, '|');
        }
    }

    /**
     * Returns the internal vector itself, so edits made by callers change this client's addresses.
     */
    public Vector<String> getAdrese() {
        return adrese;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        // Only id is compared, so two clients with the same id are equal even when every other
        // field differs; hashCode returns id to stay consistent with this.
        if (!(obj instanceof Client)) {
            return false;
        }
        if (((Client) obj).id == this.id) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getTelefonFix() {
        return telefonFix;
    }

    public void setTelefonFix(String telefonFix) {
        this.telefonFix = telefonFix;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getPaginaWeb() {
        return paginaWeb;
    }

    public void setPaginaWeb(String paginaWeb) {
        this.paginaWeb = paginaWeb;
    }

    public String getTelefonMobil() {
        return telefonMobil;
    }

    public void setTelefonMobil(String telefonMobil) {
        this.telefonMobil = telefonMobil;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDateContact(String separator) {
        // Unlike getTelefoane, every included part is preceded by the separator, so a non-empty
        // result starts with it; e.g. with only fax "123" and separator "; " the result is "; Fax:
        // 123".
        StringBuffer st = new StringBuffer();
        if (Validators.correctString(telefonFix)) {
            st.append(separator);
            st.append("Fix: " + telefonFix);
        }
        if (Validators.correctString(telefonMobil)) {
            st.append(separator);
            st.append("Mobil: " + telefonMobil);
        }
        if (Validators.correctString(fax)) {
            st.append(separator);
            st.append("Fax: " + fax);
        }
        if (Validators.correctString(email)) {
            st.append(separator);
            st.append("Email: " + email);
        }
        if (Validators.correctString(paginaWeb)) {
            st.append(separator);
            st.append("Web: " + paginaWeb);
        }
        // The address part joins all address pieces with '|' and then appends a comma and the
        // city.
        if (adrese.size() > 0) {
            st.append(separator);
            st.append("Adresa: " + getAddressAsString() + "," + city);
        }
        return st.toString();
    }

    public String getAddressAsString() {
        return getAddressAsString('|');
    }

    public String getAddressAsString(char separator) {
        // Each part is followed by the separator and the last separator is cut off; e.g. parts
        // "Str. A" and "nr. 5" with '|' build "Str. A|nr. 5|" and return "Str. A|nr. 5". An empty
        // list returns "".
        String st = "";
        for (String s : adrese) {
            st += s + separator;
        }
        if (st.length() > 1) {
            st = st.substring(0, st.length() - 1);
        }

        return st;
    }

    public String getProblems() {
        return "";
    }


    public String getCodSyncClient() {
        return codSyncClient;
    }

    public void setCodSyncClient(String codSyncClient) {
        this.codSyncClient = codSyncClient;
    }

    public int getIdJudet() {
        return idJudet;
    }

    public void setIdJudet(int idJudet) {
        this.idJudet = idJudet;
    }
}
