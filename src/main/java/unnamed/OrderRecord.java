package unnamed;

import java.sql.Timestamp;

/**
 * OrderRecord holder bean.
 */
public final class OrderRecord {
    /**
     * itemId and orderId are never used by the table model or the sheet writer.
     */
    public String code;
    public Integer itemId;
    public String name;
    public String operator;
    public Integer orderId;
    /** The product id of the sale line. */
    public Integer count;
    public Double totalAmount;
    public Double unitAmount;
    public Timestamp dateTime;
}
