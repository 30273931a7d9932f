/*
 * Plain serializable record for one camera entry. It has integer ids for the camera, warehouse and
 * receipt, and text fields for number, position, two addresses, the last capture picture and time,
 * and a disable flag. Every field has a getter and setter with no checks or conversion. Being
 * Serializable lets an instance go into a Bundle or Intent extra as one object.
 */
package com.quarilia.mit_atrade.warehouse.data;

import java.io.Serializable;

/**
 * 视频列表实体类
 */
public class EntityCamera implements Serializable {

    /**
     * The int fields stay 0 until they are set, so an unset id cannot be told apart from an id of
     * 0.
     */
    int CAMERAID;
    String CAMERANO;
    String POSITION;
    String COMMADDR;
    String COMMADDR2;
    String LASTCAPTUREPIC;
    /**
     * The capture time is kept as raw text; no date parsing is done here.
     */
    String LASTCAPTURETIME;
    /**
     * The disable flag is kept as a String, and no conversion to a boolean happens in this class.
     */
    String ISDISABLE;
    int WAREHOUSEID;
    int RECEIPTID;

    public int getCAMERAID() {
        return CAMERAID;
    }

    public void setCAMERAID(int CAMERAID) {
        this.CAMERAID = CAMERAID;
    }

    public String getCAMERANO() {
        return CAMERANO;
    }

    public void setCAMERANO(String CAMERANO) {
        this.CAMERANO = CAMERANO;
    }

    public String getPOSITION() {
        return POSITION;
    }

    public void setPOSITION(String POSITION) {
        this.POSITION = POSITION;
    }

    public String getCOMMADDR() {
        return COMMADDR;
    }

    public void setCOMMADDR(String COMMADDR) {
        this.COMMADDR = COMMADDR;
    }

    public String getCOMMADDR2() {
        return COMMADDR2;
    }

    public void setCOMMADDR2(String COMMADDR2) {
        this.COMMADDR2 = COMMADDR2;
    }

    public String getLASTCAPTUREPIC() {
        return LASTCAPTUREPIC;
    }

    public void setLASTCAPTUREPIC(String LASTCAPTUREPIC) {
        this.LASTCAPTUREPIC = LASTCAPTUREPIC;
    }

    public String getLASTCAPTURETIME() {
        return LASTCAPTURETIME;
    }

    public void setLASTCAPTURETIME(String LASTCAPTURETIME) {
        this.LASTCAPTURETIME = LASTCAPTURETIME;
    }

    public String getISDISABLE() {
        return ISDISABLE;
    }

    public void setISDISABLE(String ISDISABLE) {
        this.ISDISABLE = ISDISABLE;
    }

    public int getWAREHOUSEID() {
        return WAREHOUSEID;
    }

    public void setWAREHOUSEID(int WAREHOUSEID) {
        this.WAREHOUSEID = WAREHOUSEID;
    }

    public int getRECEIPTID() {
        return RECEIPTID;
    }

    public void setRECEIPTID(int RECEIPTID) {
        this.RECEIPTID = RECEIPTID;
    }
}
