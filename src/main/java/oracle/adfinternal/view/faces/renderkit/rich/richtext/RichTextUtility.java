package oracle.adfinternal.view.faces.renderkit.rich.richtext;

import org.apache.myfaces.trinidad.context.Agent;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;

// Cleans rich text against the tag whitelist of NodeData and writes it as HTML or XHTML.
public class RichTextUtility
{
  public static RichTextUtility getInstance()
  {
    return _INSTANCE;
  }

  /**
   * Returns the rich text as HTML for the given agent; tags NodeData ignores are dropped with
   * their content, event handler attributes and URIs of schemes not allowed are dropped.
   */
  public String getRichTextInHtml(String richText, boolean prettyPrint, Agent agent)
  {
    Document doc = _clean(richText);
    doc.outputSettings().prettyPrint(prettyPrint).syntax(Document.OutputSettings.Syntax.html);
    return doc.body().html();
  }

  /**
   * Returns the rich text cleaned as in getRichTextInHtml, written as XHTML.
   */
  public String getRichTextInXhtml(String richText, boolean prettyPrint)
  {
    Document doc = _clean(richText);
    doc.outputSettings().prettyPrint(prettyPrint).syntax(Document.OutputSettings.Syntax.xml)
      .escapeMode(Entities.EscapeMode.xhtml);
    return doc.body().html();
  }

  private static Document _clean(String richText)
  {
    Document doc = Jsoup.parseBodyFragment(richText);
    // The list is taken before any removal, so descendants of a removed element are still visited.
    // Changes to them no longer reach the output.
    for (Element element : doc.body().select("*"))
    {
      // select("*") includes the body itself, which is never removed or stripped.
      if (element == doc.body() || element.parent() == null)
        continue;
      if (NodeData.getNodeData(element.tagName()).isIgnored())
      {
        // Removes the element with all of its content, not just the tag.
        element.remove();
        continue;
      }
      for (Attribute attribute : element.attributes().asList())
      {
        // Lowercased so ONCLICK and onClick go too. Every attribute starting with "on" is dropped.
        String name = attribute.getKey().toLowerCase();
        if (name.startsWith("on") ||
            (NodeData.isUriAttribute(name) &&
             !NodeData.isAllowedUriScheme(_getScheme(attribute.getValue()))))
          element.removeAttr(attribute.getKey());
      }
    }
    return doc;
  }

  private static String _getScheme(String uri)
  {
    // Trimmed so leading blanks cannot hide the scheme.
    String value = uri.trim();
    int colon = value.indexOf(':');
    if (colon < 0 || value.lastIndexOf('/', colon) >= 0)
      return null;
    return value.substring(0, colon).toLowerCase();
  }

  private static final RichTextUtility _INSTANCE = new RichTextUtility();
}
