// Stands in for the IDE debugger's breakpoint: its kind, the workspace or project it is scoped to, the type an
// extender gives it and the properties the extender keeps on it.
package oracle.ide.runner;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class DebuggerBreakpoint
{
  /** What a new breakpoint is scoped to by default. */
  public enum BreakpointScope
  {
    GLOBAL, WORKSPACE, PROJECT
  }

  public enum BreakpointKind
  {
    METHOD
  }

  private final URL _scope;
  private final String _customType;
  private final Map<String, Object> _properties = new HashMap<String, Object>();

  /** A breakpoint of the extender's type, scoped to the URL of a workspace or project (null: everywhere). */
  protected DebuggerBreakpoint(URL scope, String customType)
  {
    _scope = scope;
    _customType = customType;
  }

  public abstract BreakpointKind getKind();

  public URL getScope()
  {
    return _scope;
  }

  public String getCustomTypeString()
  {
    return _customType;
  }

  public Map<String, Object> getProperties()
  {
    return _properties;
  }
}
