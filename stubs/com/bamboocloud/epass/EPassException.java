// Stands in for the BambooCloud EPASS SDK's error: the identity server's refusal, with its message.
package com.bamboocloud.epass;

public class EPassException extends Exception {
    public EPassException(String message) {
        super(message);
    }
}
