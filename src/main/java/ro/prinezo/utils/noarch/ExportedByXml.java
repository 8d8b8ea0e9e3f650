package ro.prinezo.utils.noarch;

public interface ExportedByXml {
}
