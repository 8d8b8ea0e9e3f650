package ro.ixsanix.restaurant.logic.winmentor;

import java.util.HashMap;
import java.util.Map;

/**
 * The WinMentor export settings of one location, read from the JSON configuration file (a map
 * from location name to these settings): the sections left out of the monetary export, the
 * receipt book symbol and the cash desk of the monetary notes, the notes' remark template (with
 * {locatie}) and the map from a section's revenue account to the account written instead.
 */
public class WinmetorConfigPerLocatie {
    private String contaExportSectiiExcluse;
    private String contaExportMonetareSimbolCarnet;
    private String contaExportMonetareCasa;
    private String observatii;
    private Map<String, String> revenueCodes = new HashMap<String, String>();

    public String getContaExportSectiiExcluse() {
        return contaExportSectiiExcluse;
    }

    public String getContaExportMonetareSimbolCarnet() {
        return contaExportMonetareSimbolCarnet;
    }

    public String getContaExportMonetareCasa() {
        return contaExportMonetareCasa;
    }

    public String getObservatii() {
        return observatii;
    }

    public Map<String, String> getRevenueCodes() {
        return revenueCodes;
    }
}
