package ro.prinezo.utils.noarch;

/**
 * Marker interface: the obfuscator keeps the class and field names of the classes that implement it
 * (they are serialized or looked up by name).
 */
public interface ProguardKeepNames {
}
