package com.meizu.flyme.wallet.card.activity;

import com.obrinex.fraud.LocalServer;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;

/**
 * The phone's text messages: the replacement server prints each verification code it sends to
 * its log (System.out) instead of texting it; this reads them there, as the person reads the SMS.
 */
final class Sms {
    private static final StringBuffer sLog = new StringBuffer();
    private static boolean sListening;

    private Sms() {
    }

    /** starts reading the server's log (once per test JVM) */
    static synchronized void listen() {
        if (sListening) {
            return;
        }
        sListening = true;
        PrintStream original = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                original.write(b);
                sLog.append((char) b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                original.write(b, off, len);
                sLog.append(new String(b, off, len, StandardCharsets.UTF_8));
            }
        }, true));
    }

    /** the last code texted to phone for the code type, waiting for it */
    static String code(String phone, int type) throws InterruptedException {
        Pattern pattern = Pattern.compile("SMS to " + phone + " \\(type " + type + "\\): verification code (\\d{6})");
        String[] code = new String[1];
        assertTrue("no code texted to " + phone, LocalServer.await(() -> {
            Matcher matcher = pattern.matcher(sLog);
            while (matcher.find()) {
                code[0] = matcher.group(1);
            }
            return code[0] != null;
        }));
        return code[0];
    }
}
