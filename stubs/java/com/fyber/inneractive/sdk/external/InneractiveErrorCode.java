package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber Marketplace SDK's request error codes. */
public enum InneractiveErrorCode {
    CONNECTION_ERROR,
    CONNECTION_TIMEOUT,
    NO_FILL,
    SERVER_INTERNAL_ERROR
}
