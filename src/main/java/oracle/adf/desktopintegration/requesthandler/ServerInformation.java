package oracle.adf.desktopintegration.requesthandler;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletRegistration;

import oracle.adf.desktopintegration.util.AdfdiServletContext;
import oracle.adf.desktopintegration.util.RequestHelper;
import oracle.adf.desktopintegration.util.ResourceHelper;
import oracle.adf.share.logging.ADFLogger;

/**
 * Ordered list of name/value pairs reported as server information; entries appear in the order the
 * constructor adds them, and optional entries are simply left out rather than added with a null
 * value.
 */
final class ServerInformation extends ArrayList<Map.Entry<String, Object>>
{

    /** initializes the items in this object */
    ServerInformation()
    {
        super();
        // Release and build numbers are fixed here and must stay consistent with AdfdiVersion and
        // AdfdiDisplayVersion added further down.
        add("OracleReleaseVersion","12.2.1.5.0");     
        add("BuildNum",21758);

        // Check the precision of the client server version check. By default it
        // uses 3
        // major.minor.patch components, however, it may be reduced to fewer
        // components by the value of an initialization parameter:
        // ClientServerVersionCheck.Precision.
        add("VersionCheckPrecision", getVersionCheckPrecision());

        // the input list of values picker path is only added when it could be determined
        String pickerPath = getInputLovPickerPath();
        // A null path means neither an override nor a Faces servlet mapping could be used, or the
        // lookup threw; the entry is then omitted entirely.
        if (pickerPath != null)
        {
            add("InputListOfValuesPickerPath", pickerPath);
        }

        // auto upgrade supported
        add("AutoUpgradeSupported", "True");

        // add client upgrade prompt enabled parameter
        Boolean clientUpgradePromptEnabled = getClientUpgradePromptEnabled();
        // Null only when the servlet context could not be obtained; otherwise the init parameter
        // or its default of true is reported.
        if (clientUpgradePromptEnabled != null)
        {
            add("ClientUpgradePromptEnabled", clientUpgradePromptEnabled);
        }

        // add client upgrade version check enabled parameter
        Boolean clientUpgradeVersionCheckEnabled = getClientUpgradeVersionCheckEnabled();
        // Null only when the servlet context could not be obtained; otherwise the init parameter
        // or its default of false is reported.
        if (clientUpgradeVersionCheckEnabled != null)
        {
            add("ClientUpgradeVersionCheckEnabled", clientUpgradeVersionCheckEnabled);
        }

        // add the ADFdi version.
        add("AdfdiVersion","5.0.5.21758");
        // Display form combines the release version and the ADFdi version, e.g. "12.2.1.5.0
        // (5.0.5.21758)".
        add("AdfdiDisplayVersion","12.2.1.5.0 (5.0.5.21758)");

        // add the user preferred locale, if available.
        Locale userPreferredLocale = ResourceHelper.getLocaleFromUserPreferences();
        // Locale string is language_country_variant, e.g. a German locale for Germany with no
        // variant gives "de_DE_"; it is skipped when both language and country are empty.
        if (userPreferredLocale != null)
        {
            String userPreferredLocaleString = localeToString(userPreferredLocale);
            if (userPreferredLocaleString != null)
            {
                add("UserPreferredLocale", userPreferredLocaleString);
            }
        }
        // Add the WinINet cookie flag, if available.
        Boolean winINetCookiesDisabled = getWinINetCookiesDisabled();
        // Null only when the servlet context could not be obtained; a missing init parameter
        // yields true.
        if (winINetCookiesDisabled != null)
        {
            add("WininetCookiesDisabled", winINetCookiesDisabled);
        }
    }

    /**
     * Writes every entry as a string map to the diagnostic log; does nothing unless diagnostic
     * logging is enabled. Duplicate names would keep only the last value, and null values are
     * logged as "[null]".
     */
    void logItems()
    {
        if (!RequestHelper.isDiagnosticLoggingEnabled())
        {
            return;
        }
        // Get the list of parameters
        Map<String, String> logInfo = new HashMap<String, String>(this.size());
        // Convert the list of map entries to an object map
        for (Map.Entry<String, Object> info : this)
        {
            String key = info.getKey();
            Object o = info.getValue();
            String val = (o != null ? o.toString() : "[null]");
            logInfo.put(key, val);
        }
        // Log the map
        RequestHelper.logDiagnosticNode("Get server info",
                                        logInfo);
    }
    
    /** add a name/value entry to this list */
    private void add(String name, Object value)
    {
        // Wraps the pair in a mutable map entry so the list holds entries in insertion order.
        add(new AbstractMap.SimpleEntry<String, Object>(name, value));
    }

    /** get the version check precision property */
    private Integer getVersionCheckPrecision()
    {
        // Starts at the default of 3; every path that cannot use the configured value falls back
        // to it, so this never returns null.
        Integer version = VERSION_CHECK_PRECISION_PARAM_DEFAULT_VALUE;
        // Obtain the instance AdfdiServletContext
        AdfdiServletContext context =
            RequestHelper.getAdfdiServletContext();
        // Continue if context can be obtained
        if (context != null)
        {
            // Obtain the version check precision parameter value; if
            // provided, it is checked for valdity below
            version =
              context.getIntegerInitParam(VERSION_CHECK_PRECISION_PARAM_NAME);
            // Continue if return value is non-null, otherwise, use the default
            // value
            if (version != null)
            {
                // check value in valid range
                int value = version.intValue();
                // Inclusive range 0 to 6; for example 2 is kept, while 7 or -1 is replaced by 3.
                if ((value >= VERSION_CHECK_PRECISION_PARAM_MIN_VALUE) &&
                    (value <= VERSION_CHECK_PRECISION_PARAM_MAX_VALUE))
                {
                    // value OK:
                    // the value is reported by ServerInformation using the 
                    // same parameter it gets from the context.
                }
                else
                {                
                    if (sLogger.isFiner())
                    {
                        sLogger.finer("version check precision parameter: {0} " +
                                      "is out of range ({1},{2}); using default value: {3}",
                                      new Object[]{version,
                                                   VERSION_CHECK_PRECISION_PARAM_MIN_VALUE,
                                                   VERSION_CHECK_PRECISION_PARAM_MAX_VALUE,
                                                   VERSION_CHECK_PRECISION_PARAM_DEFAULT_VALUE});
                    }                    
                    // use default when precision ivalid:
                    version =
                        VERSION_CHECK_PRECISION_PARAM_DEFAULT_VALUE;
                }
            }
            else
            {
                // parameter not set, use default:
                version =
                    VERSION_CHECK_PRECISION_PARAM_DEFAULT_VALUE;
                sLogger.finest("unable to obtain initialization parameter for version check " +
                               "precision, using default value: {0}", version);
            }
        }
        else
        {
            // unable to get the context, use default:
            version =
                VERSION_CHECK_PRECISION_PARAM_DEFAULT_VALUE;
            sLogger.finer("unable to obtain AdfdiContext, using default value for version "+ 
                          "check precision: {0}", version);
        }
        
        return version;
    }
    /** get the input list of values picker path, or null if it cannot be determined */
    private String getInputLovPickerPath()
    {
        String inputLovPickerPath = null;
        // Any exception during lookup, such as a missing servlet context or Faces servlet
        // registration, is caught below and turns into a null path.
        try
        {
          AdfdiServletContext context =
              RequestHelper.getAdfdiServletContext();
    
          // Loop runs once; break is used to leave early after whichever source supplies the path.
          while(true)
          {  
            // search in web.xml for the input lov picker path param name:
            // if the web.xml contains the path then we override the faces
            // servlet prefix logic:
            String pickerPathOverride =
                context.getStringInitParam(INPUT_LOV_PICKER_PATH_PARAM_NAME);
            // An explicit picker path init parameter takes priority over deriving the path from
            // the Faces servlet prefix.
            if (pickerPathOverride != null)
            {
                inputLovPickerPath = pickerPathOverride;
                sLogger.finest("using override picker path: {0}",
                               inputLovPickerPath);
                break;
            }
            // Obtain the faces servlet "root" URI to complete the path to the 
            // picker page:
            String facesServletURIPrefix = getFacesServletPrefix(context);
            // Without a prefix the bare picker fragment is used, so the path starts at the
            // application root.
            if (facesServletURIPrefix == null)
            {
                inputLovPickerPath = INPUT_LOV_PICKER_PATH_FRAGMENT;
                sLogger.fine("unable to obtain" +
                             "Faces servlet mapping, using path: {0}", 
                             INPUT_LOV_PICKER_PATH_FRAGMENT);
                break;
            }
            // We have the faces servlet prefix: use that to produce the input list of
            // values picker path:
            inputLovPickerPath = facesServletURIPrefix +
                                 INPUT_LOV_PICKER_PATH_FRAGMENT;
            sLogger.finest("using picker path: {0}",
                           inputLovPickerPath);
            break;
          }
        }
        catch(Exception ex)
        {
            // no input list of values picker path, but we report the
            // exception:
            inputLovPickerPath = null;
            sLogger.fine("exception while looking up Input LOV path: {0} {1}",
                         new Object[]{ex.getClass().getName(),
                                      ex.getLocalizedMessage()});
        }
        return inputLovPickerPath;
    }
    
    /**
     * Returns the Faces servlet URL prefix without trailing slashes or wildcards, or null when no
     * usable mapping exists. The prefix init parameter, when set, is returned as given without
     * trimming.
     */
    private String getFacesServletPrefix(AdfdiServletContext context)
    {
        String facesServletPrefix;
        // search in web.xml for the faces servlet topmost URI path name param name:
        // when set, skip the servlet registration lookup:
        String topmostURIOverride =
            context.getStringInitParam(INPUT_LOV_PICKER_FACES_SERVLET_PREFIX);
        if (topmostURIOverride != null)
        {
            facesServletPrefix = topmostURIOverride;
            sLogger.finest("using overriden Faces servlet prefix: {0}",
                           facesServletPrefix);
            return facesServletPrefix;
        }
        
        // dynamically obtaining the Faces servlet prefix in order to be application independent:
        // using the servlet context registration for the Faces Servlet we find the mapping
        // which may look as in this web.xml fragment:
        //  <servlet-mapping>
        //    <servlet-name>Faces Servlet</servlet-name>
        //    <url-pattern>/xyz/*</url-pattern>
        //  </servlet-mapping>
        //  we try to retrieve that mapping and extract the string "/xyz" as the prefix.
        ServletRegistration facesServletReg =
            context.getServletContext().getServletRegistration("Faces Servlet");
        // Only the first mapping is used; mappings are returned in an iteration order the caller
        // cannot control.
        Iterator<String> mappingsIter = facesServletReg.getMappings().iterator();
        
        if(!mappingsIter.hasNext())
        {
            facesServletPrefix = null;
            sLogger.fine("no Faces servlet mappings found");
            return facesServletPrefix;
        }
        String facesMapping = mappingsIter.next();
        if (facesMapping == null)
        {
            // paranoia
            facesServletPrefix = null;
            sLogger.fine("empty Faces servlet mapping found");
            return facesServletPrefix;
        }
        if (mappingsIter.hasNext())
        {
            // If there is more than the one mapping, we take the first mapping
            // and add a FINE log message about there being more mappings:
            sLogger.fine("unexpected: found > 1  mappings for Faces Servlet");
        }
        // Now we find the top level URI path: the mapping minus trailing wildcard
        // and slash characters:
        for (int i = facesMapping.length() - 1; i >= 0; i--)
        {   
            char ch = facesMapping.charAt(i); 
            if ((ch == '*') || (ch == '/')) 
            {
                // drop this char and continue
                continue;
            }
            // found the prefix path we need
            facesServletPrefix = facesMapping.substring(0, i + 1);
            sLogger.finest("using Faces servlet prefix from mapping: {0}",
                           facesServletPrefix);
            return facesServletPrefix;
        }
        // mapping consists only of wildcard and slash characters:
        sLogger.fine("found degenerate Faces servlet mapping: {0}",
                     facesMapping);
        return null;
    }

    /** convert the user preferred locale to a string, or null if that is not possible */
    static private String localeToString(final Locale locale)
    {
        // Any exception while reading the locale parts is logged and turned into null so the entry
        // is omitted.
        String localeString;
        try
        {
            String language = locale.getLanguage();
            String country = locale.getCountry();
            String variant = locale.getVariant();
            // if both language and country is absent, we cannot have a locale and we have
            // no input to locale in this case:
            if (language.isEmpty() && country.isEmpty())
            {
                sLogger.finest("Cannot create a locale if both language and country are missing, " +
                               "variant: {0}", variant);
                return null;
            }
            localeString =
                language + LOCALE_PART_DELIMITER +
                country + LOCALE_PART_DELIMITER + 
                variant;
        }
        catch(Exception e)
        {
            // unable to get the user preferred locale:
            sLogger.fine("Exception while serializing user preferred locale: {0} {1}",
                         new Object[]{e.getClass().getName(),
                                      e.getLocalizedMessage()});                
            return null;
        }
        sLogger.finest("Using locale: {0}", localeString);
        return localeString;        
    }
    /**
     * This method gets the client upgrade prompt enabled init param from the AdfdiServletContext.
     * Default value is true if no param is specified on the web.xml file.
     * Returns null if the context cannot be obtained.
     */
    static private Boolean getClientUpgradePromptEnabled()
    {
        // Default passed to the init parameter lookup when web.xml does not set it.
        boolean clientUpgradePromptEnabled = true;
        Boolean clientUpgradePromptEnabledValue=null;
        // Obtain the instance AdfdiServletContext
        AdfdiServletContext context =
            RequestHelper.getAdfdiServletContext();

        if (context != null)
        {
            clientUpgradePromptEnabledValue =
                context.getBooleanInitParam(CLIENT_UPGRADE_PROMPT_ENABLED_PARAM_NAME,
                                            clientUpgradePromptEnabled);
        }
        else
        {
            sLogger.finer("unable to obtain AdfdiContext, using default value for client " +
                          "upgrade prompt enabled: null");
        }

        return clientUpgradePromptEnabledValue;

    }
    /**
     * This method gets the client upgrade version check enabled init param from the AdfdiServletContext.
     * It is "true" if global upgrade based on version check is enabled.  "False" otherwise.
     * Default value is false if no param is specified on the web.xml file.
     * Returns null if the context cannot be obtained.
     */
    static private Boolean getClientUpgradeVersionCheckEnabled()
    {
        // Default passed to the init parameter lookup when web.xml does not set it.
        boolean clientUpgradeVersionCheckEnabled = false;
        Boolean clientUpgradeVersionCheckEnabledValue=null;

        // Obtain the instance AdfdiServletContext
        AdfdiServletContext context =
            RequestHelper.getAdfdiServletContext();

        if (context != null)
        {
            clientUpgradeVersionCheckEnabledValue =
                context.getBooleanInitParam(CLIENT_UPGRADE_VERSION_CHECK_ENABLED_PARAM_NAME,
                                            clientUpgradeVersionCheckEnabled);
        }
        else
        {
            sLogger.finer("unable to obtain AdfdiContext, using default value for client " +
                          "upgrade version check enabled: null");
        }

        return clientUpgradeVersionCheckEnabledValue;
    }           
    /** get the WinINet cookies disabled flag, or null if the context cannot be obtained */
    static private Boolean getWinINetCookiesDisabled()
    {
        // the default for the cookies disabled parameter is true
        boolean cookiesDisabled = true;
        Boolean cookiesDisabledValue = null;

        // Obtain the instance AdfdiServletContext
        AdfdiServletContext context = RequestHelper.getAdfdiServletContext();

        if (context != null)
        {
            // pass real default, true, so that web.xml files without the
            // parameter yield the flag value true.
            cookiesDisabledValue = context.getBooleanInitParam(WININET_COOKIES_DISABLED_PARAM_NAME,
                                                          cookiesDisabled);
        }
        else
        {
            sLogger.finer("unable to obtain AdfdiContext, using default value for WinINet cookies disabled: null");
        }

        return cookiesDisabledValue;

    }

    /** Logger */
    private static final ADFLogger sLogger =
        ADFLogger.createADFLogger(ServerInformation.class);
                
    // Serialization identity:
    private static final long serialVersionUID =
        1L;
    /** delimiter used to separate locale parts */
    private static final String LOCALE_PART_DELIMITER = "_";
    
    /** Init param to check precision of the version check */
    private static final String VERSION_CHECK_PRECISION_PARAM_NAME =
        "ClientServerVersionCheck.Precision";
    
    /** Reasonable default for the VERSION_CHECK_PRECISION_PARAM_NAME param */
    private static final int VERSION_CHECK_PRECISION_PARAM_DEFAULT_VALUE =
        3;

    /** Min value for the VERSION_CHECK_PRECISION_PARAM_NAME param */
    private static final int VERSION_CHECK_PRECISION_PARAM_MIN_VALUE =
        0;
    
    /** Max value for the VERSION_CHECK_PRECISION_PARAM_NAME param */
    private static final int VERSION_CHECK_PRECISION_PARAM_MAX_VALUE =
        6;
    
    /** Init param to customize input list of values picker path */
    private static final String INPUT_LOV_PICKER_PATH_PARAM_NAME =
        "InputListOfValues.PickerPath";
    
    /** Init param to adjust servlet prefix to input list of values picker path */
    private static final String INPUT_LOV_PICKER_FACES_SERVLET_PREFIX =
        "InputListOfValues.FacesServletPrefix";

    /** Picker page path, appended to the Faces servlet prefix when one is found */
    private final static String INPUT_LOV_PICKER_PATH_FRAGMENT =
        "/oracle/adf/desktopintegration/internal/view/InputListOfValuesPicker.jspx";
    
    /** Init param for whether client upgrade prompt is enabled */
    private static final String
        CLIENT_UPGRADE_PROMPT_ENABLED_PARAM_NAME = "ClientUpgradePrompt.Enabled"; 
    /** Init param for whether client ugprade version check enabled */
    private static final String
        CLIENT_UPGRADE_VERSION_CHECK_ENABLED_PARAM_NAME= "ClientUpgradeVersionCheck.Enabled";
        
    /** Init param for whether to disable WinINet cookies */
    private static final String
        WININET_COOKIES_DISABLED_PARAM_NAME= "WininetCookies.Disabled";
    
}
