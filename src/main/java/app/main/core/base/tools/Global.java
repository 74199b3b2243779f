package app.main.core.base.tools;

import me.elrania.app.im.datatype.enums.DTActivityType;

/**
 * Process-wide UI state shared between screens.
 */
public class Global {

    /** The kind of screen in front; a screen sets it when it resumes (the chat screen, for one). */
    public static DTActivityType CurActivityType;
}
