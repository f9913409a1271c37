package oracle.jbo.version;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;

/**
 * Finds the binding container that serves a resource in a version of the application's
 * resources: the one registered for the version ("name" of the version, a dot, the resource)
 * when there is one, else the resource's own.
 */
public class VersionResolver
{
  /** The binding container, or null when the session has no binding context or none serves it. */
  public static DCBindingContainer resolveVersionedResource(VersionDef version, String resourceName)
  {
    BindingContext ctx = BindingContext.getCurrent();
    // Without a binding context or a resource name nothing can be looked up.
    if (ctx == null || resourceName == null)
    {
      return null;
    }
    if (version != null && version.getName() != null)
    {
      // Example: version name "v2" and resource "DeptPage" look up "v2.DeptPage" first.
      DCBindingContainer versioned = ctx.findBindingContainer(version.getName() + "." + resourceName);
      if (versioned != null)
      {
        return versioned;
      }
    }
    // Used when the version is null, has no name, or has no container of its own.
    return ctx.findBindingContainer(resourceName);
  }
}
