package oracle.adf.view.rich.datatransfer;

import java.io.IOException;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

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
   * Appends the value as a JavaScript literal: a map as an object, a collection or array as an
   * array, a number or boolean as it is, anything else as a string.
   */
  public void appendObject(StringBuilder out, Object value)
  {
    if (value == null)
      out.append("null");
    else if (value instanceof Map)
    {
      out.append('{');
      boolean first = true;
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
      {
        if (!first)
          out.append(',');
        first = false;
        out.append(quote(String.valueOf(entry.getKey()))).append(':');
        appendObject(out, entry.getValue());
      }
      out.append('}');
    }
    else if (value instanceof Collection || value instanceof Object[])
    {
      out.append('[');
      boolean first = true;
      for (Object item : (value instanceof Collection) ? (Collection<?>) value : Arrays.asList((Object[]) value))
      {
        if (!first)
          out.append(',');
        first = false;
        appendObject(out, item);
      }
      out.append(']');
    }
    else if (value instanceof Number || value instanceof Boolean)
      out.append(value);
    else
      out.append(quote(value.toString()));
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
