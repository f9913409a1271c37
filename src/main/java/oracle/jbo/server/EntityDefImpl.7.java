package oracle.jbo.server;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import oracle.jbo.AttributeDef;
import oracle.jbo.InvalidObjNameException;
import oracle.jbo.NameClashException;
import oracle.jbo.NoDefException;
import oracle.jbo.StructureDef;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.rules.AbstractValidator;
import oracle.jbo.rules.JboMethodValidator;
import oracle.jbo.rules.JboValidatorInterface;
import oracle.jbo.rules.RulesBeanUtils;
import oracle.jbo.rules.ValidationManager;
import oracle.jbo.server.util.VetoableChangeListener;

public class EntityDefImpl extends RowDef implements StructureDef, ValidationManager, EventManager,
                                                     TriggerContainer, CustomizableEntityDef {
  private List mValidators = null;
  private List mUniqueKeyValidators = null;
  private Class mRowClass;

  private HashMap mTempAttrVTable = new HashMap(20);
  private int mTempAttrIndex = 0;
  private int mTempCustAttrIndex = -1;
  private int mNumInheritedAttrs = 0;

  private Map<String, EventDef> mEventDefs = null;
  private HashMap mEventTransAttrs = null;

  private PermissionDefImpl mPermissionDef = null;

  public Iterator getEventTransAttrs() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if(pEdit != null)
      return pEdit.getEventTransAttrs();
    // Returns null rather than an empty iterator when no event transient attributes exist. An edit
    // object, when present, answers instead.
    return mEventTransAttrs != null ? mEventTransAttrs.keySet().iterator() : null;
  }

  HashMap getEventTransAttrsInternal(boolean bClone) {
    // The map is cloned only when bClone is set. Otherwise the caller gets this def's own map, or
    // null. HashMap.clone is shallow.
    return mEventTransAttrs != null && bClone ?
           (HashMap)mEventTransAttrs.clone() : mEventTransAttrs;
  }

  public ArrayList getExtendedDefObjects(boolean bSkipBusLogicUnits) {
    List extDefObjs = getExtendedDefObjectsList(getExtendedDefObjects(), bSkipBusLogicUnits);
    return (ArrayList)extDefObjs;
  }

  public List getAllExtendedDefObjects(boolean bSkipBusLogicUnits) {
    List extDefObjs = getExtendedDefObjectsList(getAllExtendedDefObjects(), bSkipBusLogicUnits);
    return extDefObjs;
  }

  public List<EntityDefImpl> getExtendedDefObjectsInternal(boolean bSkipBusLogicUnits) {
    List<EntityDefImpl> extDefObjs = getExtendedDefObjectsList(getExtendedDefObjectsInternal(), bSkipBusLogicUnits);
    return extDefObjs;
  }

  private List<EntityDefImpl> getExtendedDefObjectsList(List extDefObjects, boolean bSkipBusLogicUnits) {
    // The input list is returned as is, null included, unless logic units are to be skipped. Only
    // in that case is a new list built without them.
    if(!bSkipBusLogicUnits || extDefObjects == null || extDefObjects.size() == 0)
      return extDefObjects;
    ArrayList<EntityDefImpl> newExtDefObjects = new ArrayList<EntityDefImpl>();
    for(int i=0; i < extDefObjects.size(); i++) {
      EntityDefImpl eoDef = (EntityDefImpl)extDefObjects.get(i);
      if(!eoDef.isLogicUnit()) {
        newExtDefObjects.add(eoDef);
      }
    }
    return newExtDefObjects;
  }

    String getLogicGroupTag() {
        return "BusLogicGroup";
    }


  ArrayList loadTrigger(DefElement xmlElement, Enum trig) {
    ArrayList vals = new ArrayList(10);
    RulesBeanUtils.loadTriggers(MetaObjectManager.getSingleton(), xmlElement, vals, null, trig);

    if (vals.size() > 0) {
      for (int j = 0; j < vals.size(); j++) {
        Object aValidator = vals.get(j);
        // Unique key validators are swapped in the list for the object doAddUniqueKeyValidation
        // returns, so callers see the registered instance.
        if (aValidator instanceof JboUniqueKeyValidator) {
          aValidator = doAddUniqueKeyValidation((JboUniqueKeyValidator)aValidator, 1, true);
          vals.set(j, aValidator);
        }
        else if (aValidator instanceof JboMethodValidator) {
          JboMethodValidator methodVal = (JboMethodValidator)aValidator;
          // Trigger method validators are bound to the row class with no attribute type.
          methodVal.setObjectMethod(mRowClass, null);
        }
      }
    }
    return vals;
  }

  /**
   * Loads the validators of the element. When isOverride is set, abstract
   * validators are merged into the attribute's existing ones.
   */
  void loadValidators(DefElement xmlElement, AttributeDefImpl pAttr, boolean isOverride) {
    ArrayList vals = new ArrayList(10);
    //Init. the validators
    RulesBeanUtils.loadValidators(MetaObjectManager.getSingleton(), xmlElement, vals,
                                  null);

    for (int j = 0; j < vals.size(); j++) {
      Object aValidator = vals.get(j);
      if(aValidator instanceof AbstractValidator) {
        AbstractValidator abstrVal = (AbstractValidator)aValidator;
        // Each validator is owned by the attribute when one is given, otherwise by the entity.
        abstrVal.setOwner(pAttr != null ? (ValidationManager)pAttr : this);
      }
      // Unique key validators always go to the entity, even when loaded under an attribute.
      if (aValidator instanceof JboUniqueKeyValidator) {
        addUniqueKeyValidation((JboUniqueKeyValidator)aValidator);
      }
      else {
        if(aValidator instanceof JboMethodValidator) {
          JboMethodValidator methodVal = (JboMethodValidator)aValidator;
          methodVal.setObjectMethod(mRowClass, pAttr != null ? pAttr.mJavaType : null);
        }

        if (pAttr != null) {
          // Validators that are vetoable change listeners are registered only as listeners, not as
          // validators.
          if (aValidator instanceof VetoableChangeListener)
            pAttr.addVetoableChangeListener((VetoableChangeListener) aValidator);
          else {
            // Merging into existing validators happens only for overrides and only for
            // AbstractValidator. Every other case appends.
            if(isOverride && aValidator instanceof AbstractValidator) { // try to merge abstract validator
              pAttr.mergeValidator((AbstractValidator)aValidator);
            }
            else
              pAttr.addValidator(
                  (JboValidatorInterface) aValidator);
          }
        } else {
          if (aValidator instanceof VetoableChangeListener)
            addVetoableChangeListener(
                (VetoableChangeListener) aValidator);
          else
            addValidator((JboValidatorInterface) aValidator);
        }
      }
    }
  }

  void loadKeys(DefElement xmlElement) {
    // An element with no Key children adds no keys.
    ArrayList v = xmlElement.getSimilarChildrenList("Key");
    if (v == null)
      return;

    boolean foundPrimary = false;

    for (int i = 0; i < v.size(); i++) {
      DefElement elem = (DefElement)v.get(i);

      boolean isPrimary = elem.readBoolean("PrimaryKey");
      // _isPrimary is read as a second primary key flag. A key with neither primary nor AltKey set
      // is skipped.
      boolean isPrimaryOld = elem.readBoolean("_isPrimary");
      boolean isAltKey = elem.readBoolean("AltKey");
      String keyName = elem.readString("Name");
      
      String[] attrNames = null;

      if (isPrimary || isPrimaryOld || isAltKey) {
    	int indx;
    	if (isPrimary || isPrimaryOld) {
    	  // Primary keys are added at index 0 with no attribute names. Alternate keys get index -1
    	  // and the listed attribute names.
    	  indx = 0;
    	  attrNames = new String [0];
    	} else {
    	  indx = -1;
          ArrayList vec = elem.readStringArrayList("Attributes");
          attrNames = new String[vec.size()];
          for (int j = 0; j < vec.size(); j++) {
            // Only the last part of each qualified attribute name is kept.
            attrNames[j] = JboNameUtil.getLastPartOfName((String)vec.get(j));
          }
        }

        KeyDef kyDef = addAltKey(indx, keyName, attrNames);
        // Keys loaded from XML are marked neither dirty nor new.
        kyDef.setDirty(false);
        kyDef.setNew(false);
      }
    }
  }

  /* returns the base def's attr that is being overriden, returns null if we're
   * not overriding. Also throws an exception if there is a true name clash */
  AttributeDefImpl getSuperAttrDef(String attrName) {
    AttributeDefImpl superAttr = (AttributeDefImpl)mTempAttrVTable.get(attrName);
    if (superAttr != null) {
      RowDef superOwner = superAttr.getDef();
      // check first to see if there a name clash, that is, it is in this
      // entity def, but it was added after getNextAttr() was called
      if (superOwner == this && superAttr.getIndex() >= mNumInheritedAttrs)
        throw new NameClashException(131, attrName);

      // check to see if we are overriding attributes from base def
      superAttr = ((EntityDefImpl)getBaseDefObject()).getAttributeDefImpl(attrName);
      if (superAttr == null) {
        Diagnostic.ASSERT(false, "Super attr from base def is null, attr: " +
                          attrName + ", eDef: " + getName());
      }
    }
    return superAttr;
  }

  protected AttributeDefImpl getAttrDefFromVTable(String attrName) {
    return mTempAttrVTable != null ? (AttributeDefImpl)mTempAttrVTable.get(attrName) : null;
  }

  protected void putAttrDefInVTable(AttributeDefImpl ad) {
    if (mTempAttrVTable == null)
      mTempAttrVTable = new HashMap(20);
    mTempAttrVTable.put(ad.getName(), ad);
  }

  int getNextAttrIndex() {
    // Post-increment: the first call returns 0, the next 1. Overriding attributes never call this,
    // because they reuse the base attribute's index.
    return mTempAttrIndex++;
  }

  int getNextCustAttrIndex() {
    // Post-decrement starting from -1, so customization attributes get -1, -2, -3 and so on. They
    // never share an index with regular attributes, which count up from 0.
    return  mTempCustAttrIndex--;
  }

  public AssociationDefImpl addAssocAccessor(String accName, String assocName,
                                         Class javaType,
                                         AssociationDefBase.IntersectExpandEnd mtomEnd) {
    return addAssocAccessor(accName, AssociationDefBase.getManyToManyEndName(assocName, mtomEnd),
                      javaType);
  }

  public AssociationDefImpl addAssocAccessor(String accName, String assocName,
                                         Class javaType) {
    checkEditable();
    // When an edit object exists, every change is made on it and this def stays unchanged.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.addAssocAccessor(accName, assocName,
                                    javaType);

    AttributeDefImpl superAttr = getSuperAttrDef(accName);
    int index = superAttr != null ? superAttr.getIndex() : getNextAttrIndex();

    AssociationDefImpl acc = new AssociationDefImpl();
    acc.initAccessorDef(accName, this, assocName, accName, javaType, index,
                        (byte) 2, false);
    acc.setBaseDefObject(superAttr);

    putAttrDefInVTable(acc);
    resetDefResolved();

    return acc;
  }

  void addAttributeDef (AttributeDefImpl attrDef) {
    String attrName = attrDef.getName();
    AttributeDefImpl superAttr = getSuperAttrDef(attrName);
    int index = superAttr != null ? superAttr.getIndex() : getNextAttrIndex();

    attrDef.setDef(this);
    attrDef.setIndex(index);
    attrDef.setBaseDefObject(superAttr);
    attrDef.setParent(this);
    putAttrDefInVTable(attrDef);

    resetDefResolved();
    setDirty(true);
  }

  public AttributeDefImpl addCustomAttribute(String attrName,
                                               String columnName,
                                               Class javaType,
                                               boolean isPersistent) {
    if(!isEditable()) {
      // Custom attributes are allowed on a def that is not editable; it is made editable so
      // checkEditable in addAttribute passes.
      setEditable(true);
    }
     return addAttribute(attrName, columnName, javaType, false, false, isPersistent);
  }

  public AttributeDefImpl addAttribute(String attrName,
                                                String columnName,
                                                Class javaType,
                                                boolean isPrimaryKey,
                                                boolean isDiscriminator,
                                                boolean isPersistent) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();

    if(pEdit != null) {
      return pEdit.addAttribute(attrName, columnName,javaType, isPrimaryKey, isDiscriminator, isPersistent);
    }
    return addAttributeOfKind(attrName, columnName, javaType, isPrimaryKey, isDiscriminator, isPersistent ? (byte) 0 : (byte) 3);
  }

  public AttributeDefImpl addAttributeOfKind(String attrName,
                                                String columnName,
                                                Class javaType,
                                                boolean isPrimaryKey,
                                                boolean isDiscriminator,
                                                byte kind) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();

    if(pEdit != null) {
      return pEdit.addAttributeOfKind(attrName, columnName,javaType, isPrimaryKey, isDiscriminator, kind);
    }

    // The name is checked before an index is taken, so an invalid name uses no index.
    if (!JboNameUtil.isNameValid(attrName))
      throw new InvalidObjNameException(31, attrName);

    AttributeDefImpl superAttr = getSuperAttrDef(attrName);
    int index = superAttr != null ? superAttr.getIndex() : getNextAttrIndex();

    // javaType must not be null; its class name picks the SQL type id.
    int sqlTypeId = JboTypeMap.javaTypeToSQLTypeId(javaType.getName());
    // add attr def
    AttributeDefImpl ad = new AttributeDefImpl(attrName, columnName, this,
                                               null, (byte) 2,
                                               isPrimaryKey, isDiscriminator,
                                               false, false, false,
                                               (byte) 0, index,
                                               sqlTypeId, kind,
                                               javaType, null);
    ad.setBaseDefObject(superAttr);
    putAttrDefInVTable(ad);
    resetDefResolved();
    return ad;
  }

  public void removeAttribute(String attrName) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();

    if(pEdit != null) {
      pEdit.removeAttribute(attrName);
      return;
    }

    AttributeDefImpl vAttr = null;
    // Removing an attribute that is not in the vtable throws NoDefException.
    if (mTempAttrVTable == null || ((vAttr = (AttributeDefImpl)mTempAttrVTable.get(attrName)) == null))
      throw new NoDefException(31, attrName, getName());

    if (vAttr != null) {
      int indxRemoved = vAttr.getIndex();
      mTempAttrVTable.remove(attrName);

      // now adjust index of all entries higher than the removed attribute.
      AttributeDefImpl vAttrAdjust;
      int indx;
      for (Iterator iter = mTempAttrVTable.values().iterator(); iter.hasNext(); ) {
        // Indices above the removed one shift down by one so the rest stay contiguous. Removing
        // index 2 from 0..4 leaves 0..3.
        vAttrAdjust = (AttributeDefImpl)iter.next();
        if ((indx = vAttrAdjust.getIndex()) > indxRemoved)
          vAttrAdjust.setIndex(indx - 1);
      }

      setDirty(true);
      resetDefResolved();
    }
  }

  void loadAttributes(DefElement xmlElement, BaseDefLoadType loadingBaseDef, boolean entityDefIsLoadBase) {

    // Load attributes

    ArrayList dynChildren = xmlElement.getSimilarChildrenList("Attribute");
    // Snapshot of the index counter before this def's own attributes are loaded. getSuperAttrDef
    // uses it to tell inherited slots from slots added here. If base attributes took indices 0 to
    // 4, this is 5.
    mNumInheritedAttrs = mTempAttrIndex;

    // Attributes are loaded before view link accessors, so accessors take the indices after the
    // plain attributes.
    for (int i = 0; i < dynChildren.size(); i++)
      loadAttribute((DefElement)dynChildren.get(i), loadingBaseDef, entityDefIsLoadBase);


    // Load the link accessors
    dynChildren = xmlElement.getSimilarChildrenList("ViewLinkAccessor");
    for (int i = 0; i < dynChildren.size(); i++)
      loadAttribute((DefElement)dynChildren.get(i), loadingBaseDef, entityDefIsLoadBase);


    // Load persistence design attributes
    loadPDefAttributes(xmlElement);
  }
  protected void loadAttribute(DefElement elem) {
    loadAttribute(elem, BaseDefLoadType.NO_BASE_DEF, true);
  }
  protected void loadAttribute(DefElement elem, BaseDefLoadType loadingBaseDef, boolean entityDefIsLoadBase) {
    String attrName = elem.readString("Name");
    AttributeDefImpl ad = null;
    AttributeDefImpl superAttr = getSuperAttrDef(attrName);
    int index;

    // customization attributes take their index from a separate counter
    if (elem.readBoolean("FromCustomization") ||
        (superAttr != null && superAttr.isFromCustomization())) {
      index = getNextCustAttrIndex();
    } else {
      // An override keeps the slot of the base attribute, so the attribute has the same index in
      // the base and the extending def.
      index = superAttr != null ? superAttr.getIndex() : getNextAttrIndex();
    }

    String nodeName = elem.getNodeName();
    if (nodeName.equalsIgnoreCase("Attribute") ||
        nodeName.equalsIgnoreCase("CMPAttribute")) {
      ad = AttributeDefImpl.loadFromXML(elem, this, this, index);
      ad.setParent(this);
      ad.loadAttributeCustomizations(elem,superAttr);
    } else if (nodeName.equalsIgnoreCase("AccessorAttribute")) {
      ad = AssociationDefImpl.loadFromXML(elem, this, this, index);
    } else if (nodeName.equalsIgnoreCase("ViewLinkAccessor")) {
      ad = AssociationDefImpl.loadViewLinkFromXML(elem, this, index);
    } else if (nodeName.equalsIgnoreCase("CustomAttribute")) {
      String attrDefClassName = elem.readString("DefClass");
      Class attrDefClass = JBOClass.findCustomClass(attrDefClassName,
                                                       AttributeDefImpl.class);

      ad =
          (AttributeDefImpl)JBOClass.newInstance(attrDefClass);
      ad.initFromXML(elem, this, index);
    }
    // resolve the property map when loading from a constructor
    if (loadingBaseDef == BaseDefLoadType.FROM_CONSTRUCTOR ||
                loadingBaseDef == BaseDefLoadType.FROM_CONS_BASE_DEF) {
      ad.setPropertyMap(ad.getPropertyMap());
    }

    if (ad != null) {
      ad.setParent(this);
      ad.setBaseDefObject(superAttr); /* NOTE: if we are overriding anything,
        it will point to it, otherwise null */
      if (superAttr != null &&
          superAttr.getAltKeyCount() > 0) {
        // we are overriding an attribute from base which is key in base
        // need to decrement this by one if the attr is pk in base
        int baseAltKeyCount = superAttr.getAltKeyCount();
        // Worked example: the base attribute is in 2 keys and is the primary key, so the override
        // starts with a count of 1.
        if (superAttr.isPrimaryKey())
          ad.changeAltKeyCount(baseAltKeyCount - 1);
        else
          ad.changeAltKeyCount(baseAltKeyCount);
      }
      putAttrDefInVTable(ad);
    }
  }

  public String getDefXMLElementTag() {
    return "Entity";
  }

  @Override
  public void writeChildren(DefWriter jos) {
    checkEditableWithDefWriter(jos);
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if(pEdit != null) {
      pEdit.writeChildren(jos);
      return;
    }

    super.writeChildren(jos);

    boolean origEditable = true, baseEditable = true, writeDelta = false;
    EntityDefImpl origObject = (EntityDefImpl)getOrigObject();
    EntityDefImpl baseObject;
    // baseObjectStored keeps the real base def, because baseObject is replaced by the original
    // object when a delta is written. The finally block must restore editability on the def whose
    // flag was changed.
    EntityDefImpl baseObjectStored = (EntityDefImpl)(baseObject = (EntityDefImpl)getBaseDefObject());
    try {

      // Base and original are made non-editable for the whole write and restored in finally, even
      // if writing throws.
      if(baseObject != null) {
        baseEditable = baseObject.isEditable();
        baseObject.setEditable(false);
      }

      if(origObject != null) {
        origEditable = origObject.isEditable();
        origObject.setEditable(false);
        // if origObject exists, it means we are writing a delta.
        baseObject = origObject;
        writeDelta = true;
      }

      AttributeDef[] attrDefs = getRawAttributeDefs(false);
      AttributeDef[] baseAttrDefs = baseObject != null ? baseObject.getRawAttributeDefs(false) : null;
      updateChildrenList(jos, Arrays.asList((AttributeDef[])attrDefs),
         baseAttrDefs != null ? Arrays.asList((AttributeDef[])baseAttrDefs) : null, false, writeDelta, false);

      List keyDefs = null;
      List baseKeyDefs = null;

      if(mAltKeyNames != null && mAltKeyNames.length > 1) {
        keyDefs = new ArrayList(mAltKeyNames.length);
        // Entry 0 of mAltKeyNames is skipped; only entries from index 1 on are written as key
        // children.
        for(int j=1; j<mAltKeyNames.length; j++) {
          String keyName = mAltKeyNames[j];
          KeyDef kDef = findAltKeyDef(keyName);
          keyDefs.add(kDef);
        }
      }

      if(baseObject != null && baseObject.mAltKeyNames != null && baseObject.mAltKeyNames.length > 1) {
        baseKeyDefs = new ArrayList(baseObject.mAltKeyNames.length);
        for(int j=1; j<baseObject.mAltKeyNames.length; j++) {
          String keyName = baseObject.mAltKeyNames[j];
          KeyDef kDef = baseObject.findAltKeyDef(keyName);
          baseKeyDefs.add(kDef);
        }
      }

      if(keyDefs != null || baseKeyDefs != null)
        updateChildrenList(jos, keyDefs, baseKeyDefs,
                           false, writeDelta, false);

      List vals = null;
      List baseVals = null;
        // Entity validators and unique key validators are gathered into one list and diffed
        // together. Only DefPersistable validators are written; others are dropped from the
        // output.
        if(mValidators != null) {
          for(int j=0; j<mValidators.size(); j++) {
            JboValidatorInterface val = (JboValidatorInterface)mValidators.get(j);
            if(val instanceof DefPersistable) {
              if (vals == null)
                vals = new ArrayList(mValidators.size());
              vals.add(val);
            }
          }
        }

        if (baseObject != null && baseObject.mValidators != null) {
              for (int j = 0; j < baseObject.mValidators.size(); j++) {
                JboValidatorInterface val = (JboValidatorInterface)baseObject.mValidators.
                                     get(j);
                if (val instanceof DefPersistable) {
                  if (baseVals == null)
                    baseVals = new ArrayList(baseObject.mValidators.size());
                  baseVals.add(val);
                }
              }
        }

        if (mUniqueKeyValidators != null) {
          for (int j = 0; j < mUniqueKeyValidators.size(); j++) {
            JboValidatorInterface val = (JboValidatorInterface)mUniqueKeyValidators.get(j);
            if (val instanceof DefPersistable) {
              if (vals == null)
                vals = new ArrayList(mUniqueKeyValidators.size());
              vals.add(val);
            }
          }
        }

        if (baseObject != null && baseObject.mUniqueKeyValidators != null) {
          for (int j = 0; j < baseObject.mUniqueKeyValidators.size(); j++) {
            JboValidatorInterface val = (JboValidatorInterface)baseObject.mUniqueKeyValidators.get(j);
            if (val instanceof DefPersistable) {
              if (baseVals == null)
                baseVals = new ArrayList(baseObject.mUniqueKeyValidators.size());
              baseVals.add(val);
            }
          }
        }

        updateChildrenList(jos, vals, baseVals, false, writeDelta, false);

      // Existing Permission elements are removed first, so at most the current permission is
      // written, or none when mPermissionDef is null.
      jos.removeElements("Permission");
      if(mPermissionDef != null) {
        jos.writeObject(mPermissionDef);
      }

      for (TriggerType t : TriggerType.values()) {
        ArrayList trigs = getTriggersOfType(t);
        // Trigger types with no triggers write nothing.
        if (trigs == null || trigs.size() <= 0)
          continue;
        TriggerWriterHelper th = new TriggerWriterHelper(t, this, trigs, null, null, null);
        th.writeObject(jos);
      }

      List eventList = mEventDefs == null ? null : Arrays.asList(mEventDefs.values().toArray());
      List baseEventList = (baseObject == null || baseObject.mEventDefs == null) ? null : Arrays.asList(baseObject.mEventDefs.values().toArray());
      updateChildrenList(jos, eventList, baseEventList, false, writeDelta, false);

      updateChildrenList(jos, getCreateEventsInternal(false), baseObject == null ? null : baseObject.getCreateEventsInternal(false), false, writeDelta, false);
      updateChildrenList(jos, getUpdateEventsInternal(false), baseObject == null ? null : baseObject.getUpdateEventsInternal(false), false, writeDelta, false);
      updateChildrenList(jos, getDeleteEventsInternal(false), baseObject == null ? null : baseObject.getDeleteEventsInternal(false), false, writeDelta, false);
    }
    finally {
      if(origObject != null) {
        origObject.setEditable(origEditable);
      }
      if(baseObjectStored != null) {
        baseObjectStored.setEditable(baseEditable);
      }
    }
  }
}
