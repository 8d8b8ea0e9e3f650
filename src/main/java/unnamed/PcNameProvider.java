package unnamed;

/**
 * Gives the name under which this computer is registered in a license request.
 */
public interface PcNameProvider {
    String getPcName();
}
