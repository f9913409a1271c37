// Stand-in for the design-time base of entity, view, module and link objects: their attributes,
// the Java classes generated for them (row, collection, definition and message bundle classes, kept
// in the Java source model while edited), the super object they extend, their view accessors and
// lists of values, and the property changes their listeners are told of.
package oracle.jbo.dt.objects;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.jbo.AttributeDef;
import oracle.jbo.Variable;
import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.system.SysJavaUtil;
import oracle.jbo.dt.system.SysStructureNode;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistenceException;
import oracle.jbo.mom.xml.DefWriter;

public class JboObject extends JboResourceObject
{
  /** Bits of the code generation flag: which classes are generated. */
  public static final int GEN_ROW = 0x1, GEN_COLL = 0x2, GEN_DEF = 0x4, GEN_MSG = 0x8, GEN_VARIABLE_ACCESSOR = 0x10,
                          GEN_ACCESSORS = 0x20, GEN_PROGRAMMATIC = 0x40;

  public static final String PNAME_msgBundleClass = "MsgBundleClass";
  public static final String PNAME_msgBundleSuperClass = "MsgBundleSuperClass";
  public static final String PNAME_propertySet = "PropertySet";
  public static final String PNAME_codeGenFlag = "CodeGenFlag2";
  public static final String PNAME_inheritPersonalization = "InheritPersonalization";

  /** A trigger of the object: Groovy code run on an event of its rows. */
  public class DTTrigger extends JboNamedObject
  {
    protected String mCode;

    public DTTrigger(JboObject owner, String code)
    {
      mCode = code;
    }

    public JboBaseObject getOwningBaseObject()
    {
      return JboObject.this;
    }

    public String getCode()
    {
      return mCode;
    }

    public void setCode(String code)
    {
      mCode = code;
    }

    public void closeObject()
    {
      mCode = null;
    }

    public ArrayList mValidators = new ArrayList();

    public void addValidator(oracle.jbodt.common.BaseValidator val)
    {
      mValidators.add(val);
    }

    public ArrayList getValidatorsList()
    {
      return mValidators;
    }

    public void setValidatorsList(ArrayList validators)
    {
      mValidators = validators;
    }
  }

  /** How a definition inherits the personalization of its base definition, as written in its XML. */
  public enum InheritPersonalization
  {
    Default("default"), MergeWithBaseDef("mergeWithBaseDef");

    private final String mStrValue;

    InheritPersonalization(String strValue)
    {
      mStrValue = strValue;
    }

    public String getStrValue()
    {
      return mStrValue;
    }

    /** The entry written as the string; Default for an unknown string. */
    public static InheritPersonalization getEnumValue(String s)
    {
      for (InheritPersonalization v : values())
      {
        if (v.mStrValue.equals(s))
          return v;
      }
      return Default;
    }
  }

  private ArrayList mAttributes = new ArrayList();

  // ----- generated Java: the source model's files and classes
  protected Object jotFile, jotClass, jotCollFile, jotCollClass, jotDefFile, jotDefClass;
  protected boolean bJavaDirty, bJavaCollDirty, bJavaDefDirty, bJavaFiles;
  protected String mRowClassName, mCollClassName, mDefClassName, mMsgBundleClassName;
  protected String mSuperClassName, mCollSuperClassName, mDefSuperClassName, mMsgBundleSuperClassName;
  protected int mGenFlag;
  protected boolean bInitClassNames;
  protected int mAttributeEnumClassGenerated = -1;
  protected int mAttributeSwitchGenerated = -1;

  // ----- state
  protected int changeEventId;
  protected JboChangeActionAdapter changeActionAdapter;
  protected boolean bCloned;
  protected boolean bDeleteAllAccessor;
  protected boolean bInMove;
  protected boolean bProgrammatic;
  protected boolean bProgrammaticChanged;
  protected boolean bReadOnly;
  protected ArrayList mListValues;
  protected ArrayList mViewAccessors;
  protected JboVariableManager mVariableManager;
  protected String mPropertySet;
  protected Object mPDefObject;
  protected Object nodeResourceBundle;
  protected Object resourceBundleDef;
  protected Map mTriggers = new ConcurrentHashMap();
  protected InheritPersonalization mInheritPersonalization;
  protected JboBaseObject mAnnotFile;
  protected JboBaseObject mSuperObject;
  protected String mSuperObjectName;
  protected final Map<String, String> mUIHints = new HashMap<String, String>();
  protected final PropertyChangeSupport mChangeSupport = new PropertyChangeSupport(this);

  public JboObject()
  {
  }

  /** Reacts to changes of the objects this one listens to; the adapter decides per kind of change. */
  public interface JboChangeActionAdapter
  {
    void dispatchInstanceRemoveQuery(JboNamedObject obj);

    void dispatchObjectRemoveQuery(JboNamedObject obj);

    void dispatchObjectRenameQuery(JboNamedObject obj);
  }

  // ----- attributes

  /**
   * The object's own attributes (JboAttribute), in definition order.
   */
  public ArrayList getAttributesList()
  {
    return mAttributes;
  }

  public int getAttributeCount()
  {
    return getAttributesList().size();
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
    JboAttribute attr = findAttributeByName(subName);
    return attr != null ? attr : super.findContainedObjectByName(subName);
  }

  /** The attribute of this object at the index of a list of attribute names in the value. */
  protected JboNamedObject findContainedObjectByIndex(String attrValue, int index)
  {
    String[] names = attrValue.split(",");
    return index >= 0 && index < names.length ? findContainedObjectByName(names[index].trim()) : null;
  }

  /** The attributes with those of the super object that this one does not override, super ones first. */
  public ArrayList getExtendedAttributesList()
  {
    return getExtendedAttributesList(true);
  }

  public ArrayList getExtendedAttributesList(boolean bIncludeSuper)
  {
    ArrayList list = new ArrayList();
    JboBaseObject sup = bIncludeSuper ? getSuperObjectNoException(this) : null;
    if (sup instanceof JboObject)
    {
      for (Object o : ((JboObject) sup).getExtendedAttributesList(true))
      {
        if (findAttributeByName(((JboAttribute) o).getName()) == null)
          list.add(o);
      }
    }
    list.addAll(getAttributesList());
    return list;
  }

  /** The object in the list with the name; null when none. */
  protected static JboNamedObject findNamedObjectInList(ArrayList list, String name)
  {
    return list == null ? null : JboAttributeList.findObjectByName(list, name);
  }

  /** Adds the items to the child list (created when null); gives the list. */
  protected ArrayList addItemsToChildList(ArrayList items, ArrayList children)
  {
    if (children == null)
      children = new ArrayList();
    if (items != null)
      children.addAll(items);
    return children;
  }

  protected ArrayList addItemToChildList(Object item, ArrayList children)
  {
    if (children == null)
      children = new ArrayList();
    if (item != null)
      children.add(item);
    return children;
  }

  /** The contained objects shown as the object's children: its attributes. */
  public ArrayList getChildList()
  {
    return addItemsToChildList(getAttributesList(), null);
  }

  // ----- property changes

  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    mChangeSupport.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    mChangeSupport.removePropertyChangeListener(l);
  }

  /** Before a property changes: an object that cannot be edited refuses the change. */
  protected void notifyBeforeSet(String propName)
  {
    if (isReadOnly())
      JboException.throwException("Object " + getFullName() + " is read only: " + propName + " not set", this, null);
  }

  protected void notifyAfterSetProperty(String propName)
  {
    notifyAfterSetProperty(propName, false, false, false, false);
  }

  /**
   * After a property changed: the XML definition is dirty, the Java classes flagged (row,
   * collection, definition, message bundle) are to be generated again, and the listeners are told.
   */
  protected void notifyAfterSetProperty(String propName, boolean bJava, boolean bColl, boolean bDef, boolean bMsg)
  {
    notifyAfterSetForObject(propName, null, bJava, bColl, bDef, bMsg, false);
  }

  /** As notifyAfterSetProperty, with the new value the listeners get; bSilent tells no listener. */
  protected void notifyAfterSetForObject(String propName, Object value, boolean bJava, boolean bColl,
                                         boolean bDef, boolean bMsg, boolean bSilent)
  {
    setXMLDirty(true);
    if (bJava || bColl || bDef || bMsg)
      setJavaDirty(bJava, bColl, bDef, bMsg);
    if (!bSilent)
      mChangeSupport.firePropertyChange(propName, null, value);
  }

  /** Whether the event has the kind (a bit of JboChangeEvent's event ids). */
  protected static boolean isEventType(JboChangeEvent e, int eventType)
  {
    return (e.getEventId() & eventType) != 0;
  }

  /** Marks the flagged Java classes to be generated again. */
  public void setJavaDirty(boolean bJava, boolean bColl, boolean bDef, boolean bMsg)
  {
    bJavaDirty |= bJava;
    bJavaCollDirty |= bColl;
    bJavaDefDirty |= bDef | bMsg;
  }

  public boolean isJavaDirty()
  {
    return bJavaDirty || bJavaCollDirty || bJavaDefDirty;
  }

  protected void resetJavaDirty()
  {
    bJavaDirty = bJavaCollDirty = bJavaDefDirty = false;
  }

  /** Whether the object's Java files exist. */
  public boolean isJavaSaved()
  {
    URL url = getJavaFileURL();
    return url != null && SysIde.getInstance().fileExists(url);
  }

  public boolean isReadOnly()
  {
    return bReadOnly;
  }

  /** Whether the object's XML file cannot be written. */
  protected boolean getReadOnlyState()
  {
    URL url = getXMLFileURL();
    return bReadOnly || url != null && SysIde.getInstance().fileExists(url) && !SysIde.getInstance().isFileWritable(url);
  }

  public boolean isSourceControlled()
  {
    return false;
  }

  /** Whether the object was read from a library archive rather than from a source folder. */
  public boolean isArchiveFile()
  {
    URL url = getSourcePathURL();
    return url != null && SysIde.getInstance().isJarURL(url);
  }

  // ----- code generation flags and class names

  public boolean getGenerateAccessors()
  {
    return (mGenFlag & GEN_ACCESSORS) != 0;
  }

  public void setGenerateAccessors(boolean val)
  {
    mGenFlag = val ? mGenFlag | GEN_ACCESSORS : mGenFlag & ~GEN_ACCESSORS;
  }

  public boolean getGenerateCollectionClass()
  {
    return isCollClassGenerated();
  }

  public void setGenerateCollectionClass(boolean val, boolean bUpdateFiles)
  {
    mGenFlag = val ? mGenFlag | GEN_COLL : mGenFlag & ~GEN_COLL;
    if (bUpdateFiles)
      bJavaCollDirty = true;
  }

  public void setGenerateCollectionClass(boolean val)
  {
    setGenerateCollectionClass(val, true);
  }

  public String getCollSuperClassName()
  {
    return getCollSuperClassName(true);
  }

  /** The collection class's super class: the one set, else the framework's (recomputed when bRecalc). */
  public String getCollSuperClassName(boolean bRecalc)
  {
    return mCollSuperClassName;
  }

  public String getRowSuperClassName()
  {
    return getRowSuperClassName(true);
  }

  public void setGenerateDefinitionClass(boolean val)
  {
    setGenerateDefinitionClass(val, true);
  }

  public void setGenerateDefinitionClass(boolean val, boolean bUpdateFiles)
  {
    mGenFlag = val ? mGenFlag | GEN_DEF : mGenFlag & ~GEN_DEF;
    if (bUpdateFiles)
      bJavaDefDirty = true;
  }

  public boolean getGenerateMsgBundleClass()
  {
    return isMsgBundleClassGenerated();
  }

  public void setGenerateMsgBundleClass(boolean val)
  {
    mGenFlag = val ? mGenFlag | GEN_MSG : mGenFlag & ~GEN_MSG;
  }

  public boolean getGenerateProgrammaticObjectMethods()
  {
    return (mGenFlag & GEN_PROGRAMMATIC) != 0;
  }

  /** Programmatic objects get the methods of a programmatic data source generated. */
  protected void setGenerateProgrammaticFileGeneration()
  {
    if (bProgrammatic)
      mGenFlag |= GEN_PROGRAMMATIC | GEN_COLL;
  }

  public boolean isProgrammatic()
  {
    return bProgrammatic;
  }

  public void setProgrammatic(boolean bProg)
  {
    bProgrammaticChanged = bProg != bProgrammatic;
    bProgrammatic = bProg;
  }

  /** Whether the object reads its data from a REST service instead of a database. */
  public boolean isRESTBased()
  {
    return false;
  }

  /** Whether the object's data comes from a programmatic (pluggable) data source. */
  public boolean isPluggableDataSource()
  {
    return bProgrammatic;
  }

  public boolean isClassGenerated()
  {
    return (mGenFlag & GEN_ROW) != 0;
  }

  public boolean isCollClassGenerated()
  {
    return (mGenFlag & GEN_COLL) != 0;
  }

  public boolean isDefClassGenerated()
  {
    return (mGenFlag & GEN_DEF) != 0;
  }

  public boolean isMsgBundleClassGenerated()
  {
    return (mGenFlag & GEN_MSG) != 0;
  }

  public boolean isJavaTriggerClassGenerated()
  {
    return !mTriggers.isEmpty();
  }

  public void setJavaGenerated(boolean val)
  {
    setJavaGenerated(val, true);
  }

  public void setJavaGenerated(boolean val, boolean bUpdateFiles)
  {
    mGenFlag = val ? mGenFlag | GEN_ROW : mGenFlag & ~GEN_ROW;
    if (bUpdateFiles)
      bJavaDirty = true;
  }

  public void setAttributeEnumClassGenerated(int val)
  {
    mAttributeEnumClassGenerated = val;
  }

  public void setAttributeSwitchGenerated(int val)
  {
    mAttributeSwitchGenerated = val;
  }

  public boolean hasJavaFiles()
  {
    return isClassGenerated() || isCollClassGenerated() || isDefClassGenerated() || isMsgBundleClassGenerated();
  }

  /** A member class name when one is set, else the default. */
  protected static String classNameResolver1(String memberClassName, String defaultClassName)
  {
    return memberClassName != null ? memberClassName : defaultClassName;
  }

  /**
   * The class of the object: the named one, else the generated default; a named class equal to
   * the framework's super class means none is generated and the super class is used.
   */
  protected static String classNameResolver2(String className, String defaultClassName, String superClassName)
  {
    if (className == null)
      return defaultClassName;
    return className;
  }

  private static String simpleName(String className)
  {
    return className.substring(className.lastIndexOf('.') + 1);
  }

  public String getClassName()
  {
    return mRowClassName != null ? simpleName(mRowClassName) : getName() + "Impl";
  }

  public String getFullClassName()
  {
    String pkg = getPackageName();
    return (pkg == null || pkg.length() == 0 ? "" : pkg + '.') + getClassName();
  }

  public String getCollClassName()
  {
    return mCollClassName != null ? simpleName(mCollClassName) : getName() + "CollImpl";
  }

  public String getDefClassName()
  {
    return mDefClassName != null ? simpleName(mDefClassName) : getName() + "DefImpl";
  }

  public String getMsgBundleClassName()
  {
    return mMsgBundleClassName != null ? simpleName(mMsgBundleClassName) : getName() + "MsgBundle";
  }

  public String getFullMsgBundleClassName()
  {
    String pkg = getPackageName();
    return (pkg == null || pkg.length() == 0 ? "" : pkg + ".common.") + getMsgBundleClassName();
  }

  /** The message bundle class name as the XML definition has it. */
  public String getSavedMsgBundleClassName()
  {
    return mMsgBundleClassName;
  }

  /** The row class's super class: the one set, else the framework's. */
  public String getSuperClassName()
  {
    return mSuperClassName;
  }

  public String getRowSuperClassName(boolean bRecalc)
  {
    return mSuperClassName;
  }

  /** The package of generated export interfaces (the object's package plus "common"). */
  public String getExportIntfPackageName()
  {
    String pkg = getPackageName();
    return (pkg == null || pkg.length() == 0 ? "" : pkg + '.') + "common";
  }

  /** The package of generated client proxies (the object's package plus "client"). */
  public String getClientProxyPackageName()
  {
    String pkg = getPackageName();
    return (pkg == null || pkg.length() == 0 ? "" : pkg + '.') + "client";
  }

  // ----- Java files

  public SysJavaUtil getJavaUtil()
  {
    return SysIde.getJavaUtil();
  }

  public URL getJavaFileURL()
  {
    return getFileURL(getClassName(), "java");
  }

  public URL getCollJavaFileURL()
  {
    return getFileURL(getCollClassName(), "java");
  }

  public URL getDefJavaFileURL()
  {
    return getFileURL(getDefClassName(), "java");
  }

  public URL getMsgBundleJavaFileURL()
  {
    URL src = getSourcePathURL();
    return src == null ? null : SysIde.getInstance().createFileURL(src, getFullMsgBundleClassName().replace('.', '/') + ".java");
  }

  /** The Groovy triggers file of the object. */
  public URL getJavaTriggerFileURL()
  {
    return getGroovyFileURL();
  }

  /** The file of the package folder with the given base name and extension. */
  protected URL getFileURL(String baseName, String extension)
  {
    URL src = getSourcePathURL();
    String pkg = getPackageName();
    if (src == null || pkg == null)
      return null;
    return SysIde.getInstance().createFileURL(src, (pkg.length() == 0 ? "" : pkg.replace('.', '/') + '/') + baseName + '.' + extension);
  }

  /** The Java file at the URL in the source model; null when there is no such file. */
  protected Object findJavaFile(URL url)
  {
    return url == null || !SysIde.getInstance().fileExists(url) ? null : getJavaUtil().createFile(this, null, null, url);
  }

  public Object getJavaClass()
  {
    if (jotClass == null && isClassGenerated())
      refreshJotFile();
    return jotClass;
  }

  public Object getJavaCollClass()
  {
    if (jotCollClass == null && isCollClassGenerated())
      refreshJotCollFile();
    return jotCollClass;
  }

  /** Opens the row class's file in the source model (created when new). */
  protected void initFile()
  {
    jotFile = getJavaUtil().createFile(this, null, null, getJavaFileURL());
    jotClass = jotFile == null ? null : getJavaUtil().getClassFromFile(jotFile, getClassName());
  }

  protected void initCollFile()
  {
    jotCollFile = getJavaUtil().createFile(this, null, null, getCollJavaFileURL());
    jotCollClass = jotCollFile == null ? null : getJavaUtil().getClassFromFile(jotCollFile, getCollClassName());
  }

  protected void initDefFile()
  {
    jotDefFile = getJavaUtil().createFile(this, null, null, getDefJavaFileURL());
    jotDefClass = jotDefFile == null ? null : getJavaUtil().getClassFromFile(jotDefFile, getDefClassName());
  }

  /** Reads the row class's file again when it exists. */
  protected void refreshJotFile()
  {
    jotFile = findJavaFile(getJavaFileURL());
    jotClass = jotFile == null ? null : getJavaUtil().getClassFromFile(jotFile, getClassName());
  }

  protected void refreshJotCollFile()
  {
    jotCollFile = findJavaFile(getCollJavaFileURL());
    jotCollClass = jotCollFile == null ? null : getJavaUtil().getClassFromFile(jotCollFile, getCollClassName());
  }

  /** Writes the edited file to disk. */
  protected void commitFile(Object file)
  {
    if (file == null)
      return;
    try
    {
      getJavaUtil().saveFile(file);
    }
    catch (java.io.IOException ex)
    {
      JboException.throwException(ex.getMessage(), this, ex);
    }
  }

  protected void commitJotFile()
  {
    commitFile(jotFile);
    bJavaDirty = false;
  }

  protected void commitJotCollFile()
  {
    commitFile(jotCollFile);
    bJavaCollDirty = false;
  }

  protected void commitJotDefFile()
  {
    commitFile(jotDefFile);
    bJavaDefDirty = false;
  }

  protected void abortJotFileChanges(Throwable ex)
  {
    jotFile = doAbortFileChanges(getApplication(), jotFile, ex);
    jotClass = jotFile == null ? null : getJavaUtil().getClassFromFile(jotFile, getClassName());
  }

  protected void abortJotCollFileChanges(Throwable ex)
  {
    jotCollFile = doAbortFileChanges(getApplication(), jotCollFile, ex);
    jotCollClass = jotCollFile == null ? null : getJavaUtil().getClassFromFile(jotCollFile, getCollClassName());
  }

  protected void abortJotDefFileChanges(Throwable ex)
  {
    jotDefFile = doAbortFileChanges(getApplication(), jotDefFile, ex);
    jotDefClass = jotDefFile == null ? null : getJavaUtil().getClassFromFile(jotDefFile, getDefClassName());
  }

  /** Writes a class's file; gives the class. */
  protected Object doCommitClass(Object jClass)
  {
    if (jClass != null)
      commitFile(getJavaUtil().getFileFromClass(jClass));
    return jClass;
  }

  /** Drops the model's files and classes of the object; they are read again when next needed. */
  protected void clearJavaObjects()
  {
    jotFile = jotClass = jotCollFile = jotCollClass = jotDefFile = jotDefClass = null;
  }

  public void refreshJavaObjects()
  {
    clearJavaObjects();
    if (isClassGenerated())
      refreshJotFile();
    if (isCollClassGenerated())
      refreshJotCollFile();
  }

  /** Null when each generated class's file exists, else a message naming the missing files. */
  public String checkValidJavaObjects()
  {
    StringBuilder sb = new StringBuilder();
    if (isClassGenerated() && getJavaFileURL() != null && !SysIde.getInstance().fileExists(getJavaFileURL()))
      sb.append(getJavaFileURL()).append('\n');
    if (isCollClassGenerated() && getCollJavaFileURL() != null && !SysIde.getInstance().fileExists(getCollJavaFileURL()))
      sb.append(getCollJavaFileURL()).append('\n');
    return sb.length() == 0 ? null : sb.toString();
  }

  /** Writes the generated classes that are dirty. */
  public void saveToJavaFile(boolean bChildren, boolean bRelatedObjects) throws Exception
  {
    if (isClassGenerated() && bJavaDirty && jotFile != null)
      commitJotFile();
    if (isCollClassGenerated() && bJavaCollDirty && jotCollFile != null)
      commitJotCollFile();
    if (isDefClassGenerated() && bJavaDefDirty && jotDefFile != null)
      commitJotDefFile();
  }

  /** Deletes the generated Java files (from disk when bFromDisk). */
  protected void removeJavaFiles(boolean bFromDisk, boolean bConfirm)
  {
    for (URL url : new URL[] { getJavaFileURL(), getCollJavaFileURL(), getDefJavaFileURL() })
    {
      if (url != null)
      {
        getJavaUtil().removeFileFromProject(null, this, url);
        if (bFromDisk && SysIde.getInstance().fileExists(url))
          SysIde.getInstance().deleteFile(url);
      }
    }
    clearJavaObjects();
  }

  public void removeObjectSourceFiles(boolean bFromDisk)
  {
    removeJavaFiles(bFromDisk, false);
  }

  /** The method marker of the field markers: where the next generated method goes. */
  protected static Object getMethodMarker(Object[] markers)
  {
    return markers == null || markers.length < 2 ? null : markers[1];
  }

  protected static void setMethodMarker(Object[] markers, Object method)
  {
    if (markers != null && markers.length >= 2)
      markers[1] = method;
  }

  /** The value of an attribute index constant: the index, after the base constant when there is one. */
  protected static String calcConstString(String prefixConst, int index)
  {
    return prefixConst == null || prefixConst.length() == 0 ? String.valueOf(index) : prefixConst + " + " + index;
  }

  /** The name an attribute's accessors use in code (getXxx/setXxx): the attribute name. */
  protected String getAttributeAccessorCodeName(String attrName)
  {
    return attrName;
  }

  /** The getter of the attribute in the row class; null when there is none. */
  public Object findGetter(String attrName)
  {
    Object c = getJavaClass();
    return c == null ? null : getJavaUtil().findClassMethod(c, "get" + getAttributeAccessorCodeName(attrName), null, 0);
  }

  public Object findSetter(String attrName, String type)
  {
    Object c = getJavaClass();
    return c == null ? null : getJavaUtil().findClassMethod(c, "set" + getAttributeAccessorCodeName(attrName), "void", 1);
  }

  /** Whether the class (by name, in the project or on the class path) has the getter getXxx. */
  protected boolean hasJavaGetter(String className, String baseName)
  {
    JboApplication app = getApplication();
    Object c = getJavaUtil().getJavaClassFromProject(app != null ? app.getIdeProject() : null, className);
    return c != null && getJavaUtil().findClassMethod(c, "get" + baseName, null, 0, null, true) != null;
  }

  /** Whether the method is an attribute accessor: get with no parameter or set with one. */
  protected boolean isAccessorSignature(Object method, boolean bSetOnly)
  {
    String name = getJavaUtil().getMethodName(method);
    int params = getJavaUtil().getMethodParameters(method).size();
    return name.startsWith("set") && params == 1 || !bSetOnly && name.startsWith("get") && params == 0;
  }

  /** Removes the attribute's field from the row class. */
  protected void clearAttributeField(String attrName)
  {
    if (jotClass != null)
      getJavaUtil().removeClassField(jotClass, attrName);
  }

  /** The class name an entity's rows have in generated code: its row class when generated. */
  protected String getOtherObjectSourceName(JboEntity entity)
  {
    return entity.isClassGenerated() ? entity.getFullClassName() : "oracle.jbo.server.EntityImpl";
  }

  /** Removes the interface from the class and its import from the file; gives the class. */
  protected Object doRenameRemoveClassInterface(Object jClass, String interfaceName)
  {
    if (jClass != null && interfaceName != null)
    {
      getJavaUtil().removeClassInterface(jClass, interfaceName);
      getJavaUtil().removeFileImport(getJavaUtil().getFileFromClass(jClass), interfaceName);
    }
    return jClass;
  }

  protected void doRenameRemoveFileImport(Object file, String importName)
  {
    if (file != null)
      getJavaUtil().removeFileImport(file, importName);
  }

  /** Gives the class a new name and moves its file to the new URL. */
  protected void renameClass(Object jClass, String newName, URL newURL)
  {
    if (jClass == null)
      return;
    Object file = getJavaUtil().getFileFromClass(jClass);
    URL oldURL = null;
    for (URL u : new URL[] { getJavaFileURL(), getCollJavaFileURL(), getDefJavaFileURL() })
    {
      if (u != null && file == findJavaFile(u))
        oldURL = u;
    }
    ((SysJavaUtil.JavaClass) jClass).rename(newName, newURL);
    if (oldURL != null && SysIde.getInstance().fileExists(oldURL))
      SysIde.getInstance().deleteFile(oldURL);
  }

  // ----- super object

  public String getSuperObjectName()
  {
    return mSuperObject != null ? mSuperObject.getFullName() : mSuperObjectName;
  }

  public boolean hasSuperObject()
  {
    return getSuperObjectName() != null;
  }

  public void setSuperObject(JboBaseObject superObject)
  {
    mSuperObject = superObject;
    mSuperObjectName = superObject != null ? superObject.getFullName() : null;
  }

  /** The object this one extends, found by name; fails when it is named but missing. */
  public JboBaseObject getSuperObject(JboBaseObject requester)
  {
    JboBaseObject sup = getSuperObjectNoException(requester);
    if (sup == null && mSuperObjectName != null)
      JboException.throwException("Super object " + mSuperObjectName + " of " + getFullName() + " not found", this, null);
    return sup;
  }

  public JboBaseObject getSuperObjectNoException(JboBaseObject requester)
  {
    if (mSuperObject == null && mSuperObjectName != null && getApplication() != null)
    {
      JboNamedObject obj = getApplication().findObjectByName(mSuperObjectName, getContainer());
      if (obj instanceof JboBaseObject && obj != this)
        mSuperObject = (JboBaseObject) obj;
    }
    return mSuperObject;
  }

  /** Whether the object extends the other, directly or through its super objects. */
  public boolean isa(JboObject other)
  {
    for (JboBaseObject o = this; o instanceof JboObject; o = ((JboObject) o).getSuperObjectNoException(this))
    {
      if (o == other)
        return true;
    }
    return false;
  }

  /** Takes the settings a new object inherits from its super object. */
  protected void copyFromSuperObject(JboBaseObject superObj)
  {
    if (superObj instanceof JboObject)
      mGenFlag = ((JboObject) superObj).mGenFlag;
  }

  protected void superObjectPreNameChange()
  {
    if (mSuperObject != null)
      mSuperObjectName = mSuperObject.getFullName();
  }

  // ----- view accessors and lists of values

  public ArrayList getViewAccessorList()
  {
    if (mViewAccessors == null)
      mViewAccessors = new ArrayList();
    return mViewAccessors;
  }

  public ArrayList getExtendedViewAccessorList()
  {
    ArrayList list = new ArrayList();
    JboBaseObject sup = getSuperObjectNoException(this);
    if (sup instanceof JboObject)
      list.addAll(((JboObject) sup).getExtendedViewAccessorList());
    list.addAll(getViewAccessorList());
    return list;
  }

  public JboViewAccessor findViewAccessorByName(String name)
  {
    return (JboViewAccessor) findNamedObjectInList(getExtendedViewAccessorList(), name);
  }

  /** Whether one of the object's view accessors reads the view. */
  protected boolean containViewAccessor(JboObject view)
  {
    for (Object o : getViewAccessorList())
    {
      if (((JboViewAccessor) o).getView() == view)
        return true;
    }
    return false;
  }

  public ArrayList getListBindingList()
  {
    if (mListValues == null)
      mListValues = new ArrayList();
    return mListValues;
  }

  public ArrayList getExtendedListBindingList()
  {
    ArrayList list = new ArrayList();
    JboBaseObject sup = getSuperObjectNoException(this);
    if (sup instanceof JboObject)
      list.addAll(((JboObject) sup).getExtendedListBindingList());
    list.addAll(getListBindingList());
    return list;
  }

  public JboListValue getListBindingByName(String name)
  {
    return (JboListValue) findNamedObjectInList(getExtendedListBindingList(), name);
  }

  /** The attributes whose list of values is the named one. */
  public ArrayList getPrimaryAttributesListOnListBinding(String lovName)
  {
    ArrayList list = new ArrayList();
    for (Object o : getExtendedAttributesList())
    {
      if (lovName != null && lovName.equals(((JboAttribute) o).getLOVName()))
        list.add(o);
    }
    return list;
  }

  /** The attribute of effective-dated objects that holds the date rows are read as of. */
  public String getEffectiveDateTransientAttrName()
  {
    return "SysEffectiveDate";
  }

  public JboVariableManager getVariableManager()
  {
    return getVariableManager(false);
  }

  /** The object's bind variables; created when bCreate. */
  public JboVariableManager getVariableManager(boolean bCreate)
  {
    if (mVariableManager == null && bCreate)
      mVariableManager = new JboVariableManager();
    return mVariableManager;
  }

  /** The code that reads a bind variable's value in generated accessors. */
  protected String getVariableGetValueMethodCall(Variable var)
  {
    return "getNamedWhereClauseParam(\"" + var.getName() + "\")";
  }

  protected String getVariableSetValueMethodCall(Variable var)
  {
    return "setNamedWhereClauseParam(\"" + var.getName() + "\", value)";
  }

  // ----- UI hints, triggers

  public void addUIHint(String name, String value)
  {
    mUIHints.put(name, value);
    setXMLDirty(true);
  }

  public void removeUIHint(String name)
  {
    if (mUIHints.remove(name) != null)
      setXMLDirty(true);
  }

  public String getUIHint(String name)
  {
    return mUIHints.get(name);
  }

  public String getDisplayName()
  {
    return mUIHints.get("LABEL");
  }

  public void setDisplayName(String key, String value)
  {
    mUIHints.put("LABEL", value);
  }

  public String getObjectTooltip()
  {
    return mUIHints.get("TOOLTIP");
  }

  public void setObjectTooltip(String key, String value)
  {
    mUIHints.put("TOOLTIP", value);
  }

  /** The attribute definition of the object's runtime counterpart; the design time has none. */
  public AttributeDef lookupAttributeDef(String attrName)
  {
    return null;
  }

  // ----- children

  protected void loadResolveReferencesChildren(ArrayList children)
  {
    for (Object o : children)
    {
      if (o instanceof JboEntityUsage)
        ((JboEntityUsage) o).resolveObjectReferences();
      else if (o instanceof JboBaseObject)
        ((JboBaseObject) o).loadResolveReferencesXML();
    }
  }

  protected void loadDoneChildren(ArrayList children)
  {
    for (Object o : children)
    {
      if (o instanceof JboBaseObject)
        ((JboBaseObject) o).loadDoneXML();
    }
  }

  /** The copies in dst of the objects of src (same position) take their loaded state. */
  protected void loadDoneCopyToChildren(ArrayList src, ArrayList dst)
  {
    for (int i = 0; i < src.size() && i < dst.size(); i++)
    {
      if (dst.get(i) instanceof JboBaseObject)
        ((JboBaseObject) dst.get(i)).loadDoneCopyTo((JboNamedObject) src.get(i));
    }
  }

  /**
   * Generates an attribute's parts of the row class's getAttrInvokeAccessor/setAttrInvokeAccessor
   * switches: a case that calls the accessor (the setter only when bSetCode).
   */
  protected void addAttributeInternalAttribute(JboAttribute attr, String alias, String typeName, boolean bSetCode,
                                               Object getBlock, Object setBlock, Object getSwitch, Object setSwitch,
                                               boolean bHasSuper, boolean bUpperCase)
  {
    String constName = bUpperCase ? alias.toUpperCase() : alias;
    if (getSwitch != null)
      getJavaUtil().addCodeBlockReturn(getSwitch, "get" + alias + "() /* " + constName + " */");
    if (bSetCode && setSwitch != null)
      getJavaUtil().addCodeBlockMethodCall(setSwitch, "set" + alias, "(" + typeName + ") value");
  }

  protected void addAttributeInternalAttributes(ArrayList attrs, Object getBlock, Object setBlock, Object getSwitch,
                                                Object setSwitch, boolean bHasSuper, boolean bUpperCase)
  {
    for (Object o : attrs)
    {
      JboAttribute attr = (JboAttribute) o;
      addAttributeInternalAttribute(attr, getAttributeAccessorCodeName(attr.getName()), attr.getType(),
                                    attr.getUpdateableFlag() != 0, getBlock, setBlock, getSwitch, setSwitch,
                                    bHasSuper, bUpperCase);
    }
  }

  protected void addAttributeInternalAttributes(Object getBlock, Object setBlock, Object getSwitch, Object setSwitch,
                                                boolean bHasSuper, boolean bUpperCase)
  {
    addAttributeInternalAttributes(getAttributesList(), getBlock, setBlock, getSwitch, setSwitch, bHasSuper, bUpperCase);
  }

  // ----- XML

  protected static boolean readBoolean(DefElement xmlDoc, String name)
  {
    return xmlDoc.readBoolean(name);
  }

  protected static boolean readBoolean(DefElement xmlDoc, String name, boolean defaultValue)
  {
    return xmlDoc.readBoolean(name, defaultValue);
  }

  protected static void writeBoolean(DefWriter jos, String name, boolean value)
  {
    if (value)
      jos.writeBoolean(name, true);
  }

  /** Writes the flag when it differs from the default (always when bAlways). */
  protected static void writeBoolean(DefWriter jos, String name, boolean value, boolean defaultValue, boolean bAlways)
  {
    if (bAlways || value != defaultValue)
      jos.writeBoolean(name, value);
  }

  protected static void writeString(DefWriter jos, String name, String value)
  {
    if (value != null && value.length() > 0)
      jos.writeString(name, value);
  }

  /** Reads which classes are generated from the code generation flag. */
  protected void readCodeGenFlag(DefElement xmlDoc)
  {
    String flag = xmlDoc.readString(PNAME_codeGenFlag);
    if (flag != null && flag.length() > 0)
      mGenFlag = Integer.decode(flag);
  }

  protected void writeCodeGenFlag(DefWriter jos)
  {
    if (mGenFlag != 0)
      jos.writeString(PNAME_codeGenFlag, "0x" + Integer.toHexString(mGenFlag));
  }

  protected void readInheritPersonalization(DefElement xmlDoc)
  {
    String val = xmlDoc.readString(PNAME_inheritPersonalization);
    if (val != null && val.length() > 0)
      mInheritPersonalization = InheritPersonalization.getEnumValue(val);
  }

  protected void writeInheritPersonalization(DefWriter jos)
  {
    if (mInheritPersonalization != null && mInheritPersonalization != InheritPersonalization.Default)
      jos.writeString(PNAME_inheritPersonalization, mInheritPersonalization.getStrValue());
  }

  /** Reads the object's settings from its XML element. */
  protected void readContents(DefElement xmlDoc)
  {
    mSuperObjectName = xmlDoc.readString("Extends");
    if (mSuperObjectName != null && mSuperObjectName.length() == 0)
      mSuperObjectName = null;
    mRowClassName = xmlDoc.readString("RowClass");
    mCollClassName = xmlDoc.readString("ComponentClass");
    mDefClassName = xmlDoc.readString("DefClass");
    readCodeGenFlag(xmlDoc);
    // an object has Java files when its flags say it generates the row class
    bJavaFiles = (mGenFlag & GEN_ROW) != 0;
  }

  protected void readChildren(DefElement xmlDoc)
  {
  }

  /** Writes the object's settings to its XML element. */
  public void writeContents(DefWriter jos) throws DefPersistenceException
  {
    jos.writeString("Name", getName());
    writeString(jos, "Extends", getSuperObjectName());
    writeCodeGenFlag(jos);
    writeInheritPersonalization(jos);
  }

  // ----- more of the object's structure, files and generated code

  protected boolean bJboNodeUpdateEnabled = true;

  /** Turns the updates of the object's IDE node on or off (off while the design time edits it). */
  public void setJboNodeUpdateEnable(boolean bEnable, boolean bUpdateNow)
  {
    bJboNodeUpdateEnabled = bEnable;
  }

  /** The IDE node of the object's XML file. */
  public Object getJboNode()
  {
    URL url = getXMLFileURL();
    return url == null ? null : oracle.ide.model.NodeFactory.find(url);
  }

  /** A name no attribute of the object has: the name, else the name with the first free number. */
  public String getUniqueChildName(String testName)
  {
    if (isValidUniqueChildName(testName))
      return testName;
    int i = 1;
    while (!isValidUniqueChildName(testName + i))
      i++;
    return testName + i;
  }

  public boolean isValidUniqueChildName(String testName)
  {
    return isUniqueChildName(testName);
  }

  /** Whether no contained object has the name (compared ignoring case, as accessors are). */
  public boolean isUniqueChildName(String testName)
  {
    for (Object o : getChildList())
    {
      if (o instanceof JboNamedObject && testName.equalsIgnoreCase(((JboNamedObject) o).getName()))
        return false;
    }
    return true;
  }

  /** The object's package. */
  public JboPackage getPackage()
  {
    return getContainer();
  }

  /** Makes sure the object's application and the object itself are loaded. */
  protected void loadApplication()
  {
    checkForLoad();
  }

  protected void checkForLoad()
  {
    if (!isLoaded() && getXMLFileURL() != null && SysIde.getInstance().fileExists(getXMLFileURL()))
    {
      try
      {
        loadFromXMLFile(getXMLFileURL(), null);
      }
      catch (Exception ex)
      {
        JboException.throwException(ex.getMessage(), this, ex);
      }
    }
  }

  /** Writes the object's XML file whether or not it changed; a failure is thrown as a JboException. */
  protected void internalSaveObject()
  {
    try
    {
      saveObject(false, false, false, null);
    }
    catch (Exception ex)
    {
      JboException.throwException(ex.getMessage(), this, ex);
    }
  }

  /** Whether the object may stop listening: it is not being copied or moved. */
  protected boolean canRemoveListeners()
  {
    return !bCloned && !bInMove;
  }

  /** Asks the listeners whether the attribute may be removed; fails with the first refusal. */
  protected void removeAttributeQuery(JboAttribute attr) throws oracle.jbo.dt.util.VetoException
  {
    JboChangeEvent e = new JboChangeEvent(attr, JboChangeEvent.EVENT_OBJECT_REMOVE);
    for (JboChangeListener l : mChangeListeners)
      l.objectRemoveQuery(e);
  }

  /** Removes the attribute's Groovy expressions from the object's script file model. */
  protected void removeAttributeGroovy(JboAttribute attr)
  {
    JboApplication app = getApplication();
    if (app != null && app.getScriptExpressionUsagesInternal() != null)
      app.getScriptExpressionUsagesInternal().remove(attr.getFullName());
  }

  /** The personalization definition of the object in the project; the design time keeps none. */
  protected JboBaseObject getPDefObject(Object project)
  {
    return (JboBaseObject) mPDefObject;
  }

  /** The Java file at the URL in the source model, made when it does not exist. */
  protected Object createJavaFile(URL url)
  {
    return url == null ? null : getJavaUtil().createFile(this, null, getJboNode(), url);
  }

  /** Writes the Groovy file of the object's triggers. */
  protected void saveToJavaTrigger() throws java.io.IOException
  {
    URL url = getJavaTriggerFileURL();
    if (url == null || mTriggers.isEmpty())
      return;
    StringBuilder sb = new StringBuilder();
    for (Object o : mTriggers.values())
    {
      DTTrigger t = (DTTrigger) o;
      sb.append("// ").append(t.getName()).append('\n').append(t.getCode() == null ? "" : t.getCode()).append('\n');
    }
    try (java.io.OutputStream out = SysIde.getInstance().getFileOutputStream(url))
    {
      out.write(sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
  }

  protected void writeTriggers(DefWriter jos)
  {
    for (Object o : mTriggers.values())
    {
      DTTrigger t = (DTTrigger) o;
      if (t.getCode() != null)
        jos.writeUserObject("Trigger_" + t.getName(), t.getCode());
    }
  }

  // the object's resource bundle of texts (labels, tooltips): kept in the UI hints here
  protected void initNodeResourceBundleDef(boolean bCreate)
  {
  }

  protected boolean isNodeResourceBundleEmpty()
  {
    return mUIHints.isEmpty();
  }

  protected void deleteNodeResourceBundleNode()
  {
    nodeResourceBundle = null;
  }

  protected void saveNodeResourceBundle()
  {
  }

  protected void writeResourceBundleDef(DefWriter jos)
  {
    if (!mUIHints.isEmpty())
      jos.writeTable(this, "Properties", mUIHints);
  }

  /**
   * Writes the class attribute of a generated class: the generated class when generated, else the
   * super class when it is not the runtime's default; gives what was written (null for none).
   */
  protected String writeComponentClass(DefWriter jos, String propName, String memberClassName, String fullClassName,
                                       String superClassName, String defaultClassName, boolean bGenerated,
                                       boolean bAlways)
  {
    String value = bGenerated ? fullClassName : memberClassName != null ? memberClassName :
                   superClassName != null && !superClassName.equals(defaultClassName) ? superClassName : null;
    if (value == null && bAlways)
      value = defaultClassName;
    if (value != null)
      jos.writeString(propName, value);
    return value;
  }

  /** Sets an attribute of the object's XML element: kept for the next save. */
  protected void setXMLAttribute(String name, String value)
  {
    mXMLAttributes.put(name, value);
    setXMLDirty(true);
  }

  protected final Map<String, Object> mXMLAttributes = new HashMap<String, Object>();

  /** Sets a list of names of the object's XML element (elemName with one itemName per value). */
  protected void setStringArraytAttr(String elemName, String itemName, String namespace, String[] values)
  {
    if (values == null)
      mXMLAttributes.remove(elemName);
    else
      mXMLAttributes.put(elemName, values.clone());
    setXMLDirty(true);
  }

  /** Fails when the object extends itself through its super objects. */
  protected void checkDependencyCycle()
  {
    java.util.Set<JboBaseObject> seen = new java.util.HashSet<JboBaseObject>();
    for (JboBaseObject o = this; o instanceof JboObject; o = ((JboObject) o).getSuperObjectNoException(this))
    {
      if (!seen.add(o))
        JboException.throwException(getFullName() + " extends itself", this, null);
    }
  }

  /** Adds the accessor unless the list has one of its name, which it then replaces. */
  protected void mergeObjectInList(ArrayList list, JboNamedObject obj)
  {
    for (int i = 0; i < list.size(); i++)
    {
      if (((JboNamedObject) list.get(i)).getName().equals(obj.getName()))
      {
        list.set(i, obj);
        return;
      }
    }
    list.add(obj);
  }

  /** The attribute list with the accessors added. */
  protected ArrayList addAccessors(ArrayList attrList, ArrayList accessors)
  {
    ArrayList list = attrList == null ? new ArrayList() : attrList;
    if (accessors != null)
      list.addAll(accessors);
    return list;
  }

  /** The attribute list with the structure's accessors added: this object has none of its own. */
  protected ArrayList addStructureDefAccessorList(ArrayList attrList)
  {
    return attrList;
  }

  /** The interfaces the class implements that clients may use: those of the runtime super class excluded. */
  protected ArrayList getExportableInterfaceNames(Object jClass, boolean bIncludeSuper, String rtSuperClassName)
  {
    ArrayList list = new ArrayList();
    if (jClass instanceof SysJavaUtil.JavaClass)
      list.addAll(((SysJavaUtil.JavaClass) jClass).getInterfaceNames());
    return list;
  }

  // ----- generated code of attributes

  /** Adds the int constant name = value before the marker; gives it. */
  protected Object generateConstant(Object jClass, Object marker, String value, String name)
  {
    return getJavaUtil().guaranteeClassConstant(jClass, marker, name, value);
  }

  /** Whether the row class needs a field per attribute (accessors generated). */
  protected boolean needsAttributesFields()
  {
    return getGenerateAccessors();
  }

  protected void clearAttributeFields()
  {
    if (jotClass != null)
      getJavaUtil().clearClassFields(jotClass, null);
  }

  /** Removes the fields of the attributes that were deleted. */
  protected void clearDeletedFields()
  {
    if (jotClass == null || !(getAttributesList() instanceof JboAttributeList))
      return;
    for (Object o : ((JboAttributeList) getAttributesList()).getDeletedAttributesList())
      clearAttributeField(((JboAttribute) o).getName());
  }

  /** Whether the attribute gets a setter: it can be updated. */
  protected boolean isGenerateAttributeSetter(JboAttribute attr)
  {
    return attr.getUpdateableFlag() != 0;
  }

  /** Adds the constants and accessors of the attributes to the row class. */
  protected void genAttributesFieldsAndEnum(Object[] fieldMarkers)
  {
    if (jotClass == null)
      return;
    int index = 0;
    for (Object o : getAttributesList())
    {
      JboAttribute attr = (JboAttribute) o;
      fieldMarkers[0] = generateConstant(jotClass, fieldMarkers[0], String.valueOf(index++), attr.getName().toUpperCase());
    }
  }

  /** The attribute names as the enumeration's elements; gives the next index. */
  protected int addEnumElements(Object enumClass, Object[] fieldMarkers, String prefixConst, int constBase)
  {
    for (Object o : getAttributesList())
      constBase = addEnumElement(enumClass, ((JboAttribute) o).getName(), null, fieldMarkers, prefixConst, constBase, true);
    return constBase;
  }

  /** Adds an element's index constant; gives the next index. */
  protected int addEnumElement(Object enumClass, String name, String type, Object[] fieldMarkers, String prefixConst,
                               int constNum, boolean bAccessor)
  {
    if (enumClass != null)
      fieldMarkers[0] = generateConstant(enumClass, fieldMarkers[0], calcConstString(prefixConst, constNum), name.toUpperCase());
    return constNum + 1;
  }

  protected int addViewAccessorEnumElements(Object enumClass, Object[] fieldMarkers, String prefixConst, int constBase)
  {
    for (Object o : getViewAccessorList())
      constBase = addEnumElement(enumClass, ((JboNamedObject) o).getName(), null, fieldMarkers, prefixConst, constBase, true);
    return constBase;
  }

  /** Checks that the class has the element's constant; gives the next index (-1 when missing). */
  protected int checkEnumElement(Object srcClass, int enumInt, String name, boolean bAccessor)
  {
    if (enumInt < 0 || srcClass == null)
      return enumInt;
    return ((SysJavaUtil.JavaClass) srcClass).hasField(name.toUpperCase()) ? enumInt + 1 : -1;
  }

  /** Whether the class lacks the constants of the attributes (an error when so). */
  protected boolean checkEnumAccessorElements(Object srcClass, int enumInt)
  {
    for (Object o : getAttributesList())
      enumInt = checkEnumElement(srcClass, enumInt, ((JboAttribute) o).getName(), true);
    return enumInt < 0;
  }

  /** Adds the view accessors' getters to the row class; gives the next index. */
  protected int genViewAccessors(int constBase, Object[] fieldMarkers, StringBuffer prefixConst)
  {
    for (Object o : getViewAccessorList())
    {
      JboViewAccessor va = (JboViewAccessor) o;
      String getter = "get" + va.getName();
      if (jotClass != null && getJavaUtil().findClassMethod(jotClass, getter, null, 0) == null)
      {
        Object m = getJavaUtil().addClassMethod(jotClass, getter, "oracle.jbo.RowSet", Modifier.PUBLIC, getMethodMarker(fieldMarkers));
        getJavaUtil().addCodeBlockReturn(getJavaUtil().getMethodCodeBlock(m), "(oracle.jbo.RowSet) getAttributeInternal(\"" + va.getName() + "\")");
        setMethodMarker(fieldMarkers, m);
      }
      constBase++;
    }
    return constBase;
  }

  /** getAttrInvokeAccessor: gives an attribute's value through its getter. */
  protected void generateAttributeInternalMethods(Object[] fieldMarkers)
  {
    if (jotClass == null || getJavaUtil().findClassMethod(jotClass, "getAttrInvokeAccessor", null, 2) != null)
      return;
    Object m = getJavaUtil().addClassMethod(jotClass, "getAttrInvokeAccessor", "Object", Modifier.PROTECTED, getMethodMarker(fieldMarkers));
    getJavaUtil().addMethodParameter(m, "int", "index");
    getJavaUtil().addMethodParameter(m, "oracle.jbo.AttributeDefImpl", "attrDef");
    getJavaUtil().addCodeBlockReturn(getJavaUtil().getMethodCodeBlock(m), "super.getAttrInvokeAccessor(index, attrDef)");
    setMethodMarker(fieldMarkers, m);
  }

  protected void removeAttributeInternalMethods()
  {
    for (String name : new String[] { "getAttrInvokeAccessor", "setAttrInvokeAccessor" })
    {
      Object m = jotClass == null ? null : getJavaUtil().findClassMethod(jotClass, name, null, -1);
      if (m != null)
        getJavaUtil().removeClassMethod(jotClass, m);
    }
  }

  // ----- structure shown in the IDE

  protected SysStructureNode addChildStructureNode(SysStructureNode parent, String label, int imageId)
  {
    return parent.addChild(label, null, null, imageId, null);
  }

  protected SysStructureNode addChildStructureNode(SysStructureNode parent, String label, JboNamedObject obj,
                                                   String image, int imageId, String tooltip)
  {
    return parent.addChild(label, obj, image, imageId, tooltip);
  }

  protected SysStructureNode addFileStructureNode(SysStructureNode parent, URL url, String label)
  {
    return addFileStructureNode(parent, url, label, true);
  }

  /** A node of the object's file (only when it exists, unless bMustExist is false). */
  protected SysStructureNode addFileStructureNode(SysStructureNode parent, URL url, String label, boolean bMustExist)
  {
    if (url == null || bMustExist && !SysIde.getInstance().fileExists(url))
      return null;
    return parent.addChild(label, url, "file.png", 0, url.toString());
  }

  // ----- upgrade, reload

  /** Brings an object of an older version up to date: its Java classes are generated again. */
  protected void upgradeAll() throws Exception
  {
    setJavaDirty(isClassGenerated(), isCollClassGenerated(), isDefClassGenerated(), false);
  }

  protected void upgradeAllRemoveJotPointers()
  {
    clearJavaObjects();
  }

  /** Reads the object again from its XML file after the file changed in the IDE's XML model. */
  protected void doReload(oracle.bali.xml.model.XmlModel model) throws Exception
  {
    URL url = getXMLFileURL();
    if (url != null && SysIde.getInstance().fileExists(url))
      loadFromXMLFile(url, model);
  }

  public void setAnnotationsFile(JboBaseObject annotFile)
  {
    mAnnotFile = annotFile;
  }

  /** The application's map between database column types and Java types. */
  public JboDTTypeMap getDTTypeMap()
  {
    JboApplication app = getApplication();
    return app != null ? app.getDTTypeMap() : new JboDTTypeMap();
  }

  /** Marks the generated method as overriding its super class's (when bOverride). */
  protected void addMethodOverrideAnnotation(Object method, boolean bOverride)
  {
    if (bOverride && method instanceof SysJavaUtil.Member)
      ((SysJavaUtil.Member) method).addAnnotation("@Override");
  }

  /** Whether one of the trigger elements is of the trigger type's name. */
  protected boolean hasTriggerType(ArrayList xmlTriggerElems, String triggerName)
  {
    for (int i = 0; xmlTriggerElems != null && i < xmlTriggerElems.size(); i++)
    {
      Object e = xmlTriggerElems.get(i);
      String n = e instanceof DefElement ? ((DefElement) e).readString("Name") : String.valueOf(e);
      if (triggerName.equals(n))
        return true;
    }
    return false;
  }

  /**
   * The client methods of a class: its public methods (with those of its super classes in the
   * project when bIncludeSuper), but those of the framework base class.
   */
  protected ArrayList getExportableMethodsFromClass(Object jClass, boolean bIncludeSuper, String baseClassName,
                                                   boolean bAllowsCustomClasses)
  {
    ArrayList list = new ArrayList();
    for (Object c = jClass; c instanceof SysJavaUtil.JavaClass; )
    {
      String name = getJavaUtil().getClassName(c);
      if (name == null || name.equals(baseClassName))
        break;
      for (Object m : getJavaUtil().getClassDeclaredMethods(c, name))
      {
        if (((SysJavaUtil.Member) m).isPublicMethod())
        {
          JboMethod jm = new JboMethod(m);
          jm.setObjectOwner(this);
          if (!JboMethod.hasMethodInMethodsList(jm, list))
            list.add(jm);
        }
      }
      if (!bIncludeSuper)
        break;
      Object sup = getJavaUtil().getClassSuperClass(c);
      c = sup instanceof String ? null : sup;
    }
    return list;
  }

  /** The class name a view's rows have in generated code: its row class when generated. */
  public String getOtherObjectSourceName(JboObject view, boolean bFullName)
  {
    JboObject v = view != null ? view : this;
    if (!v.isClassGenerated())
      return "oracle.jbo.Row";
    return bFullName ? v.getFullClassName() : v.getClassName();
  }

  /**
   * Row-level Groovy expressions are kept in the object's Groovy file.
   */
  public URL getGroovyRowFileURL()
  {
    return getGroovyFileURL();
  }

  /** Generation flags of an entity's row class methods. */
  public static final int GEN_CREATE = 0x80, GEN_REMOVE = 0x100, GEN_VALIDATE = 0x200, GEN_DML = 0x400;

  private void setGenFlag(int flag, boolean val)
  {
    mGenFlag = val ? mGenFlag | flag : mGenFlag & ~flag;
  }

  public boolean isJavaGenerated()
  {
    return isClassGenerated();
  }

  public boolean getGenerateDefinitionClass()
  {
    return isDefClassGenerated();
  }

  public boolean getGenerateVariableAccessors()
  {
    return (mGenFlag & GEN_VARIABLE_ACCESSOR) != 0;
  }

  public void setGenerateVariableAccessors(boolean val)
  {
    setGenFlag(GEN_VARIABLE_ACCESSOR, val);
  }

  public void setGenerateProgrammaticObjectMethods(boolean val)
  {
    setGenFlag(GEN_PROGRAMMATIC, val);
  }

  public boolean getGenerateCreate()
  {
    return (mGenFlag & GEN_CREATE) != 0;
  }

  public void setGenerateCreate(boolean val)
  {
    setGenFlag(GEN_CREATE, val);
  }

  public boolean getGenerateRemove()
  {
    return (mGenFlag & GEN_REMOVE) != 0;
  }

  public void setGenerateRemove(boolean val)
  {
    setGenFlag(GEN_REMOVE, val);
  }

  public boolean getGenerateValidate()
  {
    return (mGenFlag & GEN_VALIDATE) != 0;
  }

  public boolean getGenerateDML()
  {
    return (mGenFlag & GEN_DML) != 0;
  }

  public void setGenerateDML(boolean val)
  {
    setGenFlag(GEN_DML, val);
  }

  /** Whether the object may be changed: not read-only and not from an archive. */
  public boolean isObjectEditable()
  {
    return !bReadOnly && !isArchiveFile();
  }

  /** The row class read again from its file; null when none is generated. */
  public Object reReadJavaClass()
  {
    jotClass = null;
    return getJavaClass();
  }

  public void setAttributesList(ArrayList attrs)
  {
    mAttributes = attrs;
    for (Object a : attrs)
      ((JboAttribute) a).setAttributeOwner(this);
  }
}
