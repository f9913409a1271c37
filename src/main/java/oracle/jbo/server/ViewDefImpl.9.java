package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaImpl;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.mom.DiffChildrenMerge;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefWriter;

@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef
  implements StructureDef, ViewCriteriaResolver, ViewDef, ViewCriteriaManagerOwner, CategoryManagerOwner, ViewCriteriaClauseBuilder, CustomizableViewDef
{
  public static enum AutoRefreshMode
  {
    OnNextQuery,
    ToEntityCache,
    None
  }

  static final HashMap XML_FETCH_MODE_TABLE = new HashMap(5);
  
  static final HashMap XML_ACCESS_MODE_TABLE;
  
  private ArrayList mKeyAttrs = null;
  
  private DeclarativeWhereClauseDef mReqdVC = null;
  
  /**
   * 0 by default; a diff sets 1 for "All" and 2 for "None".
   */
  byte mPassivate = 0;
  
  private int mRows = 0;
  private int mColumns = 0;
  private RowFinderManagerImpl mRowFinderManager;
  
  private static final String[] DIFF_STRING_ELEMS;
  
  private static final String[] DIFF_INT_ELEMS;
  
  private static final String[] DIFF_BOOL_ELEMS;
  
  /**
   * Child element holding only the row and column counts, built during diffing so those counts
   * compare as a unit; it has no name.
   */
  class StaticList extends PersistableDefObject
  {
    private int mRows;
    private int mColumns;
    
    StaticList(ViewDefImpl viewDef, int r, int c)
    {
      super(viewDef.getDefManager(), viewDef.getDefScope());
      mRows = r;
      mColumns = c;
    }
    
    @Override
    public String getFullName()
    {
      return null;
    }
    
    @Override
    public String getName()
    {
      return null;
    }
    
    public String getDefXMLElementTag()
    {
      return "StaticList";
    }
    
    @Override
    public void writeContents(DefWriter jos)
    {
      // Rows is written before Columns.
      jos.writeInt("Rows", mRows);
      jos.writeInt("Columns", mColumns);
    }
  }
  
  DifferDetails diffChildrenViewCriterias(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    List orgVCs = null;
    List editVCs = null;
    ViewCriteriaManager orgMgr = orgDef == null ? null : ((ViewDefImpl)orgDef).getViewCriteriaManager();
    ViewCriteriaManager editMgr = getViewCriteriaManager();
    if (orgMgr != null)
    {
      ViewCriteria[] vcArr = orgMgr.getAllViewCriterias();
      if (vcArr != null)
        orgVCs = Arrays.asList(vcArr);
    }
    if (editMgr != null)
    {
      ViewCriteria[] vcArr = editMgr.getAllViewCriterias();
      if (vcArr != null)
        editVCs = Arrays.asList(vcArr);
    }
    // Unlike the other children, this diff runs even when both lists are null, which happens when
    // a manager or its array is absent.
    difDetails = DifferChildren.diffChildrenList(docDef, this, "ViewCriteria", editVCs, orgVCs, difDetails);
    return difDetails;
  }
  
  DifferDetails diffChildDeclWhere(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    ViewDefImpl orgViewDef = (ViewDefImpl)orgDef;
    // Diffed only when at least one side has a declarative where clause.
    if ((mReqdVC != null) || ((orgViewDef != null) && (orgViewDef.mReqdVC != null)))
      difDetails = DifferChildren.diffChild(docDef, this, "DeclarativeWhereClause", mReqdVC, orgViewDef == null ? null : orgViewDef.mReqdVC, difDetails);
    return difDetails;
  }
  
  DifferDetails diffChildStaticList(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    ViewDefImpl orgViewDef = (ViewDefImpl)orgDef;
    // Zero rows means no static list. Each side is wrapped in a StaticList so the rows and columns
    // diff as one child element.
    StaticList editStaticList = mRows == 0 ? null : new StaticList(this, mRows, mColumns);
    
    StaticList orgStaticList = (orgViewDef == null) || (orgViewDef.mRows == 0) ? null : new StaticList(orgViewDef, orgViewDef.mRows, orgViewDef.mColumns);
    
    if ((editStaticList != null) || (orgStaticList != null))
      difDetails = DifferChildren.diffChild(docDef, this, "StaticList", editStaticList, orgStaticList, difDetails);
    return difDetails;
  }
  
  DifferDetails diffChildKeyAttrList(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    ViewDefImpl orgViewDef = (ViewDefImpl)orgDef;
    KeyAttrList editKeyAttrList = mKeyAttrs == null ? null : new KeyAttrList(this);
    
    KeyAttrList orgKeyAttrList = (orgViewDef == null) || (orgViewDef.mKeyAttrs == null) ? null : new KeyAttrList(orgViewDef);
    
    if ((editKeyAttrList != null) || (orgKeyAttrList != null))
      difDetails = DifferChildren.diffChild(docDef, this, "KeyAttributes", editKeyAttrList, orgKeyAttrList, difDetails);
    return difDetails;
  }
  
  DifferDetails diffChildrenAltKeys(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    RowDef orgViewDef = (RowDef)orgDef;
    List editAltKeys = null;
    List orgAltKeys = null;
    if (mAltKeyNames != null)
    {
      List altList = editAltKeys = new ArrayList(mAltKeyNames.length);
      // Index 0 of mAltKeyNames is never included; only entries from index 1 on are diffed.
      for (int j = 1; j < mAltKeyNames.length; j++)
      {
        String viewKeyName = mAltKeyNames[j];
        ViewKeyDef kDef = (ViewKeyDef)findAltKeyDef(viewKeyName);
        altList.add(kDef);
      }
    }
    if ((orgViewDef != null) && (orgViewDef.mAltKeyNames != null))
    {
      List altList = orgAltKeys = new ArrayList(orgViewDef.mAltKeyNames.length);
      for (int j = 1; j < orgViewDef.mAltKeyNames.length; j++)
      {
        String viewKeyName = orgViewDef.mAltKeyNames[j];
        ViewKeyDef kDef = (ViewKeyDef)orgViewDef.findAltKeyDef(viewKeyName);
        altList.add(kDef);
      }
    }
    if ((editAltKeys != null) || (orgAltKeys != null))
      difDetails = DifferChildren.diffChildrenList(docDef, this, "ViewKey", editAltKeys, orgAltKeys, difDetails);
    return difDetails;
  }
  
  DifferDetails diffChildRowFinderManager(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    ViewDefImpl orgViewDef = (ViewDefImpl)orgDef;
    // Checks orgDef before dereferencing the cast value, so a null original means no finder
    // manager.
    RowFinderManagerImpl orgRowFinderManager = orgDef == null ? null : orgViewDef.mRowFinderManager;
    
    if ((mRowFinderManager != null) || (orgRowFinderManager != null))
      difDetails = DifferChildren.diffChild(docDef, this, "RowFinders", mRowFinderManager, orgRowFinderManager, difDetails);
    return difDetails;
  }
  
  @Override
  public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    // Called only for its side effect, and before any child diff; the result is discarded.
    getAttributeDefImpls();
    difDetails = super.diffChildren(docDef, orgDef, difDetails);
    difDetails = diffChildrenEntityReferences(docDef, orgDef, difDetails);
    difDetails = diffChildrenAssociationReferences(docDef, orgDef, difDetails);
    difDetails = diffChildrenAttrDefs(docDef, orgDef, difDetails);
    difDetails = diffChildrenViewCriterias(docDef, orgDef, difDetails);
    difDetails = diffChildDeclWhere(docDef, orgDef, difDetails);
    difDetails = diffChildStaticList(docDef, orgDef, difDetails);
    difDetails = diffChildKeyAttrList(docDef, orgDef, difDetails);
    difDetails = diffChildrenAltKeys(docDef, orgDef, difDetails);
    difDetails = diffChildRowFinderManager(docDef, orgDef, difDetails);
    return difDetails;
  }
  
  @Override
  public void applyDiffContents(DifferDetails dif, DiffResolver resolver)
  {
    super.applyDiffContents(dif, resolver);
    DifferChangeMap detailMap = dif.getDetailMap();
    for (int j = 0; j < DIFF_STRING_ELEMS.length; j++)
    {
      // Each case index is a position in DIFF_STRING_ELEMS, so that array's order must match these
      // cases or values go to the wrong setter. updValues[0] holds the new value.
      Object[] updValues;
      if ((updValues = (Object[])detailMap.getValue(DIFF_STRING_ELEMS[j])) != null)
      {
        String strVal = (String)updValues[0];
        switch (j)
        {
        case 0: 
          // Any change to the definition class aborts the whole apply, leaving string settings
          // from earlier elements already set.
          throw new UnsupportedOperationException("Changing DefClass is not allowed");
        case 1: 
          setSelectClause(strVal);
          break;
        case 2: 
          setFromClause(strVal);
          break;
        case 3: 
          setWhereClause(strVal);
          break;
        case 4: 
          setOrderByClause(strVal);
          break;
        case 5: 
          setQueryHint(strVal);
          break;
        case 6: 
          setRowMatch(strVal);
          break;
        case 7: 
          setRowClass(JBOClass.findCustomClass(strVal, ViewRowImpl.class));
          
          break;
        case 8: 
          setRowClientProxyClassName(strVal);
          break;
        case 9: 
          setRowInterfaceName(strVal);
          break;
        case 10: 
          setStoredProcedureName(strVal);
          break;
        case 11: 
          // strVal must be a key of XML_FETCH_MODE_TABLE; any other value, including null, unboxes
          // null and throws NullPointerException.
          setFetchMode(((Byte)XML_FETCH_MODE_TABLE.get(strVal)).byteValue());
          
          break;
        case 12: 
          // strVal must be a key of XML_ACCESS_MODE_TABLE, as for the fetch mode.
          setAccessMode(((Byte)XML_ACCESS_MODE_TABLE.get(strVal)).byteValue());
          
          break;
        case 13: 
          // Only "Partial" yields 0; every other value, including null, yields 1.
          int iterMode = "Partial".equals(strVal) ? 0 : 1;
          
          setIterMode(iterMode);
          break;
        case 14: 
          // valueOf throws IllegalArgumentException for a name outside AutoRefreshMode and
          // NullPointerException for null.
          AutoRefreshMode mode = AutoRefreshMode.valueOf(strVal);
          setAutoRefreshMode(mode);
          
          break;
        case 15: 
          // "All" gives 1 and "None" gives 2; any other value leaves mPassivate unchanged but
          // still marks scalar 40 dirty.
          if ("All".equals(strVal))
          {
            mPassivate = 1;
          }
          else if ("None".equals(strVal)) {
            mPassivate = 2;
          }
          setScalarDirty(40, true);
          break;
        case 16: 
          setSdoName(strVal);
          break;
        case 17: 
          setSdoNameSpace(strVal);
          break;
        }
        
      }
      
    }
    
    for (int j = 0; j < DIFF_INT_ELEMS.length; j++)
    {
      // Each case index is a position in DIFF_INT_ELEMS, so that array's order must match these
      // cases.
      Object[] updValues;
      if ((updValues = (Object[])detailMap.getValue(DIFF_INT_ELEMS[j])) != null)
      {
        int intVal = ((Integer)updValues[0]).intValue();
        
        switch (j)
        {
        case 0: 
          setBindingStyle(intVal);
          break;
        case 1: 
          setMaxRowsPerNode(intVal);
          break;
        case 2: 
          setMaxActiveNodes(intVal);
          break;
        case 3: 
          setSelectClauseFlags(intVal);
          break;
        case 4: 
          setFromClauseFlags(intVal);
          break;
        case 5: 
          setWhereClauseFlags(intVal);
          break;
        case 6: 
          // The cast keeps only the low 16 bits: 40000 becomes -25536.
          setFetchSize((short)intVal);
          break;
        case 7: 
          setMaxFetchSize(intVal);
          break;
        case 8: 
          setRangeSize(intVal);
          break;
        case 9: 
          setRangePagingCacheFactor(intVal);
        }
        
      }
      
    }
    
    for (int j = 0; j < DIFF_BOOL_ELEMS.length; j++)
    {
      // Each case index is a position in DIFF_BOOL_ELEMS, so that array's order must match these
      // cases.
      Object[] updValues;
      if ((updValues = (Object[])detailMap.getValue(DIFF_BOOL_ELEMS[j])) != null)
      {
        boolean boolVal = ((Boolean)updValues[0]).booleanValue();
        
        switch (j)
        {
        case 0: 
          setDupBaseDef(boolVal);
          break;
        case 1: 
          setFullSql(boolVal);
          break;
        case 2: 
          setViewLinkAccessorRetained(boolVal);
          break;
        case 3: 
          setSelectAllAttributes(boolVal);
          break;
        case 4: 
          setUseGlueCode(boolVal);
          break;
        case 5: 
          setSdoGen(boolVal);
          break;
        case 6: 
          setServiceWarnings(boolVal);
        }
        
      }
      
    }
    
  }
  
  @Override
  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver)
  {
    super.applyDiffChildren(dif, resolver);
    DifferChangeMap detailMap = dif.getDetailMap();
    // With no detail map there are no child changes to merge.
    if (detailMap == null) {
      return;
    }
    
    DifferChildren difRowRefs = (DifferChildren)detailMap.getValue("EntityUsage");
    DiffChildrenMerge dm; if (difRowRefs != null)
    {
      dm = new DiffChildrenMerge()
      {
        public void insertChild(Object id, Object value)
        {
          RowReference rowRef = (RowReference)value;
          // New references are flagged new down through their children, updated ones dirty, so
          // both are picked up when the definition is written.
          rowRef.setNewRecurse(true);
          addRowReference(rowRef);
        }
        
        public void updateChild(Object id, Object value, Object oldValue)
        {
          RowReference rowRef = (RowReference)value;
          rowRef.setDirty(true);
          addRowReference(rowRef);
        }
        
        public void removeChild(Object id)
        {
          removeRowReference((String)id);
        }
        
        public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res)
        {
          // When the usage exists, the nested changes are retargeted onto it; otherwise they apply
          // to whatever definition the details already hold.
          RowReference rowRef = getEntityUsage((String)id);
          if (rowRef != null)
            difDetails.setDef((DiffMergeable)rowRef);
          difDetails.applyDiffChanges(res);
        }
      };
      difRowRefs.applyDiffChanges(dm, resolver);
    }
    
    DifferChildren difAttrDefs = (DifferChildren)detailMap.getValue("Attribute");
    if (difAttrDefs != null)
    {
      dm = new DiffChildrenMerge()
      {
        public void insertChild(Object id, Object value)
        {
          // The result of makeClone is added, not the incoming instance.
          ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)((ViewAttributeDefImpl)value).makeClone();
          
          attrDef.setNewRecurse(true);
          addAttributeDef(attrDef);
        }
        
        public void updateChild(Object id, Object value, Object oldValue)
        {
          ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)((ViewAttributeDefImpl)value).makeClone();
          
          attrDef.setDirty(true);
          addAttributeDef(attrDef);
        }
        
        public void removeChild(Object id)
        {
          removeAttribute((String)id);
        }
        

        public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res)
        {
          // Nested changes go to the current attribute of that name when one exists.
          AttributeDefImpl attrDef = (AttributeDefImpl)lookupAttributeDef((String)id);
          
          if (attrDef != null)
            difDetails.setDef(attrDef);
          difDetails.applyDiffChanges(res);
        }
      };
      difAttrDefs.applyDiffChanges(dm, resolver);
    }
    
    DifferChildren difVCs = (DifferChildren)detailMap.getValue("ViewCriteria");
    if (difVCs != null)
    {
      dm = new DiffChildrenMerge()
      {
        public void insertChild(Object id, Object value)
        {
          ViewCriteriaImpl vc = (ViewCriteriaImpl)value;
          vc.setNewRecurse(true);
          getViewCriteriaManager().putViewCriteria((String)id, vc);
        }
        
        public void updateChild(Object id, Object value, Object oldValue)
        {
          ViewCriteriaImpl vc = (ViewCriteriaImpl)value;
          vc.setDirty(true);
          getViewCriteriaManager().putViewCriteria((String)id, vc);
        }
        
        public void removeChild(Object id)
        {
          getViewCriteriaManager().removeViewCriteria((String)id);
        }
        
        public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res)
        {
          ViewCriteriaImpl vc = (ViewCriteriaImpl)getViewCriteriaManager().getViewCriteria((String)id);
          
          if (vc != null)
            difDetails.setDef(vc);
          difDetails.applyDiffChanges(res);
        }
      };
      difVCs.applyDiffChanges(dm, resolver);
    }
    
    DifferChildren difDeclWC = (DifferChildren)detailMap.getValue("DeclarativeWhereClause");
    if (difDeclWC != null)
    {
      dm = new DiffChildrenMerge()
      {
        public void insertChild(Object id, Object value)
        {
          // Insert and update also mark this view definition dirty.
          mReqdVC = ((DeclarativeWhereClauseDef)value);
          mReqdVC.setNewRecurse(true);
          setDirty(true);
        }
        
        public void updateChild(Object id, Object value, Object oldValue)
        {
          mReqdVC = ((DeclarativeWhereClauseDef)value);
          mReqdVC.setDirty(true);
          setDirty(true);
        }
        
        public void removeChild(Object id)
        {
          mReqdVC = null;
        }
        
        public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res)
        {
          // Details aimed at any view definition are redirected to this instance, which owns the
          // declarative where clause.
          if ((difDetails.getDef() instanceof ViewDefImpl))
          {
            difDetails.setDef(ViewDefImpl.this);
          }
          
          difDetails.applyDiffChanges(res);
        }
      };
      difDeclWC.applyDiffChanges(dm, resolver);
    }
  }
  
  /**
   * Marks the SDO definition dirty when the definition state or any attribute relevant
   * to the SDO shape differs from the original.
   */
  private void checkAndSetSdoDirty(ViewDefImpl oldState, AttributeDef[] newAttrs, AttributeDef[] oldAttrs)
  {
    // Nothing to do when SDO generation is off, or when the SDO definition is already marked
    // dirty.
    if ((!isSdoGen()) || (isSdoDirty()))
    {
      return;
    }
    

    // Any change in definition state alone marks the SDO definition dirty.
    if ((oldState != null) && (getDefinitionState(null) != oldState.getDefinitionState(null)))
    {

      setSdoDirty(true);
      return;
    }
    

    // With no current attributes, every original attribute has been removed, so the first one that
    // counts for SDO marks it dirty.
    if ((newAttrs == null) || (newAttrs.length <= 0))
    {
      if (oldAttrs == null) {
        return;
      }
      
      int size = oldAttrs.length;
      for (int j = 0; j < size; j++)
      {
        ViewAttributeDefImpl oldAttr = (ViewAttributeDefImpl)oldAttrs[j];
        if (checkAndSetSdoDirty(oldAttr)) {
          return;
        }
      }
      
      return;
    }
    
    Map<String, ViewAttributeDefImpl> origAttrsMap = null;
    if ((oldAttrs != null) && (oldAttrs.length > 0))
    {
      // Originals are keyed by name; each match is removed from the map, so the entries left
      // afterwards are the attributes that were removed.
      origAttrsMap = new HashMap<>(oldAttrs.length);
      
      int size = oldAttrs.length;
      for (int j = 0; j < size; j++)
      {
        ViewAttributeDefImpl oldAttr = (ViewAttributeDefImpl)oldAttrs[j];
        origAttrsMap.put(oldAttr.getName(), oldAttr);
      }
    }
    
    for (int j = 0; j < newAttrs.length; j++)
    {
      ViewAttributeDefImpl newAttr = (ViewAttributeDefImpl)newAttrs[j];
      ViewAttributeDefImpl oldAttr = origAttrsMap != null ? origAttrsMap.remove(newAttr.getName()) : null;
      

      // Only new or dirty attributes are compared; unchanged ones cannot alter the SDO shape.
      if (((newAttr.isNew()) || (newAttr.isDirty())) && 
        (checkAndSetSdoDirty(newAttr, oldAttr))) {
        return;
      }
      
    }
    
    if (origAttrsMap == null) {
      return;
    }
    
    // Original attributes left in the map were removed from the definition
    for (ViewAttributeDefImpl oldAttr : origAttrsMap.values())
    {
      if (checkAndSetSdoDirty(oldAttr)) {
        return;
      }
    }
  }
  
  private boolean checkAndSetSdoDirty(ViewAttributeDefImpl newAttr, ViewAttributeDefImpl oldAttr)
  {
    // No original of that name means the attribute was added, so it counts if it would count
    // alone.
    if (oldAttr == null) {
      return checkAndSetSdoDirty(newAttr);
    }
    if (newAttr.isSDOHidden() != oldAttr.isSDOHidden())
    {
      setSdoDirty(true);
      return true;
    }
    

    // Java types are compared by identity. Default value and XSD type may be null on either side.
    // When all of these match, only a change in definition state marks dirty.
    if ((newAttr.isSDOHidden() == oldAttr.isSDOHidden()) && (newAttr.getJavaType() == oldAttr.getJavaType()) && (newAttr.getScale() == oldAttr.getScale()) && (newAttr.getPrecision() == oldAttr.getPrecision()) && (objectEquals(newAttr.getDefaultValue(), oldAttr.getDefaultValue())) && (objectEquals(newAttr.getXSDType(), oldAttr.getXSDType())))
    {
      if (newAttr.getDefinitionState(null) != oldAttr.getDefinitionState(null))
      {
        setSdoDirty(true);
        return true;
      }
      
    }
    else
    {
      setSdoDirty(true);
      return true;
    }
    
    return false;
  }
  
  private boolean checkAndSetSdoDirty(ViewAttributeDefImpl attrDef)
  {
    // Returns true only after setting the SDO dirty flag, which lets callers stop at the first
    // hit.
    byte attrKind = attrDef.getAttributeKind();
    
    // View link accessor attributes matter only when the destination view generates SDO
    if ((attrKind == 2) || (attrKind == 6)) {
      // Reverse accessors never affect the SDO shape.
      if (attrDef.isReverseAccessor()) {
        return false;
      }
      ViewLinkDefImpl link;
      try {
        link = findViewLinkDefImpl(attrDef);
      }
      catch (Exception e)
      {
        // A link that cannot be resolved is treated as absent, so it never marks dirty.
        link = null;
      }
      
      if ((link == null) || (link.isSDOHidden()))
      {
        return false;
      }
      
      ViewDefImpl view = (ViewDefImpl)link.getDestinationOwner();
      if ((view == null) || (!view.isSdoGen())) {
        return false;
      }
      setSdoDirty(true);
      return true;
    }
    
    // Kind 7 never counts. Every other attribute counts unless hidden from SDO.
    if ((attrKind != 7) && (!attrDef.isSDOHidden()))
    {

      setSdoDirty(true);
      return true;
    }
    return false;
  }
  
  /**
   * Null-safe equality: two nulls are equal, and one null is unequal to anything else.
   */
  private boolean objectEquals(Object o1, Object o2)
  {
    if (o1 == o2) {
      return true;
    }
    if ((o1 == null) || (o2 == null)) {
      return false;
    }
    return o1.equals(o2);
  }
}
