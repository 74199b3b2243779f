package zalvidex.bean;

/**
 * A boss push as AlertFactory.showBossPushDialog shows it: the body holds the HTML.
 */
public class BossPushInfo {
    /**
     * Null until set, so check it before reading body.shortDescription.
     */
    private PushBody body;

    public PushBody getBody() {
        return body;
    }

    public void setBody(PushBody body) {
        this.body = body;
    }
}
