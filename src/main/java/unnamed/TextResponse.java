package unnamed;

/**
 * Reply to a sale line (0x31). The text is null when the device accepted the line, otherwise it
 * holds the error code and its explanation.
 */
public final class TextResponse extends Response2 {

    public String text;

    public TextResponse(String[] _parts, final boolean _crcError) {
        super(_crcError);
        if (_parts.length > 0) {
            String _code = _parts[0].trim();
            if (!_code.equals("0")) {
                FiscalError _error = FiscalError.fromErrorCode(_code);
                text = _code + " " + _error.roText;
            }
        }
    }

    @Override
    public final String toString() {
        return "[text : " + text + " ]";
    }
}
