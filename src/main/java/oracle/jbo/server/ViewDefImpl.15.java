package oracle.jbo.server;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.NameClashException;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.xml.DefElement;

@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef implements StructureDef, ViewCriteriaResolver,
                                                   ViewDef, ViewCriteriaManagerOwner,
                                                   CategoryManagerOwner, ViewCriteriaClauseBuilder,
                                                   CustomizableViewDef {
    /**
     * Starts true and is cleared by resolveRowReferences when any entity reference lacks primary
     * keys.
     */
    boolean mHasAllEOPKs = true;

    private EntityReference[] mEOInfoRefs;
    /**
     * The value type is Object because resolveAttrs first fills it with Lists of view attributes
     * and then replaces them with int[] index arrays.
     */
    private java.util.HashMap<EntityDefImpl, Object> mEDefToVOAttrsMap = null;
    private java.util.HashMap<AttributeDefImpl, Object> mEAttrToVOAttrsMap = null;
    private java.util.ArrayList mKeyAttrs = null;
    boolean mIsKeyCustom;
    java.util.ArrayList mAttrRefs = new java.util.ArrayList(20);
    private java.util.HashMap mViewLinkAccessors = new java.util.HashMap(4);
    java.util.ArrayList mViewLinkAccessorList = new java.util.ArrayList(4);

    private boolean mQueryThruEntity = false;
    private boolean mReadOnly = true;
    private java.util.ArrayList<String> mSelectedInQueryAttrs = new java.util.ArrayList<String>();
    private Map<EntityReference, EntityRefInfo> mEntityRefInfoMap = new HashMap<EntityReference, EntityRefInfo>();
    private oracle.jbo.server.RowFinderManagerImpl mRowFinderManager;

    private void initEDefToVOAttrsList(ViewAttributeDefImpl vAttr, EntityDefImpl eDef) {
        List vAttrs = null;
        if ((vAttrs = (List)mEDefToVOAttrsMap.get(eDef)) == null) {
            vAttrs = new ArrayList(1);
            mEDefToVOAttrsMap.put(eDef, vAttrs);
        }
        // The same def can be reached twice through the base chain, so duplicates are skipped.
        if (!vAttrs.contains(vAttr))
            vAttrs.add(vAttr);
        //get all base eDefs
        List baseEDefs = eDef.getExtendedDefObjectsInternal();
        if (baseEDefs != null) {
            for (int j = 0; j < baseEDefs.size(); j++)
                initEDefToVOAttrsList(vAttr, (EntityDefImpl)baseEDefs.get(j));
        }
    }

    private void initEAttrToVOAttrsList(ViewAttributeDefImpl vAttr,
                                        AttributeDefImpl eAttr) {
        List vAttrs = null;
        if ((vAttrs = (List)mEAttrToVOAttrsMap.get(eAttr)) == null) {
            vAttrs = new ArrayList(1);
            mEAttrToVOAttrsMap.put(eAttr, vAttrs);
        }
        if (!vAttrs.contains(vAttr))
            vAttrs.add(vAttr);
    }

    private Map<EntityReference, EntityRefInfo> ensureEntityRefInfoMap() {
        if (mEntityRefInfoMap == null)
            mEntityRefInfoMap = new HashMap<EntityReference, EntityRefInfo>(10);

        return mEntityRefInfoMap;

    }

    private void resolveAttrs() {
        boolean updTransientAttrs = false;
        java.util.ArrayList discrCols = new java.util.ArrayList(4);
        java.util.ArrayList entityDiscrCols = new java.util.ArrayList(4);

        ViewDefImpl baseDef = (ViewDefImpl)getBaseDefObject();

        // identify key attributes
        ArrayList primaryKeys = new ArrayList(4);

        // Initialize the view and entity attribute maps
        mEDefToVOAttrsMap = new HashMap<EntityDefImpl, Object>(8);
        mEAttrToVOAttrsMap = new HashMap<AttributeDefImpl, Object>(20);
        mSelectedInQueryAttrs.clear();

        SQLBuilder builder = SQLBuilderFactory.create();

        for (int i = 0; i < mAttrRefs.size(); i++) {
            ViewAttributeDefImpl ad =
                (ViewAttributeDefImpl)mAttrRefs.get(i);

            //collect selected attr list if we need to dynamically generate SQL at runtime.
            if(isRuntimeSQLGeneration() &&  ad.isSelected()){
                mSelectedInQueryAttrs.add(ad.getName());
            }

            if (baseDef != null) {
                ViewAttributeDefImpl superAttr =
                    (ViewAttributeDefImpl)baseDef.lookupRawAttributeDef(ad.getName(),
                                                                        false);
                // Links to the base def's attribute of the same name only when this def owns the
                // attribute and it is a different object, so a shared inherited attribute is never
                // made its own base.
                if (superAttr != null && ad != superAttr &&
                    ad.getDef() == this)
                    ad.setBaseDefObject(superAttr);
            }

            if(ad.isDiscrColumn()){
              discrCols.add(ad);
            }
            if(ad.isEntityDiscrColumn()){
              entityDiscrCols.add(ad);
            }
            EntityDefImpl eDef = null;
            AttributeDefImpl eAttr = null;

            if (ad.getEntityReference() != null) {
                eDef = ad.getEntityReference().getEntityDef();
                eAttr = ad.getAttributeDefImpl();

                // Build the entity def and entity attribute to view attribute
                // lookup maps, skipping data security attributes
                if (eDef != null && !ad.isDataSecurity()) {
                    initEDefToVOAttrsList(ad, eDef);
                    initEAttrToVOAttrsList(ad, eAttr);
                }

                // For attribute kind 1 the column name is an expression, and it is rewritten using
                // only this attribute's entity reference.
                if (eAttr.getAttributeKind() == 1) {
                    // Replace table alias references in the column expression
                    // with the entity usage alias names
                    String expression = ad.getColumnName();
                    EntityReference entRefs[] =
                        { ad.getEntityReference() };
                    boolean isModified[] = new boolean[1];

                    expression =
                            builder.processClauseReplaceTableAliases(expression,
                                                                     null,
                                                                     entRefs,
                                                                     true,
                                                                     isModified);
                    ad.setColumnName(expression);

                }
            }
            // Resolve the attribute bound to ACLId on view, if applicable.
            resolveACLIdAttribute(ad);

            AttributeDefImpl attr = ad.getAttributeDefImpl();
            EntityReference entityRef = ad.getEntityReference();
            
            if (attr != null && entityRef != null) {
                // The EntityRefInfo entry is keyed by the usage getEntityUsage returns for this
                // name, so all attributes of one usage name share one entry.
                entityRef = getEntityUsage(entityRef.getName());
                // Only attributes whose entity attribute is a key, discriminator, effective date
                // or change indicator reach the key collection here. A view attribute flagged as
                // key but mapped to any other entity attribute is not added to primaryKeys.
                if (attr.isPrimaryKey() || attr.isDiscrColumn() ||
                    attr.isEffectiveStartDate() ||
                    attr.isEffectiveEndDate() ||
                    attr.isChangeIndicatorColumn()) {

                    EntityRefInfo eInfo = null;
                    if (mEntityRefInfoMap != null )
                        eInfo = mEntityRefInfoMap.get(entityRef);
                    if (eInfo == null) {
                        eInfo = new EntityRefInfo();
                        ensureEntityRefInfoMap().put(entityRef, eInfo);
                    }

                    //in runtime mode, view key should be picked upped eo pks, otherwise, view key should be eo pks.
                      if (isRuntimeSQLGeneration()) {
                        if (ad.isPrimaryKey()) {
                          primaryKeys.add(ad);
                        }
                        if (attr.isPrimaryKey()) {
                          eInfo.ensureKeyViewAttrNamesAndAdd(ad.getName());
                        }
                      } else {
                        if (ad.isPrimaryKey()) {
                          primaryKeys.add(ad);
                        }
                      }
                    
                    if (attr.isDiscrColumn()) {
                        eInfo.ensureDiscrViewAttrNamesAndAdd(ad.getName());
                    }

                    if (attr.isEffectiveStartDate() ||
                        attr.isEffectiveEndDate()) {
                        eInfo.ensureEffDateAttrNamesAndAdd(ad.getName());
                    }

                    if (attr.isChangeIndicatorColumn()) {
                        eInfo.ensureChangeIndicatorNamesAndAdd(ad.getName());
                    }
                }
            } else {
                if (ad.isPrimaryKey()) {
                    primaryKeys.add(ad);
                }

                // Once true it stays true. It becomes true for any attribute of kind 1 or 3 with a
                // nonzero mUpdateable that lacks an entity attribute or entity reference.
                if (!updTransientAttrs)
                    updTransientAttrs =
                            (ad.mKind == 1 ||
                             ad.mKind == 3) &&
                            ad.mUpdateable != 0;
            }
        } //end of for loop

        resolveRowReferences();

        // With no updatable transient attribute and at least one attribute, the view is read-only
        // when it has no key. Otherwise it becomes writable if any entity reference is writable.
        // If none is writable, or there are no references, mReadOnly keeps its prior value. An
        // empty attribute list or an updatable transient attribute makes it writable.
        if (!updTransientAttrs && mAttrRefs.size() != 0) {
            if (primaryKeys.size() == 0) {
                mReadOnly = true;
            } else if (mEOInfoRefs != null) {

                for (int i = 0; i < mEOInfoRefs.length; i++) {
                    if (!mEOInfoRefs[i].isReadOnly()) {
                        mReadOnly = false;
                    }
                }
            }
        } else {
            mReadOnly = false;
        }

        // Until here both maps hold Lists of ViewAttributeDefImpl. From here on each value becomes
        // an int[] of the attributes' indexes, and entries with no attributes are dropped. Code
        // reading these maps after resolveAttrs must expect int[], not List.
        Iterator iter = mEDefToVOAttrsMap.keySet().iterator();
        HashMap<EntityDefImpl, Object> tmpEDefToVOAttrsMap = new HashMap<EntityDefImpl, Object>(8);
        Object key = null;
        List val = null;
        while (iter.hasNext()) {
            key = iter.next();
            val = (List)mEDefToVOAttrsMap.get(key);
            if (val != null && val.size() > 0) {
                int attrLst[] = new int[val.size()];
                for (int j = 0; j < val.size(); j++) {
                    attrLst[j] =
                            ((ViewAttributeDefImpl)val.get(j)).getIndex();
                }
                tmpEDefToVOAttrsMap.put((EntityDefImpl)key, attrLst);
            }
        }
        mEDefToVOAttrsMap = tmpEDefToVOAttrsMap;

        HashMap<AttributeDefImpl, Object> tmpEAttrToVOAttrsMap = new HashMap<AttributeDefImpl, Object>(20);
        iter = mEAttrToVOAttrsMap.keySet().iterator();
        while (iter.hasNext()) {
            key = iter.next();
            val = (List)mEAttrToVOAttrsMap.get(key);
            if (val != null && val.size() > 0) {
                int attrLst[] = new int[val.size()];
                for (int j = 0; j < val.size(); j++) {
                    attrLst[j] =
                            ((ViewAttributeDefImpl)val.get(j)).getIndex();
                }
                tmpEAttrToVOAttrsMap.put((AttributeDefImpl)key, attrLst);
            }
        }
        mEAttrToVOAttrsMap = tmpEAttrToVOAttrsMap;

        if (mKeyAttrs != null) {
            int size = mKeyAttrs.size();
            if (size > 0) {
                ArrayList newAttrs = null;
                Object keyAttr;
                for (int i = 0; i < size; i++) {
                    keyAttr = mKeyAttrs.get(i);
                    if (newAttrs == null)
                        newAttrs = new ArrayList(mKeyAttrs.size());
                    // mKeyAttrs can mix attribute names (appended by loadKey from XML) with
                    // AttributeDef objects. Names are resolved to defs here, and newAttrs collects
                    // every key by name for the pass below.
                    if (keyAttr instanceof String) {
                        newAttrs.add(keyAttr);
                        mKeyAttrs.set(i,
                                      findAttributeDef((String)keyAttr));
                    } else {
                        newAttrs.add(((AttributeDef)keyAttr).getName());
                    }
                }

                // Go through all the attributes again if key has been customized
                if (newAttrs != null) {
                    for (int i = 0; i < mAttrRefs.size(); i++) {
                        ViewAttributeDefImpl ad =
                            (ViewAttributeDefImpl)mAttrRefs.get(i);
                        if (newAttrs.size() == mKeyAttrs.size() ||
                            newAttrs.contains(ad.getName())) {
                            boolean isPK = newAttrs.contains(ad.getName());
                            // An attribute owned by this def is changed in place. An inherited one
                            // (getDef() != this) is cloned so the base def's attribute keeps its
                            // own key flag.
                            if (ad.isPrimaryKey() != isPK) {
                                if (ad.getDef() == this)
                                    ad.setPrimaryKey(isPK);
                                else {
                                    ViewAttributeDefImpl newAttr =
                                        new ViewAttributeDefImpl();
                                    newAttr.cloneAttribute(ad);
                                    newAttr.setPrimaryKey(isPK);
                                    if (ad.getEntityReference() != null) {
                                        EntityReference newEntRef =
                                            getEntityReference(ad.getEntityReference().getName());
                                        newAttr.setParent(newEntRef);
                                        newEntRef.registerViewAttribute(newAttr,
                                                                        this);
                                    } else if (ad.getParent() instanceof
                                               ViewDefImpl)
                                        newAttr.setParent(this);
                                    newAttr.setDef(this);
                                    mAttrRefs.set(i, newAttr);
                                    // Replace the key column in list
                                    int indx = mKeyAttrs.indexOf(ad);
                                    if (indx >= 0)
                                        mKeyAttrs.set(indx, newAttr);

                                }
                            }

                        }
                    }
                }

            }
            // A key list that existed before resolve, from XML or set earlier, counts as custom.
            // Otherwise the key comes from the attribute flags collected above.
            mIsKeyCustom = true;
        } else {
            mKeyAttrs = primaryKeys;
            mIsKeyCustom = false;
        }
        
        // Discriminator columns are set only when some exist, so earlier settings stay when the
        // list is empty.
        if(discrCols.size() > 0){
          setDiscrColumns((AttributeDefImpl[])(AttributeDefImpl[])
          discrCols.toArray(new AttributeDefImpl[discrCols.size()]));
        }
        if(entityDiscrCols.size() > 0){
          setEntityDiscrColumns((AttributeDefImpl[])(AttributeDefImpl[])
          entityDiscrCols.toArray(new AttributeDefImpl[entityDiscrCols.size()]));
        }
    }


    @Override
    @Concealed
    protected ViewObjectImpl newComponentClassInstance() throws
            InstantiationException, IllegalAccessException {
        Class cls = getComponentClass();
        // The exact ViewObjectImpl class is built directly. Subclasses go through reflection and
        // need an accessible no-argument constructor.
        if (ViewObjectImpl.class.equals(cls)) {
            return new ViewObjectImpl();
        }
        return (ViewObjectImpl)cls.newInstance();
    }

    private void resolveKeys() {
        String pkName = null;
        if (mAltKeyNameList == null || mAltKeyNameList.size() == 0)
            return;

        if (mAltKeyNameList != null) {
            pkName = (String)mAltKeyNameList.get(0);
        }
        // Slot 0 is for the primary key. If the first listed name is not a registered key, a
        // primary-key entry is inserted at index 0 under getKeyNameForPK().
        if (pkName == null || mAltKeys.get(pkName) == null) {
            pkName = getKeyNameForPK();
            addAltKey(0, pkName, null);
        }
        // The array is taken after that insertion so it includes the primary-key name.
        mAltKeyNames =
                (String[])mAltKeyNameList.toArray(new String[mAltKeyNameList.size()]);

        for (int j = 0; j < mAltKeyNames.length; j++) {
            KeyDef[] entityKeyDefs = null;
            String keyName = mAltKeyNames[j];
            ViewKeyDef keyInfo = (ViewKeyDef)mAltKeys.get(keyName);
            // Already resolved keys re-fetch each entity KeyDef by name, so they point at the
            // entity defs' current key objects.
            if (keyInfo != null && keyInfo.isResolved()) {
                entityKeyDefs = keyInfo.getEntityKeyDefs();
                // Refresh the resolved entity key defs from the entity defs
                if (entityKeyDefs != null) {
                    for (int k = 0; k < entityKeyDefs.length; k++) {
                        if (entityKeyDefs[k] != null) {
                            KeyDef entityKeyDef =
                                getEntityDef(k).findAltKeyDef(entityKeyDefs[k].getName());
                            entityKeyDefs[k] = entityKeyDef;
                        }
                    }
                }
            } else if (keyInfo != null) {
                String[] entityKeyNames = keyInfo.getEntityKeyNames();
                entityKeyDefs = new KeyDef[entityKeyNames.length];
                // Position k in the entity key names matches entity usage k. A null or empty name
                // leaves that slot null.
                for (int k = 0; k < entityKeyDefs.length; k++) {
                    KeyDef entityKeyDef = null;
                    if (entityKeyNames[k] != null &&
                        !"".equals(entityKeyNames[k])) {
                        entityKeyDef =
                                getEntityDef(k).findAltKeyDef(entityKeyNames[k]);
                    }
                    entityKeyDefs[k] = entityKeyDef;
                }
                keyInfo.resolve(j, entityKeyDefs);
            }
        }
    }
    
    private void resolveKeyAttrsForSIMode() {
        // Runs only with runtime SQL generation. Alt key attributes are marked selected so
        // generated queries include them.
        if(!isRuntimeSQLGeneration())
        return;
        

        //for alt-key
        if (this.mAltKeyNames != null) {
         for(String altKeyName : mAltKeyNames){
          AttributeDefImpl[] altKeyAttrDefs = getAltKeyAttrDefs(altKeyName);
           for(AttributeDefImpl altKeyAttrDef : altKeyAttrDefs){
            altKeyAttrDef.setSelected(true);
           }
         }
            
        }
        
        //for pks
        if (this.mEOInfoRefs != null) {
         for(EntityReference entityRef : this.mEOInfoRefs){
           EntityRefInfo eInfo = null;
           if (this.mEntityRefInfoMap != null )
               eInfo = this.mEntityRefInfoMap.get(entityRef);
           if (eInfo == null) {
               eInfo = new EntityRefInfo();
               ensureEntityRefInfoMap().put(entityRef, eInfo);
           }
           
           EntityDefImpl eDef = entityRef.getEntityDef();
           if(eDef.mAltKeyNames != null){
            for(String altKeyName : eDef.mAltKeyNames){
              KeyDef altKeyDef = eDef.lookupAltKeyDef(altKeyName);
              AttributeDefImpl[] altKeyAttrDefs = altKeyDef.getKeyAttrDefs();
              for(AttributeDefImpl altKeyAttrDef : altKeyAttrDefs){
                // Entity alt key attributes with no matching view attribute are skipped.
                ViewAttributeDefImpl viewAttr = viewAttrForEntityAttr(entityRef, altKeyAttrDef);
                 if(viewAttr != null)
                  eInfo.ensureAltKeyViewAttrNamesAndAdd(viewAttr.getName());
              }
            }
           }
         }
       }
        
    }
    
    

    private void resolveRowReferences() {
        if (mEOInfoRefs == null) {
            return;
        }

        for (int i = 0; i < mEOInfoRefs.length; i++) {
            EntityReference eRef = mEOInfoRefs[i];

            eRef.verifyReference();

            // One reference without primary keys is enough, and this method never sets the flag
            // back to true.
            if (!eRef.hasPrimaryKeys()) {
                mHasAllEOPKs = false;
            }

            // Only the first entity reference decides whether rows are queried through an entity
            // row set.
            if (i == 0 && eRef.getRowDef() instanceof EntityDefOverRowSet) {
                mQueryThruEntity = true;
            }
        }
    }

    private void loadEntityImports(DefElement xmlElement) {
        java.util.ArrayList vec =
            xmlElement.readStringArrayList("EntityImports");
        if (vec != null) {
            for (int j = 0; j < vec.size(); j++)
                addDefImport((String)vec.get(j), true);
        }
    }

    private void loadKey(DefElement xmlElement) {
        java.util.ArrayList vec;
        java.util.HashMap keyMap = null;
        // Read key attributes from View Object definition,
        // but create or append to the key attributes list we
        // have already created
        vec = xmlElement.readStringArrayList("KeyAttributes");
        if (vec.size() == 0) {
            return;
        }

        if (mKeyAttrs == null) {
            mKeyAttrs = new ArrayList(vec.size());
        } else {
            // Names already present as resolved attributes are not appended again. The appended
            // entries stay Strings until resolveAttrs turns them into attribute defs.
            keyMap = new HashMap(mKeyAttrs.size());
            for (int i = 0; i < mKeyAttrs.size(); i++) {
                if (mKeyAttrs.get(i) instanceof ViewAttributeDefImpl)
                    keyMap.put(((ViewAttributeDefImpl)mKeyAttrs.get(i)).getName(),
                               null);
            }
        }
        for (int i = 0; i < vec.size(); i++) {
            if (keyMap == null ||
                !keyMap.containsKey((String)vec.get(i)))
                mKeyAttrs.add(vec.get(i));
        }
    }

    private void loadAltKeys(DefElement xmlElement) {
        ArrayList v = xmlElement.getSimilarChildrenList("ViewKey");
        if (v == null)
            return;
        for (int i = 0; i < v.size(); i++) {
            DefElement elem = (DefElement)v.get(i);
            String keyName = elem.readString("Name");
            java.util.ArrayList vec;
            String[] eoKeyNames = null;

            vec = elem.readStringArrayList("EntityKeys");
            eoKeyNames = new String[vec.size()];
            for (int j = 0; j < vec.size(); j++)
                eoKeyNames[j] = (String)vec.get(j);

            KeyDef kyDef = addAltKey(-1, keyName, eoKeyNames);
            // Keys read from XML are flagged neither new nor dirty.
            kyDef.setDirty(false);
            kyDef.setNew(false);
        }
    }

    private List<TempViewLinkAccr> loadViewLinkAccessors(DefElement xmlElement) {
        ArrayList accessors = xmlElement.getChildrenList("ViewLinkAccessor");

        List<TempViewLinkAccr> fromCustVLAccs = null;

        for (int i = 0; i < accessors.size(); i++) {
            DefElement elem = (DefElement)accessors.get(i);

            TempViewLinkAccr tempAccr = loadViewLinkAccessor(elem);

            // Accessors marked FromCustomization are not registered here but returned to the
            // caller. The result is null when there are none.
            if (tempAccr.mFromCustomization) {
                if (fromCustVLAccs == null) {
                    // accessors.size() - i is the most that can still be added.
                    fromCustVLAccs =
                            new ArrayList<TempViewLinkAccr>(accessors.size() -
                                                            i);
                }
                fromCustVLAccs.add(tempAccr);
            } else {
                mViewLinkAccessors.put(tempAccr.mName, tempAccr);
                mViewLinkAccessorList.add(tempAccr.mName);
            }
        }
        return fromCustVLAccs;
    }

    static TempViewLinkAccr loadViewLinkAccessor(DefElement elem) {
        TempViewLinkAccr tempAccr = new TempViewLinkAccr();
        tempAccr.mName = elem.readString("Name");
        if (tempAccr.mName != null) {
            // Interned so equal accessor names share one String instance.
            tempAccr.mName = tempAccr.mName.intern();
        }
        tempAccr.mViewLinkName = elem.readString("ViewLink");
        tempAccr.mReversed = elem.readBoolean("Reversed");
        tempAccr.mRetain = elem.readBoolean("Retained");
        tempAccr.mType = elem.readString("Type");
        tempAccr.mFromCustomization =
                elem.readBoolean("FromCustomization");

        // Read custom properties map
        Map map = elem.loadPropertiesMap();
        tempAccr.mProps =
                DefinitionObject.staticLoadCustomProperties(elem, map);
        return tempAccr;
    }
    
    /**
     * Created once under the definition context lock. The second null check keeps a manager that
     * another thread created while this one waited.
     */
    RowFinderManagerImpl getRowFinderManager() {
        if (mRowFinderManager == null) {
            lockDefinitionContext();
            try {
                if (mRowFinderManager == null)
                    mRowFinderManager = new RowFinderManagerImpl(this);
            } finally {
                unlockDefinitionContext();
            }
        }
        return mRowFinderManager;
    }

    public void addRowFinder(RowFinder finder) {
        checkEditable();

        // When an edit object exists, all finder changes and lookups go to it rather than to this
        // def.
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) {
            pEdit.addRowFinder(finder);
        } else {
            getRowFinderManager().addRowFinder(finder);
            finder.setParent(this);
            RowFinderParameters params = finder.getRowFinderParameters();
            if (params != null)
                params.resolve(this);
        }
    }

    public RowFinder removeRowFinder(String name) {
        checkEditable();

        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) {
            return pEdit.removeRowFinder(name);
        }
        return getRowFinderManager().removeRowFinder(name);
    }

    public RowFinder lookupRowFinder(String name) {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) {
            return pEdit.lookupRowFinder(name);
        }
        return getRowFinderManager().lookupRowFinder(name);
    }

    public RowFinder findRowFinder(String name) {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) {
            return pEdit.findRowFinder(name);
        }
        return getRowFinderManager().findRowFinder(name);
    }
    
    public List<RowFinder> getRowFinderList() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) {
            return pEdit.getRowFinderList();
        }
        return getRowFinderManager().getRowFinderList();
    }

    private void loadRowFinders(DefElement xmlElement, boolean isSubDef) {
        DefElement findersElem = xmlElement.findChildElement("RowFinders");
        if (findersElem == null) {
            return;
        }

        ArrayList elemList = findersElem.getChildrenList();
        int size;
        if (elemList != null && (size = elemList.size()) > 0) {
            for (int i = 0; i < size; i++) {
                DefElement fElem = (DefElement)elemList.get(i);
                RowFinder fdef = RowFinder.loadFromXML(fElem, this);
                String fname = fdef.getName();

                // In a subdef, remove any existing finder with the same name before adding the new one.
                if (isSubDef) {
                    removeRowFinder(fname);
                }

                // "PrimaryKey" and alt key names are reserved, so a finder with such a name is
                // rejected.
                if (fname.equals("PrimaryKey") ||
                    lookupAltKeyDef(fname) != null) {
                    throw new NameClashException(93, fname);
                }

                // Finders loaded from XML are added as neither new nor dirty.
                fdef.setNew(false);
                fdef.setDirty(false);
                addRowFinder(fdef);
            }
        }
    }

}
