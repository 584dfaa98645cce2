/*
 * One district, its id and name as strings, Serializable so the district list can go in an intent
 * extra.
 */
package com.peldenex.etf.DataBeansAdaptors;

import java.io.Serializable;

public class DataBeanDist implements Serializable {
    private String distId;
    private String distName;

    public String getDistId() {
        return distId;
    }

    public void setDistId(String distId) {
        this.distId = distId;
    }

    public String getDistName() {
        return distName;
    }

    public void setDistName(String distName) {
        this.distName = distName;
    }
}
