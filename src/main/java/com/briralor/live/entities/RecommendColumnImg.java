/*
 * Pairs an image URL with an int tag, decoded by Gson from img_big and img_tag or built by hand,
 * with value equality over both fields.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendColumnImg {
    @Expose
    @SerializedName("img_big")
    private String imgBig;

    @Expose
    @SerializedName("img_tag")
    private int imgTag;

    public RecommendColumnImg() {
    }

    /**
     * Takes the tag first and the URL second, the reverse of the field order; because the two
     * types differ, swapped arguments do not compile.
     */
    public RecommendColumnImg( int tag, String imgbig ) {
        this.imgBig = imgbig;
        this.imgTag = tag;
    }

    public String getImgBig() {
        return imgBig;
    }

    public void setImgBig( String imgBig ) {
        this.imgBig = imgBig;
    }

    public int getImgTag() {
        return imgTag;
    }

    public void setImgTag( int imgTag ) {
        this.imgTag = imgTag;
    }

    @Override
    public String toString() {
        // The printed label is CurrColumnImg, not the class name, which matters when searching
        // logs for these objects.
        return "CurrColumnImg [imgBig=" + imgBig + ", imgTag=" + imgTag + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Worked example: imgBig null and imgTag 3 give 31 * 1 + 0 = 31, then 31 * 31 + 3 = 964.
        result = prime * result + ( ( imgBig == null ) ? 0 : imgBig.hashCode() );
        result = prime * result + imgTag;
        return result;
    }

    @Override
    public boolean equals( Object obj ) {
        if( this == obj )
            return true;
        if( obj == null )
            return false;
        if( getClass() != obj.getClass() )
            return false;
        RecommendColumnImg other = ( RecommendColumnImg ) obj;
        if( imgBig == null ) {
            if( other.imgBig != null )
                return false;
        } else if( !imgBig.equals( other.imgBig ) )
            return false;
        // Two objects are equal only when both the URL, compared null-safely, and the tag match,
        // which is the same pair of fields hashCode uses.
        return imgTag == other.imgTag;
    }
}
