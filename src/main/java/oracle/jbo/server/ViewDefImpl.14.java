package oracle.jbo.server;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.InvalidObjNameException;
import oracle.jbo.InvalidParamException;
import oracle.jbo.NameClashException;
import oracle.jbo.NoDefException;
import oracle.jbo.NoObjException;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.mom.xml.DefElement;

/**
 * This is a view definition built from entity usages, or from view usages when mIsComposite is
 * set. Most public mutators check that the def is editable, then forward to the edit copy if there
 * is one. Otherwise they change this def.
 */
@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef implements StructureDef, ViewCriteriaResolver,
                                                   ViewDef, ViewCriteriaManagerOwner, CategoryManagerOwner, 
                                                   ViewCriteriaClauseBuilder, CustomizableViewDef {
  //
  // Flag - set to true if this view def is built from view usages instead of entity usages
  private boolean mIsComposite = false;

  //
  // Flag - set to true if customizations are pulled from primary view defs
  private boolean mIsPullCustomizationsFromPrimaryVOs = false;

  //
  // Flag - set to true if usage of a customizable entity in view def
  private boolean mHasCustomizableEORefs = false;

  /**
   * Bit 1 of each of these three flag sets marks runtime SQL generation for that clause.
   */
  int mSelectFlags = 0;
  int mFromFlags = 0;
  int mWhereFlags = 0;
  
  //
  // Flag - read-only view def
  private boolean mReadOnly = true;

  //
  // Flag indicating if this is a default view def.
  private boolean mDefaultVO = false;

  //
  // HashMap of added attributes
  private HashMap mTempAttrRefsVTable = null;
  /**
   * This is the next attribute index handed out by addAttributeDef, starting at 0.
   */
  private int mTempAttrIndex = 0;

  //
  // Serves as increasing order index for the added row references.
  private short mRefIndex = 0;

  //
  // Count of the number of inherited entity usages.
  private short mNumInheritedERefs = 0;

  //
  // Select all attributes?
  private boolean mSelectAllAttributes = false;

  //
  // Columns keyword.  If > 0, is a static view.
  private int mColumns = 0;

  //
  // Stored procedure name.
  private String mStoredProcedureName = null;

  //
  // Has long raw/long data type
  private boolean mHasLongDataType = false;

  //
  // Temp info about an entity association
  class TempEntityAssoc {
    /** Destination RowReference */
    RowReference mDstERef;
    /** Name of Source RowReference */
    String mSrcERefName;
    /** Association name for this link */
    String mAssocName;
    /** Association Reference for this link */
    AssociationReference mAssocRef;
    /** Association end name */
    String mAssocEndName;
    /* Attribute aliases */
    String[] mSrcAttrAliases;
    String[] mDstAttrAliases;
  };

  //
  // Temp info about entity associations
  private ArrayList<TempEntityAssoc> mTempEntityAssocs = null;


  /**
   * This creates or redefines the usage named usageName and registers it. When mIsComposite is
   * set, rowDefName must name a view def; otherwise it must name an entity def. The def must
   * exist, or NoObjException is thrown.
   */
  RowReference doAddRowReference(String usageName,
                                 String rowDefName,
                                 ViewObject vo,
                                 boolean referenceOnly,
                                 boolean readOnly,
                                 boolean deleteParticipant,
                                 String assocName,
                                 String assocEndName,
                                 String srcUsageName,
                                 int joinType,
                                 boolean isAssocPrivate,
                                 String[] srcAttrAliases,
                                 String[] dstAttrAliases,
                                 BaseDefLoadType loadingBaseDef) {
    if (!JboNameUtil.isNameValid(usageName))
      throw new InvalidObjNameException(!mIsComposite?126:127, usageName);

    RowDef eInfo;
    if (!mIsComposite)
      eInfo = EntityDefImpl.findDefObject(rowDefName);
    else
      eInfo = ViewDefImpl.findDefObject(rowDefName);

    if (eInfo == null) {
      throw new NoObjException(!mIsComposite?21:11, rowDefName);
    }

    // This is set from the def as found, before any customizer replaces it.
    if (eInfo.useDefCustomizer()) mHasCustomizableEORefs = true;

    // This step is skipped while loading a base def, so the base keeps the published def rather
    // than a customized one.
    if (isDefCustomizer() && loadingBaseDef != BaseDefLoadType.BASE_DEF) {
      // See if there is a specialized version for this row def.
      MetaObject defCustomizer  = eInfo.lookupPublishedDefCustomizer();
      if (defCustomizer != null)
        eInfo = (RowDef)defCustomizer;
    }

    // A non-null result means this call redefines an existing usage rather than adding one.
    RowReference oldERef = getRowRefFromVTable(usageName);
    int entityUsageIndex;

    // An existing usage keeps its order index. Only a usage whose index is at or above
    // mNumInheritedERefs was added at this level, so redefining it is a clash. A usage below that
    // index is inherited and may be overridden in place.
    if (oldERef != null) {
      entityUsageIndex = oldERef.getOrderIndex();
      // only errors if the clash is with a usage that is not inherited.
      if ( entityUsageIndex >= mNumInheritedERefs )
        throw new NameClashException(126, usageName);
    } else
      entityUsageIndex = mRefIndex++;

    RowReference eRef;
    if (!mIsComposite) {
      eRef = (RowReference)ComponentObjectImpl.createRef(usageName, eInfo);
    } else {
      eRef = new ViewReference();
      eRef.setName(usageName);
      eRef.setDef(eInfo);
      // vo is optional. When it is null, no view object is attached to the reference.
      if (vo != null) (((ViewReference)eRef)).setViewObjectAug(vo);
    }

    eRef.setParent(this);
    eRef.setReference(referenceOnly);
    eRef.setReadOnly(readOnly);
    eRef.setDeleteParticipant(deleteParticipant);
    eRef.setJoinType(joinType);


    // A null or empty association name records no association link.
    if (assocName != null && assocName.length() > 0) {
      TempEntityAssoc tmpAssoc = new TempEntityAssoc();
      tmpAssoc.mAssocName = assocName;
      tmpAssoc.mAssocEndName = assocEndName;
      tmpAssoc.mSrcERefName = srcUsageName;
      tmpAssoc.mDstERef = eRef;
      tmpAssoc.mSrcAttrAliases = srcAttrAliases;
      tmpAssoc.mDstAttrAliases = dstAttrAliases;

      /* add to assocation list */
      if (mTempEntityAssocs == null) mTempEntityAssocs = new ArrayList<TempEntityAssoc>(5);
      if (oldERef != null) {
        // replace an existing entry
        int j;
        for (j = 0; j < mTempEntityAssocs.size(); j++) {
          TempEntityAssoc ea = mTempEntityAssocs.get(j);
          // Only the last part of each source usage name is compared, so a qualified name and a
          // plain name for the same source count as the same link.
          if (ea.mDstERef == oldERef &&
              JboNameUtil.getLastPartOfName(ea.mSrcERefName).equals(JboNameUtil.getLastPartOfName(srcUsageName))) {
            mTempEntityAssocs.set(j, tmpAssoc);
            break;
          }
        }
        // add a new entry
        if (j >= mTempEntityAssocs.size()) mTempEntityAssocs.add(tmpAssoc);
      } else
        mTempEntityAssocs.add(tmpAssoc);
    }

    boolean entRefOverriddenForSubclassEO = false;

    if (oldERef != null) {
      ViewAttributeDefImpl eRefAttrs[] = oldERef.getViewAttributeDefImpls();
      if (eRefAttrs != null) {
        // Recreate the attributes against the new row def when the def
        // changed or base defs are duplicated.
        if (MetaObjectManager.getSingleton().isDupBaseDef() || oldERef.getDef() != eInfo) {
          entRefOverriddenForSubclassEO = true;

          for (int j = 0; j<eRefAttrs.length; j++) {
            ViewAttributeDefImpl ad = eRefAttrs[j];
            ViewAttributeDefImpl oldAttrDef = ad;
            AttributeDefImpl entAttr = (AttributeDefImpl) eInfo.findAttributeDef(ad.getAttributeDefImpl().getName());

            ad = eRef.createAndRegViewAttribute(ad.getName(), ad.getAliasName(), entAttr, ad.getIndex(), ad.getAttrLoad(),
                                                ad.getJavaType(), ad.isDiscrColumn(), ad.getDefaultValue(),
                                                ad.mTransientExpressionDef, ad.mRecalcExpressionDef, this);

            eRefAttrs[j] = ad;

            // The selected and where/order/group flags are read from the attribute now registered
            // under this name. This must happen before putAttrDefInVTable replaces that entry.
            ViewAttributeDefImpl oldAttr = (ViewAttributeDefImpl) lookupRawAttributeDef(ad.getName(), false);
            if (oldAttr != null) {
              ad.setSelected(oldAttr.isSelected());
              ad.setInWhereOrderGroup(oldAttr.isInWhereOrderGroup());
            }
            putAttrDefInVTable(ad);

            // Propagate new flag
            if (!oldAttrDef.isNew()) ad.setNew(false);

            // Propagate dirty flag
            if (!oldAttrDef.isDirty()) ad.setDirty(false);
          }
        }
        eRef.setViewAttributeDefImpls(eRefAttrs);
      }
    }

    // The order index is the kept index of an overridden usage, or the fresh one.
    putRowRefInVTable(eRef);
    eRef.setOrderIndex(entityUsageIndex);
    if (oldERef == null) {
      eRef.setNew (true); // Added dynamically
    } else {
      // An overridden usage counts as new only when its attributes were rebuilt. Its dirty flag is
      // always cleared.
      if (entRefOverriddenForSubclassEO) eRef.setNew(true);
      eRef.setDirty(false);
    }
    // Any change to the usages invalidates the resolved state of the def.
    resetDefResolved();
    return eRef;
  }

  /**
   * Set the join type for one usage.
   */
  public void setJoinType(String usageName, int joinType) {
    checkEditable();
    // When an edit copy exists, the change goes to it and this def is left unchanged.
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setJoinType(usageName, joinType);
    } else {
      // Only the join type changes. An unknown usage name throws NoObjException.
      RowReference rowRef = getRowRefFromVTable(usageName);
      if (rowRef == null) throw new NoObjException(126, usageName);

      rowRef.setJoinType(joinType);
    }
  }

  /**
   * Add a reference to an EntityDef used in this composite object.
   *
   * @param usageName The usage name of the EntityDef in this composite object
   * @param entityDefName The name of the EntityDef to add
   * @param referenceOnly If true, the EntityDef is used for reference only
   * @throws InvalidObjNameException if the usageName is invalid
   */
  public void addEntityUsage(String usageName, String entityDefName, boolean referenceOnly) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addEntityUsage(usageName, entityDefName, referenceOnly);
    } else {
      addEntityUsage(usageName, entityDefName, referenceOnly, false, null, null, null);
    }
  }

  /**
   * Add a reference to an EntityDef, with a read-only flag.
   */
  public void addEntityUsage(String usageName, String entityDefName, boolean referenceOnly, boolean readOnly) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addEntityUsage(usageName, entityDefName, referenceOnly, readOnly);
    } else {
      addEntityUsage(usageName, entityDefName, referenceOnly, readOnly, null, null, null);
    }
  }

  /**
   * Add a reference to an ViewDef used in this composite object.
   *
   * @param usageName The usage name of the ViewDef in this composite object
   * @param vo The view object to add
   * @throws InvalidObjNameException if the usageName is invalid
   */
  public void addViewObjectUsage(String usageName, ViewObject vo) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addViewObjectUsage(usageName, vo);
    } else {
      addViewObjectUsage(usageName, vo, null, null, null);
    }
  }

  /**
   * Add a reference to an ViewDef used in this composite object.
   *
   * @param usageName The usage name of the ViewDef in this composite object
   * @param vo The view object to add
   * @param viewLinkName The name of the view link
   * @param viewLinkEndName Name of the end that this VO uses
   * @param srcUsageName Name of the source VO if this is Detail VO
   * @throws InvalidObjNameException if the usageName is invalid
   */
  public void addViewObjectUsage(String usageName, ViewObject vo, String viewLinkName, String viewLinkEndName, String srcUsageName) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addViewObjectUsage(usageName, vo, viewLinkName, viewLinkEndName, srcUsageName);
    } else {
      // The def name is taken from the view object, which must therefore be non-null.
      doAddViewUsage(usageName, vo.getDefFullName(), vo, viewLinkName, viewLinkEndName, srcUsageName);
    }
  }

  /**
   * Add a reference to an ViewDef used in this composite object.
   *
   * @param usageName The usage name of the ViewDef in this composite object
   * @param viewDefName The name of the ViewDef to add
   * @throws InvalidObjNameException if the usageName is invalid
   */
  public void addViewUsage(String usageName, String viewDefName) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addViewUsage(usageName, viewDefName);
    } else {
      addViewUsage(usageName, viewDefName, null, null, null);
    }
  }

  /**
   * Add a reference to an ViewDef used in this composite object.
   *
   * @param usageName The usage name of the ViewDef in this composite object
   * @param viewDefName The name of the ViewDef to add
   * @param viewLinkName The name of the view link
   * @param viewLinkEndName Name of the end that this VO uses
   * @param srcUsageName Name of the source VO if this is Detail VO
   * @throws InvalidObjNameException if the usageName is invalid
   */
  public void addViewUsage(String usageName, String viewDefName, String viewLinkName, String viewLinkEndName, String srcUsageName) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addViewUsage(usageName, viewDefName, viewLinkName, viewLinkEndName, srcUsageName);
    } else {
      doAddViewUsage(usageName, viewDefName, null, viewLinkName, viewLinkEndName, srcUsageName);
    }
  }

  /**
   * Add a reference to an ViewDef used in this composite object.
   *
   * @param usageName The usage name of the ViewDef in this composite object
   * @param viewDefName The name of the ViewDef to add
   * @param vo The view object instance if known
   * @param viewLinkName The name of the view link
   * @param viewLinkEndName Name of the end that this VO uses
   * @param srcUsageName Name of the source VO if this is Detail VO
   * @throws InvalidObjNameException if the usageName is invalid
   */
  public void doAddViewUsage(String usageName, String viewDefName, ViewObject vo, String viewLinkName, String viewLinkEndName, String srcUsageName) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.doAddViewUsage(usageName, viewDefName, vo, viewLinkName, viewLinkEndName, srcUsageName);
    } else {
      if (viewLinkName != null) {
        // Without an end name, the end is chosen by which side the view def owns.
        if (viewLinkEndName == null) {
          // figure out if we want the source or target end
          ViewDefImpl newViewDef = ViewDefImpl.findDefObject(viewDefName);
          ViewLinkDefImpl viewLinkDef = ViewLinkDefImpl.findDefObject(viewLinkName);

          // An exact owner match wins over a base-def match. If both ends are owned by the def,
          // the destination end is chosen.
          if (viewLinkDef.getDestinationEnd().getOwner() == newViewDef) {
            viewLinkEndName = viewLinkDef.getDestinationEnd().getName();
          } else if (viewLinkDef.getSourceEnd().getOwner() == newViewDef) {
            viewLinkEndName = viewLinkDef.getSourceEnd().getName();
          } else if (viewLinkDef.getDestinationEnd().getOwner().isBaseDefFor(newViewDef)) {
            viewLinkEndName = viewLinkDef.getDestinationEnd().getName();
          } else if (viewLinkDef.getSourceEnd().getOwner().isBaseDefFor(newViewDef)) {
            viewLinkEndName = viewLinkDef.getSourceEnd().getName();
          } else {
            // No end of the link is owned by the def or by one of its base defs, so the usage
            // cannot be joined.
            throw new InvalidParamException("addViewUsage", "viewLinkEndName", "null", "view link " + viewLinkName + " has no end owned by the view def " + viewDefName);
          }
        }
      }
      // View usages are always added as reference-only, updatable and delete participants, with
      // join type 0. NO_BASE_DEF lets the customizer swap in doAddRowReference apply.
      doAddRowReference(usageName, viewDefName, vo, true, false, true, viewLinkName, viewLinkEndName, srcUsageName, 0, false, null, null, BaseDefLoadType.NO_BASE_DEF);
    }
  }

  //
  // Register a view attribute def with this view def and its entity usage.
  //
  void addAttributeDef(ViewAttributeDefImpl attrDef) {
    // Attributes get indices in the order they are added.
    attrDef.setIndex(mTempAttrIndex);
    ++mTempAttrIndex;

    putAttrDefInVTable(attrDef);

    EntityReference entRef = attrDef.getEntityReference();
    if (entRef != null) {
      // Need to find the entRef's version for the current level since it may be a
      // base version.  We just need to match it by name.
      if (entRef.getParent() != this)
        entRef = getEntityReference(entRef.getName());
      entRef.registerViewAttribute(attrDef, this);
      attrDef.setParent(entRef);
    }

    resetDefResolved();
    setDirty(true);
  }

  /**
   * Add a row attribute for the ViewDef.
   *
   * @param attrName The name of the attribute to add.
   * @param rowRefName The name of the usage containing the base attribute
   * @param baseAttrName The name of the base attribute to add
   */
  public AttributeDef addRowAttribute(String attrName,
                        String rowRefName,
                        String baseAttrName
                        ) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.addRowAttribute(attrName, rowRefName, baseAttrName);

    // make sure we were passed a valid name for the new attribute
    if (!JboNameUtil.isNameValid(attrName))
      throw new InvalidObjNameException(31, attrName);

    return doAddEntityAttribute(attrName, rowRefName, baseAttrName,
                                null, false, (byte)0, (byte)-1, -1, -1, true, false, null,
                                null, null,
                                null, null, null);
  }

  /**
   * Add all attributes from a usage in a view definition.
   */
  public void addAllRowAttributes(String rowRefName) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addAllRowAttributes(rowRefName);
      return;
    }

    // A null or empty usage name throws before any lookup.
    if (rowRefName == null || rowRefName.length() == 0)
        throw new InvalidObjNameException(126, rowRefName);

    RowReference eRef = getRowRefFromVTable(rowRefName);

    if (eRef == null)
      throw new NoObjException(126, rowRefName);

    RowDef rowDef = eRef.getRowDef();
    AttributeDef[] attrDefs = rowDef.getRawAttributeDefs(false);
    for ( int j=0; j < attrDefs.length; j++ ) {
      AttributeDef attrDef = attrDefs[j];
      //
      // skip attributes of kinds 2, 6 and 7 and the effective date transient attribute
      //
      int attrKind = attrDef.getAttributeKind();
      // Each attribute added keeps its base attribute's name.
      if (attrKind != 2 &&
          attrKind != 6 &&
          attrKind != 7 &&
          attrDef != rowDef.getEffectiveDateTransientAttr()
         )
        addRowAttribute(attrDef.getName(), rowRefName, attrDef.getName());
    }
  }

  /**
   * Remove the specified attribute from the VO def
   * @param attrName Simple name (not path) of the attr to remove
   */
  public void removeAttribute (String attrName) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.removeAttribute(attrName);
      return;
    }

    ViewAttributeDefImpl vAttr = null;
    // Only attributes in mTempAttrRefsVTable can be removed. An unknown name, or an empty table,
    // throws NoDefException.
    if (mTempAttrRefsVTable == null ||
        (vAttr = (ViewAttributeDefImpl) mTempAttrRefsVTable.get(attrName)) == null)
      throw new NoDefException(31, attrName, getName());

    // vAttr is non-null here, because the check above throws otherwise.
    if (vAttr != null) {
      int indxRemoved = vAttr.getIndex();
      EntityReference entRef = vAttr.getEntityReference();
      // The attribute is also dropped from its entity usage, not only from the table.
      if (entRef != null) entRef.removeViewAttrDef(attrName);
      mTempAttrRefsVTable.remove(attrName);

      Iterator iter = mTempAttrRefsVTable.values().iterator();
      int indx;

      while (iter.hasNext()) {
        ViewAttributeDefImpl vAttrAdjust = (ViewAttributeDefImpl) iter.next();
        // This keeps the indices contiguous. With attributes at 0, 1, 2 and 3, removing index 1
        // moves 2 to 1 and 3 to 2.
        if ((indx = vAttrAdjust.getIndex()) > indxRemoved)
          vAttrAdjust.setIndex(indx - 1);
      }

      setDirty(true);
      resetDefResolved();
    }
  }

  /**
   * Set the names of the ViewCriteria to apply to a view usage.
   *
   * @param rowRefName The name of the view usage
   * @param applyVCNames The names of the ViewCriteria to apply
   */
  public void addApplyViewCriteriaNames(String rowRefName, String[] applyVCNames) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addApplyViewCriteriaNames(rowRefName, applyVCNames);
    } else {
      if (rowRefName == null || rowRefName.length() == 0)
        throw new InvalidObjNameException(126, rowRefName);

      // The usage must be a view usage, because the cast fails on an entity usage.
      ViewReference vRef = (ViewReference) getRowRefFromVTable(rowRefName);

      if (vRef == null)
        throw new NoObjException(126, rowRefName);

      vRef.setApplyViewCriteriaNames(applyVCNames);
    }
  }

  //
  // Load EntityReference from an XML Element
  //
  private EntityReference loadEntityReference(DefElement xmlElement, BaseDefLoadType loadingBaseDef) {
    String[] srcAttrAliases = null;
    String[] dstAttrAliases = null;
    ArrayList attrAliases   = xmlElement.readStringArrayList("AttributeAliases");
    // An absent or empty alias list leaves the aliases null.
    if (attrAliases != null && attrAliases.size() > 0)
      srcAttrAliases = (String[]) attrAliases.toArray(new String[attrAliases.size()]);

    attrAliases = xmlElement.readStringArrayList("OtherAttributeAliases");
    if (attrAliases != null && attrAliases.size() > 0)
      dstAttrAliases = (String[]) attrAliases.toArray(new String[attrAliases.size()]);

    EntityReference eRef = (EntityReference)
    doAddRowReference(
          xmlElement.readString("Name"),
          xmlElement.readString("Entity"),
          null,
          xmlElement.readBoolean("Reference"),
          xmlElement.readBoolean("ReadOnly"),
          xmlElement.readBoolean("DeleteParticipant", true),
          xmlElement.readString("Association"),
          xmlElement.readString("AssociationEnd"),
          xmlElement.readString("SourceUsage"),
          RowReference.getJoinType(xmlElement.readString("JoinType")),
          xmlElement.readBoolean("IsAssocPrivate"),
          srcAttrAliases,
          dstAttrAliases,
          loadingBaseDef);

     // A usage loaded from XML is not new.
     eRef.setNew (false);

    // Look for pull customization relationship info
    String primaryViewDef = xmlElement.readString("PrimaryViewDef");
    // The first usage naming a primary view def turns pull customizations on for the whole def.
    // Later usages do not turn it off.
    if (primaryViewDef != null && !mIsPullCustomizationsFromPrimaryVOs) {
      setPullCustomizationsFromPrimaryVOs(true);
    }
    eRef.setPrimaryViewDefName(primaryViewDef);

    eRef.setEntireObjectTable(xmlElement.readBoolean("EntireObjectTable"));

    // Setting effective dated usage
    eRef.setEffectiveDatedUsageStr(xmlElement.readString("EffectiveDatedUsage"));

    // expression value supplier override
    eRef.setExprValueOverride(xmlElement.readBoolean("ExprValueSupplierOverride"));

    return eRef;
  }

  /**
   * All association usages read here are marked private to this view.
   */
  private void loadAssociationReferences(DefElement xmlElement) {
    // Load associations used locally
    ArrayList dynAR = xmlElement.getChildrenList("AssociationUsage");
    if (dynAR != null && dynAR.size() > 0) {
      for (int i=0; i < dynAR.size(); i++) {
        // all the association references in the view are private to this view
        DefElement elem = (DefElement) dynAR.get(i);
        EntityAssociationReference assocRef = new EntityAssociationReference();
        assocRef.loadXMLContents(elem);
        assocRef.setPrivate(true);
        // This depends on the entity usages having been loaded first, because that fills
        // mTempEntityAssocs. An association usage with no matching temp entry is loaded but left
        // unlinked.
        if (mTempEntityAssocs != null) {
          for (int j = 0; j < mTempEntityAssocs.size(); j++) {
            TempEntityAssoc tmpAssoc = mTempEntityAssocs.get(j);
            // The first temp association with the same name gets this reference. mAssocName is
            // never null, because entries are only added for non-empty names.
            if (tmpAssoc.mAssocName.equals(assocRef.getName())) {
              assocRef.setRowReference(
                  getEntityReference(JboNameUtil.getLastPartOfName(tmpAssoc.mSrcERefName)));
              assocRef.setOtherRowReference(tmpAssoc.mDstERef);
              tmpAssoc.mAssocRef = assocRef; // save the new reference
              break;
            }
          }
        }
      }
    }
  }

  /**
   * @return The flag indicating if this DefObject is read-only
   */
  public boolean isReadOnly() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.isReadOnly();
    return mReadOnly;
  }

  /**
   * @return true if this view is a static view (has columns)
   */
  public boolean isStatic() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.isStatic();
    // Any positive column count makes the view static.
    return (mColumns > 0);
  }

  /**
   * Static and PL/SQL views always turn generation off, whatever val is. Bit 1 is set or cleared
   * in all three flag sets together. For example, select flags 6 become 7 when on, and 7 becomes 6
   * when off.
   */
  private void setRuntimeSQLGeneration(boolean val) {
    // allow runtime SQL generation to be set but ensure SQL generation is off
    // if the view is static or if it is PLSQL.
    if (val && (isStatic() || isPLSQLView()))
      val = false;

    if (val) {
      setSelectClauseFlags(getSelectClauseFlags() | 1);
      setFromClauseFlags(getFromClauseFlags() | 1);
      setWhereClauseFlags(getWhereClauseFlags() | 1);
    } else {
      setSelectClauseFlags(getSelectClauseFlags() & ~1);
      setFromClauseFlags(getFromClauseFlags() & ~1);
      setWhereClauseFlags(getWhereClauseFlags() & ~1);
    }
  }

  public boolean isRuntimeSQLGeneration() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.isRuntimeSQLGeneration();
    // Runtime SQL generation is reported only when bit 1 is set in all three flag sets. One
    // cleared bit makes this false.
    return ((mSelectFlags & 1) != 0 &&
            (mFromFlags & 1) != 0 &&
            (mWhereFlags & 1) != 0
           );
  }

  /**
   * Sets, dynamically, whether or not the application should select all of the attributes.
   */
  public void setSelectAllAttributes(boolean val) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      pEdit.setSelectAllAttributes(val);
    } else {
      // The scalar is marked dirty before the new value is stored.
      setScalarDirty(36, true);
      mSelectAllAttributes = val;
    }
  }

  /**
   * Gets, dynamically, whether or not the application should select all of the attributes.
   * @see #setSelectAllAttributes(boolean)
   */
  public boolean isSelectAllAttributes() {
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      return pEdit.isSelectAllAttributes();
    } else {
      return mSelectAllAttributes;
    }
  }

  /**
   * @return true if this view contains a stored procedure name
   */
  public boolean isPLSQLView() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.isPLSQLView();
    // Any stored procedure name, even an empty one, makes this a PL/SQL view.
    return mStoredProcedureName != null;
  }

  /**
   * Determine whether a view has "long" data types
   */
  boolean hasLongData() {
    return mHasLongDataType;
  }

  /**
   * Determine whether a view is a polymorphic view.
   * A polymorphic view has discriminator columns and extended def objects.
   */
  boolean isPolymorphicCollection() {

    // Both are required: at least one discriminator column and extended def objects.
    AttributeDefImpl[] discAttrs = getDiscrColumns();
    if (discAttrs != null && discAttrs.length > 0 &&
        hasExtendedDefObjects())
      return true;
    return false;
  }

  void setHasLongData(boolean data) {
    mHasLongDataType = data;
  }

  /**
   * Is this viewDefImpl a default view def
   */
  boolean isDefaultVO() {
    return mDefaultVO;
  }

  void setDefaultVO(boolean val) {
    mDefaultVO = val;
  }

}
