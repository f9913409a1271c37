// Stands in for the IDE's list of the insight providers that manifests declare.
package oracle.adfdtinternal.model.ide.insight.extension;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdfInsightPropertiesProvider
{
  private final List<BindingElProperties> _properties = new CopyOnWriteArrayList<BindingElProperties>();

  public List<BindingElProperties> getBindingElProperties()
  {
    return _properties;
  }
}
