package oracle.jbo.server;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetListener;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.WeakVector;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;

/**
 * Only the two listed method names are named to this annotation; adding a name here puts that
 * method under the same script access.
 */
@AllowUntrustedScriptAccess(methodNames = { "findByKey", "setSortBy" })
public class ViewObjectImpl extends ComponentObjectImpl implements ViewObject, EntityListener,
    RowSetListener, TransactionListener, TransactionPostListener, WSRowSetMarshaller,
    WSRowSetIteratorMarshaller, ViewObjectDynAttr, ViewCriteriaManager, ViewCriteriaManagerOwner,
    RowMatchBindValueSupplier, ViewCriteriaClauseBuilder, CategoryManagerOwner,
    AttributeDependencyManager, RowOperationsSupplier, ExprScriptRunner, ExprValueSupplier,
    OperationsSupplier {

  /**
   * Class to store info required by custom calculated attributes being managed by the view object.
   * It is created lazily, only when needed.
   */
  class CustInfo {
    private ArrayList                     mChangedAttrDefs             = null;
    private MapInfo[]                     mMapInfo                     = null;
    private HashMap<AttributeDefImpl, int[]>      mEAttrToVOAttrsMap     = null;
    private HashMap                       mSubclassDefs                = null;
    private int                            mTotalSubclassTransAttrs     = 0;
    private boolean                        mHasSubclassTransAttrsFromPass        = false;
    private int                            mCustomCalcAttrCount         = 0;
    private int                            mCustomCollStorageAttrCount  = 0;
    private int                            mTotalSubclassCollStorageAttrCount = 0;
    private AttributeDef[]                 mCollStorageAttrDefs         = null;
    private boolean                        mForwardDepsResolved         = true;
    private HashMap<String, List>                  mAddedForwardDeps     = null;
    private HashMap<String, List>                  mForwardDeps          = null;
    private Map<String, int[]>             mDiscrColLoadIndicesByERef  = null;
  }

  // Info required to support custom and framework calculated attributes managed by the view object
  private CustInfo                  mCustInfo                = null;

  /**
   * The view definition on which this view object is based.
   */
  protected ViewDefImpl             mViewDef;

  // ================================================================================
  // Instance members
  // ================================================================================

  /**
   * Active (ViewLink) associations of this ViewObject
   */
  protected ArrayList               mAssocRefs              = new ArrayList(4);

  /*
   * Association SQL clause to form join between viewobject to entityobject
   */
  protected String                  mAssocClause;

  /**
   * The view attribute definitions of this view object.
   */
  protected ViewAttributeDefImpl[]  mAttrDefs   = null;
  private ViewAttributeDefImpl[]    mAttrDefsWithTransExpr;

  //
  // The set used in the setSelectedAttributeNames API.
  // This cannot be processed immediately, since the users
  // may call this API before adding VO's and before adding
  // VL's. All this info is needed to figure out if the
  // selected name sets are valid.
  //
  private HashSet<String>                     mNewSelectAttrNameSet          = null;
  private Set<String>                     mNewSelectERefSet              = null;
  private Set<String>                     mSelectERefSet                 = null;
  private boolean                   mQueryChangedForRuntimeSQLGeneration = false;
  private int                       mSelectAttrTxn                       = 0;
  private List<String>                          mSelectedInQueryAttrs;
  private ArrayList                 mSrcAttributes                       = null;
  private ArrayList                 mSrcViewLinks                        = null;
  private ArrayList                 mDstAttributes                       = null;
  private int[]                     mFKeyMap                             = null;
  private boolean                   mDefaultAssocConsistent              = true;
  private int                       mNonEquiJoinVLCount                  = 0;
  private boolean                   mReadOnly;

  // Returns the field itself, not a copy, and it may be null.
  Collection<String> getSelectedInQueryAttributeNames()
  {
    return mSelectedInQueryAttrs;
  }

  /**
   * In simple situations, we can :
   *  1. Resolve selected attrs immediately
   *  2. Avoid caching it and doing complex set based evaluations.
   *
   * The following conditions are assumed to be true :
   *  1. self-join VO to access primary keys not allowed.
   *  2. Ref. attr selects requires the associated EO to be selected.
   */
  private void processNewSelectSetSimple()
  {
    /*
     * If there are any transient atributes they need to be initialized
     * before we do any lookups on the attributes.
     */
    initViewAttributeDefImpls();

    /*
     * Check for any attr names that cannot be resolved
     */
    String selAttrName = null;
    // Names that lookupAttributeDef cannot resolve are dropped through the iterator, which avoids
    // a ConcurrentModificationException. The cast and getEntityReference call further down rely on
    // every remaining name resolving.
    Iterator<String> itr = mNewSelectAttrNameSet.iterator();
    while(itr.hasNext())
    {
      selAttrName = itr.next();
      if (lookupAttributeDef(selAttrName) == null)
      {
        if(Diagnostic.isOn())
        {
          Diagnostic.println("Activation Warning: Failed to activate selected attribute " +
            selAttrName + " in ViewObject " + this.getFullName() +
            ". Ensure that the attribute is marked for passivation when selecting it for inclusion in the VO's selected attributes list.");
        }
        itr.remove();
      }
    }

    // The query-changed state is saved here and put back in the finally block, so selecting
    // attributes below does not leave the query marked changed, even if an exception is thrown.
    int queryChanged = getQueryChanged();

    try
    {
      Set<String>        newSelectERefSet        = new HashSet<String>();

      //
      // Select all the attribute defs programatically,but
      // Do not pull in any other attributes that might be selected
      // indirectly by this view object.
      //
      selectAttributeDefsInternal
         ((String[])mNewSelectAttrNameSet.toArray(new String[0]), true, true, null,
          true);

      // Determine selected Entity references
      Iterator iter  = mNewSelectAttrNameSet.iterator();

      while(iter.hasNext())
      {
        String  attrName         = (String)iter.next();
        ViewAttributeDefImpl vAttrDefInstance = (ViewAttributeDefImpl)findAttributeDef(attrName);
        EntityReference eRef                  = vAttrDefInstance.getEntityReference();

        if ( eRef != null )
        {
          newSelectERefSet.add(eRef.getName());
        }
      }

      // Both fields end up pointing at the same set, so isEntityReferenceSelected and
      // isEntityReferenceSelectedForExecute give the same answer after a simple select.
      // mQueryChangedForRuntimeSQLGeneration is cleared because the selection is now final.
      mNewSelectERefSet               = newSelectERefSet;
      mSelectERefSet                  = mNewSelectERefSet;
      mQueryChangedForRuntimeSQLGeneration = false;
    }
    finally
    {
      setQueryChangedInternal(queryChanged);
    }
  }
  
  /**
   * @return integer representing the select attribute transaction
   * count
   */
  int getSelectAttrTxn()
  {
    return mSelectAttrTxn;
  }

  /**
   * Check if the specified entity reference is selected in the query.
   * @param eRef entity reference to be checked.
   * @return boolean value.
   */
  protected boolean isEntityReferenceSelected(EntityReference eRef)
  {
    // A null reference always counts as selected.
    if (eRef == null) 
      return true; //We assume it's not a self-join or self-join's EO is not bound, so return true;

    //call the method below if mSelectERefSet is null(only at prepareForQuery stage)
    if ( mSelectERefSet == null )
    {
      // mSelectERefSet is null only before preparation. After the implicit prepare, the answer
      // comes from mNewSelectERefSet; when that set is also null, every reference counts as
      // selected.
      implicitPrepareVOForQuery();
      
      //return true, if there is no EO selected(ie mNewSelectERefSet is null).
      if ( mNewSelectERefSet == null )
        return true;
      if (mNewSelectERefSet != null && mNewSelectERefSet.contains(eRef.getName()))
        return true;
      return false;
    }

    if ( mSelectERefSet.contains(eRef.getName()) )
    {
      return true;
    }

    return false;
  }

  /**
   * Method that checks if an entity reference is selected.
   * We need this for checking self join vo is selected.
   * If eref is null, we assume the Vo is not involved in a self join
   * and return true.
   */
  private boolean isEntityReferenceSelectedForExecute(EntityReference eRef)
  {
    //We assume it's not a self-join or self-join EO is not bound, so return true;
    if (eRef == null) 
      return true;

    //no selected entity reference sets yet
    if ( mSelectERefSet == null && mNewSelectERefSet == null)
      return true;

    //selected only if the eRef is in the new selected set
    if ( mNewSelectERefSet != null && mNewSelectERefSet.contains(eRef.getName()) )
      return true;

    // Reached when mNewSelectERefSet is null but mSelectERefSet is set, or when the name is not in
    // the new set. In both cases the reference is treated as not selected for execute.
    return false;
  }

  /**
   * Iterates through all the VC(MasterDetail and SlaveDetail) applied to this VO.
   * If those VC is satisfiedJoin, add to criteriaToApply.
   * If those VC is satisfiedJoin and in anyway the cachedResult flag is set, build up 
   * the VA set(cacheVCAttrArray) based on  those VC
   */
  private void processVCIfJoinSatisfied(Set<String> entityRefSet, Set<String> entityRefForFromClauseOnlySet, 
                                        ArrayList<String> cacheVCAttrArray)
  {
    ViewCriteria[]                   vcList         = getAllViewCriterias(true);
    //get all the applied vc, including reqd VC
    List<String> applyNames = Arrays.asList(getApplyViewCriteriaNames(true));

    // With no view criteria at all, setApplyJoinedViewCriteriaNames is not called, so the joined
    // names applied earlier stay in place.
    if ( vcList != null && vcList.length > 0)
    {
      ArrayList  criteriaToApply = new ArrayList();
      // With runtime select/from generation, a join-satisfied criteria is applied only if at least
      // one of its used attributes belongs to an entity reference in either set passed in. Without
      // it, every join-satisfied criteria is applied unconditionally.
      if (isRuntimeSelectFromGeneration())
      {
        for (ViewCriteria vc : vcList)
        {
          // internal view criteria are skipped here
          if(!vc.isInternal())
          {
            // attrDefs is kept across both checks, so the used attributes are fetched at most once
            // per criteria when the join test already loaded them.
            AttributeDef[] attrDefs = null;
            boolean bApply = false;
            if(vc.isAppliedIfJoinSatisfied())
            {
              attrDefs = vc.getUsedViewAttributes();
              if (attrDefs == null)
                continue;
              for(int i = 0; i < attrDefs.length; i++)
              {
                ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)attrDefs[i];
                EntityReference               eRef    = attrDef.getEntityReference();
                if (eRef != null && (entityRefSet.contains(eRef.getName()) 
                                     || entityRefForFromClauseOnlySet.contains(eRef.getName()))
                   )
                {
                  //vc is satistiedJoin here, so put the vc name into this array
                  criteriaToApply.add(vc.getName());
                  bApply = true;
                  break;
                }
              }
            }
            // Attributes are collected for caching only when the criteria is applied, by join or
            // by name, and its mode has the CRITERIA_MODE_CACHE bit set. cacheVCAttrArray is a
            // list, so the same name can appear more than once.
            if (   //either satisfiedJoin or applied
                (bApply ||applyNames.contains(vc.getName()))
                 //only need to cache result if CRITERIA_MODE_CACHE set                                                                            
                 && (vc.getCriteriaMode() & oracle.jbo.ViewCriteria.CRITERIA_MODE_CACHE) != 0
                 )
            {
              if (attrDefs == null)
                attrDefs = vc.getUsedViewAttributes();
              if (attrDefs == null)
                continue;
              for(int i = 0; i < attrDefs.length; i++)
              {
                cacheVCAttrArray.add(attrDefs[i].getName());
              }
            }
          }
        }
      }
      else
      {
        for (ViewCriteria vc : vcList)
        {
          if ( vc.isAppliedIfJoinSatisfied() )
          {
            criteriaToApply.add(vc.getName());
          }
        }
      }
      //set the satisfiedJoinedVC as the applied joined view criteria names
      setApplyJoinedViewCriteriaNames((String[])criteriaToApply.toArray(new String[criteriaToApply.size()]));
    }
  }

  /**
   * {@inheritDoc}
   *
   * @return array of attributedifinitions
   */
  @Override
  public ViewAttributeDefImpl[] getViewAttributeDefImpls()
  {
    //
    // transient vo attributes need init here
    //
    initViewAttributeDefImpls();

    return mAttrDefs;
  }
  
  /**
   * Returns the attribute definitions that have transient expressions,
   * initializing the view attribute definitions first.
   * 
   * @return array of AttributeDefImpl
   */
  AttributeDefImpl[] getAttributeDefsWithTransExpr()
  {
    // The array is read only after initialization, so it reflects the current transient
    // attributes.
    initViewAttributeDefImpls();
    return mAttrDefsWithTransExpr;
  }
  
  /** @return array of ViewLink */
  public ViewLink[] getViewLinks()
  {
    // Returns a snapshot array; changing it does not change mAssocRefs.
    return (ViewLink[])mAssocRefs.toArray(new ViewLink[mAssocRefs.size()]);
  }

  /** @return array of ViewLink names */
  @Override
  public String[] getViewLinkNames()
  {
    ViewLink[] vlu = getViewLinks();
    String[]   vluNames = new String[vlu.length];
    for (int j = 0; j < vlu.length; j++)
    {
      vluNames[j] = vlu[j].getName();
    }
    return vluNames;
  }

  /**
   * Adds the view attributes mapped to the association's attributes
   * to the source and destination attribute lists.
   * 
   * @param assocDesc  association defininiton
   * @param isReversed boolean is the the association reversed
   */
  void addEntityAssocAttrs(AssociationDefImpl assocDesc, boolean isReversed)
  {
    ViewAttributeDefImpl[] viewAttrs = getViewAttributeDefImpls();
    AttributeDefImpl[]   srcAttrs = (!isReversed?  assocDesc.getAttributeDefImpls(): assocDesc.getOtherAttributeDefImpls());
    boolean[] srcUnboundAttrFlags = null;

    if (srcAttrs != null)
    {
      for (int j = 0; j < srcAttrs.length; j++)
        for (int i = 0; i < viewAttrs.length; i++)
        {
          // Matching is by identity of the entity attribute. The break means only the first view
          // attribute mapped to each association attribute is added.
          if (viewAttrs[i].getAttributeDefImpl() == srcAttrs[j])
          {
            if (srcUnboundAttrFlags == null)
            {
              AssociationEnd assocEnd = (!isReversed? (AssociationEnd)assocDesc.getAssociationEnd(): (AssociationEnd)assocDesc.getOtherAssociationEnd());
              srcUnboundAttrFlags = assocEnd.getUnboundAttributeFlags();
            }

            // An attribute is added unless its unbound flag is set. A flag array that is null or
            // shorter than the attribute list treats the remaining attributes as bound. For
            // example, with 3 attributes and flags {false, true}, attributes 0 and 2 are added.
            if (srcUnboundAttrFlags == null || srcUnboundAttrFlags.length <= j || !srcUnboundAttrFlags[j])
            {
              if (mSrcAttributes == null)
              {
                mSrcAttributes = new ArrayList<AttributeDef>(3);
                // mSrcViewLinks is created together with mSrcAttributes and receives one entry per
                // attribute, so index n in both lists describes the same source. removeViewLink
                // removes by index and relies on this.
                mSrcViewLinks  = new ArrayList(3);
              }

              mSrcAttributes.add(viewAttrs[i]);
              // no view link for entity association attributes
              mSrcViewLinks.add(null);
            }
            break;
          }
        }
    }

    AttributeDefImpl[] dstAttrs = (!isReversed?  assocDesc.getOtherAttributeDefImpls():assocDesc.getAttributeDefImpls());
    boolean[] dstUnboundAttrFlags = null;

    if (dstAttrs != null)
    {
      for (int j = 0; j < dstAttrs.length; j++)
        for (int i = 0; i < viewAttrs.length; i++)
        {
          if (viewAttrs[i].getAttributeDefImpl() == dstAttrs[j])
          {
            if (dstUnboundAttrFlags == null)
            {
              AssociationEnd assocEnd = (!isReversed? assocDesc.getOtherAssociationEnd() : assocDesc.getAssociationEnd());
              dstUnboundAttrFlags = assocEnd.getUnboundAttributeFlags();
            }

            if (dstUnboundAttrFlags == null || dstUnboundAttrFlags.length <= j || !dstUnboundAttrFlags[j])
            {
              if (mDstAttributes == null)
              {
                mDstAttributes = new ArrayList<AttributeDef>(3);
              }

              mDstAttributes.add(viewAttrs[i]);
            }
            break;
          }
        }
    }

  }

  /**
   * Adds the view link's bound attributes to the source and destination
   * attribute lists.
   * @param vl the view link
   * @param vlDef the view link definition
   * @param isReversed whether the view link is used reversed
   */
  void addViewLinkAttrs(ViewLinkImpl vl, ViewLinkDefImpl vlDef, boolean isReversed)
  {
    //
    // try to include in the source Attributes the sources of the view link
    // that you found on the ViewObject
    //
    AttributeDefImpl[]   srcAttrs = !isReversed? ((ViewLinkDefImpl)vlDef).getAttributeDefImpls() : vlDef.getOtherAttributeDefImpls();
    boolean[] srcUnboundAttrFlags = null;

    if (srcAttrs != null)
      for (int j = 0; j < srcAttrs.length; j++)
      {
        if (srcUnboundAttrFlags == null)
        {
          AssociationEnd assocEnd = !isReversed ? (AssociationEnd)vlDef.getSourceEnd() : (AssociationEnd)vlDef.getDestinationEnd();
          srcUnboundAttrFlags = assocEnd.getUnboundAttributeFlags();
        }

        if (srcUnboundAttrFlags == null || srcUnboundAttrFlags.length <= j || !srcUnboundAttrFlags[j])
        {

          if (mSrcAttributes == null)
          {
            mSrcAttributes = new ArrayList<AttributeDef>(3);
            mSrcViewLinks  = new ArrayList(3);
          }

          mSrcAttributes.add(srcAttrs[j]);
          mSrcViewLinks.add(vl);

        }
      }

    AttributeDefImpl[] dstAttrs = !isReversed? (AttributeDefImpl[])((ViewLinkDefImpl)vlDef).getOtherAttributeDefImpls() : vlDef.getAttributeDefImpls();
    boolean[] dstUnboundAttrFlags = null;

    if (dstAttrs != null)
      for (int j = 0; j < dstAttrs.length; j++)
      {
        if (dstUnboundAttrFlags == null)
        {
          AssociationEnd assocEnd = !isReversed ? (AssociationEnd)vlDef.getDestinationEnd() : (AssociationEnd)vlDef.getSourceEnd();
          dstUnboundAttrFlags = assocEnd.getUnboundAttributeFlags();
        }

        if (dstUnboundAttrFlags == null || dstUnboundAttrFlags.length <= j || !dstUnboundAttrFlags[j])
        {

          if (mDstAttributes == null)
          {
            mDstAttributes = new ArrayList<AttributeDef>(3);
          }

          mDstAttributes.add(dstAttrs[j]);
        }
      }
    // For effective-dated view objects, the start and end date attributes must lead the
    // destination list.
    if (isEffectiveDated())
      addEffectiveDateDstAttributes();
  }

  /**
   * When this ViewObject links to an effective dated entityobject, dstAttributes should include
   * the effective start date and effective end date attributes at its front.
   */
  void addEffectiveDateDstAttributes()
  {
    // The first element is checked so that repeated calls do not insert the date attributes twice.
    if( mDstAttributes != null && mDstAttributes.size() > 0)
    {
      AttributeDefImpl attrDef = (AttributeDefImpl)mDstAttributes.get(0);
      if(attrDef.isEffectiveStartDate()||attrDef.isEffectiveEndDate())
        return;
    }
    ViewObjectImpl vo = this;
    EntityReference[] eoRefs = vo.getViewDef().getEntityReferences();
    for( int i = 0 ; i< eoRefs.length ; i++)
    {
      if(vo.isEntityReferenceSelected(eoRefs[i]))
      {
        if (eoRefs[i].isEffectiveDated())
        {
          EntityDefImpl eoDef = (EntityDefImpl) eoRefs[i].getEntityDef();
          AttributeDefImpl eoStartEffDt = eoDef.getEffectiveStartDateAttr();
          AttributeDefImpl eoEndEffDt = eoDef.getEffectiveEndDateAttr();
          AttributeDefImpl vStartEffDt = eoRefs[i].findViewAttrDefByBaseAttrName(eoStartEffDt.getName(), eoStartEffDt);
          AttributeDefImpl vEndEffDt = eoRefs[i].findViewAttrDefByBaseAttrName(eoEndEffDt.getName(), eoEndEffDt);

          if(vStartEffDt != null && vEndEffDt != null)
          {
            if (mDstAttributes == null)
              mDstAttributes = new ArrayList<AttributeDef>(3);

            // End is inserted at 0 and then start at 0, which gives [start, end, ...]. For
            // example, [A, B] becomes [End, A, B] and then [Start, End, A, B]. With several
            // effective-dated references, the last one processed ends up in front.
            mDstAttributes.add(0,vEndEffDt);
            mDstAttributes.add(0,vStartEffDt);
          }
        }
      }
    }
  }
  /**
   * When this ViewObject links to an effective dated entityobject, removes the
   * effective start date and effective end date attributes from dstAttributes
   * (see addEffectiveDateDstAttributes() for details).
   */
  private void removeEffectiveDateDstAttributes()
  {
    if(mDstAttributes != null && mDstAttributes.size() != 0)
    {
      ViewObjectImpl vo = this;
      EntityReference[] eoRefs = vo.getViewDef().getEntityReferences();
      for( int i = 0 ; i< eoRefs.length ; i++)
      {
        if(vo.isEntityReferenceSelected(eoRefs[i]))
        {
          if (eoRefs[i].isEffectiveDated())
          {
            EntityDefImpl eoDef = (EntityDefImpl) eoRefs[i].getEntityDef();
            AttributeDefImpl eoStartEffDt = eoDef.getEffectiveStartDateAttr();
            AttributeDefImpl eoEndEffDt = eoDef.getEffectiveEndDateAttr();
            AttributeDefImpl vStartEffDt = eoRefs[i].findViewAttrDefByBaseAttrName(eoStartEffDt.getName(), eoStartEffDt);
            AttributeDefImpl vEndEffDt = eoRefs[i].findViewAttrDefByBaseAttrName(eoEndEffDt.getName(), eoEndEffDt);
          
            if(vStartEffDt != null)
              this.mDstAttributes.remove(vStartEffDt);
            if(vEndEffDt != null)
              this.mDstAttributes.remove(vEndEffDt);
          }
        }
      }
      mFKeyMap = null;
    }
  }
  /**
   * process Reqd VC applied to this viewlink and register it with the view criteria manager
   */
  void processViewLinkReqdVC( ViewLinkDefImpl vlDef, boolean isReversed)
  {
    //processing for RequiredVC
    String appliedVCName = null;
    // When the usage is reversed, the criteria name comes from the source end instead of the
    // destination end.
    if(!isReversed)
        appliedVCName = ((AssociationEnd)vlDef.getDestinationEnd()).getViewCriteriaName();
    else
        appliedVCName = ((AssociationEnd)vlDef.getSourceEnd()).getViewCriteriaName();
    if(appliedVCName != null)
    {
      ViewCriteria vc = getViewCriteriaManager().getViewCriteria(appliedVCName);
      if ( vc != null )
        ((ViewCriteriaManagerImpl)getViewCriteriaManager()).setViewLinkReqdVC(vc);
    }
  }

  /**
   * add the ViewLink into the vo
   * @param viewLink
   */
  protected void addViewLink(ViewLinkImpl viewLink, boolean isReversed)
  {
    // Adding the same view link again does nothing.
    if (!mAssocRefs.contains(viewLink))
    {
      mAssocRefs.add(viewLink);

      // Source and destination attribute lists are kept only for links where this view object is
      // the destination.
      if (viewLink.getDestination() == this)
      {
        ViewObjectImpl source = (ViewObjectImpl)viewLink.getSource();
        ViewLinkDefImpl vlDef = viewLink.getViewLinkDef();
        
        //
        // add source attributes of viewlink into the vo , mSrcAttributes,
        // mSrcViewLinks, mDstAttributes
        //
        addViewLinkAttrs(viewLink, vlDef, isReversed);

        // need to reprepare query
        setQueryChanged (true);
        // The cached association clause is cleared along with the query-changed flag, so the
        // clause built for the old set of links is not reused.
        mAssocClause                   = null;

        //
        // Update consistent status of default rowset iterator
        //
        if (source != null && getDefaultRowSetInternal() != null)
        {
          getDefaultRowSetInternal().setMasterRSI(source.getDefaultRowSet().getDefaultRowSetIterator(),false);
        }

        /*
         * set the default assoc consistent flag
         */
        boolean vlEquiJoin = vlDef.isEquiJoin();
        if(!vlEquiJoin)
        {
          // Counts non-equijoin links; removeViewLink decrements it.
          mNonEquiJoinVLCount++;
        }
        else if(vlDef.getDestinationEnd().getCardinality() == 1 &&
                vlDef.getSourceEnd().getCardinality() == 1)
        {
          //check for self-equijoin
          Object[] srcAttrs = vlDef.getAttributeDefImpls();
          Object[] dstAttrs = vlDef.getOtherAttributeDefImpls();
          boolean equijoin = true;
          //
          for(int i = 0; i < srcAttrs.length; i++)
          {
            ViewAttributeDefImpl srcVAttr = (ViewAttributeDefImpl)srcAttrs[i];
            ViewAttributeDefImpl dstVAttr = (ViewAttributeDefImpl)dstAttrs[i];
            //skip disjointness check for calculated attribute
            if(srcVAttr == null ||
               dstVAttr == null ||
               srcVAttr.getAttributeDefImpl() == null
               || srcVAttr.getAttributeDefImpl() == dstVAttr.getAttributeDefImpl()
            )
              continue;
            if(srcVAttr.getAttributeDefImpl().isPrimaryKey())
            {
              equijoin = false;
            }
          }
          if(equijoin)
          {
            setProperty("__INTERNAL_SELF_EQUIJOIN_VLA__","__INTERNAL_SELF_EQUIJOIN_VLA__");            
          }
        }
        // Once false, the flag stays false on later adds; only resetDefaultAssocConsistent in
        // removeViewLink recomputes it.
        setDefaultAssocConsistent(mDefaultAssocConsistent && vlEquiJoin);
        // End of set the default assoc consistent flag

        //process Reqd VC applied to this viewlink
        processViewLinkReqdVC(vlDef, viewLink.isReversedUsage());
      }
    }
  }

  /**
   * remove the ViewLink from the vo
   * @param viewLink
   * @param cleanAttrs
   */
  void removeViewLink(ViewLinkImpl viewLink, boolean cleanAttrs)
  {
    if (viewLink.getDestination() == this)
    {
      //
      // remove source attributes of viewlink from the vo , mSrcAttributes,
      // mSrcViewLinks, mDstAttributes if we are removing the view link
      //
      if (cleanAttrs)
      {
        AttributeDefImpl[]   srcAttrs = viewLink.getViewLinkDef().getAttributeDefImpls();

        if (srcAttrs != null)
          for (int j = 0; j < srcAttrs.length; j++)
          {
            if (mSrcAttributes != null && mSrcAttributes.contains(srcAttrs[j]))
            {
              // Removal is by index so that mSrcAttributes and mSrcViewLinks stay aligned. Only
              // the first matching entry is removed.
              int indx = mSrcAttributes.indexOf(srcAttrs[j]);
              if (indx >= 0)
              {
                mSrcAttributes.remove(indx);
                mSrcViewLinks.remove(indx);
              }
            }
          }

        AttributeDefImpl[] dstAttrs = viewLink.getViewLinkDef().getOtherAttributeDefImpls();

        if (dstAttrs != null)
          for (int j = 0; j < dstAttrs.length; j++)
            if (mDstAttributes != null && mDstAttributes.contains(dstAttrs[j]))
            {
              // remove(Object) drops only the first equal entry.
              mDstAttributes.remove(dstAttrs[j]);
            }

        // need to reprepare query
        setQueryChanged (true);
        mAssocClause                   = null;

        // If the view link is being removed, clean up all
        // the unused master row set iterators of all the rowsets of this vo.
        // To do that we need to pass in the view link itself.
        WeakVector rowSets = getRowSetsForIteration();
        // Null entries are skipped because the weak vector can hold cleared references.
        for (int j = 0; j < rowSets.size(); j++)
        {
          ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);

          if (vrs != null)
            vrs.removeUnusedMasterRowSetIterators(viewLink);
        }
      }
    }

    if (cleanAttrs)
    {
      ViewAttributeDefImpl accr = (ViewAttributeDefImpl)viewLink.getSourceAccessor();
      // The accessor attribute is removed only when this view object owns it.
      if (accr != null && accr.getParent() == this)
      {
        removeAttrDef(accr);
      }
    }

    if (mAssocRefs != null)
    {
      mAssocRefs.remove(viewLink);
      if(!viewLink.getViewLinkDef().isEquiJoin())
        mNonEquiJoinVLCount--;
      resetDefaultAssocConsistent();
    }

  }

  @Override
  public boolean isReadOnly()
  {
    // && binds tighter than ||, so this reads (definition read-only and no dynamic attributes) or
    // mReadOnly. For example, a read-only definition with one dynamic attribute and mReadOnly
    // false gives false.
    return mViewDef.isReadOnly() && this.getDynamicAttributeCount() == 0 || mReadOnly;
  }

  CustInfo getCustInfo()
  {
    // CustInfo is created lazily, on first use.
    if(mCustInfo == null)
    {
      mCustInfo = new CustInfo();
    }
    return mCustInfo;
  }

  int getCustTransAttrCount()
  {
     // Without a CustInfo there are no custom transient attributes, and checking for zero does not
     // allocate one.
     if (mCustInfo == null)
     {
       return 0;
     }
     else
     {
       // The count is custom calculated attributes plus custom collection-storage attributes. For
       // example, 2 + 1 gives 3.
       return mCustInfo.mCustomCalcAttrCount + mCustInfo.mCustomCollStorageAttrCount;
     }          
  }
}
