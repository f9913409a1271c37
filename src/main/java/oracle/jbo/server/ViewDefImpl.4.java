package oracle.jbo.server;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.PersistenceException;
import oracle.jbo.RowCreateException;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.common.BaseViewCriteriaManagerImpl;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;

@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef
  implements StructureDef, ViewCriteriaResolver, ViewDef, ViewCriteriaManagerOwner, 
             CategoryManagerOwner, ViewCriteriaClauseBuilder, CustomizableViewDef
{
  /**
   * When true, the result set is handed to row init during fetch.
   */
  boolean mEOHasDiscrColumns = false;

  /**
   * Indexed by attribute index, and holds ViewAttributeDefImpl entries.
   */
  ArrayList mAttrRefs = new ArrayList(20);
  /**
   * A null list makes doGetAttributeCount skip accessor preparation and locking.
   */
  ArrayList mViewLinkAccessorList = new ArrayList(4);
  private DeclarativeWhereClauseDef mReqdVC = null;
  Class mRowClass;
  /**
   * Bit 1 selects runtime SQL generation. Only the low 16 bits are public for select and where
   * flags.
   */
  int mSelectFlags = 0;
  int mFromFlags = 0;
  int mWhereFlags = 0;
  String mSelect;
  String mFrom;
  String mWhere;
  private String mOrderBy;
  private String mRowClientProxyClassName;
  private String mRowInterfaceName;
  private String mStoredProcedureName = null;

  // AttributeDef and KeyDef related methods
  
  @Override
  public AttributeDefImpl[] getAltKeyAttrDefs(String name)
  {
    // While an edit object exists, reads and writes go to it, and this object's own fields stay
    // unchanged.
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getAltKeyAttrDefs(name);
      
    if (isKeyNameForPK(name))
      return getPrimaryKeys();

    ViewKeyDef info = (ViewKeyDef)findAltKeyDef(name);
    AttributeDefImpl[] attrDefs = info.getKeyAttrDefs();
    if (attrDefs == null)
    {
      KeyDef[] eoKeyDefs = info.getEntityKeyDefs();
      int[] startAttrIndices = new int[eoKeyDefs.length];

      ArrayList attrDefList = new ArrayList(8);

      // Running offset into attrDefList, advanced by the number of attributes of each non-null
      // entity key.
      int nextAttrIndex = 0;
      for (int j = 0; j < eoKeyDefs.length; j++)
      {
        KeyDef eoKeyDef = eoKeyDefs[j];
        if (eoKeyDef != null)
        {
          AttributeDefImpl[] eoKeyAttrs = eoKeyDef.getKeyAttrDefs();
          for (int k = 0; k < eoKeyAttrs.length; k++)
          {
            int[] voAttrIndices = viewAttrsForEntityAttr(eoKeyAttrs[k]);
            if (voAttrIndices != null && voAttrIndices.length > 0)
            {
              // Only the first view attribute mapped to the entity attribute is used, even when
              // several views of it exist.
              attrDefList.add(mAttrRefs.get(voAttrIndices[0]));
            }
            else
            {
              // Every entity key attribute must appear in this view; one unmapped attribute fails
              // the whole key.
              throw new PersistenceException("26028", new String[]
                { getName(), getEntityDef(j).getName(), eoKeyAttrs[k].getName(), eoKeyDef.getName() });
            }
          }
          // Each non-null entity key records where its attributes begin in the flattened list. For
          // entity keys of 2, none and 1 attributes this gives start indices [0, 2, 2] and three
          // resolved attributes.
          startAttrIndices[j] = nextAttrIndex;
          nextAttrIndex += eoKeyAttrs.length;
        }
        else
          startAttrIndices[j] = nextAttrIndex;
      }
      attrDefs = (AttributeDefImpl[])attrDefList.toArray(new AttributeDefImpl[attrDefList.size()]);
      // The resolved attributes and offsets are stored on the key so later calls skip this loop.
      info.setKeyAttrDefs(attrDefs);
      info.setStartAttrIndices(startAttrIndices);          
    }
    return attrDefs;
  }

  @Override
  public AttributeDefImpl[] getAltKeyAttrDefs(int keyIndex)
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getAltKeyAttrDefs(keyIndex);

    // Index 0 always stands for the primary key; alternate keys start at 1.
    if (keyIndex == 0)
      return getPrimaryKeys();
    else
    {
      KeyDef info = getAltKeyDef(keyIndex);
      AttributeDefImpl[] attrDefs = info.getKeyAttrDefs();
      if (attrDefs == null)
        attrDefs = getAltKeyAttrDefs(info.getName()); // force lazy resolution
      return attrDefs;
    }
  }

  @Override
  public int getAttributeCount()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getAttributeCount();

    return doGetAttributeCount();
  }

  int doGetAttributeCount()
  {
    // When the accessor list is null, the size of mAttrRefs is the full count and no locking is
    // done.
    if (mViewLinkAccessorList == null)
      return mAttrRefs.size();
    // The definition context lock is taken before this object's monitor and released in finally,
    // so preparing accessors is guarded by both.
    lockDefinitionContext();
    int count;
    try
    {
      synchronized(this)
      {
        int countUnresolvedAccs = prepareViewLinkAccessors();
        int countUnresolvedViewAccessors = prepareViewAccessors();
        // The count includes accessors not yet resolved into mAttrRefs, so it can exceed
        // mAttrRefs.size().
        count = mAttrRefs.size() + countUnresolvedAccs + countUnresolvedViewAccessors;
      }
    }
    finally
    {
      unlockDefinitionContext();
    }
    return count;
  }

  @Override
  public AttributeDef getAttributeDef(int index)
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getAttributeDef(index);

    // Definitions and accessors are resolved first so that the index can reach accessor
    // attributes.
    resolveDefObject();
    processAccessors();
    return checkForFailedAccessor((AttributeDef)mAttrRefs.get(index));
  }

  @Override
  public String getColumnNameForQuery(int index)
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getColumnNameForQuery(index);
    else
      return getAttributeDef(index).getColumnNameForQuery();
  }
  
  // ---------------
  // Row Class Definition Accessor Methods
  // --------------

  public void setRowClass(Class rowClass)
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setRowClass(rowClass);
    }
    else
    {
      setScalarDirty(24, true);
      mRowClass = rowClass;
    }
  }

  public Class getRowClass()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getRowClass();

    // With no row class set, rows are plain ViewRowImpl.
    return (mRowClass != null) ? mRowClass : ViewRowImpl.class;
  }

  @Override
  @Concealed
  protected ViewRowImpl newRowClassInstance() throws InstantiationException, IllegalAccessException
  {
    Class cls = getRowClass();
    // The plain row class is created directly; a custom class needs an accessible no-argument
    // constructor, and its failures reach createBlankInstance.
    return (ViewRowImpl.class.equals(cls))
           ? new ViewRowImpl()
           : (ViewRowImpl)cls.newInstance();
  }
  
  // -------------------------------------
  // Row Client Proxy Class Name
  // ------------------------------------

  public String getRowClientProxyClassName()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getRowClientProxyClassName();

    return mRowClientProxyClassName;
  }
  
  protected void setRowClientProxyClassName(String name)
  {
    setScalarDirty(25, true);
    mRowClientProxyClassName = name;
  }
  
  public String getRowInterfaceName()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getRowInterfaceName();

    return mRowInterfaceName;
  }
  
  protected void setRowInterfaceName(String name)
  {
    setScalarDirty(26, true);
    mRowInterfaceName = name;  
  }
  
  public String getStoredProcedureName()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getStoredProcedureName();

    return mStoredProcedureName;
  }
  
  protected void setStoredProcedureName(String name)
  {
    setScalarDirty(27, true);
    mStoredProcedureName = name;  
  }

  
  protected String getEffectiveRowClientProxyClassName()
  {
    // A name set here wins; otherwise the base definition chain is searched, and null means none
    // set.
    if (mRowClientProxyClassName != null)
      return mRowClientProxyClassName;

    ViewDefImpl base = (ViewDefImpl)getBaseDefObject();
    return (base != null)? base.getEffectiveRowClientProxyClassName() : null;
  }


  // ---------------
  // New Row Factory Methods
  // --------------

  /**
   * Creates a new ViewRowImpl and initializes it's attributes.
   * @param eoIndices index of EO in ViewRowImpl
   * @param entities EO to use in ViewRowImpl
   * @param viewObj view object
   * @param viewRowSet row set whose query collection is used
   * @param initVals initialization values
   * @return new ViewRowImpl
   */
  ViewRowImpl newInstance(int[] eoIndices, EntityImpl[] entities, ViewObjectImpl viewObj, ViewRowSetImpl viewRowSet, 
                          AttributeList initVals)
  {
    ViewRowImpl row = createBlankInstance(eoIndices, entities, viewObj, viewRowSet.getQueryCollection(), null, initVals, true);
    for (int i = 0; i < row.getEntityCount(); i++)
    {
      // Defaults are applied only to entities the caller did not supply.
      boolean dfltVals = true;
      // entity is not created for secondary non insert participants
      if (i > 0 && !getEntityReference(i).isInsertParticipant())
      {
        // A secondary entity that does not take part in inserts is cleared unless the caller
        // supplied one for its position.
        if (entities == null || i >= entities.length || entities[i] == null)
          row.updateReference(i, null);
      }
      else
      {
        if (eoIndices != null)
        {
          // eoIndices maps each position in entities to an entity usage index, so a match means
          // that usage was supplied.
          for (int j = 0; j < eoIndices.length; j++)
          {
            if (eoIndices[j] == i && entities[j] != null)
            {
              dfltVals = false;
              break;
            }
          }
        }
        else if (entities != null && entities.length > i && entities[i] != null)
        {
          dfltVals = false;
        }
        if (dfltVals)
        {
          EntityImpl entity = row.getEntity(i);
          if (entity != null)
            entity.initDefaults();
        }
      }
    }
    // Row level defaults run after all entity defaults.
    row.initDefaults();
    return row;
  }
  
  /**
   * Initializes a new ViewRowImpl from values in the given resultSet.
   * @param viewObj
   * @param resultSet
   * @return row
   */
  ViewRowImpl createInstanceFromResultSet(ViewObjectImpl viewObj, QueryCollection qc, ResultSet resultSet)
  {
    // The result set goes to row init only when an entity has discriminator columns; rows are
    // always populated from it afterwards.
    ViewRowImpl viewRow = createBlankInstance(null, null, viewObj, qc, mEOHasDiscrColumns? resultSet : null, null, false);
    if (viewRow != null)
    {
      viewRow.populate(resultSet);
    }
    return viewRow;
  }

  /**
   * Creates an blank and initialized ViewRowImpl. Attributes of the row will be in the
   * un-initialized state.
   * @param eoIndices
   * @param entities
   * @return new row
   */
  ViewRowImpl createBlankInstance(int[] eoIndices, EntityImpl[] entities, ViewObjectImpl viewObj, 
                                  QueryCollection qc, ResultSet resultSet, AttributeList initVals, boolean newRow)
  {
    try
    {
      // Every begin log is paired with an end log, true on success and false before the failure is
      // wrapped.
      LoggerUtil.logCreateViewRowBegin(this);
      ViewRowImpl viewRow = newRowClassInstance();
      viewRow = viewRow.init(eoIndices, entities, this, qc, resultSet, initVals, newRow);
      LoggerUtil.logCreateViewRowEnd(true);
      return viewRow;
    }
    catch (InstantiationException iae)
    {
      LoggerUtil.logCreateViewRowEnd(false);
      throw new RowCreateException(false, viewObj.getName(), iae );
    }
    catch(IllegalAccessException iae)
    {
      LoggerUtil.logCreateViewRowEnd(false);
      throw new RowCreateException(false, viewObj.getName(), iae );
    }  
  }

  /**
   * Gets the base component class related to this definition object.
   * @return base component class
   */
  public Class getBaseComponentClass()
  {
    return ViewObjectImpl.class;
  }

  String getFullAttributeDefImplName(int index)
  {
    return getFullAttributeDefImplName((ViewAttributeDefImpl)mAttrRefs.get(index));
  }

  String getFullAttributeDefImplName(ViewAttributeDefImpl attrRef)
  {
    // The result has the form usageName.attributeName.
    return attrRef.getEntityReference().getName()+"."+attrRef.getAttributeDefImpl().getName();
  }

  /**
   * Returns the select clause options flags.
   * @return flags
   */
  public int getSelectClauseFlags()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getSelectClauseFlags();
    else
      return (mSelectFlags & 0xffff);
  } 

  /**
   * Sets the select clause flags.
   * @param flags
   */
  public void setSelectClauseFlags(int flags)
  { 
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setSelectClauseFlags(flags);
    }
    else
    {
      // Only the low 16 bits are compared, so a change limited to the upper bits marks nothing
      // dirty.
      if ((mSelectFlags & 0xffff) != (flags & 0xffff))
      {
        setScalarDirty(16, true);
        boolean oldRTGen = (mSelectFlags & 1) != 0;
        boolean newRTGen = (flags & 1) != 0;
        // Only the low 16 bits are replaced and the upper bits are kept. With mSelectFlags 0x10001
        // and flags 0, the result is 0x10000 and the getter returns 0.
        mSelectFlags = (flags & 0xffff) | (mSelectFlags & ~0xffff);
    
        /* If we are not full sql and we are switching to runtime SQL */
        if (!isFullSql() && !oldRTGen && newRTGen)
        {
          // Dropping the stored select clause makes the next read rebuild it from the attributes.
          mSelect = null;
        }
      }
    }
  }

  /**
   * Return the from clause flags.
   * @return flags
   */
  public int getFromClauseFlags()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getFromClauseFlags();
    else
      return mFromFlags;
  }

  /**
   * Set from clause flags
   * @param flags
   */
  public void setFromClauseFlags(int flags)
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setFromClauseFlags(flags);
    }
    else
    {
      // Unlike the select flags, all bits of the from flags are compared and stored.
      if (mFromFlags != flags)
      {
        setScalarDirty(18, true);
        boolean oldRTGen = (mFromFlags & 1) != 0;
        boolean newRTGen = (flags & 1) != 0;
        mFromFlags = flags;
    
        /* If we are not full sql and we are switching to runtime SQL */
        if (!isFullSql() && !oldRTGen && newRTGen)
        {
          mFrom = null;
        }
      }
    }
  }
  

  /**
   * Return the where clause flags.
   * @return flags
   */
  public int getWhereClauseFlags()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getWhereClauseFlags();
    else
      return mWhereFlags & 0xffff;
  }

  /**
   * Sets the where clause flags.
   * @param flags
   */
  public void setWhereClauseFlags(int flags)
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setWhereClauseFlags(flags);
    }
    else
    {
      // All bits are compared and stored here, while the getter returns only the low 16.
      if (mWhereFlags != flags)
      {
        setScalarDirty(20, true);
        boolean oldRTGen = (mWhereFlags & 1) != 0;
        boolean newRTGen = (flags & 1) != 0;
        mWhereFlags = flags;
        /* If we are not full sql and we are switching to runtime SQL */
        if (!isFullSql() && !oldRTGen && newRTGen)
        {
          mWhere = null;
        }
      }
    }
  }

  // ----------
  // Select Clause Accessor Methods
  // ---------

  /**
   * Return the select clause for a given set of attributes.
   * @param forcedSelectAttrs attributes that must be selected
   * @return select clause
   */
  String getSelectClauseForAttrs(AttributeDef[] forcedSelectAttrs, StructureDef sDef)
  {
    if (forcedSelectAttrs == null || forcedSelectAttrs.length == 0)
      return getSelectClauseForStructureDef(sDef);
     else
    {
      // For a static select clause the stored text is returned as is, which may be null.
      if (isFullSql() || ((mSelectFlags & 1) == 0))
      {
    	if (mSelect != null && mSelect.length() > 0)
          return mSelect;
    	else
    	  return mSelect;
      }
      else 
      {
        // With forced attributes the clause is built on every call and never cached in mSelect.
        String selectClause =
          buildDefaultSelect(this.getAttributeDefsIncludingPDefAttrs(), forcedSelectAttrs);
        return  selectClause;
      }
    }
  }
  
  // Return the SELECT clause without the SELECT keyword
  public String getSelectClause()
  {
    return getSelectClauseForStructureDef(this);
  }

  // Return the SELECT clause without the SELECT keyword
  @Concealed
  public String getSelectClauseForStructureDef(StructureDef sDef)
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getSelectClauseForStructureDef(sDef);
    else
    {
      // The clause is built once and cached. The sDef of the first call decides the cached text,
      // and later calls with another sDef get the same text.
      if (mSelect == null)
      {
        if (isFullSql() || ((mSelectFlags & 1) == 0))
          mSelect = "";
        else 
          mSelect = buildDefaultSelectForStructureDef(getAttributeDefs(), null, sDef);
      }
      return mSelect;
    }
  }

  public void setSelectClause(String selectClause)
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setSelectClause(selectClause);
    }
    else
    {
      setScalarDirty(15, true);
      mSelect = selectClause;
    }
  }

  // ---------
  // From Clause Accessors
  // --------
  
  /**
   * Gets the from clause without the from keyword.
   * @return from clause
   */
  public String getFromClause()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getFromClause();
    else
      return getFromClause(null);
  }

  /**
   * Gets the from clause without the from keyword.
   * @param builder
   */
  public String getFromClause(SQLBuilder builder)
  {
    return getFromClauseForStructureDef(builder, this);
  }

  /**
   * Gets the from clause without the from keyword.
   * @param builder
   * @param sDef
   */
  @Concealed
  public String getFromClauseForStructureDef(SQLBuilder builder, StructureDef sDef)
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getFromClauseForStructureDef(builder, sDef);
    else
    {
      // Cached on first read just like the select clause, so a later sDef or builder has no
      // effect.
      if (mFrom == null)
        mFrom = getFromClauseForAttrs(null, null, null, builder, null, sDef);
      return mFrom;
    }
  }

  /**
   * Gets the from clause for a specific set of attributes.
   * @param attrDefs attributes to select
   * @param forcedAttrDefs attributes that must be selected
   * @param addEntRefs
   * @param builder
   * @param vcManager
   * @param sDef
   * @return from clause
   */
  String getFromClauseForAttrs(AttributeDef[] attrDefs, 
                               AttributeDef[] forcedAttrDefs, 
                               List addEntRefs,
                               SQLBuilder builder,
                               BaseViewCriteriaManagerImpl vcManager, 
                               StructureDef sDef)
  {
    // A static from clause that is already set is returned as is
    if ((mFromFlags & 1) != 0x0 || mFrom == null)
    {
      String fromClause;
      // No from clause is built for full SQL, a static from clause or a definition without
      // entities.
      if (isFullSql() ||
          ((mFromFlags & 1) == 0x00) || getEntityDefCount() <= 0)
      {
        fromClause = "";
      }
      else
      {
        fromClause = buildDefaultFromAttrsForStructureDef(attrDefs, forcedAttrDefs, addEntRefs, builder, vcManager, sDef);
      }
      return fromClause;
    }
    else
      return mFrom;
  }

  public ViewCriteria getReqdVC()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getReqdVC();

    if (mReqdVC != null)
    {
      // A view criteria is returned only when one has been set; otherwise null.
      return mReqdVC.getViewCriteria(true);
    }
    return null;
  }
  
  public void setReqdVC(ViewCriteria vc)
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setReqdVC(vc);
      return;
    }
    // The holder is created once and reused for later criteria.
    if (mReqdVC == null)
    {
      mReqdVC = new DeclarativeWhereClauseDef(this);
    }
    mReqdVC.setViewCriteria(vc);
    // Unnamed criteria take the holder's name so the criteria manager can find them.
    if (vc.getName() == null)
    {
      vc.setName(mReqdVC.getName());
    }
 
    ((ViewCriteriaManagerImpl)getViewCriteriaManager()).setViewObjectRequiredViewCriteria(vc);
    
    // Now set the dirty flag
    setDirty(true);
  }
 
  public void setFromClause(String fromClause)
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setFromClause(fromClause);
    }
    else
    {
      setScalarDirty(17, true);
      mFrom = fromClause;
    }
  }

  // Where Clause Methods

  public String getWhereClause()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getWhereClause();
    else
      return getWhereClause(null);
  }

  public String getWhereClause(SQLBuilder builder)
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getWhereClause(builder);

    // Only the text is returned; the bind variable count is dropped.
    return getWhereClause(null, 0, builder).mStmt;
  }

  protected StmtWithBindVars getWhereClause(AttributeDef[] attrDefs, int noBindVars, SQLBuilder builder)
  {
    return getWhereClauseForStructureDef(attrDefs, noBindVars, builder, this);
  }

  @Concealed
  protected StmtWithBindVars getWhereClauseForStructureDef(AttributeDef[] attrDefs, int noBindVars, SQLBuilder builder, 
                               StructureDef sDef)
  {
    return getWhereClauseForAttrs(null, attrDefs, null,
                                  noBindVars, builder, false, sDef);
  }
  
  /**
   * Gets the where clause for a specific set of attributes.
   * @param viewRef
   * @param attrDefs attributes to select
   * @param forcedSelectAttrs attributes that must be selected
   * @param noBindVars
   * @param builder
   * @param bGenerateEffDtClauses whether effective date clauses are appended
   * @param sDef
   * @return where clause statement with bind variables
   */
  StmtWithBindVars getWhereClauseForAttrs(ViewReference viewRef,
                                          AttributeDef[] attrDefs, 
                                          AttributeDef[] forcedSelectAttrs, 
                                          int noBindVars,
                                          SQLBuilder builder, boolean bGenerateEffDtClauses,
                                          StructureDef sDef)
  {
    // Rebuild the where clause when it is unset or generated at runtime
    if (mWhere == null || isRuntimeSQLGeneration())
    {
      // With runtime generation mWhere is overwritten on every call, so a clause set through
      // setWhereClause does not survive here.
      if (isFullSql() || ((mWhereFlags & 1) == 0x00) || 
           getEntityDefCount() <= 1 
         ) //empty where clause with only one entity
        mWhere = "";
      else 
        mWhere = buildDefaultWhere(attrDefs, forcedSelectAttrs, builder, sDef);
    }
    StmtWithBindVars boundStmt = null; 
    if (bGenerateEffDtClauses && isEffectiveDated())
    {
      StringBuffer effDtBuffer = new StringBuffer(71+mWhere.length());
      effDtBuffer.append(mWhere);
      // The returned count includes the bind variables added by the effective date fragment.
      noBindVars = buildEffectiveDateWhereClauseFragment(viewRef, effDtBuffer, noBindVars,
                                                         this, builder,
                                                         QueryUtil.getEntityReferencesForAttrs(attrDefs, forcedSelectAttrs, null, 
                                                                                               this, sDef),
                                                         getBindingStyle());
      boundStmt = new StmtWithBindVars(effDtBuffer.toString(), noBindVars);
    }
    else
      boundStmt = new StmtWithBindVars(mWhere, noBindVars);
                                          
    return boundStmt;
  }


  public void setWhereClause(String whereClause)
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setWhereClause(whereClause);
    }
    else
    {
      setScalarDirty(19, true);
      mWhere = whereClause;
    }
  }

  // OrderBy Clause Methods
  public String getOrderByClause()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getOrderByClause();
    else
      return mOrderBy;
  }

  /**
   * Sets the order by clause.
   * @param orderByClause
   */
  public void setOrderByClause(String orderByClause)
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setOrderByClause(orderByClause);
    }
    else
    {
      setScalarDirty(21, true);
      mOrderBy = orderByClause;
    }
  }

  private int mSubqueryLevel = 0;

  private static final String[] DIFF_STRING_ELEMS;
  
  private static final String[] DIFF_INT_ELEMS;
  
  private static final String[] DIFF_BOOL_ELEMS;

}
