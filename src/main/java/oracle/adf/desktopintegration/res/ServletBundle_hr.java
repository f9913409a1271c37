/*
 * Holds Croatian text for the remote servlet's status log lines and welcome page, served as a
 * ListResourceBundle whose getContents returns the contents table of key and pattern rows. Each
 * key constant holds its own name, and its _1 or _2 suffix tells how many placeholders the pattern
 * fills.
 */
package oracle.adf.desktopintegration.res;

import java.util.ListResourceBundle;

public class ServletBundle_hr extends ListResourceBundle 
{
    /**
     * Rows are qualified by class name to reach constants declared below. The key set matches
     * ServletBundle_de's ten keys one for one, so either language answers every lookup the other
     * does.
     */
    static final Object[][] contents = 
    {
        { ServletBundle_hr.MSG_VERSION_BANNER_2, "{0} - {1}" },
        { ServletBundle_hr.MSG_INITIALIZED_STATUS_1, "Inicijalizirani udaljeni servlet: {0}" },
        { ServletBundle_hr.MSG_TERMINATED_STATUS_1, "Ukinuti udaljeni servlet: {0}" },   
        { ServletBundle_hr.MSG_PROCESSING_REQUEST_1, "Obra\u0111uje se zahtjev koji pripada vrsti {0}" },
        { ServletBundle_hr.WELCOME_ABOUT_LABEL_1, "Vi\u0161e o programu {0}" },
        { ServletBundle_hr.WELCOME_VERSION_LABEL, "Verzija" },
        { ServletBundle_hr.WELCOME_UNVAILABLE, "Nije dostupno" },
        { ServletBundle_hr.WELCOME_EXCEL_ADDIN_INSTALL_1, "Instaliraj {0}" },
        { ServletBundle_hr.WELCOME_HEALTH_CHECK, "Pokreni alat za provjeru ispravnosti klijenta" },
        { ServletBundle_hr.WELCOME_COPYRIGHT_1, "Copyright &copy; 1997, {0}, Oracle i/ili njegove podru\u017enice. Sva prava pridr\u017eana." }
    };
    
    @Override
    public Object[][] getContents() 
    {
        // Returns the static table itself rather than a copy.
        return contents;
    }

    // Message keys:
    public final static String MSG_VERSION_BANNER_2 = "MSG_VERSION_BANNER_2";
    public final static String MSG_INITIALIZED_STATUS_1 = "MSG_INITIALIZED_STATUS_1";
    public final static String MSG_TERMINATED_STATUS_1 = "MSG_TERMINATED_STATUS_1";
    public final static String MSG_PROCESSING_REQUEST_1 = "MSG_PROCESSING_REQUEST_1";
    public final static String WELCOME_ABOUT_LABEL_1 = "WELCOME_ABOUT_LABEL_1";
    public final static String WELCOME_VERSION_LABEL = "WELCOME_VERSION_LABEL";
    public final static String WELCOME_UNVAILABLE = "WELCOME_UNVAILABLE";
    public final static String WELCOME_EXCEL_ADDIN_INSTALL_1 = "WELCOME_EXCEL_ADDIN_INSTALL_1";
    public final static String WELCOME_HEALTH_CHECK = "WELCOME_HEALTH_CHECK";
    public final static String WELCOME_COPYRIGHT_1 = "WELCOME_COPYRIGHT_1";
}
