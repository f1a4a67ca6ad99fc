/*
 * Models the login response: a success flag, an error code and an info message, then under data
 * the token and the user's name, type code, type name and department.
 */
package com.telmenia.mark.zxbcoldchain.bean;

/** Login answer: token and the user's name, type and department. */
public class LoginBean {
    private boolean success;
    /**
     * Reads 0 when left unset.
     */
    private int errCode;
    private String info;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getInfo() {
        return info;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String userName;
        /**
         * userType and userTypeName are held as separate strings.
         */
        private String userType;
        private String userTypeName;
        private String deptName;

        public String getToken() {
            return token;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserType() {
            return userType;
        }

        public String getUserTypeName() {
            return userTypeName;
        }

        public String getDeptName() {
            return deptName;
        }
    }
}
