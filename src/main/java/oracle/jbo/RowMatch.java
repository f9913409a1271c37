/*
 * Evaluates a where-clause-style condition against one row with a recursive descent parser. The
 * text is tokenized once, on first use, and every rowQualifies call walks the tokens again from
 * position zero. OR binds loosest, then AND, then NOT; comparison and value read operands,
 * resolving bare names as attributes of the row. Tokens, position and row are shared fields, and
 * the synchronized entry point serializes calls on one instance. Parse errors surface as
 * InvalidOperException when a row is tested, not in the constructor.
 */
package oracle.jbo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import oracle.jbo.server.ServerParserHelper;

/**
 * A row qualifier given as a where clause over attribute names, matched against rows in memory:
 * comparisons (=, &lt;&gt;, !=, &lt;, &gt;, &lt;=, &gt;=), LIKE, IS [NOT] NULL, IN (...), UPPER(..),
 * combined by AND, OR, NOT and parentheses; literals are numbers, 'strings' and NULL.
 */
public class RowMatch
{
  private final String mWhereClause;
  private List<String> mTokens;
  private int mPos;
  private Row mRow;

  public RowMatch(String whereClause)
  {
    mWhereClause = whereClause;
  }

  public RowMatch(String whereClause, ServerParserHelper parserHelper)
  {
    // parserHelper is not kept; the object is the same as one made by the one-argument
    // constructor.
    this(whereClause);
  }

  /** The condition, in the form of a where clause. */
  public String getWhereClause()
  {
    return mWhereClause;
  }

  /** Whether the row meets the condition (an empty condition is met by every row). */
  public synchronized boolean rowQualifies(Row row)
  {
    if (mWhereClause == null || mWhereClause.trim().length() == 0)
    {
      return true;
    }
    if (mTokens == null)
    {
      mTokens = tokenize(mWhereClause);
    }
    mPos = 0;
    mRow = row;
    try
    {
      boolean b = orExpr();
      // Rejects trailing tokens: for "A = 1 B", orExpr stops before B and the leftover token
      // raises an error.
      if (mPos != mTokens.size())
      {
        throw new InvalidOperException("RowMatch: unexpected " + mTokens.get(mPos) + " in " + mWhereClause);
      }
      return b;
    }
    finally
    {
      mRow = null;
    }
  }

  private boolean orExpr()
  {
    boolean b = andExpr();
    while (accept("OR"))
    {
      boolean r = andExpr();
      // The right side is parsed before combining, with no short-circuit, so the position passes
      // it. An unknown attribute there throws even when the left side is already true.
      b = b || r;
    }
    return b;
  }

  private boolean andExpr()
  {
    boolean b = notExpr();
    while (accept("AND"))
    {
      boolean r = notExpr();
      b = b && r;
    }
    return b;
  }

  private boolean notExpr()
  {
    if (accept("NOT"))
    {
      return !notExpr();
    }
    // A parenthesis may open a nested condition or a bracketed value, so isValueParen looks ahead
    // before choosing.
    if (peek("(") && !isValueParen())
    {
      expect("(");
      boolean b = orExpr();
      expect(")");
      return b;
    }
    return comparison();
  }

  /** Whether the parenthesis at the position opens a value (as in (A) = 1) rather than a condition. */
  private boolean isValueParen()
  {
    int depth = 0;
    for (int i = mPos; i < mTokens.size(); i++)
    {
      String t = mTokens.get(i);
      if ("(".equals(t))
      {
        depth++;
      }
      else if (")".equals(t) && --depth == 0)
      {
        // On the matching close parenthesis, the group counts as a value only if a comparison
        // operator follows. In "(A = 1) OR B" the ')' is followed by OR, so that group is parsed
        // as a condition.
        return i + 1 < mTokens.size() && isCompareOp(mTokens.get(i + 1));
      }
    }
    return false;
  }

  private static boolean isCompareOp(String t)
  {
    return "=".equals(t) || "<>".equals(t) || "!=".equals(t) || "<".equals(t) || ">".equals(t)
      || "<=".equals(t) || ">=".equals(t) || "LIKE".equalsIgnoreCase(t) || "IS".equalsIgnoreCase(t)
      || "IN".equalsIgnoreCase(t);
  }

  private boolean comparison()
  {
    Object left = value();
    if (accept("IS"))
    {
      boolean not = accept("NOT");
      expect("NULL");
      // For A IS NOT NULL with A = 5, (left == null) is false and not is true, so false != true
      // gives true.
      return (left == null) != not;
    }
    boolean not = accept("NOT");
    if (accept("LIKE"))
    {
      Object pattern = value();
      // A null on either side makes LIKE false, and NOT LIKE therefore true.
      boolean m = left != null && pattern != null && like(left.toString(), pattern.toString());
      return m != not;
    }
    if (accept("IN"))
    {
      expect("(");
      boolean found = false;
      do
      {
        Object v = value();
        // Every list item is read even after a match, so the parser reaches the closing
        // parenthesis; null items never match.
        found |= left != null && v != null && compare(left, v) == 0;
      }
      while (accept(","));
      expect(")");
      return found != not;
    }
    String op = next();
    Object right = value();
    // Any null operand makes a plain comparison false, so A <> 1 is false when A is null.
    if (left == null || right == null)
    {
      return false;
    }
    int c = compare(left, right);
    switch (op)
    {
      case "=": return c == 0;
      case "<>":
      case "!=": return c != 0;
      case "<": return c < 0;
      case ">": return c > 0;
      case "<=": return c <= 0;
      case ">=": return c >= 0;
      default:
        throw new InvalidOperException("RowMatch: unknown operator " + op + " in " + mWhereClause);
    }
  }

  private Object value()
  {
    String t = next();
    if (t.startsWith("'"))
    {
      return t.substring(1, t.length() - 1).replace("''", "'");
    }
    if ("NULL".equalsIgnoreCase(t))
    {
      return null;
    }
    // A leading digit, or a minus followed by more text, is read as a BigDecimal; a lone '-' falls
    // through to attribute lookup.
    if (Character.isDigit(t.charAt(0)) || (t.charAt(0) == '-' && t.length() > 1))
    {
      return new BigDecimal(t);
    }
    if ("(".equals(t))
    {
      Object v = value();
      expect(")");
      return v;
    }
    // UPPER or LOWER acts as a function only when '(' follows; otherwise the word is looked up as
    // an attribute.
    if (("UPPER".equalsIgnoreCase(t) || "LOWER".equalsIgnoreCase(t)) && accept("("))
    {
      Object v = value();
      expect(")");
      if (v == null)
      {
        return null;
      }
      return "UPPER".equalsIgnoreCase(t) ? v.toString().toUpperCase() : v.toString().toLowerCase();
    }
    // Any other token names an attribute of the current row; a negative index from
    // getAttributeIndexOf means there is none.
    int idx = mRow.getAttributeIndexOf(t);
    if (idx < 0)
    {
      throw new InvalidOperException("RowMatch: no attribute " + t + " in " + mWhereClause);
    }
    return mRow.getAttribute(idx);
  }

  private static int compare(Object a, Object b)
  {
    BigDecimal na = number(a);
    BigDecimal nb = number(b);
    if (na != null && nb != null)
    {
      // Numbers compare by value whatever their class, so an Integer 2 equals the literal 2.0,
      // since BigDecimal.compareTo ignores scale.
      return na.compareTo(nb);
    }
    if (a instanceof Comparable && a.getClass().isInstance(b))
    {
      return ((Comparable) a).compareTo(b);
    }
    // Mixed types, such as a string and a number, fall back to comparing their text: 'abc' against
    // 5 compares "abc" with "5".
    return a.toString().compareTo(b.toString());
  }

  private static BigDecimal number(Object o)
  {
    if (o instanceof BigDecimal)
    {
      return (BigDecimal) o;
    }
    if (o instanceof Number)
    {
      return new BigDecimal(o.toString());
    }
    return null;
  }

  /** SQL LIKE: % any characters, _ one character. */
  private static boolean like(String s, String pattern)
  {
    StringBuilder re = new StringBuilder();
    for (char c : pattern.toCharArray())
    {
      // Every other character is quoted so regex symbols match literally; 'A_%' matches any text
      // of two or more characters starting with A.
      re.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
    }
    return Pattern.compile(re.toString(), Pattern.DOTALL).matcher(s).matches();
  }

  private boolean peek(String t)
  {
    return mPos < mTokens.size() && mTokens.get(mPos).equalsIgnoreCase(t);
  }

  private boolean accept(String t)
  {
    if (peek(t))
    {
      mPos++;
      return true;
    }
    return false;
  }

  private void expect(String t)
  {
    if (!accept(t))
    {
      throw new InvalidOperException("RowMatch: " + t + " expected in " + mWhereClause);
    }
  }

  private String next()
  {
    if (mPos >= mTokens.size())
    {
      throw new InvalidOperException("RowMatch: unexpected end of " + mWhereClause);
    }
    return mTokens.get(mPos++);
  }

  private static List<String> tokenize(String s)
  {
    List<String> tokens = new ArrayList<String>();
    int i = 0;
    while (i < s.length())
    {
      char c = s.charAt(i);
      if (Character.isWhitespace(c))
      {
        i++;
      }
      else if (c == '\'')
      {
        int j = i + 1;
        // Scans to the closing quote; the j++ inside the condition skips a doubled quote as part
        // of the literal, so 'it''s' stays one token.
        while (j < s.length() && (s.charAt(j) != '\'' || (j + 1 < s.length() && s.charAt(j + 1) == '\'' && j++ >= 0)))
        {
          j++;
        }
        tokens.add(s.substring(i, Math.min(j + 1, s.length())));
        i = j + 1;
      }
      else if ("<>!=".indexOf(c) >= 0)
      {
        int j = (i + 1 < s.length() && "=>".indexOf(s.charAt(i + 1)) >= 0) ? i + 2 : i + 1;
        tokens.add(s.substring(i, j));
        i = j;
      }
      else if ("(),".indexOf(c) >= 0)
      {
        tokens.add(String.valueOf(c));
        i++;
      }
      else
      {
        int j = i;
        // Names and numbers run over letters, digits, _, ., $ and -, so A.B and -5 are each a
        // single token.
        while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || "_.$-".indexOf(s.charAt(j)) >= 0))
        {
          j++;
        }
        if (j == i)
        {
          j++;
        }
        tokens.add(s.substring(i, j));
        i = j;
      }
    }
    return tokens;
  }

  public String toString()
  {
    return mWhereClause;
  }
}
