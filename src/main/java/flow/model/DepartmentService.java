package flow.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The departments the sample pages show, as a bean data control's service (DataBindings.cpx). The
 * departments are read a range at a time through getDepartments(int, int) and getDepartmentsSize().
 */
public class DepartmentService {
    private final List<Department> mDepartments = new ArrayList<Department>();

    public DepartmentService() {
        mDepartments.add(new Department(10, "Administration"));
        mDepartments.add(new Department(20, "Marketing"));
        mDepartments.add(new Department(30, "Purchasing"));
        // get(0) and get(1) depend on the order of the adds above: departments 10 and 20.
        mDepartments.get(0).getEmployees().add(new Employee(200, "Whalen"));
        mDepartments.get(1).getEmployees().add(new Employee(201, "Hartstein"));
        mDepartments.get(1).getEmployees().add(new Employee(202, "Fay"));
    }

    public List<Department> getDepartments() {
        return mDepartments;
    }

    /**
     * Both ends are clamped to the size, so a range past the end gives an empty list. With three
     * departments, (2, 5) gives the last one and (4, 1) gives none.
     */
    public List<Department> getDepartments(int start, int count) {
        return mDepartments.subList(Math.min(start, mDepartments.size()),
                                    Math.min(start + count, mDepartments.size()));
    }

    public int getDepartmentsSize() {
        return mDepartments.size();
    }
}
