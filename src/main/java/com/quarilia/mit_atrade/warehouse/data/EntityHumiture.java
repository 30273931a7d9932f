/*
 * Serializable record of one humiture reading: a name, a value as display text and a numeric
 * value. Each has a plain getter and setter, and DATAVALUE stays 0.0 until it is set.
 */
package com.quarilia.mit_atrade.warehouse.data;

import java.io.Serializable;

/*
    温湿度实体类
 */

public class EntityHumiture implements Serializable {

    String DATANAME;
    String VALUENAME;
    double DATAVALUE;

    public String getDATANAME() {
        return DATANAME;
    }

    public void setDATANAME(String DATANAME) {
        this.DATANAME = DATANAME;
    }

    public String getVALUENAME() {
        return VALUENAME;
    }

    public void setVALUENAME(String VALUENAME) {
        this.VALUENAME = VALUENAME;
    }

    public double getDATAVALUE() {
        return DATAVALUE;
    }

    public void setDATAVALUE(double DATAVALUE) {
        this.DATAVALUE = DATAVALUE;
    }
}
