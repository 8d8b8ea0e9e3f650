/*
 * Describes a table with its current order, waiter and production status. Equality and the hash
 * use only id and name, so two instances that differ in order or status still compare equal and
 * hash alike.
 */
package unnamed;

import java.util.Objects;

public final class TableInfo2 
{
  public int id;
  
  public String name;
  
  public String description;
  
  public int sortKey;
  
  public boolean active;
  
  public int orderId;
  
  public int position;
  
  public String unit;

  public String free1;//masa, din productie.free1

  public String login;//login-ul ospatarului

  public String userName;//numele ospatarului

  public int humanOrderId;//numarul comenzii afisat

  public boolean viewed;//vazut in productie

  public int status;//starea productiei

  public int level;//nivelul starii, vezi ProcessingState
  
  public final String toString()
  {
    // Gives the name and unit separated by a space; a null field prints as null.
    return new StringBuffer()
      .append(name)
      .append(" ")
      .append(unit).toString(); 
  }
  
  @Override
  public final boolean equals(Object o) {
	    if (this == o) return true;
	    if (o == null || getClass() != o.getClass()) return false;
		TableInfo2 tableInfo = (TableInfo2) o;

	    return id == tableInfo.id &&
	           Objects.equals(name, tableInfo.name);
	}

	@Override
	public final int hashCode() {

	    return Objects.hash(name, id);
	}
}
