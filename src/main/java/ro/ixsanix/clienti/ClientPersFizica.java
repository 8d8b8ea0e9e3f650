/*
 * Holds a natural-person client on top of the shared Client fields: identity ids, names, birth
 * data, a sync code, remarks and flags. toString gives lastname then firstname. Its lowercased
 * form is cached in fullNameLowerCase by the full constructor, setLastname and setFirstname, so no
 * other setter changes it. compareTo orders clients by lastname and then firstname, ignoring case.
 * equals requires the same class and Client.equals before comparing this class's own fields, and
 * hashCode folds those same own fields.
 */
package ro.ixsanix.clienti;

import java.sql.Timestamp;
import java.util.Date;

import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.ExportedByXml;

import unnamed.Identifiable;

public class ClientPersFizica extends Client implements Identifiable, Comparable,
        ExportedByXml {
    /**
     * Identity document ids, set by the full constructor and by setters, but they take no part in
     * equals or hashCode.
     */
    private int idBuletin,
            idPassport;

    /**
     * Both ids are compared by equals and folded into hashCode, unlike idBuletin and idPassport.
     */
    private int idPersFizica,
            idPersJuridica;

    /**
     * fullNameLowerCase is derived from lastname and firstname and has no setter; observatii is
     * left out of equals and hashCode.
     */
    private String firstname,
            lastname,
            loculNasterii,
            cetatenie,
            nationalitate,
            fullNameLowerCase,
            codSyncPersFizica,
            observatii;

    /**
     * Both dates start null; only dataNasterii is set by the full constructor, and only it takes
     * part in equals and hashCode.
     */
    private Date dataNasterii,
            dataNumelui;
    /**
     * No constructor takes it, so it stays 0 until setExternalId runs; equals still compares it.
     */
    private int externalId;
    /**
     * Plain flag with a getter and setter, excluded from equals and hashCode.
     */
    private boolean mustSync;
    /**
     * Starts true and no method of this class assigns it, so isDiscount always returns true.
     */
    private boolean discount = true;

    /**
     * Leaves every field at its default, including fullNameLowerCase, which stays null until
     * setLastname or setFirstname sets it.
     */
    public ClientPersFizica() {
    }

    public ClientPersFizica(int id,
                            int idPersFizica,
                            int idBuletin,
                            int idPassport,
                            String firstname,
                            String lastname,
                            String name,
                            String address,
                            int idAdresa,
                            int idPersJuridica,
                            String telefonFix,
                            String telefonMobil,
                            String fax,
                            String email,
                            String paginaWeb,
                            String loculNasterii,
                            String cetatenie,
                            String nationalitate,
                            Date dataNasterii,
                            Timestamp uniqueDate,
                            int status) {
        // The separate name argument goes to Client, while toString and fullNameLowerCase are
        // built from lastname and firstname instead.
        super(id, name, address, idAdresa, telefonFix, telefonMobil, fax, email, paginaWeb, uniqueDate, status);

        this.idPersFizica = idPersFizica;
        this.idBuletin = idBuletin;
        this.idPassport = idPassport;
        this.firstname = firstname;
        this.lastname = lastname;
        this.idPersJuridica = idPersJuridica;
        this.loculNasterii = loculNasterii;
        this.cetatenie = cetatenie;
        this.nationalitate = nationalitate;
        this.dataNasterii = dataNasterii;

        // Computed after lastname and firstname are assigned, so it must stay the last step, and
        // recomputed by setLastname and setFirstname. Lastname "Popescu" and firstname "Ion" give
        // "popescu ion". A null part appears as "null".
        fullNameLowerCase = toString().toLowerCase();
    }

    public int getExternalId() {
        return externalId;
    }

    public void setExternalId(int externalId) {
        this.externalId = externalId;
    }

    public Date getDataNasterii() {
        return dataNasterii;
    }

    public void setDataNasterii(Date dataNasterii) {
        this.dataNasterii = dataNasterii;
    }

    public String getCetatenie() {
        return cetatenie;
    }

    public void setCetatenie(String cetatenie) {
        this.cetatenie = cetatenie;
    }

    public String getLoculNasterii() {
        return loculNasterii;
    }

    public void setLoculNasterii(String loculNasterii) {
        this.loculNasterii = loculNasterii;
    }

    public String getNationalitate() {
        return nationalitate;
    }

    public void setNationalitate(String nationalitate) {
        this.nationalitate = nationalitate;
    }

    public int getIdPersJuridica() {
        return idPersJuridica;
    }

    public void setIdPersJuridica(int idPersJuridica) {
        this.idPersJuridica = idPersJuridica;
    }

    public String getFirstname() {
        return firstname;
    }

    /**
     * Recomputes from both name fields, so setting firstname and lastname in either order ends
     * with the same fullNameLowerCase.
     */
    public void setFirstname(String firstname) {
        this.firstname = firstname;
        fullNameLowerCase = toString().toLowerCase();
    }

    public int getIdBuletin() {
        return idBuletin;
    }

    public void setIdBuletin(int idBuletin) {
        this.idBuletin = idBuletin;
    }

    public int getIdPassport() {
        return idPassport;
    }

    public void setIdPassport(int idPassport) {
        this.idPassport = idPassport;
    }

    public String getLastname() {
        return lastname;
    }

    /**
     * After the no-arg constructor, setting only lastname "Ionescu" yields "ionescu null", because
     * firstname is still null.
     */
    public void setLastname(String lastname) {
        this.lastname = lastname;
        fullNameLowerCase = toString().toLowerCase();
    }

    @Override
    public String toString() {
        // Joined with one space and no trimming, so lastname "Popescu" with an empty firstname
        // gives "Popescu " with a trailing space.
        return lastname + " " + firstname;
    }

    public int getIdPersFizica() {
        return idPersFizica;
    }

    public void setIdPersFizica(int idPersFizica) {
        this.idPersFizica = idPersFizica;
    }

    // ---------------------------------- Comparable ----------------------------------------

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException when o is not a ClientPersFizica; a null name reached by
        // either comparison throws NullPointerException.
        ClientPersFizica client = (ClientPersFizica) o;

        int compareValue = 0;

        // compare after lastname
        compareValue = getLastname().compareToIgnoreCase(client.getLastname());
        // A lastname tie, ignoring case, falls through to firstname: "Popescu Ana" and "POPESCU
        // Ion" tie on lastname, and "Ana" sorts before "Ion".
        if (compareValue != 0)
            return compareValue;

        // compare after firstname
        return getFirstname().compareToIgnoreCase(client.getFirstname());
    }

    @Override
    public String getFullNameLowerCase() {
        return fullNameLowerCase;
    }

    public boolean isDiscount() {
        return discount;
    }

    public String getCodSyncPersFizica() {
        return codSyncPersFizica;
    }

    public void setCodSyncPersFizica(String codSyncPersFizica) {
        this.codSyncPersFizica = codSyncPersFizica;
    }

    public Date getDataNumelui() {
        return dataNumelui;
    }

    public void setDataNumelui(Date dataNumelui) {
        this.dataNumelui = dataNumelui;
    }

    public String getObservatii() {
        return observatii;
    }

    public void setObservatii(String observatii) {
        this.observatii = observatii;
    }

    public boolean isMustSync() {
        return mustSync;
    }

    public void setMustSync(boolean mustSync) {
        this.mustSync = mustSync;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requiring the exact class means a subclass instance never equals a plain
        // ClientPersFizica, in either direction.
        if (o == null || getClass() != o.getClass()) return false;
        // Inherited Client state must match before this class's own fields are compared.
        if (!super.equals(o)) return false;

        ClientPersFizica that = (ClientPersFizica) o;

        if (idPersFizica != that.idPersFizica) return false;
        if (idPersJuridica != that.idPersJuridica) return false;
        if (externalId != that.externalId) return false;
        if (discount != that.discount) return false;
        // Strings compare case-sensitively, with null equal only to null, so "Popescu Ion" and
        // "popescu ion" tie in compareTo but are unequal here.
        if (firstname != null ? !firstname.equals(that.firstname) : that.firstname != null) return false;
        if (lastname != null ? !lastname.equals(that.lastname) : that.lastname != null) return false;
        if (loculNasterii != null ? !loculNasterii.equals(that.loculNasterii) : that.loculNasterii != null)
            return false;
        if (cetatenie != null ? !cetatenie.equals(that.cetatenie) : that.cetatenie != null) return false;
        if (nationalitate != null ? !nationalitate.equals(that.nationalitate) : that.nationalitate != null)
            return false;
        if (codSyncPersFizica != null ? !codSyncPersFizica.equals(that.codSyncPersFizica) : that.codSyncPersFizica != null)
            return false;

        // Date.equals compares the millisecond instants of the two birth dates.
        return dataNasterii != null ? dataNasterii.equals(that.dataNasterii) : that.dataNasterii == null;
    }

    @Override
    public int hashCode() {
        // Folds each field with the usual multiplier of 31, starting from idPersFizica.
        int result = idPersFizica;
        // The fields folded here are exactly the ones equals compares from this class, so equal
        // objects hash alike; inherited Client fields are not included.
        result = 31 * result + idPersJuridica;
        result = 31 * result + (firstname != null ? firstname.hashCode() : 0);
        result = 31 * result + (lastname != null ? lastname.hashCode() : 0);
        result = 31 * result + (loculNasterii != null ? loculNasterii.hashCode() : 0);
        result = 31 * result + (cetatenie != null ? cetatenie.hashCode() : 0);
        result = 31 * result + (nationalitate != null ? nationalitate.hashCode() : 0);
        result = 31 * result + (codSyncPersFizica != null ? codSyncPersFizica.hashCode() : 0);
        result = 31 * result + (dataNasterii != null ? dataNasterii.hashCode() : 0);
        result = 31 * result + externalId;
        // Since discount is always true, this step adds 1 for every instance.
        result = 31 * result + (discount ? 1 : 0);
        return result;
    }
}
