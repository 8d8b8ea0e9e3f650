package unnamed;

/**
 * Reply to the status commands (0x21, 0x23, 0x2F): error code, then the status fields as sent.
 */
public final class StatusResponse extends Response2 {

    public String errCode;
    public String[] fields = new String[0];

    public StatusResponse(String[] _parts, final boolean _crcError) {
        super(_crcError);
        if (_parts.length > 0) {
            errCode = _parts[0].trim();
            fields = new String[_parts.length - 1];
            System.arraycopy(_parts, 1, fields, 0, fields.length);
        }
    }

    @Override
    public final String toString() {
        return "[errCode : " + errCode + " fields : " + String.join(",", fields) + " ]";
    }
}
