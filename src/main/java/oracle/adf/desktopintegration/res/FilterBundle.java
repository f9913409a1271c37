/*
 * Base-locale texts of the Excel download filter, kept as key and text pairs and looked up through
 * the key constants below. A key's trailing digit is the number of placeholders its text uses, and
 * keys without a digit have none.
 */
package oracle.adf.desktopintegration.res;

import java.util.ListResourceBundle;

/**
 * English (base) texts of the Excel download filter.
 */
public class FilterBundle extends ListResourceBundle
{
    /**
     * In SYSTEM_CHECK_BODY_2, {0} is what must be installed and {1} is the document's name, which
     * the text puts first despite its higher index. If the texts are formatted with MessageFormat,
     * any apostrophe added to a text must be doubled.
     */
    static final Object[][] contents =
    {
        { FilterBundle.MSG_VERSION_BANNER_2, "{0} - {1}" },
        { FilterBundle.MSG_INITIALIZED_STATUS_1, "Initialized Excel download filter: {0}" },
        { FilterBundle.MSG_TERMINATED_STATUS_1, "Terminated Excel download filter: {0}" },
        { FilterBundle.MSG_PROCESSING_REQUEST_1, "Processing a filter request for URI {0}" },
        { FilterBundle.SYSTEM_CHECK_TITLE_1, "System check for {0}" },
        { FilterBundle.SYSTEM_CHECK_BODY_2, "The document you are about to download, {1}, is an integrated workbook that needs {0} installed on this computer to work properly." },
        { FilterBundle.SYSTEM_CHECK_BODY_WA_2, "The document you are about to download, {1}, is an integrated workbook that needs {0} to work properly." },
        { FilterBundle.SYSTEM_CHECK_JAVA_ERROR_1, "The add-in installation cannot be validated. Java is disabled, not compatible with your browser, or not installed. Java is needed to check for the {0} add-in on your system. Java is not needed, however, to use the integrated workbook. If you have not installed the add-in yet, do it now. Otherwise press Download Workbook to continue." },
        { FilterBundle.SYSTEM_CHECK_OS_ERROR_1, "Your operating system is not compatible with the {0} add-in. The add-in can only be installed and used on Windows." },
        { FilterBundle.SYSTEM_CHECK_INSTALL_BUTTON, "Install Add-in" },
        { FilterBundle.SYSTEM_CHECK_DOWNLOAD_BUTTON, "Download Workbook" },
        { FilterBundle.SYSTEM_CHECK_RETRY_BUTTON, "Try Again" },
        { FilterBundle.SYSTEM_CHECK_BACK_BUTTON, "Back" },
        { FilterBundle.ADFDI_LOGO_ALT_1, "Logo for {0}" },
        { FilterBundle.ERROR_ICON_ALT, "error icon" },
        { FilterBundle.APPLET_OS_LABEL, "Operating System" },
        { FilterBundle.APPLET_CLIENT_LABEL_1, "{0} Add-in" },
        { FilterBundle.APPLET_CHECK_FAILED, "Cannot be determined" },
        { FilterBundle.APPLET_INVALID_OS, "Operating system not valid" },
        { FilterBundle.APPLET_NOT_INSTALLED, "Not installed" },
        { FilterBundle.APPLET_CHECK_PENDING, "Determining..." }
    };

    @Override
    public Object[][] getContents()
    {
        // Returns the held array itself, not a copy.
        return contents;
    }

    // Message keys:
    public static final String MSG_VERSION_BANNER_2 = "MSG_VERSION_BANNER_2";
    public static final String MSG_INITIALIZED_STATUS_1 = "MSG_INITIALIZED_STATUS_1";
    public static final String MSG_TERMINATED_STATUS_1 = "MSG_TERMINATED_STATUS_1";
    public static final String MSG_PROCESSING_REQUEST_1 = "MSG_PROCESSING_REQUEST_1";
    public static final String SYSTEM_CHECK_TITLE_1 = "SYSTEM_CHECK_TITLE_1";
    public static final String SYSTEM_CHECK_BODY_2 = "SYSTEM_CHECK_BODY_2";
    /**
     * Same as SYSTEM_CHECK_BODY_2 but without the words installed on this computer.
     */
    public static final String SYSTEM_CHECK_BODY_WA_2 = "SYSTEM_CHECK_BODY_WA_2";
    /**
     * The longest text; its one placeholder names the add-in.
     */
    public static final String SYSTEM_CHECK_JAVA_ERROR_1 = "SYSTEM_CHECK_JAVA_ERROR_1";
    public static final String SYSTEM_CHECK_OS_ERROR_1 = "SYSTEM_CHECK_OS_ERROR_1";
    public static final String SYSTEM_CHECK_INSTALL_BUTTON = "SYSTEM_CHECK_INSTALL_BUTTON";
    public static final String SYSTEM_CHECK_DOWNLOAD_BUTTON = "SYSTEM_CHECK_DOWNLOAD_BUTTON";
    public static final String SYSTEM_CHECK_RETRY_BUTTON = "SYSTEM_CHECK_RETRY_BUTTON";
    public static final String SYSTEM_CHECK_BACK_BUTTON = "SYSTEM_CHECK_BACK_BUTTON";
    public static final String ADFDI_LOGO_ALT_1 = "ADFDI_LOGO_ALT_1";
    public static final String ERROR_ICON_ALT = "ERROR_ICON_ALT";
    /**
     * The APPLET_ keys label the rows of the check's status: the operating system and the add-in.
     * The last four are the results failed, invalid operating system, not installed and pending.
     */
    public static final String APPLET_OS_LABEL = "APPLET_OS_LABEL";
    public static final String APPLET_CLIENT_LABEL_1 = "APPLET_CLIENT_LABEL_1";
    public static final String APPLET_CHECK_FAILED = "APPLET_CHECK_FAILED";
    public static final String APPLET_INVALID_OS = "APPLET_INVALID_OS";
    public static final String APPLET_NOT_INSTALLED = "APPLET_NOT_INSTALLED";
    public static final String APPLET_CHECK_PENDING = "APPLET_CHECK_PENDING";
}
