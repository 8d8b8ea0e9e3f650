package unnamed;

/**
 * Tells whether a cutter is enabled for the given string.
 */
public interface CutterSupport {

	public boolean cutterOn(String sys);

}
