package me.elrania.app.im.datatype;

/**
 * Show and click counts of an ad on a day, a row of the ad_data table.
 */
public class UploadAdData {
    /**
     * The day is kept as text, and the counts below apply to that day only.
     */
    public String date;
    public int adType;
    public int position;
    public int showTimes;
    public int clickTimes;
}
