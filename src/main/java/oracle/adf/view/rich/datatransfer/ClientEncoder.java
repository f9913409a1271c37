package oracle.adf.view.rich.datatransfer;

import java.io.IOException;

import javax.faces.context.ResponseWriter;

/**
 * Writes values into the scripts sent to the client as JavaScript string literals.
 */
public class ClientEncoder
{
  /**
   * Writes the text as a double-quoted JavaScript string, escaping quotes, backslashes, line
   * breaks and the characters that could end a script element.
   */
  public void appendCharSequence(ResponseWriter writer, CharSequence text) throws IOException
  {
    writer.write(quote(text));
  }

  /**
   * The text as a JavaScript string literal, or null as the literal null.
   */
  protected String quote(CharSequence text)
  {
    if (text == null)
      return "null";
    StringBuilder out = new StringBuilder(text.length() + 2);
    out.append('"');
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
        case '"':  out.append("\\\""); break;
        case '\\': out.append("\\\\"); break;
        case '\n': out.append("\\n"); break;
        case '\r': out.append("\\r"); break;
        case '<':  out.append("\\x3c"); break;
        case '>':  out.append("\\x3e"); break;
        default:
          if (c < 0x20 || c == 0x2028 || c == 0x2029)
            out.append(String.format("\\u%04x", (int) c));
          else
            out.append(c);
      }
    }
    out.append('"');
    return out.toString();
  }
}
