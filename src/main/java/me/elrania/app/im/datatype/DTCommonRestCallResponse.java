package me.elrania.app.im.datatype;

/**
 * The raw reply text of a common rest call; the command tag picks the decoder that parses it.
 */
public class DTCommonRestCallResponse extends DTRestCallBase {
    /**
     * Unparsed. The decoder chosen by the command tag turns it into a reply.
     */
    public String responseData;
}
