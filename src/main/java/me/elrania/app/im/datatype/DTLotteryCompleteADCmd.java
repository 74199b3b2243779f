/*
 * Request data for a completed lottery ad. The constructor sets both ad types and the package
 * name, sourcer and apiVersion default to 1, and lotteryID stays 0 until assigned.
 */
package me.elrania.app.im.datatype;

public class DTLotteryCompleteADCmd extends DTRestCallBase {
    public int sourcer = 1;
    public long apiVersion = 1;
    public int completeAdType;
    public int downloadAdType;
    public String pkgName;
    public long lotteryID;
    public DTLotteryCompleteADCmd(int completeAdType, int downloadAdType, String pkgName) {
        this.completeAdType = completeAdType;
        this.downloadAdType = downloadAdType;
        this.pkgName = pkgName;
    }
}
