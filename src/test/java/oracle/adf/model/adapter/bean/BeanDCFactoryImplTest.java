/*
 * Checks that the DepartmentService data control usage is adapted into a JavaBean data control
 * over a DepartmentService bean, and that its departments collection is read one range at a time.
 * The first test builds a binding context from the DataBindings configuration and inspects the
 * definitions. The second loads the application's binding context and drives a page definition's
 * iterator. It then adds to the bean's list to show that the row count is read from the service
 * again.
 */
package oracle.adf.model.adapter.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import flow.model.Department;
import flow.model.DepartmentService;

import oracle.adf.model.BindingContext;
import oracle.adf.model.adapter.AdapterDCService;
import oracle.adf.model.adapter.bean.annotation.AccessModeType;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.RowSetIterator;

import org.junit.jupiter.api.Test;

class BeanDCFactoryImplTest {

    @Test
    void usageBecomesBeanDataControlWhosePagedCollectionReadsByRange() {
        BindingContext context = new BindingContext();
        context.initialize("DataBindings");
        AdapterDCService dc = (AdapterDCService) context.instantiateDataControl(context.dataControlFrame(),
                                                                              "DepartmentService", null);
        JavaBeanDataControl beanDC = (JavaBeanDataControl) dc.getAdaptedDC();
        assertTrue(beanDC.getBean() instanceof DepartmentService);

        // The structure exposes the departments accessor exactly once, and its view definition
        // reports the access mode that the message names range paging.
        assertEquals(1, dc.getDCDefinition().getStructure().getAccessorDefinitions().getSize(), "departments, once");
        assertEquals(2, dc.findViewDef("departments").getAccessMode(), "range paging");
        assertEquals(AccessModeType.RANGE_PAGING, beanDC.getPagingType("departments.flow.model.Department"));
    }

    @Test
    void pagesIteratorReadsItsRowsByRangeThroughTheDataControl() {
        BindingContext context = BindingContext.load(getClass().getClassLoader());
        RowSetIterator rows =
            ((DCIteratorBinding) context.findBindingContainer("flow_customerPageDef").get("DepartmentsIterator")).getRowSetIterator();
        // With a range of two, both rows come back in the first range. After two reads the current
        // row is the second (index 1), the range start follows it, and a third next gives null.
        rows.setRangeSize(2);
        assertEquals(2, rows.getAllRowsInRange().length);
        assertEquals("Marketing", rows.next().getAttribute("name"));
        assertEquals("Purchasing", rows.next().getAttribute("name"));
        assertEquals(1, rows.getRangeStart(), "the range follows the current row");
        assertEquals(null, rows.next());

        AdapterDCService dc = (AdapterDCService) context.dataControlFrame().findDataControl("DepartmentService");
        JavaBeanDataControl beanDC = (JavaBeanDataControl) dc.getAdaptedDC();
        assertEquals(AccessModeType.RANGE_PAGING, beanDC.getPagingType("departments.flow.model.Department"));
        // each range is read from the service
        ((DepartmentService) beanDC.getBean()).getDepartments().add(new Department(40, "Operations"));
        // The count includes the department added just above, so it was not kept from the first
        // read.
        assertEquals(4, rows.getRowCount());
    }
}
