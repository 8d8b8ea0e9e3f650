package unnamed;

/**
 * Exceptie lansata cand un modul intampina o eroare.
 *
 */
public final class ModuleException extends Exception {
    
    /**
     * Carries only a message, with no cause attached.
     */
    public ModuleException(String msg) {
	super(msg);
    }
}
