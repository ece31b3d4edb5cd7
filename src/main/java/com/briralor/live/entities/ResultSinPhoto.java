/*
 * Holds one group entry that Gson fills from the JSON keys name, sort, gId, coverImg, coverDesc
 * and imgResult, and carries it between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order: name, sort, gId, coverImg,
 * coverDesc, then the image list.
 */
package com.briralor.live.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResultSinPhoto implements Parcelable{

	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("sort")
	@Expose
	private int sort;
	@SerializedName("gId")
	@Expose
	private int gId;
	@SerializedName("coverImg")
	@Expose
	private String coverImg;
	@SerializedName("coverDesc")
	@Expose
	private String coverDesc;
	@SerializedName("imgResult")
	@Expose
	private ArrayList<ImgResult> imgResults;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public int getgId() {
		return gId;
	}
	public void setgId(int gId) {
		this.gId = gId;
	}
	public String getCoverImg() {
		return coverImg;
	}
	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}
	public String getCoverDesc() {
		return coverDesc;
	}
	public void setCoverDesc(String coverDesc) {
		this.coverDesc = coverDesc;
	}
	public ArrayList<ImgResult> getImgResults() {
		return imgResults;
	}
	public void setImgResults(ArrayList<ImgResult> imgResults) {
		this.imgResults = imgResults;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries no file descriptors, only strings, ints and a list.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(sort);
		dest.writeInt(gId);
		dest.writeString(coverImg);
		dest.writeString(coverDesc);
		// The list goes last, so the reader must finish the five scalar fields before reading it.
		dest.writeList(imgResults);
	}
	public static final Creator<ResultSinPhoto> CREATOR = new Creator<ResultSinPhoto>() {
		@Override
		public ResultSinPhoto[] newArray(int size) {
			return new ResultSinPhoto[size];
		}

		@Override
		public ResultSinPhoto createFromParcel(Parcel source) {
			// Fields are set directly on a no-arg instance, in exactly the order writeToParcel
			// wrote them; one swapped read would shift every later value.
			ResultSinPhoto cus = new ResultSinPhoto();

			cus.name = source.readString();
			cus.sort = source.readInt();
			cus.gId = source.readInt();
			cus.coverImg = source.readString();
			cus.coverDesc = source.readString();

			// A new list is assigned before readList fills it, so the rebuilt object always holds
			// a list, possibly empty.
			cus.imgResults = new ArrayList<ImgResult>();
			// Passing ImgResult's class loader lets the parcel create list elements of that type.
			source.readList(cus.imgResults, ImgResult.class.getClassLoader());

			return cus;
		}
	};
}
