package oracle.adfinternal.view.faces.renderkit.rich.table;

import java.util.Collections;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.activedata.ActiveDataEncoder;

import org.apache.myfaces.trinidad.render.ClientRowKeyManager;

/**
 * The active data encoder of a table or tree: the columns (or the tree's node stamp) whose cells
 * an update re-encodes, and the row key manager and client id that name the rows on the client.
 */
public class TableActiveDataEncoder extends ActiveDataEncoder
{
  /**
   * Keeps the column list it is given without copying it, so later changes to that list show here.
   */
  public TableActiveDataEncoder(FacesContext context, List<? extends UIComponent> columns,
                                ClientRowKeyManager manager, String clientId)
  {
    _columns = columns;
    _manager = manager;
    _clientId = clientId;
  }

  public TableActiveDataEncoder(FacesContext context, UIComponent nodeStamp,
                                ClientRowKeyManager manager, String clientId)
  {
    // A tree re-encodes a single stamp, so it becomes a one-element, unmodifiable column list.
    this(context, Collections.singletonList(nodeStamp), manager, clientId);
  }

  private final List<? extends UIComponent> _columns;
  private final ClientRowKeyManager _manager;
  private final String _clientId;
}
