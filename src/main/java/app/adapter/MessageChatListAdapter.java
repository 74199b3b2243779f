package app.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.stats.ChatUtil;
import app.res.dimen.StringResources;
import app.tools.TimeTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import me.elrania.app.im.datatype.message.DTMessage;

/**
 * The messages of the open chat (MessageChatActivity), oldest first, each with its time and its
 * text (HTML, links can be followed). While older messages are still in the database, a header row
 * comes first: "load earlier messages" (type 1048589), or the number of unread messages when
 * more are unread than shown (type 1048590). In edit mode rows can be selected for deletion;
 * select-all sets the current mode to 1. The adapter keeps its own copy of the list.
 */
public class MessageChatListAdapter extends BaseAdapter {
    public static final int TYPE_LOAD_MORE_HEADER = 1048589;
    public static final int TYPE_UNREAD_HEADER = 1048590;
    public static final int MODE_SELECT_ALL = 1;

    public final Activity activity;
    public ArrayList<DTMessage> messages = new ArrayList<DTMessage>();
    public final int curMessageId;
    public final Set<Integer> selectedPositions = new HashSet<Integer>();
    public int editMode = 0;
    public boolean keepPosition = true;
    /**
     * Messages still in the database and not loaded.
     */
    public int unloadCount = 0;
    public int unreadCount = 0;
    public DTMessage header;

    public MessageChatListAdapter(Activity activity, ArrayList<DTMessage> messages, int curMessageId) {
        this.activity = activity;
        this.curMessageId = curMessageId;
        // The chat has just read its first page (ChatUtil.initChatListData): the rows left.
        this.unloadCount = ChatUtil.loadedCount;
        setMessageList(messages);
    }

    public void setMessageList(ArrayList<DTMessage> list) {
        messages = list == null ? new ArrayList<DTMessage>() : new ArrayList<DTMessage>(list);
        updateHeader();
    }

    /**
     * Rows that are messages, without the header.
     */
    public int getMessageCount() {
        return messages.size();
    }

    /**
     * How many messages are left in the database and how many are unread; decides the header.
     */
    public void setUnloadNum(int unloadCount, Integer unreadCount) {
        this.unloadCount = unloadCount;
        this.unreadCount = unreadCount == null ? 0 : unreadCount;
        updateHeader();
    }

    public final void updateHeader() {
        if (unloadCount <= 0) {
            header = null;
            return;
        }
        int type = unreadCount > messages.size() ? TYPE_UNREAD_HEADER : TYPE_LOAD_MORE_HEADER;
        if (header == null || header.getMsgType() != type) {
            header = new DTMessage();
            header.setMsgType(type);
        }
    }

    public int headerCount() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getCount() {
        return messages.size() + headerCount();
    }

    /**
     * The row's message (the header is a message of its header type), or null outside the list.
     */
    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        if (header != null && position == 0) {
            return header;
        }
        return messages.get(position - headerCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeMessageAt(int position) {
        if (header != null && position == 0) {
            header = null;
            return;
        }
        int index = position - headerCount();
        if (index >= 0 && index < messages.size()) {
            messages.remove(index);
        }
    }

    public Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public void clearSelection() {
        selectedPositions.clear();
    }

    /**
     * Selects every row; the current mode becomes MODE_SELECT_ALL.
     */
    public void selectAll() {
        selectedPositions.clear();
        for (int i = 0; i < getCount(); i++) {
            selectedPositions.add(i);
        }
        editMode = MODE_SELECT_ALL;
    }

    public void setEditMode(int mode) {
        editMode = mode;
    }

    public int getCurrentId() {
        return editMode;
    }

    /**
     * Whether a data refresh keeps the list where it is; the chat clears it to follow new
     * messages to the bottom.
     */
    public void setKeepPosition(boolean keepPosition) {
        this.keepPosition = keepPosition;
    }

    public boolean isKeepPosition() {
        return keepPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        TextView timeText;
        TextView contentText;
        int pad = (int) (activity.getResources().getDisplayMetrics().density * 10);
        if (row == null) {
            row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            timeText = new TextView(activity);
            timeText.setGravity(Gravity.CENTER_HORIZONTAL);
            row.addView(timeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentText = new TextView(activity);
            contentText.setPadding(pad, pad, pad, pad);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            row.addView(contentText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            timeText = (TextView) row.getChildAt(0);
            contentText = (TextView) row.getChildAt(1);
        }

        DTMessage message = (DTMessage) getItem(position);
        if (message == null) {
            return row;
        }
        if (message.getMsgType() == TYPE_LOAD_MORE_HEADER || message.getMsgType() == TYPE_UNREAD_HEADER) {
            timeText.setVisibility(View.GONE);
            contentText.setGravity(Gravity.CENTER_HORIZONTAL);
            contentText.setTypeface(Typeface.DEFAULT);
            if (message.getMsgType() == TYPE_UNREAD_HEADER) {
                contentText.setText(unreadCount + " " + activity.getString(StringResources.sky_messages));
            } else {
                contentText.setText(StringResources.loading);
            }
            row.setBackgroundColor(0x00000000);
            return row;
        }

        timeText.setVisibility(View.VISIBLE);
        timeText.setText(TimeTools.formatDateTime(new Date(message.getMsgTimestamp()), false));
        contentText.setGravity(Gravity.LEFT);
        contentText.setText(message.getContent() == null ? "" : Html.fromHtml(message.getContent()));
        boolean highlighted = curMessageId >= 0 && message.getMsgSqlId() == curMessageId;
        contentText.setTypeface(message.getIsRead() == 0 || highlighted ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        row.setBackgroundColor(selectedPositions.contains(position) && editMode != 0 ? 0x22000000 : 0x00000000);
        return row;
    }
}
