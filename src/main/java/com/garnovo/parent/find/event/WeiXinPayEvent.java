/*
 * Carries one integer error code, fixed when constructed and only read back through its getter.
 */
package com.garnovo.parent.find.event;

/**
 * 微信支付回调error
 */
public class WeiXinPayEvent {

    private int errorCode;
    public WeiXinPayEvent(int errorCode){
        this.errorCode = errorCode;
    }
    public int getErrorCode(){
       return   errorCode;
    }

}
