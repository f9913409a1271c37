package oracle.adf.model.rest.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import oracle.adf.internal.model.rest.core.common.RESTError;
import oracle.adf.internal.model.rest.core.common.RESTUtil;
import oracle.adf.internal.model.rest.core.common.ResourceContextProvider;
import oracle.adf.internal.model.rest.core.common.logger.ResourceLoggerManager;
import oracle.adf.internal.model.rest.core.http.HttpResponseHandler;
import oracle.adf.internal.model.rest.core.http.RESTHttpResponseWrapper;
import oracle.adf.internal.model.rest.core.lifecycle.ResourceLifecycleUtil;
import oracle.adf.internal.model.rest.core.payload.PayloadGenerator;
import oracle.adf.model.BindingContext;
import oracle.adf.model.MetadataContext;
import oracle.adf.model.dcframe.DataControlFrameImpl;
import oracle.adf.model.rest.core.common.ServiceConfiguration;
import oracle.adf.model.rest.services.common.ADFRestContext;
import oracle.adf.model.rest.services.exception.RestProcessingException;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.ADFSessionOptions;
import oracle.adf.share.mds.MDSTransManager;
import oracle.adf.share.mds.SandboxNamespaceConfig;
import oracle.adf.share.platform.AdfServerPlatformUtil;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.http.HttpUtil;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/**
 * Controls the context of a REST request. The framework uses an instance as follows:
 * <ul>
 * <li>Framework calls <code>enter()</code>
 * <li>Framework calls <code>beginLifeCycle()</code>, which parses the path tokens, calls <code>beginRequest()</code>
 *     and sets up the binding context
 * <li>Framework calls <code>endLifeCycle()</code>, which calls <code>endRequest()</code> and releases the binding context
 *     and the <code>ADFRestContext</code>
 * <li>Framework calls <code>exit()</code>, which clears the per-request state
 * </ul>
 * The <code>ADFRestContext</code> is set up by <code>beginRequest()</code>.
 */
public abstract class RequestContextController {
    
    /**
     * Separates path segments, for example "/sb:box1/fr/emps".
     */
    private static final String URL_SEPARATOR = "/";

    /**
     * Separates an MDS token's prefix from its value, for example "rv:latest".
     */
    private static final String PREFIX_SEPARATOR = ":";
    protected static final String SANBDOX_PREFIX = "sb";
    protected static final String REVISIONID_PREFIX = "rv";
    private static final String DEFAULT_LABEL = "default";
    
    // metadata header value returned for the latest label
    private static final String latestMdsSegmentValue = "label=latest";

    /** All the tokens present in the path */
    private Map<RestTokenType, String> tokens;

    private String modifiedPathInfo;
    private String servletPathWithSegments;
    private String currentMDSContextHeader = null;
    
    private final boolean useMDS;
    
    /**
     * Context that initRestContext replaced; endRequestInternal reinstates it and sets this back
     * to null.
     */
    private ADFContext prevContext;
    private BindingContext mBindingContext = null;

    /** HTTP Request Headers */
    private Map<String, List<String>> requestHeaders;

    /** HTTP Cookies */
    private Map<String, String> cookies;
    /** Locale */
    private Locale locale;

    /**
     * Must be set through setUrlFmt before beginLifeCycle, because the MDS and language segments
     * are only parsed for V2 URLs.
     */
    boolean isUrlV2 = false;
    
    public RequestContextController() {
        useMDS = AdfServerPlatformUtil.isMDSAvailable();
    }

    /**
     * Called by the framework before the request lifecycle begins. Does nothing by default.
     * @see RequestContextController#beginRequest()
     * @see RequestContextController#endRequest()
     * @see RequestContextController#exit()
     */
    public void enter() {

    }
    
    /**
     * Called by the framework at the start of the request lifecycle. Sets up the <code>ADFRestContext</code>
     * unless a REST context is already current. Implementations should call <code>super.beginRequest()</code>.
     * @see #endRequest()
     * @see #enter()
     * @see #exit()
     */
    protected void beginRequest() {
        initRestContext();
    }

    /**
     * Called by the framework at the end of the request lifecycle, before the binding context and the
     * <code>ADFRestContext</code> are released. Does nothing by default.
     *  @see #enter()
     *  @see #exit()
     */
    protected void endRequest() {

    }
    
    /**
     * Order: unlock the data control frame, reset MDS writes, end the binding context request,
     * then restore the ADF context. The nested finally blocks restore the ADF context even if
     * ending the binding request throws.
     */
    private void endRequestInternal()
    {
        try 
        {
            if(mBindingContext != null) 
            {   
                try 
                {
                    BindingContext bctx = BindingContext.getCurrent();
                    if (bctx !=null) 
                    {                   
                        DataControlFrameImpl dcframe = (DataControlFrameImpl)bctx.getCurrentFrameInternal();
                        if (dcframe !=null) 
                        { // remove the lock count of this thread 
                            dcframe.unlock();
                        }
                    }
                    if(useMDS) 
                    {
                        // reset all the metadata writes 
                        MDSTransManager.reset();  
                    }
                } 
                finally 
                {
                    ADFContext atx = ADFContext.findCurrent();
                    if (atx != null)
                        mBindingContext.endRequest(atx, new HashMap(2)); 
                    
                    if(JUMetaObjectManager.isStatelessApplication()) 
                    {
                        mBindingContext.release();
                    }                
                }
            } 
        } 
        finally 
        {
            // When no context was replaced, a current context of type 700638, the value
            // initRestContext checks, is removed.
            if (prevContext != null) 
            {
                ADFContext.resetADFContext(prevContext);
                prevContext = null;
            }
            else
            {
                ADFContext ctx = ADFContext.hasCurrent() ? ADFContext.findCurrent() : null;
                if (ctx!=null && ctx.getContextType()== 700638) {
                    ctx.removeAsCurrent();
                }
            }
        }
    }

    /**
     * Called by the framework after the request lifecycle has ended. Clears the per-request state.
     * @see #enter()
     * @see #RequestContextController()
     */
    public void exit() {
        // Headers, cookies, locale and the URL format are not cleared here; beginLifeCycle and
        // setUrlFmt overwrite them.
        tokens = null;
        modifiedPathInfo = null;
        servletPathWithSegments = null;
        mBindingContext = null;
        currentMDSContextHeader = null;
    }

    /**
     * Lets subclasses parse the given token. Returns the token unchanged by default.
     * @param tokenType the type of the token
     * @param token the token value from the path
     * @return the parsed token
     */
    protected String parseToken(RestTokenType tokenType, String token) {
       return token;
    }

    protected void afterParse() {
        // no-op this exists to allow subclasses to easily determine some aspect of the current request
    }

    /**
     * This fetches the value for the given token, which is parsed by this instance for the current request. The tokens are parsed 
     * during <code>beginLifeCycle()</code> prior to calling the <code>beginRequest()</code>.
     * @param tokenType the type of the token
     * @return the token value, or null if none
     * @see RequestContextController
     */
    public final String getToken(RestTokenType tokenType) {
        return tokens == null ? null : tokens.get(tokenType);
    }

    /**
     * <p> This method is used to set alternate value for token if the caller choses to.
     * @param tokenType the type of the token
     * @param value the new token value
     */
    public final void setToken(RestTokenType tokenType, String value) {
        // Only valid between beginLifeCycle and exit, since tokens is null outside that span.
        tokens.put(tokenType, value);
    }

    /**
     * Fetch the HTTP Header
     * @param name the header name, matched case-insensitively
     */
    public List<String> getHeader(String name) {
        // Lookup is case-insensitive because beginLifeCycle stores the headers in a
        // case-insensitive TreeMap.
        return requestHeaders != null ? requestHeaders.get(name) : null;
    }

    /**
     * <p> This method is used to get cookie with the specified name in the request.
     * @param name the cookie name
     */
    public final String getCookie(String name) {
        return cookies != null ? cookies.get(name) : null;
    }

    /**
     * Creates a default <code>RequestContextController</code> instance.
     * @return Returns the <code>RequestContextController</code> instance
     */
    public static RequestContextController createDefaultInstance() {
        // The class is abstract but declares no abstract methods, so an empty anonymous subclass
        // is enough.
        return new RequestContextController() {};
    }
    
    /**
     * Creates a default <code>RequestContextController</code> instance and configure it with the given service configuration.
     * @param serviceConfig The service configuration object used to configure the default <code>RequestContextController</code>.
     * @return Returns the <code>RequestContextController</code> instance configured with the given service configuration object.
     */
    @Concealed
    public static RequestContextController createDefaultInstance(final ServiceConfiguration serviceConfig) {
        return new RequestContextController() {
            @Override
            protected ServiceConfiguration getServiceConfig() {
                return serviceConfig;
            }
        };
    }

    /**
     * This method should be invoked if an exception needs to be thrown for an incoming request. The implementation of the method handles
     * generating a exception response with the correct error code, errors and details.
     * @param exception the exception to report
     * @param responseWrap the response to write the error payload to
     * @throws Exception
     */
    public static void handleException(RestProcessingException exception, RESTHttpResponseWrapper responseWrap) throws Exception {
        HttpResponseHandler responseHandler = new HttpResponseHandler(responseWrap)
        {
            @Override
            protected boolean canGenerateExceptionDetailPayload() 
            {
                return true;
            }  
        };      
        // The main error gets context ""; details get their list index, as in "0", "1" and so on.
        RESTError exceptionError  = new RESTError(RESTError.createExecutionErrorContext(""), exception);
        
        responseHandler.setError(exceptionError);
        responseHandler.setup();   
        
        List exceptionDetails =  exception.getDetailsList();
        List<RESTError> detailsList = new ArrayList<RESTError>(2);
        if(exceptionDetails != null) 
        {
            for(int index = 0; index < exceptionDetails.size(); index++) 
            {
                Exception detailException = (Exception) exceptionDetails.get(index);
                RESTError errMsg = new RESTError(RESTError.createExecutionErrorContext("" + index), detailException);
                detailsList.add(errMsg);
            }                     
        }
        
        try 
        {
            ResourceLifecycleUtil.generateExceptionDetailPayload(responseHandler, Collections.emptyList(), detailsList, ResourceContextProvider.Mode.SINGLE);
        }
        finally 
        {
           // Closes the payload generator if one was created, otherwise the raw output stream.
           // finish runs even when generating the payload throws.
           PayloadGenerator pm =  responseHandler.getPayloadGenerator();
            if(pm != null) 
            {
                pm.close();
            }      
            else 
            {
                if(responseHandler.getOutputStream() != null) 
                {
                    responseHandler.getOutputStream().close();
                }            
            }
            responseHandler.finish(); 
        }              
    }
   
    public final void setUrlFmt(boolean isV2){
      isUrlV2 = isV2; 
    }
    
    @Concealed
    public final String getPathInfoWithoutSegment() {
        return modifiedPathInfo;
    }

    @Concealed
    public final String getServletPathWithSegments() {
        return servletPathWithSegments;
    }
    
    @Concealed
    public final void beginLifeCycle(String servletPath, Map<String, List<String>> requestHeaders, Map<String, String> cookies,
            Locale locale) 
    {
        // requestHeaders must be non-null, or putAll throws NullPointerException.
        Map<String, List<String>> tmpMap = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
        tmpMap.putAll(requestHeaders);
        this.requestHeaders = tmpMap;
        this.cookies = cookies;
        this.locale = locale;
        // Holds at most MDS_TOKEN and LANGUAGE.
        tokens = new HashMap<RestTokenType, String>(2, 1);

        // Tokens are parsed before afterParse and beginRequest, so both can call getToken.
        // getLocale reads LANGUAGE while beginRequest creates the context.
        String[] mdsAndLangSegment = validatePathInternal(servletPath);

        if(mdsAndLangSegment != null) 
        {
            parseTokenInternal(RestTokenType.MDS_TOKEN,mdsAndLangSegment[0]);
            parseTokenInternal(RestTokenType.LANGUAGE,mdsAndLangSegment[1]);        
        }

        afterParse();

        beginRequest();
        postBeginRequestInternal();
        // Computed last. For example "/rv:latest/en/emps/1" becomes "/emps/1".
        modifiedPathInfo = stripMDSAndLangSegmentFromPath(servletPath, mdsAndLangSegment);
    }
    

    @Concealed
    public final void endLifeCycle() {
        // Subclass cleanup runs while the binding context and REST context are still live.
        endRequest();
        endRequestInternal();
    }

    private String[] validatePathInternal(String pathInfo) 
    {
        // V1 URLs and a bare "/" yield null, so no MDS or language token is recorded.
        if (isUrlV2 && pathInfo != null && pathInfo.length() > 1) 
        {
            
            try 
            {
                // "/sb:box1/fr/emps" splits into "sb:box1", "fr" and "emps". Fewer than three
                // parts means nothing follows the two segments.
                String[] pathArray = pathInfo.substring(1).split(RequestContextController.URL_SEPARATOR);
                if (pathArray.length < 3)
                    throw InvalidPathSegment.createProcessingException(pathInfo);

                return new String[]{pathArray[0], pathArray[1]};
            }
            catch (RestProcessingException e) {
                throw e;
            }
            catch (Throwable t) {
                throw InvalidPathSegment.createProcessingException(pathInfo);
            }         
        }
        return null;
    }
    
    private String parseTokenInternal(RestTokenType tt, String s) {

        // The raw token is stored before parseToken runs. beginLifeCycle ignores the returned
        // value, so a subclass that wants a different stored value must call setToken.
        tokens.put(tt, s);
        return parseToken(tt, s);
    }
    
                    
    private String stripMDSAndLangSegmentFromPath(String servletPath, String[] mdsAndLangSegment) {
        // Length 1 is the bare path "/".
        if (servletPath == null || servletPath.length() == 1 || mdsAndLangSegment == null) {
            return servletPath;
        }
        String mdsAndLangSegmentInPath = getMDSAndLangSegment(mdsAndLangSegment);
        // Only the first occurrence is removed, and everything before it is dropped with it.
        if (servletPath.contains(mdsAndLangSegmentInPath)) 
        {
            int segmentIndex = servletPath.indexOf(mdsAndLangSegmentInPath);
            return servletPath.substring(segmentIndex +  mdsAndLangSegmentInPath.length());
        }
        else {
            return servletPath;
        }       
    }
    
    private String getMDSAndLangSegment(String[] mdsAndLangSegment) 
    {
        // Callers reach this only with V2 segments, because only V2 produces them.
        if (!isUrlV2)
            return null;
        StringBuilder pathHolder = new StringBuilder(URL_SEPARATOR);
        
        pathHolder.append(mdsAndLangSegment[0])           
                  .append(URL_SEPARATOR)
                  .append(mdsAndLangSegment[1]);
    
        return pathHolder.toString();   
    }

    
    
    
    private void postBeginRequestInternal() 
    {
        // Recovers when an overriding beginRequest did not call super and no ADF context exists.
        ADFContext adfCtx = ADFContext.findCurrent();
        // the rest context is required to create binding context
        if (adfCtx == null)
        {
            ADFLogger finestLogger = ResourceLoggerManager.getRESTLogger();
            finestLogger.severe("ADFContext is not initialized in beginRequest. \nThe instance of RequestContextcontroller used is : " + this.getClass().getName()+ "\n The implementtor of RequestContextController must make sure beginRequest creates ADFContext, or call super.beginRequest \n Creating ADFRestContext.");
            initRestContext();
            adfCtx = ADFRestContext.findCurrent();
        }
        
        // Create the binding context.
        beginBindingContextRequestInternal(adfCtx);
        
        // if URL_v2 then set the url format version for REST utility
        if (isUrlV2) {
            RESTUtil.setRequestURLFormatVersion(RESTUtil.REST_REQUEST_URL_FORMAT_VERSION.V2);
        }
    }
    
    protected Locale getLocale() 
    {
        String langToken = null;

        // If v2 then fetch the language from URI
        if (isUrlV2) {
            // An unparseable language segment fails the request rather than falling back to the
            // request locale.
            langToken = tokens.get(RestTokenType.LANGUAGE);
            if (langToken != null) {
                Locale localeToken = HttpUtil.getLocaleFromString(langToken);
                if (localeToken == null) {
                    throw InvalidPathSegment.createProcessingException(langToken);
                }
                else {
                   return localeToken;
                }
            }
        }
        // In V1 or if not found above, then
        // See if the locale is from ServletRequest then return that 
        // otherwise return default locale
        Locale tmpLocale = locale == null ? Locale.getDefault() : locale; 
        return tmpLocale;
    }
    
    /**
     * An MDS path token takes precedence over the Metadata-Context header. Examples: "rv:default"
     * gives an empty context, "rv:latest" returns "label=latest" directly, "sb:x" sets sboxname,
     * "abc" is read as label abc, and "zz:x" throws.
     */
    private String getMetadataHeader() 
    {
        String tenantSegment= null;
        
        // see if we have segment first
        tenantSegment = getToken(RestTokenType.MDS_TOKEN);
        if (tenantSegment != null) {
            String value = null;
            String prefix = null;
            Map<String,String> ctx = new HashMap<String,String>(2,1.0F);;
            
            // splits segment into prefix and value
            String[] segmentStubs = tenantSegment.split(PREFIX_SEPARATOR);
            
            // if the segment lacks a prefix, then assume it is because
            // the last segment is a revision, because sandbox segment
            // is always prefixed
            prefix = (segmentStubs.length == 2) ? segmentStubs[0] : REVISIONID_PREFIX;
            // A token with two or more colons is treated as unprefixed, and its text before the
            // first colon becomes the label.
            value = (segmentStubs.length == 2) ? segmentStubs[1] : segmentStubs[0];
            
            if(REVISIONID_PREFIX.equals(prefix)) {
                if (!DEFAULT_LABEL.equals(value)) {
                    if("latest".equals(value))
                        return latestMdsSegmentValue;
                    ctx.put("label", value);
                }
            }
            else if(SANBDOX_PREFIX.equals(prefix)) {
                ctx.put("sboxname", value);
            } else
                throw InvalidPathSegment.createProcessingException(tenantSegment);

            return MetadataContext.buildHeaderValue(ctx);
        } 
        
        // Only the first Metadata-Context value is used; none means no metadata context.
        List<String> metaDataHeader = getHeader("Metadata-Context");
        if (metaDataHeader == null || metaDataHeader.size() < 1)
            return null;
        else 
            return metaDataHeader.get(0);  
    }
    
    /*
     *  if currently there is no context or the current context is not rest context 
     *  create rest context.
     */
    private void initRestContext() 
    {
        ADFContext prevADFCtx = null;
        
        if(ADFContext.hasCurrent()) 
        {
            prevADFCtx = ADFContext.findCurrent(); 
        }

        // A current context of type 700638 is reused as is, and prevContext stays null.
        if(prevADFCtx == null || prevADFCtx.getContextType() != 700638) 
        {
            prevContext = ADFRestContext.initADFContext();
            ADFContext rctx = ADFRestContext.findCurrent();                                    
            rctx.setLocale(getLocale());
        }
    }
    
    @Concealed
    protected ServiceConfiguration getServiceConfig() {
        return new ServiceConfiguration();
    }
    
    @Concealed
    protected String currentMDSHeaderValue() {
        return currentMDSContextHeader;
    }
    

    private void beginBindingContextRequestInternal(ADFContext adfCtx) {

       
        // Metadata Service stuff START
        if(useMDS) 
        {
            // The sandbox factory is installed only if none has been set yet.
            if(!SandboxNamespaceConfig.isSandboxFactorySet()) {
                SandboxNamespaceConfig.setSandboxFactory();
            }
            
            initMetadataContext(adfCtx);
        }
        else if (isUrlV2 && getToken(RestTokenType.MDS_TOKEN) != null)
        {
            // without metadata services the path's own segments stay in the servlet path
            servletPathWithSegments = getMDSAndLangSegment(new String[] {getToken(RestTokenType.MDS_TOKEN),
                                                                         getToken(RestTokenType.LANGUAGE)});
        }
        // Metadata Service stuff END
        
        ServiceConfiguration sc = getServiceConfig();
        // Setup must run before the binding context is initialized with the registry name.
        sc.setup();

        // flush all the transaction
        MDSTransManager.beginFlushCurrentMDSSess();

        mBindingContext = new BindingContext();
        // The binding context is made current before it is initialized and its request begins.
        BindingContext.setCurrent(mBindingContext);
        mBindingContext.initialize(sc.getResourceRegistryName());
        mBindingContext.beginRequest(adfCtx, new HashMap());
    }
    
    private void initMetadataContext(ADFContext adfCtx) 
    {         
        ADFContext.findCurrent().getMDSInstanceAsObject();
        String passedMDSContextPathOrHeader = getMetadataHeader();
        Map<String,String> ctxmap = MetadataContext.setupMetadataContext(passedMDSContextPathOrHeader);

        // Rebuilt from the resolved map, so it can differ from the value passed in.
        currentMDSContextHeader = MetadataContext.buildHeaderValue(ctxmap);
        
        String mdsTokenVal = getToken(RestTokenType.MDS_TOKEN);
        String value=null;
        if (mdsTokenVal!=null) {
            String[] segmentStubs = mdsTokenVal.split(PREFIX_SEPARATOR);
            value = (segmentStubs.length == 2) ? segmentStubs[1] : segmentStubs[0];
        }
        // update original mds token value with current label/sandbox values from the adfCtx
        String updatedMDSTokenVal = mdsTokenVal;
        ADFSessionOptions adfSessionOptions = (ADFSessionOptions)adfCtx.getCurrentADFSessionOptions();
        if (adfSessionOptions!=null) {
            // The session's label wins over its sandbox name, and either replaces the path token.
            // For example label L1 gives "rv:L1".
            String labelFromADFSesson = adfSessionOptions.getLabel();
            if (labelFromADFSesson!=null) {
                updatedMDSTokenVal = RequestContextController.REVISIONID_PREFIX
                                            +RequestContextController.PREFIX_SEPARATOR
                                            +labelFromADFSesson;
            } else {
                String sanboxNameFromADFSession = adfSessionOptions.getSandboxName();
                if (sanboxNameFromADFSession!=null)
                    updatedMDSTokenVal = RequestContextController.SANBDOX_PREFIX
                                            +RequestContextController.PREFIX_SEPARATOR
                                            +sanboxNameFromADFSession;
            }
        }
 
        if (isUrlV2) {
            // With nothing resolved, the segment is "default", giving for example
            // "/default/en_US".
            if (updatedMDSTokenVal == null)
                updatedMDSTokenVal = DEFAULT_LABEL;
            
            Locale localeFromADFCtx = adfCtx.getLocale();

            // if the context doesn't have the locale set then use the default java locale
            String langPath = localeFromADFCtx == null ? Locale.getDefault().toString()
                                             : localeFromADFCtx.toString();
            // save the mds segment with prefix and language segment
            servletPathWithSegments =  getMDSAndLangSegment(new String[] {updatedMDSTokenVal,
                                                                          langPath});
        }
    }
}
