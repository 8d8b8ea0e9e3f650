/*
 * Keeps the first part as value, except that the text "0" becomes null.
 */
package unnamed;

public final class SingleValueResponse extends Response2 {

    public String value;

    public SingleValueResponse(String[] _parts, final boolean _crcError) {
        super(_crcError);
        if (_parts[0].equals("0")) {
            this.value = null;
            return;
        }
        value = _parts[0];
    }
}
