/*
 * Data holder for a patient identifier, mpiid, and that person's records grouped by year. Each
 * YearDataBean holds a year string, a hasmore flag and a list of RecordListBean entries. Each
 * entry holds date strings plus an organisation id and name. All classes are plain getter and
 * setter pairs with no checks or logic.
 */
package com.dallavan.hcn.pub.model;

import java.util.List;

public class TestVo {

    private String mpiid;
    private List<YearDataBean> yearData;

    public String getMpiid() {
        return mpiid;
    }

    public void setMpiid(String mpiid) {
        this.mpiid = mpiid;
    }

    public List<YearDataBean> getYearData() {
        return yearData;
    }

    public void setYearData(List<YearDataBean> yearData) {
        this.yearData = yearData;
    }

    /**
     * One year's group: the year as a string, its records, and hasmore, a flag carried with the
     * group for callers to read.
     */
    public static class YearDataBean {

        /**
         * The getter is named isHasmore, following bean naming for a boolean field.
         */
        private boolean hasmore;
        private String year;
        private List<RecordListBean> recordList;

        public boolean isHasmore() {
            return hasmore;
        }

        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<RecordListBean> recordList) {
            this.recordList = recordList;
        }

        /**
         * One record in a year group: two date strings, dicd, a local organisation id and the
         * organisation name, all kept as raw strings.
         */
        public static class RecordListBean {

            private String alwaysCheckDate;
            private String checkupDate;
            private String dicd;
            private String localOrgId;
            private String orgName;

            public String getAlwaysCheckDate() {
                return alwaysCheckDate;
            }

            public void setAlwaysCheckDate(String alwaysCheckDate) {
                this.alwaysCheckDate = alwaysCheckDate;
            }

            public String getCheckupDate() {
                return checkupDate;
            }

            public void setCheckupDate(String checkupDate) {
                this.checkupDate = checkupDate;
            }

            public String getDicd() {
                return dicd;
            }

            public void setDicd(String dicd) {
                this.dicd = dicd;
            }

            public String getLocalOrgId() {
                return localOrgId;
            }

            public void setLocalOrgId(String localOrgId) {
                this.localOrgId = localOrgId;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }
        }
    }
}
