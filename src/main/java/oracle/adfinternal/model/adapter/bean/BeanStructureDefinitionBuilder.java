/*
 * Turns a bean class, named by its string, into an ADF StructureDef tree: getters of simple types
 * become attributes, getters of arrays, collections and complex types become accessors that point
 * at nested structures, other methods from BeanDCUtils.getMethods become method definitions with
 * typed parameters and return shapes, and constructors become constructor methods.
 * findOrCreateStructureDef is the entry for each class. It registers an empty StructureDef in a
 * per-builder map keyed by class name before addDefs and addStructureDef fill it, so a class
 * reached again during recursion, including through a cycle, resolves to the same object instead
 * of being traversed again. The _recursive flag, together with the recursive argument, decides
 * whether nested classes are filled or left as empty shells. TypeHelper classifies every member
 * and parameter type string, while the builder's ignored-class, ignored-method and embedded-id
 * lists decide which members are skipped and which attributes become keys.
 */
package oracle.adfinternal.model.adapter.bean;

import java.lang.reflect.Modifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.persistence.Entity;

import oracle.adf.model.adapter.DTContext;
import oracle.adf.model.adapter.bean.annotation.AccessMode;
import oracle.adf.model.adapter.bean.annotation.AttributeHint;
import oracle.adf.model.adapter.bean.annotation.ControlHintType;
import oracle.adf.model.adapter.bean.annotation.DateFormatter;
import oracle.adf.model.adapter.bean.annotation.Formatter;
import oracle.adf.model.adapter.bean.annotation.Properties;
import oracle.adf.model.adapter.bean.annotation.Property;
import oracle.adf.model.adapter.bean.annotation.TimeZoneID;
import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.adf.model.adapter.dataformat.AttributeDef;
import oracle.adf.model.adapter.dataformat.MethodDef;
import oracle.adf.model.adapter.dataformat.MethodReturnDef;
import oracle.adf.model.adapter.dataformat.ParamDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.StructureDefinition;

/**
 * This Object is used to leverage Bean classes with Declarative Components and other
 * model or view users of BeansDataControl API.
 * 
 * To use as a simple recursive look-up utility: <code>
 * String beanClass = "example.modelserviceimpl.Product";
 * StructureDefinition def = BeanStructureDefinitionBuilder.buildRecursiveStructureDefinition(beanClass);
 * </code>
 * 
 * OR manually: <code>
 * String beanClass = "example.modelserviceimpl.Product";
 * BeanStructureDefinitionBuilder actDefBuilder = new BeanStructureDefinitionBuilder();
 * actDefBuilder.setBeanClass(beanClass); // Can use multiple builders w/ map
 * actDefBuilder.setRecursive(true); // false will only return first-level defs
 * StructureDef dcDef = (StructureDef) actDefBuilder.buildStructure();
 * </code>
 * 
 * Can use for inserting first-level bean attributes into a given structure: <code>
 * String beanClass = "example.modelserviceimpl.Product";
 * BeanStructureDefinitionBuilder actDefBuilder = new BeanStructureDefinitionBuilder();
 * StructureDef dcDef = (StructureDef) actDefBuilder.buildStructure(dcDef, beanClass);
 * </code>
 * 
 */
public class BeanStructureDefinitionBuilder {
    /**
     * Class name last given to setBeanClass or to either buildStructure overload that takes a
     * name; buildStructure() with no arguments builds from it and returns null while it is unset.
     */
    private String _beanClass;
    /**
     * Set to true by the constructor. When false, findOrCreateStructureDef neither reuses cached
     * structures nor fills a class unless its own recursive argument is true. Only the public
     * build entry points pass true, so nested accessors then point at empty StructureDefs.
     */
    private boolean _recursive;
    /**
     * Off by default; every add...Operations helper and addTransactionalOperations does nothing
     * until setGenerateCollectionOperations switches this on.
     */
    private boolean _generateCollectionOperations;
    /**
     * Created on first use by getIgnoredClasses and seeded there with java.lang.Object, so members
     * declared by Object, and any structure for Object itself, are skipped.
     */
    private Set<String> _ignoredClasses;
    /**
     * Method names skipped by addDefs for non-interface classes; the constructor replaces the list
     * with main, queryByRange and isEmpty.
     */
    private List<String> _ignoredMethodNames;
    /**
     * Class names reached through a getter for which mi.isEmbeddedID() is true; a structure
     * created for such a class gets the _COMPOSITE_PRIMARY_KEYS flag, which makes every attribute
     * getter in it a key.
     */
    private List<String> _embeddedIdList;
    /**
     * Cache of built structures by class name, held with weak keys as WeakHashMap does;
     * createDefinition puts a new StructureDef here before any member is added, which is what ends
     * recursion on cyclic bean graphs.
     */
    private Map<String/*className*/, StructureDef> _classNameToStructureDefMap;
    
    /**
     * Property names set on a collection AccessorDef to record the add and remove methods found on
     * the owning class.
     */
    private static final String ACCESSOR_ADD_METHOD = "AddMethod";
    private static final String ACCESSOR_REMOVE_METHOD = "RemoveMethod";
    /**
     * Fallback remove method looked up with a single Object parameter when no typed remove method
     * exists.
     */
    private static final String REMOVE_ENTITY = "removeEntity";
    private static final String PERSIST_ENTITY = "persistEntity";
    
    /**
     * Boolean property placed on a StructureDef built for an embedded id class; isDefCompositePK
     * reads it back for each attribute getter.
     */
    private static final String _COMPOSITE_PRIMARY_KEYS = "_COMPOSITE_PRIMARY_KEYS";  
    private ADFLogger _mLogger = DTContext.getInstance().getLogger();
    
    /**
     * Defaults are recursive traversal, no collection operations and three ignored method names;
     * the ignored-class set is filled only when first requested.
     */
    public BeanStructureDefinitionBuilder() {
        super();
        _recursive = true;
        _generateCollectionOperations = false;
        setIgnoredMethodNames(Arrays.asList("main", "queryByRange", "isEmpty"));
    }
    
    /**
     * Runs the default constructor first so the ignored-method list and the collection-operation
     * default are in place, then overrides the class name and the recursion mode.
     */
    public BeanStructureDefinitionBuilder(String beanClass, boolean recursive) {
        this();
        setBeanClass(beanClass);
        _recursive = recursive;
    }
    
    /**
     * Create StructureDefinition representing all properties and attributes of
     * the given class name. Only builds the root level structure with no sub-structures.
     * 
     * Simple usage: <code>
     * StructureDefinition actDef = 
     *     BeanStructureDefinitionBuilder.buildStructureDefinition(beanClass);
     * </code>
     * @param beanClass
     * @return StructureDefinition object of bean
     */
    public static StructureDefinition buildStructureDefinition(String beanClass) {
        // Although recursion is switched off, buildStructure passes recursive true for this root
        // class, so the root is filled while every nested class gets an empty StructureDef;
        // constructors are included because isRootDef is false.
        BeanStructureDefinitionBuilder actDefBuilder =
            new BeanStructureDefinitionBuilder();
        actDefBuilder.setRecursive(false);
        return actDefBuilder.buildStructure(beanClass, false);
    }
    
    /**
     * Create StructureDefinition representing all properties and attributes of
     * the given class name and building all sub-structures.
     * 
     * Simple usage: <code>
     * StructureDefinition actDef = 
     *     BeanStructureDefinitionBuilder.buildRecursiveStructureDefinition(beanClass);
     * </code>
     * 
     * @param beanClass
     * @return StructureDefinition object of bean
     */
    public static StructureDefinition buildRecursiveStructureDefinition(String beanClass) {
        // With recursion on, every reachable complex type is filled once and shared through the
        // builder's map; a fresh builder is made per call, so nothing is cached between calls.
        BeanStructureDefinitionBuilder actDefBuilder =
            new BeanStructureDefinitionBuilder();
        actDefBuilder.setRecursive(true);
        return actDefBuilder.buildStructure(beanClass, false);
    }
    
    /**
     * Sets the class name of the requested BeanStructureDefinition
     * @param beanClass
     */
    public void setBeanClass(String beanClass) {
        _beanClass = beanClass;
    }
    
    /**
     * Retrieves the class name of the target BeanStructureDefinition
     * @return
     */
    public String getBeanClass() {
        return _beanClass;
    }
    
    /**
     * Set recursive to fully discover the bean object model or not
     * @param recursive
     */
    public void setRecursive(boolean recursive) {
        _recursive = recursive;
    }
    
    public void setGenerateCollectionOperations(boolean bSet) {
        _generateCollectionOperations = bSet;
    }

    public boolean generateCollectionOperations() {
        return _generateCollectionOperations;
    }  
    
    /**
     * Saves the StructureDef built for the given class name
     * @param className
     * @param def
     */
    protected void setStructureDefMap(String className, StructureDef def) {
        // Replaces any structure already recorded under the same name.
        final Map<String, StructureDef> defMap = getStructureDefMap();
        defMap.put(className, def);
    }
    
    protected Map<String, StructureDef> getStructureDefMap() {
        if (_classNameToStructureDefMap == null) {
            _classNameToStructureDefMap = new WeakHashMap<String, StructureDef>(10);
        }
        return _classNameToStructureDefMap;
    }    
    
    /**
     * Adds a class name to the list of ignored classes which will not be processed
     * during bean model traversal.
     * @param className
     */
    protected void setIgnoredClass(String className) {
        final Set<String> ignoredClasses = getIgnoredClasses();
        if (!ignoredClasses.contains(className)) {
            ignoredClasses.add(className);        
        }       
    }
    
    /**
     * Retrieves a Set of the ignored classes which should not be given structure
     * metadata.
     * @return
     */
    protected Set<String/*String*/> getIgnoredClasses() {
        if (_ignoredClasses == null) {
            _ignoredClasses = new HashSet<String>(10);
            _ignoredClasses.add(Object.class.getName());
        }
        return _ignoredClasses;
    }
    
    /**
     * Replaces the list of ignored method names with the given String values,
     * such as main, queryByRange, isEmpty.
     * @param methodNames
     */
    protected void setIgnoredMethodNames(List<String> methodNames) {
        // A null list leaves the current names unchanged; otherwise the list is cleared first, so
        // the constructor defaults are dropped rather than merged.
        if (methodNames != null) {
            final List<String> ignoredMethodNames = getIgnoredMethodNames();
            ignoredMethodNames.clear();
            ignoredMethodNames.addAll(methodNames);        
        }     
    }
    
    /**
     * Adds the passed in String method name value to the list of ignored methods
     * of this bean object model.
     * @param methodName
     */
    protected void setIgnoredMethodNames(String methodName) {
        // Appends one name, ignoring duplicates.
        final List<String> ignoredMethodNames = getIgnoredMethodNames();
        if (!ignoredMethodNames.contains(methodName)) {
            ignoredMethodNames.add(methodName);        
        }        
    }
    
    /**
     * Retrieves the list of ignored method names
     * @return List of name Strings of ignored bean methods
     */
    protected List<String/*String*/> getIgnoredMethodNames() {
        if (_ignoredMethodNames == null) {
            _ignoredMethodNames = new ArrayList<String>();
        }
        return _ignoredMethodNames;
    }    
    
    /**
     * True when either the builder-wide flag or the caller's override asks for recursion;
     * findOrCreateStructureDef uses it to gate both the cache lookup and the adding of members.
     */
    private boolean canCreateStructure(boolean recursiveStructure) {
        return _recursive || recursiveStructure;
    }
    
    /**
     * Each of these helpers replaces the collection structure of the given def with one built by
     * BeanDCUtils, and does so only when generateCollectionOperations is on; addStructureDef
     * chooses among them by whether the member is a collection, an array or a single value.
     */
    protected void addUpdateableCollectionOperations(
        AccessorDef accessorDef) {
        if (generateCollectionOperations())
            accessorDef.setCollectionStructure(BeanDCUtils.buildUpdateableCollectionOperations());
    }

    protected void addReadOnlyCollectionOperations(AccessorDef accessorDef) {
        if (generateCollectionOperations())
            accessorDef.setCollectionStructure(BeanDCUtils.buildReadOnlyCollectionOperations());
    }
    
    protected void addUpdateableCollectionOperations(MethodReturnDef accessorDef) {
        if (generateCollectionOperations())
            accessorDef.setCollectionStructure(BeanDCUtils.buildUpdateableCollectionOperations());
    }

    protected void addReadOnlyCollectionOperations(MethodReturnDef accessorDef) {
        if (generateCollectionOperations())
            accessorDef.setCollectionStructure(BeanDCUtils.buildReadOnlyCollectionOperations());
    }
    
    protected void addSingleValueUpdateableOperations(AccessorDef accessorDef) {
        if (generateCollectionOperations())
            accessorDef.setCollectionStructure(BeanDCUtils.buildSingleValueUpdateableOperations());
    }
    
    protected void addSingleValueReadOnlyOperations(AccessorDef accessorDef) {
        if (generateCollectionOperations())
            accessorDef.setCollectionStructure(BeanDCUtils.buildSingleValueReadOnlyOperations());
    }
    
    protected void addSingleValueReadOnlyOperations(MethodReturnDef returnDef) {
        if (generateCollectionOperations())
            returnDef.setCollectionStructure(BeanDCUtils.buildSingleValueReadOnlyOperations());
    }   
    
    /**
     * Adds the BeanDCUtils transactional operations to a root def under the same flag.
     */
    protected void addTransactionalOperations(StructureDef rootDCDef) {
        if (generateCollectionOperations()) {
            BeanDCUtils.addTransactionalOperations(rootDCDef);
        }
    }
     
    /**
     * Get meta data structure of bean model in accordance with configured settings.
     * @return
     */
    public StructureDefinition buildStructure() {
        // Forces recursion for the root and passes isRootDef false, so constructor methods are
        // added; when this builder has already built the class, the cached StructureDef is
        // returned.
        if (getBeanClass() != null) {
            StructureDef dcDef = findOrCreateStructureDef(getBeanClass(), true);
            return dcDef;
        }
        return null;        
    }
    
    /**
     * Build meta data structure based on bean model on the directed class,
     * forcing a recursive look-up.
     * @param beanClass
     * @param isRootDef
     * @return
     */
    public StructureDefinition buildStructure(String beanClass, boolean isRootDef) {
        // Records the name as the current bean class before building. With isRootDef true, addDefs
        // leaves out the class's constructors.
        _mLogger.fine("Building StructureDefinition(" + beanClass + ")");
        setBeanClass(beanClass);
        final StructureDef dcDef = 
            findOrCreateStructureDef(beanClass, true, isRootDef);
        return dcDef;
    }
    
    /**
     * Build meta data structure based on bean model on the directed class.
     * The StructureDef can have pre-defined attributes as well.
     *
     * @param dcDef
     * @param beanClass
     * @return
     */
    public StructureDefinition buildStructure(StructureDef dcDef, String beanClass) {
        // Skips the cache lookup and the isComplex test of findOrCreateStructureDef, and never
        // stores the given or new def in the class-name map, so getStructure does not return it. A
        // self-reference inside the bean therefore resolves to a separate StructureDef.
        setBeanClass(beanClass);
        if (dcDef == null) {
            dcDef = new StructureDef(beanClass);
        }
        addDefs(dcDef, beanClass);
        return dcDef;
    }
    
    /**
     * Retrieve a previously built structure; no look-up is performed here.
     * @param beanClass
     * @return
     */
    public StructureDefinition getStructure(String beanClass) {
        // Returns null for a class this builder has not built.
        return getStructureDefMap().get(beanClass);  
    }
    
    /**
     * Helper method to find the target structure if it exists or creates
     * a new one for it.
     * @param beanClass - class name of desired structure
     * @param recursive - OVERRIDES the object configuration and forces a
     *                    recursive look-up or not.
     * @return StructureDef param structure
     */
    private StructureDef findOrCreateStructureDef(String beanClass, boolean  recursive) {
        // isRootDef defaults to false, so the class's constructors are added.
        return findOrCreateStructureDef(beanClass, recursive, false);
    }
    
    /**
     * Helper method to find the target structure if it exists or creates
     * a new one for it.
     * @param beanClass - class name of desired structure
     * @param recursive - OVERRIDES the object configuration and forces a
     *                    recursive look-up or not.
     * @return StructureDef param structure
     */
    private StructureDef findOrCreateStructureDef(String beanClass, boolean  recursive, boolean isRootDef) {
        StructureDef dcDef = null;
        
        // Search for recorded structure if allowed to recurse
        if (canCreateStructure(recursive)) {
            // The cache is read only when recursion is allowed. Otherwise createDefinition still
            // returns an existing entry, but its members are not added again, because the same
            // flag gates addDefs below.
            dcDef = (StructureDef) getStructure(beanClass);
        }
        
        if (dcDef == null) {
            // No recorded structure exists => create a new one
            dcDef = createDefinition(beanClass);
            // Types that BeanDCUtils.isComplex rejects come back as an empty StructureDef. The
            // composite-key flag is set before addDefs so that attribute getters handled during
            // addDefs see it through isDefCompositePK.
            if (BeanDCUtils.isComplex(beanClass)) {
                if (getEmbeddedIdList().contains(beanClass))
                    dcDef.addProperty(_COMPOSITE_PRIMARY_KEYS, Boolean.TRUE);
                Class clz = BeanDCUtils.getClass(beanClass);
                // A class name that cannot be loaded is logged and yields the empty, already
                // cached def rather than an exception.
                if (clz == null) {
                    _mLogger.severe("ClassNotFound: " + beanClass);
                }
                else if (canCreateStructure(recursive)) {
                    addDefs(dcDef, clz, isRootDef);
                }
            }
        }
        return dcDef;     
    }
    
    /**
     * This is a convenience method which encapsulates the logic for
     * populating the Accessor, Constructor, and Operation methods
     * for a target StructureDef represented by bean beanClass.
     */     
    private void addDefs(StructureDef dcDef, String beanClass) {
        // Builds into the caller's def with getRuleSetFromClz false, so constructors are included.
        Class clz = BeanDCUtils.getClass(beanClass);
        addDefs(dcDef, clz, false);
    }
    
    /**
     * This is a convenience method which encapsulates the logic for
     * populating the Accessor, Constructor, and Operation methods
     * for a target StructureDef represented by bean clz.
     */ 
    private void addDefs(StructureDef dcDef, Class clz, boolean getRuleSetFromClz) {
        // Classes in the ignored set, java.lang.Object by default, get no members at all.
        String beanClass = clz.getName();
        if (ignoredType(beanClass)) {
            return;
        }
        // Getter fields and their definitions are collected across the whole class so the later
        // setter pass can match against them.
        List<BeanMethodInfo> nonGetterMethods = new ArrayList<BeanMethodInfo>();      
        List<BeanFieldInfo> getterFields = new ArrayList<BeanFieldInfo>();
        Map<String /*accessorName*/, AttributeDef> attrDefMap =
            new HashMap<String, AttributeDef>();     
        
        // BeanDCUtils.getMethods supplies BeanMethodInfo entries filtered with this modifier mask.
        List<BeanMethodInfo> methodInfos = BeanDCUtils.getMethods(clz, 
        Modifier.PUBLIC | Modifier.STATIC);
        Iterator iter = methodInfos.iterator();
        while (iter.hasNext()) {
            BeanMethodInfo mi = (BeanMethodInfo) iter.next();
            // Ignored method names are not applied to interfaces, so an interface method called
            // isEmpty still becomes a member. Methods whose declaring class name is known and
            // ignored, such as those inherited from Object, are skipped.
            if ((!clz.isInterface() && ignoredMethod(mi.getName())) || 
                ((mi.declaringClassName != null) && ignoredType(mi.declaringClassName)))
                    continue;
            if (mi.isGetter()) {
                // A second getter for a field already in getterFields, as judged by contains, is
                // dropped, so each field yields one attribute or accessor.
                if (!getterFields.contains(mi.getField())) {
                    getterFields.add(mi.getField());
                    addStructureDef(dcDef, clz, mi, getterFields, attrDefMap);
                }
            }
            else {
                // Non-getters wait until every getter is processed, because a setter can only mark
                // an attribute writable once attrDefMap holds it.
                nonGetterMethods.add(mi);
            }
        }
        
        for (BeanMethodInfo mi: nonGetterMethods) {
            addStructureDef(dcDef, clz, mi, getterFields, attrDefMap); 
        }
        
        // Bean constructor methods are skipped for the root definition
        if (!getRuleSetFromClz) {
            // Each constructor becomes a constructor method whose return type is this def.
            List constructors = BeanDCUtils.getConstructorMethods(clz,
            Modifier.PUBLIC);
            iter = constructors.iterator();
            while (iter.hasNext()) {
                addConstructorMethodDef(dcDef, (BeanMethodInfo)iter.next(), clz);
            }
        }
    }

    /**
     * Turns one method into exactly one of three results: an AttributeDef or AccessorDef for a
     * getter, a writability change on an existing attribute for a setter whose getter was seen, or
     * a MethodDef for everything else, including setters without a matching getter.
     */
    private void addStructureDef(StructureDef dcDef, Class clz, 
        BeanMethodInfo mi, List<BeanFieldInfo> getterFields, 
        Map<String, AttributeDef> attrDefMap) {
        BeanFieldInfo fi = null;
        // This TypeHelper for the method's type decides between attribute and accessor and how the
        // element type is named.
        TypeHelper accessorType = new TypeHelper(mi.type, clz, mi);
        // Detach the parameters of complex types while the getter field is resolved
        List parameters = null;
        if (accessorType.isComplex) {
            parameters = mi.getParameters();
            mi.setParameters(null);
        }
        boolean isGetter = mi.isGetter();
        if (isGetter) {
            fi = mi.getField();
        }
        if (accessorType.isComplex) { 
            // Restore the detached parameters
            mi.setParameters(parameters);
        }
        String memberType = ((fi != null) ?
                              fi.type : mi.type);
        if (isGetter) {
            AccessorDef accessorDef;
            Object o;
            
            // Arrays, collections and non-enum complex types become accessors; everything else,
            // including a single enum, becomes a plain attribute.
            if (accessorType.isStructureType()) {
                
                if (accessorType.isComplexType()) {
                    if (accessorType.allowMetaDataLookup()) {
                        // The element class is recorded as an embedded id before its structure is
                        // looked up, so a structure created by this call carries the composite-key
                        // flag, while one already in the cache does not gain it.
                        boolean isKey = mi.isEmbeddedID();
                        if (isKey) setEmbeddedIdClass(accessorType.elemType);
                        StructureDef structureDef = 
                            findOrCreateStructureDef(accessorType.elemType, false);
                        accessorDef = new AccessorDef(fi.name, dcDef, isKey,
                            accessorType.isArrayOrCollection());
                        accessorDef.setSourceTypeString(accessorType.elemType);
                        accessorDef.setStructure(structureDef);
                        structureDef.setParent(dcDef);                        
                    }
                    else {
                        // When the element type is ignored, the accessor describes its elements by
                        // the name element and the element type string, with no nested structure.
                        accessorDef = new AccessorDef(fi.name, dcDef, 
                            accessorType.memberType, 
                            TypeHelper.elementName, accessorType.elemType);                        
                    }
                }
                else {
                    // Arrays or collections of simple types; an element type that could not be
                    // determined falls back to java.lang.Object.
                    if (accessorType.elemType != null) {
                        accessorDef = new AccessorDef(fi.name, dcDef, 
                            accessorType.memberType, accessorType.elemType);
                    }
                    else {
                        accessorDef = new AccessorDef(fi.name, dcDef, 
                            accessorType.memberType, Object.class.getName());   
                    }
                }
                
                if (accessorType.isCollection) {
                    // Add/remove method properties only for typed, non-generic collections
                    if ((accessorType.elemType != null) &&
                            !accessorType.isGenericType()) {
                        addAccessModeProperty(accessorDef, mi);
                        
                        // If elemShortType is Order, this looks for addOrder taking the full
                        // element type on the bean class and records that name under AddMethod
                        // when found.
                        String methodName = "add" + accessorType.elemShortType;
                        List<String> params = new ArrayList<String>();
                        params.add(accessorType.elemType);
                        if (BeanDCUtils.findMethod(clz, methodName, params)
                               != null) {
                            accessorDef.addProperty(
                                ACCESSOR_ADD_METHOD, methodName);
                        }
                        
                        params.clear();
                        params.add(accessorType.elemType);
                        // The remove lookup mirrors the add one; removeEntity(Object) is tried
                        // only when the typed remove method is missing.
                        methodName = "remove" + accessorType.elemShortType;                       
                        if (BeanDCUtils.findMethod(clz, methodName, params)
                               != null) {
                            accessorDef.addProperty(
                                ACCESSOR_REMOVE_METHOD, methodName);
                        }       
                        else {
                            params.clear();
                            params.add(Object.class.getName());
                            if (BeanDCUtils.findMethod(clz, REMOVE_ENTITY, params)
                                   != null) {
                                accessorDef.addProperty(
                                    ACCESSOR_REMOVE_METHOD, REMOVE_ENTITY);
                            }                       
                        }
                                                                      
                    }                    
                    // Collections get updateable operations, arrays read-only ones and a single
                    // complex value single-value updateable ones, each only when the builder flag
                    // is on.
                    addUpdateableCollectionOperations(accessorDef);
                }
                else {
                    if (accessorType.isArray) {
                        addReadOnlyCollectionOperations(accessorDef);                     
                    }
                    else {
                        addSingleValueUpdateableOperations(accessorDef);                       
                    }
                }
      
                dcDef.addAccessor(accessorDef);            
                o = accessorDef;    
            }
            else {
                // Key status comes either from the getter itself or from the owning structure
                // being an embedded id class; in the second case every attribute getter of that
                // class is a key.
                boolean pk = mi.isAnnotatedId() || isDefCompositePK(dcDef);
                boolean isUpdatable = mi.isUpdatable();                            
                // The attribute starts read-only unless mi.isUpdatable() is true; a matching
                // setter handled later can still clear that flag, unless the attribute is a key.
                o = new AttributeDef(fi.name, dcDef, accessorType.elemType,
                    !isUpdatable, pk);
                // For entity members, UPDATEABLE_FLAG is stored as a Byte. Keys get 0 when
                // mi.isAnnotatedGeneratedValue() is true and 1 otherwise. Other members for which
                // mi.isColumn() is true get 2 when updatable and 0 otherwise. All remaining
                // members get no flag.
                if (mi.isEntity()) {
                    if (pk) {
                        byte updatableFlag;
                        if (mi.isAnnotatedGeneratedValue()) {
                            updatableFlag = (byte)0;   
                        }
                        else {
                            updatableFlag = (byte)1;
                        }
                        ((AttributeDef) o).addProperty("UPDATEABLE_FLAG", 
                            new Byte(updatableFlag));                        
                    }                            
                    else if (mi.isColumn()) {
                        byte updatableFlag;
                        if (isUpdatable) {
                            updatableFlag = (byte)2;  
                        }
                        else {
                            updatableFlag = (byte)0;                       
                        }
                        ((AttributeDef) o).addProperty("UPDATEABLE_FLAG", 
                            new Byte(updatableFlag));                                   
                    }                                                        
                }               
                 
                dcDef.addAttribute((AttributeDefinition) o);
            }
            
            // Annotation-driven properties and UI hints are applied to accessors as well as to
            // plain attributes.
            addProperties((AttributeDef) o, mi);
            addUIHints((AttributeDef) o, mi);
            
            // Recorded by field name so the setter pass can look it up.
            attrDefMap.put(fi.name, (AttributeDef) o);    
        }        
        else {
            boolean isSetter = mi.isSetter();
            if (isSetter) {
                // Setter method - make corresponding attr updateable
                BeanFieldInfo setterFi = mi.getField();
                // A setter matches a getter only when both the field name and the type from
                // BeanDCUtils.getType agree. For example, setPrice(BigDecimal) does not match a
                // getPrice returning Double, and then falls through as an ordinary method.
                for (BeanFieldInfo getterFi: getterFields) {
                    if (BeanDCUtils.areEqual(getterFi.name, setterFi.name) &&
                        BeanDCUtils.areEqual(BeanDCUtils.getType(getterFi.type),
                                BeanDCUtils.getType(setterFi.type))) {
                        fi = getterFi;     
                        break;
                    }
                }   
    
                if (fi == null) {
                    isSetter = false;
                }
            }
            
            if (isSetter) {    
                // Key attributes stay read-only even when they have a setter.
                AttributeDef attrDef = 
                    (AttributeDef) attrDefMap.get(fi.name);        
                if (!attrDef.isKey()) {
                    attrDef.setReadOnly(false);
                }             
            }   
        }
        
        // fi is still null for every non-getter that is not a matched setter, so each of these
        // becomes a method.
        if (fi == null) {
            // A void return is passed as null, so the method def carries no return type string.
            MethodDef methDef = new MethodDef(mi.name, dcDef,
                nullIfVoid(mi.type));
            
            memberType = mi.type;
            TypeHelper returnType = new TypeHelper(memberType, clz, mi);
            
            if (returnType.isComplex) {
                MethodReturnDef methReturnDef;
                // A complex return, or an array or collection of one, gets a nested structure when
                // its element type is not ignored, and an element description otherwise.
                if (returnType.allowMetaDataLookup()) {                 
                    StructureDef returnDef =
                        findOrCreateStructureDef(returnType.elemType, false);                              
                    methReturnDef = new MethodReturnDef(returnType.elemShortType, returnDef,
                        methDef, returnType.isArrayOrCollection()); 
                    // Here the nested structure's parent is the return def rather than the owning
                    // structure.
                    returnDef.setParent(methReturnDef);         
                }
                else {
                    methReturnDef = new MethodReturnDef(returnType.elemShortType,
                        methDef, returnType.memberType, TypeHelper.elementName,
                        returnType.elemType);                    
                }
                
                // Complex array or collection returns get updateable operations, and single
                // complex returns get single-value read-only ones.
                if (returnType.isArrayOrCollection()) {
                    addUpdateableCollectionOperations(methReturnDef);
                } else {
                    addSingleValueReadOnlyOperations(methReturnDef);
                }
    
                methDef.setReturnType(methReturnDef);
            }
            else {
                if (returnType.isArrayOrCollection()) {
                    MethodReturnDef methReturnDef;
                    // Arrays and collections of simple types: a typed element is described by its
                    // short name, while an untyped one is described under the name returnValue
                    // with the member type.
                    if (returnType.elemType != null) {
                        methReturnDef = new MethodReturnDef(returnType.elemShortType,
                            methDef, returnType.memberType, returnType.elemType);                        
                    }
                    else {
                        methReturnDef = new MethodReturnDef(TypeHelper.returnValue,
                            returnType.memberType, methDef, true);
                    }                       
                    if (returnType.isCollection) {
                        addUpdateableCollectionOperations(methReturnDef);
                    }
                    else {
                        addReadOnlyCollectionOperations(methReturnDef);
                    }
                    methDef.setReturnType(methReturnDef);                    
                }
            }
            
            // Each parameter entry is a two-item list of name, then type.
            if (mi.getParameters() != null) {
                Iterator iter = mi.getParameters().iterator();
                while (iter.hasNext()) {
                    List<String> param = (List<String>)iter.next();
                    String pName = (String) param.get(0);
                    String pType = (String) param.get(1);
                    TypeHelper paramType = new TypeHelper(pType, clz, mi);
                    ParamDef paramDef;
                    
                    // A parameter gets a nested structure only when it is a complex non-array
                    // type, does not end in <?>, and is not ignored. Arrays of complex types,
                    // wildcard types and ignored classes are passed as plain type names.
                    if (paramType.isComplex() && !isGenericType(
                        paramType.getType()) && 
                        !ignoredType(paramType.getType())) {
                        StructureDef structDef = 
                            findOrCreateStructureDef(paramType.getType(), false);
                        paramDef = new ParamDef(pName, structDef, methDef,
                                paramType.isArrayOrCollection(), false);                        
                    }
                    else {
                        paramDef = new ParamDef(pName, paramType.getType(),
                            methDef, paramType.isArrayOrCollection());
                    }
                    methDef.addParameter(paramDef);
                }
            }
            
            dcDef.addMethod(methDef);
        }        
    }
    
    /**
     * Adds the class once and ignores duplicates.
     */
    private void setEmbeddedIdClass(String beanClass) {
        List<String> embeddedIdList = getEmbeddedIdList();
        if (!embeddedIdList.contains(beanClass)) {
            embeddedIdList.add(beanClass);           
        }        
    }
    
    private List<String /*String*/> getEmbeddedIdList() {
        if (_embeddedIdList == null) {
            _embeddedIdList = new ArrayList<String>();
        }
        return _embeddedIdList;
    }
    
    /**
     * False when the property is absent.
     */
    private boolean isDefCompositePK(StructureDef def) {
        return BeanDCUtils.getBooleanProperty(
            def, _COMPOSITE_PRIMARY_KEYS, false);
    }

    /**
     * Constructor methods use the same parameter rules as ordinary methods and return the owning
     * structure itself.
     */
    private void addConstructorMethodDef(StructureDef dcDef, BeanMethodInfo mi, Class clz) {
        MethodDef methDef = new MethodDef(mi.name, dcDef, true);
        methDef.setReturnType(dcDef);
        
        if (mi.getParameters() != null) {
            Iterator iter = mi.getParameters().iterator();
            while (iter.hasNext()) {
                List<String> param = (List<String>)iter.next();
                String pName = (String) param.get(0);
                String pType = (String) param.get(1);
                TypeHelper paramTypeHelper = new TypeHelper(pType, clz, mi);
                ParamDef paramDef;
                // Generic parameters are detected from the type's String form
                if (paramTypeHelper.isComplex() && !isGenericType(
                    paramTypeHelper.getType()) && 
                    !ignoredType(paramTypeHelper.getType())) {
                    StructureDef structDef = 
                        findOrCreateStructureDef(paramTypeHelper.getType(), false);
                    paramDef = new ParamDef(pName, structDef, methDef,
                        paramTypeHelper.isArrayOrCollection(), false);                  
                }
                else {
                    paramDef = new ParamDef(pName, paramTypeHelper.getType(), 
                        methDef, paramTypeHelper.isArrayOrCollection());
                }
                methDef.addParameter(paramDef);
            }
        }
        dcDef.addConstructorMethod(methDef);
    }
    
    /**
     * Put-if-absent: an existing def for the name is returned unchanged with any members it
     * already has, and a new one is cached before anything is added to it.
     */
    private StructureDef createDefinition(String beanClass) {
        if (getStructureDefMap().get(beanClass) == null) {
            setStructureDefMap(beanClass, new StructureDef(beanClass));
        }
        return (StructureDef) getStructureDefMap().get(beanClass);
    }  
    
    /**
     * A single Property annotation is applied first, then every entry of a Properties annotation
     * in array order.
     */
    private void addProperties(AttributeDef attrDef, BeanMethodInfo mi) {
        Property property = mi.getPropertyAnnotation(); 
        if (property != null) {
            attrDef.addProperty(property.name(), property.value());
        }
        final Properties props = mi.getPropertiesAnnotation();
        if (attrDef != null && mi != null && props != null) {
            Property annotation;
            for (int i = 0; i < props.value().length; i++) {
                annotation = props.value()[i];
                attrDef.addProperty(annotation.name(), annotation.value());
            }
        }
    }
    
    private void addUIHints(AttributeDef attrDef, BeanMethodInfo mi) {
        
        // Only non-default hint values are copied. An empty label or tooltip, a height or width of
        // zero or less, display true, autoSubmit true and ControlHintType.DEFAULT add nothing. For
        // example, height 3 with width 0 adds only DISPLAYHEIGHT 3.
        AttributeHint annotation = mi.getAttributeHintAnnotation();
        if (annotation != null) {
            if (!annotation.label().isEmpty()) {
                attrDef.addProperty("LABEL", annotation.label());
            }
            if (!annotation.tooltip().isEmpty()) {
                attrDef.addProperty("TOOLTIP", annotation.tooltip());
            }
            if (annotation.height() > 0) {
                attrDef.addProperty("DISPLAYHEIGHT", annotation.height());
            }
            if (annotation.width() > 0) {
                attrDef.addProperty("DISPLAYWIDTH", annotation.width());
            }
            if (!annotation.display()) {
                 attrDef.addProperty("DISPLAYHINT", "Hide");
            }
            // A false autoSubmit is stored as the string false.
            if (!annotation.autoSubmit()) {
                attrDef.addProperty("AUTOSUBMIT", Boolean.toString(annotation.autoSubmit()));
            }
            if (annotation.controlType() != ControlHintType.DEFAULT) {
                attrDef.addProperty("CONTROLTYPE", annotation.controlType().toString());
            }
        }
        // FMT_FORMATTER is first added with the formatter type, then added again with the explicit
        // formatter name when one is given; a Formatter annotation, handled next, adds its own
        // values under the same names after these.
        DateFormatter dateFormatter = mi.getDateFormatterAnnotation();
        if (dateFormatter != null) {

            attrDef.addProperty("FMT_FORMATTER", dateFormatter.type().toString());
            if (!dateFormatter.formatter().isEmpty()) {
                attrDef.addProperty("FMT_FORMATTER", dateFormatter.formatter());
            }
            if (!dateFormatter.format().isEmpty()) {
                attrDef.addProperty("FMT_FORMAT", dateFormatter.format());
            }
           
            // The time zone is recorded, as its toString value, only when it is not
            // TimeZoneID.DEFAULT.
            if (dateFormatter.timezoneId() != TimeZoneID.DEFAULT) {
                attrDef.addProperty("TimeZoneID", dateFormatter.timezoneId().toString());
            }
        }
        Formatter formatter = mi.getFormatterAnnotation();
        if (formatter != null) {
            if (!formatter.type().toString().isEmpty()) {
                attrDef.addProperty("FMT_FORMATTER", formatter.type().toString());
            }
            if (!formatter.formatter().isEmpty()) {
                attrDef.addProperty("FMT_FORMATTER", formatter.formatter());
            }
            if (!formatter.format().isEmpty()) {
                attrDef.addProperty("FMT_FORMAT", formatter.format());
            }
        }
    }
    
    /**
     * Only parameterless getters are examined. The class searched is the getter's declaring class,
     * which differs from the class being built when the getter is inherited.
     */
    private void addAccessModeProperty(AccessorDef accessorDef, BeanMethodInfo mi) {
        if (mi.getParameters().isEmpty()) {
            String className = mi.getDeclaringClassName();
            Class clz = BeanDCUtils.getClass(className);
            if (clz != null) {
                boolean supportsPaging = false;
                // Entity element structures page through queryByRange(String, int, int). Otherwise
                // paging needs both a range reader taking two ints and a no-argument size reader,
                // whose names BeanDCUtils.makeReaderName builds from the accessor name and from
                // that name plus Size.
                if (isEntityClass(accessorDef) && BeanDCUtils.findMethod(clz,
                            "queryByRange",
                            new Class[] {String.class, int.class, int.class}) != null) {
                    supportsPaging = true;
                } else {
                    // Paging is supported when range and size reader methods exist
                    String methodRangeName = BeanDCUtils.makeReaderName(accessorDef.getName(), String.class.getName());
                    String methodSizeName = BeanDCUtils.makeReaderName(accessorDef.getName()+"Size", String.class.getName());
                    if (BeanDCUtils.findMethod(clz, methodRangeName, new Class[] {int.class, int.class}) != null
                        && BeanDCUtils.findMethod(clz, methodSizeName, (Class[]) null) != null) {
                        supportsPaging = true;
                    }
                }
                // Stored as the string true or false, and only when the declaring class could be
                // loaded.
                accessorDef.addProperty("_SupportsPaging", 
                    Boolean.toString(supportsPaging));
                AccessMode annotation = mi.getAccessModeAnnotation();
                if (annotation != null) {
                    accessorDef.addProperty("AccessMode", annotation.type());
                }
            }
        }
    }
    
    /**
     * True only when the accessor has a nested structure, is not a scalar collection, and that
     * structure's class loads and carries javax.persistence.Entity.
     */
    private boolean isEntityClass(AccessorDef accessorDef) {
        boolean isEntityClass = false;
        if ((accessorDef.getStructure() != null) && 
            (!accessorDef.isScalarCollection())) {
           Class clz = BeanDCUtils.getClass(
               accessorDef.getStructure().getFullName());
           isEntityClass = (clz != null) ?
               (clz.getAnnotation(Entity.class) != null) : false;
        }
        return isEntityClass;
    }  
    
    private String nullIfVoid(String type) {
        return "void".equals(type) ? null : type;
    }
    
    /**
     * Null, one-character names (a type variable such as T has length 1), names starting with void
     * and names in the ignored set all count as ignored.
     */
    private boolean ignoredType(String className) {
        if ((className == null) || (className.length() <= 1) ||
                className.startsWith("void") || 
                !shouldHaveMetaData(className)) {
             return true;
         }
        return false;
    }
    
    private boolean shouldHaveMetaData(String type) {
        return !getIgnoredClasses().contains(type);
    }
    
    /**
     * Names in the list or starting with _persistence_ are skipped.
     */
    private boolean ignoredMethod(String methodName) {
        if (getIgnoredMethodNames().contains(methodName) ||
            methodName.startsWith("_persistence_")) {
            return true;
        }
        return false;
    }
    
    /**
     * Only the unbounded wildcard suffix counts: java.util.List<?> matches, List<? extends Foo>
     * does not.
     */
    private boolean isGenericType(String sType) {
        return sType.endsWith("<?>");
    }  

    /**
     * TypeHelper is an internal helper class which tries its best to discern what type
     * a given bean attribute or method parameter is and maps the source type to bean
     * server ADF Bindings API type.  Used to discern data type of model fields
     * and methods to then translate to ADF Bindings model.
     */
    private class TypeHelper {
        /**
         * Classification flags set once by the constructor and read by addStructureDef and the
         * parameter loops.
         */
        private boolean isCollection; 
        private boolean isArray; 
        private boolean isComplex;
        private boolean isEnum;
        /**
         * The element type for collections and the plain type otherwise. It and elemShortType stay
         * null for types containing a comma and for bounded wildcards.
         */
        private String elemType;       
        private String elemShortType;
        /**
         * Holds the same value getType() returns.
         */
        private String memberType;
        /**
         * The canonical name when the class loads (for example com.x.Foo[] for an array class),
         * and the original string otherwise.
         */
        private String _type;
        private Class _beanClz;
        private BeanMethodInfo _beanMType;
        /**
         * Names used to describe elements of accessors and method returns that have no nested
         * structure.
         */
        static final String elementName = "element";
        static final String returnValue = "returnValue";
        
        public TypeHelper(String type, Class beanClz, BeanMethodInfo beanMType) {
            Class clz = null;
            _beanMType = beanMType;
            _beanClz = beanClz;
            // BeanDCUtils.getClass is tried first. If it throws, the thread context class loader
            // is tried, and a second failure leaves clz null so the string form is used.
            try {
                clz = BeanDCUtils.getClass(type);
            }
            catch (Exception e) {
                try {
                    clz = Thread.currentThread().getContextClassLoader().loadClass(type);
                }
                catch (Exception e1) {}
            }
            if (clz != null) {
                isEnum = clz.isEnum();
                _type = clz.getCanonicalName();  
                isArray = clz.isArray();               
            }
            else {               
                _type = type;
                isArray = BeanDCUtils.isArray(_type);
            }
            isCollection = BeanDCUtils.isCollection(_type);
            if (!isMultipleParameterType() && !isBoundedGenericType()) {
                elemType = getElemType();
                elemShortType = BeanDCUtils.getShortName(elemType);
            }  
            // isComplex is computed from elemType, so for a collection it describes the element:
            // List<Order> is complex when Order is. It is never true for an enum type.
            isComplex =  !isEnum && BeanDCUtils.isComplex(elemType);
            memberType = getMemberType();
        }
        
        public boolean isArrayOrCollection() {
            return (isCollection || isArray);
        }
        
        /**
         * Arrays and collections count even when their elements are simple.
         */
        public boolean isStructureType() {
            return isArray || isCollection || (isComplex && !isEnum);
        }        
        
        public boolean isComplexType() {
            return isComplex && !isEnum;
        }
        
        public boolean isEnum() {
            return isEnum;
        }
        
        /**
         * False when elemType is null, one character long or ignored, so such element types never
         * get a nested structure.
         */
        public boolean allowMetaDataLookup() {
            return !ignoredType(elemType);
        }
        
        /**
         * Unlike isComplexType, this excludes arrays; the parameter loops rely on it.
         */
        public boolean isComplex() { 
            return isComplex && !isArray;
        }
        /**
         * For collections, the generic argument string from BeanDCUtils; for other types,
         * BeanDCUtils.getType of the type.
         */
        public String getElemType() {
            return isCollection ? 
                BeanDCUtils.getGenericCollectionType(_type) : 
                BeanDCUtils.getType(_type);
        }
        
        public String getType() {
            String type = _type;
            if (isCollection) {
                type = BeanDCUtils.getType(_type);  
            }
            return type;
        }    
        
        private String getMemberType() {
            String type = _type;
            if (isCollection) {
                type = BeanDCUtils.getType(_type);  
            }
            if (isArray) {
            }
            return type;
        }
        
        /**
         * Callers check that elemType is non-null first; either a trailing ? on the element or <?>
         * on the type counts as a wildcard.
         */
        public boolean isGenericType() {
            return elemType.endsWith("?") || getType().endsWith("<?>");
        }
        
        /**
         * A comma means more than one type argument, as in Map<K,V>, and then no single element
         * type is chosen.
         */
        private boolean isMultipleParameterType() {
            return (_type.contains(","));
        }
        
        
        /**
         * A ? other than the unbounded <?> suffix, as in List<? extends Foo>, marks a bounded
         * wildcard, unless the bean class declares type parameters or the method's return type is
         * parameterized.
         */
        private boolean isBoundedGenericType() {
            boolean isGenericType = false;
            if (isGenericParameterizedType() ||
                isGenericReturnType()) {
                isGenericType = true;
            }
            return (_type.contains("?") && !_type.endsWith("<?>") &&
                !isGenericType);
        }
        
        private boolean isGenericParameterizedType() {
            return (_beanClz != null) ? 
                (_beanClz.getTypeParameters().length > 0) : false;
        }
        
        private boolean isGenericReturnType() {
            return (_beanMType != null) ?
                _beanMType.isReturnTypeParameterized() : false;
        }
        
    }
 
}
