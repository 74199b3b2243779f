/*
 * A country entry with a code, a name, a highlight type and a G20 flag, which clone can copy.
 */
package me.elrania.app.im.datatype;

import me.elrania.app.im.entity.HilightType;

public class DTCountryCode implements Cloneable {
    public String countryCode;
    public String countryName;
    public HilightType hilightType;
    public boolean isG20;
    
    /**
     * A shallow copy made by Object.clone, so hilightType is shared with the original. Returns
     * null if cloning throws, which the Cloneable marker otherwise prevents.
     */
    public Object clone() {  
        DTCountryCode cc = null;  
        try {  
            cc = (DTCountryCode) super.clone();  
        } catch (CloneNotSupportedException e) {  
            e.printStackTrace();  
        }  
        return cc;  
    }  
}
