package unnamed;

/**
 * Base of the program's entry class (ro.ixsanix.restaurant.gui.Main), which XmlLauncher starts
 * through its static startProgram(String[]).
 */
public abstract class AbstractPlaceholder {
}
