package com.briralor.live.controls.menu;

/**
 * 
 * 声明一个获取度数接口
 * 
 *
 */
public interface IDegreeProvider {
	/**
	 * 获取dgrees
	 * @param number　子view数量
	 * @param start　起始度数
	 * @return
	 */
	public float[] getDegrees(int number, float start);
}
