/*
 * Supplies the base texts for the servlet's status log lines and welcome-page labels as key/text
 * rows. ResourceHelper looks a key up through getContents and fills the numbered placeholders with
 * MessageFormat.
 */
package oracle.adf.desktopintegration.res;

import java.util.ListResourceBundle;

/**
 * English (base) texts of the remote servlet; the translated bundles of the same name fall back to
 * these for any key they lack.
 */
public class ServletBundle extends ListResourceBundle
{
    /**
     * Each row pairs a key constant with its MessageFormat pattern, and the key's trailing digit
     * gives the placeholder count. For example, MSG_VERSION_BANNER_2 with the values X and 1.0
     * gives "X - 1.0". A null key or text fails when the bundle is first read.
     */
    static final Object[][] contents =
    {
        { ServletBundle.MSG_VERSION_BANNER_2, "{0} - {1}" },
        { ServletBundle.MSG_INITIALIZED_STATUS_1, "Initialized remote servlet: {0}" },
        { ServletBundle.MSG_TERMINATED_STATUS_1, "Terminated remote servlet: {0}" },
        { ServletBundle.MSG_PROCESSING_REQUEST_1, "Processing a request of type {0}" },
        { ServletBundle.WELCOME_ABOUT_LABEL_1, "About {0}" },
        { ServletBundle.WELCOME_VERSION_LABEL, "Version" },
        { ServletBundle.WELCOME_UNVAILABLE, "Not available" },
        { ServletBundle.WELCOME_EXCEL_ADDIN_INSTALL_1, "Install {0}" },
        { ServletBundle.WELCOME_HEALTH_CHECK, "Run the client health check" },
        { ServletBundle.WELCOME_COPYRIGHT_1, "Copyright &copy; 1997, {0}, the authors. All rights reserved." }
    };

    @Override
    public Object[][] getContents()
    {
        return contents;
    }

    // Message keys:
    public static final String MSG_VERSION_BANNER_2 = "MSG_VERSION_BANNER_2";
    /**
     * A key missing from the bundle makes ResourceHelper.format log a warning and return the key
     * itself as the message.
     */
    public static final String MSG_INITIALIZED_STATUS_1 = "MSG_INITIALIZED_STATUS_1";
    public static final String MSG_TERMINATED_STATUS_1 = "MSG_TERMINATED_STATUS_1";
    public static final String MSG_PROCESSING_REQUEST_1 = "MSG_PROCESSING_REQUEST_1";
    public static final String WELCOME_ABOUT_LABEL_1 = "WELCOME_ABOUT_LABEL_1";
    public static final String WELCOME_VERSION_LABEL = "WELCOME_VERSION_LABEL";
    public static final String WELCOME_UNVAILABLE = "WELCOME_UNVAILABLE";
    public static final String WELCOME_EXCEL_ADDIN_INSTALL_1 = "WELCOME_EXCEL_ADDIN_INSTALL_1";
    public static final String WELCOME_HEALTH_CHECK = "WELCOME_HEALTH_CHECK";
    public static final String WELCOME_COPYRIGHT_1 = "WELCOME_COPYRIGHT_1";
}
