package unnamed;

/**
 * contains parsed data of fiscal messages
 **/
public final class MessageData
{

    /**
     * serialNo - value
     **/
    String serial;
    /**
     * the sequence of command
     **/
    String sequence = "";
    /**
     * Receipt Type value
     **/
    ReceiptType type = ReceiptType.UNDEFIEND;
    /**
     * product code
     **/
    String code = "";
    /**
     * transaction quantity
     **/
    double quantity;
    /**
     * current total
     **/
    double currentTotal;
    /**
     * remaining amount to pay
     **/
    double remainingPayment;
    /**
     * type of payment
     **/
    PaymentMethod paymentType = null;
    /**
     * extra data
     **/
    String extra;

    /**
     * Leaves out extra; some field labels differ from the field names.
     */
    @Override
    public final String toString()
    {
        final StringBuilder sb = new StringBuilder("MessageData{");
        sb.append("seria='").append(serial).append('\'');
        sb.append(", sequance='").append(sequence).append('\'');
        sb.append(", type=").append(type);
        sb.append(", code='").append(code).append('\'');
        sb.append(", quantity=").append(quantity);
        sb.append(", currentTotal=").append(currentTotal);
        sb.append(", restDePlata=").append(remainingPayment);
        sb.append(", paymentType=").append(paymentType);
        sb.append('}');
        return sb.toString();
    }
}
