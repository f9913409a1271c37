/*
 * Applies a query operation event to the model of the RichQuery that raised it, with one case per
 * operation type. Add-fields is handed to QueryUtils, and a mode change toggles the descriptor
 * between basic and advanced. The other cases call the model only when the values they need are
 * not null, and otherwise do nothing.
 */
package oracle.adfinternal.view.faces.renderkit.rich.query;

import java.io.Serializable;

import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.event.QueryOperationEvent;
import oracle.adf.view.rich.event.QueryOperationListener;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;

/**
 * The listener the query panel adds to itself: applies the operations on its queries to the
 * query model (reset, select, delete, update, mode change) and adds the fields chosen from its
 * "add fields" menu.
 */
public class DefaultQueryOperationListener implements QueryOperationListener, Serializable
{
  public void processQueryOperation(QueryOperationEvent event)
  {
    RichQuery query = (RichQuery)event.getComponent();
    QueryModel model = query.getModel();
    QueryDescriptor descriptor = event.getDescriptor();
    switch (event.getOperation())
    {
      case ADD_FIELDS:
        QueryUtils.processAddFieldsQueryOperationEvent(query, descriptor, event);
        break;
      case RESET:
        if (model != null && descriptor != null)
          model.reset(descriptor);
        break;
      case SELECT:
        // Unlike the other model cases, this one passes a null descriptor on to the model.
        if (model != null)
          model.setCurrentDescriptor(descriptor);
        break;
      case DELETE:
        if (model != null && descriptor != null)
          model.delete(descriptor);
        break;
      case UPDATE:
        if (model != null && descriptor != null && event.getUpdatedHints() != null)
          model.update(descriptor, event.getUpdatedHints());
        break;
      case MODE_CHANGE:
        if (descriptor != null)
        {
          // A mode hint that is missing or is anything other than ADVANCED switches the descriptor
          // to ADVANCED; for example, BASIC becomes ADVANCED and ADVANCED becomes BASIC.
          QueryDescriptor.QueryMode mode = (QueryDescriptor.QueryMode)descriptor.getUIHints().get("mode");
          descriptor.changeMode(mode == QueryDescriptor.QueryMode.ADVANCED ?
                                QueryDescriptor.QueryMode.BASIC : QueryDescriptor.QueryMode.ADVANCED);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Fixed serial version for this Serializable listener.
   */
  private static final long serialVersionUID = 1L;
}
