package oracle.adfinternal.view.faces.model.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.model.ListOfValuesModel;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.DBTransactionImplTest;

import org.junit.jupiter.api.Test;

class FacesCtrlLOVBindingTest {

    /** The departments of an H2 table through a view object. */
    static ViewObject depts(String db) {
        // Callers pass different database names ("lov", "search", "searchpanel"), since each call
        // creates the DEPT table again.
        ApplicationModuleImpl am = new ApplicationModuleImpl();
        DBTransactionImpl txn = DBTransactionImplTest.connect(am, db);
        txn.executeCommand("create table DEPT (DEPTNO number primary key, DNAME varchar2(20))");
        // Numbers 20, 30 and 35 make the prefix "2" match one department and "3" match two.
        txn.executeCommand("insert into DEPT values (10, 'Sales'), (20, 'Research'), (30, 'Accounting'), (35, 'Support')");
        txn.commit();
        ViewObject vo = am.createViewObject("Depts", "model.DeptView");
        // A range size of -1 keeps every row in the range.
        vo.setRangeSize(-1);
        vo.executeQuery();
        return vo;
    }

    @Test
    void typedTextFiltersTheListAndAMatchGivesItsValue() throws Exception {
        FacesServer.start();
        // A null first argument runs the body with no posted form fields.
        String result = FacesServer.run(null, context -> {
            DCBindingContainer bc = new DCBindingContainer("deptPageDef", "binding.deptPageDef");
            DCIteratorBinding list = new DCIteratorBinding(bc, "DeptsIterator", depts("lov"));
            // The iterator is added under the name DeptsIterator before the definition is loaded.
            bc.addExecutableBinding("DeptsIterator", list);
            bc.loadDefinition(getClass().getClassLoader());
            FacesCtrlLOVBinding lov = (FacesCtrlLOVBinding) bc.get("DeptId");
            ListOfValuesModel model = lov.getListOfValuesModel();
            List<Object> match = model.autoCompleteValue("2");
            String typed = match.size() + " " + model.getValueFromSelection(match.get(0)) + " "
                + model.autoCompleteValue("3").size() + " " + model.autoCompleteValue("4");
            // A search for "3" narrows the list's view object to 30 and 35, so its estimated row
            // count is 2.
            model.setCriterionValue("3");
            model.performQuery(model.getQueryDescriptor());
            typed += " " + list.getViewObject().getEstimatedRowCount();
            // each of several matches selects its own row
            List<Object> matches = model.autoCompleteValue("3");
            return typed + " " + model.getValueFromSelection(matches.get(0)) + " " + model.getValueFromSelection(matches.get(1));
        });
        // the typed text matches the start of the departments' numbers: one with "2", two with "3", none with "4"
        assertEquals("1 20 2 null 2 30 35", result);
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
        // Each dialog test opens the page afresh, which resets page and cookie and starts at the
        // url then held.
        openCustomerPage();
        // tabbing out of "S" (two matches) opens the dialog; its search then runs for "Pur" and "Zzz"
        post("f:deptName", "S", "source", "f:deptName", "event", "lovInternal", "action", "tab");
        String rows = dialogRows();
        for (String typed : new String[] { "Pur", "Zzz" }) {
            // Every dialog post sends DELTAS with SHOWN, so the server sees the popup as shown.
            post("f:val10", typed, "source", "f:deptName_afrLovInternalQueryId", "event", "query", DELTAS, SHOWN);
            rows += dialogRows();
        }
        // the table's column, the departments' names: Sales and Support, then Purchasing, then nothing
        assertEquals("Sales Support |Purchasing ||", rows);
    }

    @Test
    void customerPagesTextWithoutMatchAfterAChosenValueOpensTheSearchDialog() throws Exception {
        openCustomerPage();
        // "Pur" has one match, so the field completes to Purchasing.
        assertTrue(post("f:deptName", "Pur", "source", "f:deptName", "event", "lovInternal", "action", "tab")
                   .contains("value=\"Purchasing\""), page);
        String answer = post("f:deptName", "Zzz", "source", "f:deptName", "event", "lovInternal", "action", "tab");
        // Text without a match after a chosen value must show the popup launched from the field,
        // with no error.
        assertTrue(answer.contains("show({\"launchId\":\"f:deptName\"})") && !answer.contains("<error>"), answer);
    }

    @Test
    void customerPagesListWorksAgainAfterAChosenValueAndACancelledDialog() throws Exception {
        openCustomerPage();
        post("f:deptName", "Pur", "source", "f:deptName", "event", "lovInternal", "action", "tab");
        // after a chosen value, a matching text completes and the dialog's search lists its rows
        String answers = value(post("f:deptName", "Res", "source", "f:deptName", "event", "lovInternal", "action", "tab"));
        post("f:deptName", "S", "source", "f:deptName", "event", "lovInternal", "action", "tab");
        post("f:val10", "Acc", "source", "f:deptName_afrLovInternalQueryId", "event", "query", DELTAS, SHOWN);
        answers += dialogRows();
        // after the dialog is cancelled, a matching text completes, and then a text of several
        // matches opens the dialog on its matches again
        post("source", "f:deptName", "event", "lovInternalpopupclosed", "operation", "CANCEL", DELTAS, SHOWN);
        answers += value(post("f:deptName", "Sup", "source", "f:deptName", "event", "lovInternal", "action", "tab"));
        post("f:deptName", "S", "source", "f:deptName", "event", "lovInternal", "action", "tab");
        answers += dialogRows();
        // the dialog's first row (Sales) selected and OK pressed gives the field its value, and a
        // matching text completes again
        answers += value(post("source", "f:deptName_afrLovDialogId", "event", "dialog", "outcome", "ok", DELTAS,
                              "{f:deptName_afrLovInternalTableId={selectedRowKeys=0}," + SHOWN.substring(1)));
        answers += value(post("f:deptName", "Res", "source", "f:deptName", "event", "lovInternal", "action", "tab"));
        // Pieces in order: "Research ", "Accounting |", "Support ", "Sales Support |", "Sales ",
        // "Research ".
        assertEquals("Research Accounting |Support Sales Support |Sales Research ", answers);
    }

    /** The value the answer gives the field. */
    private static String value(String answer) {
        // Without a match the whole answer is returned, so a failing assertion shows it.
        Matcher value = Pattern.compile("id=\"f:deptName::content\"[^>]*value=\"([^\"]*)\"").matcher(answer);
        return value.find() ? value.group(1) + " " : answer;
    }

    private static final String DELTAS = "oracle.adf.view.rich.DELTAS";
    /** The search dialog's popup as shown on the client, which posts it with each request. */
    private static final String SHOWN = "{f:deptName_afrLovPopupId={_shown=f:deptName_afrLovPopupId}}";
    /**
     * One-element arrays let the calls set the cookie and status.
     */
    private final String[] cookie = new String[1];
    private String page;
    /**
     * Updated by post from each answer's action address.
     */
    private String url = "/faces/flow/customer.xhtml";

    private void openCustomerPage() throws Exception {
        FacesServer.start();
        page = FacesServer.open(url, new int[1], cookie);
    }

    /** The page's form posted as the rich client posts it, to the address the last answer gave it. */
    private String post(String... fields) throws Exception {
        int[] status = new int[1];
        // Every post ends with Tr-PPR-Message=true, making it a partial page request.
        String[] form = Arrays.copyOf(fields, fields.length + 2);
        form[fields.length] = "Tr-PPR-Message";
        form[fields.length + 1] = "true";
        String answer = FacesServer.post(url, page, cookie, status, form);
        assertEquals(200, status[0], answer);
        // When the answer names an action address, later posts go there.
        Matcher action = Pattern.compile("__handlePprResponseAction\\('([^']*)'").matcher(answer);
        if (action.find())
            url = action.group(1);
        return answer;
    }

    /** The cells of the dialog's table, as its streaming request gives them, then "|". */
    private String dialogRows() throws Exception {
        // The table's rows come from a streaming request for its id, with the popup shown.
        String answer = post("oracle.adf.view.rich.STREAM", "f:deptName_afrLovInternalTableId", DELTAS, SHOWN);
        StringBuilder rows = new StringBuilder();
        // Cells are matched by the table's row-stamped ids,
        // "f:deptName_afrLovInternalTableId:<index>:".
        for (Matcher cell = Pattern.compile("<span id=\"f:deptName_afrLovInternalTableId:\\d+:[^>]*>([^<]*)<").matcher(answer); cell.find(); )
            rows.append(cell.group(1)).append(' ');
        return rows.append('|').toString();
    }

    /** The customer page's bindings. */
    private static DCBindingContainer customerPage() {
        return BindingContext.load(FacesCtrlLOVBindingTest.class.getClassLoader()).findBindingContainer("flow_customerPageDef");
    }
}
