/*
 * Wraps a single tender number string with a getter and setter, and nothing more.
 */
package com.peldenex.etf.DataBeansAdaptors;

public class DataBeanFav {

    private String tenderNumber;


    public String getTenderNumber() {
        return tenderNumber;
    }

    public void setTenderNumber(String tenderNumber) {
        this.tenderNumber = tenderNumber;
    }
}
