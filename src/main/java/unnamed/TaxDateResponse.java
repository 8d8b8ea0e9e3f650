package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reply to reading the VAT rates (0x32): error code, the closure number, the rate of each tax
 * group in order (group A is index 1) and the date the rates were entered. Rates may carry a '%'
 * sign, which is dropped.
 */
public final class TaxDateResponse extends Response2 {

    /**
     * First character of the error code; '0' means the rates were read.
     */
    public char mode = '0';
    public Map<Double, Integer> valueToIndex = Collections.synchronizedMap(new LinkedHashMap<Double, Integer>());
    public Map<Integer, Double> indexToValue = Collections.synchronizedMap(new LinkedHashMap<Integer, Double>());
    public String entryDate;

    public TaxDateResponse(String[] _parts, final boolean _crcError) {
        super(_crcError);
        if (_parts.length > 0) {
            String _code = _parts[0].trim();
            if (_code.length() > 0) {
                mode = _code.charAt(0);
            }
            if (mode != '0') {
                return;
            }
            int _index = 1;
            // index 1 holds the closure number; the rates follow until the entry date
            for (int i = 2; i < _parts.length; i++) {
                String _field = _parts[i].trim();
                Double _rate = toRate(_field);
                if (_rate == null) {
                    if (_field.length() > 0) {
                        entryDate = _field;
                    }
                    continue;
                }
                indexToValue.put(_index, _rate);
                // the first group holding a rate keeps it, so equal rates map to the lowest index
                if (!valueToIndex.containsKey(_rate)) {
                    valueToIndex.put(_rate, _index);
                }
                _index++;
            }
        }
    }

    private static Double toRate(String _field) {
        String _value = _field.replace("%", "").trim();
        if (_value.length() == 0) {
            return null;
        }
        try {
            return Double.valueOf(_value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public final String toString() {
        return "[mode : " + mode + " rates : " + indexToValue + " date : " + entryDate + " ]";
    }
}
