/*
 * Holds one program entry for a TV channel as Gson maps it: a playing flag, an episode id and
 * name, and a list of ChannleNowPlay items read from the ep_img key. equals, hashCode and toString
 * use only the list, the id and the name. isPlaying is left out, so the same program with a
 * different playing flag counts as equal and hashes alike, which matters if these objects are kept
 * in sets or used as map keys.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TvOption {
    /**
     * This is an int taken as-is from is_playing; no mapping of its values happens in this class.
     */
    @Expose
    @SerializedName("is_playing")
    private int isPlaying;
    @Expose
    @SerializedName("ep_id")
    private int mEpgId;
    @Expose
    @SerializedName("ep_name")
    private String mEpgName;
    @Expose
    @SerializedName("ep_img")
    private List<ChannleNowPlay> mChannleNowPlays;

    public int getIsPlaying() {
        return isPlaying;
    }
    public void setIsPlaying(int isPlaying) {
        this.isPlaying = isPlaying;
    }
    public int getEpgId() {
        return mEpgId;
    }
    public List<ChannleNowPlay> getChannleNowPlays() {
        return mChannleNowPlays;
    }
    public void setChannleNowPlays(List<ChannleNowPlay> channleNowPlays) {
        this.mChannleNowPlays = channleNowPlays;
    }
    public void setEpgId(int epgId) {
        this.mEpgId = epgId;
    }
    public String getEpgName() {
        return mEpgName;
    }
    public void setEpgName(String epgName) {
        this.mEpgName = epgName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Worked example: with a null list, id 5 and a null name, result goes 1 → 31 → 31*31+5 =
        // 966 → 31*966+0 = 29946.
        result = prime * result + ((mChannleNowPlays == null) ? 0 : mChannleNowPlays.hashCode());
        result = prime * result + mEpgId;
        result = prime * result + ((mEpgName == null) ? 0 : mEpgName.hashCode());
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
        TvOption other = (TvOption) obj;
        // The list comparison relies on List.equals, which compares in order and uses each
        // ChannleNowPlay's own equals.
        if (mChannleNowPlays == null) {
            if (other.mChannleNowPlays != null)
                return false;
        } else if (!mChannleNowPlays.equals(other.mChannleNowPlays))
            return false;
        if (mEpgId != other.mEpgId)
            return false;
        if (mEpgName == null) {
            if (other.mEpgName != null)
                return false;
        } else if (!mEpgName.equals(other.mEpgName))
            return false;
        return true;
    }
    @Override
    public String toString() {
        return "TvOption [mEpgId=" + mEpgId + ", mEpgName=" + mEpgName + ", mChannleNowPlays="
                + mChannleNowPlays + "]";
    }
}
