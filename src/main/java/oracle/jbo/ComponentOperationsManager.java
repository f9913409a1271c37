package oracle.jbo;

import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;

/**
 * Runs the operations of a component.
 */
public interface ComponentOperationsManager
{
  /** The code source that holds the expression (the component's default one when it names none). */
  public ExprCodeSource ensureCodeSource(ExprDef expr);

  /** An editable copy of the code source (the source itself where it may be edited in place). */
  public ExprCodeSource editCodeSource(ExprCodeSource cs);

  /** Whether expressions are kept in shared code sources rather than each in its own. */
  public boolean isDynamicCodeSourceEnabled();

  /** The definition scope of the component (shared, session, ...). */
  public int getDefScope();

  /** The manager of the component's definitions. */
  public oracle.jbo.common.MetaObjectBase getDefManager();
}
