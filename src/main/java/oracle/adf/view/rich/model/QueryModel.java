package oracle.adf.view.rich.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The query model.
 */
public abstract class QueryModel
{

  /** Creates a query of the name, as a copy of the given one when there is one. */
  public abstract QueryDescriptor create(String name, QueryDescriptor descriptor);

  /**
   * Removes a saved query from the model.
   */
  public abstract void delete(QueryDescriptor descriptor);

  /** The attributes and groups of attributes that criteria can be added on. */
  public abstract List<? extends Descriptor> getDescriptors();

  public abstract List<QueryDescriptor> getSystemQueries();

  /** The groups of attributes criteria can be added on together; none by default. */
  public List<GroupAttributeDescriptor> getCriteriaGroups()
  {
    // The empty list cannot be changed; a model with groups overrides this.
    return Collections.emptyList();
  }

  public abstract List<QueryDescriptor> getUserQueries();

  /**
   * Puts the query's criteria back as they were when it was last saved.
   */
  public abstract void reset(QueryDescriptor descriptor);

  public abstract void setCurrentDescriptor(QueryDescriptor descriptor);

  /** Applies changed hints ("default", "showInList", ...) to a query. */
  public abstract void update(QueryDescriptor descriptor, Map<String, Object> uiHints);
}
