package oracle.adf.view.rich.datatransfer;

import java.io.IOException;

import java.lang.reflect.Array;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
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
   * Appends the value as a JavaScript literal: null, a boolean, a number, a string, an array (a
   * collection or array) or an object (a map, keys as strings). Returns false, appending nothing,
   * for a value of another type.
   */
  public void appendCharSequence(StringBuilder out, CharSequence text)
  {
    out.append(quote(text));
  }

  public boolean appendObject(StringBuilder out, Object value)
  {
    if (value == null)
    {
      out.append("null");
    }
    else if ((value instanceof Boolean) || (value instanceof Number))
    {
      out.append(value);
    }
    else if ((value instanceof CharSequence) || (value instanceof Character)
             || (value instanceof Enum))
    {
      out.append(quote(value.toString()));
    }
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
        if (!appendObject(out, entry.getValue()))
          out.append("null");
      }
      out.append('}');
    }
    else if ((value instanceof Collection) || value.getClass().isArray())
    {
      Collection<?> items = (value instanceof Collection) ? (Collection<?>) value :
        _arrayItems(value);
      out.append('[');
      boolean first = true;
      for (Object item : items)
      {
        if (!first)
          out.append(',');
        first = false;
        if (!appendObject(out, item))
          out.append("null");
      }
      out.append(']');
    }
    else
    {
      return false;
    }
    return true;
  }

  private static Collection<Object> _arrayItems(Object array)
  {
    int length = Array.getLength(array);
    List<Object> items = new ArrayList<Object>(length);
    for (int i = 0; i < length; i++)
      items.add(Array.get(array, i));
    return items;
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
