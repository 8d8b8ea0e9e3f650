package ro.ixsanix.utils.barcodelogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * Contents of conf/scalebarcodepatterns.json: the barcode patterns of the scale labels, tried in
 * file order, and the date formats of the expiry dates they carry.
 */
public class ScaleBarcodeConfigs implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private List<BarcodePatternBean> scalePatterns = new ArrayList<>();

    private List<String> expiryDateFormats = new ArrayList<>();

    public List<BarcodePatternBean> getScalePatterns() {
        return scalePatterns;
    }

    public List<String> getExpiryDateFormats() {
        return expiryDateFormats;
    }
}
