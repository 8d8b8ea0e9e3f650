/*
 * Value object for a cost type whose display text is the code and name joined by a space, with a
 * lowercase copy kept for matching; equality and hash use id, code and name.
 */
package unnamed;

public final class CostTypeItem implements Identifiable {

  private int id;
  private String code, name;
  public String fullName;
  private String fullNameLowerCase;

  public CostTypeItem(int id, String code, String name) {
    this.id = id;
    this.code = code;
    this.name = name;
    this.fullName = code + " " + name;
    // Computed once here, so reassigning the public fullName leaves this copy and
    // getFullNameLowerCase unchanged.
    this.fullNameLowerCase = this.fullName.toLowerCase();
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public String toString() {
    return fullName;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    CostTypeItem that = (CostTypeItem) o;

    if (id != that.id) return false;
    if (!code.equals(that.code)) return false;
    return name.equals(that.name);
  }

  @Override
  public int hashCode() {
    int result = id;
    result = 31 * result + code.hashCode();
    result = 31 * result + name.hashCode();
    return result;
  }

  @Override
  public String getFullNameLowerCase() {
    return fullNameLowerCase;
  }

}
