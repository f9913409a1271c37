/*
 * Checks that a criteria value row of the search model passes its SearchValue through to the view
 * criteria item it wraps, and that the view object's query then filters by that item. Along the
 * way it checks how the value row answers expression variables compared with the criteria row.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import oracle.adf.model.bean.DCDataRow;
import oracle.adf.model.bean.DCDataVO;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.common.ViewCriteriaItemValueImpl;

import org.junit.jupiter.api.Test;

/** The search model's criteria value rows (in this package for the test database's connection). */
class DCCriteriaValueRowImplTest
{
  @Test
  void searchValueSetOnValueRowFiltersThroughTheCriteria()
  {
    // Sets up the department view object on its own database name; its application module then
    // holds the connection that the value view object uses.
    ViewObject depts = ViewObjectImplTest.depts("critval");
    ApplicationModuleImpl am = (ApplicationModuleImpl) depts.getApplicationModule();
    ViewCriteria vc = depts.createViewCriteria();
    ViewCriteriaRow vcRow = vc.createViewCriteriaRow();
    ViewCriteriaItem item = vcRow.ensureCriteriaItem("Dname");
    vc.addElement(vcRow);

    DCDataVO values = (DCDataVO) am.createViewObject("Values", "oracle.adf.model.bean.DCCriteriaValueVO");
    // The item's value at index 0 is the data provider behind the value row that first() returns.
    values.setDataProviders(Arrays.asList(new ViewCriteriaItemValueImpl(item, 0)));
    DCDataRow valueRow = (DCDataRow) values.first();
    // Writing SearchValue on the value row reaches the criteria item, as the next assertion reads
    // it back from the criteria.
    valueRow.setAttribute("SearchValue", "D2");
    assertEquals("D2", valueRow.getAttribute("SearchValue"));
    assertEquals("D2", ((ViewCriteriaRow) vc.first()).getCriteriaItem("Dname").getValue());
    // the item's name stands for the search value in expressions
    valueRow.setExprVarVal("Dname", "D4");
    assertEquals("D4", valueRow.getExprVarVal("Dname"));
    // the data provider is the row's own, not a variable of the criteria row
    Object provider = valueRow.getDataProvider();
    valueRow.setExprVarVal("dataProvider", provider);
    assertEquals(provider, valueRow.getExprVarVal("dataProvider"));
    // The criteria row has no dataProvider variable of its own, so it answers null.
    assertNull(vcRow.getExprVarVal("dataProvider"));

    // The item now holds D4, set through the Dname variable, so the query returns the single row
    // with Deptno 40 rather than a D2 row.
    depts.applyViewCriteria(vc);
    depts.executeQuery();
    assertEquals(1, depts.getEstimatedRowCount());
    assertEquals(40, ((Number) depts.first().getAttribute("Deptno")).intValue());
  }
}
