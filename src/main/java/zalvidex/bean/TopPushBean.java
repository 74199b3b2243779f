/*
 * Holds two floats, point and token, and two ints, k1 and taskId, with plain getters and setters.
 */
package zalvidex.bean;

public class TopPushBean {
    private float point;
    private int k1;
    private int taskId;
    private float token;

    public TopPushBean() {
    }

    public int getK1() {
        return this.k1;
    }

    public float getPoint() {
        return this.point;
    }

    public int getTaskId() {
        return this.taskId;
    }

    public float getToken() {
        return this.token;
    }

    public void setK1(int k1) {
        this.k1 = k1;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setToken(float token) {
        this.token = token;
    }

    /**
     * Leaves out point, so two beans that differ only in point print the same.
     */
    public String toString() {
        return "TopPushBean{k1=" + this.k1 + ", token=" + this.token + ", taskId=" + this.taskId + '}';
    }

    /**
     * Sets k1, token and taskId but not point, which stays 0.0 until setPoint is called.
     */
    public TopPushBean(int k1, float token, int taskId) {
        this.k1 = k1;
        this.token = token;
        this.taskId = taskId;
    }
}
