/*
 * Key that pairs an ad provider type with a placement id. equals and hashCode are built from
 * exactly those two fields, so equal keys find the same entry in hash-based maps and sets. Both
 * fields can be changed through setters.
 */
package com.example.adlibrary.config.data;

public class AdInstanceConfigKeyData {
    private final static long serialVersionUID = 6208777692136933357L;
    private int adProviderType;
    private String adPlacementId = "";

    public AdInstanceConfigKeyData(int adProviderType, String adPlacementId) {
        super();
        this.adProviderType = adProviderType;
        this.adPlacementId = adPlacementId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof AdInstanceConfigKeyData) {
            AdInstanceConfigKeyData other = (AdInstanceConfigKeyData) obj;
            boolean isEquals = true;
            // adPlacementId on this object must be non-null, or this call throws. A null id on
            // other just compares unequal.
            if (adProviderType == other.adProviderType && adPlacementId.equals(other.adPlacementId)) {
                isEquals = true;
            } else {
                isEquals = false;
            }
            return isEquals;
        }

        return false;
    }

    public String getAdPlacementId() {
        return adPlacementId;
    }

    public int getAdProviderType() {
        return adProviderType;
    }

    @Override
    public int hashCode() {
        // XORs the hash of the provider type's decimal text with the placement id's hash. Example:
        // type 1 and id "abc" give "1".hashCode() 49 XOR 96354 = 96339. A null placement id throws
        // here.
        return String.valueOf(adProviderType).hashCode() ^ adPlacementId.hashCode();
    }

    /**
     * Changing either field while the object is stored as a hash key changes its hash, so later
     * lookups miss that entry.
     */
    public void setAdPlacementId(String adPlacementId) {
        this.adPlacementId = adPlacementId;
    }

    public void setAdProviderType(int adProviderType) {
        this.adProviderType = adProviderType;
    }

    @Override
    public String toString() {
        String str = "AdInstanceConfigKeyData{";
        str += "adProviderType=" + adProviderType;
        str += ", adPlacementId=" + adPlacementId;
        str += "}";

        return str;
    }
}
