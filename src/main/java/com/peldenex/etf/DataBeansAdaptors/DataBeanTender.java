/*
 * Carries one tender record as plain strings, filled through setters and read back through getters
 * with no checks or conversion. Every value, including counts, amounts and dates, stays as text
 * exactly as set, so any parsing or formatting is up to the caller. TenderAdaptor reads eight of
 * these properties to build one list row; the rest are only stored here. The class implements
 * Serializable, so an instance with all its string fields can go through Java object
 * serialization.
 */
package com.peldenex.etf.DataBeansAdaptors;

import java.io.Serializable;

public class DataBeanTender implements Serializable{
    /**
     * Identifier of the tender record; nothing in this class ties it to tenderNumber, which is a
     * separate value.
     */
    private String tenderID;

    /**
     * Department and district ids are kept apart from their display names below; setting one never
     * updates the other.
     */
    private String tenderDeptId;
    private String tenderDistId;
    /**
     * TenderAdaptor wraps this in parentheses when showing it, so it is stored without them.
     */
    private String tenderDeptShortName;
    private String tenderDeptName;
    private String tenderDistName;
    /**
     * Serial number as text; no ordering or uniqueness is enforced here.
     */
    private String tenderSno;
    private String tenderNumber;
    /**
     * Bid count held as text, so a value like "12" is never checked to be numeric.
     */
    private String tenderNumberOfbids;
    private String tender_discription;
    private String tenderDivisionName;
    private String tenderOfficeName;
    private String tenderType;
    private String tenderVendorClass;
    /**
     * The estimate is shown verbatim by TenderAdaptor, so any currency symbol or grouping must
     * already be in the string.
     */
    private String tenderEstimateValue;
    private String tenderBidValuePeriod;
    private String tenderWorkComplition;
    private String tenderRequiredPast;
    private String tenderRequiredFinincial;
    private String tenderReqBidCapacity;
    private String tenderFees;
    private String tenderEmd;
    private String tenderBidSecurity;
    /**
     * The four date fields are raw strings in whatever format the caller sets; TenderAdaptor shows
     * the bid submission start and due dates exactly as given.
     */
    private String tenderBidSubStartDate;
    private String tenderBidDueDate;
    private String tenderBidOpenDate;
    private String tenderPhyDocSubEndDate;
    private String tenderRefLink;
    private String tenderTc;
    private String tenderTenderCriteria;
    /**
     * TenderAdaptor hides its new-tender marker only when this equals "0"; any other value makes
     * the marker visible, so this must be set before the bean reaches that adapter.
     */
    private String tenderNewTenderFlag;

    public String getTenderID() {
        return tenderID;
    }

    public void setTenderID(String tenderID) {
        this.tenderID = tenderID;
    }

    public String getTenderDeptId() {
        return tenderDeptId;
    }

    public void setTenderDeptId(String tenderDeptId) {
        this.tenderDeptId = tenderDeptId;
    }

    public String getTenderDistId() {
        return tenderDistId;
    }

    public void setTenderDistId(String tenderDistId) {
        this.tenderDistId = tenderDistId;
    }
    public String getTenderDeptShortName() {
        return tenderDeptShortName;
    }

    public void setTenderDeptShortName(String tenderDeptShortName) {
        this.tenderDeptShortName = tenderDeptShortName;
    }

    public String getTenderDeptName() {
        return tenderDeptName;
    }

    /**
     * The parameter is named tenderDeptId, but the value is stored as the department name, not the
     * id.
     */
    public void setTenderDeptName(String tenderDeptId) {
        this.tenderDeptName = tenderDeptId;
    }
    public String getTenderDistName() {
        return tenderDistName;
    }

    /**
     * Likewise stores its argument as the district name; tenderDistId is left unchanged.
     */
    public void setTenderDistName(String tenderDistId) {
        this.tenderDistName = tenderDistId;
    }
    public String getTenderSno() {
        return tenderSno;
    }

    public void setTenderSno(String tenderSno) {
        this.tenderSno = tenderSno;
    }

    public String getTenderNumber() {
        return tenderNumber;
    }

    /**
     * Set per row and shown by TenderAdaptor in the tender number view.
     */
    public void setTenderNumber(String tenderNumber) {
        this.tenderNumber = tenderNumber;
    }

    public String getTenderNumberOfbids() {
        return tenderNumberOfbids;
    }

    public void setTenderNumberOfbids(String tenderNumberOfbids) {
        this.tenderNumberOfbids = tenderNumberOfbids;
    }

    /**
     * Accessor names mirror the field tender_discription as spelled, so callers must use this
     * exact name.
     */
    public String getTender_discription() {
        return tender_discription;
    }

    public void setTender_discription(String tender_discription) {
        this.tender_discription = tender_discription;
    }

    public String getTenderDivisionName() {
        return tenderDivisionName;
    }

    public void setTenderDivisionName(String tenderDivisionName) {
        this.tenderDivisionName = tenderDivisionName;
    }

    public String getTenderOfficeName() {
        return tenderOfficeName;
    }

    public void setTenderOfficeName(String tenderOfficeName) {
        this.tenderOfficeName = tenderOfficeName;
    }

    public String getTenderType() {
        return tenderType;
    }

    public void setTenderType(String tenderType) {
        this.tenderType = tenderType;
    }

    public String getTenderVendorClass() {
        return tenderVendorClass;
    }

    public void setTenderVendorClass(String tenderVendorClass) {
        this.tenderVendorClass = tenderVendorClass;
    }

    public String getTenderEstimateValue() {
        return tenderEstimateValue;
    }

    public void setTenderEstimateValue(String tenderEstimateValue) {
        this.tenderEstimateValue = tenderEstimateValue;
    }

    public String getTenderBidValuePeriod() {
        return tenderBidValuePeriod;
    }

    public void setTenderBidValuePeriod(String tenderBidValuePeriod) {
        this.tenderBidValuePeriod = tenderBidValuePeriod;
    }

    public String getTenderWorkComplition() {
        return tenderWorkComplition;
    }

    public void setTenderWorkComplition(String tenderWorkComplition) {
        this.tenderWorkComplition = tenderWorkComplition;
    }

    public String getTenderRequiredPast() {
        return tenderRequiredPast;
    }

    public void setTenderRequiredPast(String tenderRequiredPast) {
        this.tenderRequiredPast = tenderRequiredPast;
    }

    public String getTenderRequiredFinincial() {
        return tenderRequiredFinincial;
    }

    public void setTenderRequiredFinincial(String tenderRequiredFinincial) {
        this.tenderRequiredFinincial = tenderRequiredFinincial;
    }

    public String getTenderReqBidCapacity() {
        return tenderReqBidCapacity;
    }

    public void setTenderReqBidCapacity(String tenderReqBidCapacity) {
        this.tenderReqBidCapacity = tenderReqBidCapacity;
    }

    public String getTenderFees() {
        return tenderFees;
    }

    public void setTenderFees(String tenderFees) {
        this.tenderFees = tenderFees;
    }

    public String getTenderEmd() {
        return tenderEmd;
    }

    public void setTenderEmd(String tenderEmd) {
        this.tenderEmd = tenderEmd;
    }

    public String getTenderBidSecurity() {
        return tenderBidSecurity;
    }

    public void setTenderBidSecurity(String tenderBidSecurity) {
        this.tenderBidSecurity = tenderBidSecurity;
    }

    public String getTenderBidSubStartDate() {
        return tenderBidSubStartDate;
    }

    public void setTenderBidSubStartDate(String tenderBidSubStartDate) {
        this.tenderBidSubStartDate = tenderBidSubStartDate;
    }

    public String getTenderBidDueDate() {
        return tenderBidDueDate;
    }

    public void setTenderBidDueDate(String tenderBidDueDate) {
        this.tenderBidDueDate = tenderBidDueDate;
    }

    public String getTenderBidOpenDate() {
        return tenderBidOpenDate;
    }

    public void setTenderBidOpenDate(String tenderBidOpenDate) {
        this.tenderBidOpenDate = tenderBidOpenDate;
    }

    public String getTenderPhyDocSubEndDate() {
        return tenderPhyDocSubEndDate;
    }

    public void setTenderPhyDocSubEndDate(String tenderPhyDocSubEndDate) {
        this.tenderPhyDocSubEndDate = tenderPhyDocSubEndDate;
    }

    /**
     * Reference link kept as plain text; it is not validated or parsed as a URL here.
     */
    public String getTenderRefLink() {
        return tenderRefLink;
    }

    public void setTenderRefLink(String tenderRefLink) {
        this.tenderRefLink = tenderRefLink;
    }

    public String getTenderTc() {
        return tenderTc;
    }

    public void setTenderTc(String tenderTc) {
        this.tenderTc = tenderTc;
    }

    public String getTenderTenderCriteria() {
        return tenderTenderCriteria;
    }

    public void setTenderTenderCriteria(String tenderTenderCriteria) {
        this.tenderTenderCriteria = tenderTenderCriteria;
    }

    public String getTenderNewTenderFlag() {
        return tenderNewTenderFlag;
    }

    /**
     * Stored as is with no normalising, so " 0" or "false" both differ from "0" and leave the
     * marker shown.
     */
    public void setTenderNewTenderFlag(String tenderNewTenderFlag) {
        this.tenderNewTenderFlag = tenderNewTenderFlag;
    }
}
