package oracle.jbo.server;

import java.sql.Blob;
import java.sql.Clob;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import oracle.jbo.StructureDef;
import oracle.jbo.domain.BlobDomainInterface;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.rules.AbstractValidator;
import oracle.jbo.rules.ValidationManager;

public class EntityDefImpl extends oracle.jbo.server.RowDef implements StructureDef, ValidationManager, EventManager,TriggerContainer, CustomizableEntityDef {

  protected AttributeDefImpl[] mPrimaryKeys = new AttributeDefImpl[0]; // Array of primary keys of this row.
  private List /*<AbstractValidator>*/ mValidators = null; // all of this XML level validators
  private List mBLUImpls;
  private HashMap mTempAttrVTable = new HashMap(20);  // temporary hashmap for holding AttributeDefs while we build
  private int mTempAttrIndex = 0;
  private ArrayList /*<AttributeDefImpl>*/ mLobAttrs = null;
  HashMap /*<String><ArrayList<String>>*/ mPublishEvents = null; // PublishEvents loaded from the entity def xml
  private Map<String, EventDef> mEventDefs = null;
  private List<EventMapping> mCreateEventMappings = null;
  private List<EventMapping> mUpdateEventMappings = null;
  private List<EventMapping> mDeleteEventMappings = null;
  private HashMap mEventParentAttrs = null;
  private HashMap mEventTransAttrs = null;
  private AttributeDefImpl mEffStartDtAttr = null;
  private AttributeDefImpl mEffEndDtAttr = null;
  private AttributeDefImpl mEffDtAttr = null;
  private String mEventNamespace;
  private String mEventPayloadNamespace;

  static enum BLULoadType {
    NOT_BUS_LOGIC_UNIT,
    BUS_LOGIC_UNIT,
    UNKNOWN
  }

  private static BLULoadType checkIsLogicUnit(DefElement xmlElement , BLULoadType loadingBLU, boolean extendedObject) {
     
    // A value already decided is returned as is; only UNKNOWN is worked out from the XML.
    switch (loadingBLU) {
    case NOT_BUS_LOGIC_UNIT:
    case BUS_LOGIC_UNIT:
      return loadingBLU;
    }

    if (extendedObject) {
      String blg = xmlElement.readString("BusLogicGroupName");
      String blu = xmlElement.readString("BusLogicUnitName");   
      // Both the group and the unit name must be non-empty; a missing or empty one gives
      // NOT_BUS_LOGIC_UNIT.
      if ((blg != null) && (blg.length() > 0) && 
         (blu != null) && (blu.length() > 0)) {
        // we have reached the creation of a new Extended Object that requires BLU. 
        return BLULoadType.BUS_LOGIC_UNIT;
      }
    } 

    return BLULoadType.NOT_BUS_LOGIC_UNIT;
  } 

  @Override
  public void loadXMLContentsNoResolve(DefElement xmlElement, String fullName) {
    loadFromXML(xmlElement, this, null, false);
    setFullName(fullName);
    // The loaded XML may change attributes, so the resolved state is cleared to force a rebuild on
    // the next resolveDefObject().
    resetDefResolved();
  }

  /**
   * Allocate a buffer-dependent persistent definition object.
   * @return a new instance of the persistent entity definition object.
   */
  public PersDefBase allocatePDef() {
    return new PDefEntityObject();
  }

/**
   * Reset resolved to false, unless the attributes are currently being resolved.
   */
  @Override  
  protected void resetDefResolved() {
    // While bit 0x8 is set, resolveDefInternal is still running, so neither the LOB list nor the
    // resolved state is cleared under it.
    if ((mDefResolved & 0x8) != 0x8) {
      // we are not in the process of resolving; clear the LOB attribute list,
      // it will be re-created on the next call to resolveDefObject()
      mLobAttrs = null;
      super.resetDefResolved();
    }
    

  }

  /**
   * Resolve all before being used
   */
  @Override
  public void resolveDefObject() {
    // An edit object, when present, receives the call in place of this definition; the same
    // delegation is used by the event methods below.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.resolveDefObject();
      return;
    }
    super.resolveDefObject();
    if (!isDefResolved()) {
      resolveDefInternal();
      // This assignment replaces the whole flag word, including the bits resolveDefInternal just
      // set.
      mDefResolved = 2; 
      // The temporary attribute table is dropped here, so resolveDefInternal cannot rebuild the
      // attribute array after this point.
      mTempAttrVTable = null;
      mAltKeyNameList = null;
      createDef(); //defs can be resolved at this point. Give a chance to subclasses to create other structures
      if (!isLogicUnit()) {
          verifyExtendedDefObjects();
      }

      if (mValidators != null) {
        for (Iterator iter = mValidators.iterator(); iter.hasNext();) {
          Object validator = iter.next();
          // The owner is set before resolve(); entries that are not AbstractValidator instances
          // are skipped.
          if (validator instanceof AbstractValidator) {
            ((AbstractValidator)validator).setOwner(this);
            ((AbstractValidator)validator).resolve();
          }
        }
      }
      // resolve each AttributeDef
      AttributeDefImpl[] ads = getAttributeDefImpls();
      for (AttributeDefImpl ad : ads) {
        ad.resolve();
      }
    
    }
  }
  
   /**
   * Private creation implementation in concrete subclass.
   */
  protected KeyDef createAltKey(String keyName, int keyIndex, String[] components) {
    return new KeyDef(getDefScope(), this, keyName, keyIndex, components);
  }


   /**
   * Convenience function for now to find out if the java type held in the AD is LOB or not.
   *
   * @param ad AttributeDefImpl to test
   * @return boolean true if Clob/Blob or BlobDomainInterface value store in the database
   */
  public static boolean isLobAttribute (AttributeDefImpl ad) {
    // The attribute's Java type must not be null, as Class.isAssignableFrom throws
    // NullPointerException on null.
    return (BlobDomainInterface.class.isAssignableFrom(ad.getJavaType()) ||
            Clob.class.isAssignableFrom(ad.getJavaType()) ||
            Blob.class.isAssignableFrom(ad.getJavaType()));
  }

  /**
   * Private method used to resolve all object instances of the entitydef.
   */
  void resolveDefInternal() {
    // Bit 0x8 marks resolution in progress and bit 0x1 marks it done. This block runs once until
    // those bits are cleared, and it sets 0x8 first so a resetDefResolved() triggered from inside
    // it is ignored.
    if (!isDefResolved() && ((mDefResolved & 0x1) != 0x1)) {
    mDefResolved = mDefResolved | 0x8;
    
    AttributeDefImpl[] adArray = new AttributeDefImpl[mTempAttrVTable.size()];
    Iterator attrKeys = mTempAttrVTable.keySet().iterator();
    AttributeDefImpl ad;
    EntityDefImpl baseEDef = (EntityDefImpl)getBaseDefObject();

    boolean readOnlyEntity = !isUpdatable(); // don't let anything be updated if the entity itself is read-only.
    // A base definition that is not updatable forces this entity to be read-only too.
    if (baseEDef != null && (!readOnlyEntity && !baseEDef.isUpdatable())) { // a read-only base def makes this entity read-only too
      readOnlyEntity = true;
      setUpdatable(false);
    }

    while (attrKeys.hasNext()) {
      String attrName = (String)attrKeys.next();
      ad = (AttributeDefImpl)mTempAttrVTable.get(attrName);
      if (ad.getParent() == null) {
        ad.setParent(this);
      }
      ad.setDef(this);

      resetForwardDependencies();
      
      if (baseEDef != null) {
        AttributeDefImpl superAttr = (AttributeDefImpl)baseEDef.lookupAttributeDef(attrName);

        if (superAttr != null && ad != superAttr) {

          if (ad.getDef() == this) {
            ad.setBaseDefObject(superAttr);
          }
        }
      }
      
      // A negative index counts past mTempAttrIndex: with mTempAttrIndex 5, index -1 becomes 5 and
      // -3 becomes 7. Every final index must be distinct and below the number of entries in
      // mTempAttrVTable, since adArray is sized to that count.
      int attrIndex = ad.getIndex();
      if (attrIndex < 0) {
        // a negative index is an offset after mTempAttrIndex
        attrIndex = mTempAttrIndex + (-attrIndex) - 1;
        ad.setIndex(attrIndex);
      }
      adArray[attrIndex] = ad;
      
      if (ad instanceof AssociationDefImpl) {
        setAssociationDefImpl(attrName, (AssociationDefImpl)ad);
      } else {
        // Only attributes that were marked in the xml as updatable or are LOBs with values (local or inherited) are possibly updatable
        if ((ad.mUpdateable != 0) || (isLobAttribute(ad) && (ad.getDefaultValue() != null || ad.getTransientExpression() != null))) {
          // In a read-only entity, only persistent attributes lose their updateable flag;
          // transient ones keep it and still load their hint-based validators.
          if (readOnlyEntity && ad.isPersistent()) {
            ad.setUpdateableFlag((byte) 0);
          } else {
            ad.loadHintBasedValidatorsAndSettings();
            if (isLobAttribute(ad) && ad.isPersistent()) {
                addUpdateableLOBAttr(ad);
            }
          }
            
        }
      }
    }
    
    adArray = addACLIdAttribute(adArray);

    // set resolved array
    setAttributeDefImpls(adArray);

    // Initialize altKeys.
    String keyName = null;
    // Create primary key and put at index = 0.
    if (mAltKeyNameList != null) {
      keyName = (String)mAltKeyNameList.get(0);
    }
    // Without a usable first alt-key name, a primary key named after the entity is added at
    // position 0, e.g. "Dept" gives "DeptPrimaryKey".
    if (keyName == null || mAltKeys.get(keyName) == null) {
      keyName = getName() + "PrimaryKey";
      addAltKey(0, keyName, null);
    }

    // Position 0 holds the primary key, which is why the unique-key loop below starts at 1.
    mAltKeyNames = (String[])mAltKeyNameList.toArray(new String[mAltKeyNameList.size()]);
    KeyDef keyInfo = null;

    // first let's create the primary key.
    keyInfo = new KeyDef(getDefScope(), this, keyName, 0, mPrimaryKeys);
    // The primary key is neither dirty nor new.
    keyInfo.setDirty(false);
    keyInfo.setNew(false);
    mAltKeys.put(keyName, keyInfo);

    // now get all the unique keys
    for (int i = 1; i < mAltKeyNames.length; i++) {
      List baseKAttrNames = null;
      KeyDef baseKDef = null;
      keyName = mAltKeyNames[i];
      if (baseEDef != null) {
        baseKDef = (KeyDef)baseEDef.lookupAltKeyDef(keyName);
        if (baseKDef != null) {
          String[] kAttrNames = baseKDef.getKeyAttrNames();
          if (kAttrNames != null) {
            baseKAttrNames= Arrays.asList(kAttrNames);
          }
        }  
      }
       
      keyInfo = (KeyDef)mAltKeys.get(keyName);
      // For an already resolved key inherited from the base, each attribute def is replaced by
      // this definition's attribute of the same name, so the key points at this entity's
      // attributes.
      if (keyInfo.isResolved()) {//use base attribute def
        if (baseKDef != null) {
          AttributeDefImpl[] keyAttrDefs = keyInfo.getKeyAttrDefs();
          for (int j=0; j<keyAttrDefs.length; j++) {
            AttributeDefImpl keyAttrDef = (AttributeDefImpl)findAttributeDef(keyAttrDefs[j].getName());
            keyAttrDefs[j] = keyAttrDef; 
          }
        }
      } else {
      
        String[] keyAttrNames = keyInfo.getKeyAttrNames();
        AttributeDefImpl[] keyAttrDefs = new AttributeDefImpl[keyAttrNames.length];
        // If baseKAttrNames != null, it means keyAttrNames has some entries
        // that are inherited from the base entity definition's key.
        // Those entries should not be added to the altkey counts.
        for (int j=0; j<keyAttrDefs.length; j++) {
          // Every key attribute name must be found on this definition, or keyAttrDef.getName()
          // throws a NullPointerException.
          AttributeDefImpl keyAttrDef = (AttributeDefImpl)findAttributeDef(keyAttrNames[j]);
          keyAttrDefs[j] = keyAttrDef;
          // Attributes already in the base definition's key of the same name are not counted
          // again, so each attribute's alt-key count includes an inherited key only once.
          if (baseKAttrNames == null ||
            !baseKAttrNames.contains(keyAttrDef.getName())) {
            keyAttrDef.changeAltKeyCount(1);
          }
        }
        keyInfo.resolve(i, keyAttrDefs);
      }
    }
    mEffDtAttr = getAttributeDefImpl(getEffectiveDateTransientAttrName());
    // The type is raised to 2 only when none was set and the start, end and transient
    // effective-date attributes all exist.
    if (getEffectiveDateType() == 0 &&
        mEffStartDtAttr != null && mEffEndDtAttr != null && mEffDtAttr != null) {
      setEffectiveDateType((byte) 2);
    }
    mDefResolved = mDefResolved & ~0x8;
    mDefResolved = mDefResolved | 0x1;
    }
  }
  
  void resolveEventDefs() { 
    if (mEventDefs != null) {
      Iterator<EventDef> eventDefIterator = mEventDefs.values().iterator(); 
      while (eventDefIterator.hasNext()) {
        EventDef eventDef = (EventDef) eventDefIterator.next(); 
        
        // set default event Namespace url if not set by the EventDef
        String namespace = eventDef.getEventNamespace();
        // Only empty or null namespaces are filled; a value set on the EventDef always wins.
        if (namespace == null || namespace.length() == 0) {
          eventDef.setDefaultEventNamespace(getEventNamespace());
        }

        // set default payload namespace url if not set by the EventDef
        namespace = eventDef.getPayloadNamespace(); 
        if (namespace == null || namespace.length() == 0) {
          eventDef.setDefaultPayloadNamespace(getEventPayloadNamespace());
        }
      }  
    }  
  }
  
  void resolveEventDefs(String entDefFullName) { 
    if (mEventDefs != null) {
      Iterator<EventDef> eventDefIterator = mEventDefs.values().iterator(); 
      while (eventDefIterator.hasNext()) {
        EventDef eventDef = (EventDef) eventDefIterator.next(); 
        String namespace;
        // set default event Namespace url if not set by the EventDef
        namespace = eventDef.getEventNamespace();
        // Precedence is the EventDef's own namespace, then this entity's namespace, then one
        // derived from the package.
        if (namespace == null || namespace.length() == 0) {
          namespace = mEventNamespace;
          if (namespace == null || namespace.length() == 0) {
            // no value found till now construct a default one with the help of entity def full name
            // e.g. test.model.Dept and Dept is name of entity def
            //      --> /test/model/events/edl/Dept
            int index = entDefFullName.lastIndexOf('.');
            // The full name must contain a dot; with none, lastIndexOf returns -1 and substring
            // throws StringIndexOutOfBoundsException. Note the last segment comes from getName(),
            // not from the full name.
            String packageName = entDefFullName.substring(0, index);
            namespace = '/' + packageName.replace('.', '/') + "/events/edl/"+getName();
          }  
          eventDef.setDefaultEventNamespace(namespace);
        }
 
        // set default payload namespace url if not set by the EventDef
        namespace = eventDef.getPayloadNamespace();
        if (namespace == null || namespace.length() == 0) {
          namespace = mEventPayloadNamespace;
          if (namespace == null || namespace.length() == 0) {
            // no value found till now construct a default one with the help of entity def full name
            // e.g. test.model.Dept and Dept is name of entity def
            //      --> /test/model/events/schema/Dept
            int index = entDefFullName.lastIndexOf('.');
            String packageName = entDefFullName.substring(0, index);
            namespace = '/' + packageName.replace('.', '/') + "/events/schema/"+getName();
          }  
          eventDef.setDefaultPayloadNamespace(namespace);
        }
      }  
    }    
  }
  void loadEvents(DefElement xmlElement) {
    ArrayList publishEvents = xmlElement.getSimilarChildrenList("PublishEvent");
 
    if (publishEvents == null
        || publishEvents.size() == 0) { //if there are no events defined; skip
      return;
    }

    // The map is kept across calls, so several loads merge; an event name seen again replaces the
    // earlier attribute list.
    if (mPublishEvents == null) {
      mPublishEvents = new HashMap(publishEvents.size());
    }

    for (int i = 0; i < publishEvents.size(); i++) {
      DefElement elem = (DefElement)publishEvents.get(i);
      ArrayList/*<String>*/ attrNames;

      // read the attributes
      ArrayList items = elem.getChildrenList("Item");
      int count = (items != null)? items.size():0;
      if (count > 0) {
        attrNames = new ArrayList(count);
        for (int j=0; j<count; j++) {
          DefElement itemElem = (DefElement)items.get(j);
          attrNames.add(itemElem.readString("Value"));
        }
      } else {
        // An event with no Item children still gets an entry, holding an empty list.
        attrNames = new ArrayList(1); // event with no attributes
      }

      // put the list in the table
      mPublishEvents.put(elem.readString("Name"), attrNames);
    }
  }
  
  /**
   * Load both business event and event mapping from the entity definition XML file
   * @param entityDefXML 
   */
  private void loadBusinessEvents(DefElement entityDefXML) {
    loadEventDefs(entityDefXML);
    loadEventPubs(entityDefXML);
  }
  
  /**
   * Load Business event definitions from the entity definition XML file
   * @param entityDefXML 
   */
  private void loadEventDefs(DefElement entityDefXML) {
    ArrayList eventDefs = entityDefXML.getChildrenList("EventDef");
 
    if (eventDefs == null
        || eventDefs.size() == 0) { // if there are no eventDefs defined; skip
      return;
    }
    
    for (int i = 0; i < eventDefs.size(); i++) {
      EventDef def = new EventDef((DefElement)eventDefs.get(i), this);
      def.addEventAttrs(this);
      addEventDef(def);
    }
  }

  public void addEventDef(EventDef eventDef) {  
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addEventDef(eventDef);
      return;
    }
    // add the business event definition into the container using event name as the key
    if (mEventDefs == null) {
      mEventDefs = new HashMap<String, EventDef>(20); 
    }
    eventDef.setOwner(this);
    // Event defs are keyed by name, so adding a def with an existing name replaces the old one.
    mEventDefs.put(eventDef.getName(), eventDef);
    setDirty(true);    
  }
  
  public EventDef getEventDef(String name) {  
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEventDef(name);
    }
    return mEventDefs != null ? mEventDefs.get(name) : null;
  }
  
  Map<String, EventDef> getEventDefsInternal(boolean bClone) {  
    return ( mEventDefs!=null && bClone) ? (Map<String, EventDef>) ((HashMap) mEventDefs).clone() : mEventDefs;
  }
  
  public boolean removeEventDef(String eventName) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.removeEventDef(eventName);
    }
    
    if (mEventDefs != null) {
      Iterator<EventDef> iter = mEventDefs.values().iterator(); 
      while (iter.hasNext()) {
        EventDef eventDef = iter.next();
        // eventName must not be null; the first def whose name matches is removed.
        if (eventName.equals(eventDef.getName())) {
          boolean retVal = mEventDefs.remove(eventDef.getName()) != null;
          setDirty(true);
          return true;
        }
      }  
    }
    
    return false;
  }
      
  /**
   * Load Business event publications from the entity definition XML file
   * @param entityDefXML 
   */  
  private void loadEventPubs(DefElement entityDefXML) {
    ArrayList eventPubs = entityDefXML.getChildrenList("EventPub");
 
    if (eventPubs == null
        || eventPubs.size() == 0) { // if there are no eventPubs defined; skip
      return;
    }
    
    for (int i = 0; i < eventPubs.size(); i++) {
      loadEventMapping((DefElement)eventPubs.get(i));
    }  
  }

  /**
   * Load Business event mapping from the entity definition XML file
   * @param eventPubXML
   */
  private void loadEventMapping(DefElement eventPubXML) {
    EventMapping mapping = new EventMapping(eventPubXML, this);
    mapping.addEventAttrs(this);
    addEventMapping(mapping);
  }
  
  public void addEventMapping(EventMapping mapping) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addEventMapping(mapping);
      return;
    }
    // add the EventMapping to the list for its event point type
    EventMapping.EventPointType type = mapping.getType();
    // A mapping's type must not be null, since switching on a null enum throws
    // NullPointerException.
    switch (type) {
      case CREATE:
        addCreateEventMapping(mapping);   
        break;
      case UPDATE: 
        addUpdateEventMapping(mapping);  
        break;
      case DELETE: 
        addDeleteEventMapping(mapping);
        break;
    } 
  }

  private void addCreateEventMapping(EventMapping event) {
    if (mCreateEventMappings == null) {
      mCreateEventMappings = new ArrayList<EventMapping>(4);
    }  
    mCreateEventMappings.add(event);  
    setDirty(true); 
  }
  
  private void addUpdateEventMapping(EventMapping event) {
    if (mUpdateEventMappings == null) {
      mUpdateEventMappings = new ArrayList<EventMapping>(4);
    }  
    mUpdateEventMappings.add(event);  
    setDirty(true); 
  }
  
  private void addDeleteEventMapping(EventMapping event) {
    if (mDeleteEventMappings == null) {
      mDeleteEventMappings = new ArrayList<EventMapping>(4);
    }  
    mDeleteEventMappings.add(event);   
  }  

  public EventMapping lookupEventMapping(String name) {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {  
      return pEdit.lookupEventMapping(name);
    }
    
    // Lists are searched in create, update, delete order and the first name match wins; every
    // stored mapping must have a non-null name.
    if (mCreateEventMappings != null) {
      for (int j = 0; j < mCreateEventMappings.size(); j++) {
        EventMapping eventMapping = mCreateEventMappings.get(j);
        if (eventMapping.getName().equals(name)) {
          return eventMapping;
        }
      }
    }

    if (mUpdateEventMappings != null) {
      for (int j = 0; j < mUpdateEventMappings.size(); j++) {
        EventMapping eventMapping = mUpdateEventMappings.get(j);
        if (eventMapping.getName().equals(name)) {
          return eventMapping;
        }
      }
    }

    if (mDeleteEventMappings != null) {
      for (int j = 0; j < mDeleteEventMappings.size(); j++) {
        EventMapping eventMapping = mDeleteEventMappings.get(j);
        if (eventMapping.getName().equals(name)) {
          return eventMapping;
        }
      }
    }

    return null;
  }
  
  public Iterator<EventMapping> getCreateEvents() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getCreateEvents();
    }
    // Returns null rather than an empty iterator when no mappings exist; callers must check for
    // null.
    return mCreateEventMappings != null ? mCreateEventMappings.iterator() : null;
  }  

  List<EventMapping> getCreateEventsInternal(boolean bClone) { 
    // With bClone true the caller gets a shallow copy it can change freely; otherwise it gets the
    // live list, which may be null.
    return (mCreateEventMappings!=null && bClone) ? (List<EventMapping>) ((ArrayList) mCreateEventMappings).clone() : mCreateEventMappings;
  }  
  
  public Iterator<EventMapping> getUpdateEvents() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getUpdateEvents();
    }
    return mUpdateEventMappings != null ? mUpdateEventMappings.iterator() : null;
  }  

  List<EventMapping> getUpdateEventsInternal(boolean bClone) { 
    return (mUpdateEventMappings!=null && bClone) ? (List<EventMapping>) ((ArrayList)  mUpdateEventMappings).clone() : mUpdateEventMappings;
  }  
  
  public Iterator<EventMapping> getDeleteEvents() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getDeleteEvents();
    }
    return mDeleteEventMappings != null ? mDeleteEventMappings.iterator() : null;
  }  
  
  List<EventMapping> getDeleteEventsInternal(boolean bClone) {
    return (mDeleteEventMappings!=null && bClone) ? (List<EventMapping>) ((ArrayList) mDeleteEventMappings).clone() : mDeleteEventMappings;
  } 

  public List<EventMapping> getEventMappings() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEventMappings();
    }
    
    List<EventMapping> lst = null;
    // The first non-empty list is cloned so the later addAll calls never change the internal
    // lists. The result is null when all three are empty.
    if (mCreateEventMappings != null && mCreateEventMappings.size() > 0) {
      if (lst == null) {
        lst = (List<EventMapping>) ((ArrayList)  mCreateEventMappings ).clone();
      }else {
        lst.addAll(mCreateEventMappings);
      }
    }
    if (mUpdateEventMappings != null && mUpdateEventMappings.size() > 0) {
      if (lst == null) {
        lst = (List<EventMapping>) ((ArrayList)  mUpdateEventMappings ).clone();
      }else {
        lst.addAll(mUpdateEventMappings);
      }
    }
    if (mDeleteEventMappings != null && mDeleteEventMappings.size() > 0) {
      if (lst == null) {
        lst = (List<EventMapping>) ((ArrayList)  mDeleteEventMappings ).clone();
      }else {
        lst.addAll(mDeleteEventMappings);
      }
    }

    return lst;
  }  
  
  public boolean removeEventMapping(String name) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.removeEventMapping(name);
    }
    
    EventMapping mapping = lookupEventMapping(name);
    if (mapping != null) {
      EventMapping.EventPointType type = mapping.getType();
      switch (type) {
        case CREATE:
          // Only the first mapping found by lookupEventMapping is removed; another mapping with
          // the same name in a later list stays.
          return mCreateEventMappings.remove(mapping);
        case UPDATE: 
          return mUpdateEventMappings.remove(mapping);
        case DELETE: 
          return mDeleteEventMappings.remove(mapping);
      }     
    }
    
    return false;
  }
  
  public boolean removePayloadItem(String eventDefName, String attrName) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.removePayloadItem(eventDefName, attrName);
    }
    
    EventDef eventDef = getEventDef(eventDefName);
    if (eventDef != null && eventDef.removePayloadItem(attrName)) {
      setDirty(true);  
      return true;
    }
    return false;
  }  
  
  private void addBLUImpl(BusLogicUnitBase bluImpl) {
     if (mBLUImpls == null) {
       mBLUImpls = new ArrayList(4);
     }  
     mBLUImpls.add(bluImpl);
  }

  public void addEventAttr(String attrName) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addEventAttr(attrName);
      return;
    }
    // a dotted name refers to a parent attribute
    if (attrName.contains(".")) {
      addEventParentAttr(attrName);
    } else {  
      AttributeDefImpl attrDef = getAttributeDefImpl(attrName);
      // An unknown plain name is logged and otherwise ignored.
      if (attrDef == null) { // attribute doesn't exist, log it
        Logger.getLogger(this.getClass().getName()).
            severe("Event attribute " + attrName + " is not found in " + getName());
        return;
      }
      // add the transient attributes in the set for later use of resolving transient values at runtime
      if (attrDef.isTransient()) {
        addEventTransAttr(attrName);
      }
    }
  }
  
  private void addEventParentAttr(String parentAttrName) { 
    if (mEventParentAttrs == null) {
      mEventParentAttrs = new HashMap();
    }
    mEventParentAttrs.put(parentAttrName, null);
  }
  
  private void addEventTransAttr(String attrName) {
    if (mEventTransAttrs == null) {
      mEventTransAttrs = new HashMap();
    }
    mEventTransAttrs.put(attrName, null);  
  }  
  
  public Iterator getEventParentAttrs() {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEventParentAttrs();
    }
    return mEventParentAttrs != null ?  mEventParentAttrs.keySet().iterator() : null;
  }

  HashMap getEventParentAttrsInternal(boolean bClone) {
    return (mEventParentAttrs!=null && bClone) ? (HashMap) mEventParentAttrs.clone() : mEventParentAttrs;
  }  

}
