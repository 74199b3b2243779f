package app.ads.stats;

public class UnreadManager {
}
