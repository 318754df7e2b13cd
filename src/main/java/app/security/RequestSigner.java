/*
 * Signs a URL by appending a timestamp and a MAC of the URL plus that timestamp. The shared Mac is
 * created lazily by loadKey under a lock. Each use of doFinal is synchronized on the Mac. The
 * digest is turned into Base64-style text with the Base64Table alphabet, then URL-encoded. It is
 * added to the URL as the msgpad and md query parameters.
 */
package app.security;

import app.crypto.BannerAdapterMode;
import app.crypto.Base64Table;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.concurrent.Executors;

import javax.crypto.Mac;

abstract public class RequestSigner {
    public static final Object lock = new Object();
    public static Mac mac = null;

    static {
        Executors.newFixedThreadPool(2);
    }

    public static String sign(String url) throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        // The first call loads the key from the properties resource. loadKey checks mac again
        // inside its lock, so concurrent first calls create only one Mac.
        if (mac == null) {
            loadKey(BannerAdapterMode.FILE, "/NHNAPIGatewayKey.properties");
        }

        byte[] hash;
        String urlString = url;

        String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
        // Only the first 255 characters are signed, but the full URL is returned. For example, a
        // 300-character URL has only characters 0 to 254 in the MAC input.
        String urlStr = urlString.substring(0, Math.min(255, urlString.length()));

        StringBuilder builder = new StringBuilder();
        builder.setLength(0);
        // The MAC input is the URL prefix followed directly by the millisecond timestamp, with no
        // separator.
        builder.append(urlStr).append(timestamp);

        // A Mac instance is not thread-safe, so calls from several threads are serialized on it.
        synchronized (mac) {
            hash = mac.doFinal(builder.toString().getBytes());
        }

        // Each complete group of 3 bytes becomes 4 output characters. For example, a 20-byte hash
        // has 6 full groups and 2 leftover bytes.
        int oCnt = hash.length / 3;			// number of complete 3-byte groups
        // The buffer size is rounded up to whole 4-character blocks. For a 20-byte hash this is
        // (22 / 3) * 4 = 28.
        int ret = ((hash.length + 2) / 3) * 4;	// output length including padding

        StringBuffer hashBuffer = new StringBuffer(ret);

        char[] array = Base64Table.ALPHABET;

        int ip = 0;
        int op = 0;
        int wk1;
        int wk2;
        int wk3;
        byte[] in = hash;
        int inl = hash.length;

        while (op < oCnt) {
            wk1 = in[ip++] & 0xff;
            wk2 = in[ip++] & 0xff;
            wk3 = in[ip++] & 0xff;
            hashBuffer.append(array[wk1 >> 2]);
            hashBuffer.append(array[((wk1 << 4) & 0x3f) | (wk2 >> 4)]);
            hashBuffer.append(array[((wk2 << 2) & 0x3f) | (wk3 >> 6)]);
            hashBuffer.append(array[wk3 & 0x3f]);
            op++;
        }

        // 1 leftover byte gives 2 characters plus "==". 2 leftover bytes give 3 characters plus
        // "=". 0 leftover bytes add nothing.
        switch (inl - ip) {
            case 1:
                wk1 = in[ip++] & 0xff;
                hashBuffer.append(array[wk1 >> 2]);
                hashBuffer.append(array[(wk1 << 4) & 0x3f]);
                hashBuffer.append("==");
                break;
            case 2:
                wk1 = in[ip++] & 0xff;
                wk2 = in[ip++] & 0xff;
                hashBuffer.append(array[wk1 >> 2]);
                hashBuffer.append(array[((wk1 << 4) & 0x3f) | (wk2 >> 4)]);
                hashBuffer.append(array[(wk2 << 2) & 0x3f]);
                hashBuffer.append('=');
                break;
            case 0:
        }

        // The encoded hash is percent-encoded so that its '=' padding and other reserved
        // characters are safe inside a query value.
        String hashed = URLEncoder.encode(hashBuffer.toString(), "utf-8");

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.setLength(0);
        stringBuilder.append(url);
        // If the URL already has a query, the parameters are joined with "&". Otherwise "?" starts
        // the query.
        stringBuilder.append(urlString.contains("?") ? "&" : "?");
        stringBuilder.append("msgpad=").append(timestamp);
        stringBuilder.append("&md=").append(hashed);

        return stringBuilder.toString();
    }

    public static void loadKey(BannerAdapterMode mode, String path) throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        synchronized (lock) {
            // This is checked again under the lock, so a Mac already created is never replaced.
            if (mac == null) {
                mac = mode.createMac(path);
            }
        }
    }

}
