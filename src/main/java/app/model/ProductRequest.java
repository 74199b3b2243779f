/*
 * Request record carrying an int type code plus title, content, url, extra and tag strings.
 */
package app.model;

import me.elrania.app.im.datatype.DTRestCallBase;

public class ProductRequest extends DTRestCallBase {
    public int type;
    public String title;
    public String content;
    public String url;
    public String extra;
    public String tag;
}
