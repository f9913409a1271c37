// Stand-in for the generator of the client proxy classes of an object's client interface: a class
// whose methods forward to the remote object by name.
package oracle.jbo.dt.objects;

import java.lang.reflect.Modifier;
import java.net.URL;

import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.system.SysJavaUtil;

public class JboProxyCodeGenerator
{
  private final Class mProxyType;

  private JboProxyCodeGenerator(Class proxyType)
  {
    mProxyType = proxyType;
  }

  public static JboProxyCodeGenerator getInstance(Class proxyType)
  {
    return new JboProxyCodeGenerator(proxyType);
  }

  /** Writes the proxy class: each client method calls riInvokeExportedMethod with its name and arguments. */
  public void generateCode(JboViewProxy proxy)
  {
    JboObject view = proxy.getProxiedObject();
    String fullName = proxy.getProxyClassName();
    URL src = view.getSourcePathURL();
    if (src == null)
      return;
    URL url = SysIde.getInstance().createFileURL(src, fullName.replace('.', '/') + ".java");
    SysJavaUtil ju = SysIde.getJavaUtil();
    Object file = ju.createFile(view, null, null, url);
    SysJavaUtil.JavaClass c = (SysJavaUtil.JavaClass) ju.getClassFromFile(file, fullName);
    c.setPackage(fullName.substring(0, Math.max(fullName.lastIndexOf('.'), 0)));
    for (Object o : proxy.getClientInterface().getMethodsList())
    {
      JboMethod m = (JboMethod) o;
      if (ju.findClassMethod(c, m.getName(), null, m.getParameterTypeNames().size()) != null)
        continue;
      String ret = m.getReturnTypeName() == null ? "void" : m.getReturnTypeName();
      Object jm = ju.addClassMethod(c, m.getName(), ret, Modifier.PUBLIC, null);
      StringBuilder args = new StringBuilder();
      for (int i = 0; i < m.getParameterTypeNames().size(); i++)
      {
        ju.addMethodParameter(jm, (String) m.getParameterTypeNames().get(i), "p" + i);
        args.append(", p").append(i);
      }
      String call = "riInvokeExportedMethod(this, \"" + m.getName() + "\", new Object[] {" +
                    (args.length() > 0 ? args.substring(2) : "") + "})";
      if ("void".equals(ret))
        ju.addCodeBlockMethodCall(ju.getMethodCodeBlock(jm), call.substring(0, call.indexOf('(')), call.substring(call.indexOf('(') + 1, call.length() - 1));
      else
        ju.addCodeBlockReturn(ju.getMethodCodeBlock(jm), "(" + ret + ") " + call);
    }
    try
    {
      ju.saveFile(file);
    }
    catch (java.io.IOException ex)
    {
      throw new JboException(ex.getMessage(), view, ex);
    }
  }
}
