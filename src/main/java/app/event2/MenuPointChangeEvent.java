/*
 * Carries one boolean, showPoint, fixed at construction and read through isShowPoint; toString
 * renders it as MenuPointChangeEvent{showPoint=true} or false.
 */
package app.event2;

public class MenuPointChangeEvent {
    private boolean showPoint;

    public MenuPointChangeEvent(boolean showPoint) {
        this.showPoint = showPoint;
    }


    public boolean isShowPoint() {
        return showPoint;
    }

    @Override
    public String toString() {
        return "MenuPointChangeEvent{" +
                "showPoint=" + showPoint +
                '}';
    }
}
