package oracle.adf.view.faces.bi.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

import oracle.adf.view.faces.bi.component.gantt.UndoableEdit;

/**
 * An action on a gantt that changed no data: the type code tells which (1 undo, 2 redo, 3 show
 * all columns, 4 show as list, 5 show as hierarchy, 6 chart refreshed at new scales, 7 zoom to
 * fit), with the scales and zoom-to-fit value it left, or the undone or redone edit.
 */
public class GanttActionEvent extends FacesEvent
{
  public GanttActionEvent(UIComponent source, int type)
  {
    super(source);
    _type = type;
  }

  /**
   * Each constructor adds fields to the one before it. A type built with fewer arguments leaves
   * the scales and zoom-to-fit null. For example, type 6 carries the scales and type 1 carries
   * none.
   */
  public GanttActionEvent(UIComponent source, int type, String majorScale, String minorScale)
  {
    this(source, type);
    _majorScale = majorScale;
    _minorScale = minorScale;
  }

  public GanttActionEvent(UIComponent source, int type, String majorScale, String minorScale,
                          String zoomToFit)
  {
    this(source, type, majorScale, minorScale);
    _zoomToFit = zoomToFit;
  }

  public int getActionType()
  {
    return _type;
  }

  public String getMajorScale()
  {
    return _majorScale;
  }

  public String getMinorScale()
  {
    return _minorScale;
  }

  public String getZoomToFit()
  {
    return _zoomToFit;
  }

  /**
   * Null unless set; the class comment ties it to undo (1) and redo (2).
   */
  public UndoableEdit getUndoableEdit()
  {
    return _edit;
  }

  public void setUndoableEdit(UndoableEdit edit)
  {
    _edit = edit;
  }

  /**
   * Always false, so no registered listener receives this event through the standard broadcast.
   */
  @Override
  public boolean isAppropriateListener(FacesListener listener)
  {
    return false;
  }

  @Override
  public void processListener(FacesListener listener)
  {
  }

  private final int _type;
  private String _majorScale;
  private String _minorScale;
  private String _zoomToFit;
  private UndoableEdit _edit;
  private static final long serialVersionUID = 1L;
}
