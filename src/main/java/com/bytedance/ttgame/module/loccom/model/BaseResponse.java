/*
 * Holds a parsed response envelope: a numeric code, a log id, a message and a data object whose
 * Location key fills a LocationBean. Under Gson's default naming each field reads the JSON key of
 * the same name, so log_id reads "log_id". getLocationBean reaches through data to that bean, so
 * callers need not check data for null themselves.
 */
package com.bytedance.ttgame.module.loccom.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    private int code;
    private String log_id;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Returns null both when data is absent and when data holds no Location, and callers cannot
     * tell these two cases apart from this result.
     */
    public LocationBean getLocationBean() {
        if (data == null) {
            return null;
        }
        return data.getLocationBean();
    }

    public String getLog_id() {
        return log_id;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "code=" + code +
                ", log_id='" + log_id + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        /**
         * Gson fills this field from the JSON key "Location" rather than from the field's own
         * name.
         */
        @SerializedName("Location")
        private LocationBean locationBean;

        public LocationBean getLocationBean() {
            return locationBean;
        }

        public void setLocationBean(LocationBean locationBean) {
            this.locationBean = locationBean;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "locationBean=" + locationBean +
                    '}';
        }
    }
}
