package oracle.jbo.server;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.InvalidSortCriteriaAttrException;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetListener;
import oracle.jbo.SortCriteria;
import oracle.jbo.StructureDef;
import oracle.jbo.Transaction;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.domain.ClobDomain;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;
import oracle.jdbc.OracleClob;
import oracle.xml.parser.v2.XMLElement;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Only findByKey and setSortBy are listed here for untrusted script access.
 */
@AllowUntrustedScriptAccess(methodNames = { "findByKey", "setSortBy" })
public class ViewObjectImpl extends ComponentObjectImpl
  implements ViewObject, EntityListener, RowSetListener, TransactionListener,
             TransactionPostListener, WSRowSetMarshaller,
             WSRowSetIteratorMarshaller, ViewObjectDynAttr, ViewCriteriaManager,
             ViewCriteriaManagerOwner, RowMatchBindValueSupplier, 
             ViewCriteriaClauseBuilder, CategoryManagerOwner,
             AttributeDependencyManager, RowOperationsSupplier,
             ExprScriptRunner, ExprValueSupplier, OperationsSupplier {
  
   
  // Holds per-instance personalization state used to build ServerViewObjectSubclassDef structures.
  // It is reached through mCustInfo.
  class CustInfo {    
    private ArrayList mChangedAttrDefs = null;
    
    private MapInfo[]                  mMapInfo = null;

    private HashMap<AttributeDefImpl,int[]> mEAttrToVOAttrsMap = null;
    private HashMap                    mSubclassDefs = null; // Maps ViewDefImpl->ServerViewObjectSubclassDef
    private int                        mTotalSubclassTransAttrs = 0; // Total attributes in subclass attr defs which are transient
    private boolean                    mHasSubclassTransAttrsFromPass = false;
    private int                        mCustomCalcAttrCount = 0; 
    private int                        mCustomCollStorageAttrCount = 0; 
    private int                        mTotalSubclassCollStorageAttrCount = 0; // Total attributes in subclass attr defs which are collection storage
    private AttributeDef[]             mCollStorageAttrDefs = null; // Heterogeneous (own/interviews) collection storage attribute definitions 
    private boolean                    mForwardDepsResolved = true;
    // Values: [0] For getViewDef()==vdef; List of AttrIndices; [1] For getViewDef().getExtendsDef()==vdef, ...
    private HashMap<String,List>       mAddedForwardDeps = null;
    // Same values as mAddedForwardDeps
    private HashMap<String,List>       mForwardDeps = null;
    // map from entity usage name to an array of attribute indices
    // used by DiscriminatorEntityImpl to reload discriminator column values
    private Map<String,int[]>          mDiscrColLoadIndicesByERef = null;
  }
  
  private CustInfo           mCustInfo    = null;
  
  /** The viewObject definition associated with this viewObject. */
  protected ViewDefImpl      mViewDef; 
       
  // Flags used for runtime SQL generation
  // Bit 1: Set if needs to be regenerated
  private int mSelectFlags         = 0x0;
  private int mFromFlags           = 0x0;
  private int mWhereFlags          = 0x0;
  
  protected String           mUserDefinedQuery;
  protected String           mOrderBy;
  private SortCriteria[]     mDBSortCriteria;
  private boolean mDBSortCriteriaRemoved = false; // true if no db sort criteria and previously set were removed, otherwise false

  /**
   * List of destination view object attribute keys for each source (entity) attribute. Used for dependency-based SQL gen
   */
  private ArrayList          mDstAttributes           = null; 
  
  // A nonzero value keeps runtime SQL generation available even when mUserDefinedQuery is set.
  private int                mFullSqlMode = 0;
  
  // Fills keyAttrValues from a row element and returns true if any key attribute took its old
  // value. With a document reader, occurrence 0 of the tag is the current value and occurrence 1
  // the old one. Without a reader, a "<tag>-Old" child takes precedence over the plain tag.
  private boolean readKeyAttributes(XmlDocumentReader documentReader, Element rowElt, AttributeDefImpl[] keyAttrs, Object[] keyAttrValues)
    {
      boolean oldKey = false;        
      for (int i=0; i < keyAttrs.length; i++)
      {
        Object oldKeyContent = null;
        Object keyContent = null;
        if (documentReader != null)
        {
          Element el = documentReader.getChildElement(rowElt,
                                                      keyAttrs[i].getXMLElementTag(), 0);        
          if (el != null)
            keyContent = keyAttrs[i].getXMLContentValue(el, false);                  
          Element oldKeyElement = documentReader.getChildElement(rowElt,
                                                      keyAttrs[i].getXMLElementTag(), 1);
          if (oldKeyElement != null)
          {
            oldKeyContent = keyAttrs[i].getXMLContentValue(oldKeyElement, false);                  
        
            // The old value replaces the current one only when both exist and differ. An old value
            // equal to the current one leaves the flag false.
            if ((oldKeyContent != null) && (keyContent != null) && !keyContent.equals(oldKeyContent))
            {
              oldKey = true;
              keyContent = oldKeyContent;                     
            }           
          }         
          // This is always assigned, so a missing element stores null.
          keyAttrValues[i] = keyContent;
        }
        else
        {
          // This path casts rowElt to XMLElement, so other Element implementations throw
          // ClassCastException. When neither tag exists, keyAttrValues[i] is left as it was.
          NodeList nl = ((XMLElement)rowElt).getChildrenByTagName(keyAttrs[i].getXMLElementTag() + "-Old");
          if (nl.getLength() == 0)
          {
            nl = ((XMLElement)rowElt).getChildrenByTagName(keyAttrs[i].getXMLElementTag());
            if (nl.getLength() > 0)
            {
              keyContent = keyAttrs[i].getXMLContentValue((Element)nl.item(0), false);
              keyAttrValues[i] = keyContent;
            }
          }
          else
          {
              keyContent = keyAttrs[i].getXMLContentValue((Element)nl.item(0), false);
              keyAttrValues[i] = keyContent;
              oldKey = true;
          }

        }
      }
     
      return oldKey;
  }
   
  /**
   * Like getSubclassDef(ViewDefImpl viewDef)
   * Given the subclassed viewDef which focusses on just this voImpl's entities, returns the
   * ServerViewObjectSubclassDef definition matching view attributes focussing on just the entity attrs in the current
   * VO impl class.
   */
  public StructureDef getSubclassDefFromStructureDef(StructureDef viewDef)
  {
   if (viewDef instanceof ViewDefImpl)
   {
      return getSubclassDef((ViewDefImpl)viewDef);
   } 
   return null;
  }
  
  public StructureDef getSubclassDef(ViewDefImpl viewDef) {
    //
    // This attempts to reconstruct the ViewDef structure by integrating all the changes that
    // were done via view personalization. This is for the cases when the RowSetIterator
    // has to follow a viewDef different than the one used to construct the primary
    // rowset that it is iterating over. In that case it needs to construct a view def
    // and hence a row structure that meets the correct view definition.
    //
    if (viewDef == null)
    {
      return this;
    }

    // The lines below read mCustInfo directly, so this getCustInfo() call must leave mCustInfo
    // set.
    if (getCustInfo().mSubclassDefs == null)
    {
      mCustInfo.mSubclassDefs = new HashMap(4);
    }
    // This caches one subclass def per ViewDefImpl. The transient counters below grow only on a
    // cache miss, so each view def is counted once.
    Object o = mCustInfo.mSubclassDefs.get(viewDef);
    ArrayList modAttrDefs = null;
    if (o == null)
    {
      // Ensure view link accessors for this this voi's viewdef are processed into mChangedAttrDefs
      processViewLinkAccessors(viewDef.getAttributeDefs());

      // With no changed attributes, modAttrDefs stays null and the subclass def gets a null list.
      if (mCustInfo.mChangedAttrDefs != null)
      {
        AttributeDef[] attrDefs = viewDef.getAttributeDefs();

        // Clone the attribute array for changes
        modAttrDefs = new ArrayList(attrDefs.length + mCustInfo.mChangedAttrDefs.size());

        for (int j=0; j<attrDefs.length; j++)
        {
          modAttrDefs.add(attrDefs[j]);
        }

        for (int j=0; j<mCustInfo.mChangedAttrDefs.size(); j++)
        {
          ViewAttributeDefImpl changedAttrDef = (ViewAttributeDefImpl)mCustInfo.mChangedAttrDefs.get(j);
          // Determine if it exists in the original definition
          ViewAttributeDefImpl subAttrDef = null;
          // Changed attributes match originals by name. A match is replaced by a clone so the view
          // def's shared attribute def is never mutated.
          for (int k = 0; k < modAttrDefs.size(); k++)
          {
            ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)modAttrDefs.get(k);
            // Compare by attrdef name
            if (attrDef.getName().equals(changedAttrDef.getName()))
            {
              // Attribute exists - make a copy before changing it
              ViewAttributeDefImpl attrDefCopy = new ViewAttributeDefImpl();
              attrDefCopy.cloneAttribute(attrDef);
              modAttrDefs.set(k, attrDefCopy);
              subAttrDef = attrDefCopy;
              subAttrDef.setForRuntime();	// Mark it runtime attribute so it doesn't try to resolve base attrdef
                                          // This is for a 'subclass' of the voidef which merely changes their attribute properties
              break;
            }
          }
          // Add the changed attribute
          if (subAttrDef == null)
          {
            subAttrDef = new ViewAttributeDefImpl();
            subAttrDef.cloneAttribute(changedAttrDef);
            // An appended attribute's index equals its position at the end of the list.
            subAttrDef.setIndex(modAttrDefs.size());
            subAttrDef.setForRuntime();
            modAttrDefs.add(subAttrDef);
          }
          else
          {
            // Attribute kind is not part of attribute def
            // Attribute kind is special - subclasses can only move an entity attr to transient
            if (changedAttrDef.getAttributeKind() == 99)
            {
              subAttrDef.setAttributeKind((byte) 99);
            }

            PDefAttribute pAttr;
            // Apply any changes
            if ((pAttr = changedAttrDef.getPDefObject()) != null)
            {
              pAttr.applyAttributePersonalization(subAttrDef);
            }
          }
        }
      }

      o = new ServerViewObjectSubclassDef(this, viewDef, modAttrDefs, 
                                          viewDef.getCalculatedAttributeCount() + mCustInfo.mCustomCalcAttrCount,
                                          viewDef.getCollectionStorageAttributeCount() + mCustInfo.mCustomCollStorageAttrCount);
      mCustInfo.mSubclassDefs.put(viewDef, o);
      mCustInfo.mTotalSubclassTransAttrs += (viewDef.getCalculatedAttributeCount() + viewDef.getCollectionStorageAttributeCount());
      mCustInfo.mTotalSubclassCollStorageAttrCount += viewDef.getCollectionStorageAttributeCount();
    }

    return (StructureDef)o;
  }
  
  protected void bindParametersForCollection(QueryCollection qc,
                                      Object[] params,
                                      PreparedStatement stmt)
    throws SQLException
  {
    // The trace is printed only while diagnostics are on and the collection is open.
    if (Diagnostic.isOn() && qc != null && !qc.isClosed())
    {
      Diagnostic.println("Bind params for ViewObject: "+qc.getViewObjectImpl().getFullLoggingName());
      if (!qc.getRowSetImpl().isDefaultRS())
        Diagnostic.println("For RowSet : "+qc.getRowSetImpl().getName());    
    }
    
    if (stmt != null)
    {
      // Prepared statement is not null (there is a statement to bind to)
      int bindingStyle = getBindingStyle();

      // checks if bind params are CLOB
      params = resolveClobDomainParams(params,qc,bindingStyle);

      getSQLBuilder().bindParametersForStmt(bindingStyle, params, stmt);

    }
    // Support for range paging bind parameters
    if (qc != null && qc.isRangePaging())
    {
      int begIndex = qc.mPageStart,
          rangeSize = qc.mPageSize,
          rangePagingCacheFactor = qc.mRangePagingCacheFactor,
          collSize = qc.getCollectionSize();
      
      // In incremental mode the bind window slides forward instead of staying anchored at the page
      // start. For example, with page size 10, cache factor 4, cache start 0, 15 rows cached and
      // bind low 0, the first branch binds from 15 with a size of 40 - 15 = 25, and bind high
      // becomes 41.
      if (qc.isRangePagingIncr())
      {
        // for RANGE_PAGING_INCR mode, the bind range is sliding
        // rather than anchoring at collstart
        if (qc.mCacheStart + collSize >= qc.mBindLow)
        {
          // requesting rows beyond the low threshold of the bind range
          // need to bind a new range that captures the current cache
          // fully but also extends beyond the current cache restricted
          // by the max capacity of prefetch*cachefactor
          begIndex = qc.mCacheStart + collSize;  // advance by the no. of current cache size
          // don't exceed the rangesize (prefetch*cachefactor)
          rangeSize = rangeSize*rangePagingCacheFactor - collSize;
        }
        else
        {
          // The window is the gap between cache start and page start. A negative gap means nothing
          // is cached yet, so it binds 0. A gap above pageSize*factor is capped there. Anything
          // else tops the cache up to pageSize*factor. The page start is then kept as the new
          // cache start.
          rangeSize = qc.mCacheStart - qc.mPageStart;
          // do we need to bind a full rangesize?
          if (rangeSize < 0)
          {
            // initial binding scenario
            rangeSize = 0;
          }
          else if (rangeSize > qc.mPageSize*rangePagingCacheFactor)
            // making sure the size is within the range (rare)
            rangeSize = qc.mPageSize*rangePagingCacheFactor;
          else
            rangeSize = qc.mPageSize*rangePagingCacheFactor - collSize;
          // now preserve the old value of current cache size
          qc.mCacheStart = qc.mPageStart;   
        }
        // This will store the new bind range parameters for the high/low
        // range check to be performed later by the SQLBuilder
        qc.mBindLow = begIndex;  // this retains the minimum bind position
        // The SQLBuilder checks later requests against bindLow and bindHigh to decide whether a
        // fresh bind is needed. The +1 makes the upper limit exclusive of the last bound position.
        qc.mBindHigh = begIndex+rangeSize+1; // this is the upper limit of the bind range
      }

      // JDBC positions are 1-based, so the paging values go right after the last user parameter.
      // With 3 params they start at position 4, and with null params at position 1. The CLOB step
      // above keeps the array length, so the count still holds.
      qc.getViewObjectImpl().bindRangePagingParams(stmt,
                                                   // first bind var # past real params
                                                   (params!=null?params.length:0)+1,
                                                   begIndex,
                                                   rangeSize);
    }
  }

  /**
   * check if the params at bind positions are of type ClobDomain and create tmp clob
   * bind var for those params
   * @noinspection JDBCResourceOpenedButNotSafelyClosed
   */
  private Object[] resolveClobDomainParams(Object[] params, QueryCollection qc,int bindingStyle)
  {
    // new params which are resolved with tempclob
    if (params!=null)
    {
      Object[] newParams     = null;
      for (int i=0;i<params.length;i++)
      {
        // Under binding style 2, each param is an Object[] pair whose element [1] holds the value.
        // Any other style holds the value directly.
        Object value = bindingStyle!=2?params[i]:((Object[])params[i])[1];
        if (value instanceof ClobDomain)
        {
          // The array is cloned only once a ClobDomain is found, so the caller's array is never
          // rewritten. With no CLOBs, the same array comes back.
          newParams = (Object[])params.clone(); // clone used to preserve the old types until update is successful
          break;
        }
      }
      if (newParams!=null)
      {
        ApplicationModuleImpl am = getRootApplicationModule();
        Transaction trans = am.getTransaction();
        // With a transaction that is not a DBTransactionImpl, the clone is returned with its
        // ClobDomain values unchanged.
        if (trans instanceof DBTransactionImpl)
        {
          Connection conn = ((DBTransactionImpl)trans).getJdbcConnection();
          for (int i = 0; i < params.length; i++)
          {
            Object value = bindingStyle != 2 ? params[i] : ((Object[])params[i])[1];

            if (value instanceof ClobDomain)
            {
              // get temporary clob used in bind variables for update on DB
              OracleClob newValue = ((ClobDomain)value).getTempClobBindVarVal(conn); 
              // null will be resolved by by prepared statement
              boolean isTemporary = false;
              if(newValue != null){    
                try 
                {
                  isTemporary = newValue.isTemporary();
                } 
                catch (SQLException e) 
                {
                  // A failure while checking the CLOB is rethrown as an unchecked JboException.
                  throw new JboException(e);
                }
              }
              if (qc!=null && isTemporary)
              {
                //keep track of tmp clob used in bind variables for later use
                qc.addTmpClobBindVarVal(newValue);
              }
              // set new values
              if (bindingStyle != 2)
              {
                newParams[i] = newValue;
              }
              else
              {
                // A new pair is built instead of writing into the shared pair, which keeps
                // params[i] untouched.
                Object[] newParam = new Object[2];
                newParam[0] = ((Object[])params[i])[0];
                newParam[1] = newValue;
                newParams[i] = newParam;                    
              }
            }
          }
        }
        params = newParams;
      }
      return params; 
    }
    return params;
  }

  public Object getRowMatchBindValue(Row row, String varName)
  {
    char ch = varName.charAt(0);
    ViewRowImpl vrow = (ViewRowImpl)row;
    QueryCollection qc = vrow.getQueryCollection();
    // as row to row can have different collections, using value based 
    // rather than mode based to get the value
    Object retVal  = vrow.getRowMatchBindValueNoVarMgr(varName);
    // A name starting with a digit is positional, so it is never looked up in the row set's
    // variable manager. An empty name throws from charAt.
    if (retVal == null && (ch < '0' || ch > '9'))
    {
      // Now check on RS Variable Manager
      return qc.getRowSetImpl().ensureVariableManager().getVariableValue(varName);
    }
    else
      return retVal;
  }
  
  public boolean hasRowMatchBindValue(Row row, String varName)
  {
    char ch = varName.charAt(0);
    ViewRowImpl vrow = (ViewRowImpl)row;
    QueryCollection qc = vrow.getQueryCollection();

    // Positional names, and names the row itself resolves, report true without consulting the
    // variable manager.
    if (!vrow.hasRowMatchBindValueNoVarMgr(varName) && (ch < '0' || ch > '9'))
    {
      // Now check on RS Variable Manager
      return ((qc.getRowSetImpl().ensureVariableManager().lookupVariable(varName) != null));
    }
    return true;
  }
  
  @Override
  public RowSet deepCopy(HashMap voAttrMap,long options)
  {
    return getDefaultRowSet().deepCopy(voAttrMap,options);
  }
  
  /**
   * Set the executed flag to false
   *
   */
  @Override
  public void resetExecuted()
  {
    getDefaultRowSet().resetExecuted();
  }
  
  
 
  /**
   * Builds the effective date "join" conditions for the from clause of the query
   * in the case when ANSI joins are used
   * 
   * @param fromClause The from clause to add the join conditions to
   * @param noUserParams The current count of user params
   */
  protected int buildEffectiveDateFromClauseFragment(StringBuffer fromClause, int noUserParams)
  {    
    EntityReference[] eRefs = mViewDef.getEntityReferences();
    int bindIndex = noUserParams;
    boolean isAnsiJoins = mViewDef.isAnsiJoinSyntaxUsed();
    String effDtBindVarName = "SysEffectiveDateBindVar";
    for (int i=0; i < eRefs.length; i++)
    {
      boolean isOuterParticipant = ViewDefImpl.isEntityOuterJoinParticipant(eRefs, i);
      if (eRefs[i].isEffectiveDated() && isEntityReferenceSelected(eRefs[i]) && isOuterParticipant && isAnsiJoins)
      {
        // The usage name goes into the pattern unescaped, so any regex metacharacters in it act as
        // pattern syntax. DOTALL lets ".*" cross line breaks in the generated from clause.
        Pattern eRefOnClausePattern = Pattern.compile(".* JOIN .* "+ eRefs[i].getName() +"\\s* ON\\s*\\(.*\\).*", Pattern.DOTALL);
        Matcher matcher = eRefOnClausePattern.matcher(fromClause);
        if (matcher.matches())
        {
          StringBuffer effDtClause = new StringBuffer();
          // Each match consumes bind positions in entity-reference order. The returned index is
          // where the next bind variables must start.
          bindIndex = ViewDefImpl.buildEffectiveDateClauseFragment(effDtClause, eRefs[i], effDtBindVarName, bindIndex, false, getBindingStyle(), getSQLBuilder());                        
          effDtClause.insert(0, " AND ");
          // Because matches() spans the whole clause, end() is its length, and the fragment lands
          // just before the last character. This relies on the usage's ON condition closing with
          // the clause's final ')'. For example, "A JOIN B ON (A.X = B.X)" becomes "A JOIN B ON
          // (A.X = B.X AND ...)".
          fromClause.insert(matcher.end()-1, effDtClause);
        }                                
      }    
    }
    return bindIndex;
  }

  /**
   * This is the where clause generation for the effective dated entity usages
   */
  protected int buildEffectiveDateWhereClauseFragment(StringBuffer effDtClause,
                                                      int noUserParams)
  {
    // in generated view objects the effective date clause are added during code-genereation
    if ("true".equals(mViewDef.getProperty("EFFDT_CLAUSE_GEN_IN_VIEW_DEF")))
    {
      // The clause is already generated into the view def, so no bind positions are consumed.
      return noUserParams;
    }
    
    EntityReference[] eRefs = mViewDef.getEntityReferences();
    int bindIndex = noUserParams;

    // count the number of eff dated entity reference usages selected
    // as this determines if we should convert the where clause to an or clause
    // which is required for the left outer join case
    int numOfSelectedERefs = 0;
    // The first pass only counts, so the second pass can fill an array of exact size. Both passes
    // must use the same condition.
    for (int i=0; i < eRefs.length; i++)
    {
      if (isEntityReferenceSelected(eRefs[i]) && eRefs[i].isEffectiveDated())
        ++numOfSelectedERefs;
    }
    if (numOfSelectedERefs > 0)
    {
      EntityReference[] selectedRefs = new EntityReference[numOfSelectedERefs];
      numOfSelectedERefs = 0;
      for (int i=0; i < eRefs.length; i++)
      {
        if (isEntityReferenceSelected(eRefs[i]) && eRefs[i].isEffectiveDated())
          selectedRefs[numOfSelectedERefs++] = eRefs[i];
      }
      bindIndex = ViewDefImpl.buildEffectiveDateWhereClauseFragment(null, effDtClause, noUserParams, mViewDef, getSQLBuilder(), selectedRefs, getBindingStyle());      
    }
    
    return bindIndex;
  }

  /**
   * Determine if there are any entity usages in the view object
   * that are effective dated, are selected, and have proper attribute
   * configuration for query. Used by view row impl to determine if it
   * should try to copy over effective date filtering info
   */
  int getEffectiveDateEntityCountForFilter()
  {
    int count = 0;
    ViewDefImpl vDef = getViewDef();
    if (isEffectiveDated())
    {
      EntityReference[] eoRefs = vDef.getEntityReferences();
      for (int i=0; i < eoRefs.length; i++)
      {
        if (eoRefs[i].isEffectiveDated() && isEntityReferenceSelected(eoRefs[i]))
        {
          EntityDefImpl eoDef = eoRefs[i].getEntityDef();
          AttributeDefImpl eoStartEffDtAttr = eoDef.getEffectiveStartDateAttr();
          AttributeDefImpl eoEndEffDtAttr = eoDef.getEffectiveEndDateAttr();
          // A usage counts only when both its start and end date attributes are mapped into this
          // view object.
          if (eoRefs[i].findViewAttrDefByBaseAttrName(eoStartEffDtAttr.getName(), eoStartEffDtAttr) != null &&
              eoRefs[i].findViewAttrDefByBaseAttrName(eoEndEffDtAttr.getName(), eoEndEffDtAttr) != null)
          {
            ++count;
          }
        }
      }
    }
    return count;
  }

  
 /**
  * Find a row whose key matches the key value
  * Note: it is up to the developer to ensure that exactly one row of data is returned.
  *
  * @param key, required, The key to find
  *
  * @return Row[], may be null.
  *
  */
  @Concealed
  public Row[] findDateEffectiveRowByKey(Key key) {
    return getDefaultRowSet().findDateEffectiveRowByKey(key);
  } 


  ViewAttributeDefImpl getViewLinkDstAttrForSrcAttrIndex(int index)
  {
    // The mDstAttributes array contains the destination attributes only of the source attributes which
    // trigger a refresh. The length of the list, however, is important. Need to take into effective date
    // filters.
    int offsetIndex = 0;
    if (isEffectiveDated())
    {
      int effDtEntityRefs = getEffectiveDateEntityCountForFilter();
      // For example, two qualifying usages and source index 3 read element 2*2 + 3 = 7.
      offsetIndex = effDtEntityRefs * 2 ; // Having two attributes for each effective date usage
    }
    return (ViewAttributeDefImpl)mDstAttributes.get(offsetIndex + index);
  }

  /**
   * Return the internal sort criteria used when sorting is done in database. Note
   * however that these criteria is only valid for non datastructure queries, such
   * as JDBC ones (e.g. SQL stmts).
   */
  public SortCriteria[] getDBSortCriteria() {
    return mDBSortCriteria;
  }
  
  /**
   * Sets the internal sort criteria used when sorting is done in database. Note
   * however that these criteria is only valid for non datastructure queries, such
   * as JDBC ones (e.g. SQL stmts).
   */
  @Override
  public void setDBSortCriteria(SortCriteria[] sortCriteria) {
    // Non-null criteria clear mOrderBy, so an earlier order-by string does not also apply. Null
    // records that the criteria were removed.
    if (sortCriteria==null)
      mDBSortCriteriaRemoved = true;
    else
    {
      mDBSortCriteriaRemoved = false;
      mOrderBy =null;
    }
    mDBSortCriteria = sortCriteria;
    // Either way the query is marked changed and the generated SQL is invalidated, so the next
    // execution rebuilds the ORDER BY.
    setQueryAsChanged(true);
    invalidateRuntimeSQL();
  }
  
  /**
   * Returns an sql order by clause given the public SortCriteria.
   * Note: The ordering of the sort criteria determines the order in which the
   * database sorts.
   * 
   * @param criteria       public sort criteria
   * @param sortInMemory   true if result is for in memory sort
   *           false if result is for db based sort
   * @return an sql order by clause
   */
  String convertSortCriteriaToString(SortCriteria[] criteria, boolean sortInMemory)
  {
    String orderStr = null;
    if (criteria != null && criteria.length > 0)
    {
      StringBuffer buf = new StringBuffer();
      for (int i=0; i<criteria.length; i++) 
      {

        String attrName = criteria[i].getAttributeName();
        AttributeDef vAttrDefUniversal = findAttributeDef(attrName); 
        byte attrKind;

        // Database sorting accepts only attribute kinds 0 and 1. Any other kind throws
        // InvalidSortCriteriaAttrException.
        if (!sortInMemory) {
          // check if the sort attr is available in db 
          // for sql based viewobject, sort attributes are not in memory
          if (((attrKind = vAttrDefUniversal.getAttributeKind()) != 0)
              &&
              (attrKind != 1))
            throw new InvalidSortCriteriaAttrException(vAttrDefUniversal.getName());
        }

        if (i > 0)
        {
          buf.append(", ");
        }

        // Override columnNameForQuery if sortInMemory is true
        String appendName = sortInMemory ? attrName : vAttrDefUniversal.getColumnNameForQuery();
        if (criteria[i].isCaseSensitive())
        {
          buf.append(appendName);
        }
        else
        {
          buf.append("UPPER(").append(appendName).append(')');
        }
        if (criteria[i].isDescending())
          buf.append(" DESC");
      } 

      orderStr = buf.toString();
    }
    return orderStr;
  }
  

  /**
   * Returns true if :
   *   1) No user-defined query is supplied, unless full SQL mode is set.
   *   2) AND SELECT, FROM and WHERE clauses need to be generated or regenerated.
   */
  public boolean isRuntimeSQLGeneration()
  {
    // A user-defined query turns generation off unless mFullSqlMode is nonzero.
    if (mUserDefinedQuery != null && mFullSqlMode == 0)
    {
      // not to generate if the user-defined query supplied
      return false;
    }
    // All three clause flags must have bit 1 set. One clause alone never triggers generation.
    return ((mSelectFlags & 1) != 0) && ((mFromFlags & 1) != 0) && ((mWhereFlags & 1) != 0);
  }
  
  /** returns true if :
    *   1) No user-defined query is supplied, unless full SQL mode is set.
    *   2) AND SELECT and FROM clauses need to be generated or regenerated.
    */
  public boolean isRuntimeSelectFromGeneration()
  {
    if (mUserDefinedQuery != null && mFullSqlMode == 0)
    {
      // not to generate if the user-defined query supplied
      return false;
    }
    return isRuntimeSelectFromGenerationInternal();
  }
  
  private boolean isRuntimeSelectFromGenerationInternal()
  {
    return ((mSelectFlags & 1) != 0) && ((mFromFlags & 1) != 0);
  }
  
  public boolean isSelectAllAttributes(){
    return mViewDef.isSelectAllAttributes();
  }
  
  /**
   * Pre-fetch rows that match the each of the key values. If there is an transaction, then
   * rows are applied on the active state, otherwise on the datasource.
   *
   * @param keyAttrs The attributes that are used to pre-fetch by key.
   * @param keys The keys to use this mechanism on.
   *
   */
  public void preFetchRowsByKeys(AttributeDef[] keyAttrs, Key[] keys)
  {
    preFetchRowsByKeys(keyAttrs, keys, (Row)null);
  }  
  
  /**
   * Pre-fetch rows that match the each of the key values. If there is an transaction, then
   * rows are applied on the active state, otherwise on the datasource. In addition, the
   * parent Row can be specified to provide contextual information.
   *
   * @param keyAttrs The attributes that are used to pre-fetch by key.
   * @param keys The keys to use this mechanism on.
   * @param parentRow A parent row to provide contextual information.
   *
   */
  public void preFetchRowsByKeys(AttributeDef[] keyAttrs, Key[] keys, Row parentRow)
  {
    // The row set is closed before prefetching, so existing rows are dropped ahead of the
    // key-based fetch.
    closeRowSet();
    getDefaultRowSet().preFetchRowsByKeys(keyAttrs, keys, parentRow);
  }
  
  public HashMap<String, HashMap> getCtrlHints(List<String> attrNames, String localeName, ViewRowImpl viewRow)
  {
    DefLocaleContext locale = null;
    HashMap<String, HashMap> retMap = new HashMap<String, HashMap>();

    // A null or empty name list returns null, not an empty map.
    if ((attrNames == null) || (attrNames.size() == 0))
      return null;

    // Without a locale name, locale stays null and is passed through that way.
    if( localeName != null && localeName.length() > 0)
    {
      locale = new DefLocaleContext(new Locale(localeName));
    }

    // go through the name/value pairs, sent from the client, lookup the attribute
    // and start getting its attribute hints
    for (int i=0; i < attrNames.size();i++ )
    {
      HashMap propMap = null;
      String attrName = (String)attrNames.get(i);
      
      // A row gives row-level hints. Without one, the definition's properties are used. Duplicate
      // names keep the last entry.
      if (viewRow != null)
      {
        ViewRowAttrHintsImpl attrHints = (ViewRowAttrHintsImpl)viewRow.getAttributeHints(attrName);
        propMap = attrHints.getAllHints(locale);
      }
      else
      {
        AttributeDefImpl attrDef = (AttributeDefImpl)getAttributeDef(this.getAttributeIndexOf(attrName));
        propMap = attrDef.getAllProperties(null, locale);
      }
      retMap.put(attrName, propMap);
    }

    return retMap;
  }

}
