package app.adapter;

public class MessageChatListAdapter {
}
