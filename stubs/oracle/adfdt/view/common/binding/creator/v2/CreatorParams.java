// Stands in for the IDE binding creation's parameters of a pattern: the page document, the binding's model
// provider, the creation properties ("jsf", "tr", ...) and the pattern's options.
package oracle.adfdt.view.common.binding.creator.v2;

import java.util.Map;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdt.view.common.binding.provider.ModelProvider;

import org.w3c.dom.Document;

public class CreatorParams<T>
{
  private final ADFDesignTimeContext _dtContext;
  private final CreationContext _creationContext;
  private final ModelProvider _modelProvider;
  private final Document _ownerDocument;
  private final Map _properties;
  private final T _options;

  public CreatorParams(ADFDesignTimeContext dtContext, CreationContext creationContext, ModelProvider modelProvider,
                       Document ownerDocument, Map properties, T options)
  {
    _dtContext = dtContext;
    _creationContext = creationContext;
    _modelProvider = modelProvider;
    _ownerDocument = ownerDocument;
    _properties = properties;
    _options = options;
  }

  public ADFDesignTimeContext getDtContext()
  {
    return _dtContext;
  }

  public CreationContext getCreationContext()
  {
    return _creationContext;
  }

  public ModelProvider getModelProvider()
  {
    return _modelProvider;
  }

  public Document getOwnerDocument()
  {
    return _ownerDocument;
  }

  public Map getProperties()
  {
    return _properties;
  }

  /** The options the caller chose, or null to have the pattern generate them. */
  public T getOptions()
  {
    return _options;
  }
}
