package oracle.jbo.script;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.script.ScriptContext;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.ExprEval;
import oracle.jbo.common.ExpressionDef;

import org.codehaus.groovy.ast.ClassCodeExpressionTransformer;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.AttributeExpression;
import org.codehaus.groovy.ast.expr.BinaryExpression;
import org.codehaus.groovy.ast.expr.BooleanExpression;
import org.codehaus.groovy.ast.expr.ClassExpression;
import org.codehaus.groovy.ast.expr.ClosureExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.ConstructorCallExpression;
import org.codehaus.groovy.ast.expr.ListExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.MethodPointerExpression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.ast.expr.StaticMethodCallExpression;
import org.codehaus.groovy.ast.expr.TernaryExpression;
import org.codehaus.groovy.ast.expr.TupleExpression;
import org.codehaus.groovy.classgen.GeneratorContext;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.control.customizers.CompilationCustomizer;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.syntax.Types;

/**
 * The security policy of the runtime's expressions: the calls, property and field reads and
 * constructors of an expression go through the checks of InternalFixedSecurityPolicy before they
 * run (its black lists for every expression, its white lists too for an untrusted one). CUSTOMIZER
 * rewrites an expression's code as it is compiled so that they do.
 */
public final class FixedSecurityPolicy
{
  private FixedSecurityPolicy()
  {
  }

  /** Routes the calls, property and field reads, method pointers and constructors of the code through the checks. */
  public static final CompilationCustomizer CUSTOMIZER = new CompilationCustomizer(CompilePhase.CANONICALIZATION)
  {
    public void call(final SourceUnit source, GeneratorContext context, ClassNode classNode)
    {
      new ClassCodeExpressionTransformer()
      {
        protected SourceUnit getSourceUnit()
        {
          return source;
        }

        public Expression transform(Expression exp)
        {
          if (exp instanceof ClosureExpression)
          {
            ((ClosureExpression) exp).getCode().visit(this);
            return exp;
          }
          if (exp instanceof BinaryExpression && Types.ofType(((BinaryExpression) exp).getOperation().getType(), Types.ASSIGNMENT_OPERATOR))
          {
            // what is assigned to stays as written; the calls and reads within it go through the checks
            ((BinaryExpression) exp).setLeftExpression(((BinaryExpression) exp).getLeftExpression().transformExpression(this));
            ((BinaryExpression) exp).setRightExpression(transform(((BinaryExpression) exp).getRightExpression()));
            return exp;
          }
          Expression e = exp.transformExpression(this);
          if (e instanceof MethodCallExpression)
          {
            MethodCallExpression c = (MethodCallExpression) e;
            if (c.isImplicitThis())
            {
              // a method of the script (or of a closure's owner): checked by name, then called as written
              return new TernaryExpression(new BooleanExpression(check("checkScriptCall", c.getMethod())), c, ConstantExpression.NULL);
            }
            return check("call", c.getObjectExpression(), c.getMethod(), new ConstantExpression(c.isSafe(), true),
                         new ConstantExpression(c.isSpreadSafe(), true), args(c.getArguments()));
          }
          if (e instanceof StaticMethodCallExpression)
          {
            StaticMethodCallExpression c = (StaticMethodCallExpression) e;
            return check("call", new ClassExpression(c.getOwnerType()), new ConstantExpression(c.getMethod()),
                         ConstantExpression.FALSE, ConstantExpression.FALSE, args(c.getArguments()));
          }
          if (e instanceof ConstructorCallExpression && !((ConstructorCallExpression) e).isSpecialCall())
          {
            ConstructorCallExpression c = (ConstructorCallExpression) e;
            return check("construct", new ClassExpression(c.getType()), args(c.getArguments()));
          }
          if (e instanceof PropertyExpression)
          {
            PropertyExpression p = (PropertyExpression) e;
            return check(e instanceof AttributeExpression ? "getField" : "get", p.getObjectExpression(), p.getProperty(),
                         new ConstantExpression(p.isSafe(), true), new ConstantExpression(p.isSpreadSafe(), true));
          }
          if (e instanceof MethodPointerExpression)
          {
            MethodPointerExpression p = (MethodPointerExpression) e;
            return check("pointer", p.getExpression(), p.getMethodName());
          }
          return e;
        }
      }.visitClass(classNode);
    }
  };

  /** The arguments as a list, spread arguments (*list) spread into it. */
  private static Expression args(Expression args)
  {
    return new ListExpression(((TupleExpression) args).getExpressions());
  }

  private static Expression check(String method, Expression... args)
  {
    return new StaticMethodCallExpression(ClassHelper.make(FixedSecurityPolicy.class), method, new ArgumentListExpression(args));
  }

  /**
   * Calls the method of the receiver (a class for a static method) when the policy allows it; a
   * spread call (receiver*.method) calls it on each item of the receiver.
   */
  public static Object call(Object receiver, Object method, boolean safe, boolean spread, List args)
  {
    if (receiver == null && (safe || spread))
    {
      return null;
    }
    if (spread)
    {
      List<Object> results = new ArrayList<Object>();
      for (Iterator it = InvokerHelper.asIterator(receiver); it.hasNext(); )
      {
        results.add(call(it.next(), method, true, false, args));
      }
      return results;
    }
    Object[] values = args.toArray();
    return InvokerHelper.invokeMethod(receiver, checkCall(receiver, method, values), values);
  }

  private static String checkCall(Object receiver, Object method, Object[] args)
  {
    String name = method.toString();
    if (!InternalFixedSecurityPolicy.checkMethodBlacklist(receiver, name, args)
        || (isUntrusted() && !InternalFixedSecurityPolicy.checkMethodWhitelist(receiver, name, args)))
    {
      throw refused("25157", receiver, name);
    }
    return name;
  }

  /** Whether the script's own method of the name may be called; refused otherwise. */
  public static boolean checkScriptCall(Object method)
  {
    String name = method.toString();
    if (!InternalFixedSecurityPolicy.checkScriptMethodBlacklist(null, name)
        || (isUntrusted() && !InternalFixedSecurityPolicy.checkScriptMethodWhitelist(null, name)))
    {
      throw refused("25157", groovy.lang.Script.class, name);
    }
    return true;
  }

  /**
   * The property of the object (a class for a static property) when the policy allows reading it;
   * a spread read (object*.property) reads it of each item of the object.
   */
  public static Object get(Object object, Object property, boolean safe, boolean spread)
  {
    String name = property.toString();
    if (object == null)
    {
      return safe || spread ? null : InvokerHelper.getProperty(null, name);
    }
    if (spread)
    {
      List<Object> values = new ArrayList<Object>();
      for (Iterator it = InvokerHelper.asIterator(object); it.hasNext(); )
      {
        values.add(get(it.next(), property, true, false));
      }
      return values;
    }
    if (!InternalFixedSecurityPolicy.checkPropertyBlacklist(object, name)
        || (isUntrusted() && !InternalFixedSecurityPolicy.checkPropertyWhitelist(object, name, Boolean.TRUE)))
    {
      throw refused("25159", object, name);
    }
    return InvokerHelper.getProperty(object, name);
  }

  /**
   * The field of the object (a class for a static field) read directly (object.@field) when the
   * policy allows reading the property of its name; a spread read (object*.@field) reads it of each
   * item of the object.
   */
  public static Object getField(Object object, Object field, boolean safe, boolean spread)
  {
    String name = field.toString();
    if (object == null)
    {
      return safe || spread ? null : InvokerHelper.getAttribute(null, name);
    }
    if (spread)
    {
      List<Object> values = new ArrayList<Object>();
      for (Iterator it = InvokerHelper.asIterator(object); it.hasNext(); )
      {
        values.add(getField(it.next(), field, true, false));
      }
      return values;
    }
    if (!InternalFixedSecurityPolicy.checkPropertyBlacklist(object, name)
        || (isUntrusted() && !InternalFixedSecurityPolicy.checkPropertyWhitelist(object, name, Boolean.TRUE)))
    {
      throw refused("25159", object, name);
    }
    return InvokerHelper.getAttribute(object, name);
  }

  /** The method of the object as a closure, when the policy allows calling it. */
  public static Object pointer(Object object, Object method)
  {
    return InvokerHelper.getMethodPointer(object, checkCall(object, method, new Object[0]));
  }

  /** A new object of the class when the policy allows making one. */
  public static Object construct(Class type, List args)
  {
    if (!InternalFixedSecurityPolicy.checkConstructorBlacklist(type)
        || (isUntrusted() && !InternalFixedSecurityPolicy.checkConstructorWhitelist(type)))
    {
      throw refused("25158", type, "new");
    }
    return InvokerHelper.invokeConstructorOf(type, args.toArray());
  }

  /** Whether the expression running on this thread is untrusted (its definition says so). */
  private static boolean isUntrusted()
  {
    ScriptContext ctx = AbstractExprScriptEngine.getCurrentScriptContext();
    ExprDef def = (ctx instanceof ExprScriptContext) ? ((ExprScriptContext) ctx).getExprDef() : null;
    return def instanceof ExpressionDef && ((ExpressionDef) def).getTrustMode() == ExprEval.TrustMode.untrusted;
  }

  private static ExprSecurityException refused(String code, Object object, String name)
  {
    String type = (object instanceof Class) ? ((Class) object).getName() : object.getClass().getName();
    return new ExprSecurityException(CSMessageBundle.class, code, type, name);
  }
}
