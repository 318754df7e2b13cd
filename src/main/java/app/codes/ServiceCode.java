/*
 * Three service codes, CAFE, MOOT and NNG, with no attached data or behaviour.
 */
package app.codes;

public enum ServiceCode {

    CAFE,

    MOOT,

    NNG
}
