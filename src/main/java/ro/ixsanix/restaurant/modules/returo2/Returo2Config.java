package ro.ixsanix.restaurant.modules.returo2;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the returo2 module, read from returo2.json in the data directory: the product
 * subcategories whose products are returnable packaging guarantees, and the name of the payment
 * type (voucher) under which their values are grouped.
 */
public class Returo2Config {
    private List<String> categoriiGarantii = new ArrayList<>();
    private String tipPlataVoucherName = "";

    public List<String> getCategoriiGarantii() {
        return categoriiGarantii;
    }

    public String getTipPlataVoucherName() {
        return tipPlataVoucherName;
    }
}
