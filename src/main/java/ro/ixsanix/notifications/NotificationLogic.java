/*
 * Keeps one lazily created instance that is also a listener registry and uses it for three jobs:
 * starting a poll thread bound to itself, asking ClientManager to refresh its natural-person or
 * legal-person clients, and running a no-argument method of another singleton named in a
 * pipe-separated action string. The refresh methods change ClientManager state and, for natural
 * persons, then notify its listeners. processAction reports success, failure or invalid input as
 * TRUE, FALSE or null.
 */
package ro.ixsanix.notifications;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ClientManager;
import unnamed.ListenerRegistry;
import unnamed.StringUtils;
import unnamed.NotificationPollThread;

public class NotificationLogic extends ListenerRegistry implements ProguardKeepMethods, ProguardKeepNames {
   private static NotificationLogic instance = null;

   public static NotificationLogic getInstance() {
      if (instance == null) {
         instance = new NotificationLogic();
      }

      return instance;
   }

   public void keepNotifyingListeners() {
      // Each call starts another thread, so calling this twice leaves two threads polling with the
      // same registry.
      new NotificationPollThread(this).start();
   }

   public void persFiziceRefresh() {
      ClientManager manager = ClientManager.getInstance();
      // The flag is set before the notification so listeners registered under code 41 already see
      // the stale state when they run.
      manager.clientsStale = true;
      manager.notifyListeners(41);
   }

   public void persJuridiceRefresh() {
      ClientManager.getInstance().refreshPersJuridice();
   }

   // Action format: "singleton|<class name>|<method name>"; the method is invoked on the class's getInstance() result.
   public Boolean processAction(String action) {
      // Input rejected by correctString yields null, not FALSE, so callers can tell bad input from
      // a failed action.
      if (Validators.correctString(action)) {
         Vector items = StringUtils.split(action, '|');

         try {
            // For example "singleton|a.B" splits into two items and returns FALSE before any class
            // is loaded.
            if (items.size() < 3) {
               return Boolean.FALSE;
            }

            if (((String)items.get(0)).equalsIgnoreCase("singleton")) {
               Class clazz = Class.forName((String)items.get(1));
               // getInstance is invoked with a null receiver, so it has to be a public static
               // no-argument method.
               Object methodObject = clazz.getMethod("getInstance").invoke((Object)null);
               // The target method has to be public and take no arguments; its return value is
               // dropped.
               clazz.getMethod((String)items.get(2)).invoke(methodObject);
               return Boolean.TRUE;
            }

            return Boolean.FALSE;
         } catch (ClassNotFoundException e) {
            Logger.logException(this, e);
         } catch (NoSuchMethodException e) {
            Logger.logException(this, e);
         } catch (IllegalAccessException e) {
            Logger.logException(this, e);
         } catch (InvocationTargetException e) {
            Logger.logException(this, e);
         }

         return Boolean.FALSE;
      } else {
         return null;
      }
   }
}
