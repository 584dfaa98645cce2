/*
 * One department as the portal lists it, with id, full name and short name as strings; being
 * Serializable lets HomeActivity's list of them travel in an intent extra.
 */
package com.peldenex.etf.DataBeansAdaptors;

import java.io.Serializable;

public class DataBeanDept implements Serializable {
    private String deptId;
    private String deptName;
    private String deptShortName;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptShortName() {
        return deptShortName;
    }

    public void setDeptShortName(String deptShortName) {
        this.deptShortName = deptShortName;
    }
}
