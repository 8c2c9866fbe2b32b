package com.telvovel.app.rest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncryptUtilsTest {

    @Test
    public void hmacMd5AsLowerCaseHex() throws Exception {
        // RFC 2104 test vector
        assertEquals("750c783e6ab0b503eaa86e310a5db738",
                EncryptUtils.getInstance().encryptHmacMd5("what do ya want for nothing?", "Jefe"));
    }
}
