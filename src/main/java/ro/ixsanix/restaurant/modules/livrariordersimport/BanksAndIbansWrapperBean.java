/*
 * Holds up to two bank names with their IBANs and turns them into an IBAN-to-bank map through
 * getAsMap.
 */
package ro.ixsanix.restaurant.modules.livrariordersimport;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class BanksAndIbansWrapperBean implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private String bank1;
    private String bank2;
    private String iban1;
    private String iban2;

    public String getBank1() {
        return bank1;
    }

    public void setBank1(String bank1) {
        this.bank1 = bank1;
    }

    public String getBank2() {
        return bank2;
    }

    public void setBank2(String bank2) {
        this.bank2 = bank2;
    }

    public String getIban1() {
        return iban1;
    }

    public void setIban1(String iban1) {
        this.iban1 = iban1;
    }

    public String getIban2() {
        return iban2;
    }

    public void setIban2(String iban2) {
        this.iban2 = iban2;
    }

    /**
     * The map is synchronized and keeps insertion order, iban1 first. A pair is added only when
     * both its IBAN and bank are non-null, so an empty bean yields an empty map. If iban1 equals
     * iban2, the second put replaces the first, and the single entry carries bank2.
     */
    public Map<String, String> getAsMap() {
        Map<String, String> map = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        if (iban1 != null && bank1 != null) {
            map.put(iban1, bank1);
        }
        if (iban2 != null && bank2 != null) {
            map.put(iban2, bank2);
        }
        return map;
    }

    @Override
    public String toString() {
        return "BanksAndIbansWrapperBean{" +
                "bank1='" + bank1 + '\'' +
                ", bank2='" + bank2 + '\'' +
                ", iban1='" + iban1 + '\'' +
                ", iban2='" + iban2 + '\'' +
                '}';
    }
}
