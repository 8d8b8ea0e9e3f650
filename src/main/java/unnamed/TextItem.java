/*
 * Item fields of text figures, read and set through this type by item creation, replication and QR
 * generation.
 */
package unnamed;

public interface TextItem {
    String getName();

    void setDetails(String details);

    void setFontSize(int size);

    void setName(String name);

    void setNrLocs(int nrLocs);

    int getNrLocs();

    void setVirtual(boolean virtual);

    boolean isVirtual();

    void setFullDetails(String details);

    String getFullDetails();
}
