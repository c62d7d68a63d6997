/*
 * Turns an integer error code into a fixed message once, at construction; codes 1, 2 and 3 each
 * get their own text and every other code takes the default branch.
 */
package com.solvivan.rocket.applock.free;

public final class AdErrorReason {

    private int errorCode;
    private String errorMessage;

    public AdErrorReason(int errorCode) {
        this.errorCode = errorCode;
        switch (errorCode) {
            case 1:
                errorMessage = "appPlacement is deactive";
                break;
            case 2:
                errorMessage = "cannot find adPlacement";
                break;
            case 3:
                errorMessage = "adPlacement return null";
                break;
            default:
                errorMessage = "";
        }
    }

}
