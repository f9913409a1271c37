// Stand-in for the design-time client method: a method of an object's Java class that the object
// exports to clients, with its signature kept when the Java source is not read.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

import oracle.jbo.dt.system.SysIde;

public class JboMethod extends JboNamedObject
{
  /** Whether exported methods must have names unique within their client interface. */
  public static boolean JEDI_UNIQUE_METHOD_NAMES = false;

  protected JboBaseObject mOwner;
  protected Object mMethod;
  protected String mReturnTypeName;
  protected ArrayList mParamTypeNames = new ArrayList();

  public JboMethod()
  {
  }

  /** A client method for a method of the Java source model. */
  public JboMethod(Object method)
  {
    setMethod(method);
  }

  public JboBaseObject getOwningBaseObject()
  {
    return mOwner;
  }

  public void setObjectOwner(JboBaseObject owner)
  {
    mOwner = owner;
  }

  /** The method of the Java source model; null once that model was dropped. */
  public Object getMethod()
  {
    return mMethod;
  }

  /** Takes the method's name and signature from a method of the Java source model. */
  public void setMethod(Object method)
  {
    mMethod = method;
    if (method != null)
    {
      name = SysIde.getJavaUtil().getMethodName(method);
      mReturnTypeName = SysIde.getJavaUtil().getMethodReturnType(method);
      mParamTypeNames.clear();
      for (Object p : SysIde.getJavaUtil().getMethodParameters(method))
        mParamTypeNames.add(SysIde.getJavaUtil().getParameterTypeName(p));
    }
  }

  /** Drops the Java source model's method; the name and signature stay. */
  public void cleanJot()
  {
    mMethod = null;
  }

  public String getReturnTypeName()
  {
    return mReturnTypeName;
  }

  public void setReturnTypeName(String typeName)
  {
    mReturnTypeName = typeName;
  }

  public ArrayList getParameterTypeNames()
  {
    return mParamTypeNames;
  }

  /** Same name and same parameter types. */
  public static boolean areMethodsEqual(JboMethod method1, JboMethod method2)
  {
    if (method1 == method2)
      return true;
    if (method1 == null || method2 == null || method1.getName() == null || !method1.getName().equals(method2.getName()))
      return false;
    return method1.mParamTypeNames.equals(method2.mParamTypeNames);
  }

  public static boolean hasMethodInMethodsList(JboMethod method, ArrayList methods)
  {
    for (int i = 0; methods != null && i < methods.size(); i++)
    {
      if (methods.get(i) instanceof JboMethod && areMethodsEqual(method, (JboMethod) methods.get(i)))
        return true;
    }
    return false;
  }

  /** Finds the method again in the class (then the interface) by name and parameter count. */
  public void refreshJot(Object jClass, Object intfClass)
  {
    for (Object c : new Object[] { jClass, intfClass })
    {
      Object m = c == null ? null : SysIde.getJavaUtil().findClassMethod(c, name, null, mParamTypeNames.size());
      if (m != null)
      {
        mMethod = m;
        return;
      }
    }
  }
}
