package unnamed;

import java.util.Hashtable;
import java.util.Set;

import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.print.PRINTER_CONNECTION;

/**
 * O imprimanta configurata: nume, clasa, imprimanta, tip de conexiune, id si
 * un set de mapari
 */
public final class PrinterConfig {

    //numele imprimantei
    public String name;
    //numele clasei imprimantei
    public String className;
    //clasa imprimantei
    public AbstractPrinter printer;
    // tipul conexiunii imprimantei
    public PRINTER_CONNECTION connection;

    public int id;

    public Hashtable pairMappings = new Hashtable();
    public Hashtable singleMappings = new Hashtable();
    public Hashtable idMappings = new Hashtable();

    /**
     * @return true daca exista o mapare pentru perechea data
     */
    public final boolean hasPair(final int materialMid, final int realiuneMid) {
        // A key exists only if formatRange gives the same string that was used when filling
        // pairMappings.
        String key = PrinterManager.formatRange(materialMid, realiuneMid);
        Object listaListe = pairMappings.get(key);
        if (listaListe != null) {
            return true;
        }
        return false;
    }

    /**
     * @return true daca exista o mapare pe cheia simpla data
     */
    public final boolean hasSingle(final int materialMid) {
        String key = PrinterManager.formatNoteKey(materialMid);
        Object listaListe = singleMappings.get(key);
        if (listaListe != null) {
            return true;
        }
        return false;
    }

    public final boolean containsId(int id) {
        // Raw Hashtable: a key that is not an Integer throws ClassCastException. The scan is
        // linear.
        for (Integer objKey : (Set<Integer>) idMappings.keySet()) {
            if (objKey.intValue() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * raporteaza numele imprimantei (folosit la debug)
     */
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("name=").append(name).append(" , classname = ").append(className).append(" , printerType = ").append(printer).append(" id = ").append(id);
        return sb.toString();
    }
}
