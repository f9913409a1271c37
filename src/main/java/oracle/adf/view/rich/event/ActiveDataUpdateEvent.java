package oracle.adf.view.rich.event;

import java.util.Collections;
import java.util.List;

import javax.faces.component.UIComponent;

/**
 * The active data update event of a rich component: the changed rows of its model.
 */
public class ActiveDataUpdateEvent extends ActiveDataEvent
{
  public ActiveDataUpdateEvent(UIComponent source)
  {
    // The shared empty list keeps getChangeList non-null for this constructor.
    this(source, Collections.<ActiveDataEntry>emptyList());
  }

  public ActiveDataUpdateEvent(UIComponent source, List<ActiveDataEntry> changeList)
  {
    super(source);
    _changeList = changeList;
  }

  /**
   * The entries of the changed rows, in the order they changed.
   */
  public List<ActiveDataEntry> getChangeList()
  {
    return _changeList;
  }

  /**
   * Transient, so after deserialization the list is null.
   */
  private final transient List<ActiveDataEntry> _changeList;
  private static final long serialVersionUID = 1L;
}
