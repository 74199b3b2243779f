package zalvidex.bean;

/**
 * One invite or share channel: its type id, its name and its icon (a drawable id).
 */
public class InviteItemBean {
    /**
     * There are no setters, so the fields stay as the constructor set them.
     */
    private int id;
    private String name;
    /**
     * img is a drawable resource id, so it means something only within this app's resources.
     */
    private int img;

    public InviteItemBean(int id, String name, int img) {
        this.id = id;
        this.name = name;
        this.img = img;
    }

    public int getId() {
        return id;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "InviteItemBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", img=" + img +
                '}';
    }
}
