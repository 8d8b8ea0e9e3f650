/*
 * Parses a reply in which the first part is a flag and the last two are an error flag and an
 * operation number. The parts in between are parsed as doubles and stored under keys from
 * FiscalUtils.hexDigits().
 */
package unnamed;

import java.util.HashMap;

public final class MapResponse extends Response2 {
    
    private HashMap<Character, Double> values = new HashMap<Character, Double>();

    public MapResponse(String[] _parts, final boolean _crcError) {
        super(_crcError);
        parseValues(_parts);
    }

    private void parseValues(String[] _parts) {
        if (_parts.length > 0) {
            String _printerOKButMemoryFull = _parts[0];
            boolean _wasMemoryFull = _printerOKButMemoryFull.equalsIgnoreCase("1");
            int _fiscalOperationNumber = Integer.parseInt(_parts[_parts.length - 1]);
            String _lastOperationPrinterError = _parts[_parts.length - 2];
            boolean _wasLastOperationOK = _lastOperationPrinterError.equalsIgnoreCase("1");
            char[] _keys = FiscalUtils.hexDigits();
            // Only the middle parts are stored. With 6 parts, indices 1 to 3 are parsed and stored
            // under keys[1] to keys[3].
            for (int i = 1; i < _parts.length - 2; i++) {
                double _value = Double.parseDouble(_parts[i]) ;
                values.put(_keys[i], _value);
            }
        }
    }
}
