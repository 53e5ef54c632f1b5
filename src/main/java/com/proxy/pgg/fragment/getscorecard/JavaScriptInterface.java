/*
 * Callbacks the payment web page invokes: an error message, or a numeric result code.
 */
package com.proxy.pgg.fragment.getscorecard;

public interface JavaScriptInterface
{
    public void showError(String msg);
    
    public void paymentResult(int resultCode);
}
