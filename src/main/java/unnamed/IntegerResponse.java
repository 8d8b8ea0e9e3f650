/*
 * Reads the first part as an int. An empty reply leaves value at 0, and non-numeric text throws
 * NumberFormatException.
 */
package unnamed;

public final class IntegerResponse extends Response2 {

    public int value;

    public IntegerResponse(String[] _parts, final boolean _crcError) {
        super(_crcError);
        if (_parts.length > 0) {
            value = Integer.parseInt(_parts[0]);
        }
    }
}
