package app.reward;

public class VideoOfferReward {
}
