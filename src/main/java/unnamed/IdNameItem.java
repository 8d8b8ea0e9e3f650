/*
 * Plain id and name pair whose toString yields only the name.
 */
package unnamed;

public final class IdNameItem {
  public int id;
  public String name;

  public IdNameItem(int id,String name) {
    this.id = id;
    this.name = name;
  }

  @Override public final String toString() {
    return name;
  }
}
