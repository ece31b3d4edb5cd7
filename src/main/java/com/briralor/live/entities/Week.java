/*
 * Given a date, computes the dates of Monday through Sunday of its week, with Monday first and
 * Sunday last. The constructor stores Calendar's day of week (Sunday=1 to Saturday=7) and turns
 * Sunday into 8. Each getter then adds target minus that value in days to the given date, with
 * targets Monday=2 through Saturday=7 and Sunday=8. A single Calendar is shared by every call.
 */
package com.briralor.live.entities;

import java.util.Calendar;
import java.util.Date;

/**
 * 类描述：java生成一周的日期列表
 */
public class Week {
	private Calendar calendar;
	private Date currentDate;
	private int dayOfWeek;
	
	public Week(Date pDate){
		this.currentDate=pDate;
		calendar = Calendar.getInstance();
		this.dayOfWeek=getDayOfWeek(this.currentDate);
		// Moving Sunday from 1 to 8 keeps it at the end of its own week: for a Sunday, getMonday
		// adds 2−8 = −6 days and getSunday adds 0, instead of jumping to the following week.
		if(dayOfWeek==1){
			dayOfWeek=dayOfWeek+7;
		}
	}
	/**
	 * 功能描述：获取星期日 
	 */
	public Day getSunday(){
		// For a Wednesday (4), diff is 8−4 = 4, so the result lands four days later.
		int diff = 8-this.dayOfWeek;	
		return new Day(getDateAdd(currentDate, diff));
	}
	/**
	 * 功能描述：获取星期一  
	 */
	public Day getMonday(){
		// For a Wednesday (4), diff is −2, giving the Monday two days earlier.
		int diff = 2-this.dayOfWeek;
		return new Day(getDateAdd(currentDate, diff));
	}
	/**
	 * 功能描述：获取星期二
	 */
	public Day getTuesday(){
		int diff = 3-this.dayOfWeek;
		return  new Day(getDateAdd(currentDate, diff));
	}
	/**
	 * 功能描述：获取星期三 
	 */
	public Day getWednesday(){
		int diff = 4-this.dayOfWeek;
		return new Day(getDateAdd(currentDate, diff));
	}
	/**
	 * 功能描述：获取星期四 
	 */
	public Day getThursday(){
		int diff = 5-this.dayOfWeek;
		return new Day(getDateAdd(currentDate, diff));
	}
	/**
	 * 功能描述： 获取星期五
	 */
	public Day getFriday(){
		int diff = 6-this.dayOfWeek;
		return new Day(getDateAdd(currentDate, diff));
	}
	/**
	 * 功能描述：获取星期六 
	 */
	public Day getSaturday(){
		int diff = 7-this.dayOfWeek;
		return new Day(getDateAdd(currentDate, diff));
		}
	/**
	 * 功能描述：获取时间 
	 * @param date
	 * @param amount
	 * @return Date
	 */
		private Date getDateAdd(Date date, int amount) {  
	        // setTime overwrites the shared calendar on every call, so a result never depends on
	        // what an earlier call left behind.
	        calendar.setTime(date);  
	        //把日期加上amount天,正数往后推,负数往前移动  
	        calendar.add(Calendar.DATE, amount);  
	        // Returns a new Date, so the Day objects don't share state with the calendar.
	        return calendar.getTime();  
	    }  
	    /**
	     * 功能描述：获取时间的星期几 
	     * @param date
	     * @return int
	     */
	    public int getDayOfWeek(Date date){  
	        calendar.setTime(date);  
	        // Returns Calendar.DAY_OF_WEEK, which runs from Sunday=1 to Saturday=7 in the
	        // calendar's default time zone and locale.
	        return calendar.get(Calendar.DAY_OF_WEEK);  
	    }  
	}
