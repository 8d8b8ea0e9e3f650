package ro.ixsanix.utils.barcodelogic;

import java.io.Serializable;
import java.util.Map;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * One test of a barcode pattern: a sample code and the decoded field values expected from it,
 * keyed by BarcodeAssertFieldTypeEnum names.
 */
public class BarcodePatternAssert implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private String testCode;
    private Map<String, Object> expect;

    public String getTestCode() {
        return testCode;
    }

    public Map<String, Object> getExpect() {
        return expect;
    }

    @Override
    public String toString() {
        return "BarcodePatternAssert{" +
                "testCode='" + testCode + '\'' +
                ", expect=" + expect +
                '}';
    }
}
