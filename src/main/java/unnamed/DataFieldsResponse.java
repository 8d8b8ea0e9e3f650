/*
 * Parses a reply that has already been split into parts and prints each part to standard output.
 * It keeps a first field and a code that stays "000000" unless the reply carries one.
 */
package unnamed;

public final class DataFieldsResponse extends Response2 {

    public String firstField;
    public String code = "000000";

    public DataFieldsResponse(String[] _parts, final boolean _crcError) {
        super(_crcError);
        for (String part:_parts) {
            System.out.println("Data fields : " + part);
        }
        
        // An 8-part reply takes its first field from index 1 and its code from index 7. Any other
        // non-empty reply takes index 0, and index 4 as the code when there are at least five
        // parts.
        if (_parts.length == 8) {
            firstField = _parts[1];
            code = _parts[7];
        } else if (_parts.length > 0) {
            firstField = _parts[0];
            try {
                if (_parts.length > 1) {
                    String [] _data = _parts[1].split(" ");
                    _data[0].substring(0, 4);
                    _data[0].substring(_data[0].length() - 2);
                    if (_parts.length > 2 && _parts.length > 3 && _parts.length > 4) {
                        code = _parts[4];    
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
