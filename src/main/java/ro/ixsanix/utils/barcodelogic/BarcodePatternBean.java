/*
 * A named barcode regex with a human-readable explanation and a list of self-test assertions.
 * checkAsserts compiles the pattern, decodes each assertion's test code through
 * ScaleBarcodeReader, and compares every expected key with the matching field of the decoded
 * result. A code that fails to decode stops the check at once. A mismatched value only turns the
 * running result false, and the loop goes on.
 */
package ro.ixsanix.utils.barcodelogic;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import ro.prinezo.utils.noarch.DateUtilsNoarch;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.BarcodeReaderResultBean;
import unnamed.DateUtils;
import unnamed.ScaleBarcodeReader;

public class BarcodePatternBean implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private String name;
    private String pattern;
    private String explain;

    /**
     * Null means there are no self-tests, and checkAsserts then reports success.
     */
    private List<BarcodePatternAssert> asserts;

    public String getName() {
        return name;
    }

    public String getPattern() {
        return pattern;
    }

    public String getExplain() {
        return explain;
    }

    public List<BarcodePatternAssert> getAsserts() {
        return asserts;
    }

    public boolean checkAsserts() {
        if ( asserts == null ) return true;
        boolean ok = true;
        // Compiled once per call and shared by all test codes; a malformed pattern throws here,
        // but only when asserts is non-null.
        Pattern p = Pattern.compile(pattern);
        //check asserts
        for ( BarcodePatternAssert test : asserts ) {
            String testCode = test.getTestCode();
            BarcodeReaderResultBean resultBean = ScaleBarcodeReader.decodeWithPattern(testCode, p);
            //just for debug
            System.err.println("Decoded : "+resultBean);
            // A test code that cannot be decoded fails the check.
            if ( resultBean == null ) {
                System.err.println("BARCODE_REGEX : rule "+this+" cannot decode "+testCode+" !!");
                return false;
            }
            Map<String, Object> expect = test.getExpect();
            for ( String key : expect.keySet() ) {
                Object value = expect.get(key);
                System.out.println("Before field \""+key+"\" , value : \""+value+"\" , okSoFar "+ok);
                // Each key must spell an enum constant exactly, for example "weight" or
                // "isScaleBarcode"; any other key makes valueOf throw IllegalArgumentException.
                BarcodeAssertFieldTypeEnum field = BarcodeAssertFieldTypeEnum.valueOf(key);
                if ( field != null ) {
                    switch ( field ) {
                        case weight : {
                            // Because ok is checked first, once a value mismatches the later
                            // comparisons are skipped, but every remaining test code is still
                            // decoded and a null decode can still return false. The expected
                            // weight must be a Double, or the cast throws.
                            ok = ok && resultBean.weight.equals((Double) value);
                            break;
                        }
                        case prod1 : {
                            ok = ok && resultBean.productCode.equals((String) value);
                            break;
                        }
                        case batch : {
                            ok = ok && resultBean.batch.equals((String) value);
                            break;
                        }
                        case expiry : {
                            // The expected expiry is text in ddMMyy form. It is moved to the end
                            // of that day before comparison, so it matches only a decoded expiry
                            // that is also at the end of the day.
                            Date d = DateUtils.parseDateWithPattern((String) value, "ddMMyy");
                            d = DateUtilsNoarch.getEndOfDay(d);
                            ok = ok && resultBean.expiry.equals(d);
                            break;
                        }
                        case isScaleBarcode : {
                            // The expected value must be a Boolean, compared with whether the
                            // decoded code carries a weight.
                            ok = ok && resultBean.hasWeight() == ((Boolean) value).booleanValue();
                            break;
                        }
                        default:
                            return false;
                    }
                } else {
                    return false;
                }
            }
        }
        // True only if every test code decoded and every expected value matched.
        return ok;
    }

    @Override
    public String toString() {
        return "BarcodePatternBean{" +
                "name='" + name + '\'' +
                ", pattern='" + pattern + '\'' +
                ", explain='" + explain + '\'' +
                '}';
    }
}
