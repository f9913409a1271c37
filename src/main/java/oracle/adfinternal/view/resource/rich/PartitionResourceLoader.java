package oracle.adfinternal.view.resource.rich;

import java.net.URL;

import javax.faces.context.ExternalContext;

import org.apache.myfaces.trinidad.util.ClassLoaderUtils;

/**
 * The partition resource loader.
 */
public class PartitionResourceLoader
{
  /**
   * The script partition the loopback page runs (AdfLoopbackUtils), or null when not shipped.
   */
  public URL getLoopbackPartitionResource(ExternalContext extContext)
  {
    return ClassLoaderUtils.getResource(_LOOPBACK_PARTITION);
  }

  private static final String _LOOPBACK_PARTITION = "META-INF/adf/jsLibs/partition/AdfLoopbackUtils.js";
}
