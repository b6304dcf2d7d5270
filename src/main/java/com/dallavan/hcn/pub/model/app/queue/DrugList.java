/*
 * One drug of a prescription; fields keep the server's snake_case keys, and each getter just
 * returns its field.
 */
package com.dallavan.hcn.pub.model.app.queue;

import java.io.Serializable;

/** One drug of a prescription waiting for pickup. */
public class DrugList implements Serializable {
    public String drug_name;
    public String firm_id;
    public String drug_code;

    public String getDrug_name() {
        return drug_name;
    }

    public String getFirm_id() {
        return firm_id;
    }

    public String getDrug_code() {
        return drug_code;
    }
}
