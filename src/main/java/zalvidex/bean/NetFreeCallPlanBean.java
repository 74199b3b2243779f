package zalvidex.bean;

/**
 * One plan of the netFreeCallPlan list in the server config: its sku id, the plan type the order
 * is created with, the purchase source, its length in months and the texts shown (avg is
 * replaced by the store price).
 */
public class NetFreeCallPlanBean {
    /**
     * id is the store sku that the store price for avg is looked up by.
     */
    private String id;
    /**
     * type is sent when the order is created. sourceType is a separate value naming the purchase
     * source.
     */
    private int type;
    private int sourceType;
    /**
     * Plan length in whole months, for example 12 for a one-year plan.
     */
    private int month;
    private String title;
    private String name;
    private String avg;

    public String getAvg() {
        return avg;
    }

    public String getId() {
        return id;
    }

    public int getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
