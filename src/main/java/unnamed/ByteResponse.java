package unnamed;

/**
 * Reply to an items report (0x6F): only the error code; its first character is kept as the status
 * byte, '0' meaning the report was printed.
 */
public final class ByteResponse extends Response2 {

    public String errCode;
    public byte status = '0';

    public ByteResponse(String[] _parts, final boolean _crcError) {
        super(_crcError);
        if (_parts.length > 0) {
            errCode = _parts[0].trim();
            if (errCode.length() > 0) {
                status = (byte) errCode.charAt(0);
            }
        }
    }

    @Override
    public final String toString() {
        return "[errCode : " + errCode + " ]";
    }
}
