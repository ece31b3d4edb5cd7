/*
 * Holds volume settings: a default volume and two model strings, one named for contains-style
 * matching and one for exact matching. The class only stores these values. The fields have @Expose
 * but no @SerializedName, so under Gson's default naming the JSON keys must be exactly defaultVol,
 * modelContain and modelEquals. equals and hashCode both cover all three fields.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;

public class VolParams {

    @Expose
    private int defaultVol;
    @Expose
    private String modelContain;
    @Expose
    private String modelEquals;
    public int getDefaultVol() {
        return defaultVol;
    }
    public void setDefaultVol(int defaultVol) {
        this.defaultVol = defaultVol;
    }
    public String getModelContain() {
        return modelContain;
    }
    public void setModelContain(String modelContain) {
        this.modelContain = modelContain;
    }
    public String getModelEquals() {
        return modelEquals;
    }
    public void setModelEquals(String modelEquals) {
        this.modelEquals = modelEquals;
    }
    @Override
    public String toString() {
        return "VolParams [defaultVol=" + defaultVol + ", modelContain=" + modelContain
                + ", modelEquals=" + modelEquals + "]";
    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Worked example: for defaultVol 10 and both strings null, result goes 1 → 31+10 = 41 →
        // 41*31 = 1271 → 1271*31 = 39401.
        result = prime * result + defaultVol;
        result = prime * result + ((modelContain == null) ? 0 : modelContain.hashCode());
        result = prime * result + ((modelEquals == null) ? 0 : modelEquals.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VolParams other = (VolParams) obj;
        // The int is compared first because it is cheapest; a mismatch returns before any string
        // comparison.
        if (defaultVol != other.defaultVol)
            return false;
        if (modelContain == null) {
            if (other.modelContain != null)
                return false;
        } else if (!modelContain.equals(other.modelContain))
            return false;
        if (modelEquals == null) {
            if (other.modelEquals != null)
                return false;
        } else if (!modelEquals.equals(other.modelEquals))
            return false;
        return true;
    }
    
    
}
