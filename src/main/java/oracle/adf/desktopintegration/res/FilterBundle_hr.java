/*
 * Supplies Croatian text for the download filter's log lines and its system-check page as a
 * ListResourceBundle. The contents table pairs each key constant with a translated pattern, and
 * getContents hands that table to the ListResourceBundle machinery, which reads it when the bundle
 * is first looked up. The numeric suffix on every key here matches the number of placeholders its
 * pattern carries, so SYSTEM_CHECK_BODY_2 expects two arguments, {0} and {1}, and APPLET_OS_LABEL
 * expects none.
 */
package oracle.adf.desktopintegration.res;

import java.util.ListResourceBundle;

/*
 * Croatian resources for the download filter
 */
public class FilterBundle_hr extends ListResourceBundle 
{
    static final Object[][] contents = 
    {
        // FilterResource:
        { FilterBundle_hr.MSG_VERSION_BANNER_2, "{0} - {1}" },
        { FilterBundle_hr.MSG_INITIALIZED_STATUS_1, "Inicijaliziran Excel filtar za preuzimanje: {0}" },
        { FilterBundle_hr.MSG_TERMINATED_STATUS_1, "Prekinut Excel filtar za preuzimanje: {0}" },    
        { FilterBundle_hr.MSG_PROCESSING_REQUEST_1, "Obra\u0111uje se zahtjev filtriranja za URI {0}" },
        { FilterBundle_hr.SYSTEM_CHECK_TITLE_1, "Provjera sustava za {0}" },
        { FilterBundle_hr.SYSTEM_CHECK_BODY_2, "Dokument koji \u0107ete preuzeti, {1}, integrirana je radna knjiga za \u010dije ispravno funkcioniranje " +
                               "na ra\u010dunalo mora biti instaliran {0}." },
        { FilterBundle_hr.SYSTEM_CHECK_BODY_WA_2, "Dokument koji \u0107ete preuzeti, {1}, integrirana je radna knjiga za \u010dije je ispravno funkcioniranje potreban {0}." },        
        { FilterBundle_hr.SYSTEM_CHECK_JAVA_ERROR_1, "Ne mo\u017ee se provjeriti valjanost instalacije dodatka. Java je onemogu\u0107ena, nije kompatibilna s va\u0161im preglednikom ili nije instalirana. Java je potrebna kako bi se provjerio dodatak {0} u va\u0161em sustavu. Java, me\u0111utim, nije potrebna za upotrebu integrirane radne knjige. Ako jo\u0161 niste instalirali dodatak, u\u010dinite to sad. U suprotnom za nastavak pritisnite Preuzmi radnu knjigu." },
        { FilterBundle_hr.SYSTEM_CHECK_OS_ERROR_1, "Va\u0161 operacijski sustav nije kompatibilan s dodatkom {0}. Dodatak se mo\u017ee instalirati i upotrebljavati samo u sustavu Windows." },
        { FilterBundle_hr.SYSTEM_CHECK_INSTALL_BUTTON, "Instaliraj dodatak" },
        { FilterBundle_hr.SYSTEM_CHECK_DOWNLOAD_BUTTON, "Preuzmi radnu knjigu" },
        { FilterBundle_hr.SYSTEM_CHECK_RETRY_BUTTON, "Poku\u0161aj ponovo" },
        { FilterBundle_hr.SYSTEM_CHECK_BACK_BUTTON, "Natrag" },
        { FilterBundle_hr.ADFDI_LOGO_ALT_1, "Logotip za {0}" },
        { FilterBundle_hr.ERROR_ICON_ALT, "ikona pogre\u0161ke" },
        { FilterBundle_hr.APPLET_OS_LABEL, "Operacijski sustav" },
        { FilterBundle_hr.APPLET_CLIENT_LABEL_1, "Dodatak {0}" },
        { FilterBundle_hr.APPLET_CHECK_FAILED, "Ne mo\u017ee se odrediti" },
        { FilterBundle_hr.APPLET_INVALID_OS, "Operacijski sustav nije valjan" },
        { FilterBundle_hr.APPLET_NOT_INSTALLED, "Nije instalirano" },
        { FilterBundle_hr.APPLET_CHECK_PENDING, "Odre\u0111uje se..." }
    };
    
    /**
     * Returns the static table itself, not a copy. ListResourceBundle builds its key lookup from
     * these rows on first use, so a null key or value in any row makes that lookup fail.
     */
    @Override
    public Object[][] getContents() 
    {
        return contents;
    }

    // FilterResource:
    public final static String MSG_VERSION_BANNER_2 = "MSG_VERSION_BANNER_2";
    /**
     * Each constant's value is its own name, so the table row and any lookup through the constant
     * use the identical string. These first four cover the filter's startup, shutdown and
     * per-request log messages.
     */
    public final static String MSG_INITIALIZED_STATUS_1 = "MSG_INITIALIZED_STATUS_1";
    public final static String MSG_TERMINATED_STATUS_1 = "MSG_TERMINATED_STATUS_1";
    public final static String MSG_PROCESSING_REQUEST_1 = "MSG_PROCESSING_REQUEST_1";
    
    //FilterSystemCheckState strings:
    public static final String SYSTEM_CHECK_TITLE_1 = "SYSTEM_CHECK_TITLE_1";
    /**
     * SYSTEM_CHECK_BODY_2 and SYSTEM_CHECK_BODY_WA_2 take two arguments. In both Croatian patterns
     * {1} appears before {0}, so arguments are placed by index and not by the order in which they
     * show up in the text.
     */
    public static final String SYSTEM_CHECK_BODY_2 = "SYSTEM_CHECK_BODY_2";
    public static final String SYSTEM_CHECK_BODY_WA_2 = "SYSTEM_CHECK_BODY_WA_2";            
    public static final String SYSTEM_CHECK_JAVA_ERROR_1 = "SYSTEM_CHECK_JAVA_ERROR_1";
    public static final String SYSTEM_CHECK_OS_ERROR_1 = "SYSTEM_CHECK_OS_ERROR_1";
    public static final String SYSTEM_CHECK_INSTALL_BUTTON = "SYSTEM_CHECK_INSTALL_BUTTON";
    public static final String SYSTEM_CHECK_DOWNLOAD_BUTTON = "SYSTEM_CHECK_DOWNLOAD_BUTTON";
    public final static String SYSTEM_CHECK_RETRY_BUTTON = "SYSTEM_CHECK_RETRY_BUTTON";
    public final static String SYSTEM_CHECK_BACK_BUTTON = "SYSTEM_CHECK_BACK_BUTTON";
    public final static String ADFDI_LOGO_ALT_1 = "ADFDI_LOGO_ALT_1";
    public final static String ERROR_ICON_ALT = "ERROR_ICON_ALT";
    public final static String APPLET_OS_LABEL = "APPLET_OS_LABEL";
    public final static String APPLET_CLIENT_LABEL_1 = "APPLET_CLIENT_LABEL_1";
    public final static String APPLET_CHECK_FAILED = "APPLET_CHECK_FAILED";
    public final static String APPLET_INVALID_OS = "APPLET_INVALID_OS";
    public final static String APPLET_NOT_INSTALLED = "APPLET_NOT_INSTALLED";
    public final static String APPLET_CHECK_PENDING = "APPLET_CHECK_PENDING";
}
