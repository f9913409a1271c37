// Stand-in for the runtime's definition object: a loaded, persistable business-components definition.
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import oracle.jbo.JboException;
import oracle.jbo.PersistenceException;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprValueSupplier;

/**
 * A definition with its customizer, inheritance policy, component and message bundle classes,
 * and the edit copy that changes go to.
 */
public abstract class MetaObject extends DefObject
{
  private MetaObject mEditObject;
  private PersDefBase mPersDef;
  private boolean mDefCustomizer;
  private List<String> mBaseDefCustomizerNames;
  private String mInheritPolicyStr;
  private InheritPolicy mInheritPolicy;
  private Class mComponentClass;
  private Class mMessageBundleClass;
  private ResourceBundleDef mResourceBundleDef;
  private boolean mLogicUnit;
  private String mPropertySetName;
  private String mAliasName;
  private int mPublishToBusinessEditor = -1;
  private boolean mDynamic;
  private final List<String> mDefImports = new ArrayList<String>();
  private CodeSourceImpl mCodeSource;

  /** The copy that edits go to; null while the definition has none. */
  public oracle.jbo.mom.PersistableDefObject getEditObject()
  {
    return mEditObject;
  }

  void setEditObject(MetaObject editObject)
  {
    mEditObject = editObject;
  }

  /** A new edit copy of this definition, set as its edit object. */
  public MetaObject createEditPDef()
  {
    if (mEditObject == null)
    {
      try
      {
        mEditObject = (MetaObject) super.clone();
        mEditObject.mEditObject = null;
      }
      catch (CloneNotSupportedException ex)
      {
        throw new JboException(ex);
      }
    }
    return mEditObject;
  }

  public PersDefBase getPersDef()
  {
    return mPersDef;
  }

  public PersDefBase getPersDefNoUpdateCheck()
  {
    return mPersDef;
  }

  void setPersDef(PersDefBase persDef)
  {
    mPersDef = persDef;
  }

  protected MetaObject createDefCustomizer(String baseDefFullName)
  {
    return null;
  }

  public MetaObject lookupDefCustomizer()
  {
    String name = getDefCustomizerFullName();
    return name == null ? null : (MetaObject) MetaObjectManager.getSingleton().lookupAnyDefObject(name);
  }

  public MetaObject lookupPublishedDefCustomizer()
  {
    return useDefCustomizer() ? lookupDefCustomizer() : null;
  }

  boolean useDefCustomizer()
  {
    return mBaseDefCustomizerNames != null && !mBaseDefCustomizerNames.isEmpty();
  }

  public boolean isDefCustomizer()
  {
    return mDefCustomizer;
  }

  public void setDefCustomizer(boolean b)
  {
    mDefCustomizer = b;
  }

  /** The short name of the definition that customizes this one: the name with a "Customizer" suffix. */
  public String getDefCustomizerName()
  {
    return getName() == null ? null : getName() + "Customizer";
  }

  public String getDefCustomizerFullName()
  {
    return getFullName() == null ? null : getFullName() + "Customizer";
  }

  public List<String> getBaseDefCustomizerNames()
  {
    return mBaseDefCustomizerNames;
  }

  void setBaseDefCustomizerNames(List<String> names)
  {
    mBaseDefCustomizerNames = names;
  }

  public String getInheritPolicyStrValue()
  {
    return mInheritPolicyStr;
  }

  public void setInheritPolicyStrValue(String s)
  {
    mInheritPolicyStr = s;
  }

  void setInheritPolicyValue(InheritPolicy v)
  {
    mInheritPolicy = v;
  }

  public boolean isInheritPolicyLegacy()
  {
    return mInheritPolicyStr == null || "Legacy".equalsIgnoreCase(mInheritPolicyStr);
  }

  public boolean isInheritPolicyStrict()
  {
    return "Strict".equalsIgnoreCase(mInheritPolicyStr);
  }

  /**
   * Checks that the document of the definition can be read by this runtime: its Version, when it
   * has one, must be a version number.
   */
  public static void verifyVersion(DefElement elem, String name)
  {
    String v = elem.getAttribute("Version");
    if (v != null && v.length() > 0 && !v.matches("[0-9][0-9.]*"))
    {
      throw new oracle.jbo.PersistenceException(oracle.jbo.CSMessageBundle.class,
                                                oracle.jbo.CSMessageBundle.EXC_PERSISTENCE, new Object[] { name });
    }
  }

  /** The class of the definition's components: the one set, else the kind's base class. */
  public Class getComponentClass()
  {
    return (mComponentClass != null) ? mComponentClass : getBaseComponentClass();
  }

  /** The class that components of this kind of definition are by default. */
  public Class getBaseComponentClass()
  {
    return null;
  }

  public void setComponentClass(Class cls)
  {
    mComponentClass = cls;
  }

  public String getComponentInterfaceName()
  {
    return (String) getProperty("ComponentInterface");
  }

  public String getEffectiveClientProxyClassName()
  {
    return (String) getProperty("ClientProxyName");
  }

  public boolean getConfigGlueCodeFlag()
  {
    return false;
  }

  public Class getMessageBundleClass()
  {
    return mMessageBundleClass;
  }

  public void setMessageBundleClass(Class cls)
  {
    mMessageBundleClass = cls;
  }

  public ResourceBundleDef getResourceBundleDef()
  {
    return mResourceBundleDef;
  }

  public void setResourceBundleDef(ResourceBundleDef def)
  {
    mResourceBundleDef = def;
  }

  /** The resource bundle the element names (its ResourceBundle child); null when it names none. */
  public ResourceBundleDef getMsgBundleDef(DefElement elem)
  {
    DefElement rb = elem.findChildElement("ResourceBundle");
    if (rb == null)
    {
      return null;
    }
    for (Object child : rb.getChildrenList())
    {
      String name = ((DefElement) child).getAttribute("PropertiesFile");
      if (name == null || name.length() == 0)
      {
        name = ((DefElement) child).getAttribute("NameValuePairs");
      }
      if (name != null && name.length() > 0)
      {
        return new ResourceBundleDef(name);
      }
    }
    return null;
  }

  public void loadResourceBundle(DefElement elem)
  {
    ResourceBundleDef def = getMsgBundleDef(elem);
    if (def != null)
    {
      setResourceBundleDef(def);
    }
  }

  public boolean isLogicUnit()
  {
    return mLogicUnit;
  }

  public void setIsLogicUnit(boolean b)
  {
    mLogicUnit = b;
  }

  public void setPropertySetName(String name)
  {
    mPropertySetName = name;
  }

  public String getPropertySetName()
  {
    return mPropertySetName;
  }

  public String getAliasName()
  {
    return mAliasName;
  }

  public void setAliasName(String name)
  {
    mAliasName = name;
  }

  public boolean isPublishToBusinessEditor()
  {
    return mPublishToBusinessEditor == 1;
  }

  public void setPublishToBusinessEditor(boolean b)
  {
    mPublishToBusinessEditor = b ? 1 : 0;
  }

  /** 1 or 0 when set, -1 when not. */
  public int getPublishToBusinessEditorValue()
  {
    return mPublishToBusinessEditor;
  }

  public boolean isDynamic()
  {
    return mDynamic;
  }

  public void setDynamic(boolean b)
  {
    mDynamic = b;
  }

  /** The package definition that holds this definition. */
  public oracle.jbo.mom.ContainerDefImpl getPackageDef()
  {
    return MetaObjectManager.getDynamicObjectsPackageByScope(getDefScope());
  }

  public void addDefImport(String name, boolean resolve)
  {
    if (!mDefImports.contains(name))
    {
      mDefImports.add(name);
    }
  }

  public boolean hasExtendedDefObjects()
  {
    // This stub always gives false, even after addExtendedDefObject, unlike the runtime, which
    // reports whether extending definitions exist.
    return false;
  }

  public void verifyExtendedDefObjects()
  {
  }

  public boolean isDefNewBase()
  {
    return isNew() && getBaseDefObject() == null;
  }

  /** 0 for a definition read from its document, 1 for a new one, 2 for a changed one. */
  public int getDefinitionState(Object context)
  {
    return isNew() ? 1 : (isDirty() ? 2 : 0);
  }

  public void setWholeDefDirty(boolean b)
  {
    setDirty(b);
  }

  public int getDefTypeId()
  {
    return 0;
  }

  /** The name under which a child is listed in a diff: its kind and its name. */
  public String buildChildName(String kind, String name, Object child)
  {
    return kind + ":" + name;
  }

  /** Writes the children of the list; with writeDelta, only those that differ from the base list. */
  public void updateChildrenList(DefWriter writer, List children, List baseChildren, boolean writeAll,
                                 boolean writeDelta, boolean writeRemoved)
  {
    if (children == null)
    {
      return;
    }
    for (Object child : children)
    {
      if (writeDelta && !writeAll && baseChildren != null && baseChildren.contains(child))
      {
        continue;
      }
      if (child instanceof oracle.jbo.mom.xml.DefPersistable)
      {
        writer.writeObject((oracle.jbo.mom.xml.DefPersistable) child);
      }
    }
  }

  public Map addChildren(Map m, boolean recurse, Class cls)
  {
    return m;
  }

  public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    // In this stub the details come back unchanged and applyDiffChildren is empty, so no children
    // are diffed or merged, unlike the runtime.
    return difDetails;
  }

  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver)
  {
  }

  protected void finishedLoading()
  {
  }

  protected void createDef()
  {
  }

  protected void loadCustomDef(DefElement xmlElement) throws PersistenceException
  {
  }

  public boolean hasExprVarVal(String varName)
  {
    return false;
  }

  protected boolean delegateToExprValForUpdate(String varName)
  {
    return false;
  }

  protected ExprValueSupplier getExprValueSupplierForExpression()
  {
    return null;
  }

  /** The code source that the definition's scripts are compiled in. */
  public ExprCodeSource ensureCodeSource(ExprDef exprDef)
  {
    if (mCodeSource == null)
    {
      mCodeSource = new CodeSourceImpl(getFullName(), ExprCodeSource.Type.Static, null);
    }
    return mCodeSource;
  }

  protected void setDefForComponent(ComponentObjectImpl comp)
  {
  }

  protected void unsetDefForComponent(ComponentObjectImpl comp)
  {
  }

  private final Map<String, ExprDef> mExprDefs = new java.util.HashMap<String, ExprDef>();

  /** The script expression of the owner kind and name that the definition holds; null when none. */
  public ExprDef lookupExprDef(oracle.jbo.common.OwnerType ownerType, String name)
  {
    return mExprDefs.get(ownerType + ":" + name);
  }

  public void putExprDef(oracle.jbo.common.OwnerType ownerType, String name, ExprDef def)
  {
    mExprDefs.put(ownerType + ":" + name, def);
  }

  /** Whether scripts may be added to the definition's rows at run time (property DynamicCodeSource). */
  public boolean isDynamicCodeSourceEnabled()
  {
    return "true".equalsIgnoreCase(String.valueOf(getProperty("DynamicCodeSource")));
  }

  private final List mExtendedDefObjects = new ArrayList();

  /** Notes a definition that extends this one. */
  public void addExtendedDefObject(MetaObject def)
  {
    if (!mExtendedDefObjects.contains(def))
    {
      mExtendedDefObjects.add(def);
    }
  }

  /** The definitions that directly extend this one. */
  public List getExtendedDefObjects()
  {
    return mExtendedDefObjects;
  }

  public List getExtendedDefObjectsInternal()
  {
    return mExtendedDefObjects;
  }

  /** The definitions that extend this one, directly or through others. */
  public List getAllExtendedDefObjects()
  {
    List all = new ArrayList();
    for (Object d : mExtendedDefObjects)
    {
      all.add(d);
      all.addAll(((MetaObject) d).getAllExtendedDefObjects());
    }
    return all;
  }
}
