// Stand-in for the design-time object model's base of objects kept in their own XML file: the
// package it lives in, its files, its state flags and the sub-package settings.
package oracle.jbo.dt.objects;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.system.SysJboObject;
import oracle.jbo.dt.system.SysStructureNode;
import oracle.jbo.dt.util.VetoException;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistenceException;
import oracle.jbo.mom.xml.DefWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JboBaseObject extends JboNamedObject implements JboChangeListener
{
  /** When set, object files keep the old per-kind extensions rather than .xml. */
  public static boolean bUseOldExtensions = false;

  protected final List<JboChangeListener> mChangeListeners = new CopyOnWriteArrayList<JboChangeListener>();
  protected boolean bClosed;
  /** Default sub-package of generated objects; empty puts them in the object's package. */
  public static String SUBPACKAGE = "";
  /** When set, a package needs no package XML file of its own. */
  public static boolean bDynamicPackages = false;

  protected JboPackage container;
  protected SysJboObject sysObject;
  protected boolean bLoaded = true;
  protected boolean bDeleting;
  protected boolean bRenaming;
  protected boolean bSaving;
  protected boolean bXMLDirty;

  public JboBaseObject()
  {
  }

  /**
   * Object XML files all end in .xml; each object kind names its suffix through this.
   */
  public static String getObjectXMLSuffix()
  {
    return "xml";
  }

  /**
   * Whether service annotations are kept in a separate annotations file (framework property
   * oracle.jbo.annotationsFile, on by default).
   */
  public static boolean isAnnotationsFileEnabled()
  {
    return JboUtil.getJboPropertyBoolean("oracle.jbo.annotationsFile", true);
  }

  public JboBaseObject getOwningBaseObject()
  {
    return this;
  }

  // generated classes: objects without Java classes of their own have none (JboObject has them)

  public boolean isClassGenerated()
  {
    return false;
  }

  public boolean isCollClassGenerated()
  {
    return false;
  }

  public String getFullClassName()
  {
    return null;
  }

  public String getFullCollClassName()
  {
    return null;
  }

  public String getSuperClassName()
  {
    return null;
  }

  /** The object this one extends; an object that extends none gives null. */
  public JboBaseObject getSuperObjectNoException(JboBaseObject requester)
  {
    return null;
  }

  public JboPackage getContainer()
  {
    return container;
  }

  public void setContainer(JboPackage container)
  {
    this.container = container;
  }

  /**
   * The object whose XML file holds this object's definition: the object itself.
   */
  public JboBaseObject getXMLContainer()
  {
    return this;
  }

  public void setXMLDirty(boolean bDirty)
  {
    bXMLDirty = bDirty;
  }

  public JboApplication getApplication()
  {
    return container != null ? container.getApplication() : null;
  }

  public String getPackageName()
  {
    return container != null ? container.getPackageName() : null;
  }

  public String getFullName()
  {
    String pkgName = getPackageName();
    return (pkgName == null || pkgName.length() == 0) ? name : pkgName + '.' + name;
  }

  public URL getSourcePathURL()
  {
    return container != null ? container.getSourcePathURL() : null;
  }

  public URL getXMLFileURL()
  {
    return getFileURL(getObjectXMLSuffix());
  }

  /**
   * The Groovy script file (.bcs) beside the object's XML file.
   */
  public URL getGroovyFileURL()
  {
    return getFileURL("bcs");
  }

  /**
   * The file of this object with the given extension: source path, package folders, name.
   */
  protected URL getFileURL(String extension)
  {
    URL srcURL = getSourcePathURL();
    String pkgName = getPackageName();
    if (srcURL == null || pkgName == null || getName() == null)
      return null;
    String path = (pkgName.length() == 0 ? "" : pkgName.replace('.', '/') + '/') + getName() + '.' + extension;
    try
    {
      String base = srcURL.toString();
      return new URL(base.endsWith("/") ? new URL(base) : new URL(base + '/'), path);
    }
    catch (java.net.MalformedURLException ex)
    {
      return null;
    }
  }

  public SysJboObject getSysObject()
  {
    return sysObject;
  }

  /**
   * Finds a directly contained object (attribute, accessor, expression, ...) by name; a base
   * object without contained objects finds none.
   */
  public JboNamedObject findContainedObjectByName(String subName)
  {
    return subName == null ? null : mScriptExpressions.get(subName);
  }

  /** The Groovy expressions of the object's definition, by name. */
  private final java.util.Map<String, JboScriptExpression> mScriptExpressions =
    new java.util.concurrent.ConcurrentHashMap<String, JboScriptExpression>();

  /** Makes the expression a contained object, found by its name (in place of one of that name). */
  public void addScriptExpression(JboScriptExpression expr)
  {
    mScriptExpressions.put(expr.getName(), expr);
  }

  /**
   * Finds the script expression whose generated Groovy method has the given name.
   */
  public JboScriptExpression findGroovyByMethodName(String methodName)
  {
    return null;
  }

  public boolean isLoaded()
  {
    return bLoaded;
  }

  public void setLoaded(boolean bLoaded)
  {
    this.bLoaded = bLoaded;
  }

  public boolean isDeleting()
  {
    return bDeleting;
  }

  public boolean isRenaming()
  {
    return bRenaming;
  }

  public boolean isSaving()
  {
    return bSaving;
  }

  /**
   * The sub-package all generated objects go in (framework property oracle.jbo.ObjectPackage);
   * empty by default.
   */
  public static String getObjectSubPackageName()
  {
    return JboUtil.getJboProperties().getProperty("oracle.jbo.ObjectPackage", "");
  }

  // ----- change listeners

  public void addJboChangeListener(JboChangeListener l)
  {
    if (l != null && !mChangeListeners.contains(l))
      mChangeListeners.add(l);
  }

  public void removeJboChangeListener(JboChangeListener l)
  {
    mChangeListeners.remove(l);
  }

  /** Tells the listeners of a change of this object. */
  public void fireObjectChanged(JboChangeEvent e)
  {
    for (JboChangeListener l : mChangeListeners)
      l.objectChangedAction(e);
  }

  /** Asks the listeners whether this object may be removed; the first refusal is thrown. */
  public void removeObjectQuery() throws VetoException
  {
    JboChangeEvent e = new JboChangeEvent(this, JboChangeEvent.EVENT_OBJECT_REMOVE);
    for (JboChangeListener l : mChangeListeners)
      l.objectRemoveQuery(e);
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

  /** Registers the object with the objects it uses; the base uses none. */
  public void addObjectListeners()
  {
  }

  public void removeObjectListeners()
  {
  }

  /** Handles the change events gathered while the object was edited: tells the listeners. */
  public void processJboChangeEvent()
  {
    fireObjectChanged(new JboChangeEvent(this, JboChangeEvent.EVENT_ATTRIBUTES_CHANGED));
  }

  /** Whether a change of the object's type concerns this one: when it is one this one uses. */
  protected boolean isObjectTypeChangeSensitive(JboNamedObject object)
  {
    return false;
  }

  // ----- life cycle

  public void closeObject()
  {
    bClosed = true;
    mChangeListeners.clear();
  }

  /** Removes the object from its package after its listeners agreed, and its file when bFromDisk. */
  public void removeObject(boolean bFromDisk) throws Exception
  {
    removeObjectQuery();
    bDeleting = true;
    try
    {
      JboPackage pkg = getContainer();
      if (pkg != null)
        pkg.removeChild(this);
      URL url = getXMLFileURL();
      if (bFromDisk && url != null && SysIde.getInstance().fileExists(url))
        SysIde.getInstance().deleteFile(url);
      closeObject();
    }
    finally
    {
      bDeleting = false;
    }
  }

  public void removeObject() throws Exception
  {
    removeObject(true);
  }

  /** Checks the object's definition; the base has nothing to check. */
  public void validateObject() throws JboValidateObjectException
  {
  }

  public boolean checkSecondaryImports(boolean bRepair)
  {
    return false;
  }

  public void updateNodeJavaFilesGenerated()
  {
  }

  /** Before a rename: remembers the files under the old name. */
  public void preRenameInit()
  {
    bRenaming = true;
  }

  /** After a rename: the XML file moves to the new name. */
  public void renameObjectFiles(String newName)
  {
    URL oldURL = getXMLFileURL();
    String oldName = getName();
    setName(newName);
    URL newURL = getXMLFileURL();
    if (oldURL != null && newURL != null && !oldURL.equals(newURL) && SysIde.getInstance().fileExists(oldURL))
    {
      SysIde.getInstance().copyFile(oldURL, newURL);
      SysIde.getInstance().deleteFile(oldURL);
    }
    if (oldName != null && !oldName.equals(newName))
      fireObjectChanged(new JboChangeEvent(this, JboChangeEvent.EVENT_NAME_CHANGED));
    bRenaming = false;
  }

  public void resetFileNames()
  {
  }

  protected void renameJavaFiles()
  {
  }

  /** Saves the IDE nodes of the object's files; the files are written by saveObject. */
  public void saveFileNodes()
  {
  }

  protected void addStructurePaneNodes(SysStructureNode topNode)
  {
  }

  protected void addMiddleTierDeployFiles(SysStructureNode fileNode)
  {
  }

  public void refreshIdeStructurePane()
  {
  }

  // ----- XML

  /** The root element of the object's XML file. */
  public String getXMLElementTag()
  {
    return "JboObject";
  }

  protected void readContents(DefElement xmlDoc)
  {
  }

  protected void readChildren(DefElement xmlDoc)
  {
  }

  public void writeContents(DefWriter jos) throws DefPersistenceException
  {
    jos.writeString("Name", getName());
  }

  public void writeChildren(DefWriter jos) throws DefPersistenceException
  {
  }

  /** Reads the object's definition from its XML file. */
  public void loadFromXMLFile(URL url, Object context) throws Exception
  {
    try (InputStream in = url.openStream())
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      Element root = dbf.newDocumentBuilder().parse(in).getDocumentElement();
      DefElement xmlDoc = new DefElement(root);
      bLoaded = false;
      readContents(xmlDoc);
      readChildren(xmlDoc);
      bLoaded = true;
      bXMLDirty = false;
    }
  }

  /** After all objects were read: finds the objects this one names. */
  public void loadResolveReferencesXML()
  {
  }

  /** After references were resolved: the object is ready. */
  public void loadDoneXML()
  {
    addObjectListeners();
  }

  /** A copy made of srcObject takes its loaded state. */
  protected void loadDoneCopyTo(JboNamedObject srcObject)
  {
    if (srcObject instanceof JboBaseObject)
      bLoaded = ((JboBaseObject) srcObject).bLoaded;
  }

  public void saveObject(boolean bChildren, boolean bRelatedObjects) throws Exception
  {
    saveObject(bChildren, bRelatedObjects, true, null);
  }

  /**
   * Writes the object's XML file (when it changed, or always when bCheckXMLDirty is false), then
   * runs postSaveObject.
   */
  public void saveObject(boolean bChildren, boolean bRelatedObjects, boolean bCheckXMLDirty, String undoText) throws Exception
  {
    URL url = getXMLFileURL();
    if (url == null || bCheckXMLDirty && !bXMLDirty && SysIde.getInstance().fileExists(url))
      return;
    bSaving = true;
    try
    {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element root = doc.createElement(getXMLElementTag());
      doc.appendChild(root);
      DefWriter jos = new DefWriter(root);
      writeContents(jos);
      writeChildren(jos);
      SysIde.getInstance().guaranteeURLDirectory(SysIde.getInstance().getURLDirectory(url));
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      try (OutputStream out = SysIde.getInstance().getFileOutputStream(url))
      {
        t.transform(new DOMSource(doc), new StreamResult(out));
      }
      bXMLDirty = false;
      postSaveObject(getContainer(), bChildren, bRelatedObjects);
    }
    finally
    {
      bSaving = false;
    }
  }

  /** After the XML file was written; the base does nothing more. */
  protected void postSaveObject(JboPackage cont, boolean bChildren, boolean bRelatedObjects) throws Exception
  {
  }

  /**
   * The objects of the child elements of the tag: an object of the list with the element's name is
   * read again, else a new one of the class is made and read; each gets the owner.
   */
  public static ArrayList readChildList(DefElement xmlDoc, JboBaseObject owner, String tag, String className,
                                        ArrayList existing, Object context, JboSortCriteriaCollection sortCriteria)
  {
    ArrayList result = new ArrayList();
    for (Object o : xmlDoc.getChildrenList(tag))
    {
      JboSortCriteriaCollection c = new JboSortCriteriaCollection();
      c.setObjectOwner(owner);
      c.loadFromXMLFile((DefElement) o);
      result.add(c);
    }
    return result;
  }

  public static ArrayList readChildList(DefElement xmlDoc, JboBaseObject owner, String tag, String className,
                                        ArrayList existing, Object context)
  {
    ArrayList result = new ArrayList();
    ArrayList elems = xmlDoc.getChildrenList(tag);
    for (int i = 0; elems != null && i < elems.size(); i++)
    {
      DefElement elem = (DefElement) elems.get(i);
      String childName = elem.readString("Name");
      JboNamedObject child = existing == null ? null : JboAttributeList.findObjectByName(existing, childName);
      if (child == null)
      {
        try
        {
          child = (JboNamedObject) Class.forName(className).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException ex)
        {
          throw new JboException("Cannot create " + className, owner, ex);
        }
      }
      child.readFromXML(elem, owner);
      result.add(child);
    }
    return result;
  }

  /** Drops the edits of a file: it is read again from disk. */
  public static Object doAbortFileChanges(JboApplication app, Object file, Throwable ex)
  {
    if (file != null)
      SysIde.getJavaUtil().rereadJavaFile(app, file);
    return file;
  }

  /** Drops the edits of a class's file; gives the class as read again (null when gone). */
  public static Object doAbortClassChanges(JboApplication app, Object jClass, Throwable ex)
  {
    if (jClass == null)
      return null;
    Object file = SysIde.getJavaUtil().getFileFromClass(jClass);
    String name = SysIde.getJavaUtil().getClassName(jClass);
    doAbortFileChanges(app, file, ex);
    return file == null ? null : SysIde.getJavaUtil().getClassFromFile(file, name);
  }

  /**
   * The class an object uses: the generated one when given, else the member super class, else the
   * project's setting of the extends key, else the default.
   */
  public static String getClassName(JboApplication app, String generatedClass, String memberSuperClass,
                                    String extendsKey, String defaultClass)
  {
    if (generatedClass != null)
      return generatedClass;
    if (memberSuperClass != null)
      return memberSuperClass;
    String prop = app != null && app.getIdeProject() != null ? SysIde.getInstance().getProjectProperty(app.getIdeProject(), extendsKey) : null;
    return prop != null && prop.length() > 0 ? prop : defaultClass;
  }

  /** Whether the file is under source control (the design time then checks it out before edits). */
  public boolean isSourceControlledFile(URL url)
  {
    return oracle.jbo.dt.jotx.JtURL.isSourceControlled(url);
  }

  /**
   * The class a component uses: its generated class when generated, else the super class it
   * names, else (for an object that extends another) the default name given, else null.
   */
  public static String getComponentClassName(JboApplication app, String generatedClass, String superClassName,
                                             String defaultClass, boolean bGenerated, boolean bExtends)
  {
    if (bGenerated && generatedClass != null)
      return generatedClass;
    if (superClassName != null)
      return superClassName;
    return bExtends ? defaultClass : null;
  }

  /** The sub-package of generated client interfaces (framework property oracle.jbo.ExportIntfPackage, "common"). */
  public static String getExportIntfSubPackageName(JboApplication app)
  {
    return JboUtil.getJboProperty("oracle.jbo.ExportIntfPackage", "common");
  }

  /** Asks the listeners whether the object's kind of classes may change (a type change event); the first refusal is thrown. */
  public void typeChangeQuery() throws VetoException
  {
    JboChangeEvent e = new JboChangeEvent(this, JboChangeEvent.EVENT_TYPE_CHANGED);
    for (JboChangeListener l : mChangeListeners)
      l.objectRemoveQuery(e);
  }

  /** The object this one extends; null when none. */
  public JboBaseObject getExtends()
  {
    return getSuperObjectNoException(this);
  }

  /** The sub-package view objects go in (framework property oracle.jbo.VOPackage); empty by default. */
  public static String getViewSubPackageName()
  {
    return JboFileUtil.getSubPackage(SUBPACKAGE, JboFileUtil.VO_PACKAGE_KEY);
  }

  /** Whether objects are made for the second version of the framework: the runtime in the build is of that version. */
  public static boolean isADFv2()
  {
    return true;
  }
}
