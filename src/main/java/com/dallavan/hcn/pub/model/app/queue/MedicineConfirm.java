/*
 * Pickup details of a confirmed prescription: address, window, the number being called and the
 * patient's number, all strings.
 */
package com.dallavan.hcn.pub.model.app.queue;

import java.io.Serializable;

/** Pickup details of a confirmed prescription; status "1" = ready. */
public class MedicineConfirm implements Serializable {
    public String status;
    public String address;
    public String win_num;
    public String current_num;
    public String number;

    /**
     * Each getter only returns the public field of the same name, so callers may read either way.
     */
    public String getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }

    public String getWin_num() {
        return win_num;
    }

    public String getCurrent_num() {
        return current_num;
    }

    public String getNumber() {
        return number;
    }
}
