/*
 * Creates an object from a class name through the public constructor whose parameter types equal
 * argsClass exactly.
 */
package com.briralor.live.utils;

import java.lang.reflect.Constructor;

/**
 * 按类名创建对象
 */
public class Reflection {

	/**
	 * @param className
	 *            完整类名
	 * @param args
	 *            构造参数
	 * @param argsClass
	 *            构造参数的类型
	 */
	public Object newInstance(String className, Object[] args, Class[] argsClass) throws Exception {
		Class<?> newClass = Class.forName(className);
		Constructor<?> cons = newClass.getConstructor(argsClass);
		// Lookup and construction errors propagate to the caller, including exceptions thrown by
		// the constructor itself, which arrive wrapped in InvocationTargetException.
		return cons.newInstance(args);
	}
}
