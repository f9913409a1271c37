/*
 * Holds text to be written as JSON as it is; the sequence is turned into a String once, and every
 * CharSequence method, equality and hash go by that string's content.
 */
package oracle.adf.view.rich.render;

/**
 * Text that is already JSON: written to the client as it is, without quoting.
 */
public final class JsonString implements CharSequence
{
  public JsonString(CharSequence json)
  {
    // A null argument throws a NullPointerException here.
    _json = json.toString();
  }

  public int length()
  {
    return _json.length();
  }

  public char charAt(int index)
  {
    return _json.charAt(index);
  }

  public CharSequence subSequence(int start, int end)
  {
    return _json.subSequence(start, end);
  }

  @Override
  public String toString()
  {
    return _json;
  }

  @Override
  public boolean equals(Object o)
  {
    return (o instanceof JsonString) && _json.equals(((JsonString) o)._json);
  }

  @Override
  public int hashCode()
  {
    return _json.hashCode();
  }

  private final String _json;
}
