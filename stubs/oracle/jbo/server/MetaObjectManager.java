// Stand-in for the runtime's definition manager of business-components definitions.
package oracle.jbo.server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.NoDefException;
import oracle.jbo.NoXMLFileException;
import oracle.jbo.PersistenceException;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.ContainerDefImpl;
import oracle.jbo.mom.LongRunningStatementMonitor;
import oracle.jbo.mom.NoObjectPlaceHolder;
import oracle.jbo.mom.xml.DefElement;

/**
 * Keeps the loaded definitions by full name (shared, and per session), the packages that hold
 * the definitions made at run time, and reads the XML documents of definitions from the class path
 * (a.b.C from a/b/C.xml).
 */
public class MetaObjectManager extends oracle.jbo.mom.DefinitionManager
{
  private static final MetaObjectManager sSingleton = new MetaObjectManager();

  private final Map<String, Object> mDefs = Collections.synchronizedMap(new HashMap<String, Object>());
  private final Map<String, Object> mSessionDefs = Collections.synchronizedMap(new HashMap<String, Object>());
  private final Map<Integer, ContainerDefImpl> mDynamicPackages = new HashMap<Integer, ContainerDefImpl>();
  private final LongRunningStatementMonitor mStatementMonitor = new LongRunningStatementMonitor();
  private final List<String> mExportIntfSubPackageNames = new ArrayList<String>();

  public static MetaObjectManager getSingleton()
  {
    return sSingleton;
  }

  /** Registers a loaded definition under its full name. */
  public void insertDefObject(String fullName, Object def)
  {
    mDefs.put(fullName, def);
  }

  /** The loaded definition of the name and class; NoDefException when there is none. */
  public static Object findMetaObject(String fullName, int defType, Class cls, boolean sub)
  {
    return sSingleton.findDefinitionObject(fullName, defType, cls, sub);
  }

  /** The full names of the loaded definitions of the class. */
  public static String[] getAllMetaNames(Class cls)
  {
    List<String> names = new ArrayList<String>();
    synchronized (sSingleton.mDefs)
    {
      for (Map.Entry<String, Object> e : sSingleton.mDefs.entrySet())
      {
        if (cls == null || cls.isInstance(e.getValue()))
        {
          names.add(e.getKey());
        }
      }
    }
    return names.toArray(new String[names.size()]);
  }

  public Object findLoadedSessionObject(String name)
  {
    return mSessionDefs.get(name);
  }

  public static void insertSessionMetaObject(String name, Object value)
  {
    sSingleton.mSessionDefs.put(name, value);
  }

  public static Object getNoObjectPlaceHolderInst()
  {
    return NoObjectPlaceHolder.getInstance();
  }

  /** The name under which a personalization of the definition is kept. */
  public String getPersDefObjectName(String fullName)
  {
    return fullName;
  }

  /** The package that holds the definitions made at run time in the scope. */
  public static synchronized ContainerDefImpl getDynamicObjectsPackageByScope(int defScope)
  {
    ContainerDefImpl pkg = sSingleton.mDynamicPackages.get(defScope);
    if (pkg == null)
    {
      pkg = new ContainerDefImpl(null, defScope);
      pkg.setFullName("dynamic");
      sSingleton.mDynamicPackages.put(defScope, pkg);
    }
    return pkg;
  }

  public LongRunningStatementMonitor getStatementMonitor()
  {
    return mStatementMonitor;
  }

  /** The sub-packages that hold the client interfaces of the definitions. */
  public List<String> getExportIntfSubPackageNames()
  {
    return mExportIntfSubPackageNames;
  }

  /** The root element of the definition's XML document, read from the class path. */
  public static DefElement loadBaseElement(String fullName, int defScope)
  {
    String path = JboNameUtil.getDocumentName(fullName);
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    if (cl == null)
    {
      cl = MetaObjectManager.class.getClassLoader();
    }
    try (InputStream in = cl.getResourceAsStream(path))
    {
      if (in == null)
      {
        throw new NoXMLFileException(fullName);
      }
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      return new DefElement(f.newDocumentBuilder().parse(in).getDocumentElement());
    }
    catch (NoXMLFileException ex)
    {
      throw ex;
    }
    catch (Exception ex)
    {
      throw new PersistenceException(CSMessageBundle.class, CSMessageBundle.EXC_PERSISTENCE, new Object[] { fullName });
    }
  }

  /** The package name that the definitions made at run time are kept under. */
  public String getDynamicPackageName()
  {
    return "dynamic";
  }

  /** Whether definitions are read as the 3.2.3 runtime read them (setting jbo.323.compatible). */
  public boolean is323Compatible()
  {
    return Boolean.getBoolean("jbo.323.compatible");
  }

  /** Whether definitions are read as the 9.0.3 runtime read them (setting jbo.903.compatible). */
  public boolean is903Compatible()
  {
    return Boolean.getBoolean("jbo.903.compatible");
  }

  /** Whether a base definition may be loaded again for each definition that extends it. */
  public boolean isDupBaseDef()
  {
    return Boolean.getBoolean("jbo.dup.base.def");
  }

  /** Forgets the definition (or session object) of the name. */
  public static void removeMetaObject(Object name)
  {
    sSingleton.mDefs.remove(name);
    sSingleton.mSessionDefs.remove(name);
  }

  /** The versions of the definition document format, oldest first. */
  public String[] getXMLVersionArray()
  {
    return new String[] { "12.2.1" };
  }

  protected String getDefName()
  {
    return "MetaObjectManager";
  }

  protected Object loadSpecialObjects(DefElement xmlElem, String metaObjectName, String objType)
  {
    return null;
  }

  protected Object loadLazyFromSharedObject(String metaObjectName, ContainerDefImpl parent, boolean loadParent, boolean sub)
  {
    return loadLazyDefinitionObject(metaObjectName, parent, loadParent, sub);
  }

  /** A view definition from a ViewObject element, an entity definition from an Entity element. */
  protected oracle.jbo.mom.DefinitionObject loadFromXML(String metaObjectName, DefElement xmlElem, String objType)
  {
    oracle.jbo.mom.PersistableDefObject def;
    if ("ViewObject".equals(objType))
    {
      def = new ViewDefImpl();
    }
    else if ("Entity".equals(objType))
    {
      def = EntityDefImpl.createEntityDef(0, xmlElem.readString("DefClass"), xmlElem.readString("DBObjectName"),
                                          xmlElem.readString("ViewObjectBase"));
    }
    else
    {
      return null;
    }
    def.loadXMLContentsNoResolve(xmlElem, metaObjectName);
    String componentClass = xmlElem.readString("ComponentClass");
    if (componentClass != null)
    {
      ((MetaObject) def).setComponentClass(oracle.jbo.common.JBOClass.findCustomClass(componentClass, null));
    }
    return def;
  }

  public String getProjectExtensionFromMetaObjectName(String metaObjectName)
  {
    return metaObjectName.endsWith(getProjectFileExtension()) ? getProjectFileExtension() : null;
  }

  protected String getProjectFileExtension()
  {
    return ".jpx";
  }

  protected ContainerDefImpl createContainerDefObject(boolean bResolveRef)
  {
    return new ContainerDefImpl(this, 0);
  }

  protected boolean usesMDSByDefault()
  {
    return false;
  }
}
