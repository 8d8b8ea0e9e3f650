package unnamed;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import ro.ixsanix.ecr.datecs.nativeImpl.Bon;
import ro.prinezo.utils.noarch.FileUtils;

/**
 * Keeps a list of Bon objects, obtained from CashRegisterDetector.loadList for a file in the
 * current directory and written back through saveList after each change. Mutators and lookups are
 * synchronized on the instance. takeFirst polls without the lock until an element appears.
 */
public final class PersistentOrderList
{
    private List items;
    private String fileName;

    public PersistentOrderList(int printerId)
    {
        // A nonzero printerId is appended to the name: 3 gives "_ecr_persistent_products_list_3",
        // while 0 leaves the bare "_ecr_persistent_products_list_".
        this((new StringBuilder("_ecr_persistent_products_list_")).append(printerId != 0 ? ((Object) (printerId)) : "").toString());
    }

    public PersistentOrderList(String name)
    {
        fileName = name;
        items = CashRegisterDetector.loadList((new StringBuilder(FileUtils.getCurrentDir())).append(File.separator).append(fileName).toString());
    }

    /**
     * Blocks, checking every 50 ms, until the list holds a non-null first element, then returns it
     * without removing it. On an empty list it waits indefinitely.
     */
    @SuppressWarnings("rawtypes") 
    public Bon takeFirst()
    {
        Bon currentBon = null;
        List slices = items;

        do
        {
            if(currentBon != null)
                break;
            if(slices.size() > 0)
                currentBon = (Bon)slices.get(0);
            if(currentBon == null)
                CashRegisterDetector.sleepMillis(50);
        } while(true);

        return currentBon;
    }

    public synchronized void add(Bon bon)
    {
        // A null bon is ignored and nothing is saved.
        if(bon != null) {
            items.add(bon);
            CashRegisterDetector.saveList(items, (new StringBuilder(FileUtils.getCurrentDir())).append(File.separator).append(fileName).toString());
        }
    }

    public synchronized void remove(Bon bon)
    {
        items.remove(bon);
        CashRegisterDetector.saveList(items, (new StringBuilder(FileUtils.getCurrentDir())).append(File.separator).append(fileName).toString());
    }

    @SuppressWarnings("rawtypes") 
    public synchronized Bon findByOrderIdentifier(String id)
    {
        System.out.println((new StringBuilder("Searching for identifier ")).append(id).toString());
        Bon bon;
        // Returns the first Bon whose order identifier equals id, or null when none matches.
        for(Iterator iterator = items.iterator(); iterator.hasNext(); )
            if((bon = (Bon)iterator.next()).getOrderIdentifier().equals(id))
                return bon;

        return null;
    }

    public synchronized void removeByOrderIdentifier(String identifier)
    {

        // Re-enters this monitor through the synchronized lookup. Only the first match is removed,
        // and the file is saved only when a match was found.
        Bon bon = findByOrderIdentifier(identifier);
        if(bon != null) {
            System.out.println((new StringBuilder("gasit idenfier : ")).append(identifier).append(" si sters!").toString());
            items.remove(bon);
            CashRegisterDetector.saveList(items, (new StringBuilder(FileUtils.getCurrentDir())).append(File.separator).append(fileName).toString());
        }

    }

    public synchronized void removeMatching(IntFilter filter)
    {
        Vector vector = new Vector();

        // Matches are gathered first and removed in a second pass, so removal never shifts the
        // indexes being scanned. Only bons with an order id above 0 are offered to the filter.
        for(int i = 0; i < items.size(); i++)
        {

            Bon bon = (Bon)items.get(i);
            if(bon.getIdOrder() > 0 && filter.accepts(bon.getIdOrder()))
                vector.add(bon);
        }

        for(int i = 0; i < vector.size(); i++)
        {
            Bon bon = (Bon)vector.elementAt(i);
            items.remove(bon);
        }

        // Saved even when nothing matched.
        CashRegisterDetector.saveList(items, (new StringBuilder(FileUtils.getCurrentDir())).append(File.separator).append(fileName).toString());
    }

    public synchronized void clear()
    {
        items.clear();
        CashRegisterDetector.saveList(items, (new StringBuilder(FileUtils.getCurrentDir())).append(File.separator).append(fileName).toString());
    }
}
