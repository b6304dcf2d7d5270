/*
 * A prescription for pickup with its drugs; each getter returns its field as it is.
 */
package com.dallavan.hcn.pub.model.app.queue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A prescription for medicine pickup; pay_flag "1" = already collected. */
public class MedicineType implements Serializable {
    public String health_evn_id;
    public String med_id;
    public String orgId;
    public String pay_flag;
    /**
     * Starts as an empty list, so getDrugList gives an empty list rather than null unless the
     * field is reassigned.
     */
    public List<DrugList> drugList = new ArrayList<>();

    public String getHealth_evn_id() {
        return health_evn_id;
    }

    public String getMed_id() {
        return med_id;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPay_flag() {
        return pay_flag;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this
     * prescription.
     */
    public List<DrugList> getDrugList() {
        return drugList;
    }
}
