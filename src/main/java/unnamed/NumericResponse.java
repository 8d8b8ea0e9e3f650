package unnamed;

/**
 * Reply to closing a non-fiscal receipt (0x27): error code, then the receipt number.
 */
public final class NumericResponse extends Response2 {

    public String errCode;
    public int number = -1;

    public NumericResponse(String[] _parts, final boolean _crcError) {
        super(_crcError);
        if (_parts.length > 0) {
            errCode = _parts[0].trim();
            if (_parts.length > 1) {
                try {
                    number = Integer.parseInt(_parts[1].trim());
                } catch (NumberFormatException e) {
                    number = -1;
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "[errCode : " + errCode + " number : " + number + " ]";
    }
}
