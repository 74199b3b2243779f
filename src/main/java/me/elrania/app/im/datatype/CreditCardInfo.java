package me.elrania.app.im.datatype;

import java.io.Serializable;

/**
 * The card of InteTopupChargeModel (which is Serializable). Only the type is used; nothing reads
 * or sets its fields.
 */
public class CreditCardInfo implements Serializable {
    /**
     * Fixed at 1, so the stream id does not change on its own when the class changes.
     */
    private static final long serialVersionUID = 1L;
}
