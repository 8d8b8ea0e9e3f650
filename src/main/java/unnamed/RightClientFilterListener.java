/*
 * Mirrors the left filter for the right side: the chosen label becomes a client index kept on the
 * owner and under the right table before a reload.
 */
package unnamed;

final class RightClientFilterListener implements StringConsumer
{
    private SplitProductsDialog owner;

    RightClientFilterListener(SplitProductsDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void accept(String selectedItem)
    {
        // Labels are matched ignoring case: -1 means all clients, 0 means unassociated products,
        // anything else is parsed as an integer.
        if(selectedItem.equalsIgnoreCase(UiStrings.toate))
            owner.clientIndexRight = -1;
        else if(selectedItem.equalsIgnoreCase(
                "<html><center>Produse<br>Neasociate</center></html>"))
            owner.clientIndexRight = 0;
        else
            owner.clientIndexRight = Integer.parseInt(selectedItem);
        owner.clientIndexHash.put(owner.rightTable, owner.clientIndexRight);
        SplitProductsDialog.reloadTables(owner);
    }
}
