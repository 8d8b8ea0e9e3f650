package unnamed;

/**
 * Programmable receipt handler
 * 
 */
public interface ReceiptFilter {
   /**
    * 
    * @param order receipt read from the ECR files
    * @return handler result
    */
   boolean accept(OrderInfo order);
}
