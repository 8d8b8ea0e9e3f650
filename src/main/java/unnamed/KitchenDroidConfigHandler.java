/*
 * A SAX handler that builds one KitchenDroidConfiguration from the attributes of each device
 * element and registers it under configName when the element closes. Each color element becomes a
 * ColorConfig keyed by its status, and it is attached to the current device config when the color
 * element closes. State is carried across callbacks in config, colorConfig and status. A device
 * element must therefore open before any color element, because a color end before any device
 * start finds config null.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.productie.NewProductieLogic;
import ro.prinezo.android.kitchendroid.ColorConfig;
import ro.prinezo.android.kitchendroid.KitchenDroidConfiguration;
import ro.prinezo.android.kitchendroid.KitchenDroidStatus;
import ro.prinezo.utils.noarch.Validators;

/* KitchenDroid */
public final class KitchenDroidConfigHandler extends DefaultHandler
{
  /**
   * Replaced at each device start, and used by every color end until the next device begins.
   */
  private KitchenDroidConfiguration config = null;

  private ColorConfig colorConfig = null;

  private KitchenDroidStatus status = null;

  private String configName;

  /**
   * The logic argument is not stored, and registration in endElement goes through the static
   * NewProductieLogic.registerDevice.
   */
  public KitchenDroidConfigHandler(NewProductieLogic logic, String configName)
  {
    this.configName = configName;
  }

  public final void startElement(String nsURI, String lName, String qName,
      Attributes attrs)
  {
    // Tag names match regardless of case.
    if(qName.equalsIgnoreCase("device"))
    {
      config = new KitchenDroidConfiguration();
      config.setConfigName(configName);
      config.setByProduct(Boolean.valueOf(attrs.getValue("byProduct")));
      config.setConfirmAction(Boolean.valueOf(attrs.getValue("confirmAction")));
      config.setShowHeader(Boolean.valueOf(attrs.getValue("showHeader")));
      config.setShowOptions(Boolean.valueOf(attrs.getValue("showOptions")));
      config.setShowOperator(Boolean.valueOf(attrs.getValue("showOperator")));
      config.setShowNrBon(Boolean.valueOf(attrs.getValue("showNrBon")));
      config.setShowTable(Boolean.valueOf(attrs.getValue("showTable")));
      // Integer.valueOf throws NumberFormatException for a missing or non-numeric attribute, which
      // aborts the parse. By contrast, Boolean.valueOf above yields false for a missing value or
      // for anything other than true in any case.
      config.setHeaderFontSize(Integer.valueOf(attrs.getValue("headerFontSize")));
      config.setOptionsFontSize(Integer.valueOf(attrs.getValue("optionsFontSize")));
      config.setProductLineFontSize(Integer.valueOf(attrs.getValue("productFontSize")));
      config.setPollingSeconds(Integer.valueOf(attrs.getValue("refreshSeconds")));
      config.setAlertMinutes(Integer.valueOf(attrs.getValue("alertMinutes")));
      config.setCriticalMinutes(Integer.valueOf(attrs.getValue("criticalMinutes")));
      config.setColumns(Integer.valueOf(attrs.getValue("columns")));
      config.setMinutesToAutoModify(Integer.valueOf(attrs.getValue("autoModifyMinutes")));
      config.setOldestFirst(Boolean.valueOf(attrs.getValue("oldestFirst")));
      config.setCriticalColor(attrs.getValue("criticalColor"));
      config.setAlertColor(attrs.getValue("alertColor"));
      config.setProductLineHeight(Integer.valueOf(attrs.getValue("productLineHeight")));
      config.setOptionsLineHeight(Integer.valueOf(attrs.getValue("optionsLineHeight")));
      config.setHeaderTextColor(attrs.getValue("headerTextColor"));
      config.setHeaderBgColor(attrs.getValue("headerBgColor"));
      config.setHeaderFormat(attrs.getValue("headerFormat"));
      for(String currSectie:StringUtils.splitToVector(attrs.getValue("sections"), ','))
      {
        config.addSectie(currSectie);
      }
      for(String currLocatie:StringUtils.splitToVector(attrs.getValue("locations"), ','))
      {
        config.addLocatie(currLocatie);
      }
      // List attributes are split on commas. Status entries must be exact KitchenDroidStatus
      // constant names, otherwise valueOf throws IllegalArgumentException.
      for(String writeStatusStr:StringUtils.splitToVector(attrs.getValue("writeStatusList"), ','))
      {
        config.addWriteStatus(KitchenDroidStatus.valueOf(writeStatusStr));
      }
      for(String readStatusStr:StringUtils.splitToVector(attrs.getValue("readStatusList"), ','))
      {
        config.addReadStatus(KitchenDroidStatus.valueOf(readStatusStr));
      }
      Map linked = Collections.synchronizedMap(new LinkedHashMap());
      String mappingStr;
      // When statusOrder is absent or empty, the state machine holds the single transition
      // NEW->DELIVERED.
      if((mappingStr = attrs.getValue("statusOrder")) == null || mappingStr.length() == 0)
      {
        mappingStr = "NEW->DELIVERED";
      }
      // Each entry has the form FROM->TO; for example, NEW->DELIVERED maps NEW to DELIVERED. The
      // linked map keeps the entries in insertion order, and a repeated origin overwrites its
      // earlier target. An entry without -> leaves elems with one element, so elems[1] throws.
      for(String statusStr:StringUtils.splitToVector(mappingStr, ','))
      {
        String [] elems = statusStr.split("->");
        String origin = elems[0];
        String dest   = elems[1];
        KitchenDroidStatus originStatus = KitchenDroidStatus.valueOf(origin);
        KitchenDroidStatus destStatus   = KitchenDroidStatus.valueOf(dest);
        linked.put(originStatus, destStatus);
      }   
      config.setStateMachine(linked);   
      Map labelMap = Collections.synchronizedMap(new LinkedHashMap());
      Map timeoutMap = Collections.synchronizedMap(new LinkedHashMap());
      String str;
      // Entries have the form STATUS=label or STATUS=label=number. For NEW=Ready=600, the label is
      // Ready and the timeout is 600. For NEW=Ready=abc, the timeout keeps 1800. NEW=Ready stores
      // only the label and adds no timeout entry.
      if((str = attrs.getValue("notificationMap")) != null)
      {
        for(String notificationStr:StringUtils.splitToVector(str, ','))
        {
          String [] elems = notificationStr.split("=");
          KitchenDroidStatus curr = KitchenDroidStatus.valueOf(elems[0]);                
          long notificationTimeout = 1800;          
          String label = elems[1];
          if (elems.length > 2)
          {
              String notTimeout = elems[2];
              if (Validators.correctInteger(notTimeout))
                notificationTimeout = Long.parseLong(notTimeout);
              timeoutMap.put(curr, notificationTimeout);
          }             
          labelMap.put(curr, label);
        }
      }
      // Both maps are set even when notificationMap is absent, in which case they are empty.
      config.setNotifyPrefixes(labelMap);
      config.setNotifyExpiry(timeoutMap);
    }
    if(qName.equalsIgnoreCase("color"))
    {
      // The status attribute must name a KitchenDroidStatus constant.
      status = KitchenDroidStatus.valueOf(attrs.getValue("status"));
      colorConfig = new ColorConfig(attrs.getValue("headerBgColor"),
                                    attrs.getValue("headerFgColor"),
                                    attrs.getValue("hourBgColor"),
                                    attrs.getValue("hourFgColor"),
                                    attrs.getValue("optionsBgColor"),
                                    attrs.getValue("optionsFgColor"),
                                    attrs.getValue("productBgColor"),
                                    attrs.getValue("productFgColor"),
                                    attrs.getValue("quantityBgColor"),
                                    attrs.getValue("quantityFgColor"));
    }
  }

  public final void endElement(String nsURI, String lName, String qName)
  {
    if(qName.equalsIgnoreCase("device"))
    {
      // Registration waits for the device to close, so any color elements nested in it have
      // already attached their colors at their own close.
      NewProductieLogic.registerDevice(configName, config);
    }
    if(qName.equalsIgnoreCase("color"))
    {
      // The colors go to the most recently started device config.
      config.setColorConf(status, colorConfig);
    }
  }

}
