// Stands in for the binding container: the bindings of one page definition, by name (as EL reads
// #{bindings.name}), the frame and application definition it belongs to, and the region container
// it is nested in. It reads its page definition (the dotted path on the class path, with .xml):
// variable iterators and fixed lists over their variables, iterators, trees, search regions, lists
// of values over the rows of a list iterator, navigation lists (choosing a row makes it current).
package oracle.adf.model.binding;

import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.faces.context.FacesContext;

import oracle.adf.model.BindingContext;
import oracle.adf.model.RegionBinding;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlLOVDef;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlListBinding;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlListDef;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlSearchDef;
import oracle.jbo.LocaleContext;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;
import oracle.jbo.uicli.binding.JUCtrlHierDef;
import oracle.jbo.uicli.binding.JUCtrlHierTypeBinding;
import oracle.jbo.uicli.binding.JUIteratorBinding;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DCBindingContainer extends AbstractMap<String, Object> implements RegionBinding {
    private String mName;
    private final String mDefinitionPath;
    private String mAppDefName;
    private String mDCFrameName;
    private DCBindingContainer mRegionContainer;
    private boolean mReleaseOnEndRequest;
    private boolean mReleased;
    private final java.util.List<Exception> mIgnoredExceptions = new java.util.ArrayList<Exception>();
    private DCDataControl mDataControl;
    private final Map<String, Object> mBindings = new LinkedHashMap<String, Object>();

    public DCBindingContainer(String name, String definitionPath) {
        mName = name;
        mDefinitionPath = definitionPath;
    }

    public String getName() {
        return mName;
    }

    /** The bindings and executables by name. */
    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        return mBindings.entrySet();
    }

    /**
     * Reads the page definition: its variable iterators and the fixed lists over them, its
     * iterators over a collection of a data control (a view object of a business components one) and the trees over those.
     */
    public void loadDefinition(ClassLoader loader) {
        String resource = mDefinitionPath.replace('.', '/') + ".xml";
        try (InputStream in = loader.getResourceAsStream(resource)) {
            if (in == null)
                return;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
            NodeList iterators = root.getElementsByTagName("variableIterator");
            for (int i = 0; i < iterators.getLength(); i++) {
                Element iterator = (Element) iterators.item(i);
                DCVariables variables = new DCVariables();
                NodeList vars = iterator.getElementsByTagName("variable");
                for (int j = 0; j < vars.getLength(); j++) {
                    Element var = (Element) vars.item(j);
                    Class<?> type = Class.forName(var.hasAttribute("Type") ? var.getAttribute("Type") : "java.lang.String");
                    variables.define(var.getAttribute("Name"), type,
                                     var.hasAttribute("DefaultValue") ? var.getAttribute("DefaultValue") : null);
                }
                String id = iterator.getAttribute("id");
                mBindings.put(id, new DCIteratorBinding(this, id, variables.iterator()));
            }
            NodeList beanIterators = root.getElementsByTagName("iterator");
            for (int i = 0; i < beanIterators.getLength(); i++) {
                Element iterator = (Element) beanIterators.item(i);
                String id = iterator.getAttribute("id");
                String dc = iterator.getAttribute("DataControl");
                oracle.jbo.ApplicationModule am = ((DCDataControl) mBindingContext.get(dc)).getApplicationModule();
                if (am != null) {
                    oracle.jbo.ViewObject vo = am.findViewObject(iterator.getAttribute("Binds"));
                    if (iterator.hasAttribute("RangeSize"))
                        vo.setRangeSize(Integer.parseInt(iterator.getAttribute("RangeSize")));
                    mBindings.put(id, new JUIteratorBinding(this, id, vo));
                    continue;
                }
                mBindings.put(id, new JUIteratorBinding(this, id, DCBeanRows.iterator(
                    () -> (DCDataControl) mBindingContext.get(dc), iterator.getAttribute("Binds"),
                    iterator.hasAttribute("RangeSize") ? Integer.parseInt(iterator.getAttribute("RangeSize")) : -1)));
            }
            NodeList searches = root.getElementsByTagName("searchRegion");
            for (int i = 0; i < searches.getLength(); i++) {
                org.w3c.dom.NamedNodeMap attrs = searches.item(i).getAttributes();
                HashMap<String, Object> values = new HashMap<String, Object>();
                for (int j = 0; j < attrs.getLength(); j++)
                    values.put(attrs.item(j).getNodeName(), attrs.item(j).getNodeValue());
                FacesCtrlSearchDef def = (FacesCtrlSearchDef) new DCDefFactory().createControlDef("searchRegion");
                def.init(values);
                ((JUSearchBindingCustomizer) def.resolveCustomizer()).customizeDefinition(def, values);
                String id = (String) values.get("id");
                mBindings.put(id, def.createBindingContainer(mBindingContext, this, id));
            }
            NodeList trees = root.getElementsByTagName("tree");
            for (int i = 0; i < trees.getLength(); i++) {
                Element tree = (Element) trees.item(i);
                String id = tree.getAttribute("id");
                NodeList nodes = tree.getElementsByTagName("nodeDefinition");
                JUCtrlHierTypeBinding[] types = new JUCtrlHierTypeBinding[nodes.getLength()];
                for (int j = 0; j < types.length; j++) {
                    Element node = (Element) nodes.item(j);
                    HashMap<String, Object> values = new HashMap<String, Object>();
                    values.put("Name", node.getAttribute("Name"));
                    values.put("DefName", node.getAttribute("DefName"));
                    values.put("AttrNames", _items(node, "AttrNames"));
                    values.put("Accessors", _items(node, "Accessors"));
                    types[j] = new JUCtrlHierTypeBinding();
                    types[j].init(values);
                }
                JUCtrlHierBinding binding =
                    new FacesCtrlHierBinding(null, (JUIteratorBinding) mBindings.get(tree.getAttribute("IterBinding")), null, types);
                binding.initDef(new JUCtrlHierDef(id));
                mBindings.put(id, binding);
            }
            NodeList lists = root.getElementsByTagName("list");
            for (int i = 0; i < lists.getLength(); i++) {
                Element list = (Element) lists.item(i);
                String id = list.getAttribute("id");
                DCIteratorBinding iter = (DCIteratorBinding) mBindings.get(list.getAttribute("IterBinding"));
                FacesCtrlListBinding binding = "navigation".equals(list.getAttribute("ListOperMode")) ?
                    new FacesCtrlListBinding(null, iter, _items(list, "AttrNames"), 1) :
                    new FacesCtrlListBinding(null, iter, _items(list, "AttrNames"), (Object[]) _items(list, "ValueList"));
                binding.initDef(new FacesCtrlListDef(id));
                mBindings.put(id, binding);
            }
            NodeList lovs = root.getElementsByTagName("listOfValues");
            for (int i = 0; i < lovs.getLength(); i++) {
                Element lov = (Element) lovs.item(i);
                String id = lov.getAttribute("id");
                mBindings.put(id, new FacesCtrlLOVDef(id).createControlBinding(
                    (DCIteratorBinding) mBindings.get(lov.getAttribute("IterBinding")), _items(lov, "AttrNames"),
                    (DCIteratorBinding) mBindings.get(lov.getAttribute("ListIter")), _items(lov, "ListAttrNames"),
                    _items(lov, "ListDisplayAttrNames"), lov.hasAttribute("Criteria") ? lov.getAttribute("Criteria") : null));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read page definition " + resource, e);
        }
    }

    private static String[] _items(Element parent, String name) {
        List<String> values = new ArrayList<String>();
        NodeList sections = parent.getElementsByTagName(name);
        for (int i = 0; i < sections.getLength(); i++) {
            NodeList items = ((Element) sections.item(i)).getElementsByTagName("Item");
            for (int j = 0; j < items.getLength(); j++)
                values.add(((Element) items.item(j)).getAttribute("Value"));
        }
        return values.toArray(new String[0]);
    }

    private BindingContext mBindingContext;

    /** The binding context that made the container, whose data controls its iterators read. */
    public void setBindingContext(BindingContext bindingContext) {
        mBindingContext = bindingContext;
    }

    /** The name within the region containers it is nested in. */
    public String getFullName() {
        return mRegionContainer == null ? mName : mRegionContainer.getFullName() + "." + mName;
    }

    /** The page definition, as a dotted path on the class path. */
    public String getDefinitionPath() {
        return mDefinitionPath;
    }

    private DCBindingContainerDef mDef;

    /** The page definition, named by its dotted path. */
    public DCBindingContainerDef getDef() {
        if (mDef == null)
            mDef = new DCBindingContainerDef(mDefinitionPath);
        return mDef;
    }

    /** Takes the definition and makes the control bindings of its tree definitions. */
    public void initFromDef(DCBindingContainerDef def) {
        mDef = def;
        for (DCControlBindingDef controlDef : def.getControlDefs().values()) {
            if (controlDef instanceof JUCtrlHierDef)
                mBindings.put(controlDef.getName(), ((JUCtrlHierDef) controlDef).createControlBinding(this));
        }
    }

    public String getAppDefName() {
        return mAppDefName;
    }

    public void setAppDefName(String appDefName) {
        mAppDefName = appDefName;
    }

    public String getDCFrameName() {
        return mDCFrameName;
    }

    public void setDCFrameName(String frameName) {
        mDCFrameName = frameName;
    }

    public DCBindingContainer getRegionContainer() {
        return mRegionContainer;
    }

    public void setRegionContainer(DCBindingContainer regionContainer) {
        mRegionContainer = regionContainer;
    }

    public boolean isReleaseOnEndRequest() {
        return mReleaseOnEndRequest;
    }

    public void setReleaseOnEndRequest(boolean release) {
        mReleaseOnEndRequest = release;
    }

    /** Ends the request: a container released at the end of each request is released. */
    public void endRequest() {
        if (mReleaseOnEndRequest)
            release();
    }

    public void release() {
        // Only marks the container released. Its bindings stay in the map and are not released
        // themselves, unlike ADF, whose release also releases the bindings the container holds.
        mReleased = true;
    }

    public boolean isReleased() {
        return mReleased;
    }

    /** The data control the bindings read, or null when none is set. */
    public DCDataControl getDataControl() {
        return mDataControl;
    }

    public void setDataControl(DCDataControl dataControl) {
        mDataControl = dataControl;
    }

    /** Validates the values the bindings hold for their rows: this container holds none. */
    public void validate() {
    }

    /** Refreshes the bindings for a lifecycle phase: this container holds no iterators to refresh. */
    public void refresh(int phase) {
    }

    /** The locale and time zone the bindings format values in: the view's, else the platform's. */
    public LocaleContext getLocaleContext() {
        FacesContext context = FacesContext.getCurrentInstance();
        final Locale locale = context != null && context.getViewRoot() != null ?
                              context.getViewRoot().getLocale() : Locale.getDefault();
        return new LocaleContext() {
            public Locale getLocale() {
                return locale;
            }

            public TimeZone getUserTimeZone() {
                return TimeZone.getDefault();
            }
        };
    }

    /** Keeps an error from the page's messages; it was reported in another form. */
    public void ignoreExceptionForDisplay(Exception e) {
        mIgnoredExceptions.add(e);
    }

    public boolean isExceptionIgnoredForDisplay(Exception e) {
        return mIgnoredExceptions.contains(e);
    }

    /** The message of an error as the page shows it. */
    public String getExceptionDisplayMessage(Exception e) {
        return e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public String toString() {
        return mName;
    }

    /** Drops an executable binding (an iterator or region) by name. */
    public void removeExecutableBinding(String name) {
        mBindings.remove(name);
    }

    /** Whether data change events have not been started for the container: none are pushed here. */
    public boolean isDCEventsNotStarted() {
        return true;
    }

    /** Adds an executable binding (an iterator or a nested container) under the name. */
    public void addExecutableBinding(String name, Object binding) {
        mBindings.put(name, binding);
    }

    public Object findExecutableBinding(String name) {
        return mBindings.get(name);
    }

    /** Adds a control binding under the name. */
    public void addControlBinding(String name, Object binding) {
        mBindings.put(name, binding);
    }

    public Object findCtrlBinding(String name) {
        return mBindings.get(name);
    }

    public void removeControlBinding(Object binding) {
        mBindings.values().remove(binding);
    }

    public BindingContext getBindingContext() {
        return mBindingContext;
    }

    private boolean mEnableTokenValidation = true;

    /** Whether a request must bring the container's state token. */
    public void setEnableTokenValidation(boolean enable) {
        mEnableTokenValidation = enable;
    }

    public boolean isEnableTokenValidation() {
        return mEnableTokenValidation;
    }

    /** Whether the user may view the container's page: no permissions are checked here. */
    public boolean isViewable() {
        return true;
    }

    protected void setName(String name) {
        mName = name;
    }

    private final java.util.ArrayList mExceptions = new java.util.ArrayList();

    /** Keeps an exception a binding of the container ran into. */
    public void reportException(Exception e) {
        mExceptions.add(e);
    }

    /** The exceptions the bindings reported. */
    public java.util.ArrayList getExceptionsList() {
        return mExceptions;
    }
}
