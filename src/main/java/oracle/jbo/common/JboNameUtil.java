package oracle.jbo.common;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Helpers for the dotted names of definitions ("pkg.sub.Name") and for names that must be valid
 * Java or XML names.
 */
public class JboNameUtil
{
  /**
   * Entries are matched exactly, and the case-insensitive check lowercases the name first, so
   * every entry must be lower case.
   */
  private static final Set<String> JAVA_RESERVED = new HashSet<>(Arrays.asList(
    "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
    "continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float",
    "for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long",
    "native", "new", "package", "private", "protected", "public", "return", "short", "static",
    "strictfp", "super", "switch", "synchronized", "this", "throw", "throws", "transient", "try",
    "void", "volatile", "while", "true", "false", "null"));

  /** The file extensions of definition documents that are known. */
  private static final String[] KNOWN_EXTENSIONS = { ".xml", ".jpx", ".bcs" };

  /** "a.b.C" gives "C". */
  public static String getLastPartOfName(String name)
  {
    if (name == null)
    {
      return null;
    }
    int i = name.lastIndexOf('.');
    // A name without a dot is returned whole; a trailing dot, as in "a.b.", gives the empty
    // string.
    return i < 0 ? name : name.substring(i + 1);
  }

  /** "a.b.C" gives "a.b"; a name without a dot gives null. */
  public static String getContainerPartOfName(String name)
  {
    if (name == null)
    {
      return null;
    }
    int i = name.lastIndexOf('.');
    // A leading dot, as in ".C", gives the empty string rather than null.
    return i < 0 ? null : name.substring(0, i);
  }

  /** "a.b.C" gives "a". */
  public static String getFirstPartOfName(String name)
  {
    if (name == null)
    {
      return null;
    }
    int i = name.indexOf('.');
    return i < 0 ? name : name.substring(0, i);
  }

  /** "a.b.C" gives "b.C"; a name without a dot gives null. */
  public static String getRemainingPartOfName(String name)
  {
    if (name == null)
    {
      return null;
    }
    int i = name.indexOf('.');
    // A trailing dot, as in "a.", gives the empty string rather than null.
    return i < 0 ? null : name.substring(i + 1);
  }

  /** A Java identifier. */
  public static boolean isNameValid(String name)
  {
    if (name == null || name.length() == 0 || !Character.isJavaIdentifierStart(name.charAt(0)))
    {
      return false;
    }
    for (int i = 1; i < name.length(); i++)
    {
      if (!Character.isJavaIdentifierPart(name.charAt(i)))
      {
        return false;
      }
    }
    return true;
  }

  /** Java identifiers joined by dots. */
  public static boolean isFullNameValid(String name)
  {
    if (name == null || name.length() == 0)
    {
      return false;
    }
    // The limit -1 keeps empty parts, so "a..b", ".a" and "a." fail as empty identifiers instead
    // of having those parts dropped by split.
    for (String part : name.split("\\.", -1))
    {
      if (!isNameValid(part))
      {
        return false;
      }
    }
    return true;
  }

  public static boolean isJavaReservedWord(String name, boolean caseSensitive)
  {
    if (name == null)
    {
      return false;
    }
    if (caseSensitive)
    {
      return JAVA_RESERVED.contains(name);
    }
    // Case-insensitive match: "Class" or "NULL" counts as reserved.
    return JAVA_RESERVED.contains(name.toLowerCase());
  }

  /** The name with every character that may not stand in a Java identifier made '_'. */
  public static String stripToValidName(String name)
  {
    if (name == null || name.length() == 0)
    {
      return name;
    }
    StringBuilder sb = new StringBuilder(name.length());
    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      // Only the first character must be a start character, so "1a-b" gives "_a_b".
      boolean ok = (i == 0) ? Character.isJavaIdentifierStart(c) : Character.isJavaIdentifierPart(c);
      // The length never changes, so names that differ only in invalid characters map to the same
      // result.
      sb.append(ok ? c : '_');
    }
    return sb.toString();
  }

  /** The string trimmed, or the same string when there is nothing to trim. */
  public static String fastTrim(String s)
  {
    if (s == null || s.length() == 0)
    {
      return s;
    }
    // Only the two ends are checked; when neither is whitespace, trim would change nothing, so the
    // same string is returned without a copy.
    if (!Character.isWhitespace(s.charAt(0)) && !Character.isWhitespace(s.charAt(s.length() - 1)))
    {
      return s;
    }
    return s.trim();
  }

  /** "a.b.C" gives the document path "a/b/C.xml"; a name with a known extension keeps it. */
  public static String getDocumentName(String name)
  {
    if (name == null)
    {
      return null;
    }
    String ext = getKnownMetaExtension(name);
    // The extension is cut off before dots become slashes so that it stays a suffix: "a.b.C.jpx"
    // gives "a/b/C.jpx".
    String base = ext != null ? name.substring(0, name.length() - ext.length()) : name;
    return base.replace('.', '/') + (ext != null ? ext : ".xml");
  }

  /** The known definition extension that the name ends with, or null. */
  public static String getKnownMetaExtension(String name)
  {
    if (name == null)
    {
      return null;
    }
    for (String ext : KNOWN_EXTENSIONS)
    {
      if (name.endsWith(ext))
      {
        return ext;
      }
    }
    return null;
  }

  /** The name of an instance made from a definition: "a.b.DeptView" gives "DeptView". */
  public static String getInstNameFromDefName(String defName)
  {
    return getLastPartOfName(defName);
  }

  /** A dotted name as one identifier: "a.b.C" gives "a_b_C". */
  public static String flattenName(String name)
  {
    return name == null ? null : name.replace('.', '_');
  }

  /** The name of the bind variable of an attribute: "Bind_" + the attribute name. */
  public static String getDefaultBindingName(String attrName)
  {
    return "Bind_" + attrName;
  }

  /** The name of the view accessor of an list view object with its preferred criteria. */
  public static String getPreferredViewAccessorName(String voName, String criteriaName)
  {
    return criteriaName == null ? voName : voName + "_" + criteriaName;
  }

  /** An XML tag name: a letter or '_' first, then letters, digits, '.', '-' or '_'. */
  public static boolean xmlValidateTagName(String name)
  {
    if (name == null || name.length() == 0)
    {
      return false;
    }
    char c0 = name.charAt(0);
    // Names starting with "xml" in any case, such as "XmlData", are rejected; regionMatches is
    // false for names shorter than three characters.
    if (!(Character.isLetter(c0) || c0 == '_') || name.regionMatches(true, 0, "xml", 0, 3))
    {
      return false;
    }
    for (int i = 1; i < name.length(); i++)
    {
      char c = name.charAt(i);
      if (!(Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_'))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * The public method of cls (or a superclass below stopClass) with that name and those
   * parameter types, or null.
   */
  public static Method findMethod(Class cls, String name, Class[] paramTypes, Class stopClass)
  {
    // The walk stops before stopClass and before Object, so methods declared there are not found;
    // a null stopClass walks up to Object.
    for (Class c = cls; c != null && c != stopClass && c != Object.class; c = c.getSuperclass())
    {
      try
      {
        // The first class up the chain that declares the method wins, so an override is found
        // before the method it overrides.
        return c.getDeclaredMethod(name, paramTypes);
      }
      catch (NoSuchMethodException ex)
      {
        // look in the superclass
      }
    }
    return null;
  }
}
