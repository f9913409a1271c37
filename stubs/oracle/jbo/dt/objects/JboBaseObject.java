// Stand-in for the design-time object model's base of objects kept in their own XML file: the
// package it lives in, its files, its state flags and the sub-package settings.
package oracle.jbo.dt.objects;

import java.net.URL;

import oracle.jbo.dt.system.SysJboObject;

public class JboBaseObject extends JboNamedObject
{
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
    return null;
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
}
