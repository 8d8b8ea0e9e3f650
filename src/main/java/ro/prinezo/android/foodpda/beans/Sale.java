package ro.prinezo.android.foodpda.beans;

import java.io.Serializable;

/**
 * One sale line exchanged with the PDA: the product, its name and price, the quantity already on
 * the order, the quantity the waiter adds (cantitateNoua), the platou (course) and the serving
 * with its label, and the preparation.
 */
public class Sale implements Serializable {
    private static final long serialVersionUID = 1L;

    private int idProduct;
    private String denumire;
    private float pret;
    private float cantitate;
    private float cantitateNoua;
    private int idPlatou;
    private int idServire;
    private String labelServire;
    private String preparare;

    public Sale(int idProduct, String denumire, float pret, float cantitate, int idPlatou, int idServire,
            String labelServire) {
        this.idProduct = idProduct;
        this.denumire = denumire;
        this.pret = pret;
        this.cantitate = cantitate;
        this.idPlatou = idPlatou;
        this.idServire = idServire;
        this.labelServire = labelServire;
    }

    public int getIdProduct() {
        return idProduct;
    }

    public float getPret() {
        return pret;
    }

    public float getCantitateNoua() {
        return cantitateNoua;
    }

    public int getIdPlatou() {
        return idPlatou;
    }

    public int getIdServire() {
        return idServire;
    }

    public String getPreparare() {
        return preparare;
    }

    public void setPreparare(String preparare) {
        this.preparare = preparare;
    }
}
