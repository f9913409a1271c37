// Stand-in for the design-time helper of a bind variable: the variable, and the accessors the
// object's Java class gets for its variables.
package oracle.jbo.dt.objects;

import java.lang.reflect.Modifier;

import oracle.jbo.Variable;
import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.system.SysJavaUtil;

public class JboVariableHelper extends JboNamedObject
{
  protected final Variable mVariable;

  public JboVariableHelper(Variable var)
  {
    mVariable = var;
    name = var.getName();
  }

  public Variable getVariable()
  {
    return mVariable;
  }

  /** A bind variable: one of the "where" kind, bound into the object's query. */
  public static boolean isBindVariable(Variable var)
  {
    return var != null && "where".equals(var.getVariableKind());
  }

  /** Whether no variable of the object has the name (compared ignoring case when bIgnoreCase). */
  public static boolean isUniqueVariableName(JboObject obj, String name, boolean bIgnoreCase)
  {
    JboVariableManager vm = obj.getVariableManager();
    if (vm == null)
      return true;
    for (JboVariableHelper v : vm.getJboVariables())
    {
      if (bIgnoreCase ? v.getName().equalsIgnoreCase(name) : v.getName().equals(name))
        return false;
    }
    return true;
  }

  /** Adds getter and setter of each bind variable to the class (getXxx/setXxx). */
  public static void addVariableAccessors(JboObject obj, Object jClass, Object jFile)
  {
    JboVariableManager vm = obj.getVariableManager();
    if (vm == null || jClass == null)
      return;
    SysJavaUtil ju = SysIde.getJavaUtil();
    for (JboVariableHelper v : vm.getJboVariables())
    {
      if (!isBindVariable(v.mVariable))
        continue;
      String type = v.mVariable.getJavaType() != null ? v.mVariable.getJavaType().getName() : "Object";
      if (ju.findClassMethod(jClass, "get" + v.getName(), null, 0) == null)
      {
        Object m = ju.addClassMethod(jClass, "get" + v.getName(), type, Modifier.PUBLIC, null);
        ju.addCodeBlockReturn(ju.getMethodCodeBlock(m), "(" + type + ") getNamedWhereClauseParam(\"" + v.getName() + "\")");
      }
      if (ju.findClassMethod(jClass, "set" + v.getName(), "void", 1) == null)
      {
        Object m = ju.addClassMethod(jClass, "set" + v.getName(), "void", Modifier.PUBLIC, null);
        ju.addMethodParameter(m, type, "value");
        ju.addCodeBlockMethodCall(ju.getMethodCodeBlock(m), "setNamedWhereClauseParam", "\"" + v.getName() + "\", value");
      }
    }
  }

  protected void loadDoneCopyTo(JboNamedObject src)
  {
  }

  protected String mJavaTypeName;

  /** The variable's type, by class name. */
  public String getJavaTypeName()
  {
    if (mJavaTypeName != null)
      return mJavaTypeName;
    return mVariable.getJavaType() != null ? mVariable.getJavaType().getName() : null;
  }

  public void setJavaTypeName(String typeName)
  {
    mJavaTypeName = typeName != null && typeName.startsWith("class ") ? typeName.substring(6) : typeName;
    try
    {
      mVariable.setJavaType(Class.forName(mJavaTypeName));
    }
    catch (Exception ex)
    {
      // a type of the project's own classes: kept by name
    }
  }

  /** The name a type is shown by: the class's simple name. */
  public static String getTypeDisplayName(Class cls, String className)
  {
    return cls != null ? cls.getSimpleName() : className.substring(className.lastIndexOf('.') + 1);
  }
}
