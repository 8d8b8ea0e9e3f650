package eu.privovia.export.dao;

/**
 * A file saved on a node: its name, size and the checksum that identifies its content.
 */
public class PrivoviaFile {
    private Long id;
    private String name;
    private String checksum;
    private Long size;

    public String getChecksum() {
        return checksum;
    }
}
