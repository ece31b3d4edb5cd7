/*
 * Carries one user's profile in both directions. Gson builds it from the server's JSON, the
 * profile screen changes fields through the setters, and Gson writes it back out under the same
 * keys. Every field carries @Expose plus @SerializedName, so the annotations fix the JSON names
 * rather than the Java names. card_type and card_id keep their snake_case in both field and
 * accessor names. Keys missing from incoming JSON leave the strings null and gender 0.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user's profile as the server sends it and as the profile screen sends it back.
 */
public class UserEntryInfo {
	@Expose
	@SerializedName("nickname")
	private String nickname;
	/**
	 * gender is a plain int with no range check here. A reply without the key leaves it 0, which
	 * cannot be told apart from an explicit 0.
	 */
	@Expose
	@SerializedName("gender")
	private int gender;
	/**
	 * birthday is kept as the raw string and sent back as it is; nothing here parses or checks its
	 * format.
	 */
	@Expose
	@SerializedName("birthday")
	private String birthday;
	@Expose
	@SerializedName("province")
	private String province;
	@Expose
	@SerializedName("city")
	private String city;
	@Expose
	@SerializedName("phone")
	private String phone;
	@Expose
	@SerializedName("email")
	private String email;
	@Expose
	@SerializedName("truename")
	private String truename;
	@Expose
	@SerializedName("card_type")
	private String card_type;
	@Expose
	@SerializedName("card_id")
	private String card_id;
	@Expose
	@SerializedName("address")
	private String address;
	@Expose
	@SerializedName("postcode")
	private String postcode;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
}
