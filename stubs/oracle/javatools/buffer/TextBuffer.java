// Stands in for the IDE's text buffer of a document, with its line map.
package oracle.javatools.buffer;

import java.util.ArrayList;
import java.util.List;

public class TextBuffer
{
  private final String _text;

  public TextBuffer(String text)
  {
    _text = text;
  }

  public int getLength()
  {
    return _text.length();
  }

  public char getChar(int offset)
  {
    return _text.charAt(offset);
  }

  public String getString(int offset, int length)
  {
    return _text.substring(offset, offset + length);
  }

  public LineMap getLineMap()
  {
    List<Integer> starts = new ArrayList<Integer>();
    starts.add(0);
    for (int i = 0; i < _text.length(); i++)
      if (_text.charAt(i) == '\n')
        starts.add(i + 1);
    return new LineMap()
    {
      public int getLineCount()
      {
        return starts.size();
      }

      public int getLineStartOffset(int line)
      {
        return starts.get(line);
      }

      public int getLineFromOffset(int offset)
      {
        int line = 0;
        while (line + 1 < starts.size() && starts.get(line + 1) <= offset)
          line++;
        return line;
      }
    };
  }
}
