/*
 * Request fields for choosing a dial-in number: a phone type, plus the country, area and phone
 * number as strings.
 */
package me.elrania.app.im.datatype;

public class DTChooseDialInNumberCmd extends DTRestCallBase {
    public int phoneType;
    public String countryCode;
    public String areaCode;
    public String phoneNumber;
    
}
