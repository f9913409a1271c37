package oracle.adfdt.model.ide.insight;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import oracle.adfdt.model.log.LogUtil;
import oracle.adfdt.model.objects.ControlBinding;
import oracle.adfdt.model.objects.CtrlHier;
import oracle.adfdt.model.objects.CtrlHierTypeBinding;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdtinternal.model.ide.insight.AccessorDisplayable;
import oracle.adfdtinternal.model.ide.insight.InsightPropertiesProvider;
import oracle.adfdtinternal.model.ide.insight.InsightPropertiesReader;
import oracle.adfdtinternal.model.ide.insight.JUDTBeanPropertyDisplayable;
import oracle.adfdtinternal.model.ide.insight.extension.BindingElProperties;
import oracle.adfdtinternal.model.ide.insight.extension.BindingPropertiesFilterHook;
import oracle.adfdtinternal.model.ide.insight.extension.InsightHook;
import oracle.adfdtinternal.model.ide.jdev.JdevUtils;
import oracle.adfdtinternal.model.ide.managers.BeanManager;
import oracle.adfdtinternal.model.ide.navigator.nodes.BaseXmlNode;
import oracle.adfdtinternal.model.ide.navigator.nodes.BindingContainerXmlMetadataResolver;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModel;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.StructureDefinition;
import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.model.Displayable;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.jdeveloper.el.Property;

import org.w3c.dom.Element;

public class InsightUtils {

    public static final String ORACLE_ADF_MODEL_BINDING_DCEXECUTABLEBINDING = "DCExecutableBinding";  //NOI18N
    public static final String ORACLE_ADF_MODEL_BINDING_DCCONTROLBINDING = "DCControlBinding";  //NOI18N
    public static final String ORACLE_JBO_UICLI_BINDING_JUCONTROLBINDING = "JUControlBinding";  //NOI18N
    public static final String ORACLE_JBO_UICLI_BINDING_JUCTRLVALUEBINDING = "ValueBinding";  //NOI18N
    public static final String ORACLE_JBO_UICLI_BINDING_JUCTRLRANGEBINDING = "RangeBinding";  //NOI18N
    public static final String ORACLE_JBO_UICLI_BINDING_JUCTRLATTRSBINDING = "AttrsBinding";  //NOI18N
    public static final String ORACLE_JBO_UICLI_BINDING_JUCTRLLISTBINDING = "ListBinding";  //NOI18N
    public static final String ORACLE_JBO_UICLI_BINDING_JUCTRLACTIONBINDING = "JUCtrlActionBinding";  //NOI18N
    public static final String ORACLE_JBO_UICLI_JUI_JUACTIONBINDING = "JUActionBinding";  //NOI18N
    public static final String ORACLE_JBO_UICLI_GRAPH_JUGRAPHBINDING = "JUGraphBinding";  //NOI18N
    public static final String ORACLE_JBO_UICLI_GRAPH_GRAPHDATAFROMROW = "GraphDataFromRow";  //NOI18N
    public static final String ORACLE_JBO_UICLI_BINDING_JUCTRLBOOLBINDING = "BoolBinding";  //NOI18N
    public static final String ORACLE_JBO_UICLI_BINDING_JUCtrlHierBinding = "CtrlHierBinding";  //NOI18N
    private static final String INSIGHT_PROVIDER_URI_STRING =
        "/oracle/adfdtinternal/model/ide/insight/uimodelELPropertiesProvider.xml";

    private static HashMap<String, Displayable> _valMap;

    public static String getInsightProviderClassName(XmlModel model, Element element) {
        if (model == null) {
            return null;
        }
        XmlMetadataResolver resolver = model.getXmlMetadataResolver();
        String insightProviderClassName = null;
        if (resolver instanceof BindingContainerXmlMetadataResolver) {
            // The metadata resolver reads the XML model, so the lookup runs under the model's read
            // lock. The lock is always released.
            model.acquireReadLock();
            try {
                insightProviderClassName =
                        ((BindingContainerXmlMetadataResolver)resolver).getInsightProviderClassName(element);
            } finally {
                model.releaseReadLock();
            }
        }
        return insightProviderClassName;
    }

    public static URI getInsightProviderFileName(XmlModel model, Element element) {
        if (model == null) {
            return null;
        }
        XmlMetadataResolver resolver = model.getXmlMetadataResolver();
        URI insightProviderFileURI = null;
        if (resolver instanceof BindingContainerXmlMetadataResolver) {
            model.acquireReadLock();
            try {
                insightProviderFileURI =
                        ((BindingContainerXmlMetadataResolver)resolver).getInsightProviderFileName(element);
                // With no provider declared for the element itself, the document's root element is
                // asked instead.
                if (insightProviderFileURI == null) {
                    insightProviderFileURI =
                            ((BindingContainerXmlMetadataResolver)resolver).getInsightProviderFileName(element.getOwnerDocument()
                                                                                                              .getDocumentElement());
                }
            } finally {
                model.releaseReadLock();
            }
        }
        return insightProviderFileURI;
    }

    /**
     * Creates a map of bean properties of a bean class passed.
     * @param container binding container
     * @param controlBinding control binding
     * @param sClass bean class name
     * @return map of bean properties
     * @deprecated use {@link #createBeanInfoMap(Context, PageDefinition, ControlBinding, String)}
     */
    @Deprecated 
    public static Map createBeanInfoMap(PageDefinition container, ControlBinding controlBinding, String sClass) {
        // A null context means the cache is cleared on every call through this method.
        return createBeanInfoMap(null, container, controlBinding, sClass);
    }
    
    private static Node _currentNodeForBeanInfoCache = null;
    private static ConcurrentHashMap<String,Map> _beanInfoCache = new ConcurrentHashMap<String,Map>();

    /**
     * Creates a map of bean properties of a bean class passed.
     * 
     * @param context
     *            IDE context
     * @param container
     *            binding container
     * @param controlBinding
     *            control binding
     * @param sClass
     *            bean class name
     * @return map of bean properties
     */
    public static Map createBeanInfoMap(Context context, PageDefinition container, ControlBinding controlBinding, String sClass) {
        
        boolean checkIfDifferentBindings = false;

        // A class name can only be derived from a binding, so with neither there is nothing to
        // describe.
        if (sClass == null && controlBinding == null) {
            return Collections.EMPTY_MAP;
        }
        if (sClass == null) {
            sClass = controlBinding.getClass().getName();
        }
        // The cache only serves repeated calls for the same node. The node is compared by
        // identity. A null context or a different node clears every entry first, so callers
        // without a context never get a cached map.
        if (context == null || context.getNode() != _currentNodeForBeanInfoCache) {
            //flush the cache
            _beanInfoCache.clear();
            _currentNodeForBeanInfoCache = (context == null) ? null : context.getNode();
        } else {
            // A cached map is reused unless its "collectionModel" entry carries a binding whose
            // string form differs from the binding passed in. Several collection models share one
            // class name, such as a tree binding class, but may need different maps.
            if (_beanInfoCache.containsKey(sClass)) { 
                //Some CollectionModels reuse the same class, different ControlBindings
                //i.e. CtrlHierBinding. Depending on the scenario we may need different map.
                try {
                    Object collectionModelObj = _beanInfoCache.get(sClass).get("collectionModel"); //NOI18N
                    if (collectionModelObj == null || !(collectionModelObj instanceof CollectionModelPropertyHelper) || 
                        (((CollectionModelPropertyHelper)collectionModelObj).getBinding() == null)) {
                        //do nothing
                    } else {
                        String oldBinding = ((CollectionModelPropertyHelper)collectionModelObj).getBinding().toString();
                        if (controlBinding != null) {
                            String newBinding = controlBinding.toString();
                            if (!newBinding.equals(oldBinding)) {
                                //If the bindings are different, some other template's
                                //CollectionModel obj is using the cache
                                checkIfDifferentBindings = true;
                            }
                        } 
                    }
                } catch (Exception e) {
                    // Any failure while comparing bindings is only logged, and the cached map is
                    // still returned.
                    LogUtil.getLogger().log(Level.WARNING, e.getMessage());
                }
                //If different CollectionModels' bindings are involved then don't just return
                //otherwise return the previously cached map
                if (!checkIfDifferentBindings) {
                    // The cached map is handed out as is, so a caller that changes it also changes
                    // what later callers get for this class.
                    return _beanInfoCache.get(sClass);
                }   
            }
        }
        
        
        // Each rebuild starts from an empty map and never merges into the cached one.
        Map infoMap = new HashMap();
        if (container == null && controlBinding != null) {
            container = controlBinding.getBindingContainer();
        }

        boolean mapInitialized = false;
        if (container != null && controlBinding != null) {
            // The element comes from the binding, so this path runs only when a binding is
            // given.
            Element element = controlBinding.getElement();
            //retrieving containernode in case the property is coming from an extension hook
            // that may need the project
            BaseXmlNode containernode = JdevUtils.getPageDefinitionNode(container);
            
            //the extension hook methods are checked first
            //attempting to read the properties from the extension point first
            Displayable[] displayable = readPropertiesFromExtensionHook(containernode, controlBinding, element);
            if (displayable != null) {
                mapInitialized = true;
                for (int i = 0; i < displayable.length; i++) {
                    // Entries are keyed by short label, so for duplicate labels the later entry
                    // wins.
                    infoMap.put(displayable[i].getShortLabel(), displayable[i]);
                }
            }
            // check for insight Properties by checking the Provider class Name
            if (!mapInitialized) {
                String metaDataDrivenInsightClassName =
                    getInsightProviderClassName(BaseXmlNode.getXmlContext(containernode.createIdeContext()).getModel(),
                                                element);
                if (metaDataDrivenInsightClassName != null && metaDataDrivenInsightClassName.length() > 0) {
                    Map propertiesMap = createPropertiesMapFromElPropertiesProviderClass(metaDataDrivenInsightClassName);
                    if (propertiesMap != null) {
                        mapInitialized = true;
                        Set keys = propertiesMap.keySet();
                        for (Object key : keys) {
                            infoMap.put(key, propertiesMap.get(key));
                        }
                    }
                }
            }
            // at last check for insight properties by checking the provider xml file,
            // and parse out the properties
            if (!mapInitialized) {
                URI metaDataDrivenInsightFileURI =
                    getInsightProviderFileName(BaseXmlNode.getXmlContext(containernode.createIdeContext()).getModel(),
                                               element);
                if (metaDataDrivenInsightFileURI != null) {
                    // The map counts as initialised once a provider file is declared, even if
                    // reading it yields nothing. In that case bean introspection is skipped unless
                    // the class cannot be loaded here.
                    mapInitialized = true;
                    Map propertiesMap =
                        createPropertiesMapFromElPropertiesProvider(metaDataDrivenInsightFileURI, element);
                    if (propertiesMap != null && propertiesMap.size() > 0) {
                        Set keys = propertiesMap.keySet();
                        for (Object key : keys) {
                            infoMap.put(key, propertiesMap.get(key));
                        }
                    }
                }
            }
        }

        /*
         * There are 2 cases when the introspection is executed: 1. There is no property file in which case it builds the
         * list of properties. 2. Needs to build tree properties. We need the infoMap to be added to in the second case
         * hence if not initialized we create an infoMap.
         */

        Class ideClass = null;
        try {
            // Any load failure leaves ideClass null. That forces introspection below even after a
            // provider filled the map, and it also keeps the result out of the cache.
            ideClass = Class.forName(sClass);
        } catch (Exception e) { }
        
        // Introspected properties are added on top of any provider entries already in the map. A
        // bean property with the same name replaces the provider entry.
        if (!mapInitialized || ideClass==null) {
            BeanInfo beaninfo = null;
            Project project = getProject(context, container);
            // init properties of the bean class
            try {
                Class cls = ideClass;
                // When the IDE cannot load the class itself, it is loaded through the project.
                if (cls==null && project != null)
                    cls = BeanManager.loadClass(project, sClass);
                if (cls != null) {
                    beaninfo = Introspector.getBeanInfo(cls);
                    //ignore generic bean info to avoid duplicate info provided by extensions
                    if (beaninfo != null && beaninfo.getClass().getName().endsWith("GenericBeanInfo")) //NOI18N
                        beaninfo = null;
                }
            } catch (Throwable e) { }

            // This is the fallback for classes that could not be introspected directly, or whose
            // bean info was generic.
            if (beaninfo==null && project!=null) {
                beaninfo = BeanManager.getBeanInfo(project, sClass);
            }

            if (beaninfo != null) {
                PropertyDescriptor[] properties = beaninfo.getPropertyDescriptors();
                for (int i = 0; i < properties.length; i++) {
                    // Properties are keyed by bean property name, so a later descriptor overwrites
                    // a same-named entry.
                    infoMap.put(properties[i].getName(), new JUDTBeanPropertyDisplayable(properties[i]));
                }
            }
        }
        // Filters run in provider order. Each one may replace the whole map, and the next filter
        // sees the result of the previous one.
        BindingPropertiesFilterHook hook = BindingPropertiesFilterHook.getInstance();
        List<Class> implProviders = hook.getProviders();
        for (Class implClass : implProviders) {
            BindingPropertiesFilter filterProviderImpl = null;
            try {
                filterProviderImpl = (BindingPropertiesFilter)implClass.newInstance();
                //Figure out context
                if (filterProviderImpl.applyBindingPropertiesFilter(context)) {
                    infoMap = filterProviderImpl.filterPropertiesMap(controlBinding,infoMap);
                }
            } catch (IllegalAccessException ex) {
                // An access failure aborts the whole call, while an instantiation failure only
                // skips that filter.
                throw new RuntimeException(ex.getMessage());
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        // Only maps for classes the IDE can load are cached. Maps built through project class
        // loading are rebuilt on every call.
        if (ideClass!=null)
            _beanInfoCache.put(sClass, infoMap);
        return infoMap;
    }

    /**
     * The project is looked up in order: the context, then the page definition's project, then the
     * active IDE project. The result may still be null.
     */
    private static Project getProject(Context context, PageDefinition container) {
        Project project = null;
        if (context != null)
            project = context.getProject();
        if (project==null) {
            if (container != null)
                project = JdevUtils.getPageDefinitionProject(container);
            if (project==null)
                project = Ide.getActiveProject();
        }
        return project;
    }

    protected static Map createPropertiesMapFromElPropertiesProvider(URI metaDataDrivenInsightURI,
                                                                     Element bindingElement) {
        InsightPropertiesReader iReader = InsightPropertiesReader.getInstance(metaDataDrivenInsightURI);
        if (iReader != null) {
            // The reader is looked up per URI, and its map is selected by the binding element.
            return iReader.getInsightMap(bindingElement);
        } else {
            return Collections.EMPTY_MAP;
        }
    }

    protected static Map createPropertiesMapFromElPropertiesProviderClass(String metaDataDrivenInsightClassName) {
        HashMap map = null;
        try {
            // The provider class is created once here and again by the lookup below. A failure in
            // this first creation already returns null.
            Class cls = Class.forName(metaDataDrivenInsightClassName);
            cls.newInstance();
            InsightPropertiesProvider provider = getInsightPropertiesProvider(metaDataDrivenInsightClassName);
            if (provider == null) {
                // This returns null, not an empty map, when the provider cannot be created, so the
                // caller moves on to the provider file.
                return map;
            }
            Displayable[] properties = provider.getElProperties();
            map = new HashMap();
            for (int i = 0; i < properties.length; i++) {
                map.put(properties[i].getShortLabel(), properties[i]);
            }
        } catch (Exception e) {

        }

        return map;
    }

    /**
     * Gets the properties provider class detail from the <code>providerClassName</code>
     * interpreted by Class.forName().
     * 
     * @param metaDataDrivenInsightClassName Properties provider class name
     * @return An {@linkplain InsightPropertiesProvider} instance
     */
    protected static InsightPropertiesProvider getInsightPropertiesProvider(String metaDataDrivenInsightClassName) {

        InsightPropertiesProvider provider = null;
        try {
            Class cls = Class.forName(metaDataDrivenInsightClassName);
            // The class must have an accessible no-argument constructor and implement
            // InsightPropertiesProvider. Otherwise null is returned.
            Object controlSelectorClass = cls.newInstance();
            provider = (InsightPropertiesProvider)controlSelectorClass;
        } catch (Exception e) {
        }
        return provider;
    }

    /**
     * This will check if the {@linkplain InsightHook} registry includes meta data from extension.xml
     * describing the relevant binding elements. If binding elements found using {@linkplain InsightPropertiesProvider}
     * custom ELProperties will be returned.
     * @param containernode the container node
     * @param controlBinding The control binding
     * @param element The binding element
     * @return properties array
     */
    private static Displayable[] readPropertiesFromExtensionHook(BaseXmlNode containernode,
                                                                 ControlBinding controlBinding,
                                                                 Element element) {
        Displayable[] returnValue = null;
        if (element == null) {
            return returnValue;
        }
        String elementName = element.getTagName();
        String nameSpace = element.getNamespaceURI();
        // The namespace is resolved in order: the element's DOM namespace, then its own xmlns
        // attribute, then the document root's xmlns. An element with none of these gets no
        // extension properties.
        if (nameSpace == null || nameSpace.length() <= 0) {
            nameSpace = element.getAttribute("xmlns"); //NOI18N
        }
        if (nameSpace == null || nameSpace.length() <= 0) {
            nameSpace = element.getOwnerDocument().getDocumentElement().getAttribute("xmlns");
        }
        if (nameSpace == null || nameSpace.length() <= 0) {
            return returnValue;
        }
        // With no insight hook registered, null is returned so the other property sources are
        // tried.
        InsightHook hook = (InsightHook)ExtensionRegistry.getExtensionRegistry().getHook(InsightHook.NAME);
        if (hook == null) {
            return returnValue;
        }
        List<BindingElProperties> bindingElPropertiesList = hook.getAdfInsightPropertiesProvider().getBindingElProperties();
        for (BindingElProperties w : bindingElPropertiesList) {
            // Only the first entry whose tag name and namespace both match is used. Later matching
            // entries are ignored.
            if (w.getElementName().equals(elementName) && w.getElementNameSpace().equals(nameSpace)) {
                try {
                    Class elProviderClass = w.getElProviderClass();
                    InsightPropertiesProvider insightPropertiesProvider =
                        (InsightPropertiesProvider)elProviderClass.newInstance();
                    // The provider gets a context holding the page definition node and its
                    // project, because some providers need the project.
                    Context ctx = new Context(null, null, containernode.getProject(), containernode);
                    insightPropertiesProvider.initProvider(ctx, controlBinding);
                    return insightPropertiesProvider.getElProperties();
                } catch (ClassNotFoundException ex) {
                    // A missing provider class aborts the call, while an instantiation or access
                    // failure returns null so the caller falls back to the other sources.
                    throw new RuntimeException(ex.getMessage()); 
                } catch (InstantiationException e) {
                    return returnValue;
                    
                } catch (IllegalAccessException e) {
                    return returnValue;
                }
            }
        }
        return returnValue;
    }

    /**
     * Returns a tree's attribute properties, excluding its accessor-related properties.
     *
     * @param tree the tree for which to get the attribute properties.
     * @return the tree's attribute properties, excluding accessor properties.
     */
    public static List<Property> getTreeAttrProperties(final CtrlHier tree) {
        List<Property> props = new ArrayList<Property>();

        if (tree != null) {
            // Only the tree's own attributes are listed here, not the attributes of its accessors.
            String[] attrs = tree.getAttrNames();

            for (String attr : attrs) {
                props.add(new BindingsAttrDisplayable(attr));
            }
        }

        return props;
    }

    /**
     * Returns a tree's accessor-related properties.  For each tree accessor, also returns a tree attribute
     * properties belonging to the accessor.
     *
     * @param tree the tree for which to get the accessor-related properties.
     * @return the tree's accessor-related properties.
     */
    public static List<Property> getTreeAccessorProperties(final CtrlHier tree) {
        List<Property> props = new ArrayList<Property>();

        // Each accessor is followed directly by its own attributes in the list.
        for (String accessorName : getTreeAccessorNames(tree)) {
            AccessorDisplayable accessor = new AccessorDisplayable(accessorName, tree);
            props.add(accessor);
            props.addAll(accessor.getTreeAttrProperties());
        }

        return props;
    }

    /**
     * Returns the names of a tree's accessors.
     *
     * @param tree the tree for which to get the accessor names.
     * @return the names of a tree's accessors.
     */
    public static List<String> getTreeAccessorNames(final CtrlHier tree) {
        // The tree must not be null. A tree without a root node yields an empty list.
        CtrlHierTypeBinding rootNode = tree.getRootNode();

        if (rootNode != null) {
            return rootNode.getAccessorNames();
        }

        return Collections.emptyList();
    }

    /**
     * Returns the names of the attributes of an accessor of a tree.
     *
     * @param tree the tree to which the accessor belongs.
     * @param accessorName the accessor for which to get the attribute names.
     * @return the names of the accessor's attributes.
     */
    public static List<String> getTreeAccessorAttrNames(final CtrlHier tree, final String accessorName) {
        CtrlHierTypeBinding accessorNode = null;
        // When there are no type bindings at all, there is no accessor to look in.
        ArrayList<CtrlHierTypeBinding> nodeDefs = tree.getTypeBindings();

        if (nodeDefs == null) {
            return Collections.emptyList();
        }

        // With one type binding, that binding is the accessor's node. With two, the accessor's
        // node is the one whose view definition differs from the root's. Any other count falls
        // through to matching by accessor structure.
        if (nodeDefs.size() == 1) {
            accessorNode = (CtrlHierTypeBinding)nodeDefs.get(0);
        } else if (nodeDefs.size() == 2) {
            CtrlHierTypeBinding rootNode = tree.getRootNode();
            String rootDefName = rootNode.getViewDefName();

            // If the root has no view definition name, the first binding is taken.
            if (rootDefName != null && rootDefName.equals(((CtrlHierTypeBinding)nodeDefs.get(0)).getViewDefName())) {
                accessorNode = (CtrlHierTypeBinding)nodeDefs.get(1);
            } else {
                accessorNode = (CtrlHierTypeBinding)nodeDefs.get(0);
            }
        }

        // This path looks for the child accessor with the given name and picks the type binding
        // whose view definition equals that accessor's structure full name.
        if (accessorNode == null) {
            StructureDefinition accessorStruct = null;
            DefinitionContainer accessors = tree.getChildAccessors();

            if (accessors != null && !accessors.isEmpty()) {
                Iterator listIter = accessors.iterator();

                while (accessorNode == null && listIter.hasNext()) {
                    Object accessor = listIter.next();

                    if (accessor instanceof AccessorDefinition &&
                        ((AccessorDefinition)accessor).getName().equals(accessorName)) {
                        accessorStruct = ((AccessorDefinition)accessor).getStructure();

                        if (accessorStruct != null) {
                            String accessorFullName = accessorStruct.getFullName();

                            if (accessorFullName != null) {
                                for (CtrlHierTypeBinding nodeDef : nodeDefs) {
                                    if (accessorFullName.equals(nodeDef.getViewDefName())) {
                                        accessorNode = nodeDef;

                                        break;
                                    }
                                }
                            }
                        }

                        // only the first accessor with a matching name is considered
                        break;
                    }
                }
            }
        }

        if (accessorNode != null) {
            // The returned list is a fixed-size view over the binding's attribute array.
            return Arrays.asList(accessorNode.getAttrNames());
        }

        return Collections.emptyList();
    }

    /**
     * Returns a list of predefined ELProperties of a component bound to a specific data binding type.
     * @param elementName the name of the EL element
     * @return Collection of predefined properties.
     */
    public static Collection<Displayable> getPredefinedELProperties(String elementName) {
        try {
            // The URI is a path inside the installed classes, not a file on disk.
            URI metaDataURI = new URI(INSIGHT_PROVIDER_URI_STRING);
            InsightPropertiesReader iReader = InsightPropertiesReader.getInstance(metaDataURI);
            if (iReader != null) {
                Map displayableMap = iReader.getInsightMap(elementName);
                if (displayableMap != null) {
                    // The returned collection is the values view of the reader's map, so it
                    // follows that map.
                    Collection<Displayable> displayables = (Collection<Displayable>)displayableMap.values();
                    return displayables;
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, and an empty list is returned.
            System.err.println(e.getMessage());
        }

        return Collections.emptyList();
    }

    /**
     * Returns a map of basic ui hints attributes to be displayed in 
     * insight
     * @return Map of common UI hints displayable list
     */
    public static Map getUIHintsDisplayableMap() {
        // The map is built on first use, and the same instance is returned to every later caller.
        if (_valMap != null) {
            return _valMap;
        }

        _valMap = new HashMap();
        //Add the common UI hint attributes.
        _valMap.put("label", new SimpleAttributeDisplayable("label", "java.lang.String"));
        _valMap.put("format", new SimpleAttributeDisplayable("format", "java.lang.String"));
        _valMap.put("tooltip", new SimpleAttributeDisplayable("tooltip", "java.lang.String"));
        _valMap.put("displayHint", new SimpleAttributeDisplayable("displayHint", "java.lang.String"));
        _valMap.put("displayHeight", new SimpleAttributeDisplayable("displayHeight", "java.lang.String"));
        _valMap.put("displayWidth", new SimpleAttributeDisplayable("displayWidth", "java.lang.String"));
        _valMap.put("mandatory", new SimpleAttributeDisplayable("mandatory", "java.lang.String"));
        _valMap.put("updateable", new SimpleAttributeDisplayable("updateable", "java.lang.String"));
        _valMap.put("controlType", new SimpleAttributeDisplayable("controlType", "java.lang.String"));
        _valMap.put("autoSubmit", new SimpleAttributeDisplayable("autoSubmit", "java.lang.String"));
        return _valMap;
    }
}
