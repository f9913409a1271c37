package oracle.jbo.server;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.common.JboStringUtil;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.mom.xml.DefWriter;

@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef implements StructureDef, ViewCriteriaResolver, ViewDef, ViewCriteriaManagerOwner, CategoryManagerOwner, ViewCriteriaClauseBuilder, CustomizableViewDef {

    public static enum AutoRefreshMode {
        OnNextQuery, ToEntityCache, None
    }

    /**
     * These tables map XML strings to codes; the get...String methods search them in reverse.
     */
    static final HashMap XML_FETCH_MODE_TABLE = new HashMap(5);
    static final HashMap XML_MAX_FETCH_SIZE_TABLE;
    static final HashMap XML_ACCESS_MODE_TABLE;

    // a flag to check whether this is a composite view def or not
    private boolean mIsComposite = false;
    private boolean mIsCompVOBaseViewQueriesInlined = false;
    private int mDupBaseDef = 0;

    /*pkg*/ ArrayList mAttrRefs = new ArrayList(20);


    private boolean mFullSql = false;

    // attribute used for AM passivation
    byte mPassivate = 0;

    // runtime attributes used when resolving the def
    private HashMap mTempEOInfoRefsVTable = null;
    private HashMap mTempAttrRefsVTable = null;

    /**
     * -1 marks fetch mode, fetch size and access mode as unset, and the writers remove or skip
     * them.
     */
    private byte mFetchMode = -1;
    private short mFetchSize = -1;
    /**
     * -2 marks max fetch size and range size as unset.
     */
    private int mMaxFetchSize = -2;
    private boolean mIsEffectiveDated = false;

    // SDO POJO cache mode, defaults to false
    private boolean mSdoGen = false;
    // SDO POJO class name
    private String mSdoName = null;
    // SDO POJO namespace 
    private String mSdoNameSpace = null;
    // SDO service warnings
    private boolean mServiceWarnings = false;
    private String mSdoPackageName;


    private AutoRefreshMode mAutoRefreshMode = AutoRefreshMode.None;
    private int mRangeSize = -2;

    // Specifies the access mode
    private byte mAccessMode = -1;
    private int mRangePagingCacheFactor = -1;

    /**
     * Reverse lookup of the table. -1 gives null, as does a value with no entry. If two keys share
     * a value, HashMap iteration order decides which key is returned.
     */
    static String getFetchModeString(byte fetchMode) {
        String retVal = null;
        String strVal;
        if (fetchMode != -1) {
            for (Iterator iter = XML_FETCH_MODE_TABLE.keySet().iterator(); iter.hasNext(); ) {
                strVal = (String) iter.next();
                if (((Byte) XML_FETCH_MODE_TABLE.get(strVal)).byteValue() == fetchMode) {
                    retVal = strVal;
                    break;
                }

            }
        }
        return retVal;
    }

    /**
     * A null or empty mode string removes the attribute from an existing def's XML; for a new base
     * def nothing is written.
     */
    static void writeFetchMode(final DefWriter jos, final byte fetchMode, final boolean isDefNewBase) {
        final String strVal = getFetchModeString(fetchMode);
        if (strVal != null && strVal.length() > 0) {
            jos.writeString("FetchMode", strVal);
        }
        else {
            if (!isDefNewBase) {
                jos.removeAttribute("FetchMode");
            }
        }

    }

    static String getAccessModeString(byte accessMode) {
        String retVal = null;
        String strVal;
        if (accessMode != -1) {
            for (Iterator iter = XML_ACCESS_MODE_TABLE.keySet().iterator(); iter.hasNext(); ) {
                strVal = (String) iter.next();
                if (((Byte) XML_ACCESS_MODE_TABLE.get(strVal)).byteValue() == accessMode) {
                    retVal = strVal;
                    break;
                }
            }
        }
        return retVal;
    }

    static void writeAccessMode(final DefWriter jos, final byte accessMode, 
                                final boolean cacheFactorChanged, 
                                final int rangePagingCacheFactor, boolean isDefNewBase) {
        final String strVal = getAccessModeString(accessMode);
        if (strVal != null && strVal.length() > 0) {
            jos.writeString("AccessMode", strVal);
            // The cache factor is written only for access mode 4, only when the factor is set (not
            // -1), and only when its own dirty flag is on. The factor is never removed on its own.
            if (accessMode == 4 && rangePagingCacheFactor != -1 && 
                cacheFactorChanged) {
                jos.writeInt("RangePagingCacheFactor", 
                             rangePagingCacheFactor);
            }
        }
        else {
            if (!isDefNewBase) {
                jos.removeAttribute("AccessMode");
            }
        }

    }


    /**
     * Returns the table key whose value matches, else the decimal string, e.g. 500 with no
     * matching entry gives "500". -2 gives null.
     */
    static String getMaxFetchSizeString(int intVal) {
        String retVal = null;

        if (intVal != -2) {
            Iterator iter = XML_MAX_FETCH_SIZE_TABLE.keySet().iterator();
            boolean written = false;
            String strVal;
            while (iter.hasNext()) {
                strVal = (String) iter.next();
                if (((Integer) XML_MAX_FETCH_SIZE_TABLE.get(strVal)).intValue() == intVal) {
                    return strVal;
                }

            }
            retVal = String.valueOf(intVal);
        }
        return retVal;
    }

    /**
     * -2 means unset. Any other value is written as a number, whether or not it matches a table
     * entry.
     */
    static void writeMaxFetchSize(final DefWriter jos, final int intVal, boolean isDefNewBase) {
        String strVal;
        if (intVal != -2) {
            Iterator iter = XML_MAX_FETCH_SIZE_TABLE.keySet().iterator();
            boolean written = false;
        
            while (iter.hasNext()) {
                strVal = (String) iter.next();
                if (((Integer) XML_MAX_FETCH_SIZE_TABLE.get(strVal)).intValue() == intVal) {
                    jos.writeInt("MaxFetchSize", intVal);
                    written = true;
                    break;
                }
            }

            if (!written) {
                jos.writeInt("MaxFetchSize", intVal);
            }

        }
        else {
            if (!isDefNewBase) {
                jos.removeAttribute("MaxFetchSize");
            }
        }
    }

    /**
     * -1 with skipUnknown writes nothing. Any unmapped value, including -1 without skipUnknown, is
     * written as "default".
     */
    static void writeBindingStyle(DefWriter jos, int bindingStyle, boolean skipUnknown) {
      if ((bindingStyle != -1) || !skipUnknown) {
        String strVal;
        if (bindingStyle == 1) {
          strVal = "Oracle";
        } else if (bindingStyle == 2) {
          strVal = "OracleName";
        } else if (bindingStyle == 0) {
          strVal = "JDBC";
        } else { // unknown binding style
          strVal = "default";
        }
        jos.writeString("BindingStyle", strVal);      
      }
    }

    @Override
    public void writeXMLContents() {
        super.writeXMLContents();
    }

    @Override
    public void writeContents(DefWriter jos) {
        // An edit object, when present, writes in place of this def.
        checkEditableWithDefWriter(jos);
        final ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) {
            pEdit.writeContents(jos);
            return;
        }

        // Throughout this method, a property at its default is removed from an existing def's XML,
        // while a new base def simply omits it.
        boolean isDefNewBase = isDefNewBase(); // info whether this def is a new base def
        String strVal;
        byte byteVal;
        int intVal;

        // refresh the view link related info of the view attributes before writing

        AttributeDef[] attrDefs = getRawAttributeDefs(false);

        if (attrDefs != null) {
            for (int i = 0; i < attrDefs.length; i++) {
                if (attrDefs[i] instanceof ViewAttributeDefImpl) {
                    ((ViewAttributeDefImpl) attrDefs[i]).getVLRelatedInfo(false);
                }
            }
        }
        super.writeContents(jos);
        // Only bit 1 of mDupBaseDef is stored.
        if (isScalarDirty(11)) {
            // write the property if it has a non-zero value
            if ((mDupBaseDef & 1) != 0) {
                jos.writeBoolean("DupBaseDef", (mDupBaseDef & 1) != 0);
            } else {
                if (!isDefNewBase) {
                    jos.removeAttribute("DupBaseDef");
                }
            }
        }
        ViewDefImpl baseDef = (ViewDefImpl)getBaseDefObject();
        // DefClass is written only for a subclass, and only when its class differs from the base
        // def's class.
        if (getClass() != ViewDefImpl.class &&
            (baseDef == null || getClass() != baseDef.getClass())) {
            jos.writeString("DefClass", getClass().getName());
        }

        if (isFullSql()) {
            jos.writeBoolean("CustomQuery", true);
        }
        if (isScalarDirty(12)) {
          writeBindingStyle(jos, mBindingStyle, true);
        }
        else {
          // When the binding style is not dirty but a base def exists, "default" is written
          // explicitly.
          if (getBaseDefObject() != null) {
            writeBindingStyle(jos, -1, false);
          }
        }

        if (isScalarDirty(13)) {
                intVal = getMaxRowsPerNode();
                if (intVal != -1) {
                    jos.writeInt("MaxRowsPerNode", intVal);
                }
                else {
                    if (!isDefNewBase) {
                        jos.removeAttribute("MaxRowsPerNode");
                    }
                }
            }
            if (isScalarDirty(14)) {
                intVal = getMaxActiveNodes();
                if (intVal != -1) {
                    jos.writeInt("MaxActiveNodes", intVal);
                }
                else {
                    if (!isDefNewBase) {
                        jos.removeAttribute("MaxActiveNodes");
                    }
                }
            
            }

        // With a custom query, the select, from and where clauses and their flags are neither
        // written nor removed.
        if (!isFullSql()) {
            intVal = getSelectClauseFlags();
            // When bit 1 of a clause's flags is set, the clause text is not written, but the flags
            // themselves still are.
            if ((intVal & 1) == 0) {
                if (isScalarDirty(15)) {
                    strVal = getSelectClause();
                    if (strVal == null || strVal.length() <= 0) {
                        if (!isDefNewBase) {
                            jos.removeAttribute("SelectList");
                        }
                    }
                    else {
                        jos.writeString("SelectList", strVal);
                    }
                }
            }
            if (isScalarDirty(16)) {
                if (intVal != 0) {
                    jos.writeInt("SelectListFlags", intVal);
                }
                else {
                    if (!isDefNewBase) {
                        jos.removeAttribute("SelectListFlags");
                    }
                }
            }
            // intVal is reused for each clause's flags, so each flags block must stay after its
            // own getter; moving one would write the wrong clause's flags.
            intVal = getFromClauseFlags();
            if ((intVal & 1) == 0) {
                if (isScalarDirty(17)) {
                    strVal = getFromClause();
                    if (strVal == null || strVal.length() <= 0) {
                        if (!isDefNewBase) {
                            jos.removeAttribute("FromList");
                        }
                    }
                    else {
                        jos.writeString("FromList", strVal);
                    }
                }
            }

            if (isScalarDirty(18)) {
                if (intVal != 0) {
                    jos.writeInt("FromListFlags", intVal);
                }
                else {
                    if (!isDefNewBase) {
                        jos.removeAttribute("FromListFlags");
                    }
                }
            }
            intVal = getWhereClauseFlags();
            if ((intVal & 1) == 0) {
                if (isScalarDirty(19)) {
                    // Only the statement text is written; bind variables returned alongside it are
                    // not.
                    StmtWithBindVars pStmtWithBindVars = getWhereClause(null, 0,
                        null);
                    if (pStmtWithBindVars == null ||
                        pStmtWithBindVars.mStmt == null ||
                        pStmtWithBindVars.mStmt.length() <= 0) {
                        if (!isDefNewBase) {
                            jos.removeAttribute("Where");
                        }
                    }
                    else {
                        jos.writeString("Where", pStmtWithBindVars.mStmt);
                    }

                }
            }
            if (isScalarDirty(20)) {
                if (intVal != 0) {
                    jos.writeInt("WhereFlags", intVal);
                }
                else {
                    if (!isDefNewBase) {
                        jos.removeAttribute("WhereFlags");
                    }
                }
            }
        }
        if (isScalarDirty(21)) {
            strVal = getOrderByClause();
            if (strVal == null || strVal.length() <= 0) {
                if (!isDefNewBase) {
                    jos.removeAttribute("OrderBy");
                }
            }
            else {
                jos.writeString("OrderBy", strVal);
            }
        }
        if (isScalarDirty(22)) {
            strVal = getQueryHint();
            if (strVal == null || strVal.length() <= 0) {
                if (!isDefNewBase) {
                    jos.removeAttribute("QueryHint");
                }
            }
            else {
                jos.writeString("QueryHint", strVal);
            }
        }

        if (isScalarDirty(23)) {
            strVal = getRowMatch();
            if (strVal == null || strVal.length() <= 0) {
                if (!isDefNewBase) {
                    jos.removeAttribute("RowMatch");
                }
            }
            else {
                jos.writeString("RowMatch", strVal);
            }
        }

        Class cls = getRowClass();
        if (cls != null && !ViewRowImpl.class.equals(cls)) {
            if (isScalarDirty(24)) {
                jos.writeString("RowClass", cls.getName());
            }
        }
        if (isScalarDirty(25)) {
            strVal = getRowClientProxyClassName();
            if (strVal == null || strVal.length() <= 0) {
                if (!isDefNewBase) {
                    jos.removeAttribute("ClientRowProxyName");
                }
            }
            else {
                jos.writeString("ClientRowProxyName", strVal);
            }
        }

        if (isScalarDirty(26)) {
            strVal = getRowInterfaceName();
            if (strVal == null || strVal.length() <= 0) {
                if (!isDefNewBase) {
                    jos.removeAttribute("RowInterface");
                }
            }
            else {
                jos.writeString("RowInterface", strVal);
            }
        }

        if (isScalarDirty(27)) {
            strVal = getStoredProcedureName();
            if (strVal == null || strVal.length() <= 0) {
                if (!isDefNewBase) {
                    jos.removeAttribute("StoredProcedure");
                }
            }
            else {
                jos.writeString("StoredProcedure", strVal);
            }
        }

        if (isScalarDirty(28)) {

            writeFetchMode(jos, mFetchMode, isDefNewBase);

        }
        if (isScalarDirty(29)) {

            if (mFetchSize != -1) {
                jos.writeInt("FetchSize", mFetchSize);
            }
            else {
                if (!isDefNewBase) {
                    jos.removeAttribute("FetchSize");
                }
            }
        }

        if (isScalarDirty(30)) {
            writeMaxFetchSize(jos, mMaxFetchSize, isDefNewBase);
        }
        if (isScalarDirty(31)) {
            intVal = mRangeSize;
            if (intVal != -2) {
                jos.writeInt("RangeSize", intVal);
            }
            else {
                if (!isDefNewBase) {
                    jos.removeAttribute("RangeSize");
                }
            }
        }
        if (isScalarDirty(32)) {
           byteVal = mAccessMode;
           writeAccessMode(jos, byteVal, isScalarDirty(33),
                           mRangePagingCacheFactor, isDefNewBase);
        }
        if (isScalarDirty(34)) {
            intVal = getIterMode();
            // Any mode other than 1 is written as "Partial"; 1 removes the attribute.
            if (intVal != 1) {
                jos.writeString("PageIterMode", "Partial");
            }
            else {
                if (!isDefNewBase) {
                    jos.removeAttribute("PageIterMode");
                }
            }
        }
        if (isScalarDirty(35)) {

            boolean b = isViewLinkAccessorRetained();

            if (b) {
                jos.writeBoolean("ViewLinkAccessorRetained", b);
            }
            else {
                if (!isDefNewBase) {
                    jos.removeAttribute("ViewLinkAccessorRetained");
                }
            }
        }
        if (isScalarDirty(36)) {
            boolean b = isSelectAllAttributes();

            if (b) {
                jos.writeBoolean("SelectAllAttributes", b);
            }
            else {
                if (!isDefNewBase) {
                    jos.removeAttribute("SelectAllAttributes");
                }
            }
        }

        // Read even when not dirty, because it also gates AutoRefreshMode below.
        final boolean boolVal = isAutoRefreshEnabled();
        if (isScalarDirty(37)) {
            if (boolVal) {
                jos.writeBoolean("AutoRefresh", boolVal);
            }
            else {
                if (!isDefNewBase) {
                    jos.removeAttribute("AutoRefresh");
                }
            }
        }
        if (boolVal && isScalarDirty(38)) {
            // OnNextQuery is left out of the XML, while None and ToEntityCache are written by
            // name, even though the field starts as None.
            if (mAutoRefreshMode != AutoRefreshMode.OnNextQuery) {
                jos.writeString("AutoRefreshMode",
                                mAutoRefreshMode.toString());
            }
            else { 
                if (!isDefNewBase)
                  jos.removeAttribute("AutoRefreshMode");
            }
        }
        if (isScalarDirty(39)) {
            final boolean boolVal1 = isEffectiveDated();

            if (boolVal1) {
                jos.writeBoolean("IsEffectiveDated", boolVal1);
            }
            else { 
                if (!isDefNewBase)
                  jos.removeAttribute("IsEffectiveDated");
            }
        }

        if (isScalarDirty(40)) {

            // 1 is written as "All", 2 as "None", and 0 removes the attribute. Any other value
            // writes nothing.
            if (mPassivate != 0) {
                if (mPassivate == 1) {
                    jos.writeString("Passivate", "All");
                }
                else {
                    if (mPassivate == 2) {
                        jos.writeString("Passivate", "None");
                    }
                }
            }
            else { 
                if (!isDefNewBase)
                  jos.removeAttribute("Passivate");
            }
        }

        if (isScalarDirty(41)) {
            final boolean boolVal1 = isUseGlueCode();
            if (boolVal1) {
                jos.writeBoolean("UseGlueCode", true);
            }
            else { 
                if (!isDefNewBase)
                  jos.removeAttribute("UseGlueCode");
            }
        }

        if (isScalarDirty(42)) {
            final boolean boolVal1 = mSdoGen;
            if (boolVal1) {
                jos.writeBoolean("SdoGen", boolVal1);
            }
            else {
                if (!isDefNewBase)
                    jos.removeAttribute("SdoGen");
            }
        }

        // The SDO attributes are touched only while mSdoGen is set; turning it off leaves them in
        // place. With package "a.b" and name "Emp", the value written is "a.b.Emp".
        if (mSdoGen && isScalarDirty(43)) {
            if (mSdoName != null && mSdoName.length() > 0) {
                if (mSdoPackageName!=null && mSdoPackageName.length() > 0) {
                    String sdoFullName = mSdoPackageName + '.' + mSdoName;
                    jos.writeString("SdoName", sdoFullName);
                } else {
                    jos.writeString("SdoName", mSdoName);
                }
            }
            else { 
                if (!isDefNewBase)
                  jos.removeAttribute("SdoName");
            }
        }

        if (mSdoGen && isScalarDirty(44)) {
            if (mSdoNameSpace != null && mSdoNameSpace.length() > 0) {
                jos.writeString("SdoNameSpace", mSdoNameSpace);
            }
            else { 
                if (!isDefNewBase)
                  jos.removeAttribute("SdoNameSpace");
            }
        }

        if (mSdoGen && isScalarDirty(45)) {
            if (mServiceWarnings) {
                jos.writeBoolean("ServiceWarnings", mServiceWarnings);
            }
            else { 
                if (!isDefNewBase)
                  jos.removeAttribute("ServiceWarnings");
            }
        }

    }

    private RowReference getRowRefFromVTable(String entityUsageName) {
        return mTempEOInfoRefsVTable != null ? (RowReference)mTempEOInfoRefsVTable.get(entityUsageName) : null;
    }

    /**
     * An entry with the same name replaces the earlier one. The def is always marked dirty.
     */
    void addRowReference(RowReference rowRef) {
            putRowRefInVTable(rowRef);
            setDirty(true);
    }

    /**
     * The def is marked dirty only when an entry was actually removed; with no table, false is
     * returned.
     */
    boolean removeRowReference(String id) {
        boolean isRemoved = false;
        if (mTempEOInfoRefsVTable != null && 
            mTempEOInfoRefsVTable.remove(id) != null) {
                setDirty(true);
                isRemoved = true;
        }
          
            return isRemoved;
    }


    private void putRowRefInVTable(RowReference rowRef) {
        if (mTempEOInfoRefsVTable == null) {
            mTempEOInfoRefsVTable = new HashMap(4);
        }
        mTempEOInfoRefsVTable.put(rowRef.getName(), rowRef);
    }

    /**
     * The lookup casts to ViewAttributeDefImpl, so entries put here must be of that type.
     */
    protected AttributeDefImpl getAttrDefFromVTable(String attrName) {
        return mTempAttrRefsVTable != null ? (ViewAttributeDefImpl)mTempAttrRefsVTable.get(attrName) : null;
    }

    protected void putAttrDefInVTable(AttributeDefImpl attrDef) {
        if (mTempAttrRefsVTable == null) {
            // assume 20 attributes (may grow!)
            mTempAttrRefsVTable = new HashMap(20);
        }
        mTempAttrRefsVTable.put(attrDef.getName(), attrDef);
    }

    public PersDefBase allocatePDef() {
        return new PDefViewObject();
    }

    /**
     * A custom query with no attribute references counts as ready even though resolveDefObject
     * leaves it unresolved.
     */
    boolean isDefReady() {
        return isDefResolved() ||
               mFullSql && mAttrRefs.size() == 0;
    }

    @Override
    public void resolveDefObject() {
        // An edit object, when present, resolves in place of this def.
        final ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) {
            pEdit.resolveDefObject(); return;
        }

        // first resolve the base just like any other def (takes care of inheritance
        // anyway).
        super.resolveDefObject();
        // then resolve the view stuff.
        if ((mDefResolved & 2) != 2) {
            Object propVal = null;
            // The property marks the def as composite when read. When the flag was already set but
            // the property was not, the property is stored first and the base queries are
            // flattened.
            if ((propVal =
                    getProperty("_adf_composite_view_object", null)) != null &&
                Boolean.TRUE.toString().equals(propVal)) {
                mIsComposite = true;
                // check whether the base view queries are inlined
                if ((propVal = 
                    getProperty("_adf_compvo_base_view_queries_inlined", null)) != 
                    null && 
                    Boolean.TRUE.toString().equals(propVal))
                    mIsCompVOBaseViewQueriesInlined = true;
                
            }
            else
            // flatten the base queries
            if (mIsComposite) {
                setProperty("_adf_composite_view_object",
                            Boolean.TRUE.toString(), null);
                flattenCompositeViewDef();
            }
            resolveDefInternal();
            verifyViewCriteria();
            // Effective dating is applied again after the attributes are resolved.
            if (mIsEffectiveDated)
                this.setEffectiveDated(true);     
            mDefResolved = 2;
            // The temporary entity-usage table is only used while resolving and is dropped here.
            mTempEOInfoRefsVTable = null;
            mAltKeyNameList = null;
            // a custom query without any attribute defs leaves the def unresolved
            if (mFullSql && mAttrRefs.size() == 0)
                mDefResolved = 0;
            // createDef runs only when resolution completed. The attributes are resolved in either
            // case.
            if (mDefResolved == 2) {
                createDef();
            }

            for (Object ad : mAttrRefs) {
                ((AttributeDefImpl)ad).resolve();
            }

        }
    }

    String genCompVOUniqueName(String prefix, String viewAttrName, 
                               Map mapToCheck) {
        String attrNameBase =
            prefix != null ? JboStringUtil.concat(prefix, 
                                                  viewAttrName).toString() 
                           : viewAttrName;
        String attrName = attrNameBase;
        String indexStr = null;

        // append an index, truncating the base to keep the name within 30 characters
        for (int index = 0;; ++index) {
            indexStr = String.valueOf(index);
            String base = attrNameBase;
            if (attrNameBase.length() > (30 - indexStr.length())) {
                base = attrNameBase.substring(0, (30 - indexStr.length()));
            }

            attrName = base + indexStr;
            if (mapToCheck == null || mapToCheck.get(attrName) == null) {
                break;
            }
        }

        return attrName;
    }

}
