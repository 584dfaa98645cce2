/*
 * Holds one envelope row as two strings, a name and a mandatory marker, which EnvelopAdaptor shows
 * as the text of each list row.
 */
package com.peldenex.etf.DataBeansAdaptors;

import java.io.Serializable;

public class DataBeanEnvelop implements Serializable{
    private String envelopName;

    private String envMandtory;

    public String getEnvMandtory() {
        return envMandtory;
    }

    public void setEnvMandtory(String envMandtory) {
        this.envMandtory = envMandtory;
    }

    public String getEnvelopName() {
        return envelopName;
    }

    public void setEnvelopName(String envelopName) {
        this.envelopName = envelopName;
    }
}
