package oracle.adf.model.adapter.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import flow.model.DepartmentService;

import oracle.adf.model.BindingContext;
import oracle.adf.model.adapter.AdapterDCService;
import oracle.adf.model.adapter.bean.annotation.AccessModeType;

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

        assertEquals(2, dc.findViewDef("departments").getAccessMode(), "range paging");
        assertEquals(AccessModeType.RANGE_PAGING, beanDC.getPagingType("departments.flow.model.Department"));
    }
}
