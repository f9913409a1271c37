// Stands in for the IDE's include or exclude path pattern ("**" any folders, "*" and "?" within a name).
package oracle.ide.util;

import java.util.regex.Pattern;

public final class PatternFilter
{
  private final String _pattern;
  private final boolean _include;
  private final Pattern _regex;

  public PatternFilter(String pattern, boolean include)
  {
    _pattern = pattern;
    _include = include;
    _regex = Pattern.compile(toRegex(pattern));
  }

  static String toRegex(String glob)
  {
    StringBuilder re = new StringBuilder();
    for (int i = 0; i < glob.length(); i++)
    {
      char c = glob.charAt(i);
      if (c == '*' && i + 1 < glob.length() && glob.charAt(i + 1) == '*')
      {
        boolean slash = i + 2 < glob.length() && glob.charAt(i + 2) == '/';
        re.append(slash ? "(?:.*/)?" : ".*");
        i += slash ? 2 : 1;
      }
      else if (c == '*')
        re.append("[^/]*");
      else if (c == '?')
        re.append("[^/]");
      else
        re.append(Pattern.quote(String.valueOf(c)));
    }
    return re.toString();
  }

  public String getPattern()
  {
    return _pattern;
  }

  public boolean isInclude()
  {
    return _include;
  }

  public boolean matches(String path)
  {
    return _regex.matcher(path).matches();
  }

  /** Whether the pattern takes in everything below the folder: it ends with "/**" and its head matches it. */
  boolean coversFolder(String folder)
  {
    if (!_pattern.endsWith("/**"))
      return false;
    PatternFilter head = new PatternFilter(_pattern.substring(0, _pattern.length() - 3), _include);
    String f = folder;
    while (true)
    {
      if (head.matches(f))
        return true;
      int slash = f.lastIndexOf('/');
      if (slash < 0)
        return false;
      f = f.substring(0, slash);
    }
  }
}
