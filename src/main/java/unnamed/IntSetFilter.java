package unnamed;

/** Metoda de filtrare dupa valorile ce sunt continute in setul de ID-uri. */
final class IntSetFilter implements UpdateListener
{
  private KitchenProductionManager source;
  
  /**
   * Filtreaza dupa valorile ID-urilor raportate de sursa de date. 
   */
  IntSetFilter(KitchenProductionManager source)
  {
    this.source = source;
  }
  
  @Override
  public final boolean isAllowed(int id)
  {
    // Reads the source's current set on every call, so later changes to it take effect
    // immediately.
    return source.orderRefs.contains(id);
  }
}
