/*
 * Base class for parsed replies. It holds the CRC error flag given at construction and tipRaspuns,
 * which stays 0 until setTipRaspuns is called.
 */
package unnamed;

public class Response2 {
    protected int tipRaspuns;
    protected boolean crcError;

    public Response2(final boolean _crcError) {
        this.crcError = _crcError;
    }

    public int getTipRaspuns() {
        return this.tipRaspuns;
    }

    public void setTipRaspuns(final int _tipRaspuns) {
        tipRaspuns = _tipRaspuns;
    }

    public boolean isCrcError() {
        return crcError;
    }
}
