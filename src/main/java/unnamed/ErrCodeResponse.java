package unnamed;

/**
 * Reply to a read/write device parameter command (0xFF): error code first, then the value read.
 * A write answers only with the error code.
 */
public final class ErrCodeResponse extends Response2 {

    public String errCode;
    /**
     * The parameter value reported by the device; null when the reply carries none.
     */
    public String valueFromEcr;
    /**
     * True when the device accepted the operation (error code "0").
     */
    public boolean setOperation;

    public ErrCodeResponse(String[] _parts, final boolean _crcError) {
        super(_crcError);
        if (_parts.length > 0) {
            errCode = _parts[0].trim();
            setOperation = errCode.equals("0");
            if (_parts.length > 1) {
                valueFromEcr = _parts[1].trim();
            }
        }
    }

    @Override
    public final String toString() {
        return "[errCode : " + errCode + " value : " + valueFromEcr + " ]";
    }
}
