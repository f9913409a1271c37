package oracle.adfinternal.view.faces.dnd;

/**
 * The basic drop target.
 */
public class BasicDropTarget
{
}
