// Stand-in for the design-time validation rules of an object: reading the rules of an element.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbodt.common.BaseValidator;

public class JboValidator extends JboNamedObject
{
  /**
   * The rules of the element: the existing ones of the list, and one per ExpressionValidationBean
   * child with its name and message, owned by owner.
   */
  public static ArrayList loadValidators(DefElement elem, JboBaseObject obj, JboNamedObject owner, ArrayList existing)
  {
    ArrayList list = new ArrayList();
    // This stub reads only expression rules; ADF also has compare, list and range rules.
    for (Object o : elem.getChildrenList("ExpressionValidationBean"))
    {
      DefElement ve = (DefElement) o;
      JboDTExpressionValidator v = new JboDTExpressionValidator();
      v.setName(ve.readString("Name"));
      v.setErrorMessage(ve.readString("ResId"));
      v.setOwningNamedObject(owner);
      list.add(v);
    }
    return list;
  }
}
