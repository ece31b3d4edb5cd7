package com.briralor.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.briralor.live.R;

import java.util.List;

/**
 * Four stacked scrolling lines; a list given to setText is shared out across them in order.
 */
public class AutoScrollListView extends LinearLayout
{
	public final static String TAG=AutoScrollListView.class.getSimpleName();
	private AutoScrollTextView autoText1,autoText2,autoText3,autoText4;
	private String s1,s2,s3,s4;
	public AutoScrollListView(Context context)
	{
		super(context);
		init(context);
	}
	
	public AutoScrollListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	
	public void init(Context ctx)
	{
		//将布局文件转化为View
		LayoutInflater.from(ctx).inflate(R.layout.autoscroll, this, true);
		autoText1 = (AutoScrollTextView) findViewById(R.id.autoText1);
		autoText2 = (AutoScrollTextView) findViewById(R.id.autoText2);
		autoText3 = (AutoScrollTextView) findViewById(R.id.autoText3);
		autoText4 = (AutoScrollTextView) findViewById(R.id.autoText4);
		
		//使用默认参数
		setDefalutValue();
	}
	
	public void setDefalutValue()
	{
		autoText1.setSpeed(8f);
		autoText2.setSpeed(7f);
		autoText3.setSpeed(5f);
		autoText4.setSpeed(3f);
		autoText1.setARGB(255, 255, 0, 0);
		autoText2.setARGB(255, 0, 255, 0);
		autoText3.setARGB(255, 0, 0, 255);
		autoText4.setARGB(255, 255, 0, 255);
		// At construction s1 to s4 are still null, so this passes null until a list has been set.
		autoText1.setText(s1);
		autoText2.setText(s2);
		autoText3.setText(s3);
		autoText4.setText(s4);
	}
	
	/**
	 * 开始滚动
	 */
	public void startScroll()
	{
		autoText1.startScroll();
		autoText2.startScroll();
		autoText3.startScroll();
		autoText4.startScroll();
	}
	
	/**
	 * 停止滚动
	 */
	public void stopScroll()
	{
		autoText1.stopScroll();
		autoText2.stopScroll();
		autoText3.stopScroll();
		autoText4.stopScroll();
	}
	
	/**
	 * 设置第一行字幕的参数
	 * @param a 透明度
	 * @param b 蓝色
	 * @param g 绿色
	 * @param r 红色
	 * @param model 滚动速度
	 */
	public void setFirstLineParameter(int a,int b,int g,int r,float model)
	{
		// Arguments arrive as a, b, g, r but setARGB takes them as alpha, red, green, blue.
		autoText1.setARGB(a, r, g, b);
		autoText1.setSpeed(model);
	}
	/**
	 * 设置第二行字幕的参数
	 * @param a 透明度
	 * @param b 蓝色
	 * @param g 绿色
	 * @param r 红色
	 * @param model 滚动速度
	 */
	public void setSecondLineParameter(int a,int b,int g,int r,float model)
	{
		autoText2.setARGB(a, r, g, b);
		autoText2.setSpeed(model);
	}
	/**
	 * 设置第三行字幕的参数
	 * @param a 透明度
	 * @param b 蓝色
	 * @param g 绿色
	 * @param r 红色
	 * @param model 滚动速度
	 */
	public void setThirdLineParameter(int a,int b,int g,int r,float model)
	{
		autoText3.setARGB(a, r, g, b);
		autoText3.setSpeed(model);
	}
	/**
	 * 设置第四行字幕的参数
	 * @param a 透明度
	 * @param b 蓝色
	 * @param g 绿色
	 * @param r 红色
	 * @param model 滚动速度
	 */
	public void setFourthLineParameter(int a,int b,int g,int r,float model)
	{
		autoText4.setARGB(a, r, g, b);
		autoText4.setSpeed(model);
	}
	/**
	 * 直接使用字符串
	 * @param text 要滚动的内容
	 */
	String text;
	public void setText(String text)
	{
		this.text=text;
	}
	
	/**
	 * 从List中获取
	 * @param mList 要滚动的内容
	 */
	public void setText(List<String> mList)
	{
		// A null or empty list returns early and leaves the previous text showing.
		if( mList== null  ||  mList.size()==0)
		{
			return;
		}
		int size=mList.size();
		int temp=1;
		// Reset first so that a new list replaces the old text instead of adding to it.
		s1=s2=s3=s4="";
		for(int i=0;i<size;i++)
		{
			//使集合中的元素平均分配给每个TextView
			if(size>4)
			{
				// With up to four items each line gets at most one. Above four, each line gets
				// size/4 items. For example, 10 items gives temp 2, so the lines get items 0-1,
				// 2-3, 4-5 and 6-9.
				temp=size/4;
			}
			if(0<=i && i<temp)
			{
				s1+=mList.get(i);
			}
			if(temp<=i && i<temp+temp)
			{
				s2+=mList.get(i);
			}
			if(2*temp<=i && i<3*temp)
			{
				s3+=mList.get(i);
			}
			// The last line also takes the remainder, and items are joined with no separator.
			if(3*temp<=i && i<size)
			{
				s4+=mList.get(i);
			}
		}
		autoText1.setText(s1);
		autoText2.setText(s2);
		autoText3.setText(s3);
		autoText4.setText(s4);
	}
	
	
}
