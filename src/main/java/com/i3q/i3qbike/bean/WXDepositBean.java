package com.i3q.i3qbike.bean;

/**
 * WeChat pay order response; data holds the fields of the WeChat pay request.
 */
public class WXDepositBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Signed order parameters as WeChat names them.
     */
    public static class DataBean {
        /**
         * Field names match WeChat's request keys; renaming one leaves it null after parsing.
         */
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * Signature over the other fields, passed on as received.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
