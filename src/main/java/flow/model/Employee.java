package flow.model;

import java.util.Collections;
import java.util.List;

/**
 * An employee of a department of the sample pages.
 */
public class Employee {
    /**
     * Both fields are final and set only in the constructor, so an employee never changes after
     * construction.
     */
    private final int mId;
    private final String mName;

    public Employee(int id, String name) {
        mId = id;
        mName = name;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /** None: an employee is a leaf of the departments' tree (whose nodes' children are "employees"). */
    public List<Employee> getEmployees() {
        return Collections.emptyList();
    }
}
