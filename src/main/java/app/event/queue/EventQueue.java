/*
 * A lazily created single instance holding events in a LinkedList, used first-in first-out;
 * enqueue appends each event at the tail.
 */
package app.event.queue;

import java.util.LinkedList;
import java.util.Queue;

public class EventQueue {
    public static EventQueue _instance;

    public static EventQueue getInstance() {
        if (null == _instance) {
            _instance = new EventQueue();
        }
        return _instance;
    }

    public Queue<Event> events = new LinkedList();

    public void enqueue(Event event) {
        events.offer(event);
    }
}
