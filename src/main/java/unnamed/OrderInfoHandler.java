package unnamed;

/**
 * Receives each document (order info) read from the fiscal printer's online journal; returns
 * whether it was handled.
 */
public interface OrderInfoHandler {
  boolean handle(OrderInfo orderInfo);
}
