package unnamed;

/**
 * Reply holding a result code and one value, as the VAT rates programming (0x53) answers with the
 * number of changes left.
 */
public final class CodeValueResponse extends Response2 {

    public String code = "";
    public String value;

    public CodeValueResponse(String[] _parts, final boolean _crcError) {
        super(_crcError);
        if (_parts.length > 0) {
            code = _parts[0].trim();
            if (_parts.length > 1) {
                value = _parts[1].trim();
            }
        }
    }

    @Override
    public final String toString() {
        return "[code : " + code + " value : " + value + " ]";
    }
}
