package com.belrozo.yuanpei.entity;

/**
 * Response envelope. Read IsSuccess first. The sample shows ErrorMsg as null on success, and Data
 * is only shown for a successful call.
 */
public class SecurityCheckEntity {

    /**
     * Data : {"SearchCount":"3","SearchInfo":"MagicBook"}
     * IsSuccess : true
     * ErrorMsg : null
     */

    private DataBean Data;
    private String ErrorMsg;
    /**
     * A primitive boolean, so a missing key leaves it false rather than null.
     */
    private boolean IsSuccess;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public void setErrorMsg(String ErrorMsg) {
        this.ErrorMsg = ErrorMsg;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public static class DataBean {
        /**
         * SearchCount : 3
         * SearchInfo : MagicBook
         */

        private String ProductName;
        private String SearchCount;
        private String SearchInfo;

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getSearchCount() {
            return SearchCount;
        }

        public void setSearchCount(String SearchCount) {
            this.SearchCount = SearchCount;
        }

        public String getSearchInfo() {
            return SearchInfo;
        }

        public void setSearchInfo(String SearchInfo) {
            this.SearchInfo = SearchInfo;
        }
    }
}
