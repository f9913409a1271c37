package oracle.adfinternal.view.faces.model.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.model.ListOfValuesModel;
import oracle.jbo.ViewObject;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.DBTransactionImplTest;

import org.junit.jupiter.api.Test;

class FacesCtrlLOVBindingTest {

    /** The departments of an H2 table through a view object. */
    static ViewObject depts(String db) {
        ApplicationModuleImpl am = new ApplicationModuleImpl();
        DBTransactionImpl txn = DBTransactionImplTest.connect(am, db);
        txn.executeCommand("create table DEPT (DEPTNO number primary key, DNAME varchar2(20))");
        txn.executeCommand("insert into DEPT values (10, 'Sales'), (20, 'Research'), (30, 'Accounting'), (35, 'Support')");
        txn.commit();
        ViewObject vo = am.createViewObject("Depts", "model.DeptView");
        vo.setRangeSize(-1);
        vo.executeQuery();
        return vo;
    }

    @Test
    void typedTextFiltersTheListAndAMatchGivesItsValue() throws Exception {
        FacesServer.start();
        String result = FacesServer.run(null, context -> {
            DCBindingContainer bc = new DCBindingContainer("deptPageDef", "binding.deptPageDef");
            DCIteratorBinding list = new DCIteratorBinding(bc, "DeptsIterator", depts("lov"));
            bc.addExecutableBinding("DeptsIterator", list);
            bc.loadDefinition(getClass().getClassLoader());
            FacesCtrlLOVBinding lov = (FacesCtrlLOVBinding) bc.get("DeptId");
            ListOfValuesModel model = lov.getListOfValuesModel();
            List<Object> match = model.autoCompleteValue("2");
            String typed = match.size() + " " + model.getValueFromSelection(match.get(0)) + " "
                + model.autoCompleteValue("3").size() + " " + model.autoCompleteValue("4");
            model.setCriterionValue("3");
            model.performQuery(model.getQueryDescriptor());
            return typed + " " + list.getViewObject().getEstimatedRowCount();
        });
        // the typed text matches the start of the departments' numbers: one with "2", two with "3", none with "4"
        assertEquals("1 20 2 null 2", result);
    }

    @Test
    void customerPagesListCompletesAndSearchesTheBusinessComponentsDepartments() throws Exception {
        FacesServer.start();
        String result = FacesServer.run(null, context -> {
            DCBindingContainer bc = customerPage();
            ListOfValuesModel model = ((FacesCtrlLOVBinding) bc.get("DeptName")).getListOfValuesModel();
            List<Object> match = model.autoCompleteValue("Pur");
            String typed = match.size() + " " + model.getValueFromSelection(match.get(0));
            // the search runs again over the list already read
            model.setCriterionValue("S");
            model.performQuery(model.getQueryDescriptor());
            return typed + " " + ((DCIteratorBinding) bc.get("DeptsIterator")).getAllRowsInRange().length;
        });
        // the search for names starting with "S" leaves Sales and Support
        assertEquals("1 Purchasing 2", result);
    }

    @Test
    void customerPagesSearchDialogListsTheRowsOfEachSearch() throws Exception {
        FacesServer.start();
        String result = FacesServer.run(null, context -> {
            FacesCtrlLOVBinding lov = (FacesCtrlLOVBinding) customerPage().get("DeptName");
            ListOfValuesModel model = lov.getListOfValuesModel();
            StringBuilder rows = new StringBuilder();
            for (String typed : new String[] { "S", "Pur", "Zzz" }) {
                model.setCriterionValue(typed);
                model.performQuery(model.getQueryDescriptor());
                for (Object node : lov.getTreeBinding().getChildren())
                    rows.append(((JUCtrlHierNodeBinding) node).getRow().getAttribute("Dname")).append(' ');
                rows.append('|');
            }
            return rows.toString();
        });
        // the dialog's table: Sales and Support for "S", then Purchasing, then nothing
        assertEquals("Sales Support |Purchasing ||", result);
    }

    /** The customer page's bindings. */
    private static DCBindingContainer customerPage() {
        return BindingContext.load(FacesCtrlLOVBindingTest.class.getClassLoader()).findBindingContainer("flow_customerPageDef");
    }
}
