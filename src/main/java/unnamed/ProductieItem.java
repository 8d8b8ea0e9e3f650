package unnamed;

import java.sql.Timestamp;
import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

/**
 * Un rand din tabela productie (un produs trimis la o sectie de productie / bucatarie),
 * asa cum il citeste ProductieDao si il folosesc KitchenProductionManager si panourile de productie.
 */
public final class ProductieItem {

    public int id;//productie.id
    public String free1;//tipul (ex. livrare / masa)
    public String free2;//identificatorul grupului (ex. nota de livrare)
    public int userId;//productie.id_user
    public int sectionId;//productie.id_sectie
    public int subcategoryId;//productie.id_subcategorie
    public int productId;//productie.id_produs
    public String productName;//nume_produs
    public double quantity;//productie.cantitate
    public double value;//productie.valoare, pretul unitar
    public String details;//productie.detalii, optiuni de preparare
    public int status;//productie.status
    public int platou = -1;//productie.id_platou
    public int orderId;//productie.id_order
    public Timestamp timestamp;//productie.data
    public String timeText;//ora formatata pentru afisare

    //id-urile randurilor agregate intr-unul singur
    public Vector<Integer> productieIds;

    //marcaje pentru grupurile de platou
    public boolean startsPlatou;
    public boolean samePlatou;
    public boolean endsPlatou;

    //avertizari de timp
    public boolean warning;
    public boolean late;

    //stare in interfata
    public boolean highlighted;
    public boolean selected;
    public String label;

    /**
     * The ids of the productie rows this item stands for: the aggregated ids, or its own id.
     */
    public final int[] getModifierIds() {
        if (productieIds != null) {
            int[] ids = new int[productieIds.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = productieIds.elementAt(i).intValue();
            }
            return ids;
        }
        if (id > 0) {
            return new int[]{id};
        }
        return new int[0];
    }

    public final int[] getSectionIds() {
        return getModifierIds();
    }

    public final double totalPrice() {
        return quantity * value;
    }

    @Override
    public final String toString() {
        String text = AppUtils.formatThreeDecimals(quantity) + " " + productName;
        if (Validators.correctString(details)) {
            text += " " + details;
        }
        return text;
    }
}
