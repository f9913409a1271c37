/*
 * Holds a department's fixed id, its name, which can be changed, and its employees.
 */
package flow.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A department of the sample pages.
 */
public class Department {
    private final int mId;
    private String mName;
    private final List<Employee> mEmployees = new ArrayList<Employee>();

    public Department(int id, String name) {
        mId = id;
        mName = name;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Returns the held list itself, so employees added through it stay in the department, as the
     * service's constructor does.
     */
    public List<Employee> getEmployees() {
        return mEmployees;
    }
}
