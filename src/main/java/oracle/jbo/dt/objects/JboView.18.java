package oracle.jbo.dt.objects;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import oracle.bali.xml.model.XmlModel;
import oracle.jbo.AttributeDef;
import oracle.jbo.dt.objects.annotations.JboVOAnnotFile;
import oracle.jbo.dt.system.SysView;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.script.groovy.AbstractCompileContext;
import oracle.jbo.server.TriggerType;
import oracle.jbo.server.VOTriggerType;
import oracle.jbodt.common.BaseValidator;
import org.eclipse.persistence.sdo.helper.SDOHelperContext;

public class JboView extends JboObject implements JboSecuredObject, CategoryManager
{
  private static SDOHelperContext _sdoHelperContext;

  protected ArrayList usages  = new ArrayList(4);
  protected JboAttributeList attrs = new JboAttributeList();
  private HashMap<String, SoftReference<JboBaseObject>> servicePDefData = null;  
  /**
   * Tri-state cache: -1 means not yet computed, 0 means read-only and 1 means updateable. Nothing
   * shown here resets it to -1, so the first answer is kept.
   */
  private byte mUpdateable = -1;
  private JboStaticList mStaticList = null;
  private boolean mAutoRefresh = false; // default as false meaning, no refresh occurs
  
  public enum AutoRefreshMode {OnNextQuery, ToEntityCache};
  private AutoRefreshMode mAutoRefreshMode = AutoRefreshMode.OnNextQuery; // default as OnNextQuery
  protected ArrayList linkAccessors = new ArrayList(1);
  private ArrayList<JboViewLogicGroup> mViewLogicGroups = new ArrayList<JboViewLogicGroup>();
  private String mViewLogicGroupName;
  private String mViewLogicUnitName;
  private JboRowFinderManager mFinderManager;
  private boolean mAnnotDirty;
  private boolean mEOSecurityOverride = false;
  
  public boolean isUpdateable() 
  {
    if (mUpdateable == -1) 
    {
      mUpdateable = 0;
      // Views backed by a static list always stay read-only.
      if (mStaticList==null) // right now do not support updates on static lists
      {
        boolean primaryKeys = false;
        boolean updTransientAttrs = false;
        int size = attrs.size();
        // Order matters. The scan stops at the first entity-mapped key attribute or the first
        // updateable calculated or transient attribute, whichever comes first. A key found first
        // means a later updateable transient attribute is never seen.
        for (int i = 0; i < size; i++) 
        {
          JboViewAttr attr = (JboViewAttr)attrs.get(i);
          if ((attr.getEntityAttr()!=null) && attr.isKeyAttr())
          {
            primaryKeys = true;
            break;
          }
          if ((JboViewAttr.isCalculatedAttr(attr) || JboViewAttr.isTransientAttr(attr)) && (attr.getUpdateableFlag() != 0) )
          {
            updTransientAttrs = true;
            break;
          }
        }
        // A view with no attributes at all counts as updateable.
        if (updTransientAttrs || (attrs.size()==0))
        {
          mUpdateable = 1;
        }
        else
        {
          if (!primaryKeys)
          {
            mUpdateable = 0;
          }
          else
          {
            // One updateable entity usage is enough. With no usages the result stays 0.
            int size1 = usages.size();
            for (int i = 0; i < size1; i++) 
            {
              JboEntityUsage usage = (JboEntityUsage)usages.get(i);
              if (usage.isUpdateable())
                mUpdateable = 1;
            }
          }
        }
      }
    }
    return (mUpdateable==1);
  }

  public void ensureUniquelyIdentified(JboConnection conn, String dbObjName, boolean useJavaStyleNames) 
    throws Exception 
  {
    // Key attributes are only ensured in expert mode.
    if (!isExpertMode())
      return; 
    JboViewAttr keyAttr = null;
    for (int i = 0; i < attrs.size(); i++) 
    {
      JboViewAttr attr = (JboViewAttr)attrs.get(i);
      if (attr.isKeyAttr()) 
      {
        keyAttr = attr;
        break;
      }
    }
    if (keyAttr == null) 
    {
      //  Outside a Kava environment ROWID is not used; instead every
      //  attribute is marked as a key attribute.
      if (!JboUtil.isKavaEnvironment()) 
      { 
        // Outside Kava every attribute becomes a key and no ROWID attribute is added.
        for (int i = 0; i < attrs.size(); i++) 
        {
          JboViewAttr newAttr = (JboViewAttr)attrs.get(i);
          newAttr.setKeyAttr(true);
        }  
        return;
      }
     
      JboDTTypeMap tm = this.getDTTypeMap();
      JboViewAttr newAttr = new JboViewAttr();
      // Only the attribute name follows the naming style. The alias and the derivation expression
      // are always ROWID.
      newAttr.setName(useJavaStyleNames ? "Rowid" : "ROWID");
      newAttr.setMapped(true);
      newAttr.aliasName = "ROWID";
      newAttr.setDerivationExpression("ROWID");
      newAttr.setColumnType("ROWID", this.getDTTypeMap());
      newAttr.setType(tm.columnTypeToAttrType(newAttr.getColumnType()));
      newAttr.setOwningView(this);
      newAttr.setKeyAttr(true);
      newAttr.setUpdateableFlag((byte)0);  //  ROWID is not updateable.  
      this.addAttribute(newAttr, -1, null);
    }
    return;
  }

  protected JboStaticList createStaticList()
  {
    JboStaticList stList = new JboStaticList();
    stList.setObjectOwner(this);
    return stList;
  }

  public boolean isPlaceholderView()
  {
    return false;
  }

  public boolean isServiceView()
  {
    // A service view has exactly one usage, and that usage is a service entity.
    ArrayList list = getExtendedUsagesList();
    if (list.size() == 1)
    {
      return ((JboEntityUsage)list.get(0)).isServiceEntity();
    }
    return false;
  }

  public boolean isPluggableDataSource()
  {
    if (super.isPluggableDataSource())
    {
      return true;
    }
    return isServiceView();
  }

  public List<String> getLinkAccessorNames() 
  {
    // A null accessor list gives an immutable empty list.
    if (linkAccessors == null)
      return Collections.EMPTY_LIST;
    int linkAccessorsSize = linkAccessors.size();
    List<String> linkAccessorNames = new ArrayList<String>(linkAccessorsSize);
    for (int i = 0; i < linkAccessorsSize; i++) 
    {
      JboViewLinkAccessor jvla = (JboViewLinkAccessor)linkAccessors.get(i);
      linkAccessorNames.add(jvla.getName());
    }
    return linkAccessorNames;

  }
  
  public String getLinkAccessorDestinationViewFullName(String name) 
  {
    if (linkAccessors == null || name == null)
      return null;
    // Accessors are resolved first so that their link full names are available.
    checkLoadResolveLinkAccessors();
    int linkAccessorsSize = linkAccessors.size();
    String linkName = null;

    for (int i = 0; i < linkAccessorsSize; i++) 
    {
      JboViewLinkAccessor vla = (JboViewLinkAccessor)linkAccessors.get(i);
      if (vla.getName().equals(name)) 
      {
        linkName = vla.getLinkFullName();
        break;
      } // end if
    } // end for

    if (linkName != null) 
    {
      // The accessor's link is looked up among the master associations. A null entry ends the
      // search with null.
      ArrayList mViewlinks = this.getMasterAssocsList();
      if (mViewlinks == null) 
      {
        return null;
      }
      int masterLinkSize = mViewlinks.size();
      for (int i = 0; i < masterLinkSize; i++) 
      {
        JboViewLink viewLink = (JboViewLink)mViewlinks.get(i);
        if (viewLink == null)
        {
          return null;
        }
        if (linkName.equals(viewLink.getFullName())) 
        {
          // found the master viewlink
          JboViewLinkEnd lnkEnd = viewLink.getDstEnd();
          if (lnkEnd == null)
          {
            return null;
          }
          JboView owningView = lnkEnd.getOwningView();
          if (owningView != null) 
          {
            return owningView.getFullName();
          } // end if
        } // end if 
      }
    }
    return null;
  }
  
  public boolean isAutoRefreshEnabled()
  {
    return mAutoRefresh;
  }

  public void setAutoRefresh(boolean flag)
  {
    mAutoRefresh = flag;
  }
  
  public void setAutoRefreshMode(AutoRefreshMode mode)
  {
    mAutoRefreshMode = mode;
  }

  public AutoRefreshMode getAutoRefreshMode()
  {
    return mAutoRefreshMode;
  }  

  public void setViewLogicGroupName(String name)
  {
    // Notifications fire only on a real change. Null to null, or an equal string, is a no-op.
    if(!(name == null && mViewLogicGroupName == null) && !(name != null && name.equals(mViewLogicGroupName)))
    {
      notifyBeforeSet("ViewLogicGroupName");
      mViewLogicGroupName=name;
      notifyAfterSetProperty("ViewLogicGroupName");
    }
  }
  
  public void setViewLogicUnitName(String name)
  {
    if(!(name == null && mViewLogicUnitName == null) && !(name != null && name.equals(mViewLogicUnitName)))
    {
      notifyBeforeSet("ViewLogicUnitName");
      mViewLogicUnitName = name;
      notifyAfterSetProperty("ViewLogicUnitName");
    }
  }
  
  public boolean isViewLogicUnit()
  {
    String superObjectName = getSuperObjectName();
    // All three names must be non-null and non-empty.
    return (superObjectName!=null && superObjectName.length()>0
            && mViewLogicGroupName!=null && mViewLogicGroupName.length()>0
            && mViewLogicUnitName!=null && mViewLogicUnitName.length()>0); 
  }
  
  public String buildViewLogicUnitName(String groupName, String unitName)
  {
    // For example, name "EmpVO", group "G1" and unit "U1" give "EmpVO_G1_U1".
    StringBuilder sb = new StringBuilder(getName());
    sb.append("_").append(groupName); // the group name part of view logic unit
    sb.append("_").append(unitName);  // the unit name part of view logic unit
    return sb.toString();
  }

  public String getViewLogicUnitFullName()
  {
    // Built from the super object's name rather than this view's name. Null group or unit names
    // are appended as the text "null".
    StringBuilder sb = new StringBuilder(getSuperObjectName());
    sb.append("_").append(mViewLogicGroupName);
    sb.append("_").append(mViewLogicUnitName);
    return sb.toString();
  }

  public void addViewLogicGroup(JboViewLogicGroup group)
  {
    // Duplicates, judged by equals(), are ignored without firing notifications.
    if(!mViewLogicGroups.contains(group))
    {
      // we can only add it if it has not existed in the group
      notifyBeforeSet("addViewLogicGroup");
      mViewLogicGroups.add(group);
      notifyAfterSetProperty("addViewLogicGroup", true, false, false, false);
    }
  }
  
  /** readViewLogicGroups - reads view logic groups information from xml element
   */
  void readViewLogicGroups(DefElement xmlDoc)
  {
    // mViewLogicGroups is an argument to readChildList, so it is cleared only after that call
    // returns. It is then rebuilt with this view as owner of each group.
    ArrayList groups = JboBaseObject.readChildList(xmlDoc, this,
                                                       "ViewLogicGroup",
                                                       JboViewLogicGroup.class.getName(),
                                                       mViewLogicGroups,
                                                       null
                                                     );
    mViewLogicGroups.clear();
    int size = groups.size();
    for(int i=0;i<size; i++)
    {
      JboViewLogicGroup group = (JboViewLogicGroup)groups.get(i);
      group.setObjectOwner(this);
      mViewLogicGroups.add(group);
    }
  }
  
  /** writeViewLogicGroups writes view logic groups information in xml format
   */
  void writeViewLogicGroups(DefWriter jos)
  {
    for(JboViewLogicGroup group : mViewLogicGroups)
    {
      group.writeObject(jos);
    }
  }

  protected void doReload(XmlModel model) throws Exception {
    // The display name is captured before the reload so a change can be detected afterwards.
    String currValue = getDisplayName();
    super.doReload(model);
    String newValue = getDisplayName();
    if (JboUtil.isStringValueChanged(currValue, newValue))
      // Check to make sure that the documentation is updated
      // in the view object's xsd
      checkUpdateXsdDocumentation();
  }

  public void checkUpdateXsdDocumentation() {
    // The dirty flag is reset even when no SDO documentation gets updated.
    mAnnotDirty = false;
    if (isSDOGenerated()) {
      ((SysView)sysObject).updateXsdDocumentation();
    }
  }
  
  private SDOHelperContext getSdoHelperContext() {
    // A single context is created lazily and shared by all views. The check is repeated under the
    // class lock so that only one gets created.
    if (_sdoHelperContext == null) {
      synchronized(JboView.class) {
          if (_sdoHelperContext == null)
              _sdoHelperContext = new SDOHelperContext();
      }
    }
    return _sdoHelperContext;
  }
  
  
  public void setObjectTooltip(String key, String value) {
    String origName = getObjectTooltip();
    super.setObjectTooltip(key, value);
    // Only mark the annotations dirty when the value is changing
    if (JboUtil.isStringValueChanged(origName, value))
      setAnnotDirty(true);
  }
    
  public void setDisplayName(String key, String value) {
    String origName = getDisplayName();
    super.setDisplayName(key, value);
    if (JboUtil.isStringValueChanged(origName, value))
      setAnnotDirty(true);
  }

  public boolean canSupportAnnotations(){
    return JboBaseObject.isAnnotationsFileEnabled();
  }

  public boolean isAnnotationsEnabled(){
    return canSupportAnnotations();
  }

  public void setAnnotationsFile(JboBaseObject annotFile){
    // Listening moves from the old annotation file to the new one. The removal has to happen
    // before super replaces mAnnotFile, or the old file would keep notifying this view.
    if (mAnnotFile!=null)
      mAnnotFile.removeJboChangeListener(this);
    super.setAnnotationsFile(annotFile);
    if (mAnnotFile!=null)
      mAnnotFile.addJboChangeListener(this);
  }
  
  public void setAnnotDirty(boolean annotDirty) {
    // This flag is sticky: passing false never clears it. Only checkUpdateXsdDocumentation()
    // resets it.
    mAnnotDirty |= annotDirty;
  }
  
  private boolean isAnnotDirty() {
    return mAnnotDirty;
  }
  
  public JboBaseObject createAnnotationFile(){
    return new JboVOAnnotFile();
  }

  public void setEOSecurityOverride(boolean flag)
  {
    mEOSecurityOverride = flag;
  }

  public boolean isEOSecurityOverride()
  {
    return mEOSecurityOverride;
  }

  /**
   * Get the default values from all the attributes of a view object.
   */
  public String[] getDefaultValues() 
  {
    // Returns null, not an empty array, when there are no attributes. Null or empty defaults come
    // back as "".
    String[] values = null;
    JboViewAttr[] attrs = getAttributes();
    if (getAttributes().length > 0) 
    {
      values = new String[attrs.length];
      for (int i = 0; i < attrs.length; i++) 
      {
        JboAttribute attr = attrs[i];
        String defaultValue = attr.getDefaultValue();
        if (defaultValue != null && !defaultValue.equals("")) 
        {
          values[i] = defaultValue;
        } 
        else 
        {
          values[i] = "";
        }
      }
    }
    return values;
  }
  
  public JboRowFinderManager getRowFinderManager()
  {
    if(mFinderManager==null)
    {
      mFinderManager = new JboRowFinderManager(this);
    }
    return mFinderManager;
  }
  
  public JboRowFinder createRowFinder(String name)
  {
    if(mFinderManager==null)
    {
      mFinderManager = new JboRowFinderManager(this);
    }
    return mFinderManager.createRowFinder(name);
  }
  
  public boolean removeRowFinder(String name)
  {
    if(mFinderManager!=null)
    {
      return mFinderManager.removeRowFinder(name);
    }
    return false;
  }
  
  protected void readRowFinders(DefElement xmlDoc)
  {
    // With no RowFinders element, an existing manager is closed and dropped so that nothing stale
    // remains.
    DefElement finders = xmlDoc.findChildElement("RowFinders");
    if(finders!=null)
    {
      if(mFinderManager==null)
      {
        mFinderManager = new JboRowFinderManager(this);
      }
      mFinderManager.loadFromXMLFile(finders);
    }
    else if(mFinderManager!=null)
    {
      mFinderManager.closeObject();
      mFinderManager = null;  
    }
  }
  
  protected void writeRowFinders(DefWriter jos)
  {
    // An empty manager writes nothing.
    if(mFinderManager!=null && mFinderManager.size()>0)
    {
      mFinderManager.writeObject(jos);
    }
  }
  
  public void addServicePDefChild(JboBaseObject pDef)
  {
    if (servicePDefData == null)
        servicePDefData = new HashMap();
    String name = pDef.getName();
    // The key is everything after the first underscore, so "EmpVO_Create" is stored as "Create". A
    // name without an underscore gives indexOf -1 + 1 = 0, so the whole name is used.
    servicePDefData.put(name.substring(name.indexOf("_")+1), new SoftReference(pDef));
  }
  
  public void removeServicePDefChild(String suffix)
  {
    if (servicePDefData != null)
        servicePDefData.remove(suffix);
  }

  public void addServicePDefChild(String suffix)
  {
    if (servicePDefData == null)
        servicePDefData = new HashMap();
    // This registers the suffix with an empty reference. hasServicePdef(suffix) then returns true
    // while findServicePDefChild(suffix) returns null.
    servicePDefData.put(suffix, new SoftReference(null));
  }
  
  public Set<String> getPDefChildrenKey()
  {
    if (servicePDefData != null)
      return servicePDefData.keySet();
    // Returns null, not an empty set, when nothing was ever registered. The returned key set is a
    // live view of the map.
    return null;
  }
  
  public JboBaseObject findServicePDefChild(String suffix)
  {
    if (servicePDefData == null)
    {
        return null;
    }
    // A soft reference may be cleared by the garbage collector, so a registered suffix can still
    // yield null here.
    java.lang.ref.SoftReference<JboBaseObject> pdef = servicePDefData.get(suffix);
    if (pdef != null)
      return pdef.get();
    else
      return null;
  }
  
  public boolean hasServicePdef(String suffix)
  {
    if (servicePDefData != null) {
      java.lang.ref.SoftReference<JboBaseObject> pdef = servicePDefData.get(suffix);
      if (pdef == null)
          return false;
      else
          return true;
    }
    return false;
  }
  
  public boolean hasServicePdef()
  {
    // True once any child was added, even if all were later removed.
    if (servicePDefData == null)
        return false;
    else
        return true;
  }
  
  protected String getJavaTriggerParameterType(JboDTExpressionValidator val)
  {
    val.getOwningNamedObject();
    JboScriptExpression expr = val.getExpressionGroovy(); 
    // Without a Groovy expression the parameter is the view object, not a row.
    boolean bRow = expr != null ? expr.isRowExpression() : false;
    if (!bRow)
      return "oracle.jbo.server.ViewObjectImpl";
    return "oracle.jbo.server.ViewRowImpl";
  }

  protected String getJavaTriggerParameterName(JboDTExpressionValidator val)
  {
    JboNamedObject owner = val.getOwningNamedObject();
    String valType = owner != null ? owner.getName() : "";   
    // Only the Modify trigger works on a single row. Every other trigger, or a validator with no
    // owner, gets the view-level parameter name.
    if (!valType.equals(VOTriggerType.Modify.toString()))
      return "viewObject";
    else
      return "viewRow";
  }

  protected boolean isJavaTriggerRowScriptExpression(JboDTExpressionValidator val)
  {
    JboNamedObject owner = val.getOwningNamedObject();
    String triggerType = owner != null ? owner.getName() : ""; 
    return AbstractCompileContext.isTriggerRowType(triggerType);  
  }
  
  public void addTrigger(String typeName, BaseValidator val) 
  {
    // An unknown type name throws IllegalArgumentException from valueOf.
    addTrigger(VOTriggerType.valueOf(typeName), val);
  }
  
  public void addTrigger(VOTriggerType type, BaseValidator val) 
  {
    JboObject.DTTrigger trigger = getTrigger(type);
    if(trigger != null)
    {
      trigger.addValidator(val);
    }    
  }
  
  
  public JboObject.DTTrigger getTrigger(VOTriggerType type) 
  {  
    // Triggers are created on first request and stored under the enum name, so this overload never
    // returns null.
    DTTrigger trig = (DTTrigger)mTriggers.get(type.name());
    if(trig == null)
    {
      trig = new VODTTrigger(type);
      mTriggers.putIfAbsent(trig.getName(), trig);
    }
    return trig;
  }
  
  /**
   * The generic TriggerType overload always returns null for views; only VOTriggerType triggers
   * exist here.
   */
  public JboObject.DTTrigger getTrigger(TriggerType type) 
  {
    return null;
  }
  
  protected void readTriggers(DefElement xmlDoc)
  {
    java.util.ArrayList xmlTriggerElems = xmlDoc.getChildrenList("Trigger");
    //clean up the old triggers
    readCleanTriggers(xmlTriggerElems);
    if(xmlTriggerElems != null)
    {
      Iterator<DefElement> it = xmlTriggerElems.iterator();
      while(it.hasNext())
      {
        DefElement trigElem = it.next();
        // valueOf throws IllegalArgumentException for a name that is not a VOTriggerType constant.
        VOTriggerType triggerType = VOTriggerType.valueOf(trigElem.readString("Name"));
        JboObject.DTTrigger trigger = getTrigger(triggerType);
        assert(trigger != null);
        java.util.ArrayList validators = JboValidator.loadValidators(trigElem, this, trigger, trigger.getValidatorsList());
        trigger.setValidatorsList(validators);
      }
    }
  }
  
  protected void readCleanTriggers(java.util.ArrayList xmlTriggerElems)
  {
    // This calls getTrigger() for every type, which creates and stores a trigger even for types
    // only being cleaned.
    for(VOTriggerType triggerType : VOTriggerType.values() )
    {
      if(!hasTriggerType(xmlTriggerElems, triggerType)) 
      {
        JboObject.DTTrigger trigger = getTrigger(triggerType);
        JboUtil.closeObjects(trigger.mValidators); 
      }
    }  
  }
  
  protected boolean hasTriggerType(java.util.ArrayList xmlTriggerElems , VOTriggerType triggerType)
  {
    return hasTriggerType(xmlTriggerElems, triggerType.name());
  }
  
  protected ArrayList addStructureDefAccessorList(ArrayList attrList) {
    // add the link accessors
    ArrayList list = getExtendedLinkAccessors();
    attrList = addAccessors(attrList, list);    
    return super.addStructureDefAccessorList(attrList);
  }
  
  public AttributeDef lookupAttributeDef(String attrName)
  {
    AttributeDef attr = super.lookupAttributeDef(attrName);
    if(attr == null)
    {
      JboNamedObject acc = findContainedObjectByName(attrName);
      // The fallback matches only view link accessors. Any other contained object with that name
      // gives null.
      return (acc != null && acc instanceof JboViewLinkAccessor) ? (AttributeDef)acc : null;
    }
    return attr;
  }  
  
  
  public class VODTTrigger extends JboObject.DTTrigger 
  {
    private final VOTriggerType mVOType;

    private VODTTrigger(VOTriggerType voTrigType) 
    {
      // The trigger name is the enum name, which is the key getTrigger() uses in mTriggers.
      super(JboView.this, null);
      setName(voTrigType.name());
      mVOType = voTrigType;
    }
    public void closeObject()
    {
      super.closeObject();
    }
    
    public VOTriggerType getVOType()
    {
      return mVOType;
    }
  }
}
