package unnamed;

import java.io.Serializable;

import ro.prinezo.utils.noarch.Logger;

/**
 * Represents one receipt entry together with the raw bytes for it: a product with name, price and
 * quantity; a percentage entry of a given ItemType2; or a bare entry of a given type. The last two
 * get quantity 1.0 and an empty name. toString returns the source text, and clone gives the copy
 * its own raw byte array.
 */
public final class ReceiptItem
    implements Serializable, Cloneable
{

    public ReceiptItem(byte rawMessage[], String name, double price, double qty, String source)
    {
        this.rawMessage = rawMessage;
        Name = name;
        Price = price;
        Quantity = qty;
        itemType = ItemType2.PRODUCT;
        this.source = source;
    }

    public ReceiptItem(byte rawMessage[], double percent, ItemType2 paymentType, String source)
    {
        this.rawMessage = rawMessage;
        this.percent = percent;
        Name = "";
        Quantity = 1.0D;
        itemType = paymentType;
        this.source = source;
    }

    public ReceiptItem(byte rawMessage[], ItemType2 itemType, String source)
    {
        this.rawMessage = rawMessage;
        Name = "";
        Quantity = 1.0D;
        this.itemType = itemType;
        this.source = source;
    }

    @Override
    public String toString()
    {
        return source;
    }

    /**
     * super.clone cannot throw here because the class implements Cloneable, so the catch that logs
     * and returns null is not reached.
     */
    protected ReceiptItem cloneItem()
    {
        ReceiptItem obj = null;
        try
        {
            obj = (ReceiptItem)super.clone();
            obj.rawMessage = rawMessage.clone();
        }
        catch(CloneNotSupportedException e)
        {
            Logger.logException(this, e);
        }
        return obj;
    }

    public void incrementErrCount()
    {
        errCount++;
    }

    @Override
    protected Object clone()
    {
        return cloneItem();
    }

    public static final long serialVersionUID=5315623375743308372L;
    byte rawMessage[];
    double Price;
    double Quantity;
    double percent;
    ItemType2 itemType;
    String source;
    int errCount;
    private String Name;
    private boolean lastCommand;
    boolean sentToEcr;
    boolean confirmedByEcr;
}
