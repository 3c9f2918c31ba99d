package com.bytedance.ttgame.module.loccom.api.model;

/** Why a location lookup failed. */
public class ResponseCode {
    /** The request could not be built: no IP address or no network service. */
    public static final int GET_IP_ERROR = -3001;
    /** The request failed or the server gave no location. */
    public static final int NET_ERROR = -3000;
}
