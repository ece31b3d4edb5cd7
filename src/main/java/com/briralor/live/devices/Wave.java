/*
 * Synthesizes an audio pulse train from alternating on and off durations and plays it with
 * AudioTrack. The constructor fills buf with a carrier tone, sine or square, for each on interval
 * and with silence for each off interval. play puts a fixed 44-byte header in front of the
 * samples, patching its two length fields. It then plays header and samples in static mode and
 * stops at a marker.
 */
package com.briralor.live.devices;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.briralor.live.utils.Utility;

public class Wave {

	/**
	 * Sample bytes built by the constructor; play changes them in place.
	 */
	private byte[] buf;
	public byte[] int2Byte(int intValue) {  
        byte[] b = new byte[4];  
        for (int i = 0; i < 4; i++) {  
            int offset = (b.length - 1 - i) * 8;  
            b[i] = (byte) ((intValue >> offset) & 0xFF);  
        }  
        return b;  
    }
	public void play(){
		int sampleRateInHz = 44100;
		int channels = AudioFormat.CHANNEL_OUT_STEREO;
		int audioEncoding=AudioFormat.ENCODING_PCM_8BIT;
		
		byte[] buff = {0x52, 0x49, 0x46, 0x46, (byte)0x8A, 0x2B, 0x00, 0x00, 
		                0x57, 0x41, 0x56, 0x45, 0x66, 0x6D, 0x74, 0x20,
		                0x10, 0x00, 0x00, 0x00,
		                0x01, 0x00, 0x02, 0x00, 
		                0x44, (byte)0xAC, 0x00, 0x00, (byte)0x88, 0X58, 0x01, 0x00,
		                0x02, 0x00, 0x08, 0x00, 0x64, 0x61, 0x74, 0x61,
		                0x66, 0x2B, 0x00, 0x00} ;
		
		int filesize = buff.length + this.buf.length;
		byte[] content = new byte[filesize];
		for (int i = 0; i < this.buf.length; i++) {
			// Adding 128 moves each signed sample into the offset range of 8-bit PCM: 0 becomes
			// 128, 127 becomes 255 (byte -1) and -127 becomes 1.
			this.buf[i] = (byte)((this.buf[i])+128);
		}
		byte[] fileb=int2Byte(filesize-8);
		
		// Stores filesize - 8 in bytes 4 to 7, least significant first. For 100 sample bytes,
		// filesize is 144 and the field holds 136.
		buff[4]=fileb[3];
		buff[5]=fileb[2];
		buff[6]=fileb[1];
		buff[7]=fileb[0];
		
		// Bytes 40 to 43 get the sample byte count, which is filesize minus the 44 header bytes:
		// 100 in the same example.
		int tempFile=(filesize-8-36);
		buff[40]=(byte) ((tempFile >>  0) & 0xFF);  
		buff[41]=(byte) ((tempFile >>  8) & 0xFF);  
		buff[42]=(byte) ((tempFile >> 16) & 0xFF);  
		buff[43]=(byte) ((tempFile >> 24) & 0xFF);  
		
		System.arraycopy(buff, 0, content, 0, buff.length);
		System.arraycopy(this.buf, 0, content, buff.length, this.buf.length);
	
		AudioTrack at=new AudioTrack(AudioManager.STREAM_MUSIC,sampleRateInHz, channels,
						audioEncoding,content.length, AudioTrack.MODE_STATIC);
		
		String contentHex=Utility.byte2Str(content);
				Log.i("wave", "xxx:  length:"+content.length+" content:"+contentHex);
		at.write(content, 0,content.length);
		at.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
			@Override
			public void onMarkerReached(AudioTrack track) {
				track.stop();
			}
			@Override
			public void onPeriodicNotification(AudioTrack track) {
			}
		});
		// Two bytes per frame: 8-bit stereo.
		at.setNotificationMarkerPosition(content.length / 2);
		at.play();
	}
	public Wave(int freq, int[] data, int sampleFrequency, int sampleSize, int channels, boolean bigEndian, boolean omitTail, boolean square, boolean divide)
        {
            // Sample periods per microsecond, so each data entry is read as microseconds: at 44100
            // Hz, 560 becomes round(560 * 0.0441) = 25 sample periods.
            double sf = sampleFrequency / 1000000.0;
            int[] durationsInSamplePeriods = new int[omitTail ? data.length - 1 : data.length];
            int length = 0;
            for (int i = 0; i < durationsInSamplePeriods.length; i++)
            {
                durationsInSamplePeriods[i] = (int)Math.round(Math.abs(data[i] * sf));
                length += durationsInSamplePeriods[i];
                Log.i("wave", "duration:"+i+" "+durationsInSamplePeriods[i]);
            }
            
            Log.i("wave", "duration: length:"+length);

            double samplesPerCycle = sampleFrequency / (double)freq;
            // Holds every period: at 8-bit stereo each period takes 2 bytes, so 25 periods need 50
            // bytes.
            this.buf = new byte[length * sampleSize / 8 * channels];
            
            
            Log.i("wave", "duration: buf:"+this.buf.length);
            int index = 0;
            // Each even index is an on interval filled with tone, and the odd index after it is an
            // off interval filled with zeros.
            for (int dataIdx = 0; dataIdx < data.length-1; dataIdx += 2)
            {
                for (int j = 0; j < durationsInSamplePeriods[dataIdx]; j++)
                {
                    // t is the position within the current carrier cycle, from 0 up to 1, and
                    // divide doubles the cycle length. At 44100 Hz with freq 38000,
                    // samplesPerCycle is about 1.16.
                    double t = j / (divide ? 2 * samplesPerCycle : samplesPerCycle);
                    t = t - (int)t;
                    double s;
                    // Square wave: -1 for the first half of each cycle and +1 for the second.
                    if (square)
                        s = t < 0.5 ? -1 : 1;
                    else
                        s = Math.sin(2 * Math.PI * t);
                    if (sampleSize == 8)
                    {
                        int val = (int)Math.round(127 * s);
                        this.buf[index++] = (byte)val;
                        if (channels == 2)
                        {
                           // The second channel carries the negated sample, in antiphase with the
                           // first.
                           this.buf[index++] = (byte)-val;
                        }
                    }
                    else
                    {
                        int val = (int)Math.round(32767 * s);
                         byte lo = (byte)(val & 0xFF);
                         byte hi = (byte)(val >> 8);
                       this.buf[index++] = bigEndian ? hi : lo;
                        this.buf[index++] = bigEndian ? lo : hi;
                        if (channels == 2)
                        {
                            val = -val;
                             lo = (byte)(val & 0xFF);
                            hi = (byte)(val >> 8);
                           this.buf[index++] = bigEndian ? hi : lo;
                           this.buf[index++] = bigEndian ? lo : hi;
                        }
                    }
                }
                // With omitTail, the last pair's off interval is skipped, because the durations
                // array is one entry short.
                if (!omitTail || dataIdx < data.length-2)
                {
                    for (int j = 0; j < durationsInSamplePeriods[dataIdx+1]; j++)
                    {
                        for (int ch = 0; ch < channels; ch++)
                        {
                            this.buf[index++] = 0;
                            if (sampleSize == 16)
                               this.buf[index++] = 0;
                        }
                    }
                }
            }
            
        }
}
