// Stands in for the IDE's data-binding design-time context of a page: its model context, view document and page
// definition.
package oracle.adfdt.view.common.binding;

import java.util.Locale;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.model.ModelDesignTimeContext;
import oracle.adfdt.model.objects.PageDefinition;

import org.w3c.dom.Document;

public abstract class BaseADFDesignTimeContext extends ADFDesignTimeContext
{
  protected BaseADFDesignTimeContext()
  {
  }

  public abstract ModelDesignTimeContext getModelDesignTimeContext();

  /** The page's document, or null when it cannot be read. */
  public abstract Document getViewDocument();

  public abstract Locale getDefaultLocale();

  /** The page's page definition, or null when it has none. */
  public abstract PageDefinition findPageDefinition();

  public abstract PageDefinition findOrCreatePageDefinition();

  protected abstract PageDefinition createNewPageDefinition();

  /** The page's path, as the page map names it. */
  public abstract String getNormalizedPagePath();

  /** What the context runs in, such as the binding context. */
  public abstract Object getEnvironmentContext();
}
