/*
 * Lazily created singleton with no state; getInstance is synchronized so that only one instance is
 * ever made.
 */
package unnamed;

public final class InstanceHolder {
   private static InstanceHolder instance;

   private InstanceHolder() {
   }

   public static synchronized InstanceHolder getInstance() {
      if (instance==null) {
         instance = new InstanceHolder();
      }
      return instance;
   }

}
