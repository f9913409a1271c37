// Stands in for the IDE's command processor; it keeps no undo history here, so there is nothing to flush.
package oracle.ide.controller;

import oracle.ide.model.Node;

public final class CommandProcessor
{
  private static final CommandProcessor INSTANCE = new CommandProcessor();

  public static CommandProcessor getInstance()
  {
    return INSTANCE;
  }

  /** Drops the node's undo history (none is kept by this stand-in). */
  public void flush(Node node)
  {
  }
}
