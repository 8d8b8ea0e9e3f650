/*
 * Builds Gson instances with Exception and Parameter type adapters, dates in the pattern
 * yyyy_MM_dd_HH_mm_ss_SSS, and pretty-printed output. createGson is static and makes a new Gson on
 * each call, so it does not need the singleton from getInstance.
 */
package unnamed;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.serializer.ExceptionSerializer;
import com.google.code.gsonrmi.serializer.ParameterSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonFactory {
    
    private static GsonFactory instance = null;
    
    public ConnectionPool sessionManager = ConnectionPool.peekInstance();
    
    private GsonFactory() {
    }
    
    public static synchronized GsonFactory getInstance() {
        if (instance == null) {
            instance = new GsonFactory();
        }
        
        return instance;
    }
    
    public static Gson createGson() {        
        return new GsonBuilder().registerTypeAdapter(Exception.class, new ExceptionSerializer()).registerTypeAdapter(
            Parameter.class, new ParameterSerializer()).setDateFormat("yyyy_MM_dd_HH_mm_ss_SSS").setPrettyPrinting().create();
    }
}
