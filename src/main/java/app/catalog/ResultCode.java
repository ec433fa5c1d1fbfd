/*
 * Three outcome codes; declaration order gives the ordinals Success 0, Error 1, Unknown 2.
 */
package app.catalog;

public enum ResultCode {
    Success,
    Error,
    Unknown;

    ResultCode() {
    }
}
