/*
 * Turns feature names into the encoded URLs of the script partitions holding them: the
 * application's shared PartitionManager maps each feature to its partition, whose library URI
 * passes through the view handler and then the external context's encoding.
 */
package oracle.adfinternal.view.faces.partition;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.faces.context.FacesContext;

import oracle.adfinternal.view.resource.rich.PartitionResourceLoader;

import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Helpers: partition utils.
 */
public final class PartitionUtils
{
  private PartitionUtils()
  {
  }

  /**
   * The encoded URLs of the partitions holding the features, each once, in the features' order.
   */
  public static Collection<String> getPartitionURLsFromFeatures(
    FacesContext context, RenderingContext rc, Collection<String> features)
  {
    PartitionManager manager = PartitionManager.getPartitionManager(context.getExternalContext());
    // Keeps first-seen order and drops repeats, so a feature named twice yields one URL.
    Set<String> urls = new LinkedHashSet<String>();
    for (String feature : features)
    {
      Partition partition = manager.getPartitionForFeature(feature);
      // A null feature has no partition and adds nothing.
      if (partition == null)
        continue;
      String uri = PartitionResourceLoader.getLibraryPartitionURI(context, rc, partition);
      String url = context.getApplication().getViewHandler().getResourceURL(context, uri);
      urls.add(context.getExternalContext().encodeResourceURL(url));
    }
    return urls;
  }
}
