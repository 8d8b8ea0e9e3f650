/*
 * Represents one sold line that ORMLite stores in the sales table: original and reduced price,
 * discount, preparation text, quantity, two split numbers, and links to a product, serving, order,
 * menu choice, promotion and menu. Each link is a foreign field, so the row keeps only the
 * referenced id. Because of foreignAutoRefresh, loading a sale also queries each referenced row to
 * fill its object. The constructor fills the values known when the line is added and leaves
 * pret_redus, separare_nota_nr and the menu, menu choice and promotion links null.
 */
package ro.prinezo.android.foodtablet.dao;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;

@TableName(COLUMN_NAMES = "sales")
public class Sales implements Serializable, ProguardKeepMethods, ProguardKeepNames {

	public Sales() {
	}

	public final static String PRET_FIELD_NAME = "pret";
	/**
	 * ORMLite names a foreign column after its field plus _id, so the field id_produs gives the
	 * column id_produs_id; these two constants must follow any rename of id_produs or id_order.
	 */
	public final static String PRODUS_FIELD_NAME = "id_produs_id";
	public final static String ORDER_FIELD_NAME = "id_order_id";
	/**
	 * Matches the index field's column; index is an SQL keyword, so hand-written SQL that names
	 * this column needs it quoted.
	 */
	public final static String INDEX = "index";

	/**
	 * The pret argument goes into pret_original, status starts false, and saleDate keeps the time
	 * the object was built.
	 */
	public Sales(double index, double pret, double discount, String mod_preparare, double quantity, Integer nr_nota_split,
				 Produs produs, Orders order, Servire servire) {
		super();
		this.index = index;
		this.pret_original = pret;
		this.discount = discount;
		this.mod_preparare = mod_preparare;
		this.quantity = quantity;
		this.platouNr = nr_nota_split;
		this.id_produs = produs;
		this.id_order = order;
		this.id_servire = servire;
	}

	@DatabaseField(generatedId = true, unique = true)
	private Integer id;

	@DatabaseField
	private double index;

	@DatabaseField
	private boolean status;

	/**
	 * Set when the object is constructed, so the no-argument path ORMLite uses also stamps it with
	 * the current time before the stored value overwrites it on read.
	 */
	@DatabaseField
	private Date saleDate = new Date();

	/**
	 * A boxed Double, while the getter and setter use double; the constructor always sets it,
	 * because its pret parameter is primitive.
	 */
	@DatabaseField
	private Double pret_original;

	@DatabaseField
	private Double pret_redus;

	@DatabaseField
	private double discount;

	@DatabaseField
	private String mod_preparare;

	@DatabaseField
	private double quantity;

	@DatabaseField
	private Integer separare_nota_nr;

	@DatabaseField
	private Integer platouNr;

	/**
	 * foreignAutoRefresh makes each read of a sale run one extra query for every non-null link
	 * among the six foreign fields, so loading many sales issues many queries.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Produs id_produs;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Servire id_servire;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Orders id_order;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Menu_choice id_menu_choice;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Promotions id_promoS;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Menus id_menu;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public double getIndex() {
		return index;
	}

	public void setIndex(double index) {
		this.index = index;
	}

	public Double getPret_redus() {
		return pret_redus;
	}

	public void setPret_redus(Double pret_redus) {
		this.pret_redus = pret_redus;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public Date getSaleDate() {
		return saleDate;
	}

	public void setSaleDate(Date saleDate) {
		this.saleDate = saleDate;
	}

	public double getPret_original() {
		return pret_original;
	}

	public void setPret_original(double pret_original) {
		this.pret_original = pret_original;
	}

	public String getMod_preparare() {
		return mod_preparare;
	}

	public void setMod_preparare(String mod_preparare) {
		this.mod_preparare = mod_preparare;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public Integer getSeparare_nota_nr() {
		return separare_nota_nr;
	}

	public void setSeparare_nota_nr(Integer separare_nota_nr) {
		this.separare_nota_nr = separare_nota_nr;
	}

	public Integer getPlatouNr() {
		return platouNr;
	}

	public void setPlatouNr(Integer platouNr) {
		this.platouNr = platouNr;
	}

	public Produs getId_produs() {
		return id_produs;
	}

	public void setId_produs(Produs id_produs) {
		this.id_produs = id_produs;
	}

	public Servire getId_servire() {
		return id_servire;
	}

	public void setId_servire(Servire id_servire) {
		this.id_servire = id_servire;
	}

	public Orders getId_order() {
		return id_order;
	}

	public void setId_order(Orders id_order) {
		this.id_order = id_order;
	}

    public Menu_choice getId_menu_choice() {
        return id_menu_choice;
    }

    public void setId_menu_choice(Menu_choice id_menu_choice) {
        this.id_menu_choice = id_menu_choice;
    }

    public Promotions getId_promoS() {
        return id_promoS;
    }

    public void setId_promoS(Promotions id_promoS) {
        this.id_promoS = id_promoS;
    }

    public Menus getId_menu() {
        return id_menu;
    }

    public void setId_menu(Menus id_menu) {
        this.id_menu = id_menu;
    }

    /**
     * Calls toString on the linked product and serving, so the output depends on what auto-refresh
     * loaded into those objects.
     */
    @Override
	public String toString() {
		return "Sales{" +
		       "pret_original=" + pret_original +
		       ", id_produs=" + id_produs +
		       ", mod_preparare='" + mod_preparare + '\'' +
		       ", quantity=" + quantity +
		       ", id_servire=" + id_servire +
		       '}';
	}
}
