/*
 * Reads a text file line by line and appends one ByteData per line to Contants.dataList. Within a
 * line the first brace group sets urcfmt, the second gives key byte pairs named by AccountType
 * labels, and the third gives four urccmc bytes. Any exception stops reading but keeps the rows
 * already added.
 */
package com.briralor.live.utils;

import com.briralor.live.Contants;
import com.briralor.live.enums.AccountType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataRegistration {

	private String path = "/sdcard/data.txt";
	/**
	 * Labels in AccountType code order 1 to 19; a line's k-th byte pair is stored under key[k].
	 */
	public static String[] key = {
		AccountType.LEFT.getName(),				AccountType.UP.getName(),
		AccountType.OK.getName(),				AccountType.DOWN.getName(),
		AccountType.RIGHT.getName(),			AccountType.POWERSUPPLY.getName(),
		AccountType.MUTE.getName(),				AccountType.PAGE_UP.getName(),
		AccountType.CHANNEL_ADD.getName(),		AccountType.PAGE_DOWN.getName(),
		AccountType.VOICE_REDUCE.getName(),		AccountType.MENU.getName(),
		AccountType.VOICE_ADD.getName(),		AccountType.SIGN.getName(),
		AccountType.CHANNEL_REDUCE.getName(),	AccountType.LOVE.getName(),
		AccountType.EXIT.getName(),				AccountType.TV.getName(),		AccountType.BACK.getName()
	};
	private File file = new File(path);
	private BufferedReader in = null;
	public String line = null;
	public ByteData byteData ;
	private HashMap<String, byte[]> key_code;
	private byte[] bb;
	private byte[] urccmc;
	
	public void initData() {
		
		try {
			in = new BufferedReader(new FileReader(file));
			while((line = in.readLine()) != null){
				// Lookbehind and lookahead match the text between { and } without the braces, and
				// the lazy match ends each group at its first closing brace.
				Pattern pattern = Pattern.compile("(?<=\\{).*?(?=\\})");   
				Matcher matcher = pattern.matcher(line);
				int i=0;
				// Built fresh for each line; a line without groups still adds an empty ByteData.
				byteData = new ByteData();
				while(matcher.find()){
					if(i==0){
						// Each value drops its first two characters and is parsed as hex, so
						// "0x1F" gives 31; byteValue keeps the low 8 bits, so 0xFF becomes -1.
						byteData.setUrcfmt((Integer.valueOf(matcher.group().substring(2), 16).byteValue()));
					}else if(i==1){
						key_code = new HashMap<String, byte[]>();
						String [] s = matcher.group().split(",");
						int k=0;
						for (int j=0; j<s.length; j++) {
							// Even items start a new pair and odd items complete it, so items 2
							// and 3 go under key[1], the UP label. A trailing odd item is left
							// unstored, and more than 38 items throw, which ends reading.
							if (j%2==0) {
								bb = new byte[2];
								bb[0] = (Integer.valueOf(s[j].substring(2), 16).byteValue());
							}if(j%2==1){
								bb[1] = (Integer.valueOf(s[j].substring(2), 16).byteValue());
								key_code.put(key[k], bb);
								k++;
							}
						}
						byteData.setKey_code(key_code);
					}else if(i==2){
						int h = 0;
						// Four slots only; a fifth value throws, and reading ends there.
						urccmc = new byte[4];
						String [] s = matcher.group().split(",");
							for (String urccs:s) {
								urccmc[h] = (Integer.valueOf(urccs.substring(2), 16).byteValue());
								h++;
							}
							byteData.setUrccmc(urccmc);
					}
					// Groups after the third are matched but ignored.
					i++;
				}
				Contants.dataList.add(byteData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(in != null){
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
