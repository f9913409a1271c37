package oracle.jbo.server;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.script.AbstractExprCodeSource;
import oracle.jbo.script.ExprDef;

/**
 * The code source of the script expressions of a definition: the expressions are put one after
 * the other into one script, each starting on its own line, and the compiled classes of the
 * script are kept by name.
 */
public class CodeSourceImpl extends AbstractExprCodeSource
{
  private final String mName;
  private final Type mType;
  private final String mContentType;
  private final List<ExprDef> mExprs = new ArrayList<ExprDef>();
  /**
   * The inner map is keyed by the same name as the outer one, so storeClassData leaves one entry
   * in it per name.
   */
  private final Map<String, Map<String, byte[]>> mClassData = new HashMap<String, Map<String, byte[]>>();

  public CodeSourceImpl(String name, Type type, String contentType)
  {
    mName = name;
    mType = type;
    mContentType = contentType;
  }

  /** A copy holding the same expressions (a temporary clone of a static code source). */
  public CodeSourceImpl(CodeSourceImpl other)
  {
    // The copy is always Temporary, whatever the other's type is. It takes the expressions but
    // none of the compiled class data.
    this(other.mName, Type.Temporary, other.mContentType);
    mExprs.addAll(other.mExprs);
  }

  public String getName()
  {
    return mName;
  }

  public Type getType()
  {
    return mType;
  }

  /** The name of the script class: the code source name made a Java identifier. */
  public String getClassName()
  {
    // Every character outside [A-Za-z0-9_$] becomes '_', so "My View.x" gives "My_View_x".
    return mName == null ? null : mName.replaceAll("[^A-Za-z0-9_$]", "_");
  }

  public void invalidateCache()
  {
    AbstractExprCodeSource.invalidateCache(this);
    // The stored class bytes go along with the shared cache, so the next compile works from the
    // current script.
    mClassData.clear();
  }

  public Map<String, byte[]> getClassData(String name)
  {
    return mClassData.get(name);
  }

  public void storeClassData(String name, byte[] classData)
  {
    Map<String, byte[]> m = mClassData.get(name);
    if (m == null)
    {
      m = new HashMap<String, byte[]>();
      mClassData.put(name, m);
    }
    m.put(name, classData);
  }

  public String getSourceFileName()
  {
    return getClassName() + ".groovy";
  }

  public Object getCacheKey()
  {
    // The hash of the script text is part of the key, so adding or removing an expression yields a
    // new key. A null name gives a null key.
    return mName == null ? null : mType + ":" + mName + ":" + getScriptText().hashCode();
  }

  public synchronized boolean hasExpression(ExprDef exprDef)
  {
    return mExprs.contains(exprDef);
  }

  /** The expression that the line (1-based) of the script falls in. */
  public synchronized ExprDef lookupExprDef(int lineNumber)
  {
    int line = 1;
    for (ExprDef e : mExprs)
    {
      int lines = countLines(getExpressionSource(e));
      if (lineNumber >= line && lineNumber < line + lines)
      {
        return e;
      }
      line += lines;
    }
    // Null is returned for a line below 1 or past the last expression.
    return null;
  }

  public String getExpressionSource(ExprDef exprDef)
  {
    String s = exprDef.getScriptText();
    // Null text counts as empty, which still takes one line of the script.
    return s == null ? "" : s;
  }

  public synchronized void addExpression(ExprDef exprDef)
  {
    // An expression already held (by equals) is ignored, and the cache is kept.
    if (!mExprs.contains(exprDef))
    {
      mExprs.add(exprDef);
      // Line offsets shift, so compiled code and cache key must be rebuilt.
      invalidateCache();
    }
  }

  public synchronized void removeExpression(ExprDef exprDef)
  {
    if (mExprs.remove(exprDef))
    {
      invalidateCache();
    }
  }

  /** The number of lines in the script before the expression; -1 when it is not in the script. */
  public synchronized int calculateOffset(ExprDef exprDef)
  {
    int offset = 0;
    for (ExprDef e : mExprs)
    {
      // The expression is matched by identity here.
      if (e == exprDef)
      {
        return offset;
      }
      offset += countLines(getExpressionSource(e));
    }
    return -1;
  }

  public String getContentType()
  {
    return mContentType;
  }

  public Reader getScriptReader()
  {
    return new StringReader(getScriptText());
  }

  public synchronized String getScriptText()
  {
    StringBuilder sb = new StringBuilder();
    for (ExprDef e : mExprs)
    {
      // The newline after each expression starts the next one on its own line. This is what
      // countLines and the offsets assume.
      sb.append(getExpressionSource(e)).append('\n');
    }
    return sb.toString();
  }

  private static int countLines(String s)
  {
    // Starts at 1: text without a newline, even empty text, is one line.
    int n = 1;
    for (int i = 0; i < s.length(); i++)
    {
      if (s.charAt(i) == '\n')
      {
        n++;
      }
    }
    return n;
  }
}
