/*
 * A mutable record whose constructors fill area, channel, custom flag, label, provider and remote
 * number; the id and sort orders are otherwise set through setters.
 */
package com.briralor.live.entities;

/**
 * One channel of an area and operator (a row of live_area_channel): its tag label, its remote
 * number (control, column channel_num) and its sort orders.
 */
public class AreaChannel {
	/** null until the row is stored, so the insert lets SQLite number it */
	private Integer id;
	private int areaId;
	private int channelId;
	private int isCustomChannel;
	private String label;
	private String provider;
	private int control;
	private int channel_sort;
	private int programSort;

	public AreaChannel() {
	}

	/**
	 * Leaves id null, and channel_sort and programSort at 0, until their setters are called.
	 */
	public AreaChannel(int areaId, int channelId, int isCustomChannel, String label, String provider, int control) {
		this.areaId = areaId;
		this.channelId = channelId;
		this.isCustomChannel = isCustomChannel;
		this.label = label;
		this.provider = provider;
		this.control = control;
	}

	/**
	 * Same as the six-argument form plus channel_sort; programSort still starts at 0.
	 */
	public AreaChannel(int areaId, int channelId, int isCustomChannel, String label, String provider, int control,
			int channel_sort) {
		this(areaId, channelId, isCustomChannel, label, provider, control);
		this.channel_sort = channel_sort;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * Setting null returns the object to the not-yet-stored state described on the field.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getIsCustomChannel() {
		return isCustomChannel;
	}

	public void setIsCustomChannel(int isCustomChannel) {
		this.isCustomChannel = isCustomChannel;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public int getControl() {
		return control;
	}

	public void setControl(int control) {
		this.control = control;
	}

	public int getChannel_sort() {
		return channel_sort;
	}

	public void setChannel_sort(int channel_sort) {
		this.channel_sort = channel_sort;
	}

	public int getProgramSort() {
		return programSort;
	}

	public void setProgramSort(int programSort) {
		this.programSort = programSort;
	}
}
