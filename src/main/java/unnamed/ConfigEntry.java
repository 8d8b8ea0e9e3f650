/*
 * One configuration row: id, key name, value, and a selected flag that defaults to false.
 */
package unnamed;

final public class ConfigEntry {

	
   public int id;
   public String name;
   public String value;
   

   public boolean selected = false;
   

   public ConfigEntry(int id,String name,String value)
   {
	   this.id = id;
	   this.name = name;
	   this.value = value;
   }
}
