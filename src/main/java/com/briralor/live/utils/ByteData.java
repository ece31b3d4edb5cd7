package com.briralor.live.utils;

import java.util.HashMap;

/**
 * @function 此类主要是用来封装俩个类HashMap<String, byte[]> key_code以及byte[] urccmc，然后给返回一个统一的byte[] data
 * @function 前两个字节固定为0x30和0x00，最后一个字节为校验和
 */
public class ByteData
{
	/**
	 * Parses the hex digits after "0x": "30" gives 0x30 (48) and "00" gives 0.
	 */
	private byte fixedOne=(Integer.valueOf("0x30".substring(2),16)).byteValue();       //固定为（0x30）
	private byte fixedTwo=(Integer.valueOf("0x00".substring(2),16)).byteValue();       //固定为（0x00）
	private byte	urcfmt;
	/*
	 * 按键名对应两个字节的按键码
	 */
	private HashMap<String, byte[]> key_code;  
	private byte Checksum;           //红外遥控头数据封装数据总和
	private byte[]	urccmc;    //读出或者传入的红外编码数据,使用byte[]表示，长度为4
	/**
	 * @functon 初始化参数
	 */
	public ByteData()
	{  
		key_code=new HashMap<String, byte[]>();  
	}
	/**
	 * @functon 得到此第一个编码
	 */
	public byte getUrcfmt() {
		return urcfmt;
	}
	/**
	 * @functon 设置第一个编码
	 * @param urcfmt
	 */
	public void setUrcfmt(byte urcfmt) {
		this.urcfmt = urcfmt;
	}
	/**
	 * @functon 得到第二个编码
	 */
	public HashMap<String, byte[]> getKey_code() {
		return key_code;
	}
	/**
	 * @functon 设置第二个编码
	 * @param key_code
	 */
	public void setKey_code(HashMap<String, byte[]> key_code) {
		this.key_code = key_code;
	}
	/**
	 * @functon 得到第三个编码
	 */
	public byte[] getUrccmc() {
		return urccmc;
	}
	/**
	 * @functon 设置第三个编码
	 * @param urccmc
	 */
	public void setUrccmc(byte[] urccmc) {
		this.urccmc = urccmc;
	}
	/**
	 * @functon 返回的是包装好的完整的红外编码数据
	 * @param urcfmt		第一个编码,byte形式
	 * @param key			第二个编码所对应的键，字符串形式
	 * @param urccmc         第三个编码，byte[]形式
	 */
	public byte[] getByteData(byte urcfmt, String key, byte[] urccmc)
	{    	
		// Checksum is the low byte of the sum of data[0..8]; signed bytes change the sum only by
		// multiples of 256. Example: urcfmt 1, key bytes 2 and 3, urccmc all 0 gives 0x30+1+2+3 =
		// 0x36.
		int temp= fixedOne+fixedTwo+ urcfmt+(key_code.get(key))[0];   //累加总数
		Checksum = (byte) ((temp+(key_code.get(key))[1]+urccmc[0]+urccmc[1]+urccmc[2]+urccmc[3])&0xff);
		// Layout: 0x30, 0x00, urcfmt, two key bytes, four urccmc bytes, checksum.
		byte[] data=new byte[10];   //封装的byte[]
		data[0]=fixedOne;  //固定为（0x30）
		data[1]=fixedTwo;  //固定为（0x00）
		data[2]= urcfmt;
		data[3]=(key_code.get(key))[0];          //功能按键，第0位的值
		data[4]=(key_code.get(key))[1];          //功能按键，第1位的值
		data[5]= urccmc[0];                   //直接就是读出的红外编码数据
		data[6]= urccmc[1];                   //直接就是读出的红外编码数据
		data[7]= urccmc[2];                   //直接就是读出的红外编码数据
		data[8]= urccmc[3];                   //直接就是读出的红外编码数据
		data[9]=Checksum;
		return  data;         //将命令码返回
	}
}
