// Stands in for the IDE's line index of a text buffer (lines and offsets from 0).
package oracle.javatools.buffer;

public interface LineMap
{
  int getLineCount();

  int getLineStartOffset(int line);

  int getLineFromOffset(int offset);
}
