// Stand-in for the IDE side of refactoring business-components objects: references to an object's
// classes are updated when its generated classes change (framework property
// oracle.jbo.refactoring, on by default).
package oracle.jbo.dt.jdevx.ui;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.dt.objects.JboObject;
import oracle.jbo.dt.objects.JboUtil;

public class JdxRefactoringManager
{
  private static final JdxRefactoringManager INSTANCE = new JdxRefactoringManager();

  /** The class name changes asked for, as {object, old class, new class}. */
  private final List<Object[]> mUpdates = new ArrayList<Object[]>();

  public static boolean isRefactoringEnabled()
  {
    return JboUtil.getJboPropertyBoolean("oracle.jbo.refactoring", true);
  }

  public static JdxRefactoringManager getInstance()
  {
    return INSTANCE;
  }

  /** The accessors typed by the object's classes follow its generated class. */
  public void updateAccessorType(JboObject obj)
  {
    updateAccessorType(obj, null, obj.getFullClassName());
  }

  public void updateAccessorType(JboObject obj, String oldClassName, String newClassName)
  {
    mUpdates.add(new Object[] { obj, oldClassName, newClassName });
  }

  public List<Object[]> getUpdates()
  {
    return mUpdates;
  }
}
