/*
 * Keys for the system information map a license beacon carries: disk, OS, network, dates, launch
 * parameters, directories, database, library jar details and the SOCIETATE_ entries.
 */
package ro.prinezo.licensing.noarch.v2024;

public enum SystemInfoFields {
    HDD_ID,
    STARTUP_DATE,
    OS_TYPE,
    LOCAL_IP,
    ROUTER_IP,
    CURRENT_DATE,
    PARAMS_ALL,
    PARAMS_MODULES,
    PC_NAME,
    WORKING_DIR,
    XML_LAUNCHER_DIR,
    DB_NAME,
    DB_MAJOR_VERSION,
    DB_SERVER_HOST,
    DB_SERVER_PORT,
    DB_CURRENT_VERSION,
    LIB_MAJOR_VERSION,
    IS_DAEMON,
    LIB_CURRENT_VERSION,
    LOGO_FILE,
    LIB_DEVER_JAR_NAME,
    LIB_DEVER_JAR_SHA256,
    LIB_DEVER_JAR_SIGNED,
    SOCIETATE_BRAND,
    SOCIETATE_CUI,
    SOCIETATE_NAME
}
