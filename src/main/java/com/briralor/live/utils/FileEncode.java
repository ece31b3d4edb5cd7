package com.briralor.live.utils;

/**
 * 数据位运算的加解密算法
 *
 */
public class FileEncode {
	
	/**	加解密因子 */
	public static String key="";
	
	/**
	 * 加密解密算法 执行一次加密，两次解密
	 * @param str	加解密数据
	 * @param key	加解密因子
	 * @return	加解密后数据
	 */
	public static String encode(String str, String key) {
		int line=key.length(),length=str.length();
		StringBuilder sb =new StringBuilder();
		for(int i=0;i<length;i++){
			sb.append((char) (str.charAt(i)^key.charAt(i%line)));
		}
		return sb.toString();
	}
	
	/**
	 *加密解密算法 执行一次加密，两次解密
	 * @param str	加解密数据
	 * @return	加解密后数据
	 */
	public static String encode(String str){
		return encode(str, key);
	}
	
	/**
	 * 设置加解密因子
	 * @param keyValue	加解密因子
	 */
	public static void setKey(String keyValue){
		key=keyValue;
	}
	
	/**
	 * 字节加密解密算法 执行一次加密，两次解密 
	 * @param strDecode 需要加解密的字符串数
	 * @return 加解密后的字符串数
	 */
	public static String switchDecode(String strDecode){
		String temp="";
		if(!Utility.isEmpty(strDecode)){
			int length=strDecode.length();
			if(length<2){
				temp=strDecode;
			}else{
				int position=(int) Math.floor(length / 2);
				String letter1=strDecode.substring(position);
				String letter2=strDecode.substring(0, position);
				temp=letter1+letter2;
			}
		}
		return temp;
	}
	
	/**
	 * 字节加密解密算法 执行一次加密，两次解密
	 * @param byteLists　字节加密解密算法
	 * @return	加密后的字节数组
	 */
	public static byte[] switchArray(byte[] byteLists) {
		byte[] tempLists=byteLists;
		if(byteLists!=null&&byteLists.length>1){
			int length=byteLists.length,position=(int) Math.floor((double)length/2);
			tempLists =new byte[length];
			if(position%2==0){
				for(int i=0;i<position;i++){
					tempLists[i]=byteLists[i+position];
					tempLists[i+position]=byteLists[i];
				}
			}else{
				for(int i=0;i<position;i++){
					if(i<(position-1)){
						tempLists[i]=byteLists[i+position];
						tempLists[i+position]=byteLists[i];
					}else if(i==(position-1)){
						tempLists[i+position]=byteLists[i];
					}
				}
			}
			
		}
		return tempLists;
	}
}
