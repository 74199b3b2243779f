/*
 * Plain app-wall settings whose enable starts true, unlike AppCommonConfig's nested copy.
 */
package me.elrania.app.im.entity;

public class AppWallOfferConfig {
    public boolean enable = true;
    public int[] credits = {8, 10, 15};
    public int index = 1;
    public int minCount = 5;
}
