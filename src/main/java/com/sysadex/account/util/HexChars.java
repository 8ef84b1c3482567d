/*
 * A lookup table of the sixteen lowercase hexadecimal digits, indexed by value.
 */
package com.sysadex.account.util;

public class HexChars {
    public static final char[] digits = "0123456789abcdef".toCharArray();
}
