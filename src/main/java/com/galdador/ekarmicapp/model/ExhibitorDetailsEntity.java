/*
 * Holds one employee's name and code, set once in the constructor and read by the list adapter for
 * its two text lines.
 */
package com.galdador.ekarmicapp.model;

public class ExhibitorDetailsEntity {

    private final String EmpName;
    private final String EmpCode;

    public ExhibitorDetailsEntity(String empName, String empCode) {
        EmpName = empName;
        EmpCode = empCode;
    }

    public String getEmpName() {
        return EmpName;
    }

    public String getEmpCode() {
        return EmpCode;
    }
}
