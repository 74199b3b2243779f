package app.chat.sort;

import java.util.Comparator;

import me.elrania.app.im.datatype.message.DTMessage;

/**
 * Orders chat messages by their timestamp, oldest first.
 */
public class MessageTimestampComparator implements Comparator<DTMessage> {

    @Override
    public int compare(DTMessage first, DTMessage second) {
        // Long.compare avoids the overflow a subtraction could give. Equal timestamps compare as
        // 0, so their order is left to the sort.
        return Long.compare(first.getMsgTimestamp(), second.getMsgTimestamp());
    }
}
