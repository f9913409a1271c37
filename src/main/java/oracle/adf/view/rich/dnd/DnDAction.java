package oracle.adf.view.rich.dnd;

/**
 * The actions of a drag and drop.
 */
public enum DnDAction
{
  NONE,
  COPY,
  MOVE,
  LINK;
}
