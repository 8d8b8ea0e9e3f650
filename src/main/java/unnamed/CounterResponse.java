package unnamed;

/**
 * Reply to opening a non-fiscal receipt (0x26): error code, then the receipt counter.
 */
public final class CounterResponse extends Response2 {

    public String errCode;
    public int counter = -1;

    public CounterResponse(String[] _parts, final boolean _crcError) {
        super(_crcError);
        if (_parts.length > 0) {
            errCode = _parts[0].trim();
            if (_parts.length > 1) {
                try {
                    counter = Integer.parseInt(_parts[1].trim());
                } catch (NumberFormatException e) {
                    counter = -1;
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "[errCode : " + errCode + " counter : " + counter + " ]";
    }
}
