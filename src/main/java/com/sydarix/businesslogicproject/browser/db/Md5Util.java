/*
 * Returns the MD5 digest of a string as 32 uppercase hexadecimal characters, or null after
 * printing the stack trace when hashing fails, for example on null input.
 */
package com.sydarix.businesslogicproject.browser.db;

import java.security.MessageDigest;

public final class Md5Util {
    public static String md5Hex(String input) {
        String md5value = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");// 摘要算法
            // getBytes uses the platform default charset, so non-ASCII text hashes differently
            // where that default differs.
            messageDigest.update(input.getBytes());// 要计算摘要的数据

            byte[] output = messageDigest.digest();
            StringBuffer buf = new StringBuffer("");
            int i;
            for (int offset = 0; offset < output.length; offset++) {
                i = output[offset];
                // Maps the signed byte into 0 to 255, so -1 becomes 255 and is written as ff.
                if (i < 0) {
                    i += 256;
                }
                // Pads single hex digits, so 10 gives 0a and each byte always takes two
                // characters.
                if (i < 16) {
                    buf.append("0");// 不足两位时在前面补零
                }
                buf.append(Integer.toHexString(i));
            }
            md5value = buf.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5value;
    }

}
