// Stand-in for the outside Facebook login SDK (com.facebook), written for this project; not the real SDK.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
