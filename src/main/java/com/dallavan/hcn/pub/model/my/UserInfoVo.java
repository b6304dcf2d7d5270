/*
 * The signed-in patient's profile; getSexValue turns the sex code into display text.
 */
package com.dallavan.hcn.pub.model.my;

import com.dallavan.hcn.pub.model.BaseVo;

/** The signed-in patient. */
public class UserInfoVo extends BaseVo {
    public String mpiId;
    public String personName;
    /** "1" male, "2" female. */
    public String sex;
    /** Date of birth, "yyyy-MM-dd". */
    public String dob;
    public String avatar;
    public CertificateVo certificate;

    /**
     * The constant comes first in each compare, so a null sex gives "" without throwing, as any
     * code but "1" or "2" does.
     */
    public String getSexValue() {
        if ("1".equals(sex)) {
            return "男";
        } else if ("2".equals(sex)) {
            return "女";
        }
        return "";
    }
}
