package com.example.xylogistics.bean;

/**
 * Reply of the small-change setting of order payments.
 */
public class SmallSwitchBean {

    private int code;
    private String error;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * smallSwitch turns the small-money option of the payment dialog on or off; maxSmallMoney is its upper limit.
     */
    public static class ResultBean {

        private String maxSmallMoney;
        private String smallSwitch;

        public String getMaxSmallMoney() {
            return maxSmallMoney;
        }

        public void setMaxSmallMoney(String maxSmallMoney) {
            this.maxSmallMoney = maxSmallMoney;
        }

        public String getSmallSwitch() {
            return smallSwitch;
        }

        public void setSmallSwitch(String smallSwitch) {
            this.smallSwitch = smallSwitch;
        }
    }
}
