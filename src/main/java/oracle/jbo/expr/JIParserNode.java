package oracle.jbo.expr;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Arithmetic of the expression language on the values of attributes: domain numbers, Java
 * numbers and numeric strings.
 */
public class JIParserNode
{
  /** Operator codes of binaryOperation. */
  public static final int OP_DIVIDE = 41;
  public static final int OP_PLUS = 50;

  /**
   * left op right. With a floating-point operand the result is a Double; otherwise the exact
   * decimal result, as a domain Number when an operand is one, else as a BigDecimal.
   */
  public static Object binaryOperation(Object left, Object right, int op, JIValueSupplier supplier)
  {
    // A null operand makes the whole result null rather than failing.
    if (left == null || right == null)
    {
      return null;
    }
    // A Double or Float on either side switches to double arithmetic, so 1 / 0.0 gives Infinity
    // instead of an exception. Numeric strings such as "2.5" take the decimal path.
    if (isFloating(left) || isFloating(right))
    {
      double l = convertIntoDouble(left);
      double r = convertIntoDouble(right);
      switch (op)
      {
        case OP_PLUS: return Double.valueOf(l + r);
        case OP_DIVIDE: return Double.valueOf(l / r);
        default: throw new IllegalArgumentException("operator " + op);
      }
    }
    BigDecimal l = toBigDecimal(left);
    BigDecimal r = toBigDecimal(right);
    BigDecimal res;
    switch (op)
    {
      case OP_PLUS: res = l.add(r); break;
      // DECIMAL128 keeps 34 significant digits, so 1 / 3 gives 0.333… instead of throwing for a
      // non-terminating quotient. Dividing by zero still throws ArithmeticException.
      case OP_DIVIDE: res = l.divide(r, MathContext.DECIMAL128); break;
      default: throw new IllegalArgumentException("operator " + op);
    }
    // One domain Number operand is enough for the result to be a domain Number.
    boolean domain = left instanceof oracle.jbo.domain.Number || right instanceof oracle.jbo.domain.Number;
    if (!domain)
    {
      return res;
    }
    try
    {
      return new oracle.jbo.domain.Number(res);
    }
    catch (java.sql.SQLException ex)
    {
      throw new oracle.jbo.JboException(ex);
    }
  }

  public static double convertIntoDouble(Object o)
  {
    if (o instanceof java.lang.Number)
    {
      return ((java.lang.Number) o).doubleValue();
    }
    // Surrounding blanks are allowed; a non-numeric string throws NumberFormatException.
    return Double.parseDouble(o.toString().trim());
  }

  private static boolean isFloating(Object o)
  {
    return o instanceof Double || o instanceof Float;
  }

  private static BigDecimal toBigDecimal(Object o)
  {
    if (o instanceof oracle.jbo.domain.Number)
    {
      return ((oracle.jbo.domain.Number) o).bigDecimalValue();
    }
    if (o instanceof BigDecimal)
    {
      return (BigDecimal) o;
    }
    if (o instanceof java.math.BigInteger)
    {
      return new BigDecimal((java.math.BigInteger) o);
    }
    if (o instanceof java.lang.Number)
    {
      // Floating types took the double path, so here longValue loses nothing for Integer, Long,
      // Short or Byte.
      return BigDecimal.valueOf(((java.lang.Number) o).longValue());
    }
    // Strings are read exactly: " 2.50 " becomes 2.50, keeping its scale.
    return new BigDecimal(o.toString().trim());
  }
}
