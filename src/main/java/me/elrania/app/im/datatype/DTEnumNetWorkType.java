/*
 * Bit flags for network types, which can be combined with bitwise OR.
 */
package me.elrania.app.im.datatype;

public class DTEnumNetWorkType {
	public static int inte_networktype_null = 0;
	public static int e_networktype_wifi = 0x0001;
	public static int e_networktype_cellar = 0x0010;
	/**
	 * Worked out once at class load as 0x0001 | 0x0010 = 0x0011. Changing the non-final fields
	 * later does not update it.
	 */
	public static int e_networktype_all = e_networktype_wifi
			| e_networktype_cellar;
}
