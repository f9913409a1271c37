/*
 * Holds German text for the remote servlet's status log lines and its welcome page as a
 * ListResourceBundle: contents pairs each key constant with a pattern, and getContents returns
 * that table. A _1 or _2 suffix gives the count of placeholders, so MSG_VERSION_BANNER_2 formats
 * as "{0} - {1}".
 */
package oracle.adf.desktopintegration.res;

import java.util.ListResourceBundle;

public class ServletBundle_de extends ListResourceBundle 
{
    static final Object[][] contents = 
    {
        { ServletBundle_de.MSG_VERSION_BANNER_2, "{0} - {1}" },
        { ServletBundle_de.MSG_INITIALIZED_STATUS_1, "Initialisiertes Remote Servlet: {0}" },
        { ServletBundle_de.MSG_TERMINATED_STATUS_1, "Beendetes Remote Servlet: {0}" },   
        { ServletBundle_de.MSG_PROCESSING_REQUEST_1, "Eine Anforderung vom Typ {0} wird verarbeitet" },
        { ServletBundle_de.WELCOME_ABOUT_LABEL_1, "Info zu {0}" },
        { ServletBundle_de.WELCOME_VERSION_LABEL, "Version" },
        { ServletBundle_de.WELCOME_UNVAILABLE, "Nicht verf\u00fcgbar" },
        { ServletBundle_de.WELCOME_EXCEL_ADDIN_INSTALL_1, "{0} installieren" },
        { ServletBundle_de.WELCOME_HEALTH_CHECK, "Client-Health Check ausf\u00fchren" },
        { ServletBundle_de.WELCOME_COPYRIGHT_1, "Copyright &copy; 1997, {0}, Oracle und/oder verbundene Unternehmen. All rights reserved. Alle Rechte vorbehalten." }
    };
    
    @Override
    public Object[][] getContents() 
    {
        return contents;
    }
    
    // Message keys:
    public final static String MSG_VERSION_BANNER_2 = "MSG_VERSION_BANNER_2";
    public final static String MSG_INITIALIZED_STATUS_1 = "MSG_INITIALIZED_STATUS_1";
    public final static String MSG_TERMINATED_STATUS_1 = "MSG_TERMINATED_STATUS_1";
    public final static String MSG_PROCESSING_REQUEST_1 = "MSG_PROCESSING_REQUEST_1";
    public final static String WELCOME_ABOUT_LABEL_1 = "WELCOME_ABOUT_LABEL_1";
    public final static String WELCOME_VERSION_LABEL = "WELCOME_VERSION_LABEL";
    /**
     * WELCOME_UNVAILABLE is spelled this way in both its name and its value, so lookups must go
     * through this constant rather than a retyped key.
     */
    public final static String WELCOME_UNVAILABLE = "WELCOME_UNVAILABLE";
    public final static String WELCOME_EXCEL_ADDIN_INSTALL_1 = "WELCOME_EXCEL_ADDIN_INSTALL_1";
    public final static String WELCOME_HEALTH_CHECK = "WELCOME_HEALTH_CHECK";
    public final static String WELCOME_COPYRIGHT_1 = "WELCOME_COPYRIGHT_1";
}
