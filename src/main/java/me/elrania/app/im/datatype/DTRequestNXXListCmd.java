/*
 * Request data holding a country code, an npa value and a float balance.
 */
package me.elrania.app.im.datatype;

public class DTRequestNXXListCmd extends DTRestCallBase {
    public int countryCode;
    public int npa;
    public float balance;
}
