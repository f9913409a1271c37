package oracle.adfinternal.view.faces.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.faces.context.FacesContext;

import oracle.adf.view.rich.datatransfer.ClientEncoder;
import oracle.adf.view.rich.resource.PageResource;
import oracle.adfinternal.view.faces.partition.PartitionUtils;

import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * The scripts that load a page resource into a page already shown (on a partial response): the
 * URLs of script files and of the partitions of script features, and for style sheets and inline
 * scripts the script itself.
 */
public final class ResourceScriptUtil
{
  private ResourceScriptUtil()
  {
  }

  public static Collection<String> getInlinePageResourceScripts(
    FacesContext context, RenderingContext rc, PageResource resource)
  {
    // The location decides whether the value is a path to turn into a URL or the content itself.
    boolean uri = (resource.getLocation() == PageResource.ResourceLocation.URI);
    switch (resource.getType())
    {
      case JAVASCRIPT:
        // A script by URI yields its encoded URL. An inline script yields its own text.
        return Collections.singletonList(uri ? _url(context, resource.getValue()) :
                                         resource.getValue());
      case JSFEATURE:
        // Feature names are separated by whitespace, so "A  B" is two features. Trimming first
        // keeps a leading space from producing an empty first name.
        return PartitionUtils.getPartitionURLsFromFeatures(
          context, rc, Arrays.asList(resource.getValue().trim().split("\\s+")));
      default:
        // Every other type, style sheets included, yields a single script.
        return Collections.singletonList(getInlinePageResourceScript(context, resource));
    }
  }

  /**
   * The script that adds an inline resource: the script itself, or for a style sheet (inline or
   * by URI) the call that adds it to the page.
   */
  public static String getInlinePageResourceScript(FacesContext context, PageResource resource)
  {
    // Types other than CSS come back as their value, whatever their location.
    if (resource.getType() != PageResource.ResourceType.CSS)
      return resource.getValue();
    boolean uri = (resource.getLocation() == PageResource.ResourceLocation.URI);
    String value = uri ? _url(context, resource.getValue()) : resource.getValue();
    StringBuilder script =
      new StringBuilder(uri ? "AdfPage.PAGE.addStyleSheet(" : "AdfPage.PAGE.addStyleText(");
    // The style sheet URL or text is encoded as the single argument of the call. For example,
    // inline text gives AdfPage.PAGE.addStyleText(<encoded text>);
    new ClientEncoder().appendCharSequence(script, value);
    return script.append(");").toString();
  }

  private static String _url(FacesContext context, String uri)
  {
    // The view handler maps the path to a resource URL. encodeResourceURL may then add the session
    // id when cookies are off.
    String url = context.getApplication().getViewHandler().getResourceURL(context, uri);
    return context.getExternalContext().encodeResourceURL(url);
  }
}
