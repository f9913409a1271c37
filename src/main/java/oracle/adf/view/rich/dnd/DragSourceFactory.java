/*
 * Two-step contract for a component's default drag. createDragSource builds the server-side
 * DragSource from the actions, default action, discriminant, listener and context objects.
 */
package oracle.adf.view.rich.dnd;

import java.util.Map;
import java.util.Set;

import javax.el.MethodExpression;

/**
 * A component that creates its own default drag source and the client behavior for it.
 */
public interface DragSourceFactory
{
  public DragSource createDragSource(
    String           componentDefId,
    Set<DnDAction>   dragSourceActions,
    DnDAction        defaultAction,
    String           discriminant,
    MethodExpression dragDropEndListener,
    Map<String, ?>   actionContextObjectMap);

  /**
   * Takes the DragSource made by createDragSource plus the same settings, so it is called second;
   * it returns script text for the client.
   */
  public CharSequence createDragSourceBehavior(
    String           componentDefId,
    DragSource       dragSource,
    Set<DnDAction>   dragSourceActions,
    DnDAction        defaultAction,
    String           discriminant,
    MethodExpression dragDropEndListener,
    Map<String, ?>   actionContextObjectMap);
}
