// Stand-in for the design-time base of entity, view, module and link objects: their attributes
// and the files beside their XML definition.
package oracle.jbo.dt.objects;

import oracle.jbo.VariableManager;

import oracle.jbo.AttributeDef;
import oracle.jbo.mom.xml.DefPersistenceException;
import oracle.jbo.Variable;
import oracle.jbo.dt.util.VetoException;
import oracle.bali.xml.model.XmlModel;

import oracle.jbo.dt.system.SysIde;

import oracle.jbo.dt.system.SysJavaUtil;

import java.util.HashMap;
import oracle.jbo.dt.objects.annotations.JboVOAnnotFile;
import oracle.jbodt.common.ResourceBundleDef;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.dt.system.SysStructureNode;

import java.net.URL;

import oracle.jbo.server.TriggerType;
import oracle.jbodt.common.BaseValidator;
import java.util.ArrayList;

public class JboObject extends JboBaseObject
{
  /** Bits of the code-generation flag kept in the XML file. */
  public static final int GEN_DEF = 0x0001;
  public static final int GEN_COLL = 0x0002;
  public static final int GEN_VARIABLE_ACCESSOR = 0x0004;

  public static String PNAME_msgBundleClass = "MsgBundleClass";
  public static String PNAME_msgBundleSuperClass = "MsgBundleSuperClass";
  public static String PNAME_propertySet = "PropertySet";

  /** How an object that extends another takes in its personalizations. */
  public enum InheritPersonalization
  {
    MergeWithBaseDef
  }

  /**
   * A trigger of the object: the validators that run when the trigger fires.
   */
  public class DTTrigger extends JboNamedObject
  {
    protected final JboObject mOwner;
    protected final TriggerType mType;
    protected ArrayList mValidators = new ArrayList();

    public DTTrigger(JboObject owner, TriggerType type)
    {
      mOwner = owner;
      mType = type;
      if (type != null)
        setName(type.toString());
    }

    public JboBaseObject getOwningBaseObject()
    {
      return mOwner;
    }

    public void addValidator(BaseValidator validator)
    {
      mValidators.add(validator);
    }

    public ArrayList getValidatorsList()
    {
      return mValidators;
    }

    public void setValidatorsList(ArrayList validators)
    {
      mValidators = (validators != null) ? validators : new ArrayList();
    }

    public void closeObject()
    {
      JboUtil.closeObjects(mValidators);
    }
  }

  protected InheritPersonalization mInheritPersonalization;
  protected int mGenFlag;
  protected boolean bCloned;
  protected boolean bDeleteAllAccessor;
  protected boolean bInMove;
  protected boolean bInitClassNames;
  protected boolean bJavaDirty;
  protected boolean bJavaCollDirty;
  protected boolean bJavaDefDirty;
  protected boolean bJavaFiles;
  protected boolean bProgrammatic;
  /** Change events held until the object is saved (JboChangeEvent bits). */
  protected int changeEventId;
  protected JboBaseChangeMulticaster changeActionAdapter;
  /** The host's Java source model of the generated files and classes (see SysJavaUtil). */
  protected Object jotFile;
  protected Object jotClass;
  protected Object jotCollFile;
  protected Object jotCollClass;
  protected Object jotDefFile;
  protected Object jotDefClass;
  protected JboVOAnnotFile mAnnotFile;
  protected String mSuperClassName;
  protected String mRowClassName;
  protected String mCollClassName;
  protected String mCollSuperClassName;
  protected String mDefClassName;
  protected String mDefSuperClassName;
  protected String mMsgBundleClassName;
  protected String mMsgBundleSuperClassName;
  protected String mPropertySet;
  protected ArrayList mListValues;
  protected ArrayList mViewAccessors;
  protected JboBaseObject mPDefObject;
  protected HashMap mTriggers = new HashMap();
  protected VariableManager mVariableManager;
  protected ResourceBundleDef resourceBundleDef;
  protected Object nodeResourceBundle;

  private ArrayList mAttributes = new ArrayList();

  public JboObject()
  {
  }

  /**
   * The object's own attributes (JboAttribute), in definition order.
   */
  public ArrayList getAttributesList()
  {
    return mAttributes;
  }

  public JboAttribute findAttributeByName(String attrName)
  {
    ArrayList list = getAttributesList();
    for (int i = 0; i < list.size(); i++)
    {
      JboAttribute attr = (JboAttribute) list.get(i);
      if (attr.getName() != null && attr.getName().equals(attrName))
        return attr;
    }
    return null;
  }

  public JboNamedObject findContainedObjectByName(String subName)
  {
    return findAttributeByName(subName);
  }

  /**
   * Row-level Groovy expressions are kept in the object's Groovy file.
   */
  public URL getGroovyRowFileURL()
  {
    return getGroovyFileURL();
  }

  // ---- added from callers
  protected boolean mArchiveFile;
  protected int mAttributeCount;
  protected int mAttributeEnumClassGenerated;
  protected int mAttributeSwitchGenerated;
  protected String mClassName;
  protected String mClientProxyPackageName;
  protected URL mCollJavaFileURL;
  protected boolean mDefClassGenerated;
  protected URL mDefJavaFileURL;
  protected String mDisplayName;
  protected String mExportIntfPackageName;
  protected boolean mGenerateAccessors;
  protected boolean mGenerateCollectionClass;
  protected boolean mGenerateDefinitionClass;
  protected Object mGenerateMsgBundleClass;
  protected Object mJavaClass;
  protected Object mJavaCollClass;
  protected boolean mJavaDirty;
  protected URL mJavaFileURL;
  protected boolean mJavaGenerated;
  protected boolean mJavaTriggerClassGenerated;
  protected URL mJavaTriggerFileURL;
  protected Object mJboNode;
  protected boolean mJboNodeUpdateEnable;
  protected Object[] mMethodMarker;
  protected boolean mMsgBundleClassGenerated;
  protected URL mMsgBundleJavaFileURL;
  protected boolean mNodeResourceBundleEmpty;
  protected String mObjectTooltip;
  protected JboView mPackage;
  protected boolean mProgrammatic;
  protected boolean mRESTBased;
  protected boolean mReadOnly;
  protected boolean mSourceControlled;
  protected String mStringArraytAttr;
  protected boolean mSuperObject;
  protected String mSuperObjectName;

  public void abortJotCollFileChanges(Throwable arg0)
  {
    
  }  // JboView.java:5127

  public void abortJotFileChanges(Throwable arg0)
  {
    
  }  // JboView.java:5082

  public ArrayList addAccessors(ArrayList arg0, ArrayList arg1)
  {
    return null;
  }  // JboView.java:13042

  public void addChildStructureNode(SysStructureNode arg0, String arg1, JboViewCriteria arg2, Object arg3, int arg4, Object arg5)
  {
    
  }  // JboView.java:9487

  public Object addChildStructureNode(SysStructureNode arg0, String arg1, JboViewLinkEnd arg2, Object arg3, int arg4, Object arg5)
  {
    return null;
  }  // JboView.java:9443

  public SysStructureNode addChildStructureNode(SysStructureNode arg0, String arg1, int arg2)
  {
    return null;
  }  // JboView.java:9403

  public int addEnumElement(Object arg0, String arg1, Object arg2, Object[] arg3, String arg4, int arg5, boolean arg6)
  {
    return 0;
  }  // JboView.java:6221

  public void addFileStructureNode(SysStructureNode arg0, URL arg1, String arg2)
  {
    
  }  // JboView.java:9514

  public void addFileStructureNode(SysStructureNode arg0, URL arg1, String arg2, boolean arg3)
  {
    
  }  // JboView.java:9529

  public ArrayList addItemToChildList(JboClientInterface arg0, ArrayList arg1)
  {
    return null;
  }  // JboView.java:443

  public ArrayList addItemToChildList(JboStaticList arg0, ArrayList arg1)
  {
    return null;
  }  // JboView.java:444

  public void addItemToChildList(JboVariableHelper arg0, ArrayList arg1)
  {
    
  }  // JboView.java:464

  public ArrayList addItemsToChildList(ArrayList arg0, ArrayList arg1)
  {
    return null;
  }  // JboView.java:446

  public ArrayList addItemsToChildList(JboAttributeList arg0, ArrayList arg1)
  {
    return null;
  }  // JboView.java:438

  public void addUIHint(String arg0, String arg1)
  {
    
  }  // JboView.java:591

  public int addViewAccessorEnumElements(Object arg0, Object[] arg1, String arg2, int arg3)
  {
    return 0;
  }  // JboView.java:6081

  public Object calcConstString(String arg0, int arg1)
  {
    return null;
  }  // JboView.java:5985

  public boolean canRemoveListeners()
  {
    return false;
  }  // JboView.java:4157

  public void checkDependencyCycle()
  {
    
  }  // JboView.java:11064

  public int checkEnumElement(Object arg0, int arg1, String arg2, boolean arg3)
  {
    return 0;
  }  // JboView.java:6148

  public void checkForLoad()
  {
    
  }  // JboView.java:2147

  public String classNameResolver1(String arg0, String arg1)
  {
    return null;
  }  // JboView.java:10225

  public String classNameResolver2(String arg0, String arg1, String arg2)
  {
    return null;
  }  // JboView.java:10269

  public void clearAttributeField(String arg0)
  {
    
  }  // JboView.java:6162

  public void commitJotCollFile()
  {
    
  }  // JboView.java:5120

  public void commitJotFile()
  {
    
  }  // JboView.java:5080

  public boolean containViewAccessor(JboView arg0)
  {
    return false;
  }  // JboView.java:3793

  public void deleteNodeResourceBundleNode()
  {
    
  }  // JboView.java:4948

  public Object doCommitClass(Object arg0)
  {
    return null;
  }  // JboView.java:7051

  public Object doRenameRemoveClassInterface(Object arg0, String arg1)
  {
    return null;
  }  // JboView.java:2083

  public Object findContainedObjectByIndex(String arg0, int arg1)
  {
    return null;
  }  // JboView.java:12330

  public Object findGetter(String arg0)
  {
    return null;
  }  // JboView.java:6280

  public Object findJavaFile(URL arg0)
  {
    return null;
  }  // JboView.java:6911

  public JboNamedObject findNamedObjectInList(ArrayList arg0, String arg1)
  {
    return null;
  }  // JboView.java:8521

  public JboNamedObject findNamedObjectInList(JboAttributeList arg0, String arg1)
  {
    return null;
  }  // JboView.java:8902

  public Object findSetter(String arg0, String arg1)
  {
    return null;
  }  // JboView.java:6811

  public void genAttributesFieldsAndEnum(Object[] arg0)
  {
    
  }  // JboView.java:5069

  public int genViewAccessors(int arg0, Object[] arg1, StringBuffer arg2)
  {
    return 0;
  }  // JboView.java:6701

  public void generateAttributeInternalMethods(Object[] arg0)
  {
    
  }  // JboView.java:6704

  public String getAttributeAccessorCodeName(String arg0)
  {
    return null;
  }  // JboView.java:6364

  public int getAttributeCount()
  {
    return mAttributeCount;
  }  // JboView.java:974

  public String getClassName()
  {
    return mClassName;
  }  // JboView.java:5029

  public String getClientProxyPackageName()
  {
    return mClientProxyPackageName;
  }  // JboView.java:11991

  public URL getCollJavaFileURL()
  {
    return mCollJavaFileURL;
  }  // JboView.java:4900

  public String getCollSuperClassName(boolean arg0)
  {
    return null;
  }  // JdvExprCompileContext.java:120

  public URL getDefJavaFileURL()
  {
    return mDefJavaFileURL;
  }  // JboView.java:4907

  public String getDisplayName()
  {
    return mDisplayName;
  }  // JboView.java:12689

  public String getExportIntfPackageName()
  {
    return mExportIntfPackageName;
  }  // JboView.java:4579

  public ArrayList getExportableInterfaceNames(Object arg0, boolean arg1, String arg2)
  {
    return null;
  }  // JboView.java:11852

  public boolean getGenerateAccessors()
  {
    return mGenerateAccessors;
  }  // JboView.java:394

  public boolean getGenerateCollectionClass()
  {
    return mGenerateCollectionClass;
  }  // JboView.java:11292

  public Object getGenerateMsgBundleClass()
  {
    return mGenerateMsgBundleClass;
  }  // JboView.java:10756

  public Object getJavaClass()
  {
    return mJavaClass;
  }  // JboView.java:11320

  public Object getJavaCollClass()
  {
    return mJavaCollClass;
  }  // JboView.java:11309

  public URL getJavaFileURL()
  {
    return mJavaFileURL;
  }  // JboView.java:4888

  public URL getJavaTriggerFileURL()
  {
    return mJavaTriggerFileURL;
  }  // JboView.java:9567

  public SysJavaUtil getJavaUtil()
  {
    return SysIde.getJavaUtil();
  }  // JboView.java:11850

  public Object getJboNode()
  {
    return mJboNode;
  }  // JboView.java:7506

  public JboListValue getListBindingByName(String arg0)
  {
    return null;
  }  // JboView.java:3928

  public Object getMethodMarker(Object[] arg0)
  {
    return null;
  }  // JboView.java:6659

  public URL getMsgBundleJavaFileURL()
  {
    return mMsgBundleJavaFileURL;
  }  // JboView.java:9542

  public String getObjectTooltip()
  {
    return mObjectTooltip;
  }  // JboView.java:12720

  public String getOtherObjectSourceName(JboEntity arg0)
  {
    return null;
  }  // JboView.java:5967

  public Object getOtherObjectSourceName(JboView arg0, boolean arg1)
  {
    return null;
  }  // JdvExprCompileContext.java:231

  public JboBaseObject getPDefObject(Object arg0)
  {
    return null;
  }  // JboView.java:2433

  public JboView getPackage()
  {
    return mPackage;
  }  // JboView.java:11512

  public String getRowSuperClassName(boolean arg0)
  {
    return null;
  }  // JdvExprCompileContext.java:133

  public String getSuperClassName()
  {
    return mSuperClassName;
  }  // JboView.java:8049

  public String getSuperObjectName()
  {
    return mSuperObjectName;
  }  // JboView.java:2043

  public JboView getSuperObjectNoException(JboView arg0)
  {
    return null;
  }  // JboView.java:1045

  public String getUniqueChildName(String arg0)
  {
    return null;
  }  // JboView.java:12139

  public VariableManager getVariableManager()
  {
    return mVariableManager;
  }  // JboView.java:2363

  public boolean hasJavaGetter(String arg0, String arg1)
  {
    return false;
  }  // JboView.java:8286

  public boolean hasSuperObject()
  {
    return mSuperObject;
  }  // JboView.java:5872

  public void initCollFile()
  {
    
  }  // JboView.java:5101

  public void initFile()
  {
    
  }  // JboView.java:5041

  public void initNodeResourceBundleDef(boolean arg0)
  {
    
  }  // JboView.java:10009

  public void internalSaveObject()
  {
    
  }  // JboView.java:3906

  public boolean isAccessorSignature(Object arg0, boolean arg1)
  {
    return false;
  }  // JboView.java:8896

  public boolean isArchiveFile()
  {
    return mArchiveFile;
  }  // JboView.java:4145

  public boolean isDefClassGenerated()
  {
    return mDefClassGenerated;
  }  // JboView.java:4906

  public boolean isJavaTriggerClassGenerated()
  {
    return mJavaTriggerClassGenerated;
  }  // JboView.java:9506

  public boolean isMsgBundleClassGenerated()
  {
    return mMsgBundleClassGenerated;
  }  // JboView.java:8204

  public boolean isNodeResourceBundleEmpty()
  {
    return mNodeResourceBundleEmpty;
  }  // JboView.java:4947

  public boolean isRESTBased()
  {
    return mRESTBased;
  }  // JboView.java:5499

  public boolean isReadOnly()
  {
    return mReadOnly;
  }  // JboView.java:804

  public boolean isSourceControlled()
  {
    return mSourceControlled;
  }  // JboView.java:4848

  public boolean isa(JboView arg0)
  {
    return false;
  }  // JboView.java:3892

  public void loadApplication()
  {
    
  }  // JboView.java:1849

  public void loadDoneChildren(ArrayList arg0)
  {
    
  }  // JboView.java:10280

  public void loadDoneChildren(JboAttributeList arg0)
  {
    
  }  // JboView.java:10281

  public void loadDoneCopyToChildren(ArrayList arg0, ArrayList arg1)
  {
    
  }  // JboView.java:10561

  public void loadDoneCopyToChildren(JboAttributeList arg0, JboAttributeList arg1)
  {
    
  }  // JboView.java:10560

  public void loadResolveReferencesChildren(ArrayList arg0)
  {
    
  }  // JboView.java:10161

  public void loadResolveReferencesChildren(JboAttributeList arg0)
  {
    
  }  // JboView.java:10162

  public void mergeObjectInList(ArrayList arg0, JboViewLinkAccessor arg1)
  {
    
  }  // JboView.java:11451

  public void notifyAfterSetForObject(String arg0, ArrayList arg1, boolean arg2, boolean arg3, boolean arg4, boolean arg5, boolean arg6)
  {
    
  }  // JboView.java:2037

  public void notifyAfterSetForObject(String arg0, JboEntity arg1, boolean arg2, boolean arg3, boolean arg4, boolean arg5, boolean arg6)
  {
    
  }  // JboView.java:1877

  public void notifyAfterSetForObject(String arg0, JboViewKey arg1, boolean arg2, boolean arg3, boolean arg4, boolean arg5, boolean arg6)
  {
    
  }  // JboView.java:11555

  public void notifyAfterSetProperty(String arg0)
  {
    
  }  // JboView.java:863

  public void notifyAfterSetProperty(String arg0, boolean arg1, boolean arg2, boolean arg3, boolean arg4)
  {
    
  }  // JboView.java:848

  public void notifyBeforeSet(String arg0)
  {
    
  }  // JboView.java:846

  public boolean readBoolean(DefElement arg0, String arg1)
  {
    return false;
  }  // JboView.java:9639

  public boolean readBoolean(DefElement arg0, String arg1, boolean arg2)
  {
    return false;
  }  // JboView.java:9769

  public void readCodeGenFlag(DefElement arg0)
  {
    
  }  // JboView.java:9674

  public void readInheritPersonalization(DefElement arg0)
  {
    
  }  // JboView.java:9615

  public void refreshJotCollFile()
  {
    
  }  // JboView.java:7014

  public void refreshJotFile()
  {
    
  }  // JboView.java:3814

  public void removeAttributeGroovy(JboAttribute arg0)
  {
    
  }  // JboView.java:2617

  public void removeAttributeInternalMethods()
  {
    
  }  // JboView.java:6706

  public void removeAttributeQuery(JboViewAttr arg0)
  {
    
  }  // JboView.java:1856

  public void removeObjectSourceFiles(boolean arg0)
  {
    
  }  // JboView.java:504

  public void removeUIHint(String arg0)
  {
    
  }  // JboView.java:1637

  public void renameClass(Object arg0, String arg1, URL arg2)
  {
    
  }  // JboView.java:7133

  public void saveNodeResourceBundle()
  {
    
  }  // JboView.java:4950

  public void saveToJavaTrigger()
  {
    
  }  // JboView.java:4913

  public void setAttributeEnumClassGenerated(int arg0)
  {
    mAttributeEnumClassGenerated = arg0;
  }  // JboView.java:405

  public void setAttributeSwitchGenerated(int arg0)
  {
    mAttributeSwitchGenerated = arg0;
  }  // JboView.java:406

  public void setGenerateAccessors(boolean arg0)
  {
    mGenerateAccessors = arg0;
  }  // JboView.java:581

  public void setGenerateAccessors(boolean arg0)
  {
    mGenerateAccessors = arg0;
  }  // JboView.java:391

  public void setGenerateDefinitionClass(boolean arg0)
  {
    mGenerateDefinitionClass = arg0;
  }  // JboView.java:969

  public void setGenerateDefinitionClass(boolean arg0, boolean arg1)
  {
    mGenerateDefinitionClass = arg0;
  }  // JboView.java:493

  public void setGenerateMsgBundleClass(boolean arg0)
  {
    mGenerateMsgBundleClass = arg0;
  }  // JboView.java:495

  public void setJavaDirty(boolean arg0, boolean arg1, boolean arg2, boolean arg3)
  {
    mJavaDirty = arg0;
  }  // JboView.java:3783

  public void setJavaGenerated(boolean arg0)
  {
    mJavaGenerated = arg0;
  }  // JboView.java:365

  public void setJavaGenerated(boolean arg0, boolean arg1)
  {
    mJavaGenerated = arg0;
  }  // JboView.java:492

  public void setJboNodeUpdateEnable(boolean arg0, boolean arg1)
  {
    mJboNodeUpdateEnable = arg0;
  }  // JboView.java:503

  public void setMethodMarker(Object[] arg0, Object arg1)
  {
    mMethodMarker = arg0;
  }  // JboView.java:5565

  public void setProgrammatic(boolean arg0)
  {
    mProgrammatic = arg0;
  }  // JboView.java:1416

  public void setStringArraytAttr(String arg0, String arg1, String arg2, Object arg3)
  {
    mStringArraytAttr = arg0;
  }  // JboView.java:11599

  public Object setStringArraytAttr(String arg0, String arg1, String arg2, String[] arg3)
  {
    return null;
  }  // JboView.java:11595

  public void writeBoolean(DefWriter arg0, String arg1, boolean arg2)
  {
    
  }  // JboView.java:10709

  public void writeBoolean(DefWriter arg0, String arg1, boolean arg2, boolean arg3, boolean arg4)
  {
    
  }  // JboView.java:10810

  public void writeCodeGenFlag(DefWriter arg0)
  {
    
  }  // JboView.java:10704

  public void writeInheritPersonalization(DefWriter arg0)
  {
    
  }  // JboView.java:10685

  public void writeResourceBundleDef(DefWriter arg0)
  {
    
  }  // JboView.java:10960

  public void writeString(DefWriter arg0, String arg1, String arg2)
  {
    
  }  // JboView.java:10782

  public void writeTriggers(DefWriter arg0)
  {
    
  }  // JboView.java:10975

  // ---- added from callers

  public Object createJavaFile(URL arg0)
  {
    return null;
  }  // JboView.java:5091

  // ---- added from callers
  protected String mXMLAttribute;

  public void doRenameRemoveFileImport(Object arg0, Object arg1)
  {
    
  }  // JboView.java:3815

  public Object generateConstant(Object arg0, Object arg1, Object arg2, String arg3)
  {
    return null;
  }  // JboView.java:5985

  public Object generateConstant(Object arg0, Object arg1, String arg2, String arg3)
  {
    return null;
  }  // JboView.java:5888

  public ArrayList getExportableMethodsFromClass(Object arg0, boolean arg1, String arg2, boolean arg3)
  {
    
  }  // JboView.java:11309

  public boolean isEventType(JboChangeEvent arg0, int arg1)
  {
    return false;
  }  // JboView.java:3772

  public void setXMLAttribute(String arg0, String arg1)
  {
    mXMLAttribute = arg0;
  }  // JboView.java:956

  public String writeComponentClass(DefWriter arg0, String arg1, String arg2, String arg3, String arg4, String arg5, Object arg6, boolean arg7)
  {
    return null;
  }  // JboView.java:10756

  public String writeComponentClass(DefWriter arg0, String arg1, String arg2, String arg3, String arg4, String arg5, boolean arg6, boolean arg7)
  {
    return null;
  }  // JboView.java:10752

  // ---- overridden by the object kinds
  protected void addAttributeInternalAttribute(JboAttribute attr,
                                               String alias, String typeName,
                                               boolean bSetCode, Object getBlock,
                                               Object setBlock,
                                               Object getSwitch,
                                               Object setSwitch,
                                               boolean bHasSuper,
                                               boolean bUpperCase)
  {
  }

  protected void addAttributeInternalAttributes(Object getBlock,
                                                Object setBlock,
                                                Object getSwitch,
                                                Object setSwitch,
                                                boolean bHasSuper,
                                                boolean bUpperCase)
  {
  }

  protected int addEnumElements(Object enumClass, Object[] fieldMarkers, String prefixConst, int constBase)
  {
    return 0;
  }

  public void addMiddleTierDeployFiles(SysStructureNode fileNode)
  {
  }

  public void addObjectListeners()
  {
  }

  protected ArrayList addStructureDefAccessorList(ArrayList attrList)
  {
    return null;
  }

  protected void addStructurePaneNodes(SysStructureNode topNode)
  {
  }

  protected boolean checkEnumAccessorElements(Object srcClass, int enumInt)
  {
    return false;
  }

  public boolean checkSecondaryImports(boolean bRepair)
  {
    return false;
  }

  public String checkValidJavaObjects()
  {
    return null;
  }

  protected void clearAttributeFields()
  {
  }

  protected void clearDeletedFields()
  {
  }

  protected void clearJavaObjects()
  {
  }

  public void copyFromSuperObject(JboBaseObject superObj)
  {
  }

  protected void doReload(XmlModel model) throws Exception 
  {
  }

  public JboViewAccessor findViewAccessorByName(String name)
  {
    return null;
  }

  public ArrayList getChildList()
  {
    return null;
  }

  public String getFullMsgBundleClassName()
  {
    return null;
  }

  public boolean getGenerateProgrammaticObjectMethods()
  {
    return false;
  }

  public String getMsgBundleClassName()
  {
    return null;
  }

  protected boolean getReadOnlyState()
  {
    return false;
  }

  public String getSavedMsgBundleClassName()
  {
    return null;
  }

  protected String getVariableGetValueMethodCall(Variable var)
  {
    return null;
  }

  protected String getVariableSetValueMethodCall(Variable var)
  {
    return null;
  }

  protected boolean isGenerateAttributeSetter(JboAttribute attr)
  {
    return false;
  }

  protected boolean isObjectTypeChangeSensitive(JboNamedObject object)
  {
    return false;
  }

  public boolean isPluggableDataSource()
  {
    return false;
  }

  public boolean isProgrammatic()
  {
    return false;
  }

  protected void loadDoneCopyTo(JboNamedObject srcObject)
  {
  }

  public AttributeDef lookupAttributeDef(String attrName)
  {
    return null;
  }

  protected boolean needsAttributesFields()
  {
    return false;
  }

  public void objectChangedAction(JboChangeEvent e)
  {
  }

  public void objectRemoveQuery(JboChangeEvent e) throws VetoException
  {
  }

  public void objectRenameQuery(JboChangeEvent e) throws VetoException
  {
  }

  protected void postSaveObject(JboPackage cont, boolean bChildren, boolean bRelatedObjects) throws Exception 
  {
  }

  public void preRenameInit()
  {
  }

  public void processJboChangeEvent()
  {
  }

  protected void readChildren(DefElement xmlDoc)
  {
  }

  protected void readContents(DefElement xmlDoc)
  {
  }

  public void refreshJavaObjects()
  {
  }

  protected void removeJavaFiles(boolean bFromDisk, boolean bConfirm)
  {
  }

  public void removeObjectListeners()
  {
  }

  protected void renameJavaFiles()
  {
  }

  public void renameObjectFiles(String newName)
  {
  }

  public void resetFileNames()
  {
  }

  protected void resetJavaDirty()
  {
  }

  public void saveToJavaFile(boolean bChildren, boolean bRelatedObjects) throws Exception 
  {
  }

  public void setAnnotationsFile(JboBaseObject annotFile)
  {
  }

  public void setDisplayName(String key, String value)
  {
  }

  public void setGenerateCollectionClass(boolean val, boolean bUpdateFiles)
  {
  }

  protected void setGenerateProgrammaticFileGeneration()
  {
  }

  public void setObjectTooltip(String key, String value)
  {
  }

  public void setSuperObject(JboBaseObject superObject)
  {
  }

  protected void superObjectPreNameChange()
  {
  }

  public void updateNodeJavaFilesGenerated()
  {
  }

  protected void upgradeAll() throws Exception 
  {
  }

  protected void upgradeAllRemoveJotPointers()
  {
  }

  public void validateObject() throws JboValidateObjectException 
  {
  }

  public void writeChildren(DefWriter jos) throws DefPersistenceException 
  {
  }

  public void writeContents(DefWriter jos) throws DefPersistenceException 
  {
  }

  public boolean isJavaDirty()
  {
    return bJavaDirty || bJavaCollDirty || bJavaDefDirty;
  }

  /** Whether the generated Java files are written out. */
  public boolean isJavaSaved()
  {
    return !isJavaDirty();
  }

  public boolean hasJavaFiles()
  {
    return isJavaGenerated() || isCollClassGenerated() || isDefClassGenerated();
  }

  /** Whether no attribute, accessor or other contained object has the name. */
  public boolean isUniqueChildName(String baseName)
  {
    return findContainedObjectByName(baseName) == null;
  }

  public boolean isValidUniqueChildName(String baseName)
  {
    return isUniqueChildName(baseName) && isValidName(baseName, false, true, true, false);
  }
}
