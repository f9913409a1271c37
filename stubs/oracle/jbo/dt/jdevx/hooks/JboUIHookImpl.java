// Stand-in for the design time's menu and library hooks into the IDE: the context menus it keeps
// and the imports of business components from the project's libraries.
package oracle.jbo.dt.jdevx.hooks;

import oracle.jbo.dt.objects.JboApplication;

public class JboUIHookImpl
{
  private static final JboUIHookImpl instance = new JboUIHookImpl();

  public static JboUIHookImpl getInstance()
  {
    return instance;
  }

  /** Forgets the context the menus were last built for; the stand-in builds no menus. */
  public void resetMenuContext()
  {
  }

  /** Adds the applications of the project's component libraries as imports; the stand-in's projects have none. */
  public void checkAppForAdfLibImports(JboApplication app)
  {
  }
}
