package oracle.adf.view.rich.dnd;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The actions of a drag and drop.
 */
public enum DnDAction
{
  /**
   * Declared order fixes the ordinals and EnumSet iteration order: NONE, COPY, MOVE, LINK.
   */
  NONE,
  COPY,
  MOVE,
  LINK;

  /** Only moving is allowed. */
  public static final Set<DnDAction> MOVE_ONLY = Collections.unmodifiableSet(EnumSet.of(MOVE));
}
