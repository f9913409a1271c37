// Stands in for the IDE's Groovy editor helper that turns compiler positions into buffer offsets.
package oracle.jdevimpl.groovy.editor;

import oracle.javatools.buffer.LineMap;

public final class Offsets
{
  private Offsets()
  {
  }

  /** The offset of a compiler position (line and column from 1); positions before the text give 0. */
  public static int getOffset(LineMap lines, int line, int column)
  {
    if (line < 1 || lines.getLineCount() == 0)
      return 0;
    int l = Math.min(line, lines.getLineCount()) - 1;
    return lines.getLineStartOffset(l) + Math.max(column, 1) - 1;
  }
}
