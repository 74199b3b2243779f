/*
 * A request holding one private user id to look up, which nothing in this class sets.
 */
package me.elrania.app.im.datatype;

public class DTRequestElraniaID extends DTRestCallBase {
    private long userIDsToQuery;
}
