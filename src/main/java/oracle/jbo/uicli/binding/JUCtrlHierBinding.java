/*
 * Builds and maintains a tree of node bindings over the rows of an iterator binding, and decides
 * which type binding describes each node. The given type bindings are cloned into mTypeBindings
 * and indexed by structure definition name in mTypeBindingMap; lookups first try that map with an
 * accessor-based discriminator value, then scan rows' discriminator columns. Depending on
 * mGenerateDynamicAccessors ("Always", "ForSubtypes" or "Never"), further type bindings are
 * generated for the accessors the application module reports, with those reports cached per
 * structure definition in mDynamicAccessorsMap. The root node is created lazily from the first
 * type binding, and key paths and DataChangeEntry paths are walked down from it. Per-type region
 * definitions and default region bindings live in mTypeToRegionDefMap until release replaces it.
 */
package oracle.jbo.uicli.binding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.RegionBinding;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBindingDef;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.model.binding.DCUtil;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.DataChangeEntry;
import oracle.binding.meta.StructureDefinition;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.NameValuePairs;
import oracle.jbo.NavigatableRowIterator;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.InternalViewRowInterface;
import oracle.jbo.common.JboAbstractMap;
import oracle.jbo.common.ViewObjectSubclassDef;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/**
 * Binding class to represent hierarchical data as a tree of
 * {@link JUCtrlHierNodeBinding} instances, whose structure is described by
 * {@link JUCtrlHierTypeBinding} instances.
 */
public class JUCtrlHierBinding extends JUCtrlRangeBinding {

    /**
     * Leaves mTypeBindings null and both maps as the immutable empty maps their field initializers
     * give, so type lookups find nothing until setTypeBindings runs.
     */
    protected JUCtrlHierBinding()
    {
    }

    /**
     * Constructs a hierarchical binding.
     * @param control UI control instance
     * @param iterBinding model iterator binding
     * @param attrNames list of attributes if required. If null then all
     * visible attributes will be used.
     */
    @Concealed
    public JUCtrlHierBinding(Object control, JUIteratorBinding iterBinding,
                             String[] attrNames) {
        // No type bindings are given here, so the binding has no node types until setTypeBindings
        // is called, for example from a subclass.
        super(control, iterBinding, attrNames);
    }

    /**
     * Supplies JUCtrlHierBinding-specific information to super class
     * after controlDef set.
     * @param controlDef DC binding def for JUCtrlHierBinding
     */
    @Override
    protected void setDef(DCControlBindingDef controlDef) {
        // The superclass sets the def first, so getDef() already returns it when later code reads
        // def properties.
        super.setDef(controlDef);
        // The def must be a JUCtrlHierDef, or the cast throws ClassCastException; the flag read
        // here later decides, in generateChildTypeBindingRangeSize, whether a child type inherits
        // its parent's range size.
        this.setCascadeRangeSizeFlag(((JUCtrlHierDef)controlDef).getCascadeRangeSize());
    }

    /**
     * Constructs a hierarchical binding with type bindings.
     * @param control UI control instance
     * @param iterBinding model iterator binding
     * @param attrNames list of attributes if required. If null then all
     * visible attributes will be used.
     * @param typeBindings array of type bindings.
     */
    public JUCtrlHierBinding(Object control, JUIteratorBinding iterBinding,
                             String[] attrNames,
                             JUCtrlHierTypeBinding[] typeBindings) {
        super(control, iterBinding, attrNames);
        // The constructor's array is cloned entry by entry here rather than kept, and the lookup
        // maps are built from the clones.
        setTypeBindings(typeBindings);
    }

    /**
     * Sets the type bindings that describe the structures of the nodes in
     * the tree. The given type bindings are cloned. A null array clears the
     * type bindings.
     * @param typeBindings the array of type bindings to describe the
     *                     structures of the nodes in the tree.
     */
    protected void setTypeBindings(JUCtrlHierTypeBinding[] typeBindings) {
        // A null array takes the else branch, which also resets both maps to immutable empty maps.
        if (typeBindings != null) {
            mTypeBindings = new JUCtrlHierTypeBinding[typeBindings.length];
            for (int i = 0; i < typeBindings.length; i++) {
                // Each element is replaced by its cloneType() result, and all later setup works on
                // the clones; a null element throws NullPointerException here.
                mTypeBindings[i] = typeBindings[i].cloneType();
            }
            // An existing root node still points at a type binding from an earlier call, so it is
            // repointed at the new clone with the same name; the identity test covers two null
            // names, and equals covers equal non-null ones.
            if (mRootBinding != null) {
                String rootName = mRootBinding.mTypeBinding.getName();
                for (int i = 0; i < typeBindings.length; i++) {
                    if (rootName == mTypeBindings[i].getName() ||
                        (rootName != null &&
                         rootName.equals(mTypeBindings[i].getName()))) {
                        mRootBinding.mTypeBinding = mTypeBindings[i];
                        break;
                    }
                }
            }
            // The map is built from a separate copy of the array; createTypeBindingMap marks each
            // type as not yet configured for dynamic accessors and leaves out types that have no
            // structure def name.
            JUCtrlHierTypeBinding[] types = new JUCtrlHierTypeBinding[mTypeBindings.length];
            for (int i=0; i<mTypeBindings.length; i++) {
                types[i] = mTypeBindings[i];
            }
            mTypeBindingMap = createTypeBindingMap(types);
             
            // Any value other than "Never", including null, gets a mutable cache that
            // getPayloadAccessorNamesInternal fills per structure definition.
            if (!this.isDynamicallyGeneratingAccessorTypesNever()) {
                mDynamicAccessorsMap = new HashMap<String, Map<String, NameValuePairs>>();
            } else {
                mDynamicAccessorsMap = Collections.emptyMap();
            } 
            // Only "Always" walks the whole tree eagerly here; under "ForSubtypes", accessor types
            // are generated later, row by row, in getTypeBindingForRow.
            if (this.isDynamicallyGeneratingAccessorTypesAlways()) {
                mTreeParseNodeTypeLogger.fine("Starting accessor type binding dynamic generation");
                generateDynamicAccessorTypeBindingsForTree();
                mTreeParseNodeTypeLogger.fine("Accessor type binding dynamic generation finished");
            }
            // Dynamic generation adds to the map only, so when the map holds more entries than the
            // array, the array is rebuilt from the map. Example: three given types, one with a
            // null structure def, leave 2 map entries; 2 generated types raise this to 4, which is
            // more than 3, so the new array holds those 4, grouped by structure def in map order,
            // and drops the null-def type.
            int typeBindingsInMapSize = countTypeBindingsInTypeBindingMap();
            if (typeBindingsInMapSize > mTypeBindings.length) {
                copyTypeBindingsFromMapToArray(typeBindingsInMapSize);
            }
        } else {
            mTypeBindings = null;
            mTypeBindingMap = Collections.emptyMap();
            mDynamicAccessorsMap = Collections.emptyMap();
        }
    }
    
    /**
     * Updates the existing type bindings and their map entry if oldViewDefName is found on a type binding.
     */
    public void adjustTypeBindingDefname(String oldViewDefName, String newViewDefName)  
    {
         // Nothing changes when no map entry exists under oldViewDefName; otherwise the entry's
         // list is moved to the new key and each array type whose structure def name equals the
         // old name is re-initialised with the new DefName.
         List<JUCtrlHierTypeBinding> bindings = mTypeBindingMap.get(oldViewDefName);
         if (bindings != null) {
             mTypeBindingMap.put(newViewDefName, bindings );
             mTypeBindingMap.remove(oldViewDefName);
             for(JUCtrlHierTypeBinding typeBinding: mTypeBindings) {
                 // Only the "DefName" key is passed to init, so the type binding's other settings
                 // are left as they are.
                 HashMap initVals = new HashMap();
                 if (oldViewDefName.equals(typeBinding.getStructureDefName())) {
                     initVals.put("DefName",newViewDefName);
                     typeBinding.init(initVals);
                 }
             }
         }
    }
    
    /**
     * The new array has exactly the counted size and is filled in map iteration order, list by
     * list, so index ends equal to typeBindingsInMapSize.
     */
    private void copyTypeBindingsFromMapToArray(int typeBindingsInMapSize) {
        mTypeBindings = new JUCtrlHierTypeBinding[typeBindingsInMapSize];
        int index = 0;
        for (List<JUCtrlHierTypeBinding> typeBindings : mTypeBindingMap.values()) {
            for (JUCtrlHierTypeBinding typeBinding : typeBindings) {
                mTypeBindings[index++] = typeBinding;
            }
        }
    }
    
    /**
     * Types left out of the map for lacking a structure def name are not counted, so the count can
     * be lower than the array length.
     */
    private int countTypeBindingsInTypeBindingMap() {
        int count = 0;
        for (List<JUCtrlHierTypeBinding> typeBindings : mTypeBindingMap.values()) {
            count += typeBindings.size();
        }
        return count;
    }
    
    @Concealed
    public boolean isDynamicallyGeneratingAccessorTypesAlways() {
        // A null configuration matches none of the three modes, since the constant is the receiver
        // of equals.
        return "Always".equals(mGenerateDynamicAccessors);
    }
    
    @Concealed
    private boolean isDynamicallyGeneratingAccessorTypesForSubtypes() {
        // "Always" includes the per-subtype generation, so both modes count here.
        return "ForSubtypes".equals(mGenerateDynamicAccessors) ||
            isDynamicallyGeneratingAccessorTypesAlways();
    }
    
    @Concealed
    private boolean isDynamicallyGeneratingAccessorTypesNever() {
        return "Never".equals(mGenerateDynamicAccessors);
    }
    
    @Concealed
    public void setGenerateDynamicAccessorsConfig(String value) {
        // setTypeBindings reads this value to choose the cache and the eager walk, so for those to
        // follow it, it must be set before that call; the other mode checks read it on every call.
        mGenerateDynamicAccessors = value;
    }
    
    /**
     * Starts from the type bindings registered under the iterator's view object definition name
     * and processes each recursively; an iterator error after the refresh is thrown instead of
     * walking.
     */
    private void generateDynamicAccessorTypeBindingsForTree() {
        JUIteratorBinding iterBinding = getIteratorBinding();
        iterBinding.refreshIfNeeded();
        ViewObject vo = null;
        if(iterBinding.getError() == null) {
            vo = iterBinding.getViewObject();
        }
        if (iterBinding.getError() != null) {
            throw iterBinding.getError();
        }
        // If no given type matches the top-level view object, nothing is generated at all.
        List<JUCtrlHierTypeBinding> startingTypeBindings =
                mTypeBindingMap.get(vo.getDefFullName());
        if (startingTypeBindings != null) {
            for (JUCtrlHierTypeBinding startingTypeBinding :
                (JUCtrlHierTypeBinding[])startingTypeBindings.toArray(new JUCtrlHierTypeBinding[]{})) {
                processTypeBindingForDynamicAccessors(startingTypeBinding, vo);
            }
        }
    }
    
    /**
     * Returns a new array with the list entries after the array entries, for example 2 existing
     * and 3 new give a length of 5 with the new ones at indices 2 to 4; the input array must not
     * be null.
     */
    private static JUCtrlHierTypeBinding[] appendTypeBindingList(JUCtrlHierTypeBinding[] array,
                                                                 List<JUCtrlHierTypeBinding> list) {
        JUCtrlHierTypeBinding[] result = new JUCtrlHierTypeBinding[array.length + list.size()];
        System.arraycopy(array, 0, result, 0, array.length);
        for (int i = 0, j = array.length; i < list.size(); i++, j++) {
            result[j] = list.get(i);
        }
        return result;
    }
    
    /**
    * Returns the type binding matching the structure def of the given accessor.
    * @param parentVO The view object exposing the accessor.
    * @param parentRow The row exposing the accessor, may be null.
    * @param accessor The accessor name.
    * @return The type binding matching the accessor structure definition, or
    * null if no type matched the criteria.
    */
    @Concealed
    public final JUCtrlHierTypeBinding lookupTypeBinding(ViewObject parentVO,
                                                         Row parentRow,
                                                         String accessor) {
        // A null view object yields null without asking for the accessor's structure def.
        if (parentVO == null) {
            return null;
        }
        // The row is passed along so the view object can report the accessor's structure def for
        // that particular row; a null result means no type binding is returned.
        String structureDef = parentVO.getAccessorStructureStaticDefName(accessor, parentRow);
        return (structureDef != null) ?
                lookupTypeBindingFromMap(structureDef,
                                         createDiscriminatorValue(parentVO,
                                                                  parentRow,
                                                                  accessor)) :
                null;
    }
    
    /**
     * Under "Never", or for a null accessor, the plain accessor name is the discriminator.
     * Otherwise, when the parent row (or the view object when the row is null) exposes the
     * accessor among its payload accessor names, the value is built from the parent's full def
     * name and the accessor name, so the same child structure def reached through different
     * parents or accessors maps to different type bindings.
     */
    private String createDiscriminatorValue(ViewObject parentVO, Row parentRow, String accessor) {
        if (isDynamicallyGeneratingAccessorTypesNever() || accessor == null) {
            return accessor;
        }
        String parentStructureDef = null;
        boolean hasAccessor = false;
        if (parentRow != null) {
            // The row's own structure def is used rather than the view object's, so rows of a
            // subtype get their own discriminator value.
            parentStructureDef = parentRow.getStructureDef().getDefFullName();
            hasAccessor = isRowExposingAccessor(parentVO, parentRow, accessor);
        } else {
            parentStructureDef = parentVO.getDefFullName();
            hasAccessor = isVOExposingAccessor(parentVO, accessor);
        }
        return hasAccessor ?
            JUCtrlHierTypeBinding.createAccessorDiscrColumnValue(parentStructureDef, accessor) : 
            accessor;
    }
    
    /**
     * Type lookup by structure def and discriminator column.
     * @param row the row to find the type binding for
     * @return the matching type binding, or null
     */
    @Concealed
    public final JUCtrlHierTypeBinding lookupTypeBindingForRow(ViewObject parentVO, Row parentRow,
                                                               String accessor, Row row) {
        // The fast path looks in the map under the row's own structure def name, using the same
        // discriminator value as lookupTypeBinding.
        String structureDef = row.getStructureDef().getDefFullName();
        JUCtrlHierTypeBinding typeBinding =
                lookupTypeBindingFromMap(structureDef,
                                         createDiscriminatorValue(parentVO, parentRow, accessor));
        if(typeBinding != null){
            return typeBinding;
        }
        // This is the "slow" version of the lookup
        DCControlBindingDef def = getDef();
        // Only an actual Boolean TRUE property turns simple matching on; a missing def, a missing
        // property or any other type of value leaves it off.
        Object simpleMatchRowDiscrColumn = (def != null) ?
                                           def.getRawPropertyValue("SimpleMatchRowDiscrColumn") :
                                           null;
        
        Boolean simpleMatch = (simpleMatchRowDiscrColumn instanceof Boolean) && (Boolean) simpleMatchRowDiscrColumn;
        mTreeParseNodeTypeLogger.finest("simpleMatchEnabled? " + simpleMatch);
        // The slow path scans the array in order and returns the first match, skipping types with
        // no discriminator column and types keyed on the accessor pseudo-column, since those are
        // matched through the map.
        for (JUCtrlHierTypeBinding currentTypeBinding : getTypeBindings()) {
            String columnName = currentTypeBinding.getDiscrColumnName();
            if (columnName != null &&
                !JUCtrlHierTypeBinding.PNAME_DiscrAccessorName.equals(columnName)) {
                boolean typeBindingMatches =
                    simpleMatch ? currentTypeBinding.matchRowDiscrColumn(row) : currentTypeBinding.isPolymorphicForRow(columnName,
                                                                                                                       row);
                if(typeBindingMatches){
                    typeBinding = currentTypeBinding;
                    break;
                }
            }
        }
        return typeBinding;
    }
    
    /**
     * Picks among the types registered for one structure def; the result is null only if none
     * fits.
     */
    private JUCtrlHierTypeBinding lookupTypeBindingFromMap(String structureDef,
                                                           String discriminatorValue) {
        List<JUCtrlHierTypeBinding> typeBindings = lookupTypeBindingsFromMap(structureDef);
        if(typeBindings.isEmpty()){
            return null;
        }
        // The first entry serves as the fallback unless it has both a discriminator name and a
        // non-empty discriminator value.
        JUCtrlHierTypeBinding firstNonDiscrType = typeBindings.get(0);
        String discrName = firstNonDiscrType.getDiscrColumnName();
        Object discrValue = firstNonDiscrType.getDiscrColumnValue();
        if (discrName != null && discrValue != null && discrValue.toString().length() > 0) {
            firstNonDiscrType = null;
        }
        // A single undiscriminated entry is returned without checking the discriminator at all.
        if(typeBindings.size() == 1 && firstNonDiscrType != null){
            return firstNonDiscrType;
        }
        // Only types keyed on the accessor pseudo-column are tested against the value. Example:
        // entries [T0 without discriminator, T1 keyed on the accessor] return T1 when T1 accepts
        // the value, and T0 otherwise.
        for (JUCtrlHierTypeBinding typeBinding : typeBindings) {
            if (JUCtrlHierTypeBinding.PNAME_DiscrAccessorName.equals(typeBinding.getDiscrColumnName())) {
                if (typeBinding.checkDiscrColumnValue(discriminatorValue)) {
                    return typeBinding;
                }
            }
        }
        return firstNonDiscrType;
    }
    
    /**
     * Never returns null, so callers can test isEmpty directly.
     */
    private List<JUCtrlHierTypeBinding> lookupTypeBindingsFromMap(String structureDef) {
        List<JUCtrlHierTypeBinding> typeBindings = mTypeBindingMap.get(structureDef);
        if (typeBindings != null) {
            return typeBindings;
        }
        return Collections.emptyList();
    }
    
    /**
     * A LinkedHashMap keeps structure defs in the order they first appear, which fixes the order
     * used when the array is rebuilt from the map.
     */
    private Map<String, List<JUCtrlHierTypeBinding>> createTypeBindingMap(JUCtrlHierTypeBinding[] allTypeBindings) {
        if (allTypeBindings == null || allTypeBindings.length == 0){
            return new LinkedHashMap<String, List<JUCtrlHierTypeBinding>>();
        }
        Map<String, List<JUCtrlHierTypeBinding>> newTypeBindingMap = new LinkedHashMap<String, List<JUCtrlHierTypeBinding>>(allTypeBindings.length);
        for (JUCtrlHierTypeBinding typeBinding : allTypeBindings) {
            // Resetting the flag forces new clones to be analysed again for dynamic accessors,
            // even if a source type had been marked.
            setConfiguredForDynamicAccessors(typeBinding, Boolean.FALSE);
            addToTypeBindingMap(newTypeBindingMap, typeBinding);
        }
        return newTypeBindingMap;
    }
    
    /**
     * Accessor folder types are set up only when the def asks for folders on every node or the
     * node's type has more than one accessor; one accessor or none returns null unless folders are
     * always generated.
     */
    JUCtrlHierTypeBinding[] setupAccessorTypeBindingsIfNeeded(JUCtrlHierNodeBinding node) {
        JUCtrlHierTypeBinding[] accessorTypeBindings = null;
        String[] accessorNames = node.getHierTypeBinding().getAccessorNames();
        if (isAlwaysGeneratingAccessorTypeBindings() ||
            (accessorNames != null && accessorNames.length > 1)) {
            accessorTypeBindings = setupAccessorTypeBindings(node);
        }
        return accessorTypeBindings;
    }

    /**
     * Creates the accessor type bindings of the node's type binding if they
     * are not set up yet.
     * @return The array of accessor type bindings
     */
    JUCtrlHierTypeBinding[] setupAccessorTypeBindings(JUCtrlHierNodeBinding node) {
        // Folder types are cached on the parent type binding, so they are built once per parent
        // type, the first time a node of that type asks and accessor names exist.
        JUCtrlHierTypeBinding parentTypeBinding = node.getHierTypeBinding();
        JUCtrlHierTypeBinding[] childTypeBindings =
            parentTypeBinding.getAccessorTypeBindings();
        String[] childAccessorNames = parentTypeBinding.getAccessorNames();
        if (childTypeBindings == null && childAccessorNames != null) {
            ViewObject parentVO = node.getViewObject();
            Row parentRow = node.getRow();
            String[] childAccessorLabels =
                parentTypeBinding.getAccessorLabels();
            childTypeBindings = new JUCtrlHierTypeBinding[childAccessorNames.length];
            for (int i = 0; i < childAccessorNames.length; i++) {
                // Labels pair with accessor names by index; a missing or shorter label array
                // leaves later accessors with a null label.
                String accessorLabel = (childAccessorLabels != null && i < childAccessorLabels.length) ?
                                       childAccessorLabels[i] : null;
                JUCtrlHierTypeBinding childTypeBinding =
                    lookupTypeBinding(parentVO, parentRow, childAccessorNames[i]);
                if (childTypeBinding == null) {
                    if (Diagnostic.isOn()) {
                        Diagnostic.println("Could not find the child type binding for the accessor folder node. The structure def will be configured to null and it have to be adjusted later." +
                                           " Parent type binding: " +
                                           parentTypeBinding.getStructureDefName() +
                                           ", accessor: " +
                                           childAccessorNames[i]);
                    }
                    // An empty type binding stands in for an accessor with no matching type, so
                    // its structure def stays null until set later.
                    childTypeBindings[i] = new JUCtrlHierTypeBinding();
                }
                else {
                    // The matched type is cloned, so configuring it as a folder node does not
                    // alter the type binding shared through the map.
                    childTypeBindings[i] = childTypeBinding.cloneType();
                }
                JUCtrlHierTypeBinding.configureAccessorTypeBinding(childTypeBindings[i],
                                                                   childAccessorNames[i],
                                                                   accessorLabel,
                                                                   generateChildTypeBindingRangeSize(parentTypeBinding,
                                                                                                     childTypeBindings[i]));
            }
            // Storing the array on the parent type makes later calls return it without new
            // lookups.
            parentTypeBinding.setAccessorTypeBindings(childTypeBindings);
        }
        return childTypeBindings;
    }

    /**
     * The parent type propagates its range size value to its child type bindings, if
     * the child type binding doesn't explictly configure one and range size cascading is on.
     */
    private int generateChildTypeBindingRangeSize(JUCtrlHierTypeBinding parentTypeBinding,
                                                  JUCtrlHierTypeBinding childTypeBinding) {
        // Integer.MIN_VALUE is the raw value for an unset range size. Example: child unset and
        // parent 25 gives 25 when cascading is on, and stays Integer.MIN_VALUE when it is off; a
        // parent that is itself unset passes on Integer.MIN_VALUE.
        int childRangeSize = childTypeBinding.getRangeSizeRawValue();
        if ((Integer.MIN_VALUE == childRangeSize) && getCascadeRangeSizeFlag()) {
             childRangeSize = parentTypeBinding.getRangeSizeRawValue();
        }
        return childRangeSize;
    }
    
    /**
     * Returns false and adds nothing when the type has no structure def name; otherwise appends
     * the type to the list for its structure def, creating that list if needed, and does not check
     * for duplicates.
     */
    private boolean addToTypeBindingMap(Map<String, List<JUCtrlHierTypeBinding>> typeBindingMap, JUCtrlHierTypeBinding typeBinding) {
        String structureDef = typeBinding.getStructureDefName();
        if (structureDef == null) {
            if (Diagnostic.isOn()) {
                Diagnostic.println("Could not add a type binding to the map because it doesn't have a structureDef configured. Type binding: " + typeBinding.toString());
            }
            return false;
        }
        List<JUCtrlHierTypeBinding> typeBindings = typeBindingMap.get(structureDef);
        if (typeBindings == null) {
            final int defaultListSize = 3;
            typeBindings = new ArrayList<JUCtrlHierTypeBinding>(defaultListSize);
            typeBindingMap.put(structureDef, typeBindings);
        }
        typeBindings.add(typeBinding);
        return true;
    }
    
    /**
     * Registers type bindings for every accessor the application module reports for the view
     * object, recursing into non-LOV accessor child view objects.
     */
    private void processTypeBindingForDynamicAccessors(JUCtrlHierTypeBinding typeBinding, ViewObject vo) {
        //If the type binding is already configured, by definition all of its descendents
        //are too, so we can just bail out.
        if (isConfiguredForDynamicAccessors(typeBinding)) {
            return;
        }
        
        // A missing binding container is only logged, and processing goes on.
        DCBindingContainer ctr = getBindingContainer();
        if (ctr == null) {
            mTreeParseNodeTypeLogger.warning("Invalid hierarchical binding setup. BindingContainer is null for :" + getName());
        }

        // The type is marked configured before any recursion, so recursive or cyclic accessor
        // chains stop at the check above instead of looping.
        setConfiguredForDynamicAccessors(typeBinding, Boolean.TRUE);
        
        // The row argument is null, so accessors are taken at view-object level and cached under
        // the view object's full def name.
        Map<String, NameValuePairs> dynamicAccessorMap = getPayloadAccessorNamesInternal(vo, null);
        for(String accessor : dynamicAccessorMap.keySet()){
            NameValuePairs nvp = dynamicAccessorMap.get(accessor);
            // LOV and self-link accessors share the LOV handling below: they get their own type
            // when the existing one does not accept this parent's discriminator, and they are not
            // recursed into.
            boolean lovAccessor = isAccessorForLOV(nvp) || isAccessorSelfLink(nvp);
            // The accessor's structure def name comes from the payload entry, not from a lookup on
            // the view object.
            String accessorStructureDef = (String)nvp.getAttribute("StructureDefName");
            String accessorDiscrValue = createDiscriminatorValue(vo,
                                                                 null,
                                                                 accessor);
            JUCtrlHierTypeBinding accessorTypeBinding = lookupTypeBindingFromMap(accessorStructureDef, accessorDiscrValue);
            // A new type is created when none fits, or, for an LOV or self-link accessor, when the
            // type found is keyed to a different parent or accessor.
            if (accessorTypeBinding == null || (lovAccessor && !accessorTypeBinding.checkDiscrColumnValue(accessorDiscrValue))) {  
                accessorTypeBinding = createDynamicAccessorTypeBinding(typeBinding, accessorStructureDef, accessor, nvp);
                if (mTreeParseNodeTypeLogger.isFiner()) {
                    mTreeParseNodeTypeLogger.finer("Dynamic accessor type binding created. structureDef: " + accessorTypeBinding.getStructureDefName() + "; discrValue: " +accessorTypeBinding.getDiscrColumnValue());
                }
                addToTypeBindingMap(mTypeBindingMap, accessorTypeBinding);
                if (!lovAccessor) {
                    // Only ordinary accessors are followed into their child view object, which is
                    // processed with the new type as its parent.
                    ViewObject childVO = vo.findAttributeDef(accessor).getAccessorVO(vo);
                    processTypeBindingForDynamicAccessors(accessorTypeBinding, childVO);
                }
                //The new accessor type binding has been analyzed for accessors (and LOVs).
                setConfiguredForDynamicAccessors(accessorTypeBinding, Boolean.TRUE);                
            } 
            else {
                if (lovAccessor) {     
                    // An existing LOV or self-link type is re-initialised with this parent's
                    // DefName and discriminator value, and the accessor is registered on the
                    // parent again.
                    configureDynamicAccessorTypeBinding(typeBinding, accessorTypeBinding, accessorStructureDef, accessor, nvp);
                }
                if (mTreeParseNodeTypeLogger.isFiner()) {
                    mTreeParseNodeTypeLogger.finer("Existent accessor type binding configured. structureDef: " + accessorTypeBinding.getStructureDefName() + "; discrValue: " +accessorTypeBinding.getDiscrColumnValue());                }
            }
        }
        // Accessors listed explicitly on the type but not reported dynamically are followed only
        // into types already in the map; no new types are created for them.
        String[] accessorNames = typeBinding.getAccessorNames();
        if (accessorNames != null) {
            for (String accessor : accessorNames) {
                if (!dynamicAccessorMap.containsKey(accessor)) {
                    // Get here if the parent type exposes an explicitly configured accessor
                    ViewObject childVO = vo.findAttributeDef(accessor).getAccessorVO(vo);
                    JUCtrlHierTypeBinding childTypeBinding = lookupTypeBindingFromMap(childVO.getDefFullName(), createDiscriminatorValue(vo, null, accessor));
                    if (childTypeBinding != null) {
                        processTypeBindingForDynamicAccessors(childTypeBinding, childVO);
                    }
                }
            }
        }
    }
    
    private boolean isAccessorForLOV(NameValuePairs nvp) {
        // The "Flags" attribute must be a Short, or unboxing fails; isAccessorForLOV tests bit
        // value 1.
        short flags = (Short) nvp.getAttribute("Flags");
        return (flags & 1) != 0;
    }
    
    private boolean isAccessorSelfLink(NameValuePairs nvp) {
        // isAccessorSelfLink tests bit value 2 of the same flags.
        short flags = (Short) nvp.getAttribute("Flags");
        return (flags & 2) != 0;
    }
    
    private JUCtrlHierTypeBinding
        createDynamicAccessorTypeBinding(JUCtrlHierTypeBinding parentTypeBinding,
                                         String accessorVODefName,
                                         String accessorName,
                                         NameValuePairs nvp) {
        // Generated accessor types are always created non-editable before they are configured.
        JUCtrlHierTypeBinding accessorTypeBinding = new JUCtrlHierTypeBinding();
        accessorTypeBinding.setEditable(false);
        configureDynamicAccessorTypeBinding(parentTypeBinding, accessorTypeBinding, accessorVODefName, accessorName, nvp);
        return accessorTypeBinding;
    }
    
    private void configureDynamicAccessorTypeBinding(JUCtrlHierTypeBinding parentTypeBinding, JUCtrlHierTypeBinding accessorTypeBinding, String accessorVODefName, String accessorName, NameValuePairs nvp) {
        // Only the LOV bit sets action type "none"; self-link accessors get "implied".
        boolean lovAccessor = isAccessorForLOV(nvp);
        String actionType = lovAccessor ? "none" : "implied"; 
        HashMap<String, Object> initValues = new HashMap<String, Object>();
        initValues.put("DefName", accessorVODefName);
        initValues.put("DiscrName", JUCtrlHierTypeBinding.PNAME_DiscrAccessorName);
        // The discriminator value is built from the parent type's structure def name and the
        // accessor name, the same way createDiscriminatorValue builds it, so map lookups find this
        // type again.
        initValues.put("DiscrValue", JUCtrlHierTypeBinding.createAccessorDiscrColumnValue(parentTypeBinding.getStructureDefName(), accessorName));
        initValues.put("LOVTypeDefinition", lovAccessor);
        accessorTypeBinding.init(initValues);
        accessorTypeBinding.setNodeString(accessorName);
        accessorTypeBinding.setActionType(actionType);
        // The accessor is also added to the parent type with a null label, so parent nodes expose
        // it.
        parentTypeBinding.addAccessor(accessorName, null);
    }

    /**
    * Returns true if accessor folder nodes are created for every node.
    * @return true if accessor folder nodes are created for every node
    */
    boolean isAlwaysGeneratingAccessorTypeBindings() {
        // A binding without a def never forces accessor folders.
        return (getDef() != null) ? ((JUCtrlHierDef) getDef()).isAccessorFolderAlways() : false;
    }
    
    /**
     * Returns the root node binding, refreshing the iterator binding and
     * creating the root node if needed.
     * @return The root node binding.
     */
    public JUCtrlHierNodeBinding getRootNodeBinding()
    {
        // The root is built lazily: the iterator is refreshed and queried first, and a failure is
        // stored through reportException rather than thrown, so a root node is still created.
        if ( mRootBinding == null )
        {
            DCIteratorBinding iter = getIteratorBinding();

            try {
                if (iter != null && iter.refreshIfNeeded()) {
                    iter.executeQueryIfNeeded();
                }
            } catch (Exception je) {
                //Store the exception for the later reporting.
                reportException(je);
            }
            // The root is created only if the refresh and query calls left it unset.
            if ( mRootBinding == null )
            {
                createRootBinding();
            }
        }

        return mRootBinding;
    }

    /**
     * Provides an array of type bindings.
     * @return array of type bindings
     */
    public JUCtrlHierTypeBinding[] getTypeBindings() {
        // Returns the live array, which may be null; appending types replaces the array rather
        // than changing it, so a held reference goes stale.
        return mTypeBindings;
    }

    /**
     * Does nothing for the hierarchical binding.
     * @param row can be null.
     */
    public void updateValuesFromRow(Row row) {
    }
    
    
    /**
     * Rebuilds the tree from the rows in range of the iterator binding and
     * returns the node for the given key path.
     * @param al the key path of the node to find.
     * @return the node for the key path, or null if it is not found.
     */
    protected JUCtrlHierNodeBinding restoreTreeAndExpand(ArrayList al)
    {
        // All rows in range rebuild the tree with clear set to true, so previously built nodes are
        // replaced before the key path is searched.
        updateValuesFromRows(getIteratorBinding().getAllRowsInRange(), true);

        return findNodeByKeyPath(al);
    }


    /**
     * Breakpoint stub for debugging.
     */
    void _dbgAfterupdateValuesFromRows()
    {
    }

    /**
     * Breakpoint stub for debugging.
     */
    void _dbgBeforeupdateValuesFromRows()
    {
    }

    int getNextNodeCount() {
        // Pre-increment, so the first call returns 1.
        return ++mNodeCount;
    }

    /**
     * Updates the nodes in the tree from the given set of rows, creating the
     * root node if needed.
     * @param rows the set of rows to merge in to the tree.
     * @param clear whether existing nodes are cleared.
     */
    public void updateValuesFromRows(Row[] rows, boolean clear)
    {
        _dbgBeforeupdateValuesFromRows();

        // Creating the root here lets rows be merged even before anyone has asked for the root
        // node.
        if ( mRootBinding == null )
        {
            createRootBinding();
        }

        if ( mRootBinding != null )
        {
            mRootBinding.updateValuesFromRows(rows, clear);
            getAttributeDefs();
        }

        _dbgAfterupdateValuesFromRows();
    }


    /**
     * Keeps one lazily resolving map per hint type in mHintsResolvers; a null hint type, which
     * getHints uses, is never stored, so each such call builds a new map.
     */
    protected Map getHintMap(final String hintType) {
        if (mHintsResolvers == null) {
            mHintsResolvers = new HashMap(10);
        }
        Map map = null;
        if ((map = (Map) mHintsResolvers.get(hintType)) == null) {
            // Resolves keys on demand against an anchor node: an attribute name yields that
            // attribute's hints, label or format, and an accessor name yields a nested map
            // anchored at the first node under that accessor, so lookups chain as
            // map[accessor][attribute].
            class JUCtrlHierHintsMap extends JboAbstractMap {
                JUCtrlHierNodeBinding  mNode;
                String                 mHint;
                JUCtrlHierHintsMap(JUCtrlHierNodeBinding node, String hint) {
                    mNode = node;
                    mHint = hint;
                }
                
                @SuppressWarnings("unchecked")
                protected Object internalGet(String key) {
                    AttributeDef aDef = null;
                    // A released anchor node is dropped, and the binding's own attribute lookup is
                    // used instead.
                    if (mNode != null && !mNode.isReleased()) {
                        aDef = mNode.lookupAttributeDef(key);
                    } else  {
                        mNode = null;
                        aDef = JUCtrlHierBinding.this.lookupAttributeDef(key);
                    }
                    
                    if (aDef != null) {
                        // A null hint returns the attribute's whole hints map; "labels" and
                        // "formats" return the locale-specific label or format; any other hint
                        // gives no value for an attribute and falls through to the accessor check.
                        if (mHint == null) {
                            return mNode != null ? 
                                   mNode.getAttributeHintsMap(aDef) : 
                                   JUCtrlHierBinding.this.getAttributeHintsMap(aDef);
                        } else if ("labels".equals(mHint)) {
                            return aDef.getUIHelper().getLabel(JUCtrlHierBinding.this.getLocaleContext());
                        } else if ("formats".equals(mHint)) {
                            return aDef.getUIHelper().getFormat(JUCtrlHierBinding.this.getLocaleContext());
                        }
                    }
                    // Without an anchor, the first child of the root becomes the anchor, so maps
                    // built before any rows existed still resolve accessor keys later.
                    if (mNode == null) {
                        mNode = null;
                        List al = null;
                        JUCtrlHierNodeBinding root = JUCtrlHierBinding.this.getRootNodeBinding();                    
                        if (root != null) {
                            al = root.getChildren();
                        }
                        if (al != null && al.size() > 0) {
                            mNode = (JUCtrlHierNodeBinding)al.get(0);
                        }    
                    }
                    String[] accnames = null;
                    if (mNode != null) {
                        accnames = mNode.getHierTypeBinding().getAccessorNames();
                    }
                    if (accnames != null)  {
                        for (int i = 0 ; i < accnames.length; i++) {
                            String accname = accnames[i];
                            // A matching accessor name marks the key as resolved on the binding,
                            // even if no nested map can be built.
                            if (key.equals(accname)) {
                                JUCtrlHierBinding.this.mInternalGet_KeyResolved = true;
                                ArrayList al = mNode.getChildren(key);
                                JUCtrlHierNodeBinding nextNode = null;
                                if (al != null && al.size() > 0) {
                                    nextNode = (JUCtrlHierNodeBinding)al.get(0);
                                } else {
                                    // When the anchor has no children under this accessor, the
                                    // next node of the same kind that has some is searched, using
                                    // the parent's accessor name to place the anchor among its
                                    // siblings.
                                    nextNode = JUCtrlHierBinding.this.getNextAccessorNode(mNode, 
                                                                   mNode.getParent().getAccessorName(), 
                                                                   key);
                                }
                                if (nextNode != null) {
                                    return new JUCtrlHierHintsMap(nextNode, mHint);
                                }
                            }
                        }
                    }
                    return null;
                }
            }
            // The initial anchor is the root's first child, if the root exists and has children;
            // the root is not created here.
            if (mRootBinding != null) {
                List al = getRootNodeBinding().getChildren();
                if (al != null && al.size() > 0) {
                    map = new JUCtrlHierHintsMap(((JUCtrlHierNodeBinding) al.get(0)), hintType);
                }
            }
            if (map == null) {
                map = new JUCtrlHierHintsMap(null, hintType);
            }
            // Only named hint types are cached; later calls for the same type reuse the map and
            // the anchor it has moved to.
            if (hintType != null) {
                mHintsResolvers.put(hintType, map);
            }
        }

        return map;
    }

    /**
     * Get the next accessor node for the given node.
     * @return the next node of the same type that the given node is. Returns
     *         null the next accessor node cannot be found.
     */
    JUCtrlHierNodeBinding getNextAccessorNode(JUCtrlHierNodeBinding thisNode,
                                              String parentAccName,
                                              String accName) {
        thisNode.getRowKey();
        // When parentAccName is set, thisNode sits under an accessor folder node, so its siblings
        // are the grandparent's children under that accessor name.
        JUCtrlHierNodeBinding parent = parentAccName != null ? thisNode.getParent().getParent() : thisNode.getParent();
        ArrayList al = parentAccName != null ? parent.getChildren(parentAccName) : parent.getChildren();
        Iterator alIter = al.iterator();
        // Siblings after thisNode are scanned in order; the first one with children under accName
        // supplies the result. Example: siblings S1, S2, S3 where only S3 has such children; from
        // S1 this returns S3's first child.
        while (alIter.hasNext()) {
            if (alIter.next() == thisNode) {
                while (alIter.hasNext()) {
                    JUCtrlHierNodeBinding
                        nextNode = (JUCtrlHierNodeBinding)alIter.next();
                    ArrayList accList = nextNode.getChildren(accName);
                    if (accList != null && accList.size() > 0) {
                        return (JUCtrlHierNodeBinding) accList.get(0);
                    }
                }
                break;
            }
        }
        // Below the root, the search climbs: it finds the next node of the parent's kind
        // recursively and checks its accName children, repeating until nothing follows; with
        // accName null the next parent itself is returned.
        if (parent != this.getRootNodeBinding()) {
            JUCtrlHierNodeBinding nextParent;
            while (parent != null) {
                nextParent = getNextAccessorNode(parent, 
                                                 parent.getParent().getAccessorName(), 
                                                 parentAccName);
                if (nextParent != null) {
                    if (accName == null) {
                        return nextParent;
                    }
                    ArrayList accList = nextParent.getChildren(accName);
                    if (accList != null && accList.size() > 0) {
                        return (JUCtrlHierNodeBinding) accList.get(0);
                    }
                }
                parent = nextParent;
            }
        }

        return null;
    }

    /**
     * Returns an attribute-format hint map.
     * @return a map of attribute formats keyed by attribute names.
     */
    public Map getFormats() {
        // The formats map is cached under "formats", so repeated calls return the same map.
        return getHintMap("formats");
    }

    /**
     * Returns an attribute-label hint map.
     * @return a map of attribute labels keyed by attribute names.
     */
    public Map getLabels() {
        // The labels map is cached under "labels" in the same way.
        return getHintMap("labels");
    }

    /*
     * Discards the root node binding.
     */
    protected void clearRootBinding() {
        // The next call to getRootNodeBinding builds a new root.
        mRootBinding = null;
    }

    @Override
    @Concealed
    protected void clearAttrDefs() {
        // After clearing, an unconfigured attribute set (no types, or a single type with null or
        // empty attribute names) is reset to null names, which the constructors document as using
        // all visible attributes.
        super.clearAttrDefs();
        JUCtrlHierTypeBinding[] types = getTypeBindings();
        if (types != null &&
            (types.length == 0 || (types.length == 1 &&
                                   (types[0].getAttrNames() == null ||
                                    types[0].getAttrNames().length == 0)))) {
            setAttributeNames(null);
        }
    }

    protected void createRootBinding() {
        // The root takes the first type binding, or null when there are none.
        JUCtrlHierTypeBinding type = (mTypeBindings == null ||
                                      mTypeBindings.length <= 0) ? null :
                                     mTypeBindings[0];
        if (Diagnostic.isOn() && type != null) {
            DCIteratorBinding iter = getIteratorBinding();
            // The diagnostic warns when the iterator has a row set iterator but no key attributes,
            // since node lookup by key path depends on row keys.
            if (iter.hasRSI() && !iter.hasKeyAttributes()) {
                Diagnostic.println("Warning! Binding:" + getName() +
                                   " requires key attributes to be able to locate nodes in the hierarchy.");
                Diagnostic.println("Mark atleast one attribute as a key attribute in the bean or ViewObject definition for each node type in this hierarchy.");
            }
        }
        // The root has no parent and no row and is always expandable; it is marked as an accessor
        // folder node.
        mRootBinding =
                createNodeBinding(null, getIteratorBinding(), type, null, true);
        mRootBinding.setAccessorFolderNode(true);
    }

    /**
     * Hook method to allow subclasses of the hierarchy binding to swap in
     * their subclass of NodeBinding for all nodes in the hierarchy.
     * @param parent parent node (null for root)
     * @param iterBinding iterator for the level of rows represented by this
     * node.
     * @param typeBinding binding descriptor for this node.
     * @param row row value for the node.
     * @param expandable whether this node may have children.
     * @return a new node binding associated with this hierarchy
     */
    protected JUCtrlHierNodeBinding createNodeBinding(JUCtrlHierNodeBinding parent,
                                                      JUIteratorBinding iterBinding,
                                                      JUCtrlHierTypeBinding typeBinding,
                                                      Row row,
                                                      boolean expandable) {
        // Subclasses can override this to supply their own node class; every node created through
        // this hook belongs to this binding.
        return new JUCtrlHierNodeBinding(this, parent, iterBinding, typeBinding,
                                         row,
                                         expandable);
    }

    /**
     * Resolves tree relevant properties.
     * @return property value for supplied name
     * @param key property name
     */
    @Override
    protected Object internalGet(String key) {
        // Interning lets the == tests match the string-literal constants, which are interned;
        // other keys go to the superclass.
        key = key.intern();
        if ( ATTR_ROOTNODE == key )
        {
            // Marking the key as resolved tells the binding that this property was answered here.
            mInternalGet_KeyResolved = true;

            return getRootNodeBinding();
        }
        else if ( ATTR_CHILDREN == key )
        {
            mInternalGet_KeyResolved = true;

            return getChildren();
        }

        return super.internalGet(key);
    }

    /**
     * Returns the hints map for the attributes represented by the nodes.
     * @return the hints map to resolve hint values from
     */
    @Override
    public Map getHints() {
        // A null hint type returns the whole hints map of each attribute, and is rebuilt on every
        // call.
        return getHintMap(null);
    }

    /**
     * Returns the collection of all root tree nodes.
     * @return the collection of all root nodes
     */
    public List getChildren()
    {
        JUCtrlHierNodeBinding node = getRootNodeBinding();

        // Only a null root gives null; getRootNodeBinding builds the root first if it can.
        return (node != null) ? node.getChildren() : null;
    }

    void setCascadeRangeSizeFlag(boolean flag) {
        // Read by generateChildTypeBindingRangeSize each time accessor folder types are set up.
        mCascadeRangeSizeFlag = flag;
    }
    
    boolean getCascadeRangeSizeFlag() {
        return mCascadeRangeSizeFlag;
    }    
    
    /**
     * Enables or disables the dynamic region def lookup for this binding.
     * @param flag
     */
    @Concealed
    public void setDynamicRegionDefLookupEnabled(boolean flag) {
        // Stored only; the getter below exposes it to code in this package.
        mDynamicRegionDefLookupEnabled = flag;
    }
    
    boolean isDynamicRegionDefLookupEnabled() {
        return mDynamicRegionDefLookupEnabled;
    }
    
    /**
     * Retrieves the list of document categories of this binding.
     * @return the list of document categories.
     */
    @Concealed
    public final List<String> getDocCategories() { 
        DCControlBindingDef def = getDef();
        // An absent def gives an immutable empty list; a present def must be a JUCtrlHierDef.
        return (def != null) ? ((JUCtrlHierDef) def).getDocCategories() : Collections.emptyList();
    }
    

    /**
     * Retrieves the service configuration of this binding.
     * @return the service configuration.
     */
    @Concealed
    public final Map<String,String> getServiceConfiguration() {
        DCControlBindingDef def = getDef();
        // An absent def gives an immutable empty map.
        return (def != null) ? ((JUCtrlHierDef) def).getServiceConfiguration() : Collections.emptyMap();
    }

    /**
     * @return true if the binding has been reinitialized for all nodes
     */
    boolean isInitializedForAllNodes() {
        // Set by reinitializeForAllNodes and reset to false by release.
        return mIterateAll;
    }

    @Concealed
    protected void reinitializeForAllNodes() {
        // Children are rebuilt with null rows and clear set to true only if the root already has
        // children; otherwise the flag just applies to the next build.
        mIterateAll = true;
        if (mRootBinding != null && mRootBinding.mChildren != null) {
            mRootBinding.myUpdateValuesFromRows(null, true);
        }
    }

    /**
     * @return true if auto-syncing is enabled.
     */
    boolean isAutoSyncEnabled() {
        // Read by syncAndExpand, which turns it off around child loading and restores it
        // afterwards.
        return mAutoSync;
    }

    /**
     * Enables or disables auto-syncing.
     */
    void setAutoSyncEnabled(boolean flag) {
        mAutoSync = flag;
    }

    /**
     * Releases the binding, its nodes and the dynamically created
     * definitions.
     * @param flags
     */
    @Override
    public void release(int flags) {
        // The release of the superclass runs while holding the root's lock, the same lock
        // resolveBindingForDCE takes, so the two do not interleave; the nodes are released only
        // when the binding was reinitialised for all nodes.
        if (mRootBinding != null) {
            if (mHintsResolvers != null) {
                mHintsResolvers.clear();
                mHintsResolvers = null;
            }
            synchronized (mRootBinding) {
                if (mIterateAll) {
                    mRootBinding.release();
                }
                super.release(flags);
            }
        } else {
            super.release(flags);
        }

        mIterateAll = false;
        
        // Each session definition name recorded through addDefToRelease is removed from the meta
        // object manager, and the list is dropped.
        if(mDynamicBCs != null){
            for (String name : mDynamicBCs) {
                JUMetaObjectManager.getJUMom().removeSessionDefObject(name);
            }
            mDynamicBCs = null;
        }
        // The region definitions are replaced with a new empty map.
        mTypeToRegionDefMap = new HashMap<JUCtrlHierTypeBinding, RegionDef>(4);
    }

    /**
     * Returns the master node for the given DataChangeEntry, or the root
     * node if the key path has no master part.
     * @param en DataChangeEntry instance
     * @return the master node
     */
    public final JUCtrlHierNodeBinding getMasterNodeForDCE(DataChangeEntry en) {
        // The first key path element is the changed node's own key, and the rest is its master's
        // path. Example: [k3, k2, k1] looks up [k2, k1]; a null path or a path of length 0 or 1
        // returns the root.
        Object[] key = en.getKeyPath();
        if (key != null && key.length > 1) {
            Object[] masterKey = new Object[key.length - 1];
            System.arraycopy(key, 1, masterKey, 0, masterKey.length);
            return findNodeByDCEPath(masterKey);
        }
        return getRootNodeBinding();
    }

    void createInsertedRowNode(JUCtrlHierNodeBinding node, List al,
                               DataChangeEntry entry) {
        // The new row is created in the child iterator's row set iterator of the master node, and
        // attribute values are matched to attribute defs by column name.
        DCIteratorBinding iter = node.getChildIteratorBinding();
        AttributeDef[] ads = iter.getAttributeDefs();
        Row row = iter.getRowSetIterator().createRow();
        String[] names = entry.getAttributeNames();
        for (int i = 0; i < names.length; i++) {
            Object obj = entry.getAttributeValue(names[i]);
            // Null values and unmatched columns are skipped, so those attributes keep the values
            // the new row was created with.
            if (obj != null) {
                AttributeDef ad =
                    lookupAttributeDefByColumnName(this, ads, names[i]);
                if (ad != null) {
                    row.setAttribute(ad.getIndex(), obj);
                }
            }
        }
        createChildNodeForRow(node, row);
    }

    void createChildNodeForRow(JUCtrlHierNodeBinding node, Row row) {
        try {
            // clearOnInsert() reports false while the row is converted, and the finally block
            // restores it even when conversion fails.
            mClearOnInsert = false;
            ArrayList al = node.internalGetChildren();
            int count = (al != null) ? al.size() : 0;
            // Converts the single row into a node under the given node, using its existing list of
            // children when there is one.
            if (al == null || al.size() == count) {
                node.convertRowsToNodes(new Row[] { row });
            }
        } finally {
            mClearOnInsert = true;
        }
    }

    final boolean clearOnInsert() {
        return mClearOnInsert;
    }

    /**
     * Finds the node binding for the given DataChangeEntry. For insert
     * entries, a node for the new row is created under the master node.
     * @param en DataChangeEntry instance
     * @return the node binding, or null if it is not found
     */
    JUCtrlValueBinding resolveBindingForDCE(DataChangeEntry en) {
        // The assertion expects the root to exist before data change events are resolved.
        Diagnostic.ASSERT(mRootBinding != null,
                          "Rootnode is null during event processing!");

        // Resolution holds the root's lock, the one release also takes.
        synchronized (mRootBinding) {
            switch (en.getChangeType()) {
            case INSERT_BEFORE:
            case INSERT_AFTER: {
                if (Diagnostic.isOn()) {
                    Diagnostic.println("Creating new row on insert DataChangeEntry:" +
                                       en);
                }
                // The key path falls back to the insert key path; if both are null, nothing can be
                // resolved.
                Object[] key = en.getKeyPath();
                // without a key path, use the insert key path
                if (key == null) {
                    key = en.getInsertKeyPath();
                    if (key == null) {
                        if (Diagnostic.isOn()) {
                            Diagnostic.println("Node not found for datachange event entry:" +
                                               en);
                        }
                        return null;
                    }
                }
                // The leading element, the new row's own key, is dropped to find the master node,
                // as getMasterNodeForDCE does.
                Object[] mKey = new Object[key.length - 1];
                System.arraycopy(key, 1, mKey, 0, mKey.length);
                JUCtrlHierNodeBinding mNode = findNodeByDCEPath(mKey);
                if (mNode == null) {
                    if (Diagnostic.isOn()) {
                        Diagnostic.println("Master node not found for datachange event entry:" +
                                           en);
                    }
                    return null;
                }
                // Only for push or poll data change events is a node created: the new child is
                // appended after the existing ones, so with 4 children before, index 4 holds it.
                // Otherwise the insert falls through to a plain key path lookup.
                if (isPushOrPollDataChangeEvents()) {
                    ArrayList al = mNode.internalGetChildren();
                    int size = (al != null) ? al.size() : 0;
                    createInsertedRowNode(mNode, al, en);
                    al = mNode.getChildren();
                    return (JUCtrlHierNodeBinding) al.get(size);
                }
                break;
            } // end of case insert
            default:
                break;
            }
            // for all other events
            return findNodeByDCEPath(en.getKeyPath());
        }
    }


    /**
     * Returns the JUCtrlHierNodeBinding for the given DataChangeEntry key
     * path values. The root node is returned if the key is shorter than the
     * key of the root level nodes.
     * @param vals key path values; each one is a key value or an array of
     * key values.
     * @return node for the given keypath, or null
     */
    protected JUCtrlHierNodeBinding findNodeByDCEPath(Object[] vals) {
        // The path lists the innermost key first; each element is either one key value or an
        // Object[] of key values.
        JUCtrlHierNodeBinding root = getRootNodeBinding();
        List al = root.internalGetChildren();
        //When the binding container has not started DC events, the
        //children from the internal call may be null, so the actual node api
        //is called to find the children here.
        if (al == null && this.getBindingContainer().isDCEventsNotStarted()) {
            al = root.getChildren();
        }
        // A null path, or a root without children, gives null, and the path is logged when
        // diagnostics are on.
        if (vals == null || al == null || al.size() <= 0) {
            if (Diagnostic.isOn()) {
                if (vals != null) {
                    StringBuffer buf =
                        new StringBuffer().append("Cannot find node for DataChangeEvent Path values:{");
                    for (int i = 0; i < vals.length; i++) {
                        buf.append("[").append(vals[i]).append("]");
                    }
                    buf.append("}");
                    Diagnostic.println(buf.toString());
                }
            }
            return null;
        }
        int keySize = 0;
        Object[] keyVals = new Object[vals.length];
        int i;
        // Single values are wrapped as one-element arrays and add 1 to keySize, while an array
        // element sets keySize to its own length. Example: [10, 20] gives [[10], [20]] and keySize
        // 2; [[1, 2]] gives keySize 2.
        for (i = 0; i < vals.length; i++) {
            if (vals[i] instanceof Object[]) {
                keyVals[i] = (Object[]) vals[i];
                keySize = ((Object[]) vals[i]).length;
            } else {
                keyVals[i] = new Object[] { vals[i] };
                keySize++;
            }
        }
        // The number of key values of the first root-level node sets the root level; a path with
        // fewer values than that resolves to the root itself.
        int rootKeySize =
            ((JUCtrlHierNodeBinding) al.get(0)).getRowKey().getKeyValues().length;
        if (rootKeySize > keySize) {
            return root;
        }

        JUCtrlHierNodeBinding node = root;
        int count = vals.length;
        try {
            // The descent starts at the outermost element, the last index, and moves inward.
            // Example: 3 elements with rootKeySize 1 give levels 3, using keyVals[2], then [1],
            // then [0].
            int levels = count - rootKeySize + 1;

            // With merged keys, each level looks up the key values of that element and every
            // element outward of it, concatenated; in the 3-element example, the second step
            // merges keyVals[1] and keyVals[2].
            boolean mergeKeys =
                getIteratorBinding().mergeFKsToDCEKeys();
            for (i = levels - 1; i >= 0 && node != null; i--) {
                if (mergeKeys) {
                    node =
                            node.findChildNode(new Key(mergeLastNObjs(keyVals,
                                                                      count -
                                                                      i)));

                } else {
                    node =
                            node.findChildNode(new Key((Object[]) keyVals[i]));

                }
            }
            // A descent that stopped early returns null rather than a node partway down.
            if (i >= 0) {
                node = null;
            }


        } catch (Exception e) {
            // Any exception during the descent gives null instead of being thrown.
            node = null;
        }


        if (Diagnostic.isOn()) {
            if (node == null) {
                Diagnostic.println("No row found for DataChangeEntry with key:" +
                                   vals);
            } else {
                Diagnostic.println("Returning node on DataChangeEntry lookup:" +
                                   node.mNodeValue);
            }
        }

        return node;
    }


    /**
     * Returns the node for the given key path from the root node. Rows that
     * are not in the current range are scrolled into the range.
     * @param kpcList the key path.
     * @param rangeIndex the range index to scroll a found row to.
     * @return the node for the key path, or null if it is not found.
     */
    protected JUCtrlHierNodeBinding bringNodeToRangeKeyPath(
            List<Key> kpcList, int rangeIndex) {
        // Unlike findNodeByKeyPath, a key whose row is outside the current range is found through
        // the iterator and scrolled into range before the child node is looked up again.
        JUCtrlHierNodeBinding node = getRootNodeBinding();
        JUCtrlHierNodeBinding child = node;
        DCIteratorBinding iter = node.getChildIteratorBinding();
        NavigatableRowIterator niter = iter.getNavigatableRowIterator();

        // Without a navigatable iterator on an iterator that has not been refreshed, nothing can
        // be looked up, so null is returned at once.
        if (niter == null && !iter.isRefreshed()) {
            if (mTreeKeyLookupLogger.isFine()) {
                mTreeKeyLookupLogger.fine(iter.getName() +
                                          " is not refreshed. Check RefreshCondition on the iteratorBinding before accessing it's bindings.");
                mTreeKeyLookupLogger.fine("Returning \"null\" from JUCtrlHierBinding#bringNodeToRangeKeyPath");
            }
            return null;
        }

        if (mTreeKeyLookupLogger.isFinest()) {
            //logging the keyPath;
            if (kpcList == null || kpcList.size() == 0) {
                mTreeKeyLookupLogger.finest("KeyPath to expand: Empty or Null");
            } else {
                StringBuilder keyPathString = new StringBuilder();
                for (Key key : kpcList) {
                    keyPathString.append(key.toString()).append("\n");
                }
                mTreeKeyLookupLogger.finest("KeyPath to expand: " +
                                            keyPathString.toString());
            }
        }

        int i = 0;
        HashMap<String, ArrayList> recursiveLoopCheck =
            new HashMap<String, ArrayList>(0);
        // Each key selects a child of the current node; an empty list returns the root unchanged.
        while (i < kpcList.size()) {
            Key currentKey = kpcList.get(i);
            child = node.findChildNode(currentKey);
            if (mTreeKeyLookupLogger.isFinest() && child != null) {
                node.dumpDuplicateNodeWithKey(mTreeKeyLookupLogger,
                                              currentKey);
            }
            // Only iterators with a positive range size are searched: all matching rows are
            // fetched, and exactly one match is scrolled to rangeIndex before the child is looked
            // up again; no match or several matches leave the child null.
            if (child == null && niter.getRangeSize() > 0) {
                Row[] rows = niter.findByKey(currentKey, -1);
                if (rows.length == 1) {
                    niter.scrollRangeTo(rows[0], rangeIndex);
                    child = node.findChildNode(currentKey);
                    if (child == null) {
                        if (mTreeKeyLookupLogger.isFinest()) {
                            mTreeKeyLookupLogger.finest("Node not found in the current range of nodes for a row with key:" +
                                                        currentKey.toString());
                            node.dumpNodeKeys(mTreeKeyLookupLogger, "", true,
                                              true);
                        }
                    }
                } else if (mTreeKeyLookupLogger.isFinest() && rows.length > 1) {
                    mTreeKeyLookupLogger.finest("Duplicate rows found for Node Key: " +
                                                currentKey + " Type: " +
                                                ((iter.getViewObject(false) ==
                                                  null) ?
                                                 iter.getVOName() :
                                                 iter.getViewObject(false).getDefFullName()));
                }
            }
            if (child != null) {
                node = child;
                // When the child has no child iterator, the previous navigatable iterator is kept
                // for the next key.
                iter = node.getChildIteratorBinding();
                if (iter != null) {
                    niter = iter.getNavigatableRowIterator();
                }
                //When finest is on, log any potential infinite loop in keypath
                if (mTreeKeyLookupLogger.isFinest()) {
                    String defName =
                        node.mTypeBinding.getStructureDefName();
                    if (recursiveLoopCheck.containsKey(defName)) {
                        ArrayList iteratedKeys =
                            recursiveLoopCheck.get(defName);
                        if (iteratedKeys.contains(node.getRowKey())) {
                            mTreeKeyLookupLogger.finest("Potential recursive loop in keypath. Node Key: " +
                                                        node.getRowKey() +
                                                        " type: " + defName);
                        } else {
                            iteratedKeys.add(node.getRowKey());
                        }
                    } else {
                        ArrayList iteratedKeys =
                            new ArrayList(1);
                        iteratedKeys.add(node.getRowKey());
                        recursiveLoopCheck.put(defName, iteratedKeys);
                    }
                }
                i++;
            } else {
                if (mTreeKeyLookupLogger.isFinest()) {
                    mTreeKeyLookupLogger.finest("Node not found in the current range of nodes for a row with key:" +
                                                currentKey.toString());
                    node.dumpNodeKeys(mTreeKeyLookupLogger, "", true, true);
                }
                // A key that cannot be found ends the walk with a null child, so a partly matched
                // path returns null.
                break;
            }
        }
        if (mTreeKeyLookupLogger.isFinest()) {
            if (child == null) {
                mTreeKeyLookupLogger.finest("Returning \"null\" from JUCtrlHierBinding#bringNodeToRangeKeyPath");
            } else {
                mTreeKeyLookupLogger.finest("Returning Node Key:" +
                                            child.mRowKey + " type:" +
                                            (child.mTypeBinding !=
                                             null ? child.mTypeBinding.getStructureDefName() :
                                             "NULL"));
            }

        }
        return child;
    }

    /**
     * Merges the key value arrays of the last count entries into one array.
     */

    private Object[] mergeLastNObjs(Object[] vals, int count) {

        // Concatenates the key value arrays of the last count elements, from the first of them to
        // the end. Example: [[1], [2, 3], [4]] with count 2 gives [2, 3, 4]; each element must be
        // an Object[].
        int size = vals.length;
        int start = size - count;
        int length = 0;
        for (int i = size - 1; i >= start; i--) {
            length += ((Object[]) vals[i]).length;
        }
        Object[] retVal = new Object[length];
        length = 0;
        for (int i = start; i < size; i++) {
            Object[] cur = (Object[]) vals[i];
            System.arraycopy(cur, 0, retVal, length, cur.length);
            length += cur.length;

        }

        return retVal;

    }


    /**
     * Returns a node for the list of keys, starting from the root node.
     * Each key represents the rows one level deeper.
     * @param al the keys relative to the root node.
     * @return the node for the keys, or null if it is not found.
     */
    public JUCtrlHierNodeBinding findNodeByKeyPath(List al)
    {
        // Only nodes already built are searched, with no refresh or scrolling; an empty list
        // returns the root and a path that breaks off returns null.
        JUCtrlHierNodeBinding node = getRootNodeBinding();
        JUCtrlHierNodeBinding child = node;
        int i = 0;

        while ( i < al.size() )
        {
            child = node.findChildNode((Key)al.get(i));

            if ( child == null )
            {
                break;
            }

            node = child;
            i++;
        }

        node = (i == al.size()) ? node : null;

        return node;
    }

    /**
     * True while no syncAndExpand call is running on this binding; it guards against nested calls.
     */
    private boolean mNotSyncAndExpand = true;
    /**
     * Null until isBuiltinOptional first reads the configuration, then holds the cached result.
     */
    Boolean builtinOptional;

    ArrayList syncAndExpand(DCDataControl dc, JUCtrlHierNodeBinding node) {
        // A call made while another is in progress on this binding returns
        // node.internalGetChildren() without syncing.
        if (mNotSyncAndExpand) {
            mNotSyncAndExpand = false;
            try {
                // The key path is taken before the sync, because the tree is then rebuilt with
                // clear set to true and the node is found again by that path.
                ArrayList al = node.getKeyPath();
                ArrayList children = null;

                dc.sync("JUCtrlHierNodeBinding.executeQueryIfNeeded");

                JUCtrlHierNodeBinding newNode = restoreTreeAndExpand(al);
                if (newNode != null) {
                    boolean treeSync = this.isAutoSyncEnabled();
                    try {
                        // Auto-sync is off for both the new node and the tree while its children
                        // load, and the finally block restores them, with the new node taking the
                        // original node's setting.
                        newNode.setAutoSyncEnabled(false);
                        setAutoSyncEnabled(false);
                        children = newNode.getChildren();
                    } finally {
                        newNode.setAutoSyncEnabled(node.isAutoSyncEnabled());
                        setAutoSyncEnabled(treeSync);
                    }
                }
                // A node missing after the rebuild gives an empty list, never null.
                if (children == null) {
                    children = new ArrayList(0);
                }

                return children;
            } finally {
                // The guard is reset in finally, so a failed sync does not block later calls.
                mNotSyncAndExpand = true;
            }
        }
        return node.internalGetChildren();
    }

    /**
     * Returns the root node binding (no sync or refresh)
     * @return root node binding, may be null
     */
    protected JUCtrlHierNodeBinding internalGetRootNodeBinding()
    {
        // No refresh or creation happens, so the root may be null.
        return mRootBinding;
    }

    /**
     * Override to update the root node as well.
     * @param attrs attribute defs
     */
    @Override
    public void setAttributes(AttributeDef[] attrs) {
        // The root node is kept in step with the binding's attribute defs.
        super.setAttributes(attrs);
        if (mRootBinding != null) {
            mRootBinding.setAttributes(attrs);
        }
    }

    /**
     * Override to update the root node as well.
     * @param attrNames attribute names
     */
    @Override
    public void setAttributeNames(String[] attrNames) {
        // Attribute names go to the root as well, including null.
        super.setAttributeNames(attrNames);
        if (mRootBinding != null) {
            mRootBinding.setAttributeNames(attrNames);
        }
    }

    void addDefToRelease(String name) {
        // The list starts with room for as many names as there are type bindings, and at least 3;
        // release removes each recorded definition from the session.
        if (mDynamicBCs == null) {
            mDynamicBCs =
                    new ArrayList<String>(mTypeBindings.length > 3 ? mTypeBindings.length : 3);
        }
        mDynamicBCs.add(name);
    }

    /**
     * Maps a flattened view object def name to a definition name for one type binding.
     */
    void addToStructureDefNameToRegionDefNameMap(JUCtrlHierTypeBinding typeBinding,
                                                 String flattenedvoDefName,
                                                 String bcDefName) {
        RegionDef regionDef = mTypeToRegionDefMap.get(typeBinding);
        if (regionDef == null) {
            regionDef = new RegionDef();
            mTypeToRegionDefMap.put(typeBinding, regionDef);
        }
        if (regionDef.mRegionDefMap == null) {
            regionDef.mRegionDefMap = new HashMap<String, String>(10);
        }
        regionDef.mRegionDefMap.put(flattenedvoDefName, bcDefName);

        // Release the default region binding that no longer matches the region def.
        releaseDefaultRegionBinding(typeBinding, flattenedvoDefName);

    }

    String getRegionDefNameForStructureDefName(JUCtrlHierTypeBinding typeBinding,
                                               String flattenedvoDefName) {
        // Null when the type has no region entry or no mapping for this flattened name.
        RegionDef regionDef = mTypeToRegionDefMap.get(typeBinding);
        if (regionDef != null && regionDef.mRegionDefMap != null) {
            return regionDef.mRegionDefMap.get(flattenedvoDefName);
        }
        return null;
    }

    void setRegionDefName(JUCtrlHierTypeBinding typeBinding,
                          String regionDefName) {
        RegionDef regionDef = mTypeToRegionDefMap.get(typeBinding);
        if (regionDef == null) {
            regionDef = new RegionDef();
            mTypeToRegionDefMap.put(typeBinding, regionDef);
        }
        // Unlike setSessionRegionDefName, this leaves the session flag and default region binding
        // as they are.
        regionDef.mRegionDefName = regionDefName;
    }

    String getRegionDefName(JUCtrlHierTypeBinding typeBinding) {
        RegionDef regionDef = mTypeToRegionDefMap.get(typeBinding);
        if (regionDef != null) {
            return regionDef.mRegionDefName;
        }
        return null;
    }

    void setSessionRegionDefName(JUCtrlHierTypeBinding typeBinding,
                                 String regionDefName) {
        RegionDef regionDef = mTypeToRegionDefMap.get(typeBinding);
        if (regionDef == null) {
            regionDef = new RegionDef();
            mTypeToRegionDefMap.put(typeBinding, regionDef);
        }
        regionDef.mRegionDefName = regionDefName;
        // Marks the name as a session region definition and releases the type-level default region
        // binding, the one stored under a null flattened name.
        regionDef.mIsSessionRegionDef = true;

        // Release the default region binding that no longer matches the region def.
        releaseDefaultRegionBinding(typeBinding, null);
    }

    boolean isSessionRegionDef(JUCtrlHierTypeBinding typeBinding) {
        RegionDef regionDef = mTypeToRegionDefMap.get(typeBinding);
        if (regionDef != null) {
            // False for types that have no region entry.
            return regionDef.mIsSessionRegionDef;
        }
        return false;
    }

    StructureDefinition getRegionStructureDefinition(JUCtrlHierTypeBinding
                                                     typeBinding) {
        RegionDef regionDef = mTypeToRegionDefMap.get(typeBinding);
        if (regionDef != null) {
            return regionDef.mRegionStructureDef;
        }
        return null;
    }

    void setRegionStructureDefinition(JUCtrlHierTypeBinding typeBinding,
                                      StructureDefinition structureDef) {
        RegionDef regionDef = mTypeToRegionDefMap.get(typeBinding);
        if (regionDef == null) {
            regionDef = new RegionDef();
            mTypeToRegionDefMap.put(typeBinding, regionDef);
        }
        // Creates the type's region entry if needed, like the other setters.
        regionDef.mRegionStructureDef = structureDef;
    }

    RegionBinding getDefaultRegionBinding(JUCtrlHierTypeBinding typeBinding,
                                          String flattenedVOName) {
        RegionDef regionDef = mTypeToRegionDefMap.get(typeBinding);
        if (regionDef != null) {
            // A null flattened name selects the type-level default binding; otherwise the
            // per-view-object map is used, which may not exist yet.
            if (flattenedVOName == null) {
                return regionDef.mDefaultRegionBinding;
            } else if (regionDef.mDefaultRegionBindingMapForVOs != null) {
                return regionDef.mDefaultRegionBindingMapForVOs.get(flattenedVOName);
            }
        }
        return null;
    }

    void setDefaultRegionBinding(JUCtrlHierTypeBinding typeBinding,
                                 RegionBinding defaultRegionBinding,
                                 String flattenedVOName) {
        RegionDef regionDef = mTypeToRegionDefMap.get(typeBinding);
        if (regionDef == null) {
            regionDef = new RegionDef();
            mTypeToRegionDefMap.put(typeBinding, regionDef);
        }
        // With a flattened name, a null binding removes that entry; without one, the type-level
        // field is simply overwritten, so null clears it.
        if (flattenedVOName != null) {
            if (regionDef.mDefaultRegionBindingMapForVOs == null) {
                regionDef.mDefaultRegionBindingMapForVOs = new HashMap<String, RegionBinding>();
            }
            if (defaultRegionBinding != null) {
                regionDef.mDefaultRegionBindingMapForVOs.put(flattenedVOName,
                                                             defaultRegionBinding);
            } else {
                regionDef.mDefaultRegionBindingMapForVOs.remove(flattenedVOName);
            }
        } else {
            regionDef.mDefaultRegionBinding = defaultRegionBinding;
        }
    }

    /**
     * Releases the default region binding of the type binding, removes it
     * from its region container and clears it.
     * @param typeBinding
     * @param flattenedVOName
     */
    private void releaseDefaultRegionBinding(JUCtrlHierTypeBinding typeBinding,
                                             String flattenedVOName) {
        RegionBinding defaultRegionBinding =
            getDefaultRegionBinding(typeBinding, flattenedVOName);
        if (defaultRegionBinding != null) {
            // The stored binding must be a DCBindingContainer; its name is read before release so
            // it can still be removed from its region container afterwards.
            DCBindingContainer parent =
                ((DCBindingContainer)defaultRegionBinding).getRegionContainer();
            String regionName = defaultRegionBinding.getName();
            defaultRegionBinding.release();
            if (parent != null) {
                parent.removeExecutableBinding(regionName);
            }
            setDefaultRegionBinding(typeBinding, null, flattenedVOName);
        }
    }

    JUCtrlHierTypeBinding lookupTypeBindingForIterator(String accessorName,
                                                       ViewObject parentVO,
                                                       DCIteratorBinding childIter,
                                                       Row row) {
        // The type name is the iterator's def name, except for object-type iterators whose row has
        // a "dataProvider" object, where that object's class name is used.
        String thisVOType = childIter.getIteratorDefName();
        if(childIter.getDef() != null && childIter.getDef().isObjectType()) {
            Object dp = DCUtil.findSpelObject(row, "dataProvider", false);
            if(dp != null) {
                thisVOType = dp.getClass().getName();
            }
        }
        JUCtrlHierTypeBinding typeBinding = lookupTypeBindingFromMap(thisVOType, createDiscriminatorValue(parentVO, null, accessorName));
        // A type found in the map but keyed on a real discriminator column can only be matched
        // against a row, so null is returned.
        if (typeBinding != null && typeBinding.isDiscrColumnType() && !JUCtrlHierTypeBinding.PNAME_DiscrAccessorName.equals(typeBinding.getDiscrColumnName())) {
                //A type binding with a discriminator column other than the accessor one
                //can only be matched against a row, so it is not returned here.
            return null;
        }
        // When the map finds nothing, the first array type with no structure def name, or one
        // matching the type name with the iterator's substituted def names, is used.
        if (typeBinding == null && mTypeBindings != null && mTypeBindings.length > 0) {
            String[] substitutedDefNames = childIter.getIteratorSubstitutedDefNames();
            for (int i = 0; i < mTypeBindings.length; i++) {
                if(mTypeBindings[i].getStructureDefName() == null || mTypeBindings[i].matchViewObjectTypeWithSubs(thisVOType,substitutedDefNames)){
                    typeBinding = mTypeBindings[i];
                    break;
                }
            }
        }
        // A matching type that still needs dynamic accessors is processed against the child
        // iterator's view object before it is returned.
        if(typeBinding != null && shouldGenerateDynamicAccessors(typeBinding)) {
            processTypeBindingForDynamicAccessors(typeBinding, childIter.getViewObject());
            this.setConfiguredForDynamicAccessors(typeBinding, Boolean.TRUE);
        }
        return typeBinding;
    }
    
    private boolean shouldGenerateDynamicAccessors(JUCtrlHierTypeBinding typeBinding) {
        // Types already configured are never processed again; otherwise processing happens only if
        // the type requests it or the mode is "Always".
        if (isConfiguredForDynamicAccessors(typeBinding)) {
            return false;
        }
        if (!isRequestingDynamicAccessors(typeBinding) && !isDynamicallyGeneratingAccessorTypesAlways()) {
            return false;
        }
        return true;
    }

    private void setConfiguredForDynamicAccessors(JUCtrlHierTypeBinding typeBinding, Boolean configured) {
        typeBinding.setRawPropertyValue(TYPEBINDING_CONFIGURED_FOR_DYNAMIC_ACC_PROP, configured);
        // Once a requesting property exists, it is set to the opposite of the configured flag, so
        // a configured type stops requesting; a type that never requested gets no such property.
        if (typeBinding.getRawPropertyValue(TYPEBINDING_REQUESTING_FOR_DYNAMIC_ACC_PROP) != null) {
            typeBinding.setRawPropertyValue(TYPEBINDING_REQUESTING_FOR_DYNAMIC_ACC_PROP, !configured);
        }
    }
    
    private Boolean isConfiguredForDynamicAccessors(JUCtrlHierTypeBinding typeBinding) {
        // A missing or non-Boolean value counts as not configured.
        Object configured = typeBinding.getRawPropertyValue(TYPEBINDING_CONFIGURED_FOR_DYNAMIC_ACC_PROP);
        if (configured instanceof Boolean) {
            return (Boolean)configured;
        }
        return Boolean.FALSE;
    }

    private void setRequestingDynamicAccessors(JUCtrlHierTypeBinding typeBinding, Boolean configured) {
        typeBinding.setProperty(TYPEBINDING_REQUESTING_FOR_DYNAMIC_ACC_PROP, configured);
    }
    
    private Boolean isRequestingDynamicAccessors(JUCtrlHierTypeBinding typeBinding) {
        // A missing or non-Boolean value counts as not requesting.
        Object configured = typeBinding.getRawPropertyValue(TYPEBINDING_REQUESTING_FOR_DYNAMIC_ACC_PROP);
        if (configured instanceof Boolean) {
            return (Boolean)configured;
        }
        return Boolean.FALSE;
    }
    
    private boolean isGenerateLOVsInDynamicAccessors() {
        // Decides the filter passed to getPayloadAccessorNames: null when true, an empty list when
        // false.
        return mGenerateLOVsInDynamicAccessors;
    }
    
    @Concealed
    public void setGenerateLOVsInDynamicAccessors(boolean flag) {
        // Cached accessor maps are not refreshed, so setting this after lookups have run does not
        // change entries already cached.
        mGenerateLOVsInDynamicAccessors = flag;
    }

    
    /**
     * Get the tree node type binding matching the view object and row type (may return null)
     */
    JUCtrlHierTypeBinding getTypeBindingForRow(ViewObject parentVO, Row parentRow, String accessorName, DCIteratorBinding rowIterBinding, Row row) {
        // Looks the row's type up first; when none fits, a subtype type is cloned from a
        // polymorphic base that the row matches.
        JUCtrlHierTypeBinding typeBinding = lookupTypeBindingForRow(parentVO, parentRow, accessorName, row);
        List<JUCtrlHierTypeBinding> newTypeBindings = new ArrayList<JUCtrlHierTypeBinding>();
        if (typeBinding == null) {
            JUCtrlHierTypeBinding polymorphicBase = lookupBaseTypeBindingForPolymorphicRow(row);
            if (polymorphicBase != null) {
                typeBinding = createSubtypeTypeBinding(polymorphicBase, row);
                newTypeBindings.add(typeBinding);
            }
        } 
        // Under "ForSubtypes" or "Always", an unconfigured type gets accessor types generated from
        // this row's payload accessors, and is then marked configured.
        if (typeBinding != null && 
            this.isDynamicallyGeneratingAccessorTypesForSubtypes() && 
            !isConfiguredForDynamicAccessors(typeBinding)) {
            
            newTypeBindings.addAll(createDynamicAccessorTypeBindingsForRow(typeBinding, rowIterBinding.getRowSetIterator().getRowSet(), row));
            //The subtype typebinding has been analyzed for accessors (and LOVs).
            this.setConfiguredForDynamicAccessors(typeBinding, Boolean.TRUE);
        }
        // New types are added to the map and appended to the array; appending replaces the array,
        // so a reference returned earlier by getTypeBindings goes stale.
        if (!newTypeBindings.isEmpty()) {
            for (JUCtrlHierTypeBinding newTypeBinding : newTypeBindings) {
                addToTypeBindingMap(mTypeBindingMap, newTypeBinding);
            }
            mTypeBindings = appendTypeBindingList(mTypeBindings, newTypeBindings);
        }
        return typeBinding;
    }
    
    private JUCtrlHierTypeBinding createSubtypeTypeBinding(JUCtrlHierTypeBinding polymorphicBase, Row row) {
        StructureDef rowStructDef = row.getStructureDef();
        // For a subclass def, the subtype's view definition supplies the name.
        if(rowStructDef instanceof ViewObjectSubclassDef){
            rowStructDef = ((ViewObjectSubclassDef)rowStructDef).getSubTypeViewDef();
        }
        JUCtrlHierTypeBinding subTypeBinding = polymorphicBase.cloneType();
        subTypeBinding.setName(rowStructDef.getDefName());
        HashMap<String, Object> subTypeBindingProps = new HashMap<String, Object>();
        subTypeBindingProps.put("DefName", rowStructDef.getDefFullName());
        // The discriminator is cleared and IncludeSubtypes set to false, so the clone is matched
        // only by its own structure def and never serves as a polymorphic base itself.
        subTypeBindingProps.put("DiscrName", null);
        subTypeBindingProps.put("DiscrValue", null);
        subTypeBindingProps.put("IncludeSubtypes", Boolean.FALSE);
        subTypeBinding.init(subTypeBindingProps);
        this.setConfiguredForDynamicAccessors(subTypeBinding, Boolean.FALSE);
        subTypeBinding.setEditable(false);
        return subTypeBinding;
    }
    
    private JUCtrlHierTypeBinding lookupBaseTypeBindingForPolymorphicRow(Row row) {
        // The first array type that has a discriminator column, includes subtypes and matches the
        // row's hierarchy def wins; the row must implement InternalViewRowInterface.
        for (JUCtrlHierTypeBinding currentTypeBinding : getTypeBindings()) {
            if (currentTypeBinding.isDiscrColumnType() && 
                currentTypeBinding.isIncludeSubtypes() &&
                ((InternalViewRowInterface)row).matchesHierarchyDef(currentTypeBinding)) {
                    return currentTypeBinding;
            }
        }
        return null;
    }
    
    private List<JUCtrlHierTypeBinding> createDynamicAccessorTypeBindingsForRow(JUCtrlHierTypeBinding typeBinding, RowSet rs, Row row) {
        // Accessors are taken for this row, so the cache entry is keyed by the row's own structure
        // def name.
        Map<String, NameValuePairs> nameStructureDefMap = getPayloadAccessorNamesInternal(rs, row);
        List<JUCtrlHierTypeBinding> newTypeBindings = new ArrayList<JUCtrlHierTypeBinding>(nameStructureDefMap.size());
        for (Map.Entry<String, NameValuePairs> entry : nameStructureDefMap.entrySet()) {
            JUCtrlHierTypeBinding subtypeBinding = 
                createDynamicAccessorTypeBinding(typeBinding, (String)entry.getValue().getAttribute("StructureDefName"), entry.getKey(), entry.getValue());
            // Each new accessor type is marked as requesting, so lookupTypeBindingForIterator
            // processes it when it is first reached; the caller adds the types to the map.
            if (this.isDynamicallyGeneratingAccessorTypesForSubtypes()) {
                this.setRequestingDynamicAccessors(subtypeBinding, true);
            }
            newTypeBindings.add(subtypeBinding);
        }
        return newTypeBindings;
    }
    
    private boolean isRowExposingAccessor(ViewObject vo, Row row, String accessorName) {
        // Row-level accessors are cached under the row's structure def, which may differ from the
        // view object's.
        return getPayloadAccessorNamesInternal(vo, row).containsKey(accessorName);
    }
    
    private boolean isVOExposingAccessor(ViewObject vo, String accessorName) {
        return getPayloadAccessorNamesInternal(vo, null).containsKey(accessorName);
    }

    /**
     * The cache key is the row's structure def name when a row is given, otherwise the view
     * object's full def name; on the first miss, the application module is asked and the answer is
     * stored.
     */
    private Map<String, NameValuePairs> getPayloadAccessorNamesInternal(RowSet rs, Row row) {
        String structureDefName = null;
        if (row != null) {
            structureDefName = row.getStructureDef().getDefFullName();
        } else {
            structureDefName = rs.getViewObject().getDefFullName();
        }
        Map<String, NameValuePairs> accessorMap = mDynamicAccessorsMap.get(structureDefName);
        if (accessorMap == null) {
            accessorMap = getApplicationModule().getPayloadAccessorNames(rs, row, isGenerateLOVsInDynamicAccessors() ? null : Collections.emptyList());
            mDynamicAccessorsMap.put(structureDefName, accessorMap);
        }
        return accessorMap;
    }
    
    boolean isBuiltinOptional() {
        // The result is computed once: true only when the configured value is exactly
        // "ForSubtypes", and false when it is missing.
        if (builtinOptional == null) {
            String prop = 
                (String)BindingContext.getAdfmConfigOrSystemProperty("__internal_gendynacc", "DCTree");
            builtinOptional = new Boolean("ForSubtypes".equals(prop));
        }
        return builtinOptional;
    }
    
    /**
     * Holds the region settings of one type binding; every field starts empty and is filled by the
     * setters above.
     */
    class RegionDef {
        boolean mIsSessionRegionDef = false;
        String mRegionDefName = null;
        StructureDefinition mRegionStructureDef = null;
        Map<String, String> mRegionDefMap = null;
        RegionBinding mDefaultRegionBinding = null;
        Map<String, RegionBinding> mDefaultRegionBindingMapForVOs = null;
    }

    //-----------------------------------------------------------------------
    //properties
    //-----------------------------------------------------------------------

    /**
     * Property name for the root node binding of this hierarchy.
     */
    public static final String ATTR_ROOTNODE = "rootNodeBinding";
    /**
     * Property name for the children of the root node.
     */
    public static final String ATTR_CHILDREN = "children";

    //-----------------------------------------------------------------------
    //protected member variables.
    //-----------------------------------------------------------------------

    /**
     * Container for the JUCtrlHierTypeBinding array.
     */
    protected JUCtrlHierTypeBinding[] mTypeBindings;

    /**
     * The root JUCtrlHierNodeBinding.
     */
    protected JUCtrlHierNodeBinding mRootBinding = null;

    //-----------------------------------------------------------------------
    //private member variables.
    //-----------------------------------------------------------------------

    private HashMap mHintsResolvers;

    /**
     * Read through clearOnInsert(); false only while createChildNodeForRow converts a row.
     */
    private boolean mClearOnInsert = true;

    /**
     * Tree-wide auto-sync switch, turned off by syncAndExpand while it loads children.
     */
    private boolean mAutoSync = true;

    /**
     * True after reinitializeForAllNodes; release then releases the root nodes as well.
     */
    private boolean mIterateAll;

    /**
     * Set from the def in setDef.
     */
    private boolean mCascadeRangeSizeFlag;

    /**
     * Enabled by default until setDynamicRegionDefLookupEnabled changes it.
     */
    private boolean mDynamicRegionDefLookupEnabled = true;

    /**
     * Node counter behind getNextNodeCount.
     */
    private int     mNodeCount;

    /**
     * Keyed by type binding instance, so clones of one type have separate region entries.
     */
    private Map<JUCtrlHierTypeBinding, RegionDef> mTypeToRegionDefMap = new HashMap<JUCtrlHierTypeBinding, RegionDef>(4);

    //Names of session definitions released with this binding
    private ArrayList<String> mDynamicBCs;
    /**
     * Structure def name to type bindings, in insertion order; immutable and empty until
     * setTypeBindings runs.
     */
    private Map <String, List <JUCtrlHierTypeBinding>> mTypeBindingMap = Collections.emptyMap();
    /**
     * Cache of payload accessor maps per structure def name; immutable and empty under "Never" or
     * before setTypeBindings.
     */
    private Map <String, Map <String, NameValuePairs>> mDynamicAccessorsMap = Collections.emptyMap(); 
    /**
     * "Never" by default, so no dynamic accessor types are generated unless configured.
     */
    private String mGenerateDynamicAccessors = "Never";
    /**
     * True by default, so getPayloadAccessorNames gets a null filter.
     */
    private boolean mGenerateLOVsInDynamicAccessors=true;

    /**
     * Logs key path lookups in bringNodeToRangeKeyPath; most of its output is at finest level.
     */
    static final ADFLogger mTreeKeyLookupLogger =
        ADFLogger.createADFLogger("oracle.adf.model.log.HierBinding.KeyLookup");
    
    /**
     * Logs how node types are resolved and generated.
     */
    private static final ADFLogger mTreeParseNodeTypeLogger =
        ADFLogger.createADFLogger("oracle.adf.model.log.tree.ParseNodeType");
    /**
     * Property key stored on each type binding to mark it as analysed for dynamic accessors.
     */
    private static final String TYPEBINDING_CONFIGURED_FOR_DYNAMIC_ACC_PROP = "ConfiguredForDynamicAccessors";
    /**
     * Property key marking a generated type binding that still needs dynamic accessor processing.
     */
    private static final String TYPEBINDING_REQUESTING_FOR_DYNAMIC_ACC_PROP = "RequestingDynamicAccessors";
}
