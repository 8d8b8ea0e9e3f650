/*
 * Turns the label picked in the left client filter into a client index, stores it on the owner and
 * under the left table, then reloads the tables.
 */
package unnamed;

final class LeftClientFilterListener implements StringConsumer
{
    private SplitProductsDialog owner;

    LeftClientFilterListener(SplitProductsDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void accept(String selectedItem)
    {
        if(selectedItem.equalsIgnoreCase(UiStrings.toate))
            owner.clientIndexLeft = -1;
        else if(selectedItem.equalsIgnoreCase(
                "<html><center>Produse<br>Neasociate</center></html>"))
            owner.clientIndexLeft = 0;
        else
            owner.clientIndexLeft = Integer.parseInt(selectedItem);

        // The row click listener reads this map by table to find each side's client.
        owner.clientIndexHash.put(owner.leftTable, owner.clientIndexLeft);
        SplitProductsDialog.reloadTables(owner);
    }
}
