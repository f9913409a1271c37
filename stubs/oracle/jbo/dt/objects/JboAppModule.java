// Stand-in for the design-time application module object: a business-components object whose
// configurations are kept in its package's configuration file.
package oracle.jbo.dt.objects;

import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;

import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.system.SysJavaUtil;

public class JboAppModule extends JboObject
{
  public JboAppModule()
  {
  }

  public JboPackage getPackage()
  {
    return container;
  }

  // ----- export interfaces: the client interfaces generated for an object's exported methods

  /**
   * The file of the export interface of that full name below the source path; with bClassOK false
   * only when the file exists.
   */
  public static URL doGetExportIntfFileURL(JboApplication app, String fullIntfClassName, URL srcURL, boolean bClassOK)
  {
    if (fullIntfClassName == null || srcURL == null)
      return null;
    URL url = SysIde.getInstance().createFileURL(srcURL, fullIntfClassName.replace('.', '/') + ".java");
    return bClassOK || url != null && SysIde.getInstance().fileExists(url) ? url : null;
  }

  /** Opens the export interface's file (made when new) and gives its interface. */
  public static Object initExportIntfFile(JboApplication app, JboObject obj, URL url, String intfName)
  {
    Object file = url == null ? null : SysIde.getJavaUtil().createFile(obj, null, null, url);
    return file == null ? null : initFileWithClass(app, obj, file, intfName, null, obj.getExportIntfPackageName(), true);
  }

  /** The class (or interface, when bInterface) of the name in the file, in the package. */
  public static Object initFileWithClass(JboApplication app, JboObject obj, Object file, String className,
                                         String superName, String packageName, boolean bInterface)
  {
    SysJavaUtil.JavaClass c = (SysJavaUtil.JavaClass) SysIde.getJavaUtil().getClassFromFile(file, className);
    c.setPackage(packageName);
    c.setInterface(bInterface);
    if (superName != null)
      SysIde.getJavaUtil().guaranteeClassInterface(c, superName, true);
    return c;
  }

  /** Declares the methods in the interface and removes the deleted ones. */
  public static void createExportIntfFile(JboApplication app, Object intfClass, ArrayList methods, ArrayList deletedMethods)
  {
    SysJavaUtil ju = SysIde.getJavaUtil();
    for (int i = 0; deletedMethods != null && i < deletedMethods.size(); i++)
    {
      JboMethod m = (JboMethod) deletedMethods.get(i);
      Object jm = ju.findClassMethod(intfClass, m.getName(), null, m.getParameterTypeNames().size());
      if (jm != null)
        ju.removeClassMethod(intfClass, jm);
    }
    for (int i = 0; methods != null && i < methods.size(); i++)
    {
      JboMethod m = (JboMethod) methods.get(i);
      if (ju.findClassMethod(intfClass, m.getName(), null, m.getParameterTypeNames().size()) != null)
        continue;
      Object jm = ju.addClassMethod(intfClass, m.getName(), m.getReturnTypeName(), Modifier.PUBLIC, null);
      ArrayList types = m.getParameterTypeNames();
      for (int p = 0; p < types.size(); p++)
        ju.addMethodParameter(jm, (String) types.get(p), "p" + p);
    }
  }

  /** Writes the interface's file; gives the interface. */
  public static Object finishExportIntfFileCreate(JboApplication app, Object file, Object intfClass)
  {
    try
    {
      SysIde.getJavaUtil().saveFile(file);
    }
    catch (java.io.IOException ex)
    {
      throw new JboException(ex.getMessage(), null, ex);
    }
    return intfClass;
  }

  /** Deletes the export interface's and the client proxy's files. */
  public static void deleteIntfAndClientFile(JboObject obj, URL intfURL, URL clientURL)
  {
    for (URL u : new URL[] { intfURL, clientURL })
    {
      if (u != null)
      {
        SysIde.getJavaUtil().removeFileFromProject(null, obj, u);
        if (SysIde.getInstance().fileExists(u))
          SysIde.getInstance().deleteFile(u);
      }
    }
  }

  /** The super object's methods followed by the object's own that are not among them. */
  public static ArrayList getExtendedMethodsList(ArrayList superMeths, ArrayList meths)
  {
    ArrayList list = new ArrayList();
    if (superMeths != null)
      list.addAll(superMeths);
    for (int i = 0; meths != null && i < meths.size(); i++)
    {
      if (!JboMethod.hasMethodInMethodsList((JboMethod) meths.get(i), list))
        list.add(meths.get(i));
    }
    return list;
  }

  /** Reads the exported methods: the methods of the export interface found in the class. */
  public static void doLoadExportedMethods(JboApplication app, JboObject obj, Object implClass, Object intfClass,
                                           String fullClassName, String fullIntfName, ArrayList methods)
  {
    methods.clear();
    if (intfClass == null)
      return;
    SysJavaUtil ju = SysIde.getJavaUtil();
    for (Object im : ju.getClassDeclaredMethods(intfClass, fullIntfName))
    {
      Object jm = implClass == null ? null :
                  ju.findClassMethod(implClass, ju.getMethodName(im), null, ju.getMethodParameters(im).size());
      JboMethod m = new JboMethod(jm != null ? jm : im);
      m.setObjectOwner(obj);
      methods.add(m);
    }
  }

  /** Removes the methods from the class. */
  public static void clearClassMethods(Object jClass, ArrayList methods, Object marker, boolean bForRow)
  {
    if (jClass == null)
      return;
    SysJavaUtil ju = SysIde.getJavaUtil();
    for (int i = 0; methods != null && i < methods.size(); i++)
    {
      JboMethod m = (JboMethod) methods.get(i);
      Object jm = ju.findClassMethod(jClass, m.getName(), null, m.getParameterTypeNames().size());
      if (jm != null)
        ju.removeClassMethod(jClass, jm);
    }
  }

  public String getXMLElementTag()
  {
    return "AppModule";
  }

  /** The suffix of new application module names (property oracle.jbo.ObjAMSuffix); empty by default. */
  public static String getDefaultNameSuffix(JboApplication app)
  {
    return JboFileUtil.getClassSuffix(app, "oracle.jbo.ObjAMSuffix", "");
  }
}
