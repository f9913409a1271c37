// Stand-in for the design-time package object: a business-components package on a source path
// holding the objects defined in it.
package oracle.jbo.dt.objects;

import java.net.URL;
import java.util.ArrayList;

public class JboPackage extends JboBaseObject
{
  protected String packageName;
  protected URL sourcePathURL;
  protected ArrayList children = new ArrayList();

  public JboPackage()
  {
  }

  public static String getObjectXMLSuffix()
  {
    return "xml";
  }

  public JboApplication getApplication()
  {
    return container != null ? container.getApplication() : null;
  }

  public String getPackageName()
  {
    return packageName;
  }

  public void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }

  public String getFullName()
  {
    return packageName;
  }

  public URL getSourcePathURL()
  {
    if (sourcePathURL == null && container != null)
      return container.getSourcePathURL();
    return sourcePathURL;
  }

  public void setSourcePathURL(URL sourcePathURL)
  {
    this.sourcePathURL = sourcePathURL;
  }

  public void addChild(JboBaseObject child)
  {
    if (child.sysObject == null && sysObject != null)
      child.sysObject = sysObject.createChildSysObject(child);
    child.setContainer(this);
    children.add(child);
  }

  public void removeChild(JboBaseObject child)
  {
    if (children.remove(child))
      child.setContainer(null);
  }

  public ArrayList getObjectRefList()
  {
    return children;
  }

  public int getChildrenSize()
  {
    return children.size();
  }

  public JboNamedObject getChild(int index)
  {
    return (JboNamedObject) children.get(index);
  }

  /** The object at the index of the list; a reference gives the object it refers to. */
  public JboNamedObject getChild(ArrayList list, int index)
  {
    Object o = list.get(index);
    return o instanceof oracle.jbo.dt.util.JbuBaseObjectReference ?
           ((oracle.jbo.dt.util.JbuBaseObjectReference) o).getObject() : (JboNamedObject) o;
  }

  /**
   * Finds a child by its simple name.
   */
  JboNamedObject findChildByName(String childName)
  {
    for (int i = 0; i < children.size(); i++)
    {
      JboNamedObject child = (JboNamedObject) children.get(i);
      if (childName.equals(child.getName()))
        return child;
    }
    return null;
  }

  /** Whether no child of the package has the name (compared ignoring case, as file names are). */
  public boolean isValidUniqueChildName(String childName)
  {
    for (int i = 0; i < children.size(); i++)
    {
      String n = ((JboNamedObject) children.get(i)).getName();
      if (n != null && n.equalsIgnoreCase(childName))
        return false;
    }
    return true;
  }

  public String getUniqueChildName(String testName)
  {
    return getUniqueChildName(testName, false, "");
  }

  /**
   * The name plus suffix when no child has it, else the name with the first free number before
   * the suffix (name1, name2, ...). With bUseSuffix false the suffix is not added.
   */
  public String getUniqueChildName(String testName, boolean bUseSuffix, String suffix)
  {
    String sfx = bUseSuffix && suffix != null ? suffix : "";
    if (sfx.length() > 0 && testName.endsWith(sfx))
      sfx = "";
    if (isValidUniqueChildName(testName + sfx))
      return testName + sfx;
    int i = 1;
    while (!isValidUniqueChildName(testName + i + sfx))
      i++;
    return testName + i + sfx;
  }

  /** The package's configuration file (common/bc4j.xcfg), read anew. */
  public JboConfigFile getConfigFile()
  {
    JboConfigFile config = new JboConfigFile();
    config.loadFromBaseObject(this);
    return config;
  }

  /** The hint of what a package holds: view objects. */
  public static final String PNAME_containsVO = "ContainsVO";

  /** The package's view links and associations, by full name. */
  public java.util.HashMap getAllViewLinksMap()
  {
    java.util.HashMap map = new java.util.LinkedHashMap();
    for (Object o : children)
    {
      if (o instanceof JboViewLink || o instanceof JboAssociation)
        map.put(((JboBaseObject) o).getFullName(), o);
    }
    return map;
  }

  /** Whether the package comes from an archive on the class path (then it is never written). */
  public boolean isArchiveFile()
  {
    return getSourcePathURL() != null && "jar".equals(getSourcePathURL().getProtocol());
  }

  public boolean isDynamicPackage()
  {
    return bDynamicPackages;
  }

  /** Creates the host's node of the package file. */
  public Object createJboNode(boolean bChildren)
  {
    return sysObject == null ? null : sysObject.createJboNode(bChildren, false);
  }

  /**
   * Loads a package not loaded yet: each XML file of its folder (but its own) whose root element
   * names an object kind becomes an object of the package, read from the file; then the objects
   * resolve the objects they name.
   */
  public void checkForLoad()
  {
    if (bLoaded)
      return;
    bLoaded = true;
    URL own = getXMLFileURL();
    URL dir = own == null ? null : oracle.jbo.dt.system.SysIde.getInstance().getURLDirectory(own);
    URL[] files = dir == null ? null : oracle.ide.net.URLFileSystem.list(dir);
    ArrayList added = new ArrayList();
    for (int i = 0; files != null && i < files.length; i++)
    {
      String fileName = oracle.ide.net.URLFileSystem.getFileName(files[i]);
      if (files[i].equals(own) || !fileName.endsWith("." + getObjectXMLSuffix()))
        continue;
      String className = JboUtil.getObjectTypeFromTagName(JboUtil.getObjectTypeFromXML(null, files[i]));
      if (className == null || findChildByName(JboUtil.getObjectNameFromFileURL(null, files[i])) != null)
        continue;
      try
      {
        JboBaseObject obj = (JboBaseObject) Class.forName(className).getDeclaredConstructor().newInstance();
        obj.setName(JboUtil.getObjectNameFromFileURL(null, files[i]));
        addChild(obj);
        obj.loadFromXMLFile(files[i], null);
        added.add(obj);
      }
      catch (Exception ex)
      {
        oracle.jbo.dt.system.SysIde.getInstance().addStatusLogMessage(fileName + ": " + ex);
      }
    }
    for (Object o : added)
      ((JboBaseObject) o).loadResolveReferencesXML();
    for (Object o : added)
      ((JboBaseObject) o).loadDoneXML();
  }
}
