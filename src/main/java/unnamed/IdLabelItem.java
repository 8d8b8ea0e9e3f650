/*
 * Plain holder of an id, name and code; toString yields only the name.
 */
package unnamed;

public final class IdLabelItem {
  public int id;
  public String name;
  public String code;

  public IdLabelItem(int id,String name,String code) {
    this.id = id;
    this.name = name;
    this.code = code;
  }

  @Override public final String toString() {
    return name;
  }
}
