// Stand-in for the registry of the data binding design time's hook: the class that the IDE
// extension manifest names in its adfm-hook element.
package oracle.jbo.dt.jdevx.hooks;

import javax.ide.util.MetaClass;

import oracle.ide.ExtensionRegistry;

import org.w3c.dom.Element;

public class AdfmHookHandler
{
  /** The manifest element that names the hook class. */
  public static final String HOOK_ELEMENT = "adfm-hook";

  private static final AdfmHookHandler INSTANCE = new AdfmHookHandler();

  public static AdfmHookHandler getInstance()
  {
    return INSTANCE;
  }

  /** A new instance of the hook class the manifests name; null when none names one. */
  public AdfmHook createApplicationManager() throws Exception
  {
    ExtensionRegistry registry = ExtensionRegistry.getExtensionRegistry();
    for (Element hook : registry.getHookElements())
    {
      if (HOOK_ELEMENT.equals(hook.getLocalName()) && hook.getAttribute("class").length() > 0)
        return (AdfmHook) new MetaClass(registry.getOwner(hook).getClassLoader(), hook.getAttribute("class")).newInstance();
    }
    return null;
  }
}
