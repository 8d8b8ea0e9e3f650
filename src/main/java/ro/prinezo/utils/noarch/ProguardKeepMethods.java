package ro.prinezo.utils.noarch;

/**
 * Marker interface: the obfuscator keeps the method names of the classes that implement it
 * (they are called by reflection, e.g. GSON entities and servlets).
 */
public interface ProguardKeepMethods {
}
