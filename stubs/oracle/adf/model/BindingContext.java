// Stands in for the session's binding context: reads the application's data bindings
// (DataBindings.cpx on the class path: the page map, the page definition usages and the data
// control usages), the session's data control frames and the current one, which holds the binding
// container of each page definition used in the session, and makes the data controls the usages name.
package oracle.adf.model;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.faces.context.FacesContext;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.adapter.AdapterDataControlDef;
import oracle.adf.model.adapter.DataControlFactoryImpl;
import oracle.adf.model.bean.DCBeanDataControl;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.config.AdfmConfig;
import oracle.adf.model.dcframe.DataControlFrameImpl;
import oracle.adf.share.ADFContext;
import oracle.binding.BindingContainer;
import oracle.jbo.SessionContext;
import oracle.jbo.common.SessionContextManagerImpl;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.uicli.binding.JUCtrlInputValueHandler;
import oracle.jbo.uicli.mom.JUApplicationDefImpl;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BindingContext implements Serializable {
    private static final long serialVersionUID = 1L;
    /** The session attribute that holds the binding context. */
    public static final String CONTEXT_ID = "data";
    /** The data bindings file, on the class path. */
    public static final String CPX = "DataBindings.cpx";

    private final Map<String, String> mPageMap = new HashMap<String, String>();
    private final Map<String, String> mUsages = new LinkedHashMap<String, String>();
    private final Map<String, Map<String, String>> mDataControlUsages = new LinkedHashMap<String, Map<String, String>>();
    private String mAppDefName = "DataBindings";
    private transient Map<String, DataControlFrame> mFrames;
    private transient String mCurrentFrameName;
    private transient JUApplicationDefImpl mDef;
    private boolean mReleaseCurrentBindingContainer;
    private transient Object mErrorHandler;
    private transient JUCtrlInputValueHandler mDefaultInputHandler;

    /** The data binding setting that makes the application manage the frames' transactions. */
    public static final String APPLICATION_MANAGED_TRANSACTION = "application-managed-transaction";
    private static final ThreadLocal<String> APP_DEF_NAME = new ThreadLocal<String>();

    /** The binding context of the application's data bindings, or null when it has none. */
    public static BindingContext load(ClassLoader loader) {
        if (loader.getResource(CPX) == null)
            return null;
        BindingContext context = new BindingContext();
        context.initialize(CPX.substring(0, CPX.length() - ".cpx".length()));
        return context;
    }

    /**
     * Reads the data bindings of a registry (its dotted name on the class path, as
     * "DataBindings", in a .cpx or .rpx file) and makes its root frame current.
     */
    public void initialize(String registryName) {
        String path = registryName.replace('.', '/');
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null)
            loader = BindingContext.class.getClassLoader();
        String resource = loader.getResource(path + ".cpx") != null ? path + ".cpx" : path + ".rpx";
        try (InputStream in = loader.getResourceAsStream(resource)) {
            if (in == null)
                throw new IllegalStateException("No data bindings " + registryName);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
            read(root, "pageMap", "path", "usageId", mPageMap);
            read(root, "pageDefinitionUsages", "id", "path", mUsages);
            if (root.hasAttribute("id"))
                mAppDefName = root.getAttribute("id");
            NodeList usages = root.getElementsByTagName("dataControlUsages");
            for (int i = 0; i < usages.getLength(); i++) {
                NodeList dcs = ((Element) usages.item(i)).getElementsByTagName("*");
                for (int j = 0; j < dcs.getLength(); j++) {
                    Element dc = (Element) dcs.item(j);
                    Map<String, String> attributes = new HashMap<String, String>();
                    for (int k = 0; k < dc.getAttributes().getLength(); k++) {
                        attributes.put(dc.getAttributes().item(k).getNodeName(), dc.getAttributes().item(k).getNodeValue());
                    }
                    mDataControlUsages.put(dc.getAttribute("id"), attributes);
                }
            }
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
        if (getCurrentFrameInternal() == null)
            setCurrentFrameInternal(createDataControlFrame(ROOT_FRAME, null, null, null));
    }

    /** Makes a binding context the session's. */
    public static void setCurrent(BindingContext context) {
        ADFContext.getCurrent().getSessionScope().put(CONTEXT_ID, context);
    }

    /** The current data control frame. */
    public DataControlFrame dataControlFrame() {
        return getCurrentFrameInternal();
    }

    /** Begins a request on the current frame. */
    public void beginRequest(ADFContext adfContext, HashMap requestCtx) {
        DataControlFrame frame = getCurrentFrameInternal();
        if (frame != null)
            ((DataControlFrameImpl) frame).beginRequest(this, requestCtx);
    }

    /** Ends the request of the current frame. */
    public void endRequest(ADFContext adfContext, HashMap requestCtx) {
        DataControlFrame frame = getCurrentFrameInternal();
        if (frame != null)
            ((DataControlFrameImpl) frame).endRequest(this, requestCtx);
    }

    /** Releases every frame with its data controls and binding containers. */
    public void release() {
        for (DataControlFrame frame : frames().values().toArray(new DataControlFrame[0])) {
            frame.release();
        }
        frames().clear();
        mCurrentFrameName = null;
    }

    private static void read(Element root, String section, String key, String value, Map<String, String> into) {
        NodeList sections = root.getElementsByTagName(section);
        for (int i = 0; i < sections.getLength(); i++) {
            NodeList pages = ((Element) sections.item(i)).getElementsByTagName("page");
            for (int j = 0; j < pages.getLength(); j++) {
                Element page = (Element) pages.item(j);
                into.put(page.getAttribute(key), page.getAttribute(value));
            }
        }
    }

    /** The binding container of the page definition the page map names for a page, or null. */
    public DCBindingContainer findBindingContainerByPath(String path) {
        String usageId = mPageMap.get(path);
        return usageId == null ? null : findBindingContainer(usageId);
    }

    /** The ids of the page definition usages (in an RPX registry, the REST resources), in the registry's order. */
    public Set<String> getPageDefinitionUsageIds() {
        return mUsages.keySet();
    }

    /** The binding container of a page definition usage, made and handed to the current frame when it has none. */
    public synchronized DCBindingContainer findBindingContainer(String usageId) {
        DataControlFrameImpl frame = (DataControlFrameImpl) getCurrentFrameInternal();
        DCBindingContainer container = frame == null ? null : frame.getBindingContainer(usageId);
        if (container == null && frame != null && mUsages.containsKey(usageId)) {
            container = new DCBindingContainer(usageId, mUsages.get(usageId));
            container.setBindingContext(this);
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            container.loadDefinition(loader != null ? loader : BindingContext.class.getClassLoader());
            frame.putBindingContainer(usageId, container);
        }
        return container;
    }

    /** The session's binding context, or null when it has none. */
    public static BindingContext getCurrent() {
        return (BindingContext) ADFContext.getCurrent().getSessionScope().get(CONTEXT_ID);
    }

    /** Sets the application definition name of the thread; gives the one it replaces. */
    public static String setAppDefNameTL(String appDefName) {
        String old = APP_DEF_NAME.get();
        if (appDefName == null)
            APP_DEF_NAME.remove();
        else
            APP_DEF_NAME.set(appDefName);
        return old;
    }

    public static boolean isApplicationManagedTransaction() {
        return Boolean.TRUE.equals(AdfmConfig.getAdfmConfigMap().get(APPLICATION_MANAGED_TRANSACTION));
    }

    /** The key of a data control usage of an application definition. */
    public static String transformDCKey(String appDefName, String dcName) {
        return appDefName == null ? dcName : appDefName + "." + dcName;
    }

    private synchronized Map<String, DataControlFrame> frames() {
        if (mFrames == null)
            mFrames = new ConcurrentHashMap<String, DataControlFrame>();
        return mFrames;
    }

    /** The session's first frame, made current when the binding context is installed. */
    public static final String ROOT_FRAME = "_root_frame_";

    /** A new frame, under the frame of the parent name if one is given, known by its name. */
    public DataControlFrame createDataControlFrame(String name, String parentName, List<DataControlPolicy> policies,
                                                   DataControlPolicy defaultPolicy) {
        DataControlFrameImpl frame =
            new DataControlFrameImpl(name, (DataControlFrameImpl) findDataControlFrame(parentName), policies,
                                     defaultPolicy, this);
        frames().put(name, frame);
        return frame;
    }

    public DataControlFrame findDataControlFrame(String name) {
        return name == null ? null : frames().get(name);
    }

    /** Makes the frame of that name current; null makes none current. */
    public void setCurrentDataControlFrame(String name) {
        mCurrentFrameName = name;
    }

    public DataControlFrame getCurrentFrameInternal() {
        return findDataControlFrame(mCurrentFrameName);
    }

    /** Makes a frame current, known by its name from now on; gives the frame it replaces. */
    public DataControlFrame setCurrentFrameInternal(DataControlFrame frame) {
        DataControlFrame old = getCurrentFrameInternal();
        if (frame != null)
            frames().put(frame.getName(), frame);
        mCurrentFrameName = frame == null ? null : frame.getName();
        return old;
    }

    public void dataControlFrameReleased(DataControlFrame frame) {
        frames().remove(frame.getName(), frame);
        if (frame.getName().equals(mCurrentFrameName))
            mCurrentFrameName = null;
    }

    /** The data control of that name in the current frame, made when the frame lacks it. */
    public Object get(String name) {
        DataControlFrame frame = getCurrentFrameInternal();
        return frame == null ? null : frame.findDataControl(name);
    }

    /** The binding container of the current page. */
    public BindingContainer getCurrentBindingsEntry() {
        FacesContext context = FacesContext.getCurrentInstance();
        Object bindings = context == null ? null : context.getExternalContext().getRequestMap().get("bindings");
        return bindings instanceof BindingContainer ? (BindingContainer) bindings : null;
    }

    public SessionContext getSessionContext() {
        return SessionContextManagerImpl.getInstance().getCurrentSession();
    }

    /** Whether the current page's binding container is released at the end of the request. */
    public boolean internalIsReleaseCurrentBindingContainer() {
        return mReleaseCurrentBindingContainer;
    }

    public void setReleaseCurrentBindingContainer(boolean release) {
        mReleaseCurrentBindingContainer = release;
    }

    public synchronized DefinitionObject getDef() {
        if (mDef == null)
            mDef = new JUApplicationDefImpl(mAppDefName, mDataControlUsages);
        return mDef;
    }

    public boolean hasDCUsage(String dcUsageName, String appDefName) {
        return mAppDefName.equals(appDefName) && mDataControlUsages.containsKey(dcUsageName);
    }

    /**
     * Makes the data control a usage names: the session its FactoryClass makes from the usage, else
     * a bean data control over a new instance of the usage's BeanClass; a business components data control over
     * a new application module of its ApplicationName. The key is the usage id, alone or with its application definition.
     */
    public DCDataControl instantiateDataControl(DataControlFrame frame, String dcKey, String transactionName) {
        String id = dcKey.startsWith(mAppDefName + ".") ? dcKey.substring(mAppDefName.length() + 1) : dcKey;
        Map<String, String> usage = mDataControlUsages.get(id);
        if (usage != null && usage.get("ApplicationName") != null) {
            DCDataControl dc = new oracle.adf.model.bc4j.DCJboDataControl(id, usage.get("ApplicationName"));
            dc.setAppDefName(mAppDefName);
            return dc;
        }
        if (usage == null || usage.get("BeanClass") == null)
            return null;
        try {
            if (usage.get("FactoryClass") != null) {
                DataControlFactoryImpl factory = (DataControlFactoryImpl) Class.forName(usage.get("FactoryClass"), true,
                    Thread.currentThread().getContextClassLoader()).getConstructor().newInstance();
                DCDataControl dc = (DCDataControl) factory.createSession(this, id, null, new AdapterDataControlDef(usage));
                dc.setAppDefName(mAppDefName);
                return dc;
            }
            Object bean = Class.forName(usage.get("BeanClass"), true, Thread.currentThread().getContextClassLoader())
                               .getConstructor().newInstance();
            DCBeanDataControl dc = new DCBeanDataControl(id, bean);
            dc.setAppDefName(mAppDefName);
            return dc;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make data control " + id, e);
        }
    }

    /** The error handler the application set for its bindings, or null for the default one. */
    public Object getErrorHandler() {
        return mErrorHandler;
    }

    public void setErrorHandler(Object errorHandler) {
        mErrorHandler = errorHandler;
    }

    /** The handler that sets input values on bindings that name none, or null. */
    public JUCtrlInputValueHandler getDefaultInputHandlerInstance() {
        return mDefaultInputHandler;
    }

    public void setDefaultInputHandlerInstance(JUCtrlInputValueHandler handler) {
        mDefaultInputHandler = handler;
    }

    /** Drops the container whose definition changed, so the next lookup makes it again. */
    public synchronized void refreshAfterMetadataChanges(DCBindingContainer container) {
        DataControlFrameImpl frame = (DataControlFrameImpl) getCurrentFrameInternal();
        if (frame != null && frame.getBindingContainer(container.getName()) == container)
            frame.removeBindingContainer(container.getName());
    }

    /** A setting of the application's data binding configuration, else the system property of that name. */
    public static Object getAdfmConfigOrSystemProperty(String name, String section) {
        Object value = oracle.adf.model.config.AdfmConfig.getCustomProperty(name);
        return value != null ? value : System.getProperty(name);
    }
}
