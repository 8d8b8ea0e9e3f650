/*
 * Maps a client row for ORMLite, covering contact data, company identifiers, a link to a Files row
 * through the poza_client column and an optional parent client of the same type. Foreign
 * references are loaded with the row, so reading a client also reads its parent and its file.
 * lastModified has no DatabaseField and is not stored. With no equals or hashCode override, two
 * loads of one row are distinct objects under equals.
 */
package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableMapping;

@TableMapping(COLUMN_NAMES = "clients")
public class Clients implements Serializable,ProguardKeepMethods,ProguardKeepNames{

    /**
     * Column names for queries; PARENT_FIELD_NAME is ORMLite's default foreign column for
     * parent_client, the field name plus _id, and has to change if that field is renamed.
     */
    public static final String COD_FIELD_NAME = "cod_unic";
    public static final String NUME_FIELD_NAME = "nume";
    public static final String ADRESA_FIELD_NAME = "adresa";
    public static final String TELEFON_FIELD_NAME = "telefon";
    public static final String PARENT_FIELD_NAME = "parent_client_id";


    /**
     * The id is generated by the database when a row is created.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;
    @DatabaseField
    private String nume;
    @DatabaseField
    private boolean status;
    @DatabaseField
    private String card;
    @DatabaseField
    private String adresa;
    @DatabaseField
    private String telefon;
    @DatabaseField
    private String iban;

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * A self-reference: with foreignAutoRefresh, reading a client also reads its parent, and
     * ORMLite's refresh depth limit decides how far up the chain parents get filled in.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Clients parent_client;
    /**
     * columnName overrides ORMLite's default id_file_id, so queries on this link must use
     * poza_client.
     */
    @DatabaseField(columnName = "poza_client", foreign = true, foreignAutoRefresh = true)
    private Files id_file;
    @DatabaseField
    private Integer nrZileScadenta;

    /**
     * One annotation on a two-variable declaration applies to both, so cui and j each get their
     * own column.
     */
    @DatabaseField
    private String cui, j;
    @DatabaseField
    private String cod_unic;
    @DatabaseField
    private String alias;
    /**
     * Boolean wrappers let null mean not set, apart from false; callers that unbox getSocietate,
     * getSocietateaNoastra or getPlatitorTVA into a boolean get a NullPointerException when the
     * value is null.
     */
    @DatabaseField
    private Boolean societate;
    @DatabaseField
    private Boolean societateaNoastra;
    @DatabaseField
    private Boolean platitorTVA;
    @DatabaseField
    private String city;

    private Date lastModified;


    public Clients() {
    }

    /**
     * Sets only the listed fields; company data, cod_unic, alias, city and iban stay null, and the
     * id is generated on create.
     */
    public Clients(String nume, boolean status, String card, String adresa, String telefon, Clients parent_client, Files id_file) {
        this.nume = nume;
        this.status = status;
        this.card = card;
        this.adresa = adresa;
        this.telefon = telefon;
        this.parent_client = parent_client;
        this.id_file = id_file;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNume() {
        return nume;
    }

    public void setNume(String nume) {
        this.nume = nume;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getAdresa() {
        return adresa;
    }

    public void setAdresa(String adresa) {
        this.adresa = adresa;
    }

    public String getTelefon() {
        return telefon;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }

    public Clients getParent_client() {
        return parent_client;
    }

    public void setParent_client(Clients parent_client) {
        this.parent_client = parent_client;
    }

    public Files getId_file() {
        return id_file;
    }

    public void setId_file(Files id_file) {
        this.id_file = id_file;
    }

    @Override
    public String toString() {
        // Prints parent_client through its own toString, so a client with a parent nests the
        // parent's text inside its own, one level for each ancestor that was loaded.
        return "Clients{" +
                "nume='" + nume + '\'' +
                ", cod_unic='" + card + '\'' +
                ", adresa='" + adresa + '\'' +
                ", telefon='" + telefon + '\'' +
                ", parent_client=" + parent_client +
                ", id_file=" + id_file +
                ", isSocietate=" + getSocietate() +
                ", j=" + getJ() +
                ", cui=" + getCui() +
                ", nrZileScadenta=" + getNrZileScadenta() +
                '}';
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

    /**
     * Null when never set; unboxing it to int without a check throws.
     */
    public Integer getNrZileScadenta() {
        return nrZileScadenta;
    }


    public void setNrZileScadenta(Integer nrZileScadenta) {
        this.nrZileScadenta = nrZileScadenta;
    }



    public Boolean getSocietate() {
        return societate;
    }

    public void setSocietate(Boolean societate) {
        this.societate = societate;
    }

    public Boolean getPlatitorTVA() {
        return platitorTVA;
    }

    public void setPlatitorTVA(Boolean platitorTVA) {
        this.platitorTVA = platitorTVA;
    }

    public Boolean getSocietateaNoastra() {
        return societateaNoastra;
    }

    public void setSocietateaNoastra(Boolean societateaNoastra) {
        this.societateaNoastra = societateaNoastra;
    }

    public String getCod_unic() {
        return cod_unic;
    }

    public void setCod_unic(String cod_unic) {
        this.cod_unic = cod_unic;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }




}
