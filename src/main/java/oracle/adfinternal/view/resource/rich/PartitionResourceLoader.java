package oracle.adfinternal.view.resource.rich;

import java.net.URL;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import oracle.adfinternal.view.faces.partition.Partition;

import org.apache.myfaces.trinidad.context.RenderingContext;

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
    // Looked up through the class loader; null when no such resource is found.
    return ClassLoaderUtils.getResource(_LOOPBACK_PARTITION);
  }

  /**
   * The resource URI of the partition's script (served under /afr).
   */
  public static String getLibraryPartitionURI(
    FacesContext context, RenderingContext rc, Partition partition)
  {
    // A partition named "core" gives "/afr/partition/core.js". The name is put in as it stands,
    // without encoding.
    return PARTITION_URI_PREFIX + partition.getName() + ".js";
  }

  public static final String PARTITION_URI_PREFIX = "/afr/partition/";
  private static final String _LOOPBACK_PARTITION = "META-INF/adf/jsLibs/partition/AdfLoopbackUtils.js";
}
