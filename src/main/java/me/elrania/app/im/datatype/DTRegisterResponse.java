package me.elrania.app.im.datatype;

/**
 * Reply to DTRegisterCmd. The returned access code is what the device activation then sends.
 */
public class DTRegisterResponse extends DTRestCallBase {
    /**
     * Unlike most reply fields, this one is private, so read and write it through the accessors.
     */
    private int returnedAccessCode;

    public int getReturnedAccessCode() {
        return returnedAccessCode;
    }

    public void setReturnedAccessCode(int returnedAccessCode) {
        this.returnedAccessCode = returnedAccessCode;
    }
}
