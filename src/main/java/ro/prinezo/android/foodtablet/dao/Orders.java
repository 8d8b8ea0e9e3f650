/*
 * Maps an order row for ORMLite that carries sale data alongside factura_, chitanta_ and aviz_
 * fields, plus optional links to FacturaHeader, ChitantaHeader and AvizHeader rows. TIPORDER
 * records which kind the order is and defaults to VANZARE. Flags such as to_push, to_print and
 * nota_printed are plain columns, queried through the names in the constants. Every foreign link
 * is auto-refreshed, so reading one order can trigger several extra queries. With no equals or
 * hashCode override, separate loads of one row are unequal.
 */
package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.android.foodtablet.Enums.TIP_ORDER;
import ro.prinezo.android.foodtablet.Enums.status_comanda;
import ro.prinezo.android.foodtablet.dao.headerbeans.AvizHeader;
import ro.prinezo.android.foodtablet.dao.headerbeans.ChitantaHeader;
import ro.prinezo.android.foodtablet.dao.headerbeans.FacturaHeader;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableMapping;

@TableMapping(COLUMN_NAMES = "orders")
public class Orders implements Serializable,ProguardKeepMethods,ProguardKeepNames {


    /**
     * Column names for query builders; TABLE_FIELD is ORMLite's default foreign column for
     * id_table, the field name plus _id, and the rest equal their field names, so renaming a field
     * breaks queries unless its constant follows.
     */
    public static final String TABLE_FIELD = "id_table_id";
    public static final String START_DATE = "start_date";
    public static final String CLOSE_DATE = "close_date";
    public static final String STATUS_COMANDA = "status_comanda";
    public static final String PUSH_ORDER = "to_push";
    public static final String BON_PRINTED = "to_print";
    public static final String NOTA_PRINTED = "nota_printed";
    public static final String FISCAL = "fiscal";
    public static final String ID = "id";


    @DatabaseField(generatedId = true, unique = true)
    private Integer id;
    /**
     * ENUM_STRING stores the constant's name as text, so renaming or removing a status_comanda
     * constant leaves stored rows that no longer map to a value.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING)
    private status_comanda status_comanda;

    @DatabaseField
    private Date start_date;
    @DatabaseField
    private Date close_date;
    /**
     * Each auto-refreshed reference costs one extra query when an order is read, and the loaded
     * User, Table and Clients objects are printed inside toString.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private User id_user;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Table id_table;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Clients id_client;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Promotions id_promoO;
    /**
     * New orders start with to_push set to true, so they are flagged before any caller touches the
     * flag.
     */
    @DatabaseField
    private boolean to_push = true;
    /**
     * Boxed with a null default, so the column can hold three states: unset, true and false;
     * isTo_print folds unset into false.
     */
    @DatabaseField
    private Boolean to_print = null;
    /**
     * A primitive with a false default, so isNota_printed never returns null even though its
     * return type is Boolean.
     */
    @DatabaseField
    private boolean nota_printed = false;
    @DatabaseField
    private boolean fiscal;
    @DatabaseField
    private boolean protocol = false;
    @DatabaseField
    private String codFiscalClient = null;
    //factura de achizitie
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = true)
    private Clients factura_furnizor;
    @DatabaseField
    private Date factura_scadenta;
    @DatabaseField
    private String factura_serie;
    /**
     * Long rather than long, so an order without a factura number holds null instead of 0.
     */
    @DatabaseField
    private Long factura_numar;
    //end factura de achizitie
    //chitanta
    @DatabaseField
    private double chitanta_platit;
    /**
     * Unlike chitanta_platit, a primitive double that reads 0.0 when never set, the number and
     * series stay null until set.
     */
    @DatabaseField
    private Long chitanta_numar;
    @DatabaseField
    private String chitanta_serie;
    //end chitanta
    @DatabaseField
    private Date aprovizionareZiua;
    @DatabaseField
    private String aprovizionareDetalii;
    /**
     * Every new Orders starts as VANZARE, whichever constructor is used; it is stored by name like
     * status_comanda, so any other kind has to be set before the row is written or updated.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING)
    private TIP_ORDER TIPORDER = TIP_ORDER.VANZARE;

    //aviz
    @DatabaseField
    private Long aviz_numar;
    @DatabaseField
    private String aviz_serie;
    //end aviz

    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = true)
    private FacturaHeader facturaHeader;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = true)
    private ChitantaHeader chitantaHeader;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = true)
    private AvizHeader avizHeader;

    public Orders() {
    }

    /**
     * Sets only the start date, status and user; the table, client and document fields stay null,
     * and the flags keep their field defaults.
     */
    public Orders(Date start_date, status_comanda status_comanda, User id_user) {
        this.start_date = start_date;
        this.status_comanda = status_comanda;
        this.id_user = id_user;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public status_comanda getStatus_comanda() {
        return status_comanda;
    }

    public void setStatus_comanda(status_comanda status_comanda) {
        this.status_comanda = status_comanda;
    }

    public Date getStart_date() {
        // A missing start date reads as new Date(0), time zero of the epoch, so sorting or
        // comparing by start date puts unset orders first instead of failing on null; the stored
        // field itself stays null.
        if (start_date == null) return new Date(0);
        return start_date;
    }

    public void setStart_date(Date start_date) {
        this.start_date = start_date;
    }

    public Date getClose_date() {
        return close_date;
    }

    public void setClose_date(Date close_date) {
        this.close_date = close_date;
    }

    public User getId_user() {
        return id_user;
    }

    public void setId_user(User id_user) {
        this.id_user = id_user;
    }

    public Table getId_table() {
        return id_table;
    }

    public void setId_table(Table id_table) {
        this.id_table = id_table;
    }

    public Clients getId_client() {
        return id_client;
    }

    public void setId_client(Clients id_client) {
        this.id_client = id_client;
    }

    public Promotions getId_promoO() {
        return id_promoO;
    }

    public void setId_promoO(Promotions id_promoO) {
        this.id_promoO = id_promoO;
    }

    public boolean isTo_push() {
        return to_push;
    }

    public void setTo_push(boolean to_push) {
        this.to_push = to_push;
    }

    public boolean isFiscal() {
        return fiscal;
    }

    public void setFiscal(boolean fiscal) {
        this.fiscal = fiscal;
    }

    public boolean isTo_print() {
        // While to_print is still null, its default, this reads as false.
        return to_print != null && to_print;
    }

    public void setTo_print(Boolean to_print) {
        this.to_print = to_print;
    }

    public Boolean isNota_printed() {
        return nota_printed;
    }

    public void setNota_printed(boolean nota_printed) {
        this.nota_printed = nota_printed;
    }

    public boolean isProtocol() {
        return protocol;
    }

    public void setProtocol(boolean protocol) {
        this.protocol = protocol;
    }

    public String getCodFiscalClient() {
        return codFiscalClient;
    }

    public void setCodFiscalClient(String codFiscalClient) {
        this.codFiscalClient = codFiscalClient;
    }

    public Long getChitanta_numar() {
        return chitanta_numar;
    }

    public void setChitanta_numar(Long chitanta_numar) {
        this.chitanta_numar = chitanta_numar;
    }

    public double getChitanta_platit() {
        return chitanta_platit;
    }

    public void setChitanta_platit(double chitanta_platit) {
        this.chitanta_platit = chitanta_platit;
    }

    public String getChitanta_serie() {
        return chitanta_serie;
    }

    public void setChitanta_serie(String chitanta_serie) {
        this.chitanta_serie = chitanta_serie;
    }

    public Long getAviz_numar() {
        return aviz_numar;
    }

    public void setAviz_numar(Long aviz_numar) {
        this.aviz_numar = aviz_numar;
    }

    public String getAviz_serie() {
        return aviz_serie;
    }

    public void setAviz_serie(String aviz_serie) {
        this.aviz_serie = aviz_serie;
    }

    public Clients getFactura_furnizor() {
        return factura_furnizor;
    }

    public void setFactura_furnizor(Clients factura_furnizor) {
        this.factura_furnizor = factura_furnizor;
    }

    public Long getFactura_numar() {
        return factura_numar;
    }

    public void setFactura_numar(Long factura_numar) {
        this.factura_numar = factura_numar;
    }

    public Date getFactura_scadenta() {
        return factura_scadenta;
    }

    public void setFactura_scadenta(Date factura_scadenta) {
        this.factura_scadenta = factura_scadenta;
    }

    public String getFactura_serie() {
        return factura_serie;
    }

    public void setFactura_serie(String factura_serie) {
        this.factura_serie = factura_serie;
    }

    public Date getAprovizionareZiua() {
        return aprovizionareZiua;
    }

    public void setAprovizionareZiua(Date aprovizionareZiua) {
        this.aprovizionareZiua = aprovizionareZiua;
    }

    public String getAprovizionareDetalii() {
        return aprovizionareDetalii;
    }

    public void setAprovizionareDetalii(String aprovizionareDetalii) {
        this.aprovizionareDetalii = aprovizionareDetalii;
    }

    public TIP_ORDER getTIPORDER() {
        return TIPORDER;
    }

    /**
     * Accepts null, which replaces the VANZARE default.
     */
    public void setTIPORDER(TIP_ORDER TIPORDER) {
        this.TIPORDER = TIPORDER;
    }

    /**
     * facturaHeader, chitantaHeader and avizHeader may each be null, since canBeNull is set on
     * every one of these links.
     */
    public FacturaHeader getFacturaHeader() {
        return facturaHeader;
    }

    public void setFacturaHeader(FacturaHeader facturaHeader) {
        this.facturaHeader = facturaHeader;
    }

    public ChitantaHeader getChitantaHeader() {
        return chitantaHeader;
    }

    public void setChitantaHeader(ChitantaHeader chitantaHeader) {
        this.chitantaHeader = chitantaHeader;
    }

    public AvizHeader getAvizHeader() {
        return avizHeader;
    }

    public void setAvizHeader(AvizHeader avizHeader) {
        this.avizHeader = avizHeader;
    }

    @Override
    public String toString() {
        // Leaves out the id, the document, flag and header fields, and prints each referenced
        // entity through its own toString, which includes a client's chain of parents.
        return "Orders{" +
                "status_comanda=" + status_comanda +
                ", start_date=" + start_date +
                ", close_date=" + close_date +
                ", id_user=" + id_user +
                ", id_table=" + id_table +
                ", id_client=" + id_client +
                ", id_promoO=" + id_promoO +
                '}';
    }
}
