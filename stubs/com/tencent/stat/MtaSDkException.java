// Stand-in for the Tencent MTA statistics SDK (not served): thrown when the service cannot start.
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
