package ro.prinezo.android.foodtablet;

import ro.ixsanix.clienti.ClientPersFizica;

/**
 * The enumerations shared with the food tablet (order kind and status, promotion discount and
 * period kinds), and the row of a person search (one found person with the data shown in the
 * person lists and reports).
 */
public class Enums {

    /** Kind of a tablet order, stored by name. */
    public enum TIP_ORDER {
        VANZARE,
        COMANDA,
        ALL
    }

    /** Status of a tablet order. */
    public enum status_comanda {
        deschisa,
        trimisa,
        inchisa,
        anulata
    }

    /** How a promotion's discount is given: percent, fixed value off, or fixed price. */
    public enum tipDiscountPromo {
        Procent,
        ValFixa,
        PretFix
    }

    /** When a promotion applies: always, between two days, or between two hours. */
    public enum tipPerioadaPromo {
        Permanent,
        IntreZile,
        IntreOre
    }

    public int id;
    public int clientId;
    public ClientPersFizica client;
    public String name;
    public String code;
    public String phone;
    public String notes;
    public String lastName;
    public String firstName;
    public String lastname;
    public String firstname;
    public String address;
    public String passportInfo;
    public String info;
    public String details;
    public boolean selected;
}
