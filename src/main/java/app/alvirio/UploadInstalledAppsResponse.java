/*
 * Gives this REST response its own type without adding anything.
 */
package app.alvirio;

import me.elrania.app.im.datatype.DTRestCallBase;

public class UploadInstalledAppsResponse extends DTRestCallBase {
}
