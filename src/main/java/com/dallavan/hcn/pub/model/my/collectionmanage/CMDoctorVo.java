/*
 * A collected doctor: name and file id, held Serializable.
 */
package com.dallavan.hcn.pub.model.my.collectionmanage;

import java.io.Serializable;

public class CMDoctorVo implements Serializable {
    public String doctorName;
    public String fileId;
}
