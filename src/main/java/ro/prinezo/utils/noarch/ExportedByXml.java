package ro.prinezo.utils.noarch;

/**
 * Marks the beans written to and read from xml exports; their members must keep their names.
 */
public interface ExportedByXml {
}
