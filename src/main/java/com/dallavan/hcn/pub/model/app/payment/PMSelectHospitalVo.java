package com.dallavan.hcn.pub.model.app.payment;

import com.dallavan.hcn.pub.model.HosVo;

import java.util.List;

/** A hospital from the hospital list, with the services it offers. */
public class PMSelectHospitalVo extends HosVo {
    public boolean hasQueue;
    public boolean hasSign;
    public List<ServicePropertyVo> servicePropertys;
}
