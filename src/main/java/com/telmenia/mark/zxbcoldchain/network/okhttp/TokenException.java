/*
 * Checked exception that also keeps its message in the public msg field.
 */
package com.telmenia.mark.zxbcoldchain.network.okhttp;

public class TokenException extends Exception {
    public String msg = "token失效";
    public TokenException(String s) {
        super(s);
        // The constructor always replaces the default text of msg with the given message.
        msg = s;
    }
}
