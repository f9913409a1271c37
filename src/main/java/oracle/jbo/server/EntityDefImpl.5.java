package oracle.jbo.server;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.PersistenceException;
import oracle.jbo.StructureDef;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.domain.DataCreationException;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.rules.AbstractValidator;
import oracle.jbo.rules.JboValidatorHints;
import oracle.jbo.rules.ValidationManager;

/**
 * Entity definition provides an in-memory representation of a persistent entity metadata.
 * This is the metadata xml representation of {@link EntityImpl}.
 * @see EntityImpl
 */
public class EntityDefImpl extends RowDef implements StructureDef, ValidationManager, EventManager, TriggerContainer,
        CustomizableEntityDef {
    protected ArrayList mAttrAccessors = new ArrayList(20);
    private Class mRowClass; // EntityImpl cannot be used as default, this breaks getRowClass() logic.
    private boolean mUseGlueCode = false;
    private int mTempAttrIndex = 0;

    enum BLULoadType {
        NOT_BUS_LOGIC_UNIT,
        BUS_LOGIC_UNIT,
        UNKNOWN
    }

    /**
     * Builds the validator list for a business logic group and caches it per group name in the
     * entity cache. The group's validators come first. Parent validators are appended only when
     * they are JboValidatorHints and no group validator has an equal name; Objects.equals makes
     * two null names a match. Example: group [A, B] and parent [B, C] give [A, B, C].
     */
    private List mergeBusLogicGroupValidators(EntityDefImpl blgDef, List pDefValidators,
            EntityImpl valEntity) {
        String blgName = blgDef.getFullName();
        EntityCache entityCache = valEntity.getEntityCache();
        List newValidators = entityCache.getBusLogicGroupValidators(blgName);
        List blgValidators = blgDef.getValidatorsInternal();
        // A cached null counts as a miss, so a group without validators goes through the merge
        // again on every call.
        if (newValidators != null) {
            return newValidators; // the cached merged validators is used
            // construct a merged validators list
        } else if (blgValidators != null && blgValidators.size() > 0) {
            newValidators = new ArrayList(blgValidators);
            // merge to the tail of the defined validators
            for (int i = 0; i < pDefValidators.size(); i++) {
                if (pDefValidators.get(i) instanceof JboValidatorHints) {
                    JboValidatorHints val = (JboValidatorHints) pDefValidators.get(i);
                    boolean bFound = false;
                    for (int j = 0; (bFound == false && j < blgValidators.size()); j++) {
                        if (blgValidators.get(j) instanceof JboValidatorHints) {
                            JboValidatorHints defVal = (JboValidatorHints) blgValidators.get(j);
                            if (Objects.equals(defVal.getName(), val.getName())) {
                                bFound = true;
                            }
                        }
                    }
                    if (!bFound) {
                        newValidators.add(val);
                    }
                }
            }
        } else {
            // The group's own list, not a copy, is cached and returned when it is empty.
            newValidators = blgValidators; // this can be null.
        }
        // cache the built-up list (or null) to use for future
        // calls for the same entity object
        entityCache.putBusLogicGroupValidators(blgName, newValidators);
        return newValidators;
    }

    /**
     * While the logic-unit element loads, the unit's message bundle temporarily replaces the
     * definition's. The original bundle is restored only after the attribute loop, because
     * loadProperties must read with the unit's bundle.
     */
    void mergeLogicUnitDef(DefElement luDefElem, RowDef baseDef) {
        boolean bDifferentResBundleDefs = false;
        // store original resourceBundleDef and messageBundleClass
        Class origMsgBundleClass = getMessageBundleClass();
        ResourceBundleDef origResBundleDef = getResourceBundleDef();
        //
        // Read attribute specific to a business logic unit
        //
        // -- messageBundleClass
        Class msgBundleClass = luDefElem.readClassName("MsgBundleClass");
        if (msgBundleClass != null) {
            ResourceBundleDef newResBundleDef = getMsgBundleDef(luDefElem);
            setMessageBundleClass(msgBundleClass);
            setResourceBundleDef(newResBundleDef);
            // Compared by class name, so the same name loaded twice still counts as the same
            // bundle.
            if (origMsgBundleClass == null
                    || !msgBundleClass.getName().equals(origMsgBundleClass.getName())) {
                bDifferentResBundleDefs = true;
            }
        } else {
            loadResourceBundle(luDefElem);
            ResourceBundleDef resBundleDef = getResourceBundleDef();
            if (resBundleDef != null) {
                if (origResBundleDef == null
                        || !origResBundleDef.getResourceBundleId().equals(
                                resBundleDef.getResourceBundleId())) {
                    bDifferentResBundleDefs = true;
                }
            }

        }
        // -- BLUImplClass
        BusLogicUnitBase bluImpl = null;
        Class bluImplClass = luDefElem.readClassName("BLUClass");
        if (bluImplClass != null) {
            try {
                // Any failure, including a class that is not a BusLogicUnitBase, is rethrown as a
                // JboException.
                bluImpl = (BusLogicUnitBase) bluImplClass.newInstance();
            } catch (Exception e) {
                throw new JboException(e);
            }
            addBLUImpl(bluImpl);
        }

        // load entity level validators stored in the XML
        loadValidators(luDefElem, null, false);

        // load attributes
        ArrayList attrs = luDefElem.getSimilarChildrenList("Attribute");
        for (int i = 0; i < attrs.size(); i++) {
            DefElement attrXmlDef = (DefElement) attrs.get(i);
            // attribute name
            String name = attrXmlDef.getAttribute("Name");
            // get attribute definition
            AttributeDefImpl attrDef = getAttributeDefImpl(name);
            // Load validators
            loadValidators(attrXmlDef, attrDef, true);
            // Logic Unit Specific Default Value
            String defaultVal = attrXmlDef.readString("DefaultValue");
            if (defaultVal != null) {
                try {
                    // A default that cannot be converted to the attribute's Java type is kept as
                    // the raw string.
                    attrDef.setDefaultValue(attrDef.convertToJava(defaultVal));
                } catch (DataCreationException dce) {
                    // If convertToJava fails, store the default value as-is.
                    attrDef.setDefaultValue(defaultVal);
                }
            }

            // Load BLU specific transient expression
            ExpressionDef exprObj = AbstractValidator.readTransientExpression(attrDef, attrXmlDef,
                    "TransientExpression", OwnerType.Expression);
            if (exprObj != null) {
                attrDef.setTransientExpressionDef(exprObj);
                // Load recalcCondition expression only when transientExpression
                // is defined.
                ExpressionDef recalcDef = ExpressionDef.load(attrDef, attrXmlDef,
                        "RecalcCondition", OwnerType.RecalcExpression);
                attrDef.setRecalcExpressionDef(recalcDef);
            }
            // Load the Attribute Properties
            attrDef.loadProperties(attrXmlDef, true, bDifferentResBundleDefs);
            // link to previously declared base def attribute
            AttributeDefImpl baseAttrDef = (AttributeDefImpl) baseDef.findAttributeDef(name);
            // Links the unit attribute to the attribute of the same name in baseDef.
            attrDef.setBaseDefObject(baseAttrDef);
        }
        setMessageBundleClass(origMsgBundleClass);
        setResourceBundleDef(origResBundleDef);
    }

    void setConnectionInfo(String info) {
    }

    /**
     * The glue class must exist before super.finishedLoading runs. It is built when either the
     * definition or the configuration asks for it.
     */
    @Override
    protected void finishedLoading() {
        if (mUseGlueCode || getConfigGlueCodeFlag()) {
            if (Diagnostic.isOn()) {
                Diagnostic.println("EntityDef: " + getFullName() + " using glue class");
            }
            generateGlueClass();
        }
        super.finishedLoading();
    }

    // Clears the dirty flag on all attribute accessors
    @Concealed
    public void doneLoadingInternal() {
        // Accessors are cleaned after loading so later changes can be told apart.
        if (mAttrAccessors != null) {
            for (int i = 0; i < mAttrAccessors.size(); i++) {
                AttributeDefImpl ad = (AttributeDefImpl) mAttrAccessors.get(i);
                ad.setDirty(false);
            }
        }
    }

    /**
     * Loads the information from the Entity definition.
     * @param xmlElement DefElement representing entity definition.
     * @param fullName The fully qualified name of the entity.
     * @return EntityDefImpl
     */
    static EntityDefImpl loadFromXML(DefElement xmlElement, String fullName) {
        return loadFromXML(xmlElement, fullName, BLULoadType.UNKNOWN);
    }

    /**
     * Without DefClass, the base definition's class is used. Event definitions are resolved after
     * the full load and before the definition object itself.
     */
    static EntityDefImpl loadFromXML(DefElement xmlElement, String fullName, BLULoadType loadingBLU) {

        // without an explicit def class, use the class of the base def object
        String defClassName = xmlElement.readString("DefClass");
        String baseObjectName = xmlElement.readString("Extends");
        if ((defClassName == null || defClassName.length() == 0) && baseObjectName != null
                && baseObjectName.length() > 0) {
            // resolve to base def object and get its class name
            EntityDefImpl baseEntityDef = findDefObjectNoSub(baseObjectName);
            defClassName = baseEntityDef.getClass().getName();
        }
        String dbObjName = xmlElement.readString("DBObjectName");
        String viewObjectBase = xmlElement.readString("ViewObjectBase");

        EntityDefImpl eInfo = createEntityDef(0, defClassName, dbObjName, viewObjectBase);
        eInfo.setFullName(fullName);

        // Start loading
        doLoadFromXML(xmlElement, eInfo, null, null, BaseDefLoadType.NO_BASE_DEF,
                loadingBLU, null);

        // Resolve entity event definitions
        eInfo.resolveEventDefs();

        eInfo.resolveDefObject();

        return eInfo;
    }

    // resolves all references after the entity def and its base entitys have been loaded
    @Override
    protected void resolveReferences() {

        // initialize the attribute accessors against the row class
        if (!mUseGlueCode) {
            Class rowClass = mRowClass;
            if (rowClass != null) {
                for (int i = 0; i < mAttrAccessors.size(); i++) {
                    ((AttributeDefImpl) mAttrAccessors.get(i)).initAccessors(rowClass);
                }
            }
        }
    }

    /**
     * Builds or reuses a class named after the row class plus "__Glue__" that routes attribute
     * access by index to the typed accessors. The definition's row class is replaced by that glue
     * class.
     */
    private void generateGlueClass() {
        // generate the glue code on the fly only... not for EntityImpl itself.
        if (mRowClass != null && mRowClass != EntityImpl.class) {
            String glueClassName = mRowClass.getName() + "__Glue__";
            Class glueClass = GlueCodeGen.loadClass(glueClassName, mRowClass.getClassLoader());
            if (glueClass == null) {
                ArrayList getFuncArr = new ArrayList(10);
                ArrayList getAttrIndxArr = new ArrayList(10);
                ArrayList getJavaTypeArr = new ArrayList(10);
                ArrayList setFuncArr = new ArrayList(10);
                ArrayList setAttrIndxArr = new ArrayList(10);
                ArrayList setJavaTypeArr = new ArrayList(10);
                // collect Strings
                Class attrJavaType;
                for (int i = 0; i < mAttrAccessors.size(); i++) {
                    AttributeDefImpl attrDef = (AttributeDefImpl) mAttrAccessors.get(i);
                    String getAccFuncName = "get" + attrDef.getName();
                    attrJavaType = attrDef.getJavaType();
                    // Only getters with no arguments and setters taking exactly the attribute's
                    // Java type are routed. The name, index and type lists stay aligned entry by
                    // entry. Example: attribute Name at index 2 of type String, with both
                    // accessors, gives getFuncNames ["getName"], getAttrIndices [2] and
                    // getJavaTypes [String].
                    if (JboNameUtil.findMethod(mRowClass, getAccFuncName, new Class[0],
                            EntityImpl.class) != null) {
                        getFuncArr.add(getAccFuncName);
                        getAttrIndxArr.add(new Integer(attrDef.getIndex()));
                        getJavaTypeArr.add(attrJavaType);
                    }
                    String setAccFuncName = "set" + attrDef.getName();
                    if (JboNameUtil.findMethod(mRowClass, setAccFuncName,
                            new Class[] { attrJavaType }, EntityImpl.class) != null) {
                        setFuncArr.add(setAccFuncName);
                        setAttrIndxArr.add(new Integer(attrDef.getIndex()));
                        setJavaTypeArr.add(attrJavaType);
                    }
                }
                // convert to string[] and int[]...
                String[] getFuncNames = new String[getFuncArr.size()];
                int[] getAttrIndices = new int[getAttrIndxArr.size()];
                Class[] getJavaTypes = new Class[getJavaTypeArr.size()];
                String[] setFuncNames = new String[setFuncArr.size()];
                int[] setAttrIndices = new int[setAttrIndxArr.size()];
                Class[] setJavaTypes = new Class[setJavaTypeArr.size()];
                getFuncArr.toArray(getFuncNames); // return value ignored
                for (int i = 0; i < getAttrIndxArr.size(); i++) {
                    getAttrIndices[i] = ((Integer) getAttrIndxArr.get(i)).intValue();
                }
                getJavaTypeArr.toArray(getJavaTypes);
                setFuncArr.toArray(setFuncNames);
                for (int i = 0; i < setAttrIndxArr.size(); i++) {
                    setAttrIndices[i] = ((Integer) setAttrIndxArr.get(i)).intValue();
                }
                setJavaTypeArr.toArray(setJavaTypes);

                glueClass = GlueCodeGen.generateClass(glueClassName, mRowClass.getName(),
                        "getAttrInvokeAccessor", getFuncNames, getAttrIndices, getJavaTypes,
                        "getAttributeInternal", "setAttrInvokeAccessor", setFuncNames,
                        setAttrIndices, setJavaTypes, "setAttributeInternal",
                        mRowClass.getClassLoader());
            }
            mRowClass = glueClass;
        }
    }

    /**
     * Creates the definition object based on the class name provided in the
     * metadata or the entity definition class based on the creation mode.
     * @param defScope the definition scope
     * @param defClassName the custom definition class name, or null
     * @param dbObjName the database object name
     * @param viewObjectBase the name of the base view object
     * @return the new entity definition
     */
    public static EntityDefImpl createEntityDef(int defScope, String defClassName,
            String dbObjName, String viewObjectBase) {
        EntityDefImpl entityDef = null;
        try {
            // An explicit DefClass wins. Otherwise an entity with a ViewObjectBase but no
            // DBObjectName gets EntityDefOverRowSet. JboExceptions pass through; other failures
            // become error 26000.
            if (defClassName != null) {
                entityDef = (EntityDefImpl) JBOClass.findCustomClass(defClassName, EntityDefImpl.class).newInstance();
            } else {
                if (dbObjName == null && viewObjectBase != null) {
                    entityDef = new EntityDefOverRowSet();
                } else {
                    entityDef = new EntityDefImpl();
                }
            }
            entityDef.setDefScope(defScope);
        } catch (JboException je) {
            throw je;
        } catch (Exception jbe) {
            PersistenceException pe = new PersistenceException("26000", null);
            pe.addToExceptions(jbe);
            throw pe;
        }
        return entityDef;
    }

    /**
     * Loads entity def object from metadata element.
     */
    protected static EntityDefImpl loadFromXML(DefElement xmlElement, EntityDefImpl eInfo,
            EntityDefImpl baseEntityDef, boolean loadingBaseDef) {
        return doLoadFromXML(xmlElement, eInfo, baseEntityDef, null,
                loadingBaseDef ? BaseDefLoadType.BASE_DEF : BaseDefLoadType.NO_BASE_DEF,
                BLULoadType.UNKNOWN, null);
    }

    /**
     * Loads the entity definition from the metadata element, loading base
     * definitions first when the entity extends another one.
     */
    static EntityDefImpl doLoadFromXML(DefElement xmlElement, EntityDefImpl eInfo,
            EntityDefImpl baseEntityDef, String name, BaseDefLoadType loadingBaseDef,
            BLULoadType loadingBLU, String inheritPolicyStr) {
        // get the name from the xml
        name = xmlElement.readString("Name");
        try {
            String dbObjName = xmlElement.readString("DBObjectName");
            String dbObjType = xmlElement.readString("DBObjectType");
            String viewObjectBase = xmlElement.readString("ViewObjectBase");

            // version information
            verifyVersion(xmlElement, name);

            // ----------------------------------------------------------------------------------------
            // First, instantiate base entity object if defined.
            // That way we get correct class in initializing the EntityDef.
            // -----------------------------------------------------------------------------------------
            String baseEntityDefName;
            boolean extendedObject = false;
            String baseDefClassName = null;
            boolean isDefCustomizer = false;
            List<String> baseDefCustomizerNames = null;
            if (baseEntityDef == null) { // not base/extended def yet
                baseEntityDefName = xmlElement.readString("Extends");
                if (baseEntityDefName != null && baseEntityDefName.length() > 0) {
                    baseEntityDef = findDefObjectNoSub(baseEntityDefName);
                }
            } else
                baseEntityDefName = baseEntityDef.getFullName();
            if (baseEntityDef != null) {
                extendedObject = true;
                baseDefClassName = baseEntityDef.getClass().getName();
            }

            // -----------------------------------------------------------------------------------------
            // Instantiate entityDef object of the right type.
            // -----------------------------------------------------------------------------------------
            if (eInfo == null) {
                String defClassName = xmlElement.readString("DefClass");
                if (extendedObject) {
                    if (defClassName == null || defClassName.length() == 0)
                        defClassName = baseDefClassName;
                }
                eInfo = createEntityDef(0, defClassName, dbObjName, viewObjectBase);
            }

            // Constructor-driven loads take the customizer flag from the instance and collect the
            // base's customizer names. All other loads read DefCustomizer from XML and only ever
            // set it to true.
            if (loadingBaseDef == BaseDefLoadType.FROM_CONSTRUCTOR) {
                isDefCustomizer = eInfo.isDefCustomizer();
                if (isDefCustomizer && baseEntityDef != null) {
                    baseDefCustomizerNames = baseEntityDef.getBaseDefCustomizerNames();
                }
            } else {
                isDefCustomizer = xmlElement.readBoolean("DefCustomizer");
                if (isDefCustomizer) {
                    eInfo.setDefCustomizer(true);
                }
            }

            String strVal = null;
            // A policy handed down from a derived load takes precedence over the base element's
            // own InheritPolicy. Default is never stored.
            if (inheritPolicyStr != null) {
                strVal = inheritPolicyStr;
            } else {
                strVal = xmlElement.readString("InheritPolicy");
            }
            if (strVal != null
                    && InheritPolicy.getEnumValue(strVal) != InheritPolicy.Default) {
                eInfo.setInheritPolicyStrValue(strVal);
            }

            eInfo.loadDefVersions(xmlElement);
            RemotableCompDef.loadFromXML(xmlElement, eInfo);

            String rowClassName = xmlElement.readString("RowClass");
            // Row class is set only while it is still EntityImpl. A derived element runs this
            // before recursing into its base, so its RowClass wins and the base's is skipped.
            // CollClass below follows the same rule.
            if (rowClassName != null && eInfo.getRowClass().equals(EntityImpl.class)) {
                eInfo.setRowClass(JBOClass.findCustomClass(rowClassName, EntityImpl.class));
            }
            String collClassName = xmlElement.readString("CollClass");
            if (collClassName != null && eInfo.getCollClass().equals(EntityCache.class)) {
                eInfo.setCollClass(JBOClass.findCustomClass(collClassName, EntityCache.class));
            }

            // -----------------------------------------------------------------------------------------
            // Entity level properties that are loaded before loading attributes and others entity properties.
            // -----------------------------------------------------------------------------------------

            loadingBLU = checkIsLogicUnit(xmlElement, loadingBLU, extendedObject);
            boolean isBusLogicUnit = loadingBLU == BLULoadType.BUS_LOGIC_UNIT;
            eInfo.setIsLogicUnit(isBusLogicUnit);

            // -----------------------------------------------------------------------------------------
            // Start of base entity object loading.
            // -----------------------------------------------------------------------------------------
            if (extendedObject) {
                DefElement baseElement = MetaObjectManager.loadBaseElement(baseEntityDefName,
                        eInfo.getDefScope());
                // The base element is loaded into the same eInfo first. The rest of this method
                // then runs on the derived element, so derived attributes and properties are
                // applied after the base ones. Constructor-driven loads stay FROM_CONS_BASE_DEF
                // all the way down; every other load becomes BASE_DEF.
                eInfo = doLoadFromXML(
                        baseElement,
                        eInfo,
                        null,
                        name,
                        loadingBaseDef == BaseDefLoadType.FROM_CONSTRUCTOR
                                || loadingBaseDef == BaseDefLoadType.FROM_CONS_BASE_DEF ? BaseDefLoadType.FROM_CONS_BASE_DEF
                                : BaseDefLoadType.BASE_DEF, loadingBLU, eInfo.getInheritPolicyStrValue());

                // resolve base event def
                eInfo.resolveEventDefs(baseEntityDefName);

                // reset the resolved state
                eInfo.resetDefResolved();
                // The recursive base load set the name read from the base element, so the derived
                // name is put back here. The name argument itself was replaced at the top of
                // doLoadFromXML by this element's own Name.
                if (name != null)
                    eInfo.setName(name);

                // assign the baseEntityDef
                eInfo.setBaseDefObject(baseEntityDef, loadingBaseDef == BaseDefLoadType.NO_BASE_DEF
                        && eInfo.isLoadBase() && !isBusLogicUnit);
            } else if (name != null)
                eInfo.setName(name);

            // -----------------------------------------------------------------------------------------
            // Other entity level properties not loaded before attributes.
            // -----------------------------------------------------------------------------------------

            strVal = xmlElement.readString("InheritPersonalization");
            // In legacy mode the value is stored even when absent or Default. BindingStyle,
            // UseGlueCode and HasDataSecurity below follow the same pattern. There
            // Boolean.valueOf(null) yields false.
            if (eInfo.isInheritPolicyLegacy() // legacy mode
                    || (strVal != null && InheritPersonalization.getEnumValue(strVal) != InheritPersonalization.Default)) {
                eInfo.setInheritPersonalizationStrValue(strVal);
            }

            // -- messageBundleClass
            Class msgBundleClass = xmlElement.readClassName("MsgBundleClass");
            if (msgBundleClass != null) {
                eInfo.setMessageBundleClass(msgBundleClass);
                eInfo.setResourceBundleDef(eInfo.getMsgBundleDef(xmlElement));
            }

            // Read here but applied only after IsUpdatable is set.
            boolean updtChngdCols = xmlElement.readBoolean("UpdateChangedColumns", true);

            if (dbObjName != null) {
                eInfo.setSource(dbObjName); // database object name
                if (dbObjType != null) {
                    eInfo.setSourceType(dbObjType);
                }
            } else if (viewObjectBase != null) {
                // The cast relies on eInfo being an EntityDefOverRowSet. createEntityDef returns
                // one when DefClass is absent and only ViewObjectBase is given.
                ViewDefImpl viewDef = ViewDefImpl.findDefObject(viewObjectBase);
                ((EntityDefOverRowSet) eInfo).setViewObjectBase(viewDef);
            }

            // Load PropertySet name
            eInfo.setPropertySetName(xmlElement.readString("PropertySet"));

            String tmpStr;
            tmpStr = xmlElement.readString("EJBHomeJNDIName");
            if (tmpStr != null)
                eInfo.setEJBHomeJNDIName(tmpStr); // optionally a home JNDI name to look for..
            tmpStr = xmlElement.readString("EJBAppProviderURL");
            if (tmpStr != null)
                eInfo.setEJBAppProviderURL(tmpStr); // or provide the exact provider URL

            tmpStr = xmlElement.readString("AliasName");
            if (tmpStr != null)
                eInfo.setAliasName(tmpStr);

            strVal = xmlElement.readString("BindingStyle");
            if (eInfo.isInheritPolicyLegacy() // legacy mode
                    || (strVal != null && !strVal.equals("default"))) {
                eInfo.setBindingStyle(BaseSQLBuilderImpl.getBindingStyleValue(strVal));
            }

            tmpStr = xmlElement.readString("BatchThreshold");
            if (tmpStr != null) {
                // A non-numeric threshold throws NumberFormatException, which surfaces as the
                // wrapped 26049 error.
                eInfo.setBatchThreshold(Integer.parseInt(tmpStr));
            }

            eInfo.setUpdatable(xmlElement.readBoolean("IsUpdatable", true));
            eInfo.setUpdateChangedColumns(updtChngdCols);

            strVal = xmlElement.readString("UseGlueCode");
            if (eInfo.isInheritPolicyLegacy() // legacy mode
                    || (strVal != null && !strVal.equals("default"))) {
                eInfo.setUseGlueCode(Boolean.valueOf(strVal));
            }

            eInfo.setRefPKBased(xmlElement.readBoolean("IsRefPKBased"));

            tmpStr = xmlElement.readString("AssociationAccessorRetained");
            if (tmpStr != null)
                eInfo.setAssociationAccessorRetained(Boolean.valueOf(tmpStr));

            strVal = xmlElement.readString("HasDataSecurity");
            if (eInfo.isInheritPolicyLegacy() // legacy mode
                    || (strVal != null && !strVal.equals("default"))) {
                eInfo.setHasDataSecurity(Boolean.valueOf(strVal));
            }

            eInfo.setEffectiveDateType(getEffectiveDateTypeByte(xmlElement
                    .readString("EffectiveDateType")));

            // Loading resource bundle def..
            eInfo.loadResourceBundle(xmlElement);
            // -----------------------------------------------------------------------------------------
            // load attributes, keys, properties
            // -----------------------------------------------------------------------------------------
            eInfo.loadAttributes(xmlElement, loadingBaseDef, eInfo.isLoadBase());
            eInfo.loadProperties(xmlElement);

            eInfo.loadKeys(xmlElement);
            eInfo.loadPermission(xmlElement);
            eInfo.loadViewAccessors(xmlElement);
            eInfo.loadDefImports(xmlElement);
            // resolve any previously loaded refs here..
            eInfo.resolveDefInternal();
            eInfo.loadValidators(xmlElement, null, false);

            // -----------------------------------------------------------------------------------------
            // load other entity level properties
            // -----------------------------------------------------------------------------------------

            eInfo.loadTriggers(xmlElement);
            eInfo.loadEvents(xmlElement);
            eInfo.loadBusinessEvents(xmlElement);
            eInfo.loadLogicGroups(xmlElement);

            eInfo.loadCustomDef(xmlElement);

            // lookup EJB home after setEJBHomeJNDIName and setEJBAppProviderURL
            eInfo.lookupEJBHome();

            eInfo.loadVariables(xmlElement);
            eInfo.loadListBindings(xmlElement);

            eInfo.loadViewFilterUsages(xmlElement);

            eInfo.loadDataSource(xmlElement);
            // A data source forces DSEntityCache as the collection class. DSEntityImpl becomes the
            // row class only when none was set.
            if (eInfo.getDataSourceDef() != null) {
                if (eInfo.mRowClass == null) {
                    eInfo.setRowClass(JBOClass.findCustomClass("oracle.jbo.server.DSEntityImpl",
                            EntityImpl.class));
                }
                eInfo.setCollClass(JBOClass.findCustomClass("oracle.jbo.server.DSEntityCache",
                        DSEntityCache.class));
            }

            // load the event namespace
            eInfo.setEventNamespace(xmlElement.readString("EventNamespace"));
            eInfo.setEventPayloadNamespace(xmlElement.readString("PayloadNamespace"));

            // Each base-definition customizer is loaded as another layer on eInfo. Before every
            // layer the resolved state is cleared and the attribute count reached so far is
            // recorded. References are resolved once, after all layers are in.
            if (baseDefCustomizerNames != null && baseDefCustomizerNames.size() > 0) {
                // Load each base def customizer on top of this definition.
                eInfo.mDefResolved = 0;
                eInfo.mTempAttrIndex = eInfo.getAttributeCount();
                MetaObjectManager mom = MetaObjectManager.getSingleton();
                for (int j = 0; j < baseDefCustomizerNames.size(); j++) {
                    String baseDefCustomizerName = baseDefCustomizerNames.get(j);
                    MetaObject baseDefCustomizer = (MetaObject) mom
                            .lookupAnyDefObject(baseDefCustomizerName);
                    DefElement baseDefCustomizerElement = MetaObjectManager.loadBaseElement(
                            baseDefCustomizerName, baseDefCustomizer.getDefScope());
                    // A customizer whose element cannot be loaded is skipped without resetting
                    // state.
                    if (baseDefCustomizerElement != null) {
                        eInfo = doLoadFromXML(baseDefCustomizerElement, eInfo, null, name,
                                BaseDefLoadType.FROM_CONS_BASE_DEF, loadingBLU,
                                eInfo.getInheritPolicyStrValue());
                        eInfo.mDefResolved = 0;
                        eInfo.mTempAttrIndex = eInfo.getAttributeCount();
                    }
                }
                eInfo.resolveDefInternal();
            }

            return eInfo;
        } // try
        catch (JboException je) {
            throw je;
        } catch (Exception jbe) {
            PersistenceException pe = new PersistenceException("26049", new String[] { name });
            pe.addToExceptions(jbe);
            throw pe;
        }
    }

}
